/*
 * Separate Retrofit interface for a registration verification-code call, whose leading-slash path
 * resolves at the host root.
 */
package com.obnolio.xiaoyimam.net2.api;

import com.obnolio.xiaoyimam.mvp.model.BaseHttpResult;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface LoginAPI {
    @GET("/girl/uic/sendregverify")
    Observable<BaseHttpResult<List<UserInfo>>> sendRegverify(@Query("mobile") String cellphone);
}
