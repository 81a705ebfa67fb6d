/*
 * Describes the userinfo.db SQLite database for the ParentDB base class: its file name, version,
 * context, lock object and the table built in onDBCreate. The table name joins "userinfo_" with
 * getDBVersion(), so version 1 gives userinfo_1, keyed by uid with text fields and integer flags.
 */
package com.obnolio.xiaoyimam.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obnolio.xiaoyimam.base.application.ApplicationManager;

/**
 * 用户信息DB db=userinfo.db
 * 
 */
public class UserInfoDB extends ParentDB {
	/** DB文件名 **/
	static final String DB_NAME = "userinfo.db";
	/** DB 操作同步锁 **/
	private static Byte[] dblock = new Byte[0];

	public static Byte[] userinfo_lock = new Byte[0];

	public static String TABLE_NAME = "userinfo";

	public UserInfoDB(String tableName) {
		super(tableName);
	}

	public UserInfoDB(String tableName, boolean iswrite) {
		super(tableName, iswrite);
	}
	
	@Override
	protected Context getContext() {
		return ApplicationManager.getInstance();
	}

	@Override
	protected void onDBCreate(SQLiteDatabase db) {
		super.onDBCreate(db);
		String sql;
		try {
			db.beginTransaction();
			// With getDBVersion() returning 1 this creates table userinfo_1, not the bare
			// TABLE_NAME value.
			sql = "create table userinfo_" + getDBVersion() + " (";
			sql += "uid integer primary key not null default '0', ";//uid
			sql += "avatar_girl varchar(4000) not null default '', ";//女生头像
			sql += "nick_girl varchar(40) not null default '', ";//女生昵称
			sql += "birthday_ma varchar(50) not null default '', ";
			sql += "nick_ma varchar(40) not null default '', ";
			sql += "is_girl integer not null default '0', ";//用户是否是女生
			sql += "updateline integer not null default '0' ";//更新时间
			sql += ")";
			db.execSQL(sql);
			// Only reached when execSQL does not throw; otherwise endTransaction in finally rolls
			// the create back and the exception is only printed.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	@Override
	protected void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onDBUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public String getDBName() {
		return DB_NAME;
	}

	@Override
	public int getDBVersion() {
		return 1;
	}

	@Override
	protected Byte[] getDBLock() {
		return dblock;
	}

	@Override
	protected void importDatabase(Context context, boolean isForce) {
	}

}
