package app.fax.receive;

import android.accounts.AccountManager;
import android.content.Intent;
import android.view.View;

public class ChooseAccountListener implements View.OnClickListener {
    public final SendFaxFragment activity;

    public ChooseAccountListener(SendFaxFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.settings.getUserId().equals("")) {
            Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
            activity.startActivityForResult(intent, 7);
        } else {
            SendFaxFragment.saveDraft(activity);
        }
    }
}
