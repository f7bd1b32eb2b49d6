/*
 * Holds a tile's root, icon, rounded card container and label as final references, with all four
 * arguments stored as passed.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordaro.view.RoundRelativeLayout;

public final class RoundImageItem {
    public final LinearLayout rootLayout;
    public final ImageView iconImage;
    public final RoundRelativeLayout cardLayout;
    public final TextView labelText;

    /**
     * Nothing is checked; a null argument is stored and fails only when a caller touches that
     * field.
     */
    public RoundImageItem(LinearLayout rootLayout, ImageView iconImage, RoundRelativeLayout cardLayout, TextView labelText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.cardLayout = cardLayout;
        this.labelText = labelText;
    }
}
