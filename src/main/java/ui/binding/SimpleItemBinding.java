/*
 * Holds an item's root layout and its signature image.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class SimpleItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView signatureImage;

    /**
     * backLayout is taken by position but not stored.
     */
    public SimpleItemBinding(RelativeLayout rootLayout, RelativeLayout backLayout,
            ImageView signatureImage) {
        this.rootLayout = rootLayout;
        this.signatureImage = signatureImage;
    }
}
