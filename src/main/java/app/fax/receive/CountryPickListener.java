package app.fax.receive;

import android.os.Bundle;
import android.widget.PopupWindow;

import app.fax.listener.CountryAdapter;
import app.util.AppHelpers;

public class CountryPickListener implements CountryAdapter.CountryClickListener {
    public final SendFaxFragment activity;
    public final PopupWindow popup;

    public CountryPickListener(SendFaxFragment activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemClick(int index) {
        activity.countryIndex = index;
        activity.binding.titleText.setText(AppHelpers.newBuilderFrom("+").
                append(activity.dialCodes[index]).
                toString());
        activity.binding.closeIcon.setImageResource(activity.countryFlags[index]);
        activity.binding.phoneNumberInput.countryCode = activity.countryCodes[index];
        activity.binding.phoneNumberInput.setWatch(activity.countryCodes[index]);
        activity.binding.phoneNumberInput.watchEnabled = true;
        
        popup.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("setkey", "countrychange");
        activity.analytics.logEvent("SendStatusCheck", bundle);
    }
}
