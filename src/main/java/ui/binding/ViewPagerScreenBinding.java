/*
 * Inflates the activity_preview layout and holds its view pager, toolbar and rotate icon, plus its
 * top, bottom and tab layouts. inflate finds each view by id and passes them by position to the
 * constructor, which stores every one except appbarHome.
 */
package ui.binding;

import android.view.LayoutInflater;

import com.tordaro.tornerix.R;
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
	public final ImageView rotateImage;

    /**
     * tabContainer and bottomLayout are separate
     * RelativeLayouts passed in that order, with rotateImage between them.
     */
    public ViewPagerScreenBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            RelativeLayout topLayout, ImageView rotateImage, RelativeLayout bottomLayout,
            RelativeLayout tabContainer, Toolbar toolbar, ViewPager viewPager) {
        this.rootLayout = rootLayout;
		this.topLayout = topLayout;
		this.bottomLayout = bottomLayout;
		this.tabContainer = tabContainer;
		this.toolbar = toolbar;
		this.viewPager = viewPager;
        this.rotateImage = rotateImage;
    }

    public static ViewPagerScreenBinding inflate(LayoutInflater inflater) {
        // The cast throws if the layout root is not a RelativeLayout. Inflating with a null parent
        // leaves the root unattached.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_preview, null, false);
        // bottom_rl fills bottomLayout and tab_rl fills tabContainer. appbar is looked up only for
        // its slot, and an id absent from the layout gives a null field.
        return new ViewPagerScreenBinding(root, root.findViewById(R.id.appbar), root.findViewById(R.id.top_rl),
                root.findViewById(R.id.rotate_iv), root.findViewById(R.id.bottom_rl), root.findViewById(R.id.tab_rl),
                root.findViewById(R.id.toolbar), root.findViewById(R.id.viewpager));
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
