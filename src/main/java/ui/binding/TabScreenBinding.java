package ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class TabScreenBinding {
    public final RelativeLayout rootLayout;
    public final RelativeLayout topLayout;
    public final RelativeLayout middleLayout;
    public final RelativeLayout bottomLayout;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final RelativeLayout tabContainer;
    public final TextView titleText;

    /**
     * The names shift here. topLayout is the content argument, middleLayout is the argument named
     * bottomLayout, and the bottomLayout field is upgradeLayout. tabContainer is breachContainer
     * and viewPager is upgradeContainer. The toolbar is passed in but there is no field for it.
     */
    public TabScreenBinding(RelativeLayout rootLayout, AppBarLayout appbarHome,
            RelativeLayout breachContainer, RelativeLayout bottomLayout,
            RelativeLayout content, RelativeLayout upgradeLayout, TabLayout tabs,
            TextView rankText, Toolbar toolbar, ViewPager upgradeContainer) {
        this.rootLayout = rootLayout;
        this.topLayout = content;
        this.middleLayout = bottomLayout;
        this.bottomLayout = upgradeLayout;
        this.tabLayout = tabs;
        this.viewPager = upgradeContainer;
        this.tabContainer = breachContainer;
        this.titleText = rankText;
    }

    public static TabScreenBinding bind(android.view.View view) {
        return new TabScreenBinding((RelativeLayout) view, view.findViewById(com.tordaro.tornerix.R.id.appbar),
                view.findViewById(com.tordaro.tornerix.R.id.sent_rl), view.findViewById(com.tordaro.tornerix.R.id.failed_rl),
                view.findViewById(com.tordaro.tornerix.R.id.draft_rl), view.findViewById(com.tordaro.tornerix.R.id.sending_rl),
                view.findViewById(com.tordaro.tornerix.R.id.tablayout), view.findViewById(com.tordaro.tornerix.R.id.title_tv),
                view.findViewById(com.tordaro.tornerix.R.id.toolbar), view.findViewById(com.tordaro.tornerix.R.id.viewpager));
    }
}
