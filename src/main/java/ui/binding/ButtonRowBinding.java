package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ButtonRowBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout contentLayout;
    public final ImageView iconImage;

    /**
     * The icon comes before the layout in the arguments. iconImage holds costImage and
     * contentLayout holds flipLayout.
     */
    public ButtonRowBinding(LinearLayout rootLayout, ImageView costImage, LinearLayout flipLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = flipLayout;
        this.iconImage = costImage;
    }
}
