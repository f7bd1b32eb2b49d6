package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;

public final class ViewPagerScreenBinding {
    public final RelativeLayout rootLayout;
    public final RelativeLayout topLayout;
    public final RelativeLayout bottomLayout;
	public final ViewPager viewPager;
	public final Toolbar toolbar;
	public final RelativeLayout tabContainer;
	public final ImageView iconImage;

    /**
     * topLayout holds the breachContainer argument. tabContainer and bottomLayout are separate
     * RelativeLayouts passed in that order, with iconImage between them.
     */
    public ViewPagerScreenBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            RelativeLayout breachContainer, ImageView iconImage, RelativeLayout bottomLayout,
            RelativeLayout tabContainer, Toolbar toolbar, ViewPager viewpage) {
        this.rootLayout = rootLayout;
		this.topLayout = breachContainer;
		this.bottomLayout = bottomLayout;
		this.tabContainer = tabContainer;
		this.toolbar = toolbar;
		this.viewPager = viewpage;
        this.iconImage = iconImage;
    }
}
