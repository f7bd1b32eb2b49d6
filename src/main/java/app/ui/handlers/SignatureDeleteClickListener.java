/*
 * Handles a click on a signature's delete action. It closes the dialog it came from, then opens a
 * confirmation whose delete button removes the signature at position and whose cancel button only
 * closes it. The strings come from the activity's resources, and the activity is reached through
 * the owning callback.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.Signature_MergeActivity;

public class SignatureDeleteClickListener implements View.OnClickListener {

    public final SignatureMergeCallback owner;
    public final AlertDialog dialog;
    public final int position;

    public SignatureDeleteClickListener(SignatureMergeCallback owner,
                                        AlertDialog dialog, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        Signature_MergeActivity activity = owner.activity;
        String message = activity.getResources().getString(R.string.deletesignature);
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(activity.getResources().getString(R.string.action_delete), new SignatureDeleteDialogListener(activity, position))
                .setNegativeButton(activity.getResources().getString(R.string.dialog_cancel), new SignatureCancelDialogListener(activity)).create().show();
    }
}
