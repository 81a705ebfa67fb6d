/*
 * Defines the userinfo.db SQLite database by overriding ParentDB hooks: it supplies the file name,
 * version 2, a shared lock and the application context. onDBCreate builds a baby-event table,
 * height, weight and head-circumference standards tables and a baby info table, each name suffixed
 * with "_" plus the version. onDBUpgrade adds only the baby info table, and only for databases at
 * version 1. importDatabase seeds the file from a bundled asset of the same name at most once per
 * process, when no database file exists yet.
 */
package com.obnolio.xiaoyimam.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obnolio.xiaoyimam.base.application.ApplicationManager;
import com.obnolio.xiaoyimam.utils.NetStreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

/**
 * 用户信息
 * 
 */
public class UserDB extends ParentDB {
	/**
	 * Name of the database file; importDatabase also uses it as the asset name to copy from and as
	 * the file name it looks for under the databases directory.
	 */
	private static final String DB_NAME = "userinfo.db";

	public UserDB(String tablename) {
		super(tablename);
	}

	public UserDB(String tablename, boolean iswrite) {
		super(tablename, iswrite);
	}

	@Override
	protected Context getContext() {
		return ApplicationManager.getInstance();
	}

	public static Byte[] muti_thread_lock = new Byte[] {};

	/**
	 * Builds the whole schema in one transaction; with getDBVersion() returning 2 the tables are
	 * babyevents_2, height_standards_2, weight_standards_2, headcircum_standards_2 and babyinfo_2.
	 * If any statement throws, the exception is printed, setTransactionSuccessful is skipped and
	 * endTransaction rolls back every table created so far.
	 */
	@Override
	protected void onDBCreate(SQLiteDatabase db) {
		super.onDBCreate(db);
		String sql = "";
		try {
			db.beginTransaction();
			// 小y妈事件表
			sql = "create table " + "babyevents" + "_" + getDBVersion() + " (";
			sql += "event integer not null default '0', ";
			sql += "data varchar(2000) not null default '', ";
			sql += "dateline integer not null default '0', ";
			sql += "updatetime varchar(20) not null default '0' ,";
			sql += "mtime varchar(20)  not null default '0', ";
			sql += "relationid varchar(1000) not null default '', ";
			sql += "imgs varchar(2000) not null default '', ";
			sql += "memo varchar(1000) not null default '', ";
			// The composite key allows one row per event type at each dateline, so inserting the
			// same pair a second time breaks the constraint.
			sql += "primary key (dateline, event)";
			sql += ")";
			db.execSQL(sql);

			sql = "create index if not exists eventIndex0  on " + "babyevents"
					+ "_" + getDBVersion() + " (event,dateline);";
			db.execSQL(sql);
			sql = "create index if not exists eventIndex1  on " + "babyevents"
					+ "_" + getDBVersion() + " (event);";
			db.execSQL(sql);
			sql = "create index if not exists eventIndex2  on " + "babyevents"
					+ "_" + getDBVersion() + " (dateline);";
			db.execSQL(sql);
			sql = "create index if not exists eventIndex3  on " + "babyevents"
					+ "_" + getDBVersion() + " (mtime);";
			db.execSQL(sql);
			sql = "create index if not exists eventIndex4  on " + "babyevents"
					+ "_" + getDBVersion() + " (updatetime);";
			db.execSQL(sql);

			// 身高标尺表
			sql = "create table " + "height_standards" + "_" + getDBVersion();
			// The three standards tables share one layout: a months label, five text value columns
			// from lowest to biggest, and a type. Each one gets an index on (months, type) below.
			sql += "(months varchar(15),"
					+ "lowest varchar(10), low  varchar(10) ,"
					+ "median  varchar(10) , good  varchar(10) , biggest  varchar(10) ,"
					+ "type  varchar(6) )";
			db.execSQL(sql);

			sql = "create table " + "weight_standards" + "_" + getDBVersion();
			sql += "(months varchar(15),"
					+ "lowest varchar(10), low  varchar(10) ,median  varchar(10) ,"
					+ " good  varchar(10) , biggest  varchar(10) ,"
					+ "type  varchar(6) )";
			db.execSQL(sql);
			sql = "create table " + "headcircum_standards" + "_"
					+ getDBVersion();
			sql += "(months varchar(15),"
					+ "lowest varchar(10), low  varchar(10) ,median  varchar(10) , good  varchar(10) , biggest  varchar(10) ,"
					+ "type  varchar(6) )";
			db.execSQL(sql);
			sql = "create index if not exists standardsIndex0  on "
					+ "height_standards" + "_" + getDBVersion()
					+ " (months,type);";
			db.execSQL(sql);
			sql = "create index if not exists standardsIndex1  on "
					+ "weight_standards" + "_" + getDBVersion()
					+ " (months,type);";
			db.execSQL(sql);
			sql = "create index if not exists standardsIndex2  on "
					+ "headcircum_standards" + "_" + getDBVersion()
					+ " (months,type);";
			db.execSQL(sql);
			// 宝宝信息表
			sql = "create table " + "babyinfo" + "_" + getDBVersion() + " (";
			sql += "bid integer not null default '0', ";
			sql += "nick varchar(20) not null default '', ";
			sql += "dateline integer not null default '0', ";
			sql += "updatetime varchar(20) not null default '0' ,";
			sql += "mtime varchar(20)  not null default '0', ";
			sql += "icon varchar(200) not null default '', ";
			sql += "birthday integer not null default '0', ";
			sql += "startTime integer not null default '0', ";
			sql += "sex integer not null default '0', ";
			sql += "primary key (bid)";
			sql += ")";
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Only an old version of 1 is migrated, by creating babyinfo_2 with the same columns as in
	 * onDBCreate; every other old version leaves the schema as it is. If the statement throws, the
	 * exception is dropped without logging and the transaction rolls back.
	 */
	@Override
	protected void onDBUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		String sql = "";
		switch (oldVersion) {
		case 1:
			try {
				db.beginTransaction();
				// 宝宝信息表
				sql = "create table " + "babyinfo" + "_" + getDBVersion()
						+ " (";
				sql += "bid integer not null default '0', ";
				sql += "nick varchar(20) not null default '', ";
				sql += "dateline integer not null default '0', ";
				sql += "updatetime varchar(20) not null default '0' ,";
				sql += "mtime varchar(20)  not null default '0', ";
				sql += "icon varchar(200) not null default '', ";
				sql += "birthday integer not null default '0', ";
				sql += "startTime integer not null default '0', ";
				sql += "sex integer not null default '0', ";
				sql += "primary key (bid)";
				sql += ")";
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public String getDBName() {
		return DB_NAME;
	}

	@Override
	public int getDBMinVersion() {
		return 0;
	}

	@Override
	public int getDBVersion() {
		return 2;
	}

	/**
	 * Static, so every UserDB instance hands the same lock object out of getDBLock.
	 */
	private final static Byte[] dblock = new Byte[] {};

	@Override
	protected Byte[] getDBLock() {
		return dblock;
	}

	/**
	 * Process-wide flag: once it is true, importDatabase does nothing for the rest of the process.
	 */
	public static boolean DATA_INITED_BABY_EVENT = false;

	@Override
	protected void importDatabase(Context context, boolean isForce) {
		if (DATA_INITED_BABY_EVENT == false) {
			// 是否执行过导入
			if (getDBName().equals(DB_NAME)) {
				DATA_INITED_BABY_EVENT = true;
			}
			String path = ApplicationManager.getInstance().getFilesDir()
					.getAbsolutePath();
			// Steps up from the app's files directory to its sibling databases directory, giving a
			// path such as .../files/../databases/userinfo.db.
			path += "/../databases/";
			File dbFile = new File(path + getDBName());
			if (dbFile.exists() == false) {
				// The asset is copied only when the file is missing and chkDataExists also reports
				// false.
				if (chkDataExists(context) == false) {
					BufferedInputStream bis;
					try {
						// Opens the bundled asset that shares the database's name with an 8 KiB
						// buffer and passes it to NetStreamUtil.importData. The inner finally
						// closes the stream even when the import throws.
						bis = new BufferedInputStream(context.getAssets().open(
								getDBName()), 8 * 1024);

						try {
							NetStreamUtil.importData(bis, getDBName());
						} finally {
							bis.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
