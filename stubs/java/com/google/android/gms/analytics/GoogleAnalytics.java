// Stand-in for com.google.android.gms.analytics.GoogleAnalytics, written for this app: the
// implementation artifact is not served. Trackers only log their hits; nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        Log.d("GoogleAnalytics", "dispatch period " + dispatchPeriodInSeconds + " s (nothing is sent)");
    }

    /**
     * The configuration resource is not read: the tracker needs no tracking id, it only logs.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
