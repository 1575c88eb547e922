/*
 * Returns the app's package name and its URL-encoded display label. Each is read once from a
 * Context and kept in static fields, so later calls ignore the Context they are given.
 */
package app.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.net.URLEncoder;

public class AppIdentity {
    private static boolean packageNameCached = false;
    private static String packageName;
    private static boolean labelCached = false;
    private static String encodedLabel;

    public static String getEncodedAppLabel(Context context) {
        if (labelCached) return encodedLabel;
        // With nothing cached yet, a null context returns null and caches nothing, so a later call
        // can still fill the cache.
        if (context == null) return null;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        encodedLabel = URLEncoder.encode(context.getPackageManager().getApplicationLabel(applicationInfo).toString());
        labelCached = true;
        return encodedLabel;
    }

    public static String getPackageName(Context context) {
        if (packageNameCached) return packageName;
        if (context == null) return null;
        packageName = context.getPackageName();
        packageNameCached = true;
        return packageName;
    }
}
