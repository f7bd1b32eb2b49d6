/*
 * Builds blocking wait dialogs in code, with no layout file: a spinner beside the message, which
 * neither back nor an outside tap can close. An instance only carries a context, and the dialog
 * builders are static.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wait dialogs of the page screens, and the context their dialog buttons' listeners share.
 */
public class ProgressDialogs {
    /** The page editor that a delete confirmation reports back to. */
    public interface ImageActivityHost {
    }

    /** The signature screen that the pen popups report back to. */
    public interface SignatureActivityHost {
    }

    public final android.content.Context context;

    public ProgressDialogs(android.content.Context context) {
        this.context = context;
    }

    /** A spinner with the message; it cannot be cancelled, its owner dismisses it. */
    public static Dialog createProgressDialog(Activity activity, String message) {
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // This is 16 dp in pixels: at density 2.0 the padding is 32 px on each side, and the text
        // sits the same distance from the spinner.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Returns the same dialog as createProgressDialog; the caller must show it and later dismiss
     * it.
     */
    public static Dialog createDialog(Activity activity, String message) {
        return createProgressDialog(activity, message);
    }
}
