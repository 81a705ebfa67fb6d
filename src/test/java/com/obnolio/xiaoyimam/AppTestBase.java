/*
 * Gives each Robolectric test a freshly started StubServer on one port fixed per JVM, so the app's
 * base URL holds across tests. It also provides helpers: a looper-driving wait, raw HTTP GETs and
 * logins at the service, text entry and taps, a walk that collects visible texts, and a PNG
 * capture of a window.
 */
package com.obnolio.xiaoyimam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obnolio.xiaoyimam.base.application.ApplicationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubservice.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a freshly seeded stand-in service. The app's HttpUtil fixes its base URL
 * once per process, so every test's service listens on the same port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    /**
     * Started before and stopped after every test.
     */
    protected StubServer server;

    @Before
    public void startService() {
        // Robolectric never pauses the last test's activities: let go of them.
        ApplicationManager.instanceRef = null;
        // The first test in the JVM starts a server on port 0, keeps the port it got, then stops
        // it.
        String port = System.getProperty("xym.test_port");
        if (port == null) {
            StubServer probe = StubServer.start(0);
            port = String.valueOf(probe.port());
            probe.stop();
            System.setProperty("xym.test_port", port);
            // Both properties are set once, so every later test, and the app's base URL, use this
            // port.
            System.setProperty("xym.base_url", "http://127.0.0.1:" + port + "/xym/");
        }
        // Each test then restarts the service on that port.
        server = StubServer.start(Integer.parseInt(port));
    }

    @After
    public void stopService() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, letting the app's requests finish.
     */
    protected void waitFor(Callable<Boolean> condition) {
        // A deadline ten seconds ahead.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idles before each check so posted callbacks run; the 20 ms sleep gives the app's
                // network threads time.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // fail throws an AssertionError, which passes this catch, while exceptions thrown by
            // the condition are wrapped here.
            throw new AssertionError(e);
        }
    }

    /**
     * Logs the seeded mother in at the service itself and returns the token it issued.
     */
    protected String tokenOf(String mobile, String password) throws Exception {
        String body = get("ma/uic/login?mobile=" + mobile + "&password=" + password);
        // Pulls the access_token value out of the JSON body; if it is missing, the whole body is
        // returned.
        return body.replaceAll("(?s).*\"access_token\"\\s*:\\s*\"([^\"]*)\".*", "$1");
    }

    protected String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter reads the stream as one token; an empty body gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /**
     * Sets the text directly, so any text watchers on the field run.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The texts and hints of the shown views, one line each, in layout order.
     */
    protected static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Hidden views are skipped, and so are all their children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Falls back to the hint when the text is empty, so empty inputs still appear.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /**
     * Down and up at the same point, 50 ms apart, then idles so the click's effects run.
     */
    protected static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the activity's window into a PNG under target/.
     */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the laid-out size of the decor view; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, so the target directory must exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
