package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of a list screen that has an empty-state layout. All fields are final and are
 * set only here.
 */
public final class RecyclerListScreen {
    public final RelativeLayout rootLayout;
    public final TextView titleText;
    public final RelativeLayout contentLayout;
    public final ImageView iconImage;
    public final LinearLayout actionLayout;
    public final TextView subtitleText;
    public final TextView footerText;
    public final RecyclerView itemList;
    public final RelativeLayout emptyLayout;
    public final TextView emptyText;

    /**
     * headerLayout, selectViewImg, symbolBtn, errorHintTextView and backHead are taken but not
     * stored. As a result, this object exposes no toolbar.
     */
    public RecyclerListScreen(RelativeLayout rootLayout, AppBarLayout headerLayout, TextView titleText, ImageView selectViewImg, RelativeLayout contentLayout, ImageView symbolBtn, ImageView iconImage, LinearLayout actionLayout, TextView subtitleText, TextView footerText, RecyclerView itemList, RelativeLayout errorHintTextView, RelativeLayout emptyLayout, TextView emptyText, Toolbar backHead) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.actionLayout = actionLayout;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.itemList = itemList;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
    }
}
