/*
 * Holds the views of a detail screen: two lists, a header row with a check box and an icon, a
 * footer row and a toolbar. The constructor takes eighteen views by position and keeps thirteen of
 * them. Most fields have different names from the parameters that fill them.
 */
package ui.binding;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.tordaro.tornerix.view.MyRelativeLayout;
import com.tordaro.view.MyShadowContainerBlack;
import com.google.android.material.appbar.AppBarLayout;

public final class FaxDetailBinding {
    public final MyRelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final RecyclerView firstListView;
    public final RecyclerView secondListView;
    public final LinearLayout contentLayout;
    public final RelativeLayout headerLayout;
    public final RelativeLayout rowLayout;
    public final RelativeLayout footerLayout;
    public final ImageView iconImage;
    public final ImageView arrowImage;
    public final CheckBox checkBox;
    public final TextView rowText;
    public final TextView footerText;

    public FaxDetailBinding(MyRelativeLayout rootLayout, AppBarLayout bannerLayout,
            RelativeLayout adDetailLayout, RelativeLayout headerLayout,
            CheckBox checkBox, ImageView iconImage,
            RelativeLayout rowLayout, TextView titleText,
            RelativeLayout bottomLayout, TextView subtitleText,
            RecyclerView imageRecycler, ImageView avatarImage,
            RecyclerView imageList, RecyclerView outerRecycler,
            LinearLayout faxLayout,
            MyShadowContainerBlack headerShadow, RelativeLayout headerWrapLayout,
            Toolbar toolbar) {
        this.rootLayout = rootLayout;
        // headerLayout takes the third argument, adDetailLayout. The fourth argument, which is
        // also named headerLayout, is not stored, and neither are bannerLayout, headerShadow or
        // headerWrapLayout.
        this.headerLayout = adDetailLayout;
        this.checkBox = checkBox;
        this.iconImage = iconImage;
        this.rowLayout = rowLayout;
        // rowText comes from titleText, and footerText comes from subtitleText.
        this.rowText = titleText;
        this.footerLayout = bottomLayout;
        this.footerText = subtitleText;
        this.arrowImage = avatarImage;
        // arrowImage comes from avatarImage. imageRecycler, the eleventh argument, is not stored,
        // so the two lists are imageList and outerRecycler.
        this.firstListView = imageList;
        this.secondListView = outerRecycler;
        this.contentLayout = faxLayout;
        this.toolbar = toolbar;
    }
}
