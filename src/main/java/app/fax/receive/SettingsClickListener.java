/*
 * Handles taps on the rows of a settings list by index: 0 opens the sender dialog, 1 toggles the
 * reminder, 2 shares a store link to the app, and 3 sets a success count and opens the store. Any
 * other index does nothing. All work goes through the owning SettingsFragment's activity, settings
 * and generalAdapter.
 */
package app.fax.receive;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;

import tornerix.util.TorneRixUtils;

import com.tordaro.tornerix.R;

import app.fax.listener.SettingAdapter;
import app.alarm.RemindAlarm;
import ui.binding.SenderDialogBinding;

public class SettingsClickListener implements SettingAdapter.SettingClickListener {
    public final SettingsFragment owner;

    public SettingsClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0) {
            // A field is prefilled only when its stored value is non-null; otherwise it starts
            // empty. The same binding is passed to SenderDialogListener, which reads the edited
            // values back from it.
            SenderDialogBinding binding = SenderDialogBinding.inflate(LayoutInflater.from(owner.activity));
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
            String name = owner.settings.getSenderName();
            String phone = owner.settings.getSenderPhone();
            String email = owner.settings.getSenderEmail();
            if (name != null) {
                binding.name.setText(name);
            }
            if (phone != null) {
                binding.phone.setText(phone);
            }
            if (email != null) {
                binding.email.setText(email);
            }
            // Cancel has no listener, so it closes the dialog without saving. Only OK stores the
            // fields, through SenderDialogListener.
            builder.setView(binding.getRoot()).setTitle(owner.activity.getResources().getString(R.string.general_sender)).setCancelable(true).setNegativeButton(owner.activity.getResources().getString(R.string.cancel), null).setPositiveButton(owner.activity.getResources().getString(R.string.ok), new SenderDialogListener(owner, binding));
            builder.create().show();


        } else if (index == 1) {
            // Toggles the remind flag between 0 and 1. The daily reminder alarm is scheduled only when it
            // goes from 0 to 1, and the adapter is refreshed so the row shows the new state.
            boolean isAllowed = owner.settings.getRemindCheck() == 0;
            if (isAllowed) {
                owner.settings.setRemindCheck(1);
                new RemindAlarm().schedule(owner.activity);
            } else {
                owner.settings.setRemindCheck(0);
            }
            owner.generalAdapter.notifyDataSetChanged();
        } else if (index == 2) {
            // The link is the Play Store details URL with the app's own package name as the id,
            // placed on a new line after the recommentyou text.
            String shareText = owner.getResources().getString(R.string.recommentyou) + "\n" + "https://play.google.com/store/apps/details?id=" + owner.activity.getPackageName();
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sharingIntent.setType("text/plain");
            owner.startActivity(Intent.createChooser(sharingIntent, owner.getResources().getString(R.string.shareapp)));
        } else if (index == 3) {
            // Sets the success count to 10 before opening the store page.
            owner.settings.setSuccessTimes(10);
            TorneRixUtils.openAppStore(owner.activity);
        }

    }

}
