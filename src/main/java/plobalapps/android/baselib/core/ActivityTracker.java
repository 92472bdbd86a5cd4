/*
 * Keeps only a weak reference to the last registered activity, so tracking never keeps that
 * activity from being garbage-collected.
 */
package plobalapps.android.baselib.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the activity most recently created. */
public final class ActivityTracker {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static void register(Activity activity) {
        // Each call replaces the previous reference.
        current = new WeakReference<>(activity);
    }
}
