/*
 * Color selection listener that stores the signature host and the popup window it was given; the
 * ProgressDialogs argument is not kept.
 */
package app.ui2;

import android.widget.PopupWindow;

import app.fax.listener.ColorAdapter;

public class PopupCallback implements ColorAdapter.ColorSelectListener {
    public final ProgressDialogs.SignatureActivityHost host;
    public final PopupWindow popupWindow;

    public PopupCallback(ProgressDialogs progressDialogs, ProgressDialogs.SignatureActivityHost host, PopupWindow popupWindow) {
        this.host = host;
        this.popupWindow = popupWindow;
    }
}
