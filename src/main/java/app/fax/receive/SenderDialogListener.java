/*
 * Saves the sender name, e-mail and phone typed into the sender dialog to preferences when its
 * positive button is pressed. SettingsClickListener builds that dialog and prefills it from the
 * same settings.
 */
package app.fax.receive;

import android.content.DialogInterface;

import app.util.AppHelpers;
import ui.binding.SenderDialogBinding;

public class SenderDialogListener implements DialogInterface.OnClickListener {
    public final SettingsFragment owner;
    public final SenderDialogBinding binding;

    public SenderDialogListener(SettingsFragment owner, SenderDialogBinding binding) {
        this.owner = owner;
        this.binding = binding;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each field is trimmed before saving. When getText returns null, null is passed to
        // putStringPref for that key.
        String name = binding.name.getText() != null ? binding.name.getText().toString().trim() : null;
        String phone = binding.phone.getText() != null ? binding.phone.getText().toString().trim() : null;
        String mail = binding.email.getText() != null ? binding.email.getText().toString().trim() : null;

        AppHelpers.putStringPref(owner.settings.prefs,"sendername", name);
        AppHelpers.putStringPref(owner.settings.prefs,"senderemail", mail);
        AppHelpers.putStringPref(owner.settings.prefs,"senderphone", phone);
    }


}
