/*
 * Handles a pick from the region popup: position 0 selects the US area code list and any other
 * position the Canada list, then shows the region name and preselects a code.
 */
package app.ui.handlers;

import android.widget.PopupWindow;

import com.tordaro.tornerix.activity.BuyNumberActivity;

import app.fax.listener.AreaAdapter;

public class AreaPickerListener implements AreaAdapter.AreaSelectListener {
    public final BuyNumberActivity activity;
    public final PopupWindow popup;

    public AreaPickerListener(BuyNumberActivity activity, PopupWindow popup) {

        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onItemSelected(int position) {
        popup.dismiss();
        activity.binding.areaTypeLabel.setText(activity.typeNames.get(position));
        activity.selectedType = position;
        if (position == 0) {
            activity.currentAreaCodes = activity.usAreaCodes;
        } else {
            activity.currentAreaCodes = activity.canadaAreaCodes;
        }
        // When the chosen list is empty, a fixed default entry is shown and its code stored, 224
        // for the US and 204 for Canada, so areaCode is set even with no codes in the list.
        if (activity.currentAreaCodes.size() == 0) {
            if (activity.selectedType == 0) {
                String areaCode = "Arlington Heights, Evanston, Skokie(224)";
                activity.binding.codeLabel.setText(areaCode);
                activity.areaCode = "224";
            } else {
                String areaCode = "Brandon, Winnipeg(204)";
                activity.binding.codeLabel.setText(areaCode);
                activity.areaCode = "204";
            }
        } else {
            // The first entry becomes the selection, its code parsed from the text inside its last
            // parentheses.
            String areaCode = activity.currentAreaCodes.get(0);
            activity.binding.codeLabel.setText(areaCode);
            activity.areaCode = areaCode.substring(areaCode.lastIndexOf("(") + 1, areaCode.lastIndexOf(")"));
        }
    }
}
