/*
 * Dialog button that only cancels the dialog it belongs to; the activity argument is not stored,
 * so no state is touched.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.tordaro.tornerix.activity.Signature_MergeActivity;

public class SignatureCancelDialogListener implements DialogInterface.OnClickListener {
    public SignatureCancelDialogListener(Signature_MergeActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
