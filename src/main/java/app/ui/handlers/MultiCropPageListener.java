/*
 * Keeps the crop activity's current position in step with the pager: on each page selection it
 * stores the position and then refreshes the crop icon and page number; scroll events are ignored.
 */
package app.ui.handlers;

import androidx.viewpager.widget.ViewPager;

import com.tordaro.tornerix.activity.MultiCropActivity;

public class MultiCropPageListener implements ViewPager.OnPageChangeListener {
    public final MultiCropActivity activity;

    public MultiCropPageListener(MultiCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.updateCropIcon();
        activity.updatePageNumber();
    }
}
