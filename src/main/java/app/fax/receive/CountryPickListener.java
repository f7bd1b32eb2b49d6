/*
 * Applies a country chosen from the popup list to the send fragment. The chosen index selects
 * matching entries from the fragment's parallel dial-code, flag and country-code arrays, then the
 * popup closes and an analytics event is logged.
 */
package app.fax.receive;

import android.os.Bundle;
import android.widget.PopupWindow;

import app.fax.listener.CountryAdapter;
import app.util.AppHelpers;

public class CountryPickListener implements CountryAdapter.CountryClickListener {
    public final SendFaxFragment fragment;
    public final PopupWindow popup;

    public CountryPickListener(SendFaxFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onItemClick(int index) {
        // The index must be valid for all three arrays; for example a dial code "44" at that index
        // is shown as "+44".
        fragment.countryIndex = index;
        fragment.binding.areaText.setText(AppHelpers.newBuilderFrom("+").
                append(fragment.dialCodes[index]).
                toString());
        fragment.binding.countryImage.setImageResource(fragment.countryFlags[index]);
        fragment.binding.phoneNumberInput.countryCode = fragment.countryCodes[index];
        fragment.binding.phoneNumberInput.setWatch(fragment.countryCodes[index]);
        fragment.binding.phoneNumberInput.watchEnabled = true;
        
        popup.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("setkey", "countrychange");
        fragment.analytics.logEvent("SendStatusCheck", bundle);
    }
}
