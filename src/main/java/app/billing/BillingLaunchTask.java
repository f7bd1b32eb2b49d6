/*
 * Turns a single SkuDetails and an account id into a buy intent. run() wraps the SKU in a list,
 * validates it and fills an h_2 parameter object. It then checks the client's connection and
 * feature flags in order before packing a Bundle for the request. The request goes through
 * client.f, and run() waits on the returned Future for up to 5000 ms. A zero response code leads
 * to ProxyBillingActivity being started with the returned BUY_INTENT; billingWrapper supplies both
 * the client and the launching Activity.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;

import app.task.d0;
import app.task.e0;
import app.task.f_2;
import app.task.h_2;
import app.task.i_2;
import app.task.o;
import app.task.p;
import app.util.AppHelpers;
import d.h.b.b.i.h.f4;
import d.h.b.b.i.h.h4;
import d.h.b.b.i.h.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tornerix.util.TorneRixUtils;

/**
 * Builds purchase-flow parameters for one SkuDetails and, when the connected client supports them,
 * requests a buy intent and starts it through ProxyBillingActivity. Every failure path hands a
 * result to dispatchAndCallback or client.c and returns without starting an activity.
 */
public final class BillingLaunchTask implements Runnable {
  /**
   * The one product bought; run() puts it alone in the list.
   */
  public final SkuDetails skuDetails;
  public final BillingConnector billingWrapper;
  /**
   * Becomes flowParams.b and, when not empty, is sent in the bundle under accountId.
   */
  public final String accountId;
  public BillingLaunchTask(BillingConnector billingWrapper, SkuDetails skuDetails, String obfuscatedId) {
    this.billingWrapper = billingWrapper;
    this.skuDetails = skuDetails;
    this.accountId = obfuscatedId;
  }
  @Override
  public final void run() {
    BillingConnector billingWrapper = this.billingWrapper;
    SkuDetails skuDetails = this.skuDetails;
    String obfuscatedId = accountId;
    // Holding one element, the list passes the emptiness check; a null skuDetails makes
    // contains(null) true, and run() throws IllegalArgumentException.
    ArrayList list = new ArrayList();
    list.add(skuDetails);
    if (list.isEmpty()) {
      throw new IllegalArgumentException("Details of the products must be provided.");
    } else {
      if (list.contains(null)) {
        throw new IllegalArgumentException("SKU cannot be null.");
      }

      // With more than one SKU, every entry must share the first entry's type from c() and package
      // from d(), unless either side is play_pass_subs; e.g. a subs entry and an inapp entry
      // throw.
      if (list.size() > 1) {
        SkuDetails firstSku = (SkuDetails) list.get(0);
        String skuType = firstSku.c();
        int count = list.size();
        for (int num = 0; num < count; num++) {
          SkuDetails other = (SkuDetails) list.get(num);
          if (!skuType.equals("play_pass_subs")
                  && !other.c().equals("play_pass_subs")
                  && !skuType.equals(other.c())) {
            throw new IllegalArgumentException("SKUs should have the same type.");
          }
        }
        String packageName = firstSku.d();
        for (int num = 0; num < count; num++) {
          SkuDetails other = (SkuDetails) list.get(num);
          if (!skuType.equals("play_pass_subs")
                  && !other.c().equals("play_pass_subs")
                  && !packageName.equals(other.d())) {
            throw new IllegalArgumentException("All SKUs must have the same package name.");
          }
        }
      }

      h_2 flowParams = new h_2();
      // a is true when the first SKU's d() string is non-empty, and it then counts as an extra
      // buy-intent parameter.
      flowParams.a = !list.isEmpty()
              && !((SkuDetails) list.get(0)).d().isEmpty();
      flowParams.b = obfuscatedId;
      flowParams.c = null;
      boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
      boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
      if (hasOldSku && hasExternalTransactionId) {
        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
      }
      // All replacement parameters start empty: zero proration modes and a null token and
      // transaction id.
      h_2.b_2 updateParams = new h_2.b_2();
      updateParams.a = null;
      updateParams.c = 0;
      updateParams.d = 0;
      updateParams.b = null;
      flowParams.d = updateParams;
      flowParams.f = new ArrayList(list);
      flowParams.g = false;
      // e holds the product-details list; when it is non-empty it triggers the ProductDetails gate
      // and can select request type 17.
      flowParams.e = d.h.b.b.i.h.b_2.q;
      // The connector's client and context are cast to f_2 and Activity, so other types throw
      // ClassCastException.
      f_2 client = (f_2) billingWrapper.billingClient;
      Activity activity = (Activity) billingWrapper.context;
      // When client.a() is false, the flow ends here after dispatchAndCallback is called with
      // code 2, and nothing is launched.
      if (!client.a()) {
        p logger = client.f;
        i_2 result = o.l;

        ConsumePurchaseTask.dispatchAndCallback(2, 2, result, logger, client, o.l);
      } else {
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.addAll(flowParams.f);
        h4 productDetailsParamsList = flowParams.e;
        Iterator<SkuDetails> iterator = skuDetailsList.iterator();
        SkuDetails firstSkuDetails = iterator.hasNext() ? iterator.next() : null;
        f4 productIterator = (f4) productDetailsParamsList.iterator();
        h_2.a_2 firstProduct = (h_2.a_2) (productIterator.hasNext() ? productIterator.next() : null);
        if (firstSkuDetails == null) {
          throw null;
        }
        // sku and skuType are the b() and c() values of the first SKU and are handed to the
        // request object, d0 or e0.
        String sku = firstSkuDetails.b();
        String skuType = firstSkuDetails.c();
        // The capability gates run in order, and the first unsupported feature decides the
        // outcome. Each one logs, passes its own code (9, 18, 19, 20) to dispatchAndCallback and
        // returns.
        if (skuType.equals("subs") && !client.i) {
          u.e("BillingClient", "Current client doesn't support subscriptions.");
          p logger = client.f;
          i_2 result = o.n;

          ConsumePurchaseTask.dispatchAndCallback(9, 2, result, logger, client, o.n);
          return;
        } else {
          // Any non-default value counts: an account, profile or transaction id, a non-zero
          // proration mode, or the a or g flag. E.g. an account id alone makes this true, so a
          // client without k ends with code 18.
          boolean hasExtraParams = (flowParams.b == null && flowParams.c == null && flowParams.d.b == null && flowParams.d.c == 0 && flowParams.d.d == 0 && !flowParams.a && !flowParams.g) ? false : true;
          if (hasExtraParams && !client.k) {
            u.e("BillingClient", "Current client doesn't support extra params for buy intent.");
            p logger = client.f;
            i_2 result = o.h;

            ConsumePurchaseTask.dispatchAndCallback(18, 2, result, logger, client, o.h);
            return;
          } else if (skuDetailsList.size() > 1 && !client.p) {
            u.e("BillingClient", "Current client doesn't support multi-item purchases.");
            p logger = client.f;
            i_2 result = o.o;

            ConsumePurchaseTask.dispatchAndCallback(19, 2, result, logger, client, o.o);
            return;
          } else if (!productDetailsParamsList.isEmpty() && !client.q) {
            u.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
            p logger = client.f;
            i_2 result = o.q;

            ConsumePurchaseTask.dispatchAndCallback(20, 2, result, logger, client, o.q);
            return;
          } else {
            Future future;
            // With k set, the full bundle and a d0 request are used; otherwise only sku and
            // skuType go to e0 and no bundle is built.
            if (client.k) {
              final boolean enablePendingPurchases = client.l;
              boolean alternativeBilling = client.s;
              // The bundle starts with the library version from client.b; each key below is added
              // only when its value is present.
              Bundle bundle = AppHelpers.createBundleWithString("playBillingLibraryVersion", client.b);
              h_2.b_2 replaceParams = flowParams.d;
              int prorationMode = replaceParams.d;
              // d takes precedence over c: with d=0 and c=2 the bundle gets prorationMode 2, and
              // with both zero no key is written.
              if (prorationMode != 0) {
                bundle.putInt("prorationMode", prorationMode);
              } else {
                int fallbackMode = replaceParams.c;
                if (fallbackMode != 0) {
                  bundle.putInt("prorationMode", fallbackMode);
                }
              }

              if (!TextUtils.isEmpty(flowParams.b)) {
                bundle.putString("accountId", flowParams.b);
              }
              if (!TextUtils.isEmpty(flowParams.c)) {
                bundle.putString("obfuscatedProfileId", flowParams.c);
              }
              if (flowParams.g) {
                bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
              }
              if (!TextUtils.isEmpty(null)) {
                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
              }
              if (!TextUtils.isEmpty(
                      flowParams.d.a)) {
                bundle.putString("oldSkuPurchaseToken", flowParams.d.a);
              }
              if (!TextUtils.isEmpty(null)) {
                bundle.putString("oldSkuPurchaseId", null);
              }
              if (!TextUtils.isEmpty(flowParams.d.b)) {
                bundle.putString("originalExternalTransactionId", flowParams.d.b);
              }
              if (!TextUtils.isEmpty(null)) {
                bundle.putString("paymentsPurchaseParams", null);
              }
              if (enablePendingPurchases) {
                bundle.putBoolean("enablePendingPurchases", true);
              }
              if (alternativeBilling) {
                bundle.putBoolean("enableAlternativeBilling", true);
              }

              if (skuDetailsList.isEmpty()) {
                ArrayList<String> additionalSkus = new ArrayList<>(productDetailsParamsList.size() - 1);
                ArrayList<String> additionalSkuTypes = new ArrayList<>(productDetailsParamsList.size() - 1);
                ArrayList<String> offerIdTokens = new ArrayList<>();
                ArrayList<String> detailsTokens = new ArrayList<>();
                ArrayList<String> serializedDocids = new ArrayList<>();
                if (productDetailsParamsList.size() > 0) {
                  h_2.a_2 firstProductParams = (h_2.a_2) productDetailsParamsList.get(0);
                  if (firstProductParams == null) {
                    throw null;
                  }
                  throw null;
                }

                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                if (!detailsTokens.isEmpty()) {
                  bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                }
                if (!serializedDocids.isEmpty()) {
                  bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                }
                if (!additionalSkus.isEmpty()) {
                  bundle.putStringArrayList("additionalSkus", additionalSkus);
                  bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                }
              } else {
                List<SkuDetails> skuList = skuDetailsList;
                ArrayList<String> detailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                boolean hasOfferIdToken = false;
                boolean hasOfferId = false;
                int hasOfferType = 0;
                ArrayList<String> offerIds = new ArrayList<>();
                ArrayList<Integer> offerTypes = new ArrayList<>();
                boolean hasSerializedDocid = false;
                ArrayList<String> serializedDocids = new ArrayList<>();
                // Each SKU's details.b adds one entry to every list, empty values included, so
                // indexes line up across the lists; the has* flags record whether any entry is
                // non-empty.
                for (final SkuDetails details : skuList) {
                  if (!details.b.optString("skuDetailsToken").isEmpty()) {
                    detailsTokens.add(details.b.optString("skuDetailsToken"));
                  }
                  String offerIdToken = details.b.optString("offerIdToken");
                  // An empty offerIdToken falls back to the offer_id_token key.
                  if (offerIdToken.isEmpty()) {
                    offerIdToken = details.b.optString("offer_id_token");
                  }
                  String offerId = details.b.optString("offer_id");
                  int offerType = details.b.optInt("offer_type");
                  String serializedDocid = details.b.optString("serializedDocid");
                  offerIdTokens.add(offerIdToken);
                  hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                  offerIds.add(offerId);
                  hasOfferId |= !TextUtils.isEmpty(offerId);
                  offerTypes.add(Integer.valueOf(offerType));
                  // hasOfferType is an int used as a flag: it is ORed with 1 for any non-zero
                  // offer_type, so it ends at 0 or 1.
                  hasOfferType |= offerType != 0 ? 1 : 0;
                  hasSerializedDocid |= !TextUtils.isEmpty(serializedDocid);
                  serializedDocids.add(serializedDocid);
                }
                if (!detailsTokens.isEmpty()) {
                  bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                }
                // A list is written only when at least one entry is non-empty; e.g. tokens ["",
                // "abc"] are sent whole, while ["", ""] are not sent.
                if (hasOfferIdToken) {
                  bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                }
                if (hasOfferId) {
                  bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                }
                if (hasOfferType != 0) {
                  bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                }
                if (hasSerializedDocid) {
                  bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                }
                // Entries after the first go out as the parallel lists additionalSkus and
                // additionalSkuTypes; with three SKUs, both lists get two items in order.
                if (skuDetailsList.size() > 1) {
                  ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                  ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                  for (int index = 1; index < skuDetailsList.size(); index++) {
                    additionalSkus.add(skuDetailsList.get(index).b());
                    additionalSkuTypes.add(skuDetailsList.get(index).c());
                  }
                  bundle.putStringArrayList("additionalSkus", additionalSkus);
                  bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                }
              }

              // This check comes after the bundle is built, because only then is it known whether
              // offer tokens were added; code 21 returns without sending a request.
              if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST")
                      && !client.n) {
                p logger = client.f;
                i_2 result = o.p;

                ConsumePurchaseTask.dispatchAndCallback(21, 2, result, logger, client, o.p);
                return;
              }

              // The first SKU's package from d() goes into skuPackageName, and together with
              // client.o_2 it can select request type 15.
              boolean hasPackageName = !TextUtils.isEmpty(firstSkuDetails.d());
              if (hasPackageName) {
                bundle.putString("skuPackageName", firstSkuDetails.d());
              } else if (firstProduct != null) {
                throw null;
              }

              if (!TextUtils.isEmpty(null)) {
                bundle.putString("accountName", null);
              }

              // A PROXY_PACKAGE extra on the launching Activity's intent is forwarded with its
              // versionName, or with "package not found" when the package manager does not know
              // it; a null intent is only logged.
              Intent intent = activity.getIntent();
              if (intent == null) {
                u.e("BillingClient", "Activity's intent is null.");
              } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                bundle.putString("proxyPackage", stringExtra);
                try {
                  bundle.putString(
                          "proxyPackageVersion",
                          client.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                  bundle.putString("proxyPackageVersion", "package not found");
                }
              }

              // The request type starts at 6 and takes the first match: 17 for ProductDetails
              // support with products, 15 for o_2 with a package name, 9 for pending purchases.
              // E.g. o_2 set and a package name present gives 15 even when pending purchases are
              // on.
              int requestType = 6;
              if (client.q && !productDetailsParamsList.isEmpty()) {
                requestType = 17;
              } else if (client.o_2 && hasPackageName) {
                requestType = 15;
              } else if (enablePendingPurchases) {
                requestType = 9;
              }

              // client.f receives the request, 5000L and client.c, and the Future it returns is
              // waited on below for up to 5000 ms.
              future = client.f(new d0(client, requestType, sku, skuType, flowParams, bundle), 5000L, null, client.c);
            } else {
              future = client.f(new e0(client, sku, skuType), 5000L, null, client.c);
            }
            try {
              Bundle result =
                      (Bundle)
                              future.get(5000L, TimeUnit.MILLISECONDS);
              // u.a and u.c read the response code and debug message from the result bundle. Any
              // non-zero code is logged, recorded through client.f.a with buildRequestProto(3, 2,
              // ...) and reported through client.c instead of launching.
              int responseCode = u.a(result, "BillingClient");
              String debugMessage = u.c(result, "BillingClient");
              if (responseCode != 0) {
                u.e(
                        "BillingClient",
                        "Unable to buy item, Error response code: " + responseCode);
                i_2 billingResult = new i_2(responseCode, debugMessage);
                client.f.a(TorneRixUtils.buildRequestProto(3, 2, billingResult));
                client.c(billingResult);
                return;
              }

              // On success, the PendingIntent under BUY_INTENT is handed to ProxyBillingActivity,
              // which the Activity starts.
              Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
              buyIntent.putExtra(
                      "BUY_INTENT",
                      (PendingIntent)
                              result.getParcelable("BUY_INTENT"));
              activity.startActivity(buyIntent);
            } catch (TimeoutException | CancellationException e) {
              u.f(
                      "BillingClient",
                      "Time out while launching billing flow. Try to reconnect",
                      e);
              p logger = client.f;
              i_2 timeoutResult = o.m;

              ConsumePurchaseTask.dispatchAndCallback(4, 2, timeoutResult, logger, client, o.m);
              return;
            } catch (Exception e) {
              u.f(
                      "BillingClient",
                      "Exception while launching billing flow. Try to reconnect",
                      e);
              p logger = client.f;
              i_2 errorResult = o.l;

              ConsumePurchaseTask.dispatchAndCallback(5, 2, errorResult, logger, client, o.l);
              return;
            }
            i_2 okResult = o.k;

          }
        }
      }
    }
  }
}
