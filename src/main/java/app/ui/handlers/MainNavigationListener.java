package app.ui.handlers;

import com.tordaro.tornerix.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Keeps no state; the passed activity is not stored.
 */
public class MainNavigationListener implements BottomNavigationView.a_2 {
    public MainNavigationListener(MainActivity mainActivity) {
    }
}
