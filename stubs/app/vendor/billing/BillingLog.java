// Stand-in for Play Billing's internal log helper (com.google.android.gms.internal.play_billing), renamed
// app.vendor.billing.BillingLog: warnings go to android.util.Log.
package app.vendor.billing;

import android.util.Log;

public final class BillingLog {
    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
