// Stand-in for the Google Mobile Ads logger (obfuscated d.h.b.b.i.a.ne0).
package d.h.b.b.i.a;

import android.util.Log;

public class ne0 {
    private static final String TAG = "Ads";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void h(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
