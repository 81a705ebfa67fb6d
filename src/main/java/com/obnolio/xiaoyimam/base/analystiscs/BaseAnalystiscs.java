package com.obnolio.xiaoyimam.base.analystiscs;

import java.util.ArrayList;

/**
 * <p>Description: 统计基类</p>
 */
public abstract class BaseAnalystiscs {

    /**
     * Subclasses return the backends to notify. Each send method calls this once and forwards to
     * every entry in list order.
     */
    public abstract ArrayList<IAnalystic> getAnalystics();

    /**
     * 发送页面信息
     *
     * @param pageName 页面标识
     */
    protected void sendPage(String pageName) {
        ArrayList<IAnalystic> localAnalystics = getAnalystics();
        // The size is read once before the loop, so entries added during dispatch are not reached.
        for (int i = 0, arraylength = localAnalystics.size(); i < arraylength; i++) {
            IAnalystic analystics = localAnalystics.get(i);
            analystics.sendPage(pageName);
        }
    }

    /**
     * 发送事件信息
     *
     * @param category 事件分类
     * @param page     页面名称
     * @param action   动作
     * @param label    语义
     */
    protected void sendEvent(String category, String page, String action, String label) {
        ArrayList<IAnalystic> localAnalystics = getAnalystics();
        for (int i = 0, arraylength = localAnalystics.size(); i < arraylength; i++) {
            IAnalystic analystics = localAnalystics.get(i);
            analystics.sendEvent(category, page, action, label);
        }
    }

    /**
     * 发送响应时间信息
     *
     * @param category 事件分类
     * @param variable 名称
     * @param lable    语义
     * @param value    毫秒数
     */
    protected void sendResponseTime(String category, String variable, String lable, long value) {
        ArrayList<IAnalystic> localAnalystics = getAnalystics();
        for (int i = 0, arraylength = localAnalystics.size(); i < arraylength; i++) {
            IAnalystic analystics = localAnalystics.get(i);
            analystics.sendResponseTime(category, variable, lable, value);
        }
    }


}
