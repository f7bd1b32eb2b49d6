package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class SimpleItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView iconImage;

    public SimpleItemBinding(RelativeLayout rootLayout, RelativeLayout cardLayout,
            ImageView iconImage) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
    }
}
