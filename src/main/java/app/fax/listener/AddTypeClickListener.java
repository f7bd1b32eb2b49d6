/*
 * Handles a click on one add-document row: it dismisses the holding dialog, starts the action
 * chosen by typeIndex and logs an analytics event. Nothing happens unless the adapter's listener
 * is set, and that listener must be a DialogHolder because it is cast without a check. Index 0
 * starts a multi-page scan, 1 requests a permission through PermissionHelper, 2 opens the system
 * file picker and 3 shows an information dialog. Indices 0 to 3 each store a "setkey" value in the
 * bundle, and any other index logs an empty bundle.
 */
package app.fax.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.tordaro.tornerix.R;
import com.geniusscansdk.scanflow.ScanConfiguration;
import com.geniusscansdk.scanflow.ScanFlow;

import app.dialog.DialogHolder;
import app.dialog.ImageChooserLauncher;
import app.permission.PermissionHelper;

public class AddTypeClickListener implements View.OnClickListener {
    public final AddDocTypeAdapter adapter;
    public final int typeIndex;
    public AddTypeClickListener(AddDocTypeAdapter adapter, int typeIndex) {
        this.adapter = adapter;
        this.typeIndex = typeIndex;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the click happens, not when the row was bound.
        AddDocTypeAdapter.AddTypeListener listener = adapter.listener;
        if (listener != null) {
            DialogHolder dialogHolder = (DialogHolder) listener;
            Dialog dialog = dialogHolder.dialog;
            if (dialog != null) {
                // The dialog is closed before any action starts, and a null dialog is skipped.
                dialog.dismiss();
            }
            Bundle bundle = new Bundle();
            if (typeIndex != 0) {
                if (typeIndex != 1) {
                    if (typeIndex != 2) {
                        if (typeIndex == 3) {
                            bundle.putString("setkey", "otherapp");
                            // Index 3 only shows an OK/Cancel dialog whose buttons have no
                            // handlers, so either button just closes it.
                            new AlertDialog.Builder(dialogHolder.launcher.activity)
                                    .setTitle(dialogHolder.launcher.activity.getResources().getString(R.string.otherapptitle))
                                    .setMessage(dialogHolder.launcher.activity.getResources().getString(R.string.otherappcontent))
                                    .setNegativeButton(dialogHolder.launcher.activity.getResources().getString(R.string.cancel), null)
                                    .setPositiveButton(dialogHolder.launcher.activity.getResources().getString(R.string.ok), null).create()
                                    .show();
                        }
                    } else {
                        bundle.putString("setkey", "localfile");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // The wildcard type combined with EXTRA_MIME_TYPES limits the picker to
                        // PDF, images, plain text and HTML, and EXTRA_ALLOW_MULTIPLE lets the user
                        // pick several files.
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_MIME_TYPES,
                                new String[]{"application/pdf", "image/*", "text/plain", "text/html"});
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        // The result returns to the activity's onActivityResult with request code
                        // 1, and CATEGORY_OPENABLE limits the results to content that can be
                        // opened as a stream.
                        dialogHolder.launcher.activity.startActivityForResult(intent.addCategory(Intent.CATEGORY_OPENABLE), 1);
                    }
                } else {
                    bundle.putString("setkey", "gallery");
                    // Request code 4 is used from API 33 on, 1 before
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        ImageChooserLauncher launcher = dialogHolder.launcher;
                        PermissionHelper.requestPermissionAt(launcher.activity, 4, launcher.permissionCallback);
                    } else {
                        ImageChooserLauncher launcher = dialogHolder.launcher;
                        PermissionHelper.requestPermissionAt(launcher.activity, 1, launcher.permissionCallback);
                    }
                }
            } else {
                bundle.putString("setkey", "takephoto");
                ImageChooserLauncher launcher = dialogHolder.launcher;
                // The scan is multi-page with JPEG quality 90, and its highlight color comes from
                // resources.
                ScanConfiguration configuration = new ScanConfiguration();
                configuration.highlightColor = launcher.activity.getResources().getColor(R.color.selectcolor);
                configuration.multiPage = true;
                configuration.jpegQuality = 90;
                configuration.isretake = false;
                ScanFlow.scanWithConfiguration(launcher.activity, configuration);
            }
            // This runs after every branch, so the event is logged even when the action only opens
            // a dialog or a permission prompt.
            dialogHolder.launcher.analytics.logEvent("FileAddType", bundle);
        }
    }
}
