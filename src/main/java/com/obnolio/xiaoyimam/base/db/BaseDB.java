/*
 * Subclasses supply the file name, version, context and lock, plus the create, upgrade and import
 * hooks. The constructor resolves the table name, gets the file's shared SQLiteOpenHelper and
 * opens the database under the lock. Queries and writes then run against that one table with Where
 * selections, and rows come back as maps from column name to string. Transactions act on the
 * database object the helper hands out for the file.
 */
package com.obnolio.xiaoyimam.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnolio.xiaoyimam.database.Where;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * SQLite access to one table of one database file, driven by the subclass's hooks. The table is
 * tablename + "_" + getDBVersion(). Before a file is opened for the first time importDatabase runs;
 * then a new file gets onDBCreate and an older one onDBUpgrade. One connection per file is kept for
 * the process and shared by every instance, so close() only lets this instance go of it.
 */
public abstract class BaseDB {
    public static boolean DATA_INITED_PERIOD = false;
    public static boolean DATA_INITED_EXKNOWLEDGE = false;
    public static final boolean WRITABLE = true;

    /**
     * Keyed by absolute database path, so names that resolve to the same file share one helper.
     */
    private static final Map<String, SQLiteOpenHelper> helpers = new HashMap<>();

    private final String table;
    private SQLiteDatabase db;

    public BaseDB(String tablename) {
        this(tablename, false);
    }

    public BaseDB(String tablename, boolean writable) {
        // Version 3 of the table settings gives settings_3. getDBVersion, like the other hooks
        // called here, runs from the superclass constructor before subclass fields are set, so it
        // must not depend on them.
        table = tablename + "_" + getDBVersion();
        Object lock = getDBLock();
        // A null lock from getDBLock falls back to the helpers map as the monitor.
        synchronized (lock != null ? lock : helpers) {
            SQLiteOpenHelper helper = helper();
            // The first open of a file is where SQLiteOpenHelper calls onCreate or onUpgrade.
            db = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
        }
    }

    private SQLiteOpenHelper helper() {
        Context context = getContext();
        String path = context.getDatabasePath(getDBName()).getPath();
        synchronized (helpers) {
            SQLiteOpenHelper helper = helpers.get(path);
            if (helper == null) {
                // Runs under the helpers lock and only when no helper exists yet for the path, so
                // it runs once per file per process, before the helper first opens the file.
                importDatabase(context, false);
                // SQLiteOpenHelper compares getDBVersion with the version stored in the file: a
                // new file gets onCreate, and a lower stored version gets onUpgrade.
                helper = new SQLiteOpenHelper(context, getDBName(), null, getDBVersion()) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        onDBCreate(db);
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                        onDBUpgrade(db, oldVersion, newVersion);
                    }
                };
                helpers.put(path, helper);
            }
            return helper;
        }
    }

    public abstract int getDBMinVersion();

    public abstract int getDBVersion();

    public abstract String getDBName();

    protected abstract Context getContext();

    protected abstract Byte[] getDBLock();

    protected abstract void onDBCreate(SQLiteDatabase db);

    protected abstract void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract void importDatabase(Context context, boolean deleteFirst);

    /**
     * Whether the database file already exists with content.
     */
    public boolean chkDataExists(Context context) {
        // A missing file has length 0, so it reads as absent, the same as an empty file.
        return context.getDatabasePath(getDBName()).length() > 0;
    }

    public void beginTransaction() {
        // This method and the two after it do nothing once close() has nulled db.
        if (db != null) {
            db.beginTransaction();
        }
    }

    public void setTransactionSuccessful() {
        if (db != null) {
            db.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        // The inTransaction check lets this call sit in a finally block even when no transaction
        // was begun.
        if (db != null && db.inTransaction()) {
            db.endTransaction();
        }
    }

    public void close() {
        // The database object itself stays open in the shared helper; this instance just can no
        // longer run queries, so open a new instance to keep working.
        db = null;
    }

    /**
     * Null values are left out, so their columns take their defaults; replace overwrites a row
     * with the same key.
     */
    public long insert(HashMap<String, String> values, boolean replace) {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getValue() != null) {
                cv.put(e.getKey(), e.getValue());
            }
        }
        // With replace false, CONFLICT_ABORT refuses a row whose key already exists instead of
        // replacing it.
        return db.insertWithOnConflict(table, null, cv,
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
    }

    public ArrayList<HashMap<String, String>> findAll(Where where) {
        return findAll(where, null, 0);
    }

    public ArrayList<HashMap<String, String>> findAll(Where where, String orderBy, int limit) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        Cursor c = db.query(table, null, where.getSelection(), where.getSelectionArgs(), null, null,
                orderBy, limit > 0 ? String.valueOf(limit) : null);
        try {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // getString gives each column as text, so numbers arrive as strings and SQL
                    // NULL arrives as null.
                    row.put(c.getColumnName(i), c.getString(i));
                }
                rows.add(row);
            }
        } finally {
            // Closed in finally so the cursor is freed even if reading throws.
            c.close();
        }
        return rows;
    }

    public int delete(Where where) {
        return db.delete(table, where.getSelection(), where.getSelectionArgs());
    }
}
