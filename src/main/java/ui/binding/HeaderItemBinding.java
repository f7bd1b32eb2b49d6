package ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class HeaderItemBinding {
    public final RelativeLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * The two TextViews arrive as subtitle first and title second, the reverse of the field order.
     */
    public HeaderItemBinding(RelativeLayout rootLayout, CardView actionLayout,
            TextView subtitleText, TextView titleText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
