/*
 * Keeps the activity and an analytics handle, and exposes a permission callback that opens
 * LocalImageChooseActivity once the requested permission is granted.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;

import com.tordaro.tornerix.activity.LocalImageChooseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.permission.PermissionHelper;

public class ImageChooserLauncher {

    public Activity activity;
    public FirebaseAnalytics analytics;

    public ImageChooserLauncher(Activity activity) {
        this.activity = activity;
        this.analytics = FirebaseAnalytics.getInstance(activity);
    }

    public PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {

        @Override
        public void onGranted(int option) {
            // Options 1 and 4 both start the same chooser with no extras; any other option is
            // ignored.
            switch (option) {
                case 1:
                    Intent intent = new Intent(activity, LocalImageChooseActivity.class);
                    activity.startActivity(intent);
                    break;
                case 4:
                    Intent intent1 = new Intent(activity, LocalImageChooseActivity.class);
                    activity.startActivity(intent1);
                    break;
                default:
                    break;
            }
        }
    };
}
