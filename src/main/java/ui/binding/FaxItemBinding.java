/*
 * Holds the views of one fax row: the card, date, number and thumbnail, the error area and its
 * text, and the delete, send, sending and share icons. The caller passes all of them in.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class FaxItemBinding {
    public final RelativeLayout rootLayout;
    public final CardView cardView;
    public final LinearLayout errorLayout;
    public final ImageView deleteImage;
    public final ImageView thumbImage;
    public final ImageView sendImage;
    public final ImageView sendingImage;
    public final ImageView shareImage;
    public final TextView dateText;
    public final TextView errorText;
    public final TextView numberText;

    /**
     * Takes thirteen arguments by position and keeps eleven. imageCard and rightLayout are not
     * stored, and cardView is the second argument, not imageCard.
     */
    public FaxItemBinding(RelativeLayout rootLayout, CardView cardView, TextView dateText,
            ImageView deleteImage, LinearLayout errorLayout, TextView errorText,
            CardView imageCard, ImageView thumbImage, TextView numberText,
            LinearLayout rightLayout, ImageView sendImage, ImageView sendingImage,
            ImageView shareImage) {
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.errorLayout = errorLayout;
        this.deleteImage = deleteImage;
        // thumbImage is the eighth argument, right after the skipped imageCard.
        this.thumbImage = thumbImage;
        this.sendImage = sendImage;
        this.sendingImage = sendingImage;
        this.shareImage = shareImage;
        this.dateText = dateText;
        this.errorText = errorText;
        this.numberText = numberText;
    }
}
