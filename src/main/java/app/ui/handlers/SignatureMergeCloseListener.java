/*
 * Click handler that closes the signature merge screen by finishing its activity; this handler
 * sets no result.
 */
package app.ui.handlers;

import android.view.View;

import com.tordaro.tornerix.activity.Signature_MergeActivity;

public class SignatureMergeCloseListener implements View.OnClickListener {

    public final Signature_MergeActivity activity;

    public SignatureMergeCloseListener(Signature_MergeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
