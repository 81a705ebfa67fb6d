/*
 * Shared constants: server response codes, where 0, 2 and 3 mean success and 1000 means error,
 * release and debug base URLs, and the user-agreement page.
 */
package com.obnolio.xiaoyimam.constant;

/**
 * 静态常量存储类
 */
public class StaticCode {
    /**
     * Mutable static flag, false by default.
     */
    public static boolean isDebug = false;
    public static final String HTTP_RESPONSE_SUCCESS = "0";       //服务器返回码 0 成功
    public static final String HTTP_RESPONSE_SUCCESS2 = "2";       //服务器返回码 2 成功
    public static final String HTTP_RESPONSE_SUCCESS3 = "3";       //服务器返回码 3 成功
    public static final String HTTP_RESPONSE_ERROR = "1000";      //服务器返回码 1000 服务器返回码
    public static final String BASE_URL = "https://service.example/api/";
    public static final String BASE_URL_DEBUG = "https://service.test.example/api/";
    public static final String USER_AGREEMENT = "https://service.example/agreement_ma.html";
}
