/*
 * Application subclass that keeps the application context in a static field from onCreate, then
 * starts logging, analytics and foreground tracking.
 */
package com.obnolio.xiaoyimam.base.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.Logger;
import com.obnolio.xiaoyimam.analystiscs.GAnalysticLogic;

import java.lang.ref.WeakReference;

public class ApplicationManager extends Application {

    protected static Context instance;
    public static WeakReference<Activity> instanceRef;

    /**
     * Returns the activity in instanceRef while it is still alive, and otherwise the application
     * context, which stays null until onCreate runs.
     */
    public synchronized static Context getInstance() {
        if (instanceRef != null && instanceRef.get() != null) {
            return instanceRef.get();
        } else {
            return getContext();
        }
    }

    public static synchronized Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = getApplicationContext();
        Logger.init("xiaoyimaM");
        GAnalysticLogic.start();
        ForegroundCallbacks.init(this);
    }
}
