package ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class SpinnerRowBinding {
    public final RelativeLayout rootLayout;
    public final LinearLayout contentLayout;

    public SpinnerRowBinding(RelativeLayout rootLayout, LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }
}
