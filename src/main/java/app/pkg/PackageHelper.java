/*
 * Forwards package queries to the held Context's PackageManager: an app's label, a package's
 * permission state, and its application and package info. It holds no state but the context.
 */
package app.pkg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageHelper {

    private final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }
    /**
     * The label comes from the ApplicationInfo fetched with flags 0, so a package that is not
     * installed throws NameNotFoundException.
     */
    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName,0));
    }
    /**
     * Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public int checkPermission(String permName, String pkgName) {
        return context.getPackageManager().checkPermission(permName, pkgName);
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
