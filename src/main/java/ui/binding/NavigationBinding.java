/*
 * Inflates the activity_main layout and holds its fragment frame, overlap layout and bottom
 * navigation. inflate passes the new root to bind, which finds these views by id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tordaro.tornerix.R;

public final class NavigationBinding {
    public final RelativeLayout rootLayout;
    public final FrameLayout fragmentFrame;
    public final FrameLayout overlapLayout;
    public final BottomNavigationView navigation;

    /**
     * progressLayout is accepted by position but not stored.
     */
    public NavigationBinding(RelativeLayout rootLayout, FrameLayout fragmentFrame,
            BottomNavigationView navigation, LinearLayout progressLayout,
            FrameLayout overlapLayout) {
        this.rootLayout = rootLayout;
        this.fragmentFrame = fragmentFrame;
        this.navigation = navigation;
        this.overlapLayout = overlapLayout;
    }

    /**
     * The layout is inflated with no parent, so the root comes back unattached.
     */
    public static NavigationBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static NavigationBinding bind(View root) {
        // The cast needs a RelativeLayout root. progress_layout is looked up even though the
        // constructor drops it.
        return new NavigationBinding((RelativeLayout) root, root.findViewById(R.id.fragment_frame),
                root.findViewById(R.id.navigation), root.findViewById(R.id.progress_layout),
                root.findViewById(R.id.overlap_layout));
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
