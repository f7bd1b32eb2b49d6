/*
 * Holds a tabbed screen's title, tab layout, view pager and four layouts named sent, failed, draft
 * and sending. bind finds each view by id inside a given root and passes them to the constructor,
 * which keeps eight of the ten.
 */
package ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class TabScreenBinding {
    public final RelativeLayout rootLayout;
    public final RelativeLayout draftLayout;
    public final RelativeLayout failedLayout;
    public final RelativeLayout sendingLayout;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final RelativeLayout sentLayout;
    public final TextView titleText;

    /**
     * The toolbar is passed in but there is no field for it.
     */
    public TabScreenBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            RelativeLayout sentLayout, RelativeLayout failedLayout,
            RelativeLayout draftLayout, RelativeLayout sendingLayout, TabLayout tabLayout,
            TextView titleText, Toolbar toolbar, ViewPager viewPager) {
        // appbarHome is not stored either. The four layouts arrive in the order sent, failed,
        // draft, sending, which differs from the field order.
        this.rootLayout = rootLayout;
        this.draftLayout = draftLayout;
        this.failedLayout = failedLayout;
        this.sendingLayout = sendingLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.sentLayout = sentLayout;
        this.titleText = titleText;
    }

    public static TabScreenBinding bind(android.view.View view) {
        // Casts the view to RelativeLayout. sent_rl, failed_rl, draft_rl and sending_rl fill the
        // layout slots in that order, and appbar and toolbar are looked up only to fill their
        // slots. An id absent from the view gives a null field.
        return new TabScreenBinding((RelativeLayout) view, view.findViewById(com.tordaro.tornerix.R.id.appbar),
                view.findViewById(com.tordaro.tornerix.R.id.sent_rl), view.findViewById(com.tordaro.tornerix.R.id.failed_rl),
                view.findViewById(com.tordaro.tornerix.R.id.draft_rl), view.findViewById(com.tordaro.tornerix.R.id.sending_rl),
                view.findViewById(com.tordaro.tornerix.R.id.tablayout), view.findViewById(com.tordaro.tornerix.R.id.title_tv),
                view.findViewById(com.tordaro.tornerix.R.id.toolbar), view.findViewById(com.tordaro.tornerix.R.id.viewpager));
    }
}
