/*
 * Groups four view contracts for the home screen, each extending MVPView, inside an outer class
 * that has no members and only serves as a namespace. Each contract pairs getters with callbacks.
 * The getters supply request inputs such as a guid, a page number, a bind code or an event type.
 * The callbacks hand back a CalendarInfo list, a BindGirlInfo result, an error string or a bare
 * success signal.
 */
package com.obnolio.xiaoyimam.mvp.contract;

import com.obnolio.xiaoyimam.base.mvp.MVPView;
import com.obnolio.xiaoyimam.mvp.model.BindGirlInfo;
import com.obnolio.xiaoyimam.mvp.model.CalendarInfo;

import java.util.List;

/**
 * 妈妈版 首页使用的contract契约
 */
public class HomeContract {

    /**
     * Only getEventType returns a value; the other three methods are void triggers.
     */
    public interface IHome extends MVPView {

        /**
         * 设置标题的消息
         */
        void getUserAllInfo();

        /**
         * 更新列表
         */
        void getUserCalendarData();

        /**
         * 更新日历日期
         */
        void updateCalendarData();

        /**
         * 获取事件类型
         */
        long getEventType();
    }

    /**
     * 更新日历数据
     */
    public interface Update extends MVPView {
        /**
         * 下拉刷新获取 guid
         *
         * @return
         */
        long getGUid();

        /**
         * 获取分页
         *
         * @return
         */
        int getPage();

        /**
         * 更新ui
         *
         * @param homeznrlist
         */
        void updateData(List<CalendarInfo> homeznrlist);

        /**
         * 请求错误
         *
         * @param error
         */
        void onError(String error);
    }

    /**
     * 绑定女儿的设备
     */
    public interface BindGirl extends MVPView {
        /**
         * 获取绑定的验证码
         *
         * @return
         */
        String getBindCode();

        /**
         * 绑定成功设置数据
         */
        void finishMine(BindGirlInfo result);
    }

    /**
     * 解绑定
     */
    public interface UnBindGirl extends MVPView {
        /**
         * Takes no argument, unlike finishMine in BindGirl, which receives the BindGirlInfo
         * result.
         */
        void unBindGirlSuccess();

        long guid();
    }
}
