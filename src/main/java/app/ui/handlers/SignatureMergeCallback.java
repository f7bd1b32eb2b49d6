/*
 * Adapter listener that only holds the merge activity, which delete click handlers reach through
 * its activity field.
 */
package app.ui.handlers;

import com.tordaro.tornerix.activity.Signature_MergeActivity;

import app.fax.listener.SignatureAdapter;

public class SignatureMergeCallback implements SignatureAdapter.SignatureListener {

    public final Signature_MergeActivity activity;

    public SignatureMergeCallback(Signature_MergeActivity activity) {
        this.activity = activity;
    }

}
