/*
 * Uploads one calendar event. subscribe builds a one-element JSON array holding the view's event
 * type and two timestamps, and sends it as a string. The reply is only logged.
 */
package com.obnolio.xiaoyimam.mvp.presenter.home;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.HomeContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据
 */
public class UpdateCalendarData<T> extends BasePresenter<HomeContract.IHome,T> {


    public UpdateCalendarData(HomeContract.IHome baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        MiscUtils.logE(userInfo.toString());
    }

    @Override
    public void onSuccess(T t, int tag) {


    }

    @Override
    public void onError(String msg, int tag) {

    }

    @Override
    public void subscribe() {
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        try {
            // dateline and mtime each divide getNowTimeMills by 1000 to get whole seconds, for
            // example 5999 ms becomes 5. The two separate calls can land on different seconds.
            jsonObject.put("dateline",TimeUtils.getNowTimeMills()/1000);
            jsonObject.put("eventtype",baseView.getEventType());
            jsonObject.put("data","");
            jsonObject.put("mtime",TimeUtils.getNowTimeMills()/1000);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArray.put(jsonObject);

        sendHttpWithMap2(httpService.updateCalendarData(jsonArray.toString()));


    }
}
