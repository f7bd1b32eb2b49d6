/*
 * Holds a colour item's root layout, colour layout and check icon in final fields set once by the
 * constructor; nothing here looks views up.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ColorItemBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout colorLayout;
    public final ImageView checkedImage;

    /**
     * The icon comes before the layout in the arguments.
     */
    public ColorItemBinding(LinearLayout rootLayout, ImageView checkedImage, LinearLayout colorLayout) {
        this.rootLayout = rootLayout;
        this.colorLayout = colorLayout;
        this.checkedImage = checkedImage;
    }
}
