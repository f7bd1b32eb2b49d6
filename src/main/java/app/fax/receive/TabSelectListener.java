/*
 * Drives the pager from the tab strip: on selection it stores the tab index as currentTab, moves
 * the pager there, and redraws all titles and badges, clearing the selected status's unread count.
 * Reselection and unselection are ignored.
 */
package app.fax.receive;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

import app.util.AppHelpers;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final HistoryFragment fragment;

    public TabSelectListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Log.v("mtest", AppHelpers.newBuilderFrom("aaaaaaassaset   ").
                append(tab.getPosition()).
                append("  ").
                append(this.fragment.currentTab).
                toString());
        int position = tab.getPosition();
        // currentTab is set before setCurrentItem, so PageChangeListener's callback writes the
        // same value.
        fragment.currentTab = position;
        fragment.binding.viewPager.setCurrentItem(position);
        fragment.updateTabViews(fragment.currentTab);
    }
}
