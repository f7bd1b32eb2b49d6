/*
 * Dialog button that always closes the dialog. Only when built with fromSubscription does it start
 * a purchase through the activity: the second argument is 3 for premium and 1 otherwise, with
 * first argument 1 and null data in both.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import com.tordaro.tornerix.activity.MainActivity;

public class MainSubscribeListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final boolean fromSubscription;
    public final boolean fromPremium;

    public MainSubscribeListener(MainActivity activity, AlertDialog dialog, boolean fromSubscription, boolean fromPremium) {
        this.activity = activity;
        this.dialog = dialog;
        this.fromSubscription = fromSubscription;
        this.fromPremium = fromPremium;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // When fromSubscription is false the click only dismisses, and fromPremium is not read.
        if (fromSubscription){
            if (fromPremium){
                activity.startPurchase(1,3,null);
            }else {
                activity.startPurchase(1,1,null);
            }


        }
    }
}
