/*
 * Keeps app-wide settings in static fields, so every caller in the process sees the same values.
 * The default package is also saved to Settings under KEY_DEFAULT_PACKAGE. The debug flag,
 * download root and voice root are held in memory only and start from their field initial values.
 */
package com.obnolio.xiaoyimam.utils.manager;

import com.obnolio.xiaoyimam.database.Settings;

public class AppInfo {
	
	public static final String KEY_DEFAULT_PACKAGE = "key_default_package";
    private static String mDefaultPackage = "";
	
	private static boolean mDebug = false;
	private static String mDownRoot = "";
	private static String mVoiceRoot = "";

	/**
	 * Updates the in-memory value first and then saves the same string to Settings.
	 */
	public static void setDefaultPackage(String pkg) {
	    mDefaultPackage = pkg;
	    Settings.set(KEY_DEFAULT_PACKAGE, mDefaultPackage);
	}
	
	public static String getDefaultPackage() {
	    return mDefaultPackage;
	}
	
	public static boolean getDebug() {
		return mDebug;
	}

	public static void setDebug(boolean isDebug) {
		mDebug = isDebug;
	}

	public static String getDownRoot() {
		return mDownRoot;
	}

	public static void setDownRoot(String downRoot) {
		mDownRoot = downRoot;
	}

	public static void setVoiceRoot(String root) {
		mVoiceRoot = root;
	}

	public static String getVoiceRoot() {
		return mVoiceRoot;
	}
}
