package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the views of a screen with two lists, primaryList and secondaryList. All fields are final.
 */
public final class MultiSectionScreen {
    public final RelativeLayout rootLayout;
    public final RelativeLayout headerLayout;
    public final TextView titleText;
    public final LinearLayout sectionLayout;
    public final TextView sectionTitle;
    public final LinearLayout listLayout;
    public final RelativeLayout bottomLayout;
    public final TextView footerText;
    public final TextView countText;
    public final TextView dateText;
    public final LinearLayout extraLayout;
    public final TextView hintText;
    public final RecyclerView primaryList;
    public final RelativeLayout sideLayout;
    public final RecyclerView secondaryList;
    public final TextView noteText;
    public final TextView statusText;

    /**
     * Nine of the 26 arguments are dropped: appBar, balanceText, bindAccountImage,
     * faxLogoImage, goImage, goSubImage, leftLayout, toolbar and unlimitImage. Several
     * same-typed arguments sit side by side, so the call-site order must match this signature
     * exactly.
     */
    public MultiSectionScreen(RelativeLayout rootLayout, RelativeLayout headerLayout, TextView titleText, AppBarLayout appBar, LinearLayout sectionLayout, TextView balanceText, ImageView bindAccountImage, TextView sectionTitle, ImageView faxLogoImage, LinearLayout listLayout, RelativeLayout bottomLayout, TextView footerText, ImageView goImage, ImageView goSubImage, RelativeLayout leftLayout, TextView countText, TextView dateText, LinearLayout extraLayout, TextView hintText, RecyclerView primaryList, RelativeLayout sideLayout, RecyclerView secondaryList, TextView noteText, Toolbar toolbar, ImageView unlimitImage, TextView statusText) {
        this.rootLayout = rootLayout;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.sectionLayout = sectionLayout;
        this.sectionTitle = sectionTitle;
        this.listLayout = listLayout;
        this.bottomLayout = bottomLayout;
        this.footerText = footerText;
        this.countText = countText;
        this.dateText = dateText;
        this.extraLayout = extraLayout;
        this.hintText = hintText;
        this.primaryList = primaryList;
        this.sideLayout = sideLayout;
        this.secondaryList = secondaryList;
        this.noteText = noteText;
        this.statusText = statusText;
    }
}
