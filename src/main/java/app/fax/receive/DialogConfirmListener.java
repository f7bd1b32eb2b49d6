/*
 * Dialog button handler that cancels the dialog first, then saves the fragment's draft through the
 * static SendFaxFragment.saveDraft.
 */
package app.fax.receive;

import android.content.DialogInterface;

public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final SendFaxFragment fragment;

    public DialogConfirmListener(SendFaxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        SendFaxFragment.saveDraft(fragment);
    }
}
