// Stand-in for com.google.android.gms.analytics.Tracker, written for this app: the implementation
// artifact is not served. Hits are logged with android.util.Log; nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    /**
     * Fields set on the tracker travel with every later hit.
     */
    private final Map<String, String> fields = new HashMap<>();

    Tracker() {
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.d("Tracker", "hit " + hit);
    }
}
