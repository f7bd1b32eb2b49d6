package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ImageLabelRowItem {
    public final RelativeLayout rootLayout;
    public final ImageView iconImage;
    public final TextView labelText;

    /**
     * backLayout is accepted but not stored. Only the root, the icon and the label are
     * reachable.
     */
    public ImageLabelRowItem(RelativeLayout rootLayout, LinearLayout backLayout, ImageView iconImage, TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }
}
