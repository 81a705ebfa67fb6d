/*
 * Base presenter that sends HTTP requests through HttpUtil and passes each result to the
 * subclass's onSuccess or onError, together with a kind code chosen by the caller. Each request
 * shows the view's loading dialog when its subscriber is created, and _complete dismisses it. All
 * request subscriptions go into one CompositeSubscription, so unsubscribe can cancel them
 * together. destory also drops the view reference.
 */
package com.obnolio.xiaoyimam.base.mvp;

import com.obnolio.xiaoyimam.net2.api.HttpService;
import com.obnolio.xiaoyimam.net2.http.HttpSubscriber;
import com.obnolio.xiaoyimam.net2.http.HttpUtil;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenterEx<V extends MVPView, T> implements IBasePresenter<V> {

    protected V baseView;
    protected HttpUtil httpUtil = null;
    protected HttpService httpService = null;
    private CompositeSubscription compositeSubscription;
    public BasePresenterEx(V view){
        this.baseView = view;
        httpUtil = HttpUtil.getInstance();
        httpService = httpUtil.getHttpService();
        compositeSubscription = new CompositeSubscription();
    }


    public abstract void onSuccess(T t ,int kind);
    public abstract void onError(String msg,int kind);

    /**
     * The kind stays with the subscriber, so one presenter can tell several request types apart in
     * onSuccess and onError.
     */
    protected HttpSubscriber getProgressSubscriber(int kind){
        baseView.showLoadingDialog();
        return new HttpSubscriber<T>(kind) {
            @Override
            public void onSuccess(T t, int kind) {
                BasePresenterEx.this.onSuccess(t, kind);
            }

            @Override
            public void onError(String msg, int kind) {
                BasePresenterEx.this.onError(msg, kind);
            }

            @Override
            public void _complete() {
                baseView.dismissLoadingDialog();
            }
        };
    }

    protected void sendHttpWithMap(Observable observable, int kind){
        compositeSubscription.add(httpUtil.sendHttpWithMapEx( observable, getProgressSubscriber(kind)));
    }
    protected void sendHttpWithMap(Observable observable){
        // Requests sent without a kind report kind 0.
        sendHttpWithMap(observable, 0);
    }


    @Override
    public void unsubscribe() {
        // clear() cancels the outstanding requests but, unlike unsubscribe(), leaves the composite
        // open, so requests sent later run and dismiss their loading dialog.
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()){
            compositeSubscription.clear();
        }
    }

    @Override
    public void destory() {
        // Cancels pending requests before clearing baseView, so their callbacks stop instead of
        // reaching a view that has gone away.
        unsubscribe();
        if(baseView != null){
            baseView = null;
        }
    }
}
