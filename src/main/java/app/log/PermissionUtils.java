/*
 * Checks each runtime permission against the activity, asks only for those not yet granted, and
 * later reads the grant results. The caller's onRequestPermissionsResult links the request to
 * allGranted through the shared request code.
 */
package app.log;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

/**
 * Runtime permission requests (API 23 and later).
 */
public class PermissionUtils {

    /**
     * Requests the permissions not yet granted. Returns true when all are already held.
     */
    public static boolean requestMissingPermissions(Activity activity, int requestCode, String... permissions) {
        // Below API 23, permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing subset is requested. The answer arrives asynchronously with this
        // requestCode, so false means wait, not denied.
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * Camera and storage, for taking or picking a photo. False means they were requested and the
     * answer comes to onRequestPermissionsResult.
     */
    public static boolean checkAndRequestPermissions(Activity activity, int requestCode) {
        return requestMissingPermissions(activity, requestCode,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * True when every result is granted; false for none (a cancelled request).
     */
    public static boolean allGranted(int[] grantResults) {
        // The platform delivers an empty array when the request is interrupted, so it counts as
        // not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
