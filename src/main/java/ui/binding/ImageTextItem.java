/*
 * Groups a row's root layout, icon and label as final references fixed at construction, so a
 * holder can set the image and text directly.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ImageTextItem {
    public final RelativeLayout rootLayout;
    public final ImageView iconImage;
    public final TextView labelText;

    public ImageTextItem(RelativeLayout rootLayout, ImageView iconImage, TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }
}
