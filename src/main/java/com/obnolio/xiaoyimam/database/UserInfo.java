/*
 * Stores the bound girl accounts in the UserInfoDB table, converting model objects to string maps
 * keyed by the KEY_ constants and back again. Each write opens its own writable UserInfoDB, works
 * inside a transaction and closes the database in finally. Only the two insert methods hold
 * UserInfoDB.userinfo_lock. Reads rebuild GirlInfo objects ordered by updateline, and the delete
 * and check methods select rows by uid.
 */
package com.obnolio.xiaoyimam.database;

import android.database.DatabaseUtils;

import com.obnolio.xiaoyimam.mvp.model.BindGirlInfo;
import com.obnolio.xiaoyimam.mvp.model.GirlInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfoMa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfo {
	public static final String KEY_UID = "uid";// 女生uid
	public static final String KEY_AVATAR_GIRL = "avatar_girl";// 女生头像
	public static final String KEY_NICK_GIRL = "nick_girl";// 女生昵称
	public static final String KEY_BIRTHDAY_MA = "birthday_ma";// 小y妈生日
	public static final String KEY_NICK_MA = "nick_ma";// 小y妈昵称
	public static final String KEY_IS_GIRL = "is_girl";// (0 小y妈，1 女生)
	public static final String KEY_UPDATELINE = "updateline";// 时间戳

	private static UserInfo userInfo;

	/**
	 * Creates the single shared instance on the first call. The instance has no fields, so every
	 * method works directly on the database.
	 */
	public static UserInfo getInstance() {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}
	
	/**
	 * Writes each girl in the list as its own row with is_girl set to "1", all in one transaction,
	 * so an exception on any row discards the whole batch. When the model or its list is null and
	 * clear is true, it instead deletes every row whose uid is above 0. With a non-null list, no
	 * rows are deleted first.
	 */
	public void insertGirl(UserInfoMa userInfoMa, boolean clear){
		synchronized (UserInfoDB.userinfo_lock) {
			if(userInfoMa!=null&&userInfoMa.getAvatar_list()!=null){
				UserInfoDB db = null;
				try {
					db = new UserInfoDB(UserInfoDB.TABLE_NAME,UserInfoDB.WRITABLE);
					db.beginTransaction();
					List<GirlInfo> girlInfoList = userInfoMa.getAvatar_list();
					for(int i=0;i<girlInfoList.size();i++){
						GirlInfo  girlInfo = girlInfoList.get(i);
						HashMap<String, String> cv = new HashMap<String, String>();
						cv.put(KEY_UID, girlInfo.getUid());
						cv.put(KEY_AVATAR_GIRL, girlInfo.getAvatar_girl());
						cv.put(KEY_NICK_GIRL, girlInfo.getNick_girl());
						cv.put(KEY_BIRTHDAY_MA, girlInfo.getBirthday_ma());
						cv.put(KEY_NICK_MA, girlInfo.getNick_ma());
						cv.put(KEY_IS_GIRL, "1");
						cv.put(KEY_UPDATELINE,  girlInfo.updateline);
						db.insert(cv, true);
					}
					
					db.setTransactionSuccessful();
				}catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (db != null) {
						db.endTransaction();
						db.close();
					}
				}
			}else {
				if(clear){
					delete();
				}
			}
		
		}
	}
	
	/**
	 * Stores one bound girl. Only uid, avatar, nick and is_girl are filled in, and updateline is
	 * the current time in milliseconds written as a decimal string.
	 */
	public void insertGirl(BindGirlInfo girlInfo){
		synchronized (UserInfoDB.userinfo_lock) {
			if(girlInfo!=null){
				UserInfoDB db = null;
				try {
					db = new UserInfoDB(UserInfoDB.TABLE_NAME,UserInfoDB.WRITABLE);
					db.beginTransaction();
					HashMap<String, String> cv = new HashMap<String, String>();
					cv.put(KEY_UID, girlInfo.guid+"");
					cv.put(KEY_AVATAR_GIRL, girlInfo.gavatar);
					cv.put(KEY_NICK_GIRL, girlInfo.gnick);
					cv.put(KEY_IS_GIRL, "1");
					cv.put(KEY_UPDATELINE,  System.currentTimeMillis()+"");
					db.insert(cv, true);
					
					db.setTransactionSuccessful();
				}catch (Exception e) {
					e.printStackTrace();
				}
				finally {
					if (db != null) {
						db.endTransaction();
						db.close();
					}
				}
			}
		
		}
	}
	
	/**
	 * Reads rows with is_girl=1 sorted by updateline ascending, passing 10 to findAll, and builds
	 * a GirlInfo from each row. It returns null rather than an empty list when no row matches or
	 * when any step throws, so callers must check for null.
	 */
	public ArrayList<GirlInfo> getAllBindingGirl(){
		ArrayList<GirlInfo> girlInfoList = null;
		try {
			UserInfoDB db = new UserInfoDB(UserInfoDB.TABLE_NAME);
			Where where = new Where(KEY_IS_GIRL+"=1",null);
			girlInfoList = new ArrayList<GirlInfo>();
			ArrayList<HashMap<String, String>> list = db.findAll(where,KEY_UPDATELINE+" asc",10);
			// The rows are already in the returned list, so the database can be closed before they
			// are mapped.
			db.close();
			if (list != null && list.size() > 0) {
				for(HashMap<String, String> hashmap :list){
					String uid = hashmap.get(KEY_UID);
					String avatar_girl = hashmap.get(KEY_AVATAR_GIRL);
					String nick_girl = hashmap.get(KEY_NICK_GIRL);
					String birthday_ma = hashmap.get(KEY_BIRTHDAY_MA);
					String nick_ma = hashmap.get(KEY_NICK_MA);
					String updateline = hashmap.get(KEY_UPDATELINE);
					GirlInfo girlInfo = new GirlInfo(avatar_girl, nick_girl, birthday_ma, nick_ma, uid);
					girlInfo.updateline = updateline;
					girlInfoList.add(girlInfo);
				}
			} else {
				girlInfoList = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			girlInfoList = null;
		}
		return girlInfoList;

	}
	
	/**
	 * Deletes the rows for one uid. The value goes through sqlEscapeString, so uid 12 becomes the
	 * condition uid='12' and any quotes inside the value are doubled. Unlike the insert methods,
	 * it does not take userinfo_lock.
	 */
	public void delete(String girl_uid) {
		UserInfoDB db = null;
		try {
			db = new UserInfoDB(UserInfoDB.TABLE_NAME,UserInfoDB.WRITABLE);
			String sql = KEY_UID + "=" + DatabaseUtils.sqlEscapeString(girl_uid);
			Where where = new Where(sql, null);

			db.beginTransaction();
			db.delete(where);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Deletes every row whose uid compares above 0, which is the same condition hasGirl checks;
	 * rows with a uid of 0 or below are kept.
	 */
	public void delete() {
		UserInfoDB db = null;
		try {
			db = new UserInfoDB(UserInfoDB.TABLE_NAME,UserInfoDB.WRITABLE);
			String sql = KEY_UID + ">0";
			Where where = new Where(sql, null);

			db.beginTransaction();
			db.delete(where);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Returns true when at least one row has a uid above 0, whatever its is_girl value. Any
	 * exception gives false.
	 */
	public boolean hasGirl(){
		boolean has = false;
		try{
			UserInfoDB db = new UserInfoDB(UserInfoDB.TABLE_NAME);
			String sql = KEY_UID + ">0";
			Where where = new Where(sql, null);
			ArrayList<HashMap<String, String>> list = db.findAll(where);
			db.close();
			if (list != null && list.size() > 0) {
				has = true;
			} 
		}catch (Exception e) {
			e.printStackTrace();
		}
		return has;
	}
}
