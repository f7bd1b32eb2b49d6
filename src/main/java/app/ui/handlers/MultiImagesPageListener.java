package app.ui.handlers;

import androidx.viewpager.widget.ViewPager;

import com.tordaro.tornerix.activity.MultiImagesActivity;

/**
 * Page-change listener that keeps MultiImagesActivity in step with its ViewPager. Each selected
 * position is stored as currentIndex before refreshCurrentPage runs, so the refresh sees the new
 * index.
 */
public class MultiImagesPageListener implements ViewPager.OnPageChangeListener {
    public final MultiImagesActivity activity;
    public MultiImagesPageListener(MultiImagesActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.refreshCurrentPage();
    }
    @Override
    public void onPageScrollStateChanged(int state) {}
}
