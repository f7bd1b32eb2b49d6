package app.ui.handlers;

import androidx.viewpager.widget.ViewPager;

import com.tordaro.tornerix.activity.PreviewActivity;

/**
 * Page-change listener for PreviewActivity. It stores the selected position in currentPage first,
 * so refreshCurrentPage draws the new page. Scroll and state events do nothing.
 */
public class PreviewPageListener implements ViewPager.OnPageChangeListener {
    public final PreviewActivity activity;
    public PreviewPageListener(PreviewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        activity.refreshCurrentPage();
    }
    @Override
    public void onPageScrollStateChanged(int state) {}
}
