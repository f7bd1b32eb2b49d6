// Stand-in for Play Billing's com.android.billingclient.api.Purchase, with the app's obfuscated getters
// (a orderId, b purchaseState, c purchaseTime, d purchaseToken, e product ids) and field c, the purchase JSON.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks Play Billing's acknowledgement, package name and account identifier getters.
 */
public class Purchase {
    public final String originalJson;
    public final String signature;
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.c = new JSONObject(originalJson);
    }

    public String a() {
        return c.optString("orderId");
    }

    /** 1 = PURCHASED, 2 = PENDING (JSON purchaseState 4). */
    public int b() {
        return c.optInt("purchaseState", 0) == 4 ? 2 : 1;
    }

    public long c() {
        return c.optLong("purchaseTime");
    }

    public String d() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    /** The product ids: "productIds" when present, else the single "productId". */
    public ArrayList<String> e() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray array = c.optJSONArray("productIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        } else if (c.has("productId")) {
            ids.add(c.optString("productId"));
        }
        return ids;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
