/*
 * Declares parameterless setup hooks for views, data, listeners, presenters and layout.
 */
package com.obnolio.xiaoyimam.Iinterface;

public interface IBase {
    void initView();
    void initData();
    void initListener();
    void initPresenter();
    void initLayout();
}
