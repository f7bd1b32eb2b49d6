// Stand-in for Play Billing's internal helper (com.google.android.gms.internal.play_billing) under the obfuscated
// name d.h.b.b.i.h.u: warnings to android.util.Log, response code and debug message of a service Bundle.
package d.h.b.b.i.h;

import android.os.Bundle;
import android.util.Log;

public final class u {
    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    /** RESPONSE_CODE of the bundle; 6 (ERROR) without a bundle. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            Log.w(tag, "Unexpected null bundle received!");
            return 6;
        }
        // A RESPONSE_CODE that is not an int gives 0 here, while Play Billing logs it and returns
        // 6.
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String c(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
