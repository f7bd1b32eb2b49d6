/*
 * Processes the purchase list from one query of the given type for BillingConnector. Only a zero
 * result code with a listener present leads anywhere: each purchase goes to owner.processPurchase
 * with payload, and the boolean is true just for the inapp type. A null or empty list processes
 * nothing.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import app.task.i_2;

import java.util.List;

public final class PurchaseResultHandler {
  public PurchaseResultHandler(BillingConnector owner, String purchaseType, String payload) {
    this.owner = owner;
    this.type = purchaseType;
    this.payload = payload;
  }
  public final BillingConnector owner;
  public final String type;
  public final String payload;

  public final void onPurchasesResult(i_2 billingResult, List list) {
    BillingConnector owner = this.owner;
    String purchaseType = this.type;
    String payload = this.payload;
    if (owner == null) {
      throw null;
    }
    if (billingResult.a == 0 && owner.listener != null) {
      if (list != null && list.size() > 0) {
        for(Object purchase : list){
          Purchase purchase1 = (Purchase) purchase;
          // Any type other than inapp, such as subs, passes false.
          if(purchaseType.equals("inapp")){
            owner.processPurchase(purchase1, payload, true);
          }else{
            owner.processPurchase(purchase1, payload, false);
          }
        }
      } else {
        BillingConnector.ClientStateListener listener2 = owner.listener;
        if (listener2 != null) {
          BillingManager manager = (BillingManager) listener2;
        }
      }
    }
  }
}
