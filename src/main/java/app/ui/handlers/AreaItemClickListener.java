/*
 * Handles a pick from the area code popup: shows the chosen entry, stores its code and closes the
 * popup.
 */
package app.ui.handlers;

import android.widget.PopupWindow;

import com.tordaro.tornerix.activity.BuyNumberActivity;

import app.fax.listener.AreaAdapter;

public class AreaItemClickListener implements AreaAdapter.AreaSelectListener {
    public final BuyNumberActivity activity;
    public final PopupWindow popup;

    public AreaItemClickListener(BuyNumberActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemSelected(int position) {
        String areaCode = activity.currentAreaCodes.get(position);
        activity.binding.codeLabel.setText(areaCode);
        // Takes the text between the last "(" and the last ")", so "Brandon, Winnipeg(204)" gives
        // "204"; an entry without both throws before the popup is dismissed.
        activity.areaCode = areaCode.substring(areaCode.lastIndexOf("(") + 1, areaCode.lastIndexOf(")"));
        popup.dismiss();
    }
}
