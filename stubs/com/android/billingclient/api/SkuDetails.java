// Stand-in for Play Billing's com.android.billingclient.api.SkuDetails, with the app's obfuscated getters
// (a description, b productId, c type, d packageName) and field b, the details JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String originalJson;
    public final JSONObject b;

    public SkuDetails(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        // An empty productId or type is accepted; Play Billing's constructor refuses both.
        this.b = new JSONObject(originalJson);
    }

    public String a() {
        return b.optString("description");
    }

    public String b() {
        return b.optString("productId");
    }

    public String c() {
        return b.optString("type");
    }

    public String d() {
        return b.optString("packageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
