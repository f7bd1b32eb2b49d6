/*
 * Handles a tap on a credit row in BuyActivity, reached through the BuyActionListener that the
 * adapter's listener is cast to. A user whose stored user id is not empty gets an analytics event,
 * then the reward video for row 5 or the billing flow for the mapped product index on any other
 * row. Otherwise the tap is logged and login starts, with a request code that marks which kind of
 * row was tapped.
 */
package app.fax.listener;

import android.os.Bundle;
import android.view.SoundEffectConstants;
import android.view.View;

import com.tordaro.tornerix.activity.BuyActivity;

import app.fax.PurchaseRecord;
import app.ui.handlers.BuyActionListener;

public class BuyClickListener implements View.OnClickListener {
    public final BuyAdapter adapter;
    public final int position;
    public final int creditIndex;

    public BuyClickListener(BuyAdapter adapter, int position, int creditIndex) {
        this.adapter = adapter;
        this.position = position;
        this.creditIndex = creditIndex;
    }

    @Override
        public void onClick(View view) {
            BuyAdapter.BuyListener listener = adapter.listener;
            if (listener != null) {
                BuyActionListener handler = (BuyActionListener) listener;
                view.playSoundEffect(SoundEffectConstants.CLICK);
                if (!handler.activity.preferences.getUserId().equals("")) {
                    Bundle bundle = new Bundle();
                    // The press event key gets the _us suffix only when getShowUsCredits returns
                    // 1.
                    if (handler.activity.preferences.getShowUsCredits() == 1) {
                        bundle.putString("setkey", "press_credits_us");
                    } else {
                        bundle.putString("setkey", "press_credits");
                    }
                    handler.activity.analytics.logEvent("ComeActions", bundle);
                    // item 5 is the video offer
                    if (position == 5) {
                        handler.activity.playRewardVideo();
                    } else {
                        BuyActivity activity = handler.activity;
                        // The purchase uses creditIndex rather than the row, so the product
                        // follows the adapter's mode mapping.
                        activity.billingHelper.launchPurchaseFlow(activity.from, creditIndex, activity.preferences.getUserId());
                        Bundle selectBundle = new Bundle();
                        PurchaseRecord record = handler.activity.purchase;
                        // A null purchase record counts as 1, and a record whose hasBuy is 0
                        // tapped on row 2 gives "0itemselect2".
                        selectBundle.putString("setkey", (record != null ? record.hasBuy : 1) + "itemselect" + position);
                        handler.activity.analytics.logEvent("BuyStatus", selectBundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("setkey", "seepriceneedbuy");
                    handler.activity.analytics.logEvent("BuyStatus", bundle);
                    if (position == 5) {
                        // The video row sets 97 and any priced row sets 98 before startLogin is
                        // called.
                        handler.activity.requestCode = 97;
                    } else {
                        handler.activity.requestCode = 98;
                    }
                    handler.activity.startLogin();
                }
            }
        }
}
