package app.ui.handlers;

import androidx.viewpager.widget.ViewPager;

import com.tordaro.tornerix.activity.MultiImagesActivity;

/**
 * Keeps the activity's page index in step with the pager.
 */
public class MultiImagesPageListener implements ViewPager.OnPageChangeListener {
    public final MultiImagesActivity activity;
    public MultiImagesPageListener(MultiImagesActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int i, float v, int i1) {}
    @Override
    public void onPageSelected(int i) {
        activity.currentIndex = i;
        activity.refreshCurrentPage();
    }
    @Override
    public void onPageScrollStateChanged(int i) {}
}
