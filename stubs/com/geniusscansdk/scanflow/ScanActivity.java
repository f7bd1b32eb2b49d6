// Stand-in for the Genius Scan SDK's scan screen. The SDK is unlicensed here, so it shows nothing
// and finishes at once with RESULT_CANCELED and the licence refusal in the "error" extra.
package com.geniusscansdk.scanflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ScanActivity extends Activity {
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancels at once; the licensed SDK shows its scanning screen.
        setResult(RESULT_CANCELED,
                new Intent().putExtra(EXTRA_ERROR, "Genius Scan SDK is not licensed: scan flow refused"));
        finish();
    }
}
