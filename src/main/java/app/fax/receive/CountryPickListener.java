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
        activity.binding.countryCodeText.setText(AppHelpers.newBuilderFrom("+").
                append(activity.dialCodes[index]).
                toString());
        activity.binding.flagImage.setImageResource(activity.countryFlags[index]);
        activity.binding.phoneEdit.countryCode = activity.countryCodes[index];
        activity.binding.phoneEdit.setWatch(activity.countryCodes[index]);
        activity.binding.phoneEdit.countryChanged = true;
        
        popup.dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("setkey", "countrychange");
        activity.analytics.logEvent("SendStatusCheck", bundle);
    }
}
