package app.fax.receive;

import tornerix.util.TorneRixUtils;

import app.fax.listener.SettingAdapter;

public class PrivacyClickListener implements SettingAdapter.SettingClickListener {
    public final SettingsFragment owner;

    public PrivacyClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int index) {

        // Index 0 opens the privacy page, index 1 writes the feedback e-mail, and any other index is ignored.
        switch (index) {
            case 0:
                owner.goPrivacy();
                break;
            case 1:
                TorneRixUtils.sendFeedbackEmail(owner.activity);
                break;
            default:
                break;
        }
    }

}
