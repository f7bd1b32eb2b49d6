/*
 * Dialog click listener that ignores every click; its constructor argument is not kept.
 */
package app.ui2;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {

    public NoOpClickListener(ProgressDialogs progressDialogs) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
