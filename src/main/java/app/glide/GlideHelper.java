/*
 * Forwards each call to Glide's singleton, so app code reaches Glide through this one class. The
 * with* methods return the request manager that Glide picks for the given Activity, Fragment,
 * Context or View, cast to ImageRequestManager. That cast throws ClassCastException at run time
 * unless the Glide setup hands out that type.
 */
package app.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideHelper {
    private GlideHelper() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getPhotoCacheDirNamed(@NonNull Context context, @NonNull String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * Builds the Glide singleton from the given builder instead of the default setup. Pair it with
     * tearDown so the next test does not start with the singleton built here.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initWithBuilder(@NonNull Context context, @NonNull GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initWithGlide(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        // Drops the current Glide singleton, so the next get or with* call builds a fresh one.
        Glide.tearDown();
    }

    @NonNull
    public static ImageRequestManager withActivity(@NonNull Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    /**
     * Overload for the platform android.app.Fragment, kept apart from the androidx overload below.
     */
    @Deprecated
    @NonNull
    public static ImageRequestManager withFragment(@NonNull Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequestManager withContext(@NonNull Context context) {
        return (ImageRequestManager) Glide.with(context);
    }

    @NonNull
    public static ImageRequestManager withView(@NonNull View view) {
        return (ImageRequestManager) Glide.with(view);
    }

    /**
     * Overload for androidx fragments, so requests made through the result follow that fragment's
     * lifecycle rather than the whole activity's.
     */
    @NonNull
    public static ImageRequestManager withSupportFragment(@NonNull androidx.fragment.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequestManager withFragmentActivity(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }
}
