/*
 * Toggles the activity's apply-to-all flag and its switch together on each click, then, if the
 * flag is now on, either applies the current page's filter mode to every page or, while the
 * activity is busy, shows a wait toast and turns the flag back off. The final flag value,
 * including that reverted false, is saved under the "applyall" preference.
 */
package app.ui.handlers;

import android.view.View;

import tornerix.util.TorneRixUtils;

import com.tordaro.tornerix.R;
import com.tordaro.tornerix.activity.MultiImagesActivity;

import app.util.AppHelpers;

public class ApplyAllListener implements View.OnClickListener {
    public final MultiImagesActivity activity;

    public ApplyAllListener(MultiImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.applyAll) {
            activity.applyAll = true;
            activity.binding.applyToAllSwitch.setChecked(true);
        } else {
            activity.applyAll = false;
            activity.binding.applyToAllSwitch.setChecked(false);
        }
        if (activity.applyAll) {
            if (activity.busy) {
                TorneRixUtils.showToast(activity, activity.getResources().getString(R.string.waitfordeal));
                activity.applyAll = false;
                activity.binding.applyToAllSwitch.setChecked(false);
            } else {
                activity.applyFilterToAll(activity.pages.get(activity.currentIndex).filterMode);
            }
        }
        AppHelpers.putBooleanPref(activity.settings.prefs, "applyall", activity.applyAll);
    }
}
