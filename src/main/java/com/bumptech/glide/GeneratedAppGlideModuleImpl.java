/*
 * Glide's module class, which passes each configuration step to one GlideConfig instance and
 * supplies the factory Glide uses to create request managers.
 */
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import app.glide.GlideConfig;
import app.glide.ImageRequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import java.util.Collections;
import java.util.Set;

/**
 * Registers the app's {@link GlideConfig} with Glide, which looks this class up by name (the registration
 * Glide's annotation processor writes), and has Glide build {@link ImageRequestManager}s, the type
 * app.glide.GlideHelper hands out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The same instance serves applyOptions and registerComponents for the module's whole life.
     */
    private final GlideConfig appGlideModule = new GlideConfig();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // When true, Glide also loads modules declared in the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no manifest or library module is skipped.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                // Every RequestManager Glide creates, for an activity, fragment or the
                // application, is an ImageRequestManager, so casting one to it holds.
                return new ImageRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
