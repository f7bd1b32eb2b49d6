package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ImageLabelItem {
    public final RelativeLayout backLayout;
    public final RelativeLayout rootLayout;
    public final ImageView creditImage;
    public final TextView moneyText;
    public final TextView titleText;

    /**
     * rootLayout comes first here even though backLayout is declared first. Both have the same
     * type, so swapping them at the call site still compiles.
     */
    public ImageLabelItem(RelativeLayout rootLayout, RelativeLayout backLayout, ImageView creditImage, TextView moneyText, TextView titleText) {
        this.rootLayout = rootLayout;
        this.backLayout = backLayout;
        this.creditImage = creditImage;
        this.moneyText = moneyText;
        this.titleText = titleText;
    }
}
