/*
 * Static helpers that take the application Context from ApplicationManager, so callers pass none.
 * They cover main-thread toasts and logging under one tag, dp/sp conversion, inflation, multipart
 * image parts, highlighting a substring, day names and lenient number parsing. getWeekName takes
 * the 0-to-6 index that TimeUtils.getWeekIndex returns.
 */
package com.obnolio.xiaoyimam.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.application.ApplicationManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Static helpers that need no Context from their callers: they use the application's.
 */
public class MiscUtils {
    private static final String TAG = "xiaoyimaM";
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Bound to the main looper, so alert can be called from a worker thread and the toast is still
     * shown on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface IGetId {
        int getId();
    }

    /**
     * Shows a toast; may be called from any thread.
     */
    public static void alert(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // String.valueOf shows a null message as the text "null" instead of throwing.
                Toast.makeText(ApplicationManager.getContext(), String.valueOf(msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void logE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logJson(String json) {
        try {
            // Null becomes empty text, and trimming lets JSON with leading whitespace still be
            // recognised by its first bracket.
            String text = json == null ? "" : json.trim();
            if (text.startsWith("{")) {
                // toString(2) indents nested levels by two spaces; if parsing throws, the catch
                // logs the input exactly as received.
                text = new JSONObject(text).toString(2);
            } else if (text.startsWith("[")) {
                text = new JSONArray(text).toString(2);
            }
            logE(text);
        } catch (Exception e) {
            logE(json);
        }
    }

    public static String getTextContent(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString();
    }

    public static String getStrValue(int resId) {
        return ApplicationManager.getContext().getString(resId);
    }

    public static int dip2px(double dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * ApplicationManager.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(int sp) {
        return (int) (sp * ApplicationManager.getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static View inflate(int layoutId) {
        // With a null parent, the layout_* attributes on the inflated root are not applied.
        return LayoutInflater.from(ApplicationManager.getContext()).inflate(layoutId, null);
    }

    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static MultipartBody.Part createPicRequestBody(String filePath, String partName) {
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    /**
     * Starts the activity from the application context, so it goes into a new task.
     */
    public static void startActivity(Intent intent) {
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it the platform throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationManager.getContext().startActivity(intent);
    }

    /**
     * The text with every occurrence of highlight in the app's main colour.
     */
    public static SpannableStringBuilder builderContent(String full, String highlight) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(full == null ? "" : full);
        if (highlight == null || highlight.isEmpty()) {
            return ssb;
        }
        int color = ApplicationManager.getContext().getResources().getColor(R.color.xym_M_main_color);
        String text = ssb.toString();
        // Each search resumes after the end of the previous match, so matches never overlap:
        // highlighting "aa" in "aaaa" colours 0..2 and 2..4.
        for (int i = text.indexOf(highlight); i >= 0; i = text.indexOf(highlight, i + highlight.length())) {
            ssb.setSpan(new ForegroundColorSpan(color), i, i + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * The day's name for TimeUtils.getWeekIndex: 0 is Sunday.
     */
    public static String getWeekName(int weekIndex) {
        // The double modulo maps any int into 0..6, so negative indexes wrap: -1 gives (-1 + 7) %
        // 7 = 6, Saturday, and 8 gives 1, Monday.
        return WEEK[(weekIndex % 7 + 7) % 7];
    }

    public static String getAppMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing meta-data bundle, a missing key, or any exception from the lookup all
            // yield the empty string.
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The start, in seconds, of the day that the dateline (seconds) falls on.
     */
    public static long getNewDateline(long dateline) {
        Calendar c = Calendar.getInstance();
        // The input is in seconds, so it is scaled to milliseconds; midnight is taken in the
        // device's default time zone.
        c.setTimeInMillis(dateline * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    public static int getInt(String value, int def) {
        // The narrowing cast keeps only the low 32 bits, so 4294967297 becomes 1 rather than def.
        return (int) parseLong(value, def);
    }

    public static long getLong(String value, long def) {
        return parseLong(value, def);
    }

    public static long parseLong(String value, long def) {
        try {
            // A null value throws inside the try and, like unparseable text, returns def; trim
            // lets " 42 " parse as 42.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
