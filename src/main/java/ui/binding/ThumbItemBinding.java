package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

public final class ThumbItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView previewImage;
    public final ImageView thumbImage;

    /**
     * Only the root, preview image and thumb image are exposed; previewImage comes before
     * thumbImage in the argument list.
     */
    public ThumbItemBinding(RelativeLayout rootLayout, ImageView previewImage,
            CardView cardView, ImageView thumbImage, RelativeLayout thumbLayout) {
        this.rootLayout = rootLayout;
        this.previewImage = previewImage;
        this.thumbImage = thumbImage;
    }
}
