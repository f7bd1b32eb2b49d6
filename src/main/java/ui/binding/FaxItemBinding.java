package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * View references for one fax list row. Arguments are matched by position, so callers must keep
 * the constructor order exactly.
 */
public final class FaxItemBinding {
    public final RelativeLayout rootLayout;
    public final CardView cardView;
    public final LinearLayout detailsLayout;
    public final ImageView avatarImage;
    public final ImageView statusImage;
    public final ImageView starImage;
    public final ImageView shareImage;
    public final ImageView deleteImage;
    public final TextView nameText;
    public final TextView dateText;
    public final TextView sizeText;

    /**
     * Same-typed views sit next to each other here, so a swapped argument still compiles.
     */
    public FaxItemBinding(RelativeLayout rootLayout, CardView cardView, TextView nameText,
            ImageView avatarImage, LinearLayout detailsLayout, TextView dateText,
            CardView checkCard, ImageView statusImage, TextView sizeText,
            LinearLayout statusLayout, ImageView starImage, ImageView shareImage,
            ImageView deleteImage) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.detailsLayout = detailsLayout;
        this.avatarImage = avatarImage;
        this.statusImage = statusImage;
        this.starImage = starImage;
        this.shareImage = shareImage;
        this.deleteImage = deleteImage;
        this.nameText = nameText;
        this.dateText = dateText;
        this.sizeText = sizeText;
    }
}
