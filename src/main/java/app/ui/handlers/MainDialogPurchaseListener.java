/*
 * Dialog button that closes the dialog, stores 10 as the success count in the preferences, and
 * then calls the shared utility that opens the app's store page.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import tornerix.util.TorneRixUtils;

import com.tordaro.tornerix.activity.MainActivity;

public class MainDialogPurchaseListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public MainDialogPurchaseListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.prefs.setSuccessTimes(10);
        TorneRixUtils.openAppStore(activity);
    }
}
