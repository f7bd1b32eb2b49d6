/*
 * Handles a tap on a signature item. When the adapter has a listener, it casts it to
 * SignatureMergeCallback and takes that callback's activity. It then stores the bind-time position
 * as the activity's selected index and asks it to show that signature.
 */
package app.fax.listener;

import android.view.View;

import com.tordaro.tornerix.activity.Signature_MergeActivity;

import app.ui.handlers.SignatureMergeCallback;

public class MergeItemClickListener implements View.OnClickListener {
    public final SignatureAdapter adapter;
    public final SignatureAdapter.SignatureHolder holder;
    public final int position ;

    public MergeItemClickListener(SignatureAdapter adapter, SignatureAdapter.SignatureHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // This throws ClassCastException if the listener is not a SignatureMergeCallback.
            Signature_MergeActivity activity = ((SignatureMergeCallback) adapter.listener).activity;
            // The index is stored before showSignature is called with the same position.
            activity.selectedIndex = position;
            activity.showSignature(position);
        }
    }

}
