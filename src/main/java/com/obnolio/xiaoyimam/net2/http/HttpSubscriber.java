/*
 * Adapts an RxJava Subscriber into three app callbacks, passing each the int tag given at
 * construction so one handler can tell its requests apart. Items go to onSuccess and normal
 * completion to _complete, while failures run _complete first, then show an alert, then reach
 * onError(String, int).
 */
package com.obnolio.xiaoyimam.net2.http;

import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

public abstract class HttpSubscriber<T> extends Subscriber<T> {

    private int tag;

    public HttpSubscriber(int tag) {
        this.tag = tag;
    }


    @Override
    public void onCompleted() {
        _complete();
    }

    @Override
    public void onError(Throwable e) {
        _complete();
        if (e instanceof SocketTimeoutException) {
            MiscUtils.alert("网络中断，请检查您的网络状态");
        } else if (e instanceof ConnectException) {
            MiscUtils.alert("网络中断，请检查您的网络状态");
        } else {
            e.printStackTrace();
            MiscUtils.alert(e.getMessage());
        }
        onError(e.toString(), tag);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t, tag);
    }

    public abstract void onSuccess(T t, int tag);

    public abstract void onError(String s,int tag);

    public abstract void _complete();
}
