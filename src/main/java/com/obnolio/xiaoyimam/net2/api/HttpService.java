/*
 * Declares the app's REST calls as a Retrofit interface, and HttpUtil builds its single proxy
 * against the base URL. Each method returns an RxJava Observable that sends its request only when
 * subscribed, normally through one of HttpUtil's send methods. Paths without a leading slash are
 * appended to the base URL's path, while paths that start with one replace it at the host root.
 * Gson parses responses into BaseHttpResult wrappers, which HttpUtil.applySchedulers unwraps to
 * their results, or into UserInfo objects, whose status HttpUtil.applySchedulers2 checks.
 * LoggerInterceptor appends device, version and token parameters to every call, so none are
 * declared here.
 */
package com.obnolio.xiaoyimam.net2.api;

import com.obnolio.xiaoyimam.mvp.model.BaseHttpResult;
import com.obnolio.xiaoyimam.mvp.model.BindGirlInfo;
import com.obnolio.xiaoyimam.mvp.model.CalendarInfo;
import com.obnolio.xiaoyimam.mvp.model.TopicInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfoMa;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface HttpService {
    @GET("ma/uic/sendVerifyCode")
    Observable<UserInfo> sendRegverify2(@Query("mobile") String cellphone, @Query("action") String type);


    @GET("ma/uic/verifycode")
    Observable<UserInfo> verifyCode(@Query("sms_code") String code,@Query("mobile") String cellphone);


    /**
     * Form-encoded POST: the four fields travel in the request body, not the URL, so the password
     * is not part of the URL that LoggerInterceptor logs.
     */
    @FormUrlEncoded
    @POST("ma/uic/regbymobile")
    Observable<UserInfo> regbymobile(@Field("mobile") String cellphone, @Field("password") String password, @Field("sms_code") String smsCode,
                                     @Field("reg_code") String regCode);

    @FormUrlEncoded
    @POST("ma/uic/login")
    Observable<UserInfo> loginApp(@Field("mobile") String cellphone, @Field("password") String password);

    @GET("ma/uic/bindGirl")
    Observable<BindGirlInfo> bindGirl(@Query("bind_code") String bind_code);

    /**
     * Overloaded by updateAge(long) further down, which targets the girl/ path instead of ma/, so
     * the argument type picks the endpoint.
     */
    @GET("ma/uic/updateAge")
    Observable<UserInfo> updateAge(@Query("age") String age);

    @FormUrlEncoded
    @POST("ma/uic/updatepassword")
    Observable<UserInfo> updatepassword(@Field("password") String password, @Field("sms_code") String smsCode);

    @GET("ma/uic/unbindGirl")
    Observable<BaseHttpResult> unbindGirl(@Query("guid") long guid);


    @GET("girl/uic/updateExtraInfo")
    Observable<UserInfo> updateExtraInfo(@Query("menarche") long menarche, @Query("age") long age, @Query("period") int period,
                                         @Query("cycle") int cycle, @Query("extra_info") String extra_info);


    @GET("ma/uic/maUpdateGirlInfo")
    Observable<UserInfo> maUpdateGirlInfo(@Query("nick") String nick, @Query("birthday") long birthday, @Query("guid") long guid);


    @GET("calendar/getupdatetime")
    Observable<UserInfo> getUpdateTime();


    @FormUrlEncoded
    @POST("calendar/update")
    Observable<UserInfo> updateCalendarData(@Field("data") String data);

    /**
     * Unlike most lookups here, this is a form POST; through applySchedulers the subscriber
     * receives only the CalendarInfo list.
     */
    @FormUrlEncoded
    @POST("ma/uic/getGirlLog41")
    Observable<BaseHttpResult<List<CalendarInfo>>> getGirlLog( @Field("page") int page,@Field("guid") long guid);

    /**
     * The type argument on UserInfo carries the calendar list, and applySchedulers2 passes the
     * whole wrapper through rather than unwrapping it.
     */
    @GET("calendar/getdata")
    Observable<UserInfo<List<CalendarInfo>>> getData(@Query("lastupdate") String lastUpdateTime);
    /**
     * 添加反馈
     */
    @GET("ma/uic/addFeedback")
    Observable<UserInfo> addFeedback(@Query("content") String content);



    @GET("ma/uic/getUserAllInfo")
    Observable<BaseHttpResult<UserInfoMa>> getUserAllInfo();


    /** 修改头像
     */
    @Multipart
    @POST("ma/uic/uploadavatar")
    Observable<UserInfo> uploadavatar(@Part MultipartBody.Part body);


    @GET("ma/uic/updatenick")
    Observable<UserInfo> updatenick(@Query("nick") String nick);


    /**
     * The leading slash resolves at the host root, dropping the base URL's path. Entries from both
     * maps are added to the query, so a key present in both is sent twice.
     */
    @GET("/im/queryRecommendUser")
    Observable<BaseHttpResult<List<UserInfo>>> getUserInfo(@QueryMap Map<String, String> map1,@QueryMap Map<String, String> mapName);


    /**
     * Both path segments are chosen by the caller. Retrofit percent-encodes them by default, so a
     * value containing '/' stays within one segment.
     */
    @GET("/{param1}/{param2}")
    Observable<BaseHttpResult<List<UserInfo>>> getUserInfo2(@Path("param1") String param1, @Path("param2") String param2, @QueryMap Map<String, String> map);


    @GET("girl/uic/updateAge")
    Observable<UserInfo> updateAge(@Query("age") long age);


    @GET("xym/crashLogUpdateFlag")
    Observable<UserInfo> crashLogUpdateFlag();


    /**
     * The query key is the literal non-ASCII name shown, which is percent-encoded in the final
     * URL.
     */
    @GET("xym/crashLogUpdate")
    Observable<UserInfo> crashLogUpdate(@Query("日志文件") String file_path);

    @GET("girl/uic/getavatar")
    Observable<UserInfo> getavatar();

    @GET("ma/uic/getBindMaInfo")
    Observable<UserInfo> getBindMaInfo(@Query("muid") long muid);

    @GET("ma/uic/getAboutus")
    Observable<UserInfo> getAboutus();
    //我的收藏和最近浏览
    @GET("topic/favAndView")
    Observable<BaseHttpResult<List<TopicInfo>>> favAndView(@Query("action") String action, @Query("page") int page);

    //删除浏览
    @GET("topic/delView")
    Observable<UserInfo> delView(@Query("topic_id") String topic_id);
    //删除收藏
    @GET("topic/favdel")
    Observable<UserInfo> favdel(@Query("topic_id") String topic_id);

    @GET("topic/getBannerAdList")
    Observable<BaseHttpResult<List<TopicInfo>>> getBannerAdList();

    @GET("topic/topicCategory")
    Observable<BaseHttpResult<List<TopicInfo>>> topicCategory(@Query("group_id") String group_id);

    /**
     * 首页文章列表接口
     */
    @GET("topic/topiclist")
    Observable<BaseHttpResult<List<TopicInfo>>> topiclist(@Query("group_id") String group_id, @Query("category_id") String category_id, @Query("page") int page);

    @GET("topic/topicDetail")
    Observable<BaseHttpResult<List<TopicInfo>>> topicDetail(@Query("group_id") String group_id);



}
