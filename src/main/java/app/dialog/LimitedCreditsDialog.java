/*
 * Shows plain alert dialogs about a limit, each with a title, a message and one OK button. The
 * three show methods differ only in their message: two fixed strings, and one with a count put in
 * place of "XX". Each call replaces the dialog field. Showing and dismissing are both skipped
 * while the activity is finishing or destroyed.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tordaro.tornerix.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui2.Preferences;

public class LimitedCreditsDialog {

    public Activity activity;
    public AlertDialog dialog;

    public LimitedCreditsDialog(Activity activity) {
        this.activity = activity;
        // Neither returned instance is kept.
        Preferences.getInstance(activity);
        FirebaseAnalytics.getInstance(activity);
    }

    public void showLimitedContext1() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.limited))
                .setMessage(activity.getResources().getString(R.string.limitedcontext1))
                .setPositiveButton(activity.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing against a finishing or destroyed activity is skipped; the
                        // same guard appears in all three dialogs.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
        // The dialog is built either way but only shown while the activity is alive.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    public void showLimited() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.limited))
                .setMessage(activity.getResources().getString(R.string.limitedcontext))
                .setPositiveButton(activity.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
     * Every "XX" in the message becomes the count; with count 3 the text reads "3" where the
     * placeholder was.
     */
    public void showLimitedWithCount(int count) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.limited))
                .setMessage(activity.getResources().getString(R.string.limitedcontext2).replace("XX", count + ""))
                .setPositiveButton(activity.getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
}
