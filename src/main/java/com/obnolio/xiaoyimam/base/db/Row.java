/*
 * Database row stored as a map from field name to string value, with typed getters that parse the
 * value and fall back to a default.
 */
package com.obnolio.xiaoyimam.base.db;

import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.util.HashMap;

public class Row extends HashMap<String, String> {
    private static final long serialVersionUID = 1L;

    public Row(HashMap<String, String> row) {
        // A null source gives an empty row, so putAll is never handed null.
        if(row == null) {
            row = new HashMap<>();
        }
        putAll(row);
    }

    public int getInt(String fieldName) {
        return MiscUtils.getInt(get(fieldName), 0);
    }

    public long getLong(String fieldName) {
        return MiscUtils.getLong(get(fieldName), 0L);
    }

    public String get(String fieldName) {
        return super.get(fieldName);
    }

    public Long getLong(String fieldName, long defaultValue) {
        return MiscUtils.parseLong(get(fieldName), defaultValue);
    }

}
