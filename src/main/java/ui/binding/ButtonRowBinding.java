package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ButtonRowBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout contentLayout;
    public final ImageView iconImage;

    /**
     * The icon comes before the layout in the arguments.
     */
    public ButtonRowBinding(LinearLayout rootLayout, ImageView iconImage, LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
    }
}
