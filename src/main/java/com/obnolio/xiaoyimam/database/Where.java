/*
 * Holds a selection string with ? placeholders and the arguments that fill them in order, passed
 * as given to SQLiteDatabase query and delete.
 */
package com.obnolio.xiaoyimam.database;

/**
 * A selection with its arguments, as SQLiteDatabase takes them.
 */
public class Where {
    private final String selection;
    private final String[] selectionArgs;

    public Where(String selection, String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }
}
