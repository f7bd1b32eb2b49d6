package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

public final class ThumbItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView checkImage;
    public final ImageView thumbImage;

    /**
     * Only the root, check image and thumb image are exposed; checkImage comes before
     * thumbImage in the argument list.
     */
    public ThumbItemBinding(RelativeLayout rootLayout, ImageView checkImage,
            CardView cardView, ImageView thumbImage, RelativeLayout thumbLayout) {
        this.rootLayout = rootLayout;
        this.checkImage = checkImage;
        this.thumbImage = thumbImage;
    }
}
