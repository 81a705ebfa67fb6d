/*
 * Process-wide singleton list of weak references to activities, used to finish one activity, every
 * instance of a class, or all of them. Every method that touches the list is synchronized on the
 * instance. Cleared references are pruned whenever finishActivity(Activity) walks the list.
 */
package com.obnolio.xiaoyimam.utils.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stack of the app's open activities. Entries are held weakly, since not every activity removes
 * itself when it is destroyed.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * Removes the activity from the stack and finishes it unless it is finishing already.
     */
    public synchronized void finishActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity a = it.next().get();
            // Dead references are dropped in the same pass that removes the given activity.
            if (a == null || a == activity) {
                it.remove();
            }
        }
        // An activity that is already finishing is only removed from the list, so finish() is not
        // called on it a second time.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public synchronized void finishActivity(Class<?> cls) {
        // The loop walks a copy because finishActivity(Activity) removes entries from the list;
        // iterating the list directly would throw ConcurrentModificationException.
        for (Activity a : snapshot()) {
            // Matches the exact class only; subclasses of cls are left open.
            if (a.getClass().equals(cls)) {
                finishActivity(a);
            }
        }
    }

    public synchronized void finishAllActivity() {
        for (Activity a : snapshot()) {
            finishActivity(a);
        }
        // Clears whatever entries remain once every live activity has been finished.
        activities.clear();
    }

    private List<Activity> snapshot() {
        List<Activity> list = new ArrayList<>();
        for (WeakReference<Activity> ref : activities) {
            if (ref.get() != null) {
                list.add(ref.get());
            }
        }
        return list;
    }
}
