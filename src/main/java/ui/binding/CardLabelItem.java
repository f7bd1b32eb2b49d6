/*
 * Keeps final references to a row's root layout and three text views, assigned once so callers
 * reach them without repeated lookups.
 */
package ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CardLabelItem {
    public final RelativeLayout rootLayout;
    public final TextView creditText;
    public final TextView dateText;
    public final TextView titleText;

    /**
     * cardView is accepted but dropped, so nothing here exposes it.
     */
    public CardLabelItem(RelativeLayout rootLayout, CardView cardView, TextView creditText, TextView dateText, TextView titleText) {
        this.rootLayout = rootLayout;
        this.creditText = creditText;
        this.dateText = dateText;
        this.titleText = titleText;
    }
}
