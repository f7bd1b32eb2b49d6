package app.fax.receive;

import android.content.DialogInterface;

public class DialogFinishListener implements DialogInterface.OnClickListener {
    public final SendFaxFragment activity;

    public DialogFinishListener(SendFaxFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.activity.finish();
    }
}
