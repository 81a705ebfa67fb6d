/*
 * Presenters send a request Observable through HttpUtil inside an HttpSubscriber whose callbacks
 * route to this class's abstract onSuccess and onError. Each send calls showLoadingDialog first,
 * and the subscriber's _complete calls dismissLoadingDialog. Every subscription goes into one
 * CompositeSubscription, so unsubscribe cancels all pending requests. destory does that and then
 * drops the view.
 */
package com.obnolio.xiaoyimam.base.mvp;

import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.net2.api.HttpService;
import com.obnolio.xiaoyimam.net2.http.HttpSubscriber;
import com.obnolio.xiaoyimam.net2.http.HttpUtil;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * V is the view being driven; T is the data type of BaseHttpResult answers. Flat UserInfo answers
 * reach onSuccess(UserInfo, int) whole.
 */
public abstract class BasePresenter<V extends MVPView, T> implements IBasePresenter<V> {

    protected V baseView;
    protected HttpUtil httpUtil = null;
    protected HttpService httpService = null;
    private CompositeSubscription compositeSubscription;

    public BasePresenter(V view) {
        this.baseView = view;
        httpUtil = HttpUtil.getInstance();
        // The service comes from the shared HttpUtil instance taken on the line above.
        httpService = httpUtil.getHttpService();
        compositeSubscription = new CompositeSubscription();
    }

    public abstract void onSuccess(UserInfo userInfo, int tag);

    public abstract void onSuccess(T t, int tag);

    public abstract void onError(String msg, int tag);

    protected void sendHttpWithMap(Observable observable) {
        baseView.showLoadingDialog();
        // Added to the composite so that unsubscribe can cancel it while it is in flight.
        compositeSubscription.add(httpUtil.sendHttpWithMap(observable, new HttpSubscriber<T>(0) {
            @Override
            public void onSuccess(T t, int tag) {
                BasePresenter.this.onSuccess(t, tag);
            }

            @Override
            public void onError(String msg, int tag) {
                BasePresenter.this.onError(msg, tag);
            }

            @Override
            public void _complete() {
                baseView.dismissLoadingDialog();
            }
        }));
    }

    @SuppressWarnings("unchecked")
    protected void sendHttpWithMap2(Observable observable) {
        baseView.showLoadingDialog();
        // Raw: the UserInfo that arrives is handed on through onSuccess(Object).
        compositeSubscription.add(httpUtil.sendHttpWithMap2(observable, new HttpSubscriber(0) {
            @Override
            public void onSuccess(Object userInfo, int tag) {
                // The cast selects the UserInfo overload, not onSuccess(T, int).
                BasePresenter.this.onSuccess((UserInfo) userInfo, tag);
            }

            @Override
            public void onError(String msg, int tag) {
                BasePresenter.this.onError(msg, tag);
            }

            @Override
            public void _complete() {
                baseView.dismissLoadingDialog();
            }
        }));
    }

    @Override
    public void unsubscribe() {
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            // clear() unsubscribes every held request but leaves the composite usable for later
            // sends.
            compositeSubscription.clear();
        }
    }

    @Override
    public void destory() {
        // Unsubscribing first stops callbacks that would use baseView after it becomes null.
        unsubscribe();
        baseView = null;
    }
}
