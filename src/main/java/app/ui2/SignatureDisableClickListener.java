/*
 * Popup option click listener that calls onPopupOptionSelected(false) on the signature drawing
 * activity, then dismisses the popup if it is still showing.
 */
package app.ui2;

import android.view.View;
import android.widget.PopupWindow;

import com.tordaro.tornerix.activity.Signature_DrawActivity;

public class SignatureDisableClickListener implements View.OnClickListener {
    public final ProgressDialogs.SignatureActivityHost host;
    public final PopupWindow popupWindow;

    public SignatureDisableClickListener(ProgressDialogs progressDialogs, ProgressDialogs.SignatureActivityHost host, PopupWindow popupWindow) {
        this.host = host;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        // The host is cast to Signature_DrawActivity, so any other host type throws
        // ClassCastException.
        if (host != null) {
            ((Signature_DrawActivity) host).onPopupOptionSelected(false);
        }
        // Both checks let a missing or already dismissed popup pass without a call to dismiss.
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }
}
