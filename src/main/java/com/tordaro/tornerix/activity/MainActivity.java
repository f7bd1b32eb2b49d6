package com.tordaro.tornerix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tordaro.tornerix.R;

import app.ui.handlers.MainBottomTabListener;
import app.ui.handlers.MainNavigationListener;
import app.ui2.Preferences;
import ui.binding.NavigationBinding;

import java.util.ArrayList;

/**
 * The main screen: one fragment per bottom tab (0 send, 1 history, 2 receive, 3 settings).
 */
public class MainActivity extends AppCompatActivity {
    public NavigationBinding binding;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public int currentTab = -1;
    public Preferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        prefs = Preferences.getInstance(this);
        binding = NavigationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        for (int i = 0; i < 4; i++) {
            fragments.add(new Fragment());
        }
        binding.navigation.setOnNavigationItemSelectedListener(new MainBottomTabListener(this));
        binding.navigation.setOnNavigationItemReselectedListener(new MainNavigationListener(this));
        showPage(0, 0, null);
    }

    /** Shows the fragment of the given tab; sub and uuid are for the tab's own page. */
    public void showPage(int tab, int sub, String uuid) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && currentTab != tab) {
            transaction.hide(fragments.get(currentTab));
        }
        Fragment fragment = fragments.get(tab);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_frame, fragment);
        }
        transaction.commitNow();
        currentTab = tab;
        binding.navigation.getMenu().getItem(tab).setChecked(true);
    }

    public void showFaxList(int tab, int sub, String uuid) {
        showPage(tab, sub, uuid);
    }

    public void openFax(int tab, int sub, String uuid) {
        showPage(tab, sub, uuid);
    }

    public void refreshAccountState() {
    }

    public void refreshSubscriptionViews() {
    }
}
