/*
 * Lifecycle callbacks registered on the Application track the resumed activity in
 * ApplicationManager.instanceRef. A resume points the reference at that activity, and a pause
 * clears it only if it still points there. The reference is weak, so holding it does not keep a
 * finished activity from being collected.
 */
package com.obnolio.xiaoyimam.base.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps ApplicationManager.instanceRef on the activity in the foreground, so that
 * ApplicationManager.getInstance() gives it while it is resumed.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public static void init(Application application) {
        // Each call registers another instance, so this should be called once.
        application.registerActivityLifecycleCallbacks(new ForegroundCallbacks());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ApplicationManager.instanceRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The identity check keeps a pause from wiping a reference that another resumed activity
        // has already set.
        if (ApplicationManager.instanceRef != null && ApplicationManager.instanceRef.get() == activity) {
            ApplicationManager.instanceRef = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
