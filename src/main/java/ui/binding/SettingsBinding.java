/*
 * Holds the layouts and texts of one screen. The caller finds them and passes them into a
 * twenty-five-argument constructor, which stores twenty-one of them as public final fields for
 * screen code to read.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SettingsBinding {
    public final RelativeLayout rootLayout;
    public final RelativeLayout bgLayout;
    public final RelativeLayout dayLayout;
    public final RelativeLayout cartLayout;
    public final RelativeLayout topLayout;
    public final TextView statusText;
    public final TextView titleText;
    public final TextView hintText;
    public final TextView timeText;
    public final RelativeLayout paramLayout;
    public final TextView par1Text;
    public final TextView par2Text;
    public final RelativeLayout lineLayout;
    public final TextView dateText;
    public final TextView symbolText;
    public final RelativeLayout stockLayout;
    public final RelativeLayout thresholdLayout;
    public final RelativeLayout signalLayout;
    public final TextView lengthText;
    public final TextView percentText;
    public final TextView digitText;

    /**
     * headerText, borderLayout, contentLayout and imageBackground are accepted by position but not
     * stored. Every other argument goes to the field with the same name.
     */
    public SettingsBinding(RelativeLayout rootLayout, RelativeLayout bgLayout,
            TextView headerText, LinearLayout borderLayout, RelativeLayout dayLayout,
            RelativeLayout cartLayout, TextView statusText, TextView titleText,
            TextView hintText, TextView timeText, RelativeLayout topLayout,
            RelativeLayout paramLayout, RelativeLayout contentLayout, TextView par1Text,
            RelativeLayout imageBackground, TextView par2Text, RelativeLayout lineLayout,
            TextView dateText, TextView symbolText, TextView lengthText,
            TextView percentText, TextView digitText, RelativeLayout stockLayout,
            RelativeLayout thresholdLayout, RelativeLayout signalLayout) {
        this.rootLayout = rootLayout;
        this.bgLayout = bgLayout;
        this.dayLayout = dayLayout;
        this.cartLayout = cartLayout;
        // topLayout is the eleventh argument, after timeText, even though it is declared among the
        // first fields. Match arguments by position, not by field order.
        this.topLayout = topLayout;
        this.statusText = statusText;
        this.titleText = titleText;
        this.hintText = hintText;
        this.timeText = timeText;
        this.paramLayout = paramLayout;
        // In the arguments, imageBackground sits between par1Text and par2Text. stockLayout,
        // thresholdLayout and signalLayout come last, after digitText.
        this.par1Text = par1Text;
        this.par2Text = par2Text;
        this.lineLayout = lineLayout;
        this.dateText = dateText;
        this.symbolText = symbolText;
        this.stockLayout = stockLayout;
        this.thresholdLayout = thresholdLayout;
        this.signalLayout = signalLayout;
        this.lengthText = lengthText;
        this.percentText = percentText;
        this.digitText = digitText;
    }
}
