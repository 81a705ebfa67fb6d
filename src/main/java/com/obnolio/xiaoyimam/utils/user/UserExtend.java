/*
 * Static access to the signed-in user's id, nickname and access token, all read from and written
 * to Settings.
 */
package com.obnolio.xiaoyimam.utils.user;

import com.obnolio.xiaoyimam.database.Settings;

public class UserExtend {
	
	public static int getUid() {
		return Settings.getInt("user_id");
	}
	
	public static String getNewUid(){
		return Settings.get("user_id");
	}

	public static String getUserNick() {
		return Settings.get("user_nick");
	}
	
	public static void SetUserInfo(String uid,String nick){
		Settings.set("user_id", uid);
		Settings.set("user_nick", nick);
	}
	
	public static String getToken(){
		String token = Settings.get("access_token");
		// A token holding "%23" is rewritten with "-" and stored back, so later reads skip this
		// step; for example "ab%23cd" becomes "ab-cd".
		if(token.contains("%23")){
			Settings.set("access_token", token.replace("%23", "-"));
			token = token.replace("%23", "-");
		}
		return token;
	}
}
