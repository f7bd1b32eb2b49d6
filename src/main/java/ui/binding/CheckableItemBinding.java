/*
 * Holds the views of one row that has a check box, an icon and a label. The caller finds the views
 * and passes them in, and they stay fixed as public final fields.
 */
package ui.binding;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CheckableItemBinding {
    public final RelativeLayout rootLayout;
    public final CheckBox checkBox;
    public final ImageView iconImage;
    public final TextView labelText;

    public CheckableItemBinding(RelativeLayout rootLayout, CheckBox checkBox,
            ImageView iconImage, TextView labelText) {
        this.rootLayout = rootLayout;
        this.checkBox = checkBox;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }
}
