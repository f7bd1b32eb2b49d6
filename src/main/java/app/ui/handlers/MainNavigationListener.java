/*
 * Reselect listener for the bottom navigation that does nothing, so tapping the current tab again
 * triggers no page change; the activity argument is ignored.
 */
package app.ui.handlers;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.tordaro.tornerix.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainNavigationListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    public MainNavigationListener(MainActivity mainActivity) {
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
    }
}
