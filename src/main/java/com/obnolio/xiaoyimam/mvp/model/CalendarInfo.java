package com.obnolio.xiaoyimam.mvp.model;

import com.obnolio.xiaoyimam.view.tabs.IBaseBean;
import com.obnolio.xiaoyimam.view.tabs.IViewProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a daughter's record timeline. isTop, isHide, showYear and type_id are set by the
 * client; dateline is in seconds.
 */
public class CalendarInfo implements IBaseBean {
    public boolean isTop;
    public boolean isHide;
    public boolean showYear;
    public int type_id;
    public String dateline;
    public String eventtype;
    public String nick;
    public String data;
    public String content;
    public String linkurl;
    public List<Path> pics = new ArrayList<>();

    public CalendarInfo() {
    }

    public static class Path implements Serializable {
        public String path;
        public String linkurl;
    }

    @Override
    public Class<? extends IViewProvider> getViewProviderClass() {
        return null;
    }

    @Override
    public int getStateType() {
        return type_id;
    }
}
