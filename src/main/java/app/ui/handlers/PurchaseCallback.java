/*
 * Grants credits when the user earns a rewarded ad reward: it computes the credit amount and
 * records it as a type 5 credit entry stamped with the current time. When the insert call returns
 * false and a purchase record exists, it also updates that record's watch time and refreshes the
 * balance and count.
 */
package app.ui.handlers;

import com.tordaro.tornerix.activity.BuyActivity;

import app.fax.CreditRecord;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.sql.Timestamp;

public class PurchaseCallback implements OnUserEarnedRewardListener {
    public final BuyActivity activity;

    public PurchaseCallback(BuyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onUserEarnedReward(RewardItem result) {

        int c = activity.preferences.getWatchVideoCredits();
        // One extra credit is added when the default country matches a bonus dial code, compared
        // as text (code 1 against "1"), unless firstFree is set.
        for (int i = 0; i < activity.bonusDialCodes.length; i++) {
            if (activity.preferences.getDefaultCountry().equals("" + activity.bonusDialCodes[i])) {
                if (!activity.firstFree) c++;
                break;
            }
        }
        // The cap applies after the bonus, so 4 base credits plus the bonus still give 4.
        if (c > 4) c = 4;
        CreditRecord record = new CreditRecord();
        record.syncStatus = 1;
        record.userID = activity.preferences.getUserId();
        record.createAt = activity.dateFormat.format(new Timestamp(System.currentTimeMillis()));
        record.recreateAt = activity.dateFormat.format(new Timestamp(System.currentTimeMillis()));
        record.credits = c;
        record.type = 5;
        record.faxNumber = "";
        // Plain string concatenation of user id, video day and video number.
        record.creditID = activity.preferences.getUserId() + activity.videoDay + activity.videoNumber;
        record.purchaseID = "";
        if (!activity.repository.insertCredits(record, true)) {
            if (activity.purchase != null) {
                activity.purchase.watchTime = activity.videoDay + activity.videoNumber;
                activity.purchase.syncStatus = 1;
                activity.repository.updateUser(activity.purchase, true);
                activity.refreshBalance();
                BuyActivity.updateCount(activity, c, false);
            }
        }
    }
}
