/*
 * Hands out one shared PackageHelper, built lazily on the first getHelper call; later calls return
 * it and ignore the context they pass.
 */
package app.pkg;

import android.content.Context;

public class PackageHelperProvider {

    private static PackageHelperProvider instance = new PackageHelperProvider();
    private PackageHelper helper = null;

    private final synchronized PackageHelper initHelper(Context context) {
        if(helper == null) {
            // Prefers the application context, so the long-lived helper keeps no shorter-lived
            // context.
            if(context.getApplicationContext() != null){
                context = context.getApplicationContext();
            }
            helper = new PackageHelper(context);
        }
        return helper;
    }
    public static PackageHelper getHelper(Context context) {
        return instance.initHelper(context);
    }
}
