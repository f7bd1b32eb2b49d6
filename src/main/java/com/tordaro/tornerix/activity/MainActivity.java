/*
 * Hosts the app's four tabs as fragments held in one list and keeps exactly one on screen, hiding
 * the previous fragment and adding or showing the next so each keeps its state across switches.
 * Updates come in two ways: system broadcasts caught by syncReceiver, and String events on the
 * EventBus. Both are registered in onCreate and released in onDestroy. Handlers and other screens
 * call showFaxList, openFax, sendFax and the refresh methods, which reach the fragments by fixed
 * list index. The order they are added in onCreate therefore has to match the tab numbers. Each
 * refresh is skipped while the target fragment's binding is still null.
 */
package com.tordaro.tornerix.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordaro.tornerix.R;

import app.billing.BillingManager;
import app.fax.receive.HistoryFragment;
import app.fax.receive.ReceiveFragment;
import app.fax.receive.SettingsFragment;
import app.database.FaxStorage;
import app.dialog.ImageChooserLauncher;
import app.fax.FaxRecord;
import app.fax.receive.SendFaxFragment;
import app.permission.PermissionHelper;
import app.ui.handlers.MainActivityFragmentCallback;
import app.ui.handlers.MainBackPressCallback;
import app.ui.handlers.MainCreditCheckListener;
import app.ui.handlers.MainDialogOkListener;
import app.ui.handlers.MainDialogPurchaseListener;
import app.ui.handlers.MainBottomTabListener;
import app.ui.handlers.MainNavigationListener;
import app.ui2.Preferences;
import com.tordaro.tornerix.service.SyncService;

import ui.binding.NavigationBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * The main screen: one fragment per bottom tab (0 send, 1 history, 2 receive, 3 settings).
 */
public class MainActivity extends AppCompatActivity {
    public NavigationBinding binding;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no tab has been shown yet, so the first showPage has nothing to hide.
     */
    public int currentTab = -1;
    public Preferences prefs;
    public FaxStorage faxRepository;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    public boolean creditMode;
    public BillingManager billingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        prefs = Preferences.getInstance(this);
        faxRepository = FaxStorage.getInstance(this);
        // Stamps from dateFormat come out in UTC, whatever zone the device is set to.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        billingManager = new BillingManager(this, true);
        // Purchase results go to a fragment callback bound to this activity.
        billingManager.listener = new MainActivityFragmentCallback(this);
        startService(new Intent(this, SyncService.class));
        IntentFilter filter = new IntentFilter("datachange");
        filter.addAction("faxsuccess");
        filter.addAction("faxfailed");
        // RECEIVER_NOT_EXPORTED exists from API 33 and limits delivery to this app's own
        // broadcasts; older releases only have the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(syncReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(syncReceiver, filter);
        }
        EventBus.getDefault().register(this);
        // The binding must exist before any showPage call, since showPage checks the bottom bar
        // and adds fragments into its fragment_frame.
        binding = NavigationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        SendFaxFragment sendFragment = new SendFaxFragment();
        // The launching intent may be a share, so shared files reach the send tab as its
        // arguments.
        sendFragment.setArguments(shareArguments(getIntent()));
        // Add order fixes the tab numbers (0 send, 1 history, 2 receive, 3 settings); every
        // fragments.get(n) cast in this class depends on it.
        fragments.add(sendFragment);
        fragments.add(new HistoryFragment());
        fragments.add(new ReceiveFragment());
        fragments.add(new SettingsFragment());
        binding.navigation.setOnNavigationItemSelectedListener(new MainBottomTabListener(this));
        binding.navigation.setOnNavigationItemReselectedListener(new MainNavigationListener(this));
        getOnBackPressedDispatcher().addCallback(this, new MainBackPressCallback(this, true));
        // The "whichview" extra picks the starting tab; without it the send tab opens.
        showPage(getIntent().getIntExtra("whichview", 0), 0, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations from onCreate are undone, so neither the system nor the bus keeps
        // delivering to a destroyed activity.
        unregisterReceiver(syncReceiver);
        EventBus.getDefault().unregister(this);
    }

    /** The sync's broadcasts redraw the history; "datachange" redraws the other tabs, a sent or failed fax is told in a dialog. */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("datachange".equals(intent.getAction())) {
                refreshAccountState();
                refreshSubscriptionViews();
            } else {
                showFaxResult(intent);
            }
            // The history list is redrawn after every one of the three actions, not only after
            // "datachange".
            HistoryFragment history = (HistoryFragment) fragments.get(1);
            if (history.binding != null) {
                // -1 is passed here, whereas showFaxList passes the page it wants.
                history.refresh(-1);
            }
        }
    };

    /** A failed fax offers a resend (after the credit check) and feedback; a sent one offers to rate the app. */
    public void showFaxResult(Intent intent) {
        View view = getLayoutInflater().inflate(R.layout.dialog_faxresult, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        TextView message = view.findViewById(R.id.message_tv);
        TextView action = view.findViewById(R.id.action_tv);
        TextView other = view.findViewById(R.id.other_tv);
        if ("faxfailed".equals(intent.getAction())) {
            message.setText(getString(R.string.faxfailedto, intent.getStringExtra("number"), intent.getStringExtra("error")));
            action.setText(R.string.resend);
            // The resend listener gets the fax's uuid and the dialog so it can close the dialog
            // itself.
            action.setOnClickListener(new MainCreditCheckListener(this, intent.getStringExtra("faxuuid"), dialog));
            other.setText(R.string.feedback);
            other.setOnClickListener(new MainDialogOkListener(this, dialog));
        } else {
            message.setText(getString(R.string.faxsentto, intent.getStringExtra("number")));
            action.setText(R.string.ratenow);
            action.setOnClickListener(new MainDialogPurchaseListener(this, dialog));
            other.setText(R.string.dialog_ok);
            other.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }

    /** A page edited elsewhere (filters, a signature on an image) is redrawn in the send tab's strip. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChanged(String event) {
        if ("maindatachanged".equals(event)) {
            // Only the "maindatachanged" string is relayed; any other String posted to the bus is
            // ignored here. This is the same local "refresh" broadcast that PreviewActivity sends
            // on close.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh"));
        }
    }

    /** Shows the fragment of the given tab; sub and uuid are for the tab's own page. */
    public void showPage(int tab, int sub, String uuid) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Selecting the tab already shown hides nothing and just shows it again.
        if (currentTab >= 0 && currentTab != tab) {
            transaction.hide(fragments.get(currentTab));
        }
        Fragment fragment = fragments.get(tab);
        // A fragment is added only once; afterwards it is only shown or hidden, so its view and
        // state survive switching tabs.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fragment_frame, fragment);
        }
        // commitNow applies the transaction before returning, so a fragment added just now is
        // attached before the refresh below and before callers such as openFax call into it.
        transaction.commitNow();
        if (tab == 3) {
            refreshSubscriptionViews();
        }
        currentTab = tab;
        // The bar's checked item is set here as well, so tab changes made from code, not from the
        // bar, show up in the bar.
        binding.navigation.getMenu().getItem(tab).setChecked(true);
    }

    /** Files shared to the app (ACTION_SEND / SEND_MULTIPLE) as "sharefiles" for the send tab. */
    public static Bundle shareArguments(Intent intent) {
        // A Bundle is always returned; the list stays empty for an intent that is not a share or
        // that carries no stream.
        ArrayList<String> files = new ArrayList<>();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri != null) {
                files.add(uri.toString());
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null) {
                for (Uri uri : uris) {
                    files.add(uri.toString());
                }
            }
        }
        Bundle arguments = new Bundle();
        // ArrayList is Serializable, so the list goes into the Bundle as it is.
        arguments.putSerializable("sharefiles", files);
        return arguments;
    }

    /** Contacts permission (request 3) for the send tab's contact pick; 1 and 4 open the gallery chooser. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 3 goes to the send fragment's contact listener; every other code goes to the
        // callback of a fresh ImageChooserLauncher.
        PermissionHelper.PermissionCallback callback = requestCode == 3 ? ((SendFaxFragment) fragments.get(0)).contactPickListener : new ImageChooserLauncher(this).permissionCallback;
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, callback, true);
    }

    /** The add chooser starts the document picker (request 1) on this activity; the send tab reads it. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 is passed on to the send fragment; other codes reach only super.
        if (requestCode == 1) {
            fragments.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Shows the history tab on its page sub (0 sending, 1 failed, 2 drafts, 3 sent). */
    public void showFaxList(int tab, int sub, String uuid) {
        HistoryFragment history = (HistoryFragment) fragments.get(1);
        if (history.binding != null) {
            // If the history view already exists it is redrawn on the wanted page at once;
            // otherwise the page is only stored in its currentTab.
            history.refresh(sub);
        } else {
            history.currentTab = sub;
        }
        showPage(tab, sub, uuid);
    }

    /** Opens a saved fax (draft or failed) in the send tab to edit and send it again. */
    public void openFax(int tab, int sub, String uuid) {
        // The tab switch comes first so the send fragment is attached (see commitNow) before
        // loadFax; an unknown uuid only switches tabs.
        showPage(tab, sub, uuid);
        FaxRecord fax = faxRepository.getFaxInfoByUuid(uuid);
        if (fax != null) {
            ((SendFaxFragment) fragments.get(0)).loadFax(fax);
        }
    }

    /** Redraws the receive tab's number panel from the user row, and its list of received faxes. */
    public void refreshAccountState() {
        ReceiveFragment receive = (ReceiveFragment) fragments.get(2);
        if (receive.binding != null) {
            receive.refreshNumber(true);
        }
    }

    /** Redraws the settings tab's account and subscription rows. */
    public void refreshSubscriptionViews() {
        SettingsFragment settings = (SettingsFragment) fragments.get(3);
        if (settings.binding != null) {
            settings.updateAccountViews();
        }
    }

    /** Opens the fax in the send tab and sends it again. */
    public void sendFax(FaxRecord fax) {
        // Loads the fax into the send tab, then starts sending with the current user's row, looked
        // up by the user id in Preferences.
        openDraft(fax);
        ((SendFaxFragment) fragments.get(0)).startSend(faxRepository.getUserByUserId(prefs.getUserId()));
    }

    public void openDraft(FaxRecord fax) {
        // Tab 0 is the send tab; openFax passes 1 as the sub page.
        openFax(0, 1, fax.uuid);
    }

    public void startPurchase(int source, int skuIndex, String userId) {
        billingManager.launchPurchaseFlow(source, skuIndex, userId);
    }
}
