package com.easy.quick.swipe;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric creates a new Application for every test in one JVM, while the app's statics live on:
 * before each application is created, the process-wide state a real process starts without is
 * cleared, so SwipeSdk.init and the singletons run afresh.
 */
public class ResetStatics implements TestEnvironmentLifecyclePlugin {

    /**
     * Each entry is a class name and a static field name joined by "#". A missing class or field
     * fails setup and names the entry, rather than being skipped.
     */
    private static final String[] FIELDS = {
            "cover.SwipeSdk#options",
            "cover.SwipeSdk#settings",
            "cover.SwipeSdk#appContext",
            "cover.SwipeManager#instance",
            "cover.ConfigLoader#instance",
            "cover.SwipeTools#cachedApps",
            "cover.SwipeTools#cachedTools",
            "com.nostra13.universalimageloader.core.ImageLoader#instance",
            "com.solid.common.Common#watch",
    };

    @Override
    public void onSetupApplicationState() {
        for (String name : FIELDS) {
            String[] parts = name.split("#");
            try {
                Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
                field.setAccessible(true);
                // null receiver because the field is static. Only object fields can be listed,
                // since setting null on a primitive field throws.
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }
}
