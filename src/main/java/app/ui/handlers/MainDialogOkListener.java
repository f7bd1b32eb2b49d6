/*
 * OK button of a main-screen dialog: closes the dialog first, then asks the shared utility to
 * start a feedback email from the main activity.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import tornerix.util.TorneRixUtils;

import com.tordaro.tornerix.activity.MainActivity;

public class MainDialogOkListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public MainDialogOkListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        TorneRixUtils.sendFeedbackEmail(activity);
    }
}
