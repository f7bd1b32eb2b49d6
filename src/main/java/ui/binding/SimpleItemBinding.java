package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class SimpleItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView iconImage;

    /**
     * iconImage holds the spiralImage argument.
     */
    public SimpleItemBinding(RelativeLayout rootLayout, RelativeLayout cardLayout,
            ImageView spiralImage) {
        this.rootLayout = rootLayout;
        this.iconImage = spiralImage;
    }
}
