/*
 * Inflates the activity_multicrop layout and holds its pager, title, toolbar and footer, plus the
 * save, crop and turn controls. inflate finds each view by id and passes them by position to the
 * thirteen-argument constructor, which keeps ten of them.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tordaro.tornerix.R;
import com.tordaro.view.MyViewPager;
import com.google.android.material.appbar.AppBarLayout;

public final class PagerScreenBinding {
    public final RelativeLayout rootLayout;
    public final Toolbar toolbar;
    public final MyViewPager pager;
	public final TextView titleText;
	public final LinearLayout footerLayout; 
	public final LinearLayout rotateLeftLayout;
	public final ImageView cropImage;
	public final LinearLayout cropLayout;
	public final LinearLayout rotateRightLayout;
	public final LinearLayout saveLayout;
	
    /**
     * Positional arguments.
     */
    public PagerScreenBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            LinearLayout saveLayout, ImageView cropImage, LinearLayout cropLayout,
            ImageView rightImage, LinearLayout rotateLeftLayout, TextView titleText,
            ProgressBar progressBar, LinearLayout footerLayout,
            LinearLayout rotateRightLayout, Toolbar toolbar, MyViewPager pager) {
        // appbarHome, rightImage and progressBar are taken by position and not stored.
        this.rootLayout = rootLayout;
        this.pager = pager;
		this.titleText = titleText;
		this.footerLayout = footerLayout;
		this.rotateLeftLayout = rotateLeftLayout;
		this.cropImage = cropImage;
		this.cropLayout = cropLayout;
		this.rotateRightLayout = rotateRightLayout;
		this.saveLayout = saveLayout;
		this.toolbar = toolbar;
    }

    /** activity_multicrop: crop toggle (crop_rl with its icon), turn left/right, save. */
    public static PagerScreenBinding inflate(LayoutInflater inflater) {
        // The cast throws if the layout's root is not a RelativeLayout.
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_multicrop, null, false);
        // null fills the rightImage and progressBar slots, and appbar is looked up only to fill
        // its slot. rorate_left and rorate_right fill rotateLeftLayout and rotateRightLayout. An
        // id absent from the layout gives a null field.
        return new PagerScreenBinding(root, root.findViewById(R.id.appbar), root.findViewById(R.id.save_rl),
                root.findViewById(R.id.crop_iv), root.findViewById(R.id.crop_rl), null,
                root.findViewById(R.id.rorate_left), root.findViewById(R.id.title_tv), null,
                root.findViewById(R.id.footer_ll), root.findViewById(R.id.rorate_right),
                root.findViewById(R.id.toolbar), root.findViewById(R.id.pager));
    }

    /**
     * Returns the root, which was inflated without a parent.
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
