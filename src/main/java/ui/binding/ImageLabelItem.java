package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ImageLabelItem {
    public final RelativeLayout contentLayout;
    public final RelativeLayout rootLayout;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * rootLayout comes first here even though contentLayout is declared first. Both have the same
     * type, so swapping them at the call site still compiles.
     */
    public ImageLabelItem(RelativeLayout rootLayout, RelativeLayout contentLayout, ImageView iconImage, TextView titleText, TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
