/*
 * Owns the app's single Retrofit client and subscribes callers' Observables on the io pool,
 * delivering results on the Android main thread. The constructor picks a base URL, adds
 * LoggerInterceptor and builds the HttpService proxy once. Callers get that proxy from
 * getHttpService, call a method on it and pass the returned Observable plus an HttpSubscriber to a
 * send method. The WithMap variants also map each response through a status check: a success code
 * lets it through, unwrapped for BaseHttpResult, and any other code throws so the subscriber's
 * onError gets the server's description.
 */
package com.obnolio.xiaoyimam.net2.http;

import com.obnolio.xiaoyimam.constant.StaticCode;
import com.obnolio.xiaoyimam.mvp.model.BaseHttpResult;
import com.obnolio.xiaoyimam.mvp.model.BaseInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.net2.api.HttpService;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HttpUtil {
    private Retrofit retrofit;

    private HttpService httpService;
    /**
     * Applied only to connecting, in seconds; read and write timeouts keep OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    public HttpService getHttpService() {
        return httpService;
    }

    private HttpUtil() {
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        String baseUrl;
        if (StaticCode.isDebug) {
            baseUrl =  "https://test.service.example/xym/";
        } else {
            baseUrl =  "https://service.example/xym/";
        }
        // If the JVM system property xym.base_url is set, it overrides the build-type choice
        // above. Retrofit requires the final URL to end with a slash, since endpoint paths are
        // appended to it.
        baseUrl = System.getProperty("xym.base_url", baseUrl);
        httpClientBuilder.addInterceptor(new LoggerInterceptor()) ;

        retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        httpService = retrofit.create(HttpService.class);
    }

    /**
     * Holder idiom: the JVM initialises INSTANCE during the first getInstance call, exactly once
     * even under concurrent first calls, so the client is built lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final HttpUtil INSTANCE = new HttpUtil();
    }

    public static HttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Subscription and unsubscription run on the io pool and items are observed on the main
     * thread, so subscribers can touch views; no status check happens on this path.
     */
    public Observable packageObservable(Observable observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * sendHttp and sendHttp2 do the same thing: the subscriber receives raw responses with no
     * errno check.
     */
    public Subscription sendHttp(Observable observable, HttpSubscriber listener) {

        return packageObservable(observable).subscribe(listener);
    }
    public Subscription sendHttp2(Observable observable, HttpSubscriber listener) {

        return packageObservable(observable).subscribe(listener);
    }
    /**
     * The Observable must emit BaseHttpResult<T>, and the listener receives only the results
     * field.
     */
    public <T> Subscription sendHttpWithMap(Observable observable, HttpSubscriber<T> listener) {

        return observable.compose(this.<T>applySchedulers()).subscribe(listener);
    }
    /**
     * The Observable must emit UserInfo, which is passed through whole once its errno passes the
     * check.
     */
    public Subscription sendHttpWithMap2(Observable observable, HttpSubscriber<UserInfo> listener) {

        return observable.compose(this.<Object>applySchedulers2()).subscribe(listener);
    }


    /**
     * The BaseInfo variant applies the same success check using the errno and errdesc fields
     * directly.
     */
    public Subscription sendHttpWithMapEx(Observable observable, HttpSubscriber<BaseInfo> listener) {

        return observable.compose(applySchedulersEx()).subscribe(listener);
    }


    <T> Observable.Transformer<BaseHttpResult<T>, T> applySchedulers() {

        return new Observable.Transformer<BaseHttpResult<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseHttpResult<T>> baseHttpResultObservable) {
                // The map sits upstream of observeOn, so the status check runs on an io thread and
                // only its output or error crosses to the main thread.
                return baseHttpResultObservable.map(new HttpFunc<T>())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), 0);
            }
        };
    }

    <T> Observable.Transformer<UserInfo<T>, UserInfo<T>> applySchedulers2() {

        return new Observable.Transformer<UserInfo<T>, UserInfo<T>>() {
            @Override
            public Observable<UserInfo<T>> call(Observable<UserInfo<T>> baseHttpResultObservable) {
                return baseHttpResultObservable.map(new HttpFunc2<T>())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), 0);
            }
        };
    }


    Observable.Transformer<BaseInfo, BaseInfo> applySchedulersEx() {

        return new Observable.Transformer<BaseInfo, BaseInfo>() {
            @Override
            public Observable<BaseInfo> call(Observable<BaseInfo> baseInfoObservable) {
                return baseInfoObservable.map(new HttpFuncEx())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), 0);
            }
        };
    }


    private class HttpFuncEx implements Func1<BaseInfo, BaseInfo> {
        @Override
        public BaseInfo call(BaseInfo baseInfo) {

            // The three codes listed here are only logged as a token error; the response still
            // goes on to the success check below.
            if(baseInfo.errno.equals("10010") || baseInfo.errno.equals("10011") ||baseInfo.errno.equals("10012") ){
                MiscUtils.logE("tokenError 重新登录");
            }


            // Any of three StaticCode success values passes. Any other value throws a
            // RuntimeException carrying errdesc, which ends in HttpSubscriber.onError. A null
            // errno makes equals throw a NullPointerException, which reaches onError the same way.
            if (baseInfo.errno.equals(StaticCode.HTTP_RESPONSE_SUCCESS)|| baseInfo.errno.equals(StaticCode.HTTP_RESPONSE_SUCCESS2)|| baseInfo.errno.equals(StaticCode.HTTP_RESPONSE_SUCCESS3)) {
                return baseInfo;
            } else {
                throw new RuntimeException(baseInfo.errdesc);
            }
        }
    }


    private class HttpFunc2<T> implements Func1<UserInfo<T>, UserInfo<T>> {
        @Override
        public UserInfo<T> call(UserInfo<T> userInfo) {

            if(userInfo.getErrno().equals("10010") ||userInfo.getErrno().equals("10011") ||userInfo.getErrno().equals("10012") ){
                MiscUtils.logE("tokenError 重新登录");
            }


            if (userInfo.getErrno().equals(StaticCode.HTTP_RESPONSE_SUCCESS)|| userInfo.getErrno().equals(StaticCode.HTTP_RESPONSE_SUCCESS2)|| userInfo.getErrno().equals(StaticCode.HTTP_RESPONSE_SUCCESS3)) {
                return userInfo;
            } else {
                throw new RuntimeException(userInfo.getErrdesc());
            }
        }
    }





    /**
     * Unlike the other two checks, the token-error codes here raise a user alert, not a log line.
     * On success only getResults() is emitted, so the subscriber never sees errno or errdesc.
     */
    private class HttpFunc<T> implements Func1<BaseHttpResult<T>, T> {

        @Override
        public T call(BaseHttpResult<T> baseHttpResult) {

            if(baseHttpResult.getErrno().equals("10010") ||baseHttpResult.getErrno().equals("10011") ||baseHttpResult.getErrno().equals("10012") ){
                MiscUtils.alert("tokenError 重新登录");
            }


            if (baseHttpResult.getErrno().equals(StaticCode.HTTP_RESPONSE_SUCCESS)|| baseHttpResult.getErrno().equals(StaticCode.HTTP_RESPONSE_SUCCESS2)|| baseHttpResult.getErrno().equals(StaticCode.HTTP_RESPONSE_SUCCESS3)) {

                return baseHttpResult.getResults();

            } else {
                throw new RuntimeException(baseHttpResult.getErrdesc());
            }

        }
    }
}
