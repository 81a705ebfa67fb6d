/*
 * Two no-argument callbacks a page implements to react to being switched in or out.
 */
package com.obnolio.xiaoyimam.Iinterface;

/**
 * @Desc 激活停用页面
 */

public interface MainTabInterface {
    public void onActivate();
    public void onDeactivate();
}
