/*
 * Holds a page item's views in final fields that only the constructor sets: the document image,
 * the page and add-cover labels, the add-page icon and the back, all-back and delete layouts.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class PageItemBinding {
    public final RelativeLayout rootLayout;
    public final ImageView addPageImage;
    public final ImageView docImage;
    public final RelativeLayout allBackLayout;
    public final RelativeLayout backLayout;
    public final RelativeLayout deleteLayout;
    public final TextView addCoverText;
    public final TextView pageText;

    /**
     * addCoverText comes first and pageText comes last in the argument list; only the fields below
     * are exposed.
     */
    public PageItemBinding(RelativeLayout rootLayout, TextView addCoverText,
            ImageView addPageImage, RelativeLayout allBackLayout, RelativeLayout backLayout,
            CardView cardView, RelativeLayout deleteLayout, ImageView docImage,
            TextView pageText) {
        // Each field takes the same-named parameter; backLayout, allBackLayout and deleteLayout
        // share a type, as do docImage and addPageImage, so a caller that swaps them still
        // compiles.
        this.rootLayout = rootLayout;
        this.addPageImage = addPageImage;
        this.docImage = docImage;
        this.allBackLayout = allBackLayout;
        this.backLayout = backLayout;
        this.deleteLayout = deleteLayout;
        this.addCoverText = addCoverText;
        this.pageText = pageText;
    }
}
