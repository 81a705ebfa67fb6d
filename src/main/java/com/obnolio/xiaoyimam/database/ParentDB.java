/*
 * Supplies neutral defaults for BaseDB's hooks (version 0, and no name, context, lock or schema
 * work) for subclasses such as DB to override. importDatabase copies a bundled asset database into
 * local storage, but only for ubaby.db or tipknowledge.db, and skips the copy when the file or its
 * data already exists.
 */
package com.obnolio.xiaoyimam.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obnolio.xiaoyimam.base.application.ApplicationManager;
import com.obnolio.xiaoyimam.base.db.BaseDB;
import com.obnolio.xiaoyimam.utils.NetStreamUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

public class ParentDB extends BaseDB{
	public ParentDB(String tablename) {
		super(tablename);
	}

	public ParentDB(String tablename, boolean is_writable) {
		super(tablename, is_writable);
	}
	@Override
	public int getDBMinVersion() {
		return 0;
	}
	@Override
	public int getDBVersion() {
		return 0;
	}
	@Override
	public String getDBName() {
		return null;
	}
	@Override
	protected Context getContext() {
		return null;
	}
	@Override
	protected Byte[] getDBLock() {
		return null;
	}
	@Override
	protected void onDBCreate(SQLiteDatabase db) {
	}
	@Override
	protected void onDBUpgrade(SQLiteDatabase db, int oldVersion,
							   int newVersion) {

	}
	@Override
	protected void importDatabase(Context context,boolean deletefirst){
		// A call passes when either flag is unset or deletefirst is true; deletefirst only
		// bypasses this test, and an existing file still stops the import below.
		if(!DATA_INITED_PERIOD || !DATA_INITED_EXKNOWLEDGE || deletefirst){
			if(getDBName().equals("ubaby.db")){
				DATA_INITED_PERIOD= true;
			}else if(getDBName().equals("tipknowledge.db")){
				DATA_INITED_EXKNOWLEDGE= true;
			}else{
				return;
			}
			// filesDir/../databases/ points to the app's databases folder, which sits beside its
			// files folder.
			String dbpath=ApplicationManager.getInstance().getFilesDir().getAbsolutePath()+"/../databases/";
			File dbfile=new File(dbpath+getDBName());
			if(dbfile.exists() || chkDataExists(context)){
				return;
			}
			//导入数据库
			BufferedInputStream in;
			try {
				in = new BufferedInputStream(context.getAssets().open(getDBName()),8192);
				try {
					NetStreamUtil.importData(in, getDBName());
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// Errors are printed and swallowed, so callers see no failure.
				e.printStackTrace();
			}
		}
	}
}
