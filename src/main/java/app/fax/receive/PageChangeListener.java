/*
 * Keeps tab state in step when the pager page changes, by swipe or by setCurrentItem. It records
 * the page as currentTab, highlights the matching header and selects the matching tab, which fires
 * TabSelectListener when the selected tab changes.
 */
package app.fax.receive;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final HistoryFragment fragment;

    public PageChangeListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageSelected(int position) {
        fragment.currentTab = position;
        fragment.updateTabBackgrounds(position);

        TabLayout tabLayout = fragment.binding.tabLayout;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tabLayout.selectTab(tab, true);
    }
}
