/*
 * Wraps an Intent that always targets WebViewActivity, with setters that store page options as
 * extras; each setter writes one fixed key, and a repeated call overwrites the earlier value.
 */
package com.obnolio.xiaoyimam.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.obnolio.xiaoyimam.activity.WebViewActivity;

@SuppressLint("ParcelCreator")
public class WebIntent extends Intent {
    public WebIntent(Context packageContext) {
        super(packageContext, WebViewActivity.class);
    }

    public void setTitleBar(boolean isNeed) {
        this.putExtra("isTitleBar", isNeed);
    }

    public void setPageUrl(String url) {
        this.putExtra("tag_url", url);
    }

    public void setExtraPageUrl(String url) {
        this.putExtra("extra_url", url);
    }

    public void setBannerId(String id) {
        this.putExtra("banner_id", id);
    }

    /**
     * These two keys carry an app action prefix; the receiving activity must read exactly the same
     * strings.
     */
    public void setPageFromType(String type) {
        this.putExtra("com.obnolio.ubaby.action.from_type", type);
    }

    public void setSearchKey(String key) {
        this.putExtra("com.obnolio.ubaby.action.from_search_hot", key);
    }
}
