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

    /**
     * Field names differ from argument names. topLayout is portraitLayout, middleLayout is iconL,
     * bottomLayout is infoL, iconImage is portrait, titleText is abt, subtitleText is dateText and
     * valueText is desc.
     */
    public ReportItemBinding(RelativeLayout rootLayout, RelativeLayout portraitLayout,
            RelativeLayout iconL, ImageView portrait, RelativeLayout infoL,
            TextView abt, TextView dateText, TextView desc) {
        this.rootLayout = rootLayout;
        this.topLayout = portraitLayout;
        this.middleLayout = iconL;
        this.iconImage = portrait;
        this.bottomLayout = infoL;
        this.titleText = abt;
        this.subtitleText = dateText;
        this.valueText = desc;
    }
}
