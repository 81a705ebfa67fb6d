/*
 * Static getters and setters over the settings table. Each call opens a DB on the table and reads
 * or writes one row per key under a shared lock. set writes through insert with replace on, so a
 * key keeps a single value. getInt, getLong and getBoolean read through get(key) and parse its
 * text.
 */
package com.obnolio.xiaoyimam.database;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's key/value settings, each value kept as text in ubaby.db's settings table. Every typed
 * getter reads that one text: a missing, empty or unreadable value gives the default.
 */
public class Settings {
    private static final String TABLE = "settings";
    private static final Object lock = new Object();

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String def) {
        synchronized (lock) {
            try {
                ArrayList<HashMap<String, String>> rows = new DB(TABLE).findAll(
                        new Where("key=?", new String[]{key}), null, 1);
                String value = rows.isEmpty() ? null : rows.get(0).get("value");
                // An empty stored value counts as unset, the same as a missing row.
                return value == null || value.equals("") ? def : value;
            } catch (Exception e) {
                e.printStackTrace();
                return def;
            }
        }
    }

    public static void set(String key, String value) {
        synchronized (lock) {
            HashMap<String, String> row = new HashMap<>();
            row.put("key", key);
            // A null value is stored as empty text, which reads back as the default.
            row.put("value", value == null ? "" : value);
            try {
                // Replace overwrites the row already held for this key.
                new DB(TABLE, true).insert(row, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void set(String key, int value) {
        set(key, String.valueOf(value));
    }

    public static void set(String key, long value) {
        set(key, String.valueOf(value));
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        try {
            // get returns empty text for a missing key, which fails to parse and gives def; " 42 "
            // trims to 42.
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(String key) {
        try {
            return Long.parseLong(get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        String value = get(key);
        // Only "1", or "true" in any case, counts as true: "yes" gives false, and an empty value
        // gives def.
        return value.equals("") ? def : value.equals("1") || value.equalsIgnoreCase("true");
    }
}
