// Stand-in for the Genius Scan SDK ScanFlow: starts the SDK's scan screen for a result (request
// 222), which here, the SDK being unlicensed, ends at once with RESULT_CANCELED and an error.
package com.geniusscansdk.scanflow;

import android.app.Activity;
import android.content.Intent;

public class ScanFlow {
    public static final int SCAN_REQUEST = 222;

    public static void scanWithConfiguration(Activity activity, ScanConfiguration configuration) {
        // Ignores the configuration the SDK would pass on.
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), SCAN_REQUEST);
    }
}
