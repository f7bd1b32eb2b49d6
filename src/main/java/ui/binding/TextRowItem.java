package ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TextRowItem {
    public final RelativeLayout rootLayout;
    public final TextView labelText;

    /**
     * backLayout is accepted but not kept. Only the root and the label remain.
     */
    public TextRowItem(RelativeLayout rootLayout, LinearLayout backLayout, TextView labelText) {
        this.rootLayout = rootLayout;
        this.labelText = labelText;
    }
}
