package app.fax.receive;

import tornerix.util.a_2;

import app.fax.listener.SettingAdapter;

public class PrivacyClickListener implements SettingAdapter.SettingClickListener {
    public final SettingsFragment owner;

    public PrivacyClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int index) {

        // Index 0 opens the privacy page, index 1 calls a_2.j, and any other index is ignored.
        switch (index) {
            case 0:
                owner.goPrivacy();
                break;
            case 1:
                a_2.j(owner.activity);
                break;
            default:
                break;
        }
    }

}
