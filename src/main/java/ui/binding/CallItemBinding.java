package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class CallItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView iconImage;
    public final ImageView arrowImage;
    public final RelativeLayout contentLayout;
    public final RelativeLayout wrapLayout;
    public final RelativeLayout actionLayout;
    public final TextView labelText;
    public final TextView valueText;

    /**
     * labelText comes first and valueText comes last in the argument list; only the fields below
     * are exposed.
     */
    public CallItemBinding(RelativeLayout rootLayout, TextView labelText,
            ImageView iconImage, RelativeLayout contentLayout, RelativeLayout wrapLayout,
            CardView cardView, RelativeLayout actionLayout, ImageView arrowImage,
            TextView valueText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.contentLayout = contentLayout;
        this.wrapLayout = wrapLayout;
        this.actionLayout = actionLayout;
        this.labelText = labelText;
        this.valueText = valueText;
    }
}
