/*
 * List of Row objects built from raw string maps, where a null list gives an empty Rows and each
 * map becomes its own Row.
 */
package com.obnolio.xiaoyimam.base.db;

import java.util.ArrayList;
import java.util.HashMap;

public class Rows extends ArrayList<Row> {
    private static final long serialVersionUID = 1L;

    public Rows(ArrayList<HashMap<String, String>> rows) {
        if(rows == null) {
            rows = new ArrayList<>();
        }

        for(HashMap<String, String> row : rows) {
            add(new Row(row));
        }
    }

}
