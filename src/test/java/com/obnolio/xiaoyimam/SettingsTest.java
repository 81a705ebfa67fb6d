package com.obnolio.xiaoyimam;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolio.xiaoyimam.analystiscs.GAnalysticLogic;
import com.obnolio.xiaoyimam.base.application.ApplicationManager;
import com.obnolio.xiaoyimam.constant.config.SettingsConfig;
import com.obnolio.xiaoyimam.database.DB;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.database.Where;
import com.orhanobut.logger.Logger;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The start (S1) beyond AppStartTest: what ApplicationManager.onCreate sets up; and Settings, the
 * store in ubaby.db that every job reads its login and profile state from, and that file's upgrade.
 */
public class SettingsTest extends AppTestBase {

    @Test
    public void onCreateInitsLoggerAndSendsTrackerDimensionsFromSettings() {
        // The tracker is built once per process: drop it so that onCreate builds it again.
        GAnalysticLogic.stop();
        Settings.set("user_id", "10001");
        ShadowLog.clear();
        RuntimeEnvironment.getApplication().onCreate();

        Logger.d("started");
        assertFalse(ShadowLog.getLogsForTag("xiaoyimaM").isEmpty());
        boolean dimensions = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            dimensions |= item.msg.contains("&ea=allDimensions") && item.msg.contains("&uid=10001")
                    && item.msg.contains("&cd1=10001");
        }
        assertTrue(dimensions);
    }

    @Test
    public void settingsKeepEachTypeInUbabyDbAndGiveDefaults() {
        Settings.set("t_text", "王妈妈");
        Settings.set("t_text", "李妈妈");
        Settings.set("t_int", 3);
        Settings.set("t_long", 1234567890123L);
        Settings.set("t_age", "328636800");
        assertEquals("李妈妈", Settings.get("t_text"));
        assertEquals(3, Settings.getInt("t_int"));
        assertEquals(1234567890123L, Settings.getLong("t_long"));
        assertEquals(328636800L, Settings.getLong("t_age"));
        assertEquals("李妈妈", valueInDb("t_text"));
        assertEquals("3", valueInDb("t_int"));

        // Missing keys, values set to null or "" (as logout does) and non-numbers.
        Settings.set("t_null", null);
        Settings.set("t_int", "");
        Settings.set("t_bad", "abc");
        assertEquals("", valueInDb("t_null"));
        assertEquals("", Settings.get("t_missing"));
        assertEquals("", Settings.get("t_null"));
        assertEquals("def", Settings.get("t_missing", "def"));
        assertEquals("def", Settings.get("t_null", "def"));
        assertEquals(0, Settings.getInt("t_missing"));
        assertEquals(0, Settings.getInt("t_int"));
        assertEquals(7, Settings.getInt("t_int", 7));
        assertEquals(7, Settings.getInt("t_bad", 7));
        assertEquals(0, Settings.getLong("t_null"));
        assertEquals(0, Settings.getLong("t_bad"));
        assertTrue(Settings.getBoolean("t_missing", true));
    }

    @Test
    public void eachReminderSwitchKeepsItsOwnSetting() {
        Settings.set(SettingsConfig.Switch_weight_warning, "0");
        assertFalse(Settings.getBoolean(SettingsConfig.Switch_weight_warning, true));
        assertTrue(Settings.getBoolean(SettingsConfig.Switch_period_warning, true));
        assertTrue(Settings.getBoolean(SettingsConfig.Switch_temperature_warning, true));
    }

    /**
     * An installed ubaby.db of an older version, opened through DB (under another file name, as the
     * app's own ubaby.db is open already).
     */
    @Test
    public void oldUbabyDbUpgradesToTheCurrentTablesOrKeepsItsVersion() {
        oldDb("v7.db", 7);
        assertTrue(new DB("settings") {
            public String getDBName() {
                return "v7.db";
            }
        }.findAll(new Where("1=1", null)).isEmpty());

        // Version 1 takes every step up to the tip copy, whose bundled file this build lacks: the
        // error reaches the caller and the file keeps version 1, to be upgraded on the next open.
        oldDb("v1.db", 1);
        assertThrows(RuntimeException.class, () -> new DB("settings") {
            public String getDBName() {
                return "v1.db";
            }
        });
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ApplicationManager.getInstance()
                .getDatabasePath("v1.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, db.getVersion());
        db.close();
    }

    private static void oldDb(String name, int version) {
        File file = ApplicationManager.getInstance().getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table settings_" + version + " (key varchar(40) primary key, value text)");
        db.setVersion(version);
        db.close();
    }

    /**
     * Reads the row straight from settings_8 of the ubaby.db file the app uses.
     */
    private static String valueInDb(String key) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                ApplicationManager.getInstance().getDatabasePath("ubaby.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select value from settings_8 where key=?", new String[]{key})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
