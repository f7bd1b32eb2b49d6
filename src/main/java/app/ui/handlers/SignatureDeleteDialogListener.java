/*
 * Confirm button that deletes one saved signature. It removes the file if present, drops the entry
 * from the activity's list and refreshes the adapter, then keeps the selection pointing at the
 * same signature or updates the touch view.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.tordaro.tornerix.activity.Signature_MergeActivity;

import java.io.File;

public class SignatureDeleteDialogListener implements DialogInterface.OnClickListener {
    public final Signature_MergeActivity activity;
    public final int position;

    public SignatureDeleteDialogListener(Signature_MergeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // position must still be a valid index into signatures; the entry is read before it is
        // removed, so its path is still available.
        File deleteFile = new File(activity.signatures.get(position).path);
        if (deleteFile.exists()) {
            deleteFile.delete();
        }
        activity.signatures.remove(position);
        if (activity.signatureAdapter!=null){
            // The adapter is given the same list object that was just shortened, then told that
            // its data changed.
            activity.signatureAdapter.items = activity.signatures;
            activity.signatureAdapter.notifyDataSetChanged();
        }
        // Only deleting the selected signature changes the touch view: cleared if none remain, else
        // the first is shown. Deleting one before it moves the selected index down with its signature.
        if (activity.selectedIndex > position) {
            activity.selectedIndex--;
        } else if (activity.selectedIndex == position) {
            if (activity.signatures.size() == 0) {
                activity.binding.touchView.invalidate();
                // Both the image and the background are set to null, so the deleted signature no
                // longer stays drawn.
                activity.binding.touchView.setImageBitmap(null, activity.handler, false);
                activity.binding.touchView.setBackgroundBitmap(null, false);
            } else {
                activity.showSignature(0);
            }
        }
    }
}
