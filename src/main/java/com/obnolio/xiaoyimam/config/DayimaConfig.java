/*
 * Sets the default package name, storage root folder and voice folder on AppInfo, and must run
 * before code reads them.
 */
package com.obnolio.xiaoyimam.config;

import com.obnolio.xiaoyimam.utils.manager.AppInfo;

public class DayimaConfig {

    public static void init() {
        //定义app默认包名
        AppInfo.setDefaultPackage("com.obnolio.dayima");
        //定义SD卡下根目录名称
        AppInfo.setDownRoot("obnolio/dayima");
        //定义语音文件夹下存放目录
        AppInfo.setVoiceRoot("/obnolio/dayima/voice/");
    }
}
