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
 * Views of activity_multiimage, passed in the order of their ids. The filter cards: fifth =
 * original (filter 1), second = bw (2), first = bw2 (3), fourth = gray (4); each card's preview
 * shows the thumbnail of its own filter (firstIcon mode 2, secondIcon mode 3, fourthIcon mode 4).
 */
public final class PreferencesBinding {
    public final RelativeLayout rootLayout;
    public final Switch toggleSwitch;
    public final Switch checkBox;
    public final RoundRelativeLayout firstCard;
    public final RoundRelativeLayout secondCard;
    public final RoundRelativeLayout fourthCard;
    public final RoundRelativeLayout fifthCard;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final ImageView fifthIcon;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView fourthText;
    public final TextView fifthText;
    public final TextView sixthText;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final ProgressBar progressBar;
    public final ProgressBar progressView;
    public final SeekBar seekBar;
    public final MyShadowContainerBlack shadowContainer;
    public final Toolbar toolbar;
    public final ViewPager viewPager;

    public PreferencesBinding(RelativeLayout rootLayout, AppBarLayout appbar, Switch applytoall,
            LinearLayout bottomRl, RoundRelativeLayout bw2BackRl, ImageView bw2PreviewIv, TextView bw2Tv,
            RoundRelativeLayout bwBackRl, ImageView bwPreviewIv, TextView bwTv,
            LinearLayout cropRl, LinearLayout deleteRl, ImageView filterIv, LinearLayout filterRl,
            RoundRelativeLayout grayBackRl, ImageView grayPreviewIv, TextView grayTv, TextView origianTv,
            RoundRelativeLayout originalBackRl, ImageView originalPreviewIv, TextView pagesNumTv,
            ProgressBar progressBar, LinearLayout retakeRl, LinearLayout rorateRl,
            HorizontalScrollView scrollView, SeekBar seekbar, MyShadowContainerBlack showfilterRl,
            Toolbar toolbar, ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.toggleSwitch = applytoall;
        this.checkBox = applytoall;
        this.firstCard = bw2BackRl;
        this.secondIcon = bw2PreviewIv;
        this.firstText = bw2Tv;
        this.secondCard = bwBackRl;
        this.firstIcon = bwPreviewIv;
        this.secondText = bwTv;
        this.firstRow = cropRl;
        this.secondRow = deleteRl;
        this.thirdIcon = filterIv;
        this.thirdRow = filterRl;
        this.fourthCard = grayBackRl;
        this.fourthIcon = grayPreviewIv;
        this.fourthText = grayTv;
        this.fifthText = origianTv;
        this.fifthCard = originalBackRl;
        this.fifthIcon = originalPreviewIv;
        this.sixthText = pagesNumTv;
        this.progressBar = progressBar;
        this.progressView = progressBar;
        this.leftLayout = retakeRl;
        this.rightLayout = rorateRl;
        this.seekBar = seekbar;
        this.shadowContainer = showfilterRl;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
}
