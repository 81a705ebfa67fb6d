/*
 * OkHttp interceptor that rewrites every outgoing request to carry device, platform, version, SDK,
 * release, token, model and channel query parameters. It then times the call and logs the method,
 * status, URL with the token masked, and the full response body. The device code comes from
 * getDeviceCode, which hashes several hardware and system identifiers with SHA-1 once per process
 * and caches the hex string in a static field under a lock. The token is read from Settings on
 * every request, after any stored "%23" is rewritten to "-".
 */
package com.obnolio.xiaoyimam.net2.http;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obnolio.xiaoyimam.base.application.ApplicationManager;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

public class LoggerInterceptor implements Interceptor {
    private final static String TAG = "LogInterceptor";
    private static final Charset UTF8 = Charset.forName("UTF-8");



    @Override
    public Response intercept(Chain chain) throws IOException {

        // addQueryParameter appends rather than replaces, so a request that already had any of
        // these keys carries it twice.
        Request originalRequest = chain.request();

        // If the version lookup fails, info stays null and "ver" is sent as an empty string rather
        // than aborting the request.
        PackageInfo info = null;
        try {
            info = ApplicationManager.getInstance().getPackageManager().getPackageInfo(ApplicationManager.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //拿到原始 Request url
        HttpUrl httpUrl = originalRequest.url();
        //添加新的参数

        HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder()
                .addQueryParameter("device", getDeviceCode())
                .addQueryParameter("platform", "android")
                .addQueryParameter("ver", info == null ? "" : Integer.toString(info.versionCode))
                .addQueryParameter("softsource", "xym_ma")
                .addQueryParameter("sdkver", android.os.Build.VERSION.SDK)
                .addQueryParameter("releasever", Build.VERSION.RELEASE)
                .addQueryParameter("token", getToken())
                .addQueryParameter("model", Build.MODEL)
                .addQueryParameter("channel", MiscUtils.getAppMeta(ApplicationManager.getContext(), "UMENG_CHANNEL"));

        //重新构建回去 request
        Request request = originalRequest.newBuilder()
                .url(httpUrlBuilder.build())
                .build();
        try {
            // The nanoTime difference divided by 1e6 gives milliseconds as a double; for example,
            // 250,000,000 ns logs as 250.0.
            long t1 = System.nanoTime();
            Response response = chain.proceed(request);
            long t2 = System.nanoTime();

            double time=(t2 - t1) / 1e6d;
            // Methods other than the four checked below log an empty type.
            String type = "";
            if (originalRequest.method().equals("GET")) {
                type = "GET";
            } else if (originalRequest.method().equals("POST")) {
                type = "POST";
            } else if (originalRequest.method().equals("PUT")) {
                type = "PUT";
            } else if (originalRequest.method().equals("DELETE")) {
                type = "DELETE";
            }

            //解析返回的信息
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            // 日志中隐藏 token
            HttpUrl logUrl = request.url().newBuilder().setQueryParameter("token", "***").build();
            String logStr ="\n--------------------"
                    .concat("Log")
                    .concat("  begin----------------------------------------------------------------------\n")
                    .concat( type)
                    .concat("\nnetwork code->")
                    .concat(response.code() + "")
                    .concat("\nurl->")
                    .concat(logUrl + "")
                    .concat("\ntime->")
                    .concat(time + "")
                    ;

            MiscUtils.logE(logStr);
            // Reading a clone leaves the original buffer intact, so the returned response still
            // holds its whole body for Gson. The log decodes the body as UTF-8 regardless of its
            // declared charset.
            MiscUtils.logJson(buffer.clone().readString(UTF8));
            return response;
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Writes a request body into a fresh buffer and decodes it as UTF-8; on IOException it returns
     * the fixed placeholder text.
     */
    private static String bodyToString(final RequestBody request) {

        String s="did not work";
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        }
        catch (final IOException e) {
        }
        return s;
    }
    /**
     * Any "%23" in the stored token is replaced by "-" and written back before the value is
     * re-read, so the change persists for later calls; for example, "ab%23cd" becomes "ab-cd".
     */
    public String getToken() {

        String token = Settings.get("access_token");
        if (token.contains("%23")) {
            Settings.set("access_token", token.replace("%23", "-"));
        }
        token = Settings.get("access_token");
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        return token;
    }
    /**
     * Computed once and kept for the life of the process; getDeviceCode reads and fills it while
     * holding lock_device.
     */
    private static String deviceCode = null;

    private static Object lock_device = new Object();

    public String getDeviceCode() {
        synchronized (lock_device) {
            if (deviceCode == null) {
                setDeviceCode();
            }
            return deviceCode;
        }

    }
    /**
     * Starts from "NotFound", which remains if hashing fails. Each identifier is read in its own
     * try block, so one failure leaves only that part null and the others are still read.
     */
    public void setDeviceCode() {
        if (deviceCode == null) {
            deviceCode = "NotFound";
            String m_szImei = null; // IMEI
            String m_szDevIDShort = null; // 设备构建信息
            String m_szAndroidId = null; // Android ID
            String m_szWLANMAC = null; // 无线网MAC地址
            String m_szBTMAC = null; // Blue tooth MAC

            try {
                TelephonyManager TelephonyMgr = (TelephonyManager) ApplicationManager.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                m_szImei = TelephonyMgr.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                m_szDevIDShort = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                m_szAndroidId = android.provider.Settings.Secure.getString(ApplicationManager.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                WifiManager wm = (WifiManager) ApplicationManager.getInstance().getSystemService(Context.WIFI_SERVICE);
                m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Defaults to empty, so the excluded model and a missing adapter both add nothing to
            // the combined ID.
            m_szBTMAC = "";
            // vivo X1w 4.1.1 机型不读取蓝牙MAC地址
            if (!(android.os.Build.MODEL.equals("vivo X1w") && Build.VERSION.RELEASE.equals("4.1.1"))) {
                try {
                    BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (m_BluetoothAdapter != null) {
                        m_szBTMAC = m_BluetoothAdapter.getAddress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Concatenation turns any null part into the text "null", so missing identifiers still
            // give a repeatable input. getBytes uses the platform default charset.
            String m_szLongID = m_szImei + m_szAndroidId + m_szDevIDShort + m_szWLANMAC + m_szBTMAC;
            try {
                // SHA-1 yields 20 bytes, so the resulting code is 40 lowercase hex characters.
                MessageDigest sha1 = MessageDigest.getInstance("sha-1");
                sha1.update(m_szLongID.getBytes());
                byte[] hex = sha1.digest();
                StringBuffer buf = new StringBuffer();
                for (byte b : hex) {
                    // b & 0xff maps the signed byte to 0–255, and values under 16 get a leading
                    // zero; for example, byte 0x0a becomes "0a", not "a".
                    String t = Integer.toHexString(b & 0xff).toLowerCase(Locale.getDefault());
                    if (t.length() < 2) {
                        t = "0" + t;
                    }
                    buf.append(t);
                }
                deviceCode = buf.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
