/*
 * Defines the app's SQLite database ubaby.db at schema version 8 by overriding the hooks inherited
 * through ParentDB. onDBCreate builds every table with the version as a suffix, for example tip_8,
 * all in one transaction. onDBUpgrade first runs onDBCreate, then the steps for the old version in
 * turn. An upgrade from versions 3 to 5 also refills the tip table from a copy of ubaby.db
 * packaged in the app's assets. Two static empty Byte arrays serve only as lock objects: dblock is
 * handed out by getDBLock, and muti_thread_lock guards that asset copy.
 */
package com.obnolio.xiaoyimam.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obnolio.xiaoyimam.base.application.ApplicationManager;
import com.obnolio.xiaoyimam.utils.NetStreamUtil;

import java.io.BufferedInputStream;

public class DB extends ParentDB{
	/**
	 * Serves as the name reported to the base class, and also as the asset name and the file name
	 * used by the tip copy in onDBUpgrade.
	 */
	private final static String DB_NAME="ubaby.db";
	/**
	 * Public and static, so every DB instance, and any other code that synchronizes on it, is
	 * serialized with the asset copy in onDBUpgrade; the empty array is only used as a monitor.
	 */
	public static Byte[]muti_thread_lock=new Byte[0];
	public DB(String tablename) {
		super(tablename);
	}

	public DB(String tablename, boolean iswrite) {
		super(tablename, iswrite);
	}
	@Override
	protected void importDatabase(Context context, boolean deletefirst) {
		// Adds nothing to ParentDB's import; because getDBName returns ubaby.db, the call takes
		// the branch that sets DATA_INITED_PERIOD.
		super.importDatabase(context, deletefirst);
	}
	@Override
	public String getDBName() {
		return DB_NAME;
	}
	@Override
	public int getDBMinVersion() {
		return 1;
	}
	@Override
	public int getDBVersion() {
		// Used as the suffix of every table name, e.g. category_8, and as the target of the tip
		// copy, tip_<this value>; raising it makes onDBCreate build a new set of suffixed tables.
		return 8;
	}

	@Override
	protected Context getContext() {
		// The application-wide context; onDBUpgrade opens the bundled asset through it.
		return ApplicationManager.getInstance();
	}
	@Override
	protected Byte[] getDBLock(){
		return dblock;
	}
	/**
	 * Static, so all DB instances share the one lock object that getDBLock returns.
	 */
	private final static Byte [] dblock=new Byte[0];
	@Override
	protected void onDBCreate(SQLiteDatabase db) {
		try {
			// All tables and indexes are created in one transaction; if any statement throws, no
			// success mark is set, endTransaction in the finally rolls every table back, and the
			// exception leaves the method because there is no catch.
			db.beginTransaction();
			String sql="create table category_"+getDBVersion()+" (";
			sql+="id integer primary key not null default '0', ";
			sql+="parentid integer not null default '0', ";
			sql+="dateline integer not null default '0', ";
			sql+="title varchar(100) not null default '', ";
			sql+="status integer not null default '0', ";
			sql+="displayorder integer not null default '0', ";
			sql+="keysn varchar(100) not null default ''";
			sql+=")";
			db.execSQL(sql);
			sql="create table test_"+getDBVersion()+" (";
			sql+="id integer primary key not null default '0', ";
			sql+="parentid integer not null default '0', ";
			sql+="dateline integer not null default '0', ";
			sql+="category integer not null default '0', ";
			sql+="categorystr varchar(100) not null default '', ";
			sql+="title varchar(200) not null default '', ";
			sql+="status integer not null default '0', ";
			sql+="displayorder integer not null default '0',";
			sql+="keyword varchar(1000) not null default '', ";
			sql+="exist_answer integer not null default '0',";
			sql+="score_analyse varchar(1000) not null default '' ";
			sql+=")";
			db.execSQL(sql);
			sql="create table result_"+getDBVersion()+" (";
			sql+="id integer primary key not null default '0', ";
			sql+="parentid integer not null default '0', ";
			sql+="dateline integer not null default '0', ";
			sql+="title varchar(100) not null default '', ";
			sql+="content varchar(4000) not null default '', ";
			sql+="keyword_add varchar(1000) not null default '', ";
			sql+="keyword_remove varchar(1000) not null default '', ";
			sql+="status integer not null default '0', ";
			sql+="displayorder integer not null default '0', ";
			sql+="pattern varchar(4000) not null default '', ";
			sql+="isdefault integer not null default '0'";
			sql+=")";
			db.execSQL(sql);
			sql="create table question_"+getDBVersion()+" (";
			sql+="id integer primary key not null default '0', ";
			sql+="parentid integer not null default '0', ";
			sql+="dateline integer not null default '0', ";
			sql+="title varchar(100) not null default '', ";
			sql+="status integer not null default '0', ";
			sql+="displayorder integer not null default '0', ";
			sql+="right integer not null default '0', ";
			sql+="test_category_id integer not null default '0',";
			sql+="question_type integer not null default '0'";
			sql+=")";
			db.execSQL(sql);
			sql="create table option_"+getDBVersion()+" (";
			sql+="id integer primary key not null default '0', ";
			sql+="parentid integer not null default '0', ";
			sql+="dateline integer not null default '0', ";
			sql+="title varchar(100) not null default '', ";
			sql+="status integer not null default '0', ";
			sql+="displayorder integer not null default '0', ";
			sql+="tips varchar(1000) not null default '',";
			sql+="score integer not null default '0' ";
			sql+=")";
			db.execSQL(sql);
			sql="create table useranswer_"+getDBVersion()+" (";
			sql+="id integer primary key not null default '0', ";
			sql+="testid integer not null default '0', ";
			sql+="time integer not null default '0', ";
			sql+="score integer not null default '0', ";
			sql+="selectdata varchar(4000) not null default '', ";
			sql+="data varchar(4000) not null default '', ";
			sql+="dateline integer not null default '0', ";
			sql+="updatetime integer not null default '0'";
			sql+=")";
			db.execSQL(sql);
			sql = "create table tipcategory_"+getDBVersion()+" (";
			sql += "id integer primary key not null default '0', ";
			sql += "parentid integer not null default '0', ";
			sql += "dateline integer not null default '0', ";
			sql += "title varchar(100) not null default '', ";
			sql += "status integer not null default '0', ";
			sql += "displayorder integer not null default '0', ";
			sql += "keyword varchar(1000) not null default ''";
			sql += ")";
			db.execSQL(sql); 
			sql = "create table tip_"+getDBVersion()+" (";
			sql += "id integer primary key not null default '0', ";
			sql += "parentid integer not null default '0', ";
			sql += "dateline integer not null default '0', ";
			sql += "category integer not null default '0', ";
			sql += "categorystr varchar(100) not null default '', ";
			sql += "title varchar(100) not null default '', ";
			sql += "keyword varchar(1000) not null default '', ";
			sql += "status integer not null default '0', ";
			sql += "displayorder integer not null default '0', ";
			sql += "content varchar(2000) not null default '', ";
			sql += "link varchar(1000) not null default '', ";
			sql += "topicid integer not null default '0', ";
			sql += "label varchar(100) not null default '', ";
			sql += "pkg varchar(100) not null default '',";
			sql += "showtime integer not null default '0' ,";
			sql += "isfavorite integer not null default '0', ";
			sql += "exname varchar(50) not null default '', ";
			sql += "exurl varchar(200) not null default '', ";
			sql += "extype integer not null default '0', ";
			sql += "iscollection integer not null default '0', ";
			sql += "categoryid integer not null default '0', ";
			sql += "like varchar(10) not null default '', ";
			sql += "categoryname  varchar(50) not null default '' ";//分类名字
			sql += ")";
			db.execSQL(sql);
			// key is the primary key, so the table holds at most one value per key string.
			sql="create table settings_"+getDBVersion()+" (";
			sql+="key varchar(40) not null primary key default '', ";
			sql+="value varchar(4000) not null default ''";
			sql+=")";
			db.execSQL(sql);
			sql="create table events_"+getDBVersion()+" (";
			sql+="event integer not null default '0', ";
			sql+="data varchar(2000) not null default '', ";
			sql+="dateline integer not null default '0', ";
			sql+="updatetime integer not null default '0' ,";
			sql+="mtime integer not null default '0', ";
			// Rows are keyed by the pair (dateline, event), so a second row with the same event at
			// the same dateline conflicts with the first.
			sql+="primary key (dateline, event)";
			sql+=")";
			db.execSQL(sql);
			sql="create index if not exists eventIndex0  on events_"+getDBVersion()+" (event,dateline);";
			db.execSQL(sql);
			sql="create index if not exists eventIndex1  on events_"+getDBVersion()+" (event);";
			db.execSQL(sql);
			sql="create index if not exists eventIndex2  on events_"+getDBVersion()+" (dateline);";
			db.execSQL(sql);
			sql="create index if not exists eventIndex3  on events_"+getDBVersion()+" (mtime);";
			db.execSQL(sql);
			sql="create index if not exists eventIndex4  on events_"+getDBVersion()+" (updatetime);";
			db.execSQL(sql);
			sql="create table eventscache_"+getDBVersion()+" (";
			// daydateline is the primary key, so the cache holds one row per day value.
			sql+="daydateline integer primary key not null default '', ";
			sql+="eventshash integer not null default '0', ";
			sql+="event1 integer not null default '0', ";
			sql+="event2 integer not null default '0', ";
			sql+="event3 integer not null default '0', ";
			sql+="event4 integer not null default '0', ";
			sql+="event5 integer not null default '0', ";
			sql+="event6 integer not null default '0', ";
			sql+="event7 integer not null default '0', ";
			sql+="event8 integer not null default '0', ";
			sql+="event9 integer not null default '0', ";
			sql+="event10 integer not null default '0', ";
			sql+="updatetime integer not null default '0'";
			sql+=")";
			db.execSQL(sql);
			sql="create table systemmsg_"+getDBVersion()+" (";
			sql+="`id` integer primary key not null default '0', ";
			sql+="`title` varchar(100) not null default '', ";
			sql+="`content` varchar(4000) not null default '', ";
			sql+="`isread` int not null default '0', ";
			sql+="`dateline`  integer not null default '0', ";
			sql+="`status` integer not null default '0', ";
			sql+="`displayorder` integer not null default '0', ";
			sql+="`type` integer not null default '0' ";
			sql+=")";
			db.execSQL(sql);
			sql="create table notification_"+getDBVersion()+"(";
			sql+="id int primary key not null default '0', ";
			sql+="type varchar(30) not null default '',";
			sql+="content text not null default '',";
			sql+="isread integer not null default '0',";
			sql+="dateline integer not null default '0'";
			sql+=")";
			db.execSQL(sql);
			//百科====
			sql="create table knowledge_"+getDBVersion()+"(";
			sql+="id integer primary key not null default '0', ";
			sql+="dateline integer not null default '0', ";
			sql+="keyword text not null default '',";
			sql+="title text not null default '',";
			sql+="content text not null default '',";
			sql+="likes integer not null default '0'";
			sql+=")";
			db.execSQL(sql);

			//黄页广告数据表
			sql = "create table extendtip_"+getDBVersion()+" (";
			sql += "id integer primary key not null default '0', ";
			sql += "category integer not null default '0', ";
			sql += "title varchar(100) not null default '', ";
			sql += "content varchar(2000) not null default '', ";
			sql += "keyword varchar(1000) not null default '', ";
			sql += "link varchar(1000) not null default '', ";
			sql += "click varchar(100) not null default '', ";//点击量
			sql += "dateline integer not null default '0' ";//时间
			sql += ")";
			db.execSQL(sql);

			//新黄页百科数据表
			sql="create table extendknowledge_"+getDBVersion()+"(";
			sql+="id integer primary key not null default '0', ";
			sql+="dateline integer not null default '0', ";
			sql+="category integer not null default '0', ";
			sql+="keyword text not null default '',";
			sql+="title text not null default '',";
			sql+="content text not null default '',";
			sql+="likes integer not null default '0'";
			sql+=")";
			db.execSQL(sql);

			//新增收货地址列表
			sql="create table receiveaddress_"+getDBVersion()+" (";
			sql+="id integer primary key not null default '0', ";
			sql+="name varchar(10) not null default '', ";
			sql+="level integer not null default '0', ";
			sql+="status integer not null default '0', ";
			sql+="upid integer not null default '0' ";
			sql+=")";
			db.execSQL(sql);
			//新增扩展的用户数据表
			sql="create table extenduserinfo_"+getDBVersion()+" (";
			sql+="id integer primary key not null default '0', ";
			sql+="babydata text not null default '',";
			sql+="pregnantinfo text not null default '',";
			sql+="childbirth text not null default '',";
			sql+="birthday varchar(20) not null default '', ";
			sql+="weight varchar(10) not null default '', ";
			sql+="height integer not null default '0', ";
			sql+="model integer not null default '0', ";
			sql+="activedate integer not null default '0', ";
			sql+="inactivedate integer not null default '0', ";
			sql+="dateline integer not null default '0', ";
			sql+="updatetime integer not null default '0' ";
			sql+=")";
			db.execSQL(sql);
			// Reached only after every create above has succeeded.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	protected void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The current tables are made first, then each step from oldVersion falls into the next one.
		// Versions 6 and 7 reach default and need nothing more.
		onDBCreate(db);
		// No case ends in break, so e.g. oldVersion 2 runs the extenduserinfo step, then the tip
		// rebuild, then default; any oldVersion outside 1 to 7 also lands in default and gets only
		// the tables from onDBCreate.
		switch (oldVersion) {
			case 1:

				// This step uses its own transaction; an error is printed and swallowed, so the
				// upgrade still goes on to the later cases.
				try {
					db.beginTransaction();
					// The suffix is fixed at 2 rather than getDBVersion(), so this creates
					// receiveaddress_2 next to the receiveaddress_8 made by onDBCreate.
					final int dbver=2;
					String sql="create table if not exists receiveaddress_"+dbver+" (";
					sql+="id integer primary key not null default '0', ";
					sql+="name varchar(10) not null default '', ";
					sql+="level integer not null default '0', ";
					sql+="status integer not null default '0', ";
					sql+="upid integer not null default '0' ";
					sql+=")";
					db.execSQL(sql);
					db.setTransactionSuccessful();
				}catch (Exception e){
					e.printStackTrace();
				}finally {
					db.endTransaction();
				}
			case 2:
				try {
					db.beginTransaction();
					// Creates extenduserinfo_3 without "if not exists", so if that table is
					// already present the create throws and the catch below swallows it.
					final int dbver=3;
					String sql="create table extenduserinfo_"+dbver+" (";
					sql+="id integer primary key not null default '0', ";
					sql+="babydata text not null default '',";
					sql+="pregnantinfo text not null default '',";
					sql+="childbirth text not null default '',";
					sql+="birthday varchar(20) not null default '', ";
					sql+="weight varchar(10) not null default '', ";
					sql+="height integer not null default '0', ";
					sql+="model integer not null default '0', ";
					sql+="activedate integer not null default '0', ";
					sql+="inactivedate integer not null default '0', ";
					sql+="dateline integer not null default '0', ";
					sql+="updatetime integer not null default '0' ";
					sql+=")";
					db.execSQL(sql);
					db.setTransactionSuccessful();
				}catch (Exception e){
					e.printStackTrace();
				}finally {
					db.endTransaction();
				}
			case 3:
			case 4:
			case 5:
				// The drops, the rebuild and the copy share one transaction. Success is marked
				// only after the copy loop, so if the asset cannot be opened or read, the drops
				// are rolled back too and the old tables stay; the error leaves, so the version
				// is not raised.
				try{
					db.beginTransaction();
					//删除老版数据库
					String sql = "drop  table  if  exists tipknowledge_"+oldVersion;
					db.execSQL(sql);

					//先删除
					sql = "drop  table  if  exists tip_"+oldVersion;
					db.execSQL(sql);
					// tip_<getDBVersion()> was just made by onDBCreate; dropping and recreating it
					// inside this transaction means a failed copy restores that table as well.
					sql = "drop  table  if  exists tip_"+getDBVersion();
					db.execSQL(sql);

					//添加分类字段 重新建立数据库
					sql = "create table if not  exists tip_"+getDBVersion()+" (";
					sql +="id integer primary key not null default '0', ";
					sql += "parentid integer not null default '0', ";
					sql += "dateline integer not null default '0', ";
					sql += "category integer not null default '0', ";
					sql += "categorystr varchar(100) not null default '', ";
					sql += "title varchar(100) not null default '', ";
					sql += "keyword varchar(1000) not null default '', ";
					sql += "status integer not null default '0', ";
					sql += "displayorder integer not null default '0', ";
					sql += "content varchar(2000) not null default '', ";
					sql += "link varchar(1000) not null default '', ";
					sql += "topicid integer not null default '0', ";
					sql += "label varchar(100) not null default '', ";
					sql += "pkg varchar(100) not null default '',";
					sql += "showtime integer not null default '0' ,";
					sql += "isfavorite integer not null default '0', ";
					sql += "exname varchar(50) not null default '', ";
					sql += "exurl varchar(200) not null default '', ";
					sql += "extype integer not null default '0' ,";
					sql += "iscollection integer not null default '0', ";
					sql += "categoryid integer not null default '0', ";
					sql += "like varchar(10) not null default '', ";
					sql += "categoryname  varchar(50) not null default '' ";
					sql +=")";
					db.execSQL(sql);

					//从内置数据库拷贝tip数据
					SQLiteDatabase db2 = null;
					Cursor cursorTips = null;
					try{
						// Held while the asset is written out and read back, so other holders of
						// muti_thread_lock cannot overlap with the copied file.
						synchronized (muti_thread_lock){
							// The asset has the same name as the live database; its stream goes to
							// NetStreamUtil.importTempleData, and the read-only open below expects
							// the copy at <filesDir>/ubaby.db. The finally closes the stream even
							// if the import throws.
							BufferedInputStream in = new BufferedInputStream(getContext().getAssets().open(DB_NAME));
							try {
								NetStreamUtil.importTempleData(in, DB_NAME);
							} finally {
								in.close();
							}
							String path = ApplicationManager.getInstance().getFilesDir().getAbsolutePath();
							db2 = SQLiteDatabase.openDatabase(path + "/" + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);

							// The bundled file's own version chooses which table is read, e.g. a
							// bundled version of 8 reads tip_8, so the asset must contain a tip
							// table named with its own version.
							int version = db2.getVersion();
							Log.e("tag_login","version  = "+version);

							// Takes all columns with no filter or order; the loop reads them by
							// position.
							cursorTips = db2.query("tip_" + version, null,null,null,null,null,null);

							// For an empty result isAfterLast is already true, so nothing is
							// copied and the transaction is still marked successful.
							cursorTips.moveToFirst();
							while(!cursorTips.isAfterLast()){

								ContentValues insertData = new ContentValues();
								// Columns are read by index 0 to 22 and stored under the names of
								// the new table in the same order, so the bundled tip table must
								// list its columns in exactly that order. Values go in as strings,
								// and SQLite's column affinity stores those in integer columns as
								// integers.
								insertData.put("id",cursorTips.getString(0));
								insertData.put("parentid",cursorTips.getString(1));
								insertData.put("dateline",cursorTips.getString(2));
								insertData.put("category",cursorTips.getString(3));
								insertData.put("categorystr",cursorTips.getString(4));
								insertData.put("title",cursorTips.getString(5));
								insertData.put("keyword",cursorTips.getString(6));
								insertData.put("status",cursorTips.getString(7));
								insertData.put("displayorder",cursorTips.getString(8));
								insertData.put("content",cursorTips.getString(9));
								insertData.put("link",cursorTips.getString(10));
								insertData.put("topicid",cursorTips.getString(11));
								insertData.put("label",cursorTips.getString(12));
								insertData.put("pkg",cursorTips.getString(13));
								insertData.put("showtime",cursorTips.getString(14));
								insertData.put("isfavorite",cursorTips.getString(15));
								insertData.put("exname",cursorTips.getString(16));
								insertData.put("exurl",cursorTips.getString(17));
								insertData.put("extype",cursorTips.getString(18));
								insertData.put("iscollection",cursorTips.getString(19));
								insertData.put("categoryid",cursorTips.getString(20));
								insertData.put("like",cursorTips.getString(21));
								insertData.put("categoryname",cursorTips.getString(22));
								// replace overwrites any row with the same id, so when the asset
								// holds duplicate ids the last row read is kept.
								db.replace("tip_" + getDBVersion(), null, insertData);
								cursorTips.moveToNext();
							}
							db.setTransactionSuccessful();
						}
					}catch (Exception e){
						// Checked exceptions such as IOException are wrapped as unchecked so they
						// can pass through the outer catch and leave the method.
						throw new RuntimeException(e);
					}finally {
						// The cursor and the bundled database are closed whether or not the copy
						// succeeds, before the outer finally ends the transaction.
						if(cursorTips != null){
							cursorTips.close();
						}
						if(db2 != null){
							db2.close();
						}
					}
				}catch (Exception e){
					throw e;
				}finally {
					db.endTransaction();
				}
			// Versions 1 to 5 fall through to here after their steps.
			default:
					break;
		}
	}
}
