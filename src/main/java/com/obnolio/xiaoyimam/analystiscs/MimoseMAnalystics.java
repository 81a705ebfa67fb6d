/*
 * The single entry point for app analytics. It passes each call to a list of IAnalystic back ends,
 * which here holds one GAnalysticLogic. sendEvent(KEY_EVENT) unpacks an enum constant into
 * category, page, action and label and hands them to the inherited sendEvent, which loops over
 * getAnalystics(). getPageName turns activity simple names into fixed page identifiers.
 */
package com.obnolio.xiaoyimam.analystiscs;

import com.obnolio.xiaoyimam.base.analystiscs.BaseAnalystiscs;
import com.obnolio.xiaoyimam.base.analystiscs.IAnalystic;
import com.obnolio.xiaoyimam.constant.StaticCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description:  app 統計 </p>
 */
public class MimoseMAnalystics extends BaseAnalystiscs {
    private static MimoseMAnalystics instance;

    private MimoseMAnalystics() {
    }

    /**
     * Created on the first call and returned on every later one.
     */
    public static MimoseMAnalystics getInstance() {
        if (instance == null) {
            instance = new MimoseMAnalystics();
        }
        return instance;
    }

    private static Map<String, String> activityEvents;

    ArrayList<IAnalystic> arrayList;

    @Override
    public ArrayList<IAnalystic> getAnalystics() {
        // The list is built on first use and the same list is returned afterwards, so back ends
        // added to it receive every later call.
        if (arrayList == null) {
            arrayList = new ArrayList<IAnalystic>();
            arrayList.add(new GAnalysticLogic());
        }
        return arrayList;
    }

    public void sendEvent(KEY_EVENT event) {
        sendEvent(event.getCategory(), event.getPage(), event.getAction(), event.getLabel());

    }

    private static Map<String, String> pageMap = new HashMap<String, String>();

    public static String getPageName(String className) {
        // The table is filled on the first lookup while it is empty.
        if (pageMap.size() <= 0) {
            pageMap.put("DetailActivity", "Page_Forum_Detail");
            pageMap.put("DisplayImageActivity", "Page_Forum_DisplayImage");
            pageMap.put("ForumImageFoldersActivity", "Page_Forum_ForumImageFolders");
            pageMap.put("ForumImageSelectActivity", "Page_Forum_ForumImageSelect");
            pageMap.put("HomePageActivity", "Page_MainPage");
            pageMap.put("LoginActivity", "Page_Login");
            pageMap.put("RegisterActivity", "Page_Register");
        }

        // Unknown names come back unchanged, e.g. "LoginActivity" gives "Page_Login" but
        // "SettingsActivity" stays "SettingsActivity".
        if (pageMap.containsKey(className)) {
            return pageMap.get(className);
        } else {
            return className;
        }
    }

    /***
     * App 事件
     * 							页面路径	二级目录	事件分类	语义	名称
     * _APP_APPLunch_Normal	    /App/A	        APP	         A	    APPLaunch	Normal	启动APP
     * _APP_StageChange_Foreground  无	            APP	         			StageChange	Foreground	切换到前台
     * _APP_StageChange_Background  无	            APP	         			StageChange	Background	切换到后台
     */

    public enum KEY_EVENT {
        /**
         * The page value decides the event path in GAnalysticLogic: "A" yields "APP/A", while the
         * empty page of the StageChange events yields plain "APP".
         */
        Event_APP_APPLUNCH_NORMAL("APP", "A", "APPLaunch", "Normal"),
        EVENT_APP_STAGECHANGE_BACKGROUND("APP", "", "StageChange", "Background"),
        EVENT_APP_STAGECHANGE_FOREGROUND("APP", "", "StageChange", "Foreground");
        public String page;
        public String action;
        public String label;
        public String category;

        KEY_EVENT(String category, String page, String action, String label) {
            this.page = page;
            this.action = action;
            this.label = label;
            this.category = category;
        }

        public String getCategory() {
            // When StaticCode.isDebug is set, APP becomes Test_APP on every read; the stored field
            // keeps the plain value.
            if (StaticCode.isDebug) {
                return "Test_" + category;
            }
            return category;
        }

        public String getPage() {
            return page;
        }

        public String getAction() {
            return action;
        }

        public String getLabel() {
            return label;
        }
    }
}
