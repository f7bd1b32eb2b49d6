/*
 * Handles the back gesture on the main screen. If the current tab holds SendFaxFragment with a
 * recipient name and a cover or pages, a dialog offers to save a draft. Its buttons go to
 * DialogFinishListener and DialogConfirmListener. Otherwise the activity finishes.
 */
package app.ui.handlers;

import android.app.AlertDialog;

import androidx.fragment.app.Fragment;

import androidx.activity.OnBackPressedCallback;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.MainActivity;

import app.fax.receive.DialogConfirmListener;
import app.fax.receive.DialogFinishListener;
import app.fax.receive.SendFaxFragment;
import app.fax.FaxRecord;

public class MainBackPressCallback extends OnBackPressedCallback {
    public final MainActivity activity;
    public MainBackPressCallback(MainActivity activity, boolean enabled) {
        super(enabled);
        this.activity = activity;
    }
    @Override
    public void handleOnBackPressed() {
        Fragment fragment = activity.fragments.get(activity.currentTab);
        if (fragment instanceof SendFaxFragment) {
            SendFaxFragment sendFax = (SendFaxFragment)fragment;
            // Offer to save a draft only when there is unsaved content
            boolean shouldAsk = !sendFax.binding.nameEdit.getText().toString().equals("") && sendFax.pageAdapter != null && (sendFax.pageAdapter.coverBitmap != null || sendFax.pages.size() != 0);
            // When a draft is being edited, there is nothing to ask if no stored draft exists. The
            // same holds if the stored name, number and area code all match the current inputs and
            // no clear was requested. The && binds tighter than the ||.
            if (sendFax.editingDraft && shouldAsk) {
                FaxRecord draft = sendFax.draftJob;
                // The dial code is compared as text, so a code of 44 must match the stored string
                // "44".
                if (draft == null || draft.toName.equals(sendFax.binding.nameEdit.getText().toString()) && sendFax.draftJob.toNumber.equals(sendFax.binding.phoneNumberInput.getText().toString()) && sendFax.draftJob.areaCode.equals("" + sendFax.dialCodes[sendFax.countryIndex]) && !sendFax.draftClearRequested) {
                    shouldAsk = false;
                }
            }
            // An empty user id suppresses the prompt, whatever the content.
            if (sendFax.settings.getUserId().equals("")) {
                shouldAsk = false;
            }
            if (shouldAsk) {
                new AlertDialog.Builder(sendFax.activity).setTitle(sendFax.getResources().getString(R.string.saveasdraft)).setMessage(sendFax.getResources().getString(R.string.saveasdrafttip)).setNegativeButton(sendFax.getResources().getString(R.string.saveno), new DialogFinishListener(sendFax)).setPositiveButton(sendFax.getResources().getString(R.string.saveyes), new DialogConfirmListener(sendFax)).create().show();
            } else {
                sendFax.activity.finish();
            }
        } else {
            activity.finish();
        }
    }
}
