/*
 * Holds the string keys for stored user and account data, with nested classes grouping the avatar
 * API names and response fields, keys cached for another account, and user and baby details.
 * Nothing here runs logic, and other code looks these values up by exact string. Several values
 * are the same literals that SettingsConfig lists as synced tags. Renaming one here without
 * changing the matching literal there means writes to that key no longer bump the user-settings
 * version.
 */
package com.obnolio.xiaoyimam.constant.config;

/**
 * 用户信息相关常量
 *
 */
public class UserInfoConfig {
	// 返回参数
	public static final String KEY_M_ID = "muid";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USER_GROUP_ID = "user_group_id";
	public static final String KEY_USER_NICK = "user_nick";
	public static final String KEY_USER_MOBILE = "user_mobile_number";
	public static final String KEY_USER_MOBILE_ENCRYPT = "user_mobile_number_encrypt";
	public static final String KEY_USER_RANK = "user_rank";
	public static final String KEY_USER_POINT = "user_point";
	public static final String KEY_USER_PWSD = "user_password";
	public static final String KEY_USER_INIT_PASSWORD = "init_password";
	public static final String KEY_SMS_CODE_ENCRYPT = "sms_code";
	public static final String KEY_USER_PASSWORD_INIT = "user_password_init";
	public static final String KEY_USER_LEVEL = "user_level";
	public static final String KEY_BIND_CODE = "bind_code";

	public static final String KEY_AVATAR_ORI = "avatar_ori";
	public static final String KEY_AVATAR_THUMB = "avatar_thumb";
	public static final String KEY_INFO_RECORD_START = "record_start";
	
	/**
	 * Same literal as the keywords entry in SettingsConfig's first extra tag list, so writes under
	 * it bump the settings version.
	 */
	public static final String KEY_USER_KEYWORD = "keywords";

	public static final String KEY_BIND_MOBILE = "bind_mobile";
	public static final String KEY_USER_ACCESS_TOKEN = "access_token";

    // 用户信息
    public static final String KEY_INFO_PERIOD = "info_period";
    /**
     * info_period, info_last_period, info_cycle and info_age appear literally in both of
     * SettingsConfig's main tag lists, while info_menarche and info_recent_symptom_user appear
     * only in the first. info_yuchan is in the first extra list and the second main list, and
     * info_height is in both extra lists.
     */
    public static final String KEY_INFO_LAST_PERIOD = "info_last_period";
    public static final String KEY_INFO_CYCLE = "info_cycle";
    public static final String KEY_INFO_MENARCHE = "info_menarche";
    public static final String KEY_INFO_YUCHAN = "info_yuchan";
    public static final String KEY_INFO_AGE = "info_age";
    public static final String KEY_INFO_RECENT_SYMPTOM_USER = "info_recent_symptom_user";
    public static final String KEY_INFO_HEIGHT = "info_height";


	public static final String KEY_LAST_UPDATE_TIME = "lastupdate";
	
	/**
	 * CACHE_DYNAMIC_CYCLE and KEY_DINAMIC_CYCLE are different strings; only KEY_DINAMIC_CYCLE is
	 * added to SettingsConfig's extra tag list.
	 */
	public static final String CACHE_DYNAMIC_CYCLE = "cache_dynamic_cycle"; // 缓存当前周期
	/**
	 * Not final, and read by SettingsConfig.getExtraSyncTags when that list is first built.
	 * Reassigning it later changes the key used elsewhere but not the cached tag list.
	 */
	public static String KEY_DINAMIC_CYCLE = "cache_dinamic_cycle";

	
    // 获取头像接口响应字段
    public static final class INTERFACE_GET_AVATAR {
        public static final String API_MODULE = "user";
        public static final String API_NAME = "getavatar";

        /**
         * These response field strings are identical to KEY_AVATAR_ORI and KEY_AVATAR_THUMB above.
         */
        public static final String RESPONSE_AVATAR_ORIGINAL = "avatar_ori";
        public static final String RESPONSE_AVATAR_THUMB = "avatar_thumb";
    }
	
    public static final String KEY_INFO_COPY = "key_info_copy";//是否来源拷贝。
    public static final String KEY_GIRL_LIST = "avatar_list";
    public static final String KEY_USER_GRADLE = "key_user_gradle";

    public static final String KEY_GIRL_LIST_NUM = "girl_list_num";

    public static final String TOP_10 = "top_10";
    public static final String KEY_WRITE_SELF_INFO = "write_self_info";

    // 缓存其他账户信息
    public static final class OTHER_ACCOUNT_CACHE {
	    /**
	     * 任何变化
	     */
	    public static final String KEY_USER_UPDATE_TIME = "other_account_update_time";
	    /**
	     * 头像URL
	     */
	    public static final String KEY_USER_HEAD_ICON_URL = "other_account_head_icon";
	    /**
	     * 头像URL
	     */
	    public static final String KEY_USER_HEAD_ICON_URL_ORI = "other_account_head_icon_ori";
	    /**
	     * 昵称
	     */
	    public static final String KEY_USER_NICK = "other_account_nick";
	    /**
	     * 手机号
	     */
	    public static final String KEY_USER_MOBILE = "other_account_mobile";
	    /**
	     * 邮箱
	     */
	    public static final String KEY_USER_EMAIL = "other_account_email";

	    /** 绑定状态 */
	    public static final String KEY_USER_MOBILE_BINDING = "other_account_mobile_binding";
	    /**
	     * Every key in this nested class starts with other_account_. That keeps it apart from the
	     * own-account keys even where the Java field names repeat, such as KEY_USER_NICK and
	     * KEY_USER_RANK, so code must name the nested ones by their qualified name.
	     */
	    public static final String KEY_USER_EMAIL_BINDING = "other_account_email_binding";
	    public static final String KEY_USER_RANK = "other_account_rank";

		/**
         * 停留时间
         */
        public static final String KEY_USER_STAY = "other_account_stay";
        /**
         * 申请网页
         */
        public static final String KEY_USER_LINK = "other_account_link";

        /**
         * 小红点
        */
        public static final String KEY_USER_RED_SPOT_OTHER_TAB = "other_account_other_tab_red_spot";
        /**
         * Each red spot has its own key, so each can be set and cleared independently of the
         * others.
         */
        public static final String KEY_USER_RED_SPOT_OTHER_OTHER = "other_account_panel_red_spot";

        /**
            * 消息提示
        */
        public static final String KEY_USER_MESSAGE_END = "other_account_message_end";
        public static final String KEY_USER_MESSAGE_START = "other_account_message_start";

        public static final String KEY_USER_RED_SPOT_ACCOUNT_MANAGE_MOBILE = "other_account_manage_red_spot_mobile";
        public static final String KEY_USER_RED_SPOT_ACCOUNT_MANAGE_EMAIL = "other_account_manage_red_spot_email";
    }

    // 我的用户与宝宝的信息KEY
    public static final class USER_EXTEND_INFO {
        /**
         * These details use user_-prefixed literals distinct from the info_ keys. For example,
         * KEY_USER_HEIGHT is user_pre_height, not info_height, so it is in no sync tag list.
         */
        public static final String KEY_USER_BABYID = "user_babyid";
        public static final String KEY_USER_BABYNAME = "user_babyname";
        public static final String KEY_USER_BABYHEIGHT = "user_baby_height";
        public static final String KEY_USER_BABYWEIGHT = "user_baby_weight";
        public static final String KEY_USER_BABYSEX = "user_babysex";
        public static final String KEY_USER_BABYBIRTHDAY = "user_baby_birthday";
        public static final String KEY_USER_BABYTERM = "user_babyterm";

        public static final String KEY_USER_ABORTION = "user_abortion";// 是否有流产经历

        public static final String KEY_USER_CESAREAN = "user_cesarean";// 是否有剖腹产经历

        public static final String KEY_USER_DELIVERDATE = "user_deliever_date";
        public static final String KEY_USER_HEIGHT = "user_pre_height";
        public static final String KEY_USER_WEIGHT = "user_pre_weight";



        public static final String KEY_USER_FERTILIZATION_MODE = "user_fertilization_mode";
        public static final String KEY_USER_BREASTMILK = "user_breast_milk";
        public static final String KEY_USER_COMP = "user_comp";

    }

    /**
     * 备孕点
     */

    public static final String KEY_USER_PREGNANT_POINT = "user_pregnant_point";
    public static final String KEY_PREGNANT_END_REMIND = "pregnant_end_remind";

    /**
     * 女儿1
     */
    public static final String KEY_USER_GUID_ONE = "user_guid_one";
    /**
     * The slot-one and slot-two keys differ only in their _one or _two suffix, so code handling a
     * slot must pick the matching set.
     */
    public static final String KEY_USER_AVATAR_GIRL_ONE = "key_user_avatar_girl_one";

    public static final String KEY_USER_BIRTHDAY_MA_ONE = "key_user_birthday_ma_one";
    public static final String KEY_USER_NICK_GIRL_ONE = "key_user_nick_girl_one";
    public static final String KEY_USER_NICK_MA_ONE = "key_user_nick_ma_one";
    /**
     * 女儿2
     */
    public static final String KEY_USER_GUID_TWO = "user_guid_two";
    public static final String KEY_USER_AVATAR_GIRL_TWO = "key_user_avatar_girl_two";

    public static final String KEY_USER_BIRTHDAY_MA_TWO = "key_user_birthday_ma_two";
    public static final String KEY_USER_NICK_GIRL_TWO = "key_user_nick_girl_two";
    public static final String KEY_USER_NICK_MA_TWO = "key_user_nick_ma_two";
}
