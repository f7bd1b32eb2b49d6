package app.ui.handlers;

import com.tordaro.tornerix.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Stores the activity but overrides no methods in this class.
 */
public class MainBottomTabListener  implements BottomNavigationView.b_2{
    public final MainActivity activity;

    public MainBottomTabListener(MainActivity activity) {
        this.activity = activity;
    }
}
