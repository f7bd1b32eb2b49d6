/*
 * Handles clicks for a prompt that offers another app. Cancel dismisses the prompt and logs an
 * event. Download opens the app's store page, dismisses, logs, and hides the scanner menu item.
 * The dialog is not built here: alertDialog, showTimes and menuCallback are public fields that the
 * caller must set before clicks arrive.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordaro.tornerix.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.fax.receive.ScannerMenuHolder;
import app.ui2.Preferences;
import app.util.AppHelpers;

import java.util.List;

public class ScannerDownloadDialog implements View.OnClickListener {

    public Activity activity;
    public Preferences prefs;
    public FirebaseAnalytics analytics;
    public AlertDialog alertDialog;
    /**
     * Appended to the logged keys, so a third showing logs "showscannercancel3" or
     * "showscannerdownload3".
     */
    public int showTimes;

    public RelativeLayout cancelLayout;
    public RelativeLayout downloadLayout;
    public MenuCallback menuCallback;

    public ScannerDownloadDialog(Activity activity) {
        this.activity = activity;
        this.prefs = Preferences.getInstance(activity);
        this.analytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_rl:
                // Checks both null and showing, so a click after dismissal does nothing harmful.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("key", AppHelpers.newBuilderFrom("showscannercancel").append(showTimes).toString());
                analytics.logEvent("actions", bundle);
                break;
            case R.id.download_rl:
                // Stores 3 through setShowFaxTimes before leaving for the store.
                prefs.setShowFaxTimes(3);
                PackageManager packageManager = activity.getPackageManager();
                // Looks for the Play Store package among installed apps; if it is found, the store
                // link is opened in that app directly.
                List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
                ApplicationInfo market = null;
                int size = packages.size();
                for (int i = 0; i < size; ++i) {
                    if (packages.get(i).packageName.equals("com.android.vending")) {
                        market = packages.get(i);
                    }
                }
                if (market != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.example.partnerapp&hl=en"));
                    intent.setPackage(market.packageName);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.partnerapp"));
                    activity.startActivity(intent);
                }
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("key", AppHelpers.newBuilderFrom("showscannerdownload").append(showTimes).toString());
                analytics.logEvent("actions", bundle1);
                if (menuCallback != null) {
                    // menuCallback must be a ScannerMenuHolder, or this cast throws; the chain
                    // reaches the fragment's toolbar and hides the scanner item after a download
                    // tap.
                    MenuItem item = ((ScannerMenuHolder) this.menuCallback).owner.fragment.binding.toolbar.getMenu().findItem(R.id.menu_scanner);
                    if (item != null) {
                        item.setVisible(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Has no methods; it only types the menuCallback field.
     */
    public interface MenuCallback {

    }

}
