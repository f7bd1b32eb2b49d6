/*
 * Handles a long press on a signature item by opening a dialog with no title. A tap on the
 * dialog's delete row is handled by a SignatureDeleteClickListener that holds the callback, the
 * dialog and the bind-time position. Nothing is shown while the adapter has no listener.
 */
package app.fax.listener;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.tordaro.tornerix.R;

import app.ui.handlers.SignatureDeleteClickListener;
import app.ui.handlers.SignatureMergeCallback;

public class MergeItemLongClickListener implements View.OnLongClickListener {
    public final SignatureAdapter adapter;
    public final SignatureAdapter.SignatureHolder holder;
    public final int position ;

    public MergeItemLongClickListener(SignatureAdapter adapter, SignatureAdapter.SignatureHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            SignatureMergeCallback callback = (SignatureMergeCallback) adapter.listener;
            View dialogView = LayoutInflater.from(callback.activity).inflate(R.layout.dialog_longclick, null);
            AlertDialog dialog = new AlertDialog.Builder(callback.activity).create();
            // The window feature is requested before setView and show, because Android requires
            // window features to be requested before the dialog's content is created.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setView(dialogView);
            dialog.show();
            ((RelativeLayout) dialogView.findViewById(R.id.delete_rl)).setOnClickListener(new SignatureDeleteClickListener(callback, dialog, position));
        }
        // Returns true whether or not a listener is set, so the long press is always consumed and
        // no ordinary click follows it.
        return true;
    }
}
