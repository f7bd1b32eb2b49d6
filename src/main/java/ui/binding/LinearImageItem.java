/*
 * Keeps a row's outer layout, inner content layout, icon and title as final references set once at
 * construction.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LinearImageItem {
    public final LinearLayout rootLayout;
    public final LinearLayout contentLayout;
    public final ImageView iconImage;
    public final TextView titleText;

    /**
     * rootLayout and contentLayout share a type, so swapping them at the call site still compiles.
     */
    public LinearImageItem(LinearLayout rootLayout, LinearLayout contentLayout, ImageView iconImage, TextView titleText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }
}
