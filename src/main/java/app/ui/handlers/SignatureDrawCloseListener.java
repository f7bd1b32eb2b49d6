/*
 * Click handler that closes the signature drawing screen by finishing its activity; this handler
 * sets no result.
 */
package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.Signature_DrawActivity;

public class SignatureDrawCloseListener implements View.OnClickListener {

    public final Signature_DrawActivity activity;

    public SignatureDrawCloseListener(Signature_DrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
