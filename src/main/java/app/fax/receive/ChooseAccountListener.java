/*
 * Handles the send-screen account button: with no stored user id it opens the system account
 * picker limited to Google accounts, whose result returns to the fragment under request code 7;
 * otherwise it saves the draft directly.
 */
package app.fax.receive;

import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;

public class ChooseAccountListener implements View.OnClickListener {
    public final SendFaxFragment fragment;

    public ChooseAccountListener(SendFaxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.settings.getUserId().equals("")) {
            Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
            fragment.startActivityForResult(intent, 7);
        } else {
            SendFaxFragment.saveDraft(fragment);
        }
    }
}
