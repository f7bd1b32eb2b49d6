package app.ui.handlers;

import androidx.viewpager.widget.ViewPager;

import com.tordaro.tornerix.activity.PreviewPdfActivity;

/**
 * Page-change listener for PreviewPdfActivity. It sets currentPage to the selected position before
 * calling refreshCurrentPage, so the refresh uses the new page. Scroll callbacks are left empty.
 */
public class PreviewPdfPageListener implements ViewPager.OnPageChangeListener {
    public final PreviewPdfActivity activity;
    public PreviewPdfPageListener(PreviewPdfActivity activity) {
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
