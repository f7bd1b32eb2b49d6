// Stand-in for Play Billing's com.android.billingclient.api.ProxyBillingActivity: it hands on the buy intent
// the (stand-in) billing service gave, whose only answer is "user cancelled", and closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.task.e0;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            if (buyIntent == null) {
                throw new PendingIntent.CanceledException("no BUY_INTENT");
            }
            // Sent without waiting for a result; Play Billing starts it for a result and relays
            // that result.
            buyIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Log.w("ProxyBillingActivity", "Buy intent could not be sent, reporting cancel", e);
            sendBroadcast(e0.cancelAnswer(this));
        }
        finish();
    }
}
