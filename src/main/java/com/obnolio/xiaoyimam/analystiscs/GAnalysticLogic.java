/*
 * Sends screen views, events, timing hits and custom dimensions to Google Analytics through one
 * static Tracker that every instance shares. start() creates the tracker under a lock, sets a
 * 60-second local dispatch period, then sends the user dimensions through setUid(). The private
 * senders use the tracker when it exists and otherwise call start() instead, so a hit fired before
 * start() or after stop() is dropped and only leads to the tracker being built. The IAnalystic
 * methods filter their input (null page name, null page, zero time) before passing it to those
 * senders.
 */
package com.obnolio.xiaoyimam.analystiscs;

import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.analystiscs.IAnalystic;
import com.obnolio.xiaoyimam.base.application.ApplicationManager;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.utils.MiscUtils;

/**
 * <p>Description: google統計</p>
 */
public class GAnalysticLogic implements IAnalystic {
    public final static int WIDGET_PROVIDER_TYPE_TIPS = 1;
    public final static int WIDGET_PROVIDER_TYPE_PERIOD = 2;
    public final static int WIDGET_PROVIDER_TYPE_FACTOR = 3;
    public final static String WIDGET_PROVIDER_TAG = "widget_provider_tag";
    /**
     * Shared by all instances and static methods; null means not started or stopped, and then
     * every sender skips its hit.
     */
    private static Tracker trackerInstance = null;
    /**
     * Guards the null check and creation in start(), so concurrent callers build only one tracker.
     */
    private static Object _lock_instance = new Object();

    /**
     * 打开统计
     */
    public static void start() {
        try {
            synchronized (_lock_instance) {
                if (trackerInstance == null) {
                    // Queued hits are sent every 60 seconds.
                    GoogleAnalytics.getInstance(ApplicationManager.getContext()).setLocalDispatchPeriod(60);
                    // Tracker settings come from the global_tracker XML resource.
                    trackerInstance = GoogleAnalytics.getInstance(ApplicationManager.getContext()).newTracker(R.xml.global_tracker);
                    // Called after trackerInstance is assigned, because setUid() does nothing
                    // while the tracker is null.
                    setUid();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GAnalysticLogic---", e.getMessage());
        }
    }

    /**
     * Can still return null if start() hit an exception.
     */
    public Tracker getTracker() {
        if (trackerInstance == null) {
            start();
        }
        return trackerInstance;
    }

    /**
     * 自定义維度 uid、from、birthday、status
     * category		uid	setUid	{uid}	from	setFrom	{from}	birthday	setBirthday	{birthday}	status	setStatus	{status}
     * action		allDimensions
     */
    public static void setUid() {
        if (trackerInstance != null) {
            // "&uid" is set on the tracker, so later hits carry the user id; cd1 carries the same
            // value on this event only.
            trackerInstance.set("&uid", Settings.get("user_id"));
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.set("&cd1", Settings.get("user_id"));
            // Channel name read through MiscUtils.getAppMeta under the key UMENG_CHANNEL, sent as
            // cd2.
            String channel = MiscUtils.getAppMeta(ApplicationManager.getContext(), "UMENG_CHANNEL");

            builder.set("&cd2", channel);
            String dateline = Settings.get("info_age");
            // A numeric info_age is converted with MiscUtils.getNewDateline; if parsing fails, the
            // raw string is sent unchanged, and an empty value is sent as empty.
            if (!dateline.equals("")) {
                try {
                    dateline = MiscUtils.getNewDateline(Long.parseLong(dateline)) + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            builder.set("&cd3", dateline);
            builder.set("&cd4", Settings.get("ubaby_info_mode"));
            // All four dimensions travel on a single event with category CustomDimensions and
            // action allDimensions.
            builder.setCategory("CustomDimensions").setAction("allDimensions");
            trackerInstance.send(builder.build());
        }
    }

    /**
     * 周期信息
     * category         period  setPeriod        {period}
     * action           period
     */
    public static void setAnalysticsPeriod() {
        // Sends only cd5 from info_period; unlike the senders below, a missing tracker does not
        // trigger start().
        if (trackerInstance != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.set("&cd5", Settings.get("info_period"));
            builder.setCategory("CustomDimensions").setAction("period");
            trackerInstance.send(builder.build());
        }
    }

    /**
     * 自定义維度   birthday
     * category        birthday        setbirthday	        {birthday}
     * action		birthday
     */
    public static void setAnalysticsBirthDay() {
        if (trackerInstance != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            // Same info_age conversion as in setUid(), sent alone as cd3.
            String dateline = Settings.get("info_age");
            if (!dateline.equals("")) {
                try {
                    dateline = MiscUtils.getNewDateline(Long.parseLong(dateline)) + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            builder.set("&cd3", dateline);
            builder.setCategory("CustomDimensions").setAction("birthday");
            trackerInstance.send(builder.build());
        }
    }

    /**
     * 自定义維度   status
     * category		status	setStatus	    {status}
     * action		status
     */
    public static void setAnalysticsStatus() {
        if (trackerInstance != null) {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            // Sends only cd4 from ubaby_info_mode.
            builder.set("&cd4", Settings.get("ubaby_info_mode"));
            builder.setCategory("CustomDimensions").setAction("status");
            trackerInstance.send(builder.build());
        }
    }

    /**
     * 关闭统计
     */
    public static void stop() {
        // Only drops the reference; the next page, event or timing call rebuilds the tracker
        // through start().
        trackerInstance = null;
    }

    /**
     * setScreenName stays on the tracker, so later events also carry this page until another call
     * replaces it.
     */
    private static void sendPageView(String page) {
        try {
            if (trackerInstance != null) {
                trackerInstance.setScreenName(page);
                trackerInstance.send(new HitBuilders.ScreenViewBuilder().build());
            } else {
                start();
            }
        } catch (Exception e) {
            // start() only builds a tracker when none exists, so a failing send on an existing
            // tracker is not retried.
            e.printStackTrace();
            start();

        }
    }

    /**
     * Sets the screen name to page, then sends an event with value 0.
     */
    private static void onEvent(String page, String category, String action, String label) {
        try {
            if (trackerInstance != null) {
                Log.v("GAnalysticsLogic", "page: " + page + "category: " + category + "action: " + action + "label: " + label + "\n\n");
                trackerInstance.setScreenName(page);
                trackerInstance.send(new HitBuilders.EventBuilder().setCategory(category)
                        .setAction(action).setLabel(label).setValue(0).build());
            } else {
                start();
            }
        } catch (Exception e) {
            start();
        }
    }

    private static void onSendResponseTime(final String category, final String variable, final String lable, final long value) {
        try {
            if (trackerInstance != null) {
                // Sends a timing hit whose value is the duration in milliseconds.
                trackerInstance.send(new HitBuilders.TimingBuilder().setCategory(category).setValue(value).setVariable(variable).setLabel(lable).build());
            } else {
                start();
            }
        } catch (Exception e) {
            start();
        }
    }

    @Override
    public void sendPage(String pageName) {
        if (pageName != null) {
            sendPageView(pageName);
            Log.v("GAnalysticsLogic", "pagename  " + pageName + "  \n\n\n\n");
        }
    }

    @Override
    public void sendEvent(String category, String page, String action, String label) {
        // A null page drops the event. An empty page uses the category alone as screen and
        // category. Otherwise "category/page" is used, e.g. "APP" and "A" give "APP/A".
        if (page != null) {
            if (page.equals("")) {
                onEvent(category, category, action, label);
            } else {
                onEvent(category + "/" + page, category + "/" + page, action, label);
            }
        }
    }

    @Override
    public void sendResponseTime(String category, String variable, String lable, long value) {
        // Zero durations are not sent.
        if (value != 0) {
            onSendResponseTime(category, variable, lable, value);
        }
    }
}
