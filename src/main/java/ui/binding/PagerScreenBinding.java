package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tordaro.view.MyViewPager;
import com.google.android.material.appbar.AppBarLayout;

public final class PagerScreenBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final MyViewPager pager;
	public final TextView titleText;
	public final LinearLayout footerLayout; 
	public final LinearLayout bottomLayout;
	public final ImageView iconImage;
	public final LinearLayout contentLayout;
	public final LinearLayout rightLayout;
	
    /**
     * Positional arguments. iconImage is topImage, contentLayout is topLayout, titleText is abt,
     * and rightLayout is containerLayout, not rightImage.
     */
    public PagerScreenBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            LinearLayout adView, ImageView topImage, LinearLayout topLayout,
            ImageView rightImage, LinearLayout bottomLayout, TextView abt,
            ProgressBar progressBar, LinearLayout footerLayout,
            LinearLayout containerLayout, Toolbar toolbar, MyViewPager pager) {
        this.rootLayout = rootLayout;
        this.pager = pager;
		this.titleText = abt;
		this.footerLayout = footerLayout;
		this.bottomLayout = bottomLayout;
		this.iconImage = topImage;
		this.contentLayout = topLayout;
		this.rightLayout = containerLayout;
		this.toolbar = toolbar;
    }
}
