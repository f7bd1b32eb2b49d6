/*
 * Holds a crop item's root RelativeLayout and inner content LinearLayout in final fields that only
 * the constructor sets.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class CropItemBinding {
    public final RelativeLayout rootLayout;
    public final LinearLayout contentLayout;

    public CropItemBinding(RelativeLayout rootLayout, LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }
}
