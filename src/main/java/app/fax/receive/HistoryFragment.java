/*
 * Hosts the fax history screen: four tabs over a view pager, one per status in statusNames order
 * (status 1 sending through 4 sent), with each page a FaxListFragment. loadFaxes queries all of
 * the user's non-deleted faxes and fills totalCounts and unreadCounts, keyed by status name.
 * updateTabViews turns those maps into titles like "title(3)" and unread badges, and clears the
 * selected tab's unread count in memory and storage. currentTab is the shared selection, written
 * by refresh, PageChangeListener and TabSelectListener and read when FaxItemActions or
 * FaxListFragment request a recount.
 */
package app.fax.receive;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tordaro.tornerix.R;
import com.google.android.material.tabs.TabLayout;

import app.fax.FaxRecord;
import app.fax.listener.FragmentTabAdapter;
import app.database.FaxStorage;
import app.ui2.Preferences;
import ui.binding.TabScreenBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryFragment extends Fragment implements View.OnClickListener{
    public TabScreenBinding binding;
    public ArrayList<FaxRecord> faxList = new ArrayList<>();
    public FragmentTabAdapter adapter;
    public String[] tabTitles;
    public int currentTab;
    public Activity activity;
    /**
     * For each status name, the number of loaded faxes with hasView 0; a missing key means zero.
     */
    public HashMap<String, Integer> unreadCounts = new HashMap<>();
    public HashMap<String, Integer> totalCounts = new HashMap<>();
    public FaxStorage faxStorage;
    public String[] statusNames = {"sending", "failed", "draft", "sent"};
    public Preferences settings;
    /**
     * Excludes deleted records and statuses 5 and above for the current user, and orders the rest
     * newest updateAt first.
     */
    public void loadFaxes() {
        faxList = tornerix.util.TorneRixUtils.readFaxList(faxStorage.database.query("faxinfo", null,
                "isDelete = 0 and status < 5 and userID = ?",
                new String[]{String.valueOf(settings.getUserId())}, null, null, "updateAt desc"));
        // Both maps are cleared first, so repeated calls recount from scratch instead of adding to
        // old totals.
        totalCounts.clear();
        unreadCounts.clear();
        for (int i = 0; i < faxList.size(); i++) {
            FaxRecord fax = faxList.get(i);
            // Status must be 1 to 4 here; for example status 4 maps to "sent" and status 2 to
            // "failed".
            String statusName = this.statusNames[fax.status - 1];
            int total = 0;
            if (this.totalCounts.containsKey(statusName)) {
                total = this.totalCounts.get(statusName);
            }
            this.totalCounts.put(statusName, total + 1);
            // A hasView of 0 counts as unread.
            if (fax.hasView == 0) {
                int unread = 0;
                if (this.unreadCounts.containsKey(statusName)) {
                    unread = this.unreadCounts.get(statusName);
                }
                this.unreadCounts.put(statusName, unread + 1);
            }
        }
    }
    ///  -1 means stay the same selected   tab
    public void refresh(int tab) {
        Log.v("mtest","aaaassrefresh   "+currentTab+"  "+tab);
        if (tab != -1) {
            currentTab = tab;
        }
        loadFaxes();
        updateTabViews(currentTab);
        // The pager gets a fresh FragmentTabAdapter before the current item is restored, so
        // setCurrentItem applies to the new adapter.
        adapter = new FragmentTabAdapter(getChildFragmentManager(), tabTitles);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(currentTab);
        updateTabBackgrounds(this.currentTab);
        TabLayout tabLayout = binding.tabLayout;
        if (tabLayout != null) {
            tabLayout.selectTab(tabLayout.getTabAt(this.currentTab), true);
        }
    }
    /**
     * Paints all four header layouts white, then paints the one matching position black (0
     * sending, 1 failed, 2 draft, 3 sent); any other position leaves all four white.
     */
    public void updateTabBackgrounds(int position) {
        binding.sendingLayout.setBackgroundColor(getResources().getColor(R.color.white));
        binding.failedLayout.setBackgroundColor(getResources().getColor(R.color.white));
        binding.draftLayout.setBackgroundColor(getResources().getColor(R.color.white));
        binding.sentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position == 3) {
                        binding.sentLayout.setBackgroundColor(getResources().getColor(R.color.black));
                        return;
                    }
                    return;
                }
                binding.draftLayout.setBackgroundColor(getResources().getColor(R.color.black));
                return;
            }
            binding.failedLayout.setBackgroundColor(getResources().getColor(R.color.black));
            return;
        }
        binding.sendingLayout.setBackgroundColor(getResources().getColor(R.color.black));
    }

    /**
     * Does nothing until tabLayout exists. It requires every tab to carry the custom view added in
     * onCreateView and at most four tabs, matching statusNames and tabTitles.
     */
    public void updateTabViews(int index) {
        if (binding.tabLayout != null) {
            for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(i);
                View tabView = tab.getCustomView();
                RelativeLayout numRl = tabView.findViewById(R.id.num_rl);
                TextView titleTextView = tabView.findViewById(R.id.textview);
                TextView numTextView = tabView.findViewById(R.id.num_tv);
                
                int totalCount = 0;
                if (totalCounts.get(statusNames[i]) != null)
                    totalCount = totalCounts.get(statusNames[i]);
                    
                titleTextView.setText(tabTitles[i] + "(" + totalCount + ")");
                
                // Selecting a tab hides its badge, zeroes its unread count and passes its status
                // number to markAllFaxInfoRead; for example tab 2 marks status 3.
                if (i == index) {
                    titleTextView.setTextColor(getResources().getColor(R.color.themecolor));
                    numRl.setVisibility(View.INVISIBLE);
                    unreadCounts.put(statusNames[i], 0);
                    faxStorage.markAllFaxInfoRead(i + 1);
                } else {
                    titleTextView.setTextColor(getResources().getColor(R.color.textcolorunsel));
                    int unreadCount = 0;
                    if (unreadCounts.get(statusNames[i]) != null)
                        unreadCount = unreadCounts.get(statusNames[i]);
                        
                    if (unreadCount == 0) {
                        numRl.setVisibility(View.INVISIBLE);
                    } else {
                        numRl.setVisibility(View.VISIBLE);
                    }
                    // The count text is set even when the badge is hidden.
                    numTextView.setText(unreadCount + "");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Header layouts only move the pager; PageChangeListener then syncs currentTab,
            // backgrounds and tab selection.
            case R.id.draft_rl:
                binding.viewPager.setCurrentItem(2);
                break;
            case R.id.failed_rl:
                binding.viewPager.setCurrentItem(1);
                break;
            case R.id.sending_rl:
                binding.viewPager.setCurrentItem(0);
                break;
            case R.id.sent_rl:
                binding.viewPager.setCurrentItem(3);
                break;
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
        faxStorage = new FaxStorage(activity);
        settings = Preferences.getInstance(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated = inflater.inflate(R.layout.fragment_history, container, false);
        binding = TabScreenBinding.bind(inflated);

        // Loaded from the app assets on each view creation and shared by the title and all tab
        // labels.
        Typeface typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Bold.ttf");
        binding.titleText.setTypeface(typeface);

        // Counts must be loaded before the tab-building loop below reads them.
        loadFaxes();

        tabTitles = getResources().getStringArray(R.array.historytype);
        adapter = new FragmentTabAdapter(getChildFragmentManager(), tabTitles);

        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(currentTab);
        updateTabBackgrounds(currentTab);

        // The pager is wired before the tabs exist. PageChangeListener and TabSelectListener then
        // link selection in both directions.
        binding.viewPager.setOnPageChangeListener(new PageChangeListener(this));
        binding.sendingLayout.setOnClickListener(this);
        binding.failedLayout.setOnClickListener(this);
        binding.draftLayout.setOnClickListener(this);
        binding.sentLayout.setOnClickListener(this);

        Log.v("mtest", "aaaassa   " + binding.tabLayout.getTabCount());

        // Builds exactly four custom tabs, one per status name; only the first tab added is
        // selected.
        for (int i = 0; i < 4; i++) {
            View tabView = LayoutInflater.from(this.activity).inflate(R.layout.mytablayout, null);
            TabLayout.Tab tab = binding.tabLayout.newTab();
            tab.setCustomView(tabView);
            TextView textView = tabView.findViewById(R.id.textview);
            textView.setTypeface(typeface);
            TextView unreadTextView = tabView.findViewById(R.id.num_tv);
            RelativeLayout unreadRl = tabView.findViewById(R.id.num_rl);

            int totalCount = 0;
            if (totalCounts.get(statusNames[i]) != null)
                totalCount = totalCounts.get(statusNames[i]);
            textView.setText(tabTitles[i] + "(" + totalCount + ")");

            int unreadCount = 0;
            if (unreadCounts.get(statusNames[i]) != null)
                unreadCount = unreadCounts.get(statusNames[i]);

            if (unreadCount == 0) {
                unreadRl.setVisibility(View.INVISIBLE);
            } else {
                // A nonzero unread count on the current tab is cleared at once, both in the map
                // and in storage, as updateTabViews does.
                if (i == currentTab) {
                    unreadRl.setVisibility(View.INVISIBLE);
                    unreadCounts.put(statusNames[i], 0);
                    faxStorage.markAllFaxInfoRead(i + 1);
                } else {
                    unreadRl.setVisibility(View.VISIBLE);
                }
            }
            unreadTextView.setText(unreadCount + "");
            binding.tabLayout.addTab(tab, binding.tabLayout.getTabCount() == 0);
        }

        // The listener is attached after the tabs are added, so adding and selecting them does not
        // fire onTabSelected.
        TabSelectListener tabSelectListener = new TabSelectListener(this);

        binding.tabLayout.addOnTabSelectedListener(tabSelectListener);

        // Only tab 0 is redrawn here: the first tab was selected before the listener existed, so
        // no selection event has yet set its title colour and badge.
        if( currentTab == 0){
            updateTabViews(currentTab);
        }

        return binding.rootLayout;
    }
    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter is set on every resume and the pager is returned to currentTab; as in
        // onCreateView, only tab 0 has its tab views redrawn here.
        adapter = new FragmentTabAdapter(getChildFragmentManager(), tabTitles);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setCurrentItem(currentTab);
        if( currentTab == 0){
            updateTabViews(currentTab);
        }
    }

}
