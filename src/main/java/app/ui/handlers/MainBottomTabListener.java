/*
 * Passes each bottom navigation tap to the main activity, which uses the menu item's order value
 * as the page to show.
 */
package app.ui.handlers;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.tordaro.tornerix.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Switches the main screen to the tab whose bottom item was selected.
 */
public class MainBottomTabListener  implements BottomNavigationView.OnNavigationItemSelectedListener{
    public final MainActivity activity;

    public MainBottomTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The item's order, not its id, picks the page, so the menu order values must match the
        // activity's pages. Returning true marks the tapped item as selected.
        activity.showPage(item.getOrder(), 0, null);
        return true;
    }
}
