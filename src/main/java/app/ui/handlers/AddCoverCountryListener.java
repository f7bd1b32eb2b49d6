/*
 * Handles a tap on a country row in a popup. It stores the index on the cover activity, shows that
 * row's dial code after a plus sign, switches the phone field to the matching country code and
 * closes the popup.
 */
package app.ui.handlers;

import android.widget.PopupWindow;

import app.fax.listener.CountryAdapter;
import app.util.AppHelpers;

import com.tordaro.tornerix.activity.AddCoverActivity;

public class AddCoverCountryListener implements CountryAdapter.CountryClickListener {

    public final AddCoverActivity activity;
    public final PopupWindow popupWindow;

    public AddCoverCountryListener(AddCoverActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(int index) {
        activity.selectedIndex = index;
        activity.binding.dialCodeText.setText(AppHelpers.newBuilderFrom("+")
                .append(activity.dialCodes[index])
                .toString());
        // dialCodes and countryCodes are read at the same index, so the two arrays must stay
        // parallel and equally long.
        activity.binding.phoneEdit.countryCode = activity.countryCodes[index];
        activity.binding.phoneEdit.setWatch(activity.countryCodes[index]);
        activity.binding.phoneEdit.watchEnabled = true;
        popupWindow.dismiss();
    }
}
