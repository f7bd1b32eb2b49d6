package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ReportItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView iconImage;
    public final RelativeLayout topLayout;
    public final RelativeLayout middleLayout;
    public final RelativeLayout bottomLayout;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView valueText;

    public ReportItemBinding(RelativeLayout rootLayout, RelativeLayout topLayout,
            RelativeLayout middleLayout, ImageView iconImage, RelativeLayout bottomLayout,
            TextView titleText, TextView subtitleText, TextView valueText) {
        this.rootLayout = rootLayout;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.iconImage = iconImage;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }
}
