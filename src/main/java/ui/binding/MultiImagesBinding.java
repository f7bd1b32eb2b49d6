/*
 * Holds the multi-image screen's views in final fields: four filter cards, each a
 * RoundRelativeLayout with its own preview image and label, plus the page-action layouts, toolbar,
 * progress bar, seek bar, apply-to-all switch and ViewPager. Only the constructor sets them.
 */
package ui.binding;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.tordaro.view.MyShadowContainerBlack;
import com.tordaro.view.RoundRelativeLayout;

/**
 * Views of activity_multiimage, passed in the order of their ids. The filter cards: original
 * (filter 1), bw (2), bw2 (3), gray (4); each card's preview shows the thumbnail of its own filter
 * (bwPreviewImage mode 2, bw2PreviewImage mode 3, grayPreviewImage mode 4).
 */
public final class MultiImagesBinding {
    public final RelativeLayout rootLayout;
    /**
     * Fields are grouped by view type rather than in the constructor's order, so a field's
     * position here says nothing about its argument position.
     */
    public final Switch applyToAllSwitch;
    public final RoundRelativeLayout bw2Card;
    public final RoundRelativeLayout bwCard;
    public final RoundRelativeLayout grayCard;
    public final RoundRelativeLayout originalCard;
    public final ImageView bwPreviewImage;
    public final ImageView bw2PreviewImage;
    public final ImageView filterImage;
    public final ImageView grayPreviewImage;
    public final ImageView originalPreviewImage;
    public final TextView bw2Text;
    public final TextView bwText;
    public final TextView grayText;
    public final TextView originalText;
    public final TextView pagesNumText;
    public final LinearLayout cropLayout;
    public final LinearLayout deleteLayout;
    public final LinearLayout filterLayout;
    public final LinearLayout retakeLayout;
    public final LinearLayout rotateLayout;
    public final ProgressBar progressBar;
    public final SeekBar seekBar;
    public final MyShadowContainerBlack showFilterLayout;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    /**
     * The 29 parameters come in a fixed order that callers must match by position; many share a
     * type, such as five TextViews, five ImageViews and four RoundRelativeLayouts, so a swapped
     * pair compiles and silently binds the wrong card, preview or label.
     */
    public MultiImagesBinding(RelativeLayout rootLayout, AppBarLayout appbar, Switch applyToAllSwitch,
            LinearLayout bottomRl, RoundRelativeLayout bw2Card, ImageView bw2PreviewImage, TextView bw2Text,
            RoundRelativeLayout bwCard, ImageView bwPreviewImage, TextView bwText,
            LinearLayout cropLayout, LinearLayout deleteLayout, ImageView filterImage, LinearLayout filterLayout,
            RoundRelativeLayout grayCard, ImageView grayPreviewImage, TextView grayText, TextView originalText,
            RoundRelativeLayout originalCard, ImageView originalPreviewImage, TextView pagesNumText,
            ProgressBar progressBar, LinearLayout retakeLayout, LinearLayout rotateLayout,
            HorizontalScrollView scrollView, SeekBar seekBar, MyShadowContainerBlack showFilterLayout,
            Toolbar toolbar, ViewPager viewPager) {
        // Each field takes the parameter of the same name, so only the call sites decide which
        // view goes where.
        this.rootLayout = rootLayout;
        this.applyToAllSwitch = applyToAllSwitch;
        this.bw2Card = bw2Card;
        this.bw2PreviewImage = bw2PreviewImage;
        this.bw2Text = bw2Text;
        this.bwCard = bwCard;
        this.bwPreviewImage = bwPreviewImage;
        this.bwText = bwText;
        this.cropLayout = cropLayout;
        this.deleteLayout = deleteLayout;
        this.filterImage = filterImage;
        this.filterLayout = filterLayout;
        this.grayCard = grayCard;
        this.grayPreviewImage = grayPreviewImage;
        this.grayText = grayText;
        // originalText comes before originalCard and originalPreviewImage in the parameters,
        // unlike the card, preview, text order of the bw2, bw and gray groups.
        this.originalText = originalText;
        this.originalCard = originalCard;
        this.originalPreviewImage = originalPreviewImage;
        this.pagesNumText = pagesNumText;
        this.progressBar = progressBar;
        this.retakeLayout = retakeLayout;
        this.rotateLayout = rotateLayout;
        this.seekBar = seekBar;
        this.showFilterLayout = showFilterLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
}
