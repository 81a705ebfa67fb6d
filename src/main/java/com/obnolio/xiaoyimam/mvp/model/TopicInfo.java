package com.obnolio.xiaoyimam.mvp.model;

import com.obnolio.xiaoyimam.view.tabs.IBaseBean;
import com.obnolio.xiaoyimam.view.tabs.IViewProvider;

/**
 * A topic, a topic category or a banner, as the topic endpoints send them. type_id is set by the
 * client and picks the row's view.
 */
public class TopicInfo implements IBaseBean {
    public String id;
    public String topic_id;
    public String title;
    public String precontent;
    public String viewnum;
    public String pic;
    public String detailurl;
    public String ad_picture_url;
    public String linkurl;
    public int pictype;
    public int type_id;

    public TopicInfo() {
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
