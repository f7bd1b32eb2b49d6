package app.fax.receive;

import android.content.DialogInterface;

public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final SendFaxFragment activity;

    public DialogConfirmListener(SendFaxFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        SendFaxFragment.saveDraft(activity);
    }
}
