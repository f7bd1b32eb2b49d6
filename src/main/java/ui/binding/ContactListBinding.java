/*
 * Gathers the views of a contact list screen: a header with a title and a search icon, a count
 * text, the list, and the bottom, progress, empty and search layouts. The caller looks the views
 * up and passes them in. The binding only stores them, so screen code reads them straight from the
 * fields.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

public final class ContactListBinding {
    public final RelativeLayout rootLayout;
    public final TextView countText;
    public final RecyclerView listView;
    public final RelativeLayout bottomLayout;
    public final RelativeLayout progressLayout;
    public final RelativeLayout headerLayout;
    public final TextView titleText;
    public final ImageView searchImage;
    public final RelativeLayout emptyLayout;
    public final RelativeLayout searchLayout;
    public final TextView emptyText;

    /**
     * Takes eighteen views by position but stores eleven. tabLayout, filterButton, backButton,
     * toolbar, backImage, countContainer and clearImage are accepted and not kept, but callers
     * must still supply them in this exact order.
     */
    public ContactListBinding(RelativeLayout rootLayout, RelativeLayout emptyLayout,
            RelativeLayout headerLayout, LinearLayout tabLayout, TextView titleText,
            ImageView filterButton, ImageView searchImage, ImageView backButton,
            TextView countText, RecyclerView listView,
            RelativeLayout bottomLayout, RelativeLayout progressLayout,
            TextView emptyText, Toolbar toolbar, ImageView backImage, TextView countContainer,
            ImageView clearImage, RelativeLayout searchLayout) {
        this.rootLayout = rootLayout;
        this.countText = countText;
        this.listView = listView;
        this.bottomLayout = bottomLayout;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.searchImage = searchImage;
        this.emptyLayout = emptyLayout;
        this.searchLayout = searchLayout;
        this.progressLayout = progressLayout;
        this.emptyText = emptyText;
    }
}
