/*
 * Shows a dialog saying the subscription has expired and that sending costs the given number of
 * credits. Pressing Send calls the callback's onConfirm, then dismisses the dialog if the activity
 * is still alive.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tordaro.tornerix.R;

public class SubscriptionExpiredDialog {

    public Activity activity;
    public android.app.AlertDialog dialog;

    public SubscriptionExpiredDialog(Activity activity) {
        this.activity = activity;
    }

    public void showExpired(int credits, final SubscriptionCallback callback) {
        dialog = new android.app.AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.subscriptionexpired))
                .setMessage(activity.getResources().getString(R.string.costcredit).replace("XX", credits + ""))
                .setPositiveButton(activity.getResources().getString(R.string.send), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback makes Send only dismiss the dialog.
                        if (callback != null) {
                            callback.onConfirm();
                        }

                        // onConfirm runs before the lifecycle check, so it fires even when the
                        // dismiss is skipped.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * Implemented by the caller to act when the user confirms sending.
     */
    public interface SubscriptionCallback {
        public void onConfirm();
    }
}
