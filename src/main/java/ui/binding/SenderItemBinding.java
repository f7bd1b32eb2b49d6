/*
 * Holds a sender item's root, name label and number label in final fields that only the
 * constructor sets.
 */
package ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class SenderItemBinding {
    public final RelativeLayout rootLayout;
    public final TextView nameText;
    public final TextView numberText;

    /**
     * The two TextViews arrive as number first and name second, the reverse of the field order.
     */
    public SenderItemBinding(RelativeLayout rootLayout, CardView cardView,
            TextView numberText, TextView nameText) {
        // Swapping the two TextView arguments still compiles but shows the number where the name
        // belongs.
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.numberText = numberText;
    }
}
