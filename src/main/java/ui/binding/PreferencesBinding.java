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

import com.tordaro.view.MyShadowContainerBlack;
import com.tordaro.view.RoundRelativeLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class PreferencesBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final ProgressBar progressBar;
    public final LinearLayout fabLayout;
	public final RoundRelativeLayout fifthIcon;
	public final ImageView infoIcon;
	public final TextView fifthText;
	public final RoundRelativeLayout fourthIcon;
	public final ImageView settingsIcon;
	public final TextView fourthText;
	public final RoundRelativeLayout thirdIcon;
	public final ImageView chartIcon;
	public final TextView sixthText;
	public final TextView secondText;
	public final RoundRelativeLayout secondIcon;
	public final ImageView listIcon;
	public final TextView firstText;
	public final ImageView onImage;
    public final Switch toggleSwitch;
    public final LinearLayout uploadLayout;
	public final LinearLayout  shimmerBackLayout;
    public final SeekBar seekBar;
   
    public final ViewPager viewPager;
    public final MyShadowContainerBlack shadowContainer;
	public final LinearLayout shimmerLayoutBack;
	
	public final LinearLayout signalLayout;

    /**
     * Icons come in RoundRelativeLayout, ImageView and TextView triples, counted down from fifth
     * to first, with sixthText and secondText placed between the third and second triples. Because
     * the types repeat, a shifted argument still compiles.
     */
    public PreferencesBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            Switch toggleSwitch,
            LinearLayout adView,
            RoundRelativeLayout fifthIcon, ImageView infoIcon, TextView fifthText,
            RoundRelativeLayout fourthIcon, ImageView settingsIcon, TextView fourthText,
            LinearLayout fabLayout, LinearLayout uploadLayout, ImageView onImage,
            LinearLayout signalLayout,
            RoundRelativeLayout thirdIcon, ImageView chartIcon, TextView sixthText,
            TextView secondText,
            RoundRelativeLayout secondIcon, ImageView listIcon, TextView firstText,
            ProgressBar progressBar,
            LinearLayout shimmerBackLayout, LinearLayout shimmerLayoutBack,
            HorizontalScrollView topLayout,
            SeekBar seekBar,
            MyShadowContainerBlack shadowContainer,
			Toolbar toolbar,
			ViewPager viewPager) {
        this.rootLayout = rootLayout;
        this.toggleSwitch = toggleSwitch;
        this.uploadLayout = uploadLayout;
        this.progressBar = progressBar;
        // The HorizontalScrollView topLayout, appbarHome and adView arguments are not exposed.
        this.viewPager = viewPager;
        this.shadowContainer = shadowContainer;
        // shimmerBackLayout and shimmerLayoutBack are two different LinearLayouts that are passed
        // next to each other in that order.
        this.shimmerBackLayout = shimmerBackLayout;
		this.toolbar = toolbar;
		this.fifthIcon = fifthIcon;
	    this.infoIcon = infoIcon;
	    this.fifthText = fifthText;
	    this.fourthIcon = fourthIcon;
	    this.settingsIcon = settingsIcon;
	    this.fourthText = fourthText;
	    this.thirdIcon = thirdIcon;
	    this.chartIcon = chartIcon;
	    this.sixthText = sixthText;
	    this.secondText = secondText;
	    this.secondIcon = secondIcon;
	    this.listIcon = listIcon;
	    this.firstText = firstText;
	    this.onImage = onImage;
	    this.fabLayout = fabLayout;
	    this.shimmerLayoutBack = shimmerLayoutBack;
        this.signalLayout = signalLayout;
        this.seekBar = seekBar;
    }
}
