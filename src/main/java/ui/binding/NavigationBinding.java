package ui.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class NavigationBinding {
    public final RelativeLayout rootLayout;
    public final FrameLayout fragmentFrame;
    public final FrameLayout overlapLayout;
    public final BottomNavigationView navigation;

    /**
     * fragmentFrame holds backgroundLayout, navigation holds itemLayout and overlapLayout holds
     * containerLayout.
     */
    public NavigationBinding(RelativeLayout rootLayout, FrameLayout backgroundLayout,
            BottomNavigationView itemLayout, LinearLayout progressLayout,
            FrameLayout containerLayout) {
        this.rootLayout = rootLayout;
        this.fragmentFrame = backgroundLayout;
        this.navigation = itemLayout;
        this.overlapLayout = containerLayout;
    }
}
