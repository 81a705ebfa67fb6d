package com.obnolio.xiaoyimam.base.analystiscs;

/**
 * <p>Description: 统计接口</p>
 */
public interface IAnalystic {
    /**
     * 记录页面
     *
     * @param pageName pageName
     */
    public void sendPage(String pageName);

    /**
     * 发送事件信息
     *
     * @param category 事件分类
     * @param page     页面名称
     * @param action   动作
     * @param label    语义
     */
    public void sendEvent(String category, String page, String action, String label);

    /**
     * 发送响应时间信息
     *
     * @param category 事件分类
     * @param variable 名称
     * @param lable    语义
     * @param value    毫秒数
     */
    public void sendResponseTime(String category, String variable, String lable, long value);
}
