/*
 * Dialog button handler that ignores which button was pressed and finishes the host activity held
 * by the send fragment.
 */
package app.fax.receive;

import android.content.DialogInterface;

public class DialogFinishListener implements DialogInterface.OnClickListener {
    public final SendFaxFragment fragment;

    public DialogFinishListener(SendFaxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.activity.finish();
    }
}
