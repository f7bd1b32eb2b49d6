/*
 * Shows the entry at selectedIndex of the activity's current area code list in the code label;
 * with an empty list the label is left unchanged.
 */
package app.ui.handlers;

import com.tordaro.tornerix.activity.BuyNumberActivity;

public class AreaCodeLabelUpdater implements Runnable {
    public final BuyNumberActivity activity;

    public AreaCodeLabelUpdater(BuyNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentAreaCodes.size() > 0) {
            activity.binding.codeLabel.setText(activity.currentAreaCodes.get(activity.selectedIndex));
        }
    }
}
