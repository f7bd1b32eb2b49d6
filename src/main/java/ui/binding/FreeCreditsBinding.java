/*
 * Holds the free-credits views (title, tip, icon and the ok and cancel areas) in final fields that
 * only the constructor sets.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FreeCreditsBinding {
    public final RelativeLayout rootLayout;
    public final ImageView iconImage;
    public final RelativeLayout topLayout;
    public final RelativeLayout cancelLayout;
    public final RelativeLayout okLayout;
    public final TextView tipText;
    public final TextView okText;
    public final TextView titleText;

    /**
     * The arguments follow a different order from the fields, with iconImage fourth and the
     * TextViews as ok, tip, title, so callers must match them by position.
     */
    public FreeCreditsBinding(RelativeLayout rootLayout, RelativeLayout topLayout,
            RelativeLayout cancelLayout, ImageView iconImage, RelativeLayout okLayout,
            TextView okText, TextView tipText, TextView titleText) {
        this.rootLayout = rootLayout;
        this.topLayout = topLayout;
        this.cancelLayout = cancelLayout;
        this.iconImage = iconImage;
        this.okLayout = okLayout;
        this.okText = okText;
        this.tipText = tipText;
        this.titleText = titleText;
    }
}
