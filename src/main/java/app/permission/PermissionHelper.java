/*
 * Requests one Android runtime permission at a time by its position in a fixed list and turns the
 * system's results into a callback. requestPermissionAt either calls back at once when the
 * permission is already held or asks the system, using the list index as request code. The
 * activity then forwards its permission result, with the same kind of callback, to
 * onRequestPermissionsResult. That method treats request code 100 as a result for several
 * permissions and any other code as one list index, and it may open showSettingsDialog, which
 * sends the user to the app's system settings page.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import com.tordaro.tornerix.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * A permission's position here is both the index requestPermissionAt takes and the request
     * code it sends, so reordering entries changes which code stands for which permission.
     */
    public final static String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.POST_NOTIFICATIONS
    };

    public static void showSettingsDialog(final Activity activity, String msg) {
        // The positive button opens this app's details page in system settings; the negative
        // button only closes the dialog, and a touch outside does not close it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("NOT NOW", null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void requestPermissionAt(Activity activity, int index, PermissionCallback callback) {
        // A null activity or an out-of-range index returns without calling back.
        if (activity == null) return;
        if (index < 0 || index >= permissions.length) return;
        String permission = permissions[index];
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            String[] requestPermissionItems = {permission};
            if (index == 1) {
                requestPermissionItems = new String[]{permission};
            } else if (index == 2) {
                requestPermissionItems = new String[]{permission};
            }
            // the permission index doubles as the request code
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                ActivityCompat.requestPermissions(activity, requestPermissionItems, index);
            } else {
                ActivityCompat.requestPermissions(activity, requestPermissionItems, index);
            }
        } else {
            // The callback is used only here; once a request is made, the answer comes through
            // onRequestPermissionsResult instead.
            callback.onGranted(index);
        }
    }

    /**
     * @param activity          context
     * @param requestCode       requestCode
     * @param permissionList    permissions list
     * @param grantResults      result list
     * @param permissionCallback    callback
     * @param showRequestRationale  if true, a denied permission does not call back and a permanently denied one shows the settings dialog
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissionList, int[] grantResults, PermissionCallback permissionCallback, boolean showRequestRationale) {
        // Code 100 sorts every denied permission: if the system would still show a rationale it
        // goes to rationaleList, otherwise to deniedList, the case the parameter doc calls
        // permanently denied.
        if (requestCode == 100) {
            List<String> rationaleList = new ArrayList<>();
            List<String> deniedList = new ArrayList<>();
            for (int i = 0; i < permissionList.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionList[i])) {
                        rationaleList.add(permissionList[i]);
                    } else {
                        deniedList.add(permissionList[i]);
                    }
                }
            }
            // Any deniedList entry ends handling without a callback. Example: results GRANTED and
            // DENIED, the second still allowing a rationale, leave deniedList empty and one entry
            // in rationaleList, so onGranted(100) fires only when showRequestRationale is false.
            if (deniedList.size() > 0) {
                if (showRequestRationale) {
                    showSettingsDialog(activity, activity.getString(R.string.nogranterpermissiontip));
                }
                return;
            }
            if (rationaleList.size() == 0) {
                permissionCallback.onGranted(requestCode);
            } else {
                if (!showRequestRationale) {
                    permissionCallback.onGranted(requestCode);
                }
            }
        } else {
            // An interrupted request arrives with empty arrays and is a cancel.
            if (requestCode < 0 || requestCode >= permissions.length || grantResults.length == 0) return;
            // Only the first result is read, matching the single permission requestPermissionAt
            // asks for.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionCallback.onGranted(requestCode);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionList[0])) {
                    // With showRequestRationale false, onGranted fires even for a denial, so the
                    // callback alone does not mean the permission is held.
                    if (!showRequestRationale) {
                        permissionCallback.onGranted(requestCode);
                    }
                } else {
                    if (!showRequestRationale) {
                        permissionCallback.onGranted(requestCode);
                    } else {
                        // Reached only for a denial that no longer allows a rationale while
                        // showRequestRationale is true.
                        showSettingsDialog(activity, activity.getResources().getString(R.string.nogranterpermissiontip));
                    }
                }
            }
        }


    }


    public interface PermissionCallback {
        /**
         * Receives the request code, which is either a list index or 100.
         */
        void onGranted(int requestPermissionCode);
    }
}
