/*
 * Collects the string keys under which app settings are read and written through Settings, some
 * grouped into nested holder classes, plus a few helpers that act on those keys. Two pairs of
 * lazily built tag lists decide which keys count as synced user info.
 * update_KEY_USER_SETTINGS_UPDATE_TIME checks the first pair and, on a match, stamps the current
 * time in seconds and bumps a version counter. updateUbabyUserVersion checks the second pair and
 * bumps only the counter; both counters use the same key string, so both methods increment one
 * stored value. getPeriodNotifyTime and isInSleepTime read their own keys, and isInSleepTime also
 * writes default sleep hours when they are missing.
 */
package com.obnolio.xiaoyimam.constant.config;

import android.widget.RelativeLayout;

import com.obnolio.xiaoyimam.database.Settings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SettingsConfig {

    public static final String LAST_TIME_USE_OF_THE_SOFTWARE = "last_time_use_of_the_software";

    public static final String MAIN_PAGE_PERSON_ACTIVE_DATA = "person_active_data";
    public static final String MAIN_PAGE_PERSON_ACTIVE_TIME = "person_active_time";
    public static final String MAIN_PAGE_PERSON_ACTIVE_UPDATE_TIME = "person_active_update_time";

    public static final String Period_warning_time = "period_warning_time";
    public static final String Water_warning_json = "water_warning_json";
    public static final String Weight_warning_time = "weight_warning_time";
    public static final String Temperature_warning_time = "temperature_warning_time";
    public static final String Yesuan_warning_time = "yesuan_warning_time";
    public static final String Vaccine_warning_time = "vaccine_warning_time";
    public static final String Sport_warning_time = "sport_warning_time";
    public static final String Nutrition_warning_time = "nutrition_warning_time";
    public static final String Egg_warning_time = "egg_warning_time";
    public static final String Care_warning_json = "care_warning_json";
    public static final String Knowledge_recommend_json = "knowledge_recommend_json";
    public static final String Self_warning_json = "self_warning_json";
    public static final String Switch_period_warning = "switch_period_warning";
    public static final String Switch_weight_warning = "switch_weight_warning";
    public static final String Switch_temperature_warning = "switch_temperature_warning";
    public static final String Switch_nutrition_warning = "switch_mutrition_warning";
    public static final String Switch_sport_warning = "switch_sport_warning";
    public static final String Switch_water_warning = "switch_water_warning";
    public static final String Switch_egg_warning = "switch_egg_warning";
    public static final String Switch_care_warning = "switch_care_warning";
    public static final String Switch_yesuan_warning = "switch_yesuan_warning";
    
    /**
     * Holds the same string as KEY_USER_SETTINGS_UPDATE_VERSION, so the counter bumped by
     * updateUbabyUserVersion and by update_KEY_USER_SETTINGS_UPDATE_TIME is one stored value. The
     * literal also appears in both extra tag lists, which is why each method returns early on it
     * instead of counting its own write.
     */
    public static final String KEY_UBABY_USER_SETTINGS_VERSION = "user_update_version";
    /**
     * Written by update_KEY_USER_SETTINGS_UPDATE_TIME as whole seconds since the epoch
     * (currentTimeMillis divided by 1000), not milliseconds.
     */
    public static final String KEY_USER_SETTINGS_UPDATE_TIME = "user_update_time";
    public static final String KEY_USER_SETTINGS_UPDATE_VERSION = "user_update_version";

    /**
     * Built on the first call to getMainSyncTags and getExtraSyncTags and reused after that.
     * Callers get the shared list itself, so adding to or removing from a returned list changes
     * later membership checks.
     */
    static ArrayList<String> mainSyncTags = null;
    static ArrayList<String> extraSyncTags = null;

    /**
     * Second pair of tag lists, consulted only by updateUbabyUserVersion. It overlaps the first
     * pair, but adds KEY_INFO_MODE and leaves out info_menarche, info_recent_symptom_user,
     * keywords and the dynamic-cycle key.
     */
    static ArrayList<String> mainSyncTags2 = null;
    static ArrayList<String> extraSyncTags2 = null;

    /**
     * 统计
     */
    public static final String KEY_UPDATE_STATISTICS_STAMP = "key_update_statistics_stamp";

    public static final String KEY_IS_FIRST_START = "key_is_first_start";
    public static final String KEY_NOTIFY_COUNT = "cache_notify_count";
    public static final String KEY_CACHE_EMAIL = "KEY_CACHE_EMAIL";
    public static final String KEY_CACHE_TABOO = "KEY_CACHE_TABOO";
    public static final String KEY_PROTECT_STATUS = "protect_status";
    public static final String KEY_PROTECT_PASSWORD = "protect_password";

    public static final String BINDED_PHONE = "binded_phone";
    public static final String SYSTEM_MSG = "system_msg";
    public static final String IM_MESSAGE_NOTICE = "im_notice_msg";

    public static final String SYSTEM_MSG_VOICE = "system_msg_voice";
    public static final String SYSTEM_MSG_SHAKE = "system_msg_shake";
    public static final String KEY_REVIEW = "reviewTopic";
    public static final String KEY_LAST_CALENDAR_NOTIFY = "notify_period";
    public static final String KEY_LAST_CALENDAR_NOTIFY_NEXT_P_DAY = "notify_period_next_p_day";
    /**
     * Unlike most keys here, these are not final, so any code can reassign a key string at run
     * time and later reads and writes then use the new name.
     */
    public static String KEY_VERSION = "version";
    public static String KEY_BACKGROUND_NOTIFY_DISABLE = "background_notify";
    public static String KEY_BACKGROUND_SOUND = "background_sound";
    public static String KEY_BACKGROUND_VIBRATE = "background_vibrate";
    /**
     * Read by isInSleepTime: the flag defaults to true when unset, and the two hours are stored as
     * decimal hour strings such as 23 and 07 that Integer.parseInt must accept.
     */
    public static String KEY_TIME_SLEPP_AVAILABLE = "time_sleep";
    public static String KEY_TIME_SLEEP_STARTHOUR = "time_start";
    public static String KEY_TIME_SLEEP_ENDHOUR = "end_start";
    public static final String KEY_INFO_LAST_PERIOD_CALENDAR = "info_last_period_calendar";
    public static final String KEY_INFO_LAST_UPDATE_TIME = "last_update_time";
    /**
     * Counted by the second main tag list; KEY_UBABY_INFO_MODE below is a different string and
     * bumps no version.
     */
    public static final String KEY_INFO_MODE = "ubaby_info_mode";
    /**
     * Read by getPeriodNotifyTime, which falls back to a fixed 07：30 string when nothing is stored
     * under this key.
     */
    public static String KEY_PERIOD_NOTIFY_TIME = "period_notify_time";

    public static final String KEY_UBABY_INFO_MODE = "key_ubaby_info_mode";
    public static final String KEY_REGIST_AND_BIND_MODULE = "regist_and_bind";
    public static final String KEY_INFO_REG_TIME = "key_info_reg_time";

    public static final String KEY_ASK_DOCTOR = "key_ask_doctor";
    public static final String KEY_REPLY_TOPIC = "key_reply_topic";
    public static final String KEY_FORUM_FIRST_EMOJI_PIC = "key_forum_first_emoji-pic";
    public static String KEY_FORUM_FAST_SCROLL_DISABLE = "forum_fast_scroll";
    public static final String KEY_CACHE_FORUM_LAST_VISIT = "KEY_CACHE_FORUM_LAST_VISIT";
    public static final String KEY_CACHE_FORUM_LAST_NUM = "KEY_CACHE_FORUM_LAST_NUM";
    public static final String KEY_HELP_CALENDAR_SHOW = "help_calendar_show";
    public static final String KEY_PACKAGE_VERSIONCODE = "PACKAGE_VERSIONCODE";
    public static final String KEY_DISK_CACHE = "key_disk_cache";

    public static final String KEY_TAB_HEAD_FIGURE_CACHE_DATA = "key_cache_figure_data";
    public static final String FACTOR_DETAIL_DATA = "factor_detail_data";
    public static final String KEY_FORUM_TOPIC_ORDER = "KEY_FORUM_TOPIC_ORDER";
    public static final String KEY_FORUM_REPLY_ORDER = "KEY_FORUM_REPLY_ORDER";
    public static final String KEY_FORUM_REPLY_ORDER_V2 = "key_forum_reply_order_v2";
    public static final String KEY_GROUP_WITHOUT_MAP_BROWSE_MODE = "key_group_without_map_browse_mode";
    public static final String KEY_SKIN_STYLE = "key_skin_style";
    public static final String KEY_SHARE_NUM = "key_share_num";
    public static String KEY_SHOPPING_TAB = "shopping_tab";
    public static String KEY_SHOPPING_DETAIL = "shopping_detail";
    public static final String KEY_SYNC_MUFFIN_IDS = "cache_sync_muffin_ids";
    
    public static final String KEY_INFO_LAST_COUNT_TIME = "key_info_last_count_time";
    public static final String KEY_INFO_LAST_COUNT_SUCCESS_UID_AND_DAY = "key_info_last_count_success_uid";

    public static String KEY_PRODUCT_REVIEW = "product_review";
    public static final String KEY_UPLOAD_HD_PICTURE_SWITCH = "key_upload_hd_picture_switch";

    public static final String KEY_TOPIC_CONTENT = "key_topic_content";
    public static final String KEY_ADDFORUM_NOTICE = "key_addforum_notice";
    public static final String KEY_ADDFORUM_WIFI = "key_addforum_wifi";
    public static final String KEY_ADD_TOPIC = "key_add_topic";
    public static final String KEY_ADD_DAIRY = "key_add_dairy";
    public static final String KEY_TOPIC_LAST_UNREPLY_CONTENT = "key_topic_last_unreply_content";
    public static final String KEY_TOPIC_TITLE = "key_topic_title";
    public static final String KEY_TOPIC_IMAGES = "key_topic_images";

    /**
     * The nested classes only namespace key strings and carry no state or behavior.
     */
    public static final class RecommendedArticles {
        public static final String TOPIC_LIST = "topic_list";
        public static final String UPDATE_TIME = "topic_time";
        public static final String TIMESTAMP = "timestamp";
    }

    public static final class Sister {
        public static final String SISTER_LIST = "sister_list";
        public static final String UPDATE_TIME = "sister_time";
    }

    public static final class SYNC {
        public static final String CHECK_VERSION_RUNTIME = "check_version_runtime";
        public static final String STATE_RUNTIME = "sync_state_runtime";
        public static final String CALENDAR_RUNTIME = "sync_calendar_runtime";
        public static final String USERINFO_RUNTIME = "sync_userinfo_runtime";
        public static final String UPDATE_ICON_RUNTIME = "sync_icon_run_time";
        public static final String UPDATE_ADVERT_RUNTIME = "sync_advert_run_time";
        public static final String UPDATE_FORUM_RUNTIME = "sync_forum_run_time";
        public static final String CATEGORY_STATE = "sync_category_state";
        public static final String TIP_CATEGORY_STATE = "sync_tip2_state";
        public static final String SYNC_USER_EXTEND_RUNTIME = "sync_user_extend_runtime";
        public static final String SYNC_ADDRESS_UPDATETIME = "sync_address_updatetime";
        public static final String KNOWLEDGE_RUNTIME = "sync_knowledge_run_time";
        public static final String TIPS_RUNTIME = "sync_tips_run_time";
        public static final String TEST_RUNTIME = "sync_test_runtime";
        public static final String ANSWER_RUNTIME = "sync_answer_runtime";
        public static final String SYSTEM_MSG_RUNTIME = "sync_system_msg_runtime";
        public static final String PING_STATE = "sync_state";
        public static final String TIP_STATE = "sync_tip_state";
    }
    
    public static final class SCORE{
    	public static final String PEROID = "score_period";
    	public static final String CYCLE = "score_cycle";
    	public static final String HABIT = "score_habit";
    	public static final String KNOWLEDGE = "score_knowledge";
    	public static final String SYM = "score_sym";
    }

    public static final class DISK_CACHE{
    	public static final String KEY_DISK_CACHE = "disk_cache_update_time";

    }

    /**
     * The entries are plain literals that must equal the key strings used for those settings (the
     * UserInfoConfig KEY_INFO_* values), or writes to those keys stop bumping the version.
     */
    public static ArrayList<String> getMainSyncTags() {
        if (null == mainSyncTags) {
            mainSyncTags = new ArrayList<String>();
            mainSyncTags.add("info_age");
            mainSyncTags.add("info_period");
            mainSyncTags.add("info_last_period");
            mainSyncTags.add("info_cycle");
            mainSyncTags.add("info_menarche");
            mainSyncTags.add("info_recent_symptom_user");
        }
        return mainSyncTags;
    }
    /**
     * The last entry is read from UserInfoConfig.KEY_DINAMIC_CYCLE when the list is first built.
     * Because that field is not final, a later reassignment is not reflected in the cached list.
     */
    public static ArrayList<String> getExtraSyncTags() {
        if (null == extraSyncTags) {
            extraSyncTags = new ArrayList<String>();

            extraSyncTags.add("keywords");
            extraSyncTags.add("user_update_version");
            extraSyncTags.add("info_height");


            extraSyncTags.add("info_yuchan");
            extraSyncTags.add(UserInfoConfig.KEY_DINAMIC_CYCLE);
        }
        return extraSyncTags;
    }

    /**
     * Takes a key that was just written. If the key is in either first-pair list, it stamps the
     * update time and increments the counter: for example, a stored version of 4 and a write to
     * info_cycle leave version 5 plus the current seconds. A null key throws NullPointerException
     * at the first equals.
     */
    public static void update_KEY_USER_SETTINGS_UPDATE_TIME(String key) {
        // The two bookkeeping keys are skipped so that writing them never counts as a user change;
        // user_update_version sits in the extra list and would otherwise match.
        if (key.equals(KEY_USER_SETTINGS_UPDATE_TIME) || key.equals(KEY_USER_SETTINGS_UPDATE_VERSION)) {
            return;
        }
        if (getExtraSyncTags().contains(key) || getMainSyncTags().contains(key)) {
            Settings.set(KEY_USER_SETTINGS_UPDATE_TIME, System.currentTimeMillis() / 1000);
            Settings.set(KEY_USER_SETTINGS_UPDATE_VERSION, Settings.getInt(KEY_USER_SETTINGS_UPDATE_VERSION, 0) + 1);
        }
    }

    /**
     * Same pattern over the second tag pair, but it only increments the shared counter and leaves
     * the update time alone. For example, a write to info_height with no stored version (read as
     * 0) leaves 1.
     */
    public static void updateUbabyUserVersion(String key) {
        if (key.equals(KEY_UBABY_USER_SETTINGS_VERSION)) {
            return;
        }
        if (getExtraSyncTags2().contains(key) || getMainSyncTags2().contains(key)) {
            Settings.set(KEY_UBABY_USER_SETTINGS_VERSION, Settings.getInt(KEY_UBABY_USER_SETTINGS_VERSION, 0) + 1);
        }
    }

    public static ArrayList<String> getMainSyncTags2() {
        if (null == mainSyncTags2) {
            mainSyncTags2 = new ArrayList<String>();
            mainSyncTags2.add("info_age");
            mainSyncTags2.add("info_period");
            mainSyncTags2.add("info_last_period");
            mainSyncTags2.add("info_cycle");
            mainSyncTags2.add(KEY_INFO_MODE);
            mainSyncTags2.add("info_yuchan");
        }
        return mainSyncTags2;
    }

    public static ArrayList<String> getExtraSyncTags2() {
        if (null == extraSyncTags2) {
            extraSyncTags2 = new ArrayList<String>();
            extraSyncTags2.add("user_update_version");
            extraSyncTags2.add("info_height");
        }
        return extraSyncTags2;
    }

    public static boolean isSelectImg(RelativeLayout contentBg) {
		return false;
	}

    /**
     * 获取提醒时间
     */
    public static String getPeriodNotifyTime() {
        return Settings.get(KEY_PERIOD_NOTIFY_TIME, "07：30");
    }

    /**
     * 根据用户的推送时间，得到是否处于休息状态。
     *
     * @return 是否处于休息时间
     */
    public static boolean isInSleepTime() {
        // When the flag is false, control falls through to the final return false, so no hour
        // counts as sleep time.
        if (Settings.getBoolean(KEY_TIME_SLEPP_AVAILABLE, true)) {
            String endStr = Settings.get(KEY_TIME_SLEEP_ENDHOUR);
            String startStr = Settings.get(KEY_TIME_SLEEP_STARTHOUR);
            Calendar c = Calendar.getInstance();
            Date date = c.getTime();
            // Only the hour of the current local time matters and minutes are ignored, so 06:59
            // still counts as hour 6.
            int hour = date.getHours();
            // 1.需要设置的时候,初始化并保存开始断开，结束时间(默认:StartHour:23,endHour:7)
            if (null == endStr || null == startStr || endStr.equals("") || startStr.equals("")) {
                Settings.set(KEY_TIME_SLEEP_ENDHOUR, "07");
                Settings.set(KEY_TIME_SLEEP_STARTHOUR, "23");

                if (hour >= 7 && hour < 23) {
                	return false;
	            }
                return true;
            }
            else {
                // Awake means end ≤ hour < start, and every other hour is sleep: with start 23 and
                // end 07, hour 22 gives false and hours 23 or 3 give true. A stored string that is
                // not a plain integer makes Integer.parseInt throw NumberFormatException.
                if (hour >= Integer.parseInt(endStr) && hour < Integer.parseInt(startStr)) {
                	return false;
                }
                return true;
            }
        }
        return false;
    }

}
