/*
 * Asks the package manager for this app's own PackageInfo, with no extra flags, and returns its
 * versionName field.
 */
package app.log;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's versionName from its manifest.
 */
public class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; "0" keeps callers' split and parseInt working.
            return "0";
        }
    }
}
