/*
 * Holds the views of a screen built around a ViewPager as final fields: a toolbar, rounded card
 * and panel containers, preview and icon images, caption, badge and page texts, and a shadow
 * container. The constructor is the only entry point and does no lookups. It copies twenty-four of
 * its twenty-nine arguments and drops appBarLayout, containerLayout, innerLayout, carouselListView
 * and seekbar, so none of those is reachable from here.
 */
package ui.binding;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.tordaro.view.MyShadowContainerBlack;
import com.tordaro.view.RoundRelativeLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class ViewerPagerScreen {
    public final RelativeLayout rootLayout;
    public final RoundRelativeLayout cardLayout;
    public final ImageView iconImage;
    public final TextView titleText;
    public final RoundRelativeLayout panelLayout;
    public final ImageView previewImage;
    public final TextView captionText;
    public final RelativeLayout headerLayout;
    public final RelativeLayout contentLayout;
    public final RelativeLayout footerLayout;
    public final ImageView closeIcon;
    public final RelativeLayout overlayLayout;
    public final RelativeLayout menuLayout;
    public final RoundRelativeLayout buttonLayout;
    public final ImageView sideImage;
    public final TextView badgeText;
    public final TextView pageText;
    public final RoundRelativeLayout thumbnailLayout;
    public final ImageView rotateIcon;
    public final MyShadowContainerBlack shadowContainer;
    public final RelativeLayout pageLayout;
    public final RelativeLayout statusLayout;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    /**
     * headerLayout, contentLayout, innerLayout and footerLayout are four RelativeLayout arguments
     * in a row, so shifting any of them compiles. Because innerLayout is discarded, such a shift
     * can leave contentLayout or footerLayout holding the wrong view. overlayLayout with
     * menuLayout, and pageLayout with statusLayout, are further same-typed pairs with the same
     * risk.
     */
    public ViewerPagerScreen(RelativeLayout rootLayout, AppBarLayout appBarLayout, LinearLayout containerLayout, RoundRelativeLayout cardLayout, ImageView iconImage, TextView titleText, RoundRelativeLayout panelLayout, ImageView previewImage, TextView captionText, RelativeLayout headerLayout, RelativeLayout contentLayout, RelativeLayout innerLayout, RelativeLayout footerLayout, ImageView closeIcon, RelativeLayout overlayLayout, RelativeLayout menuLayout, RoundRelativeLayout buttonLayout, ImageView sideImage, TextView badgeText, TextView pageText, RoundRelativeLayout thumbnailLayout, ImageView rotateIcon, HorizontalScrollView carouselListView, SeekBar seekbar, MyShadowContainerBlack shadowContainer, RelativeLayout pageLayout, RelativeLayout statusLayout, Toolbar toolbar, ViewPager viewPager) {
        // No argument is null-checked; a null becomes a null field.
        this.rootLayout = rootLayout;
        this.cardLayout = cardLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.panelLayout = panelLayout;
        this.previewImage = previewImage;
        this.captionText = captionText;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.closeIcon = closeIcon;
        this.overlayLayout = overlayLayout;
        this.menuLayout = menuLayout;
        this.buttonLayout = buttonLayout;
        this.sideImage = sideImage;
        this.badgeText = badgeText;
        this.pageText = pageText;
        this.thumbnailLayout = thumbnailLayout;
        this.rotateIcon = rotateIcon;
        this.shadowContainer = shadowContainer;
        this.pageLayout = pageLayout;
        this.statusLayout = statusLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
}
