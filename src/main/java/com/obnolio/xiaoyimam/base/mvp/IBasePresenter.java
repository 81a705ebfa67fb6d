/*
 * Lifecycle contract that a presenter exposes to its view: subscribe, unsubscribe and destory.
 */
package com.obnolio.xiaoyimam.base.mvp;

public interface IBasePresenter<V extends MVPView> {

    public void unsubscribe();
    public void subscribe();
    public void destory();
}
