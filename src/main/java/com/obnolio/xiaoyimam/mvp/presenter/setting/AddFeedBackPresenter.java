/*
 * Posts the feedback text from the view. When the UserInfo callback fires, it first notifies the
 * view through sendSuccess and then shows a thank-you alert. The generic onSuccess and onError
 * overrides have empty bodies.
 */
package com.obnolio.xiaoyimam.mvp.presenter.setting;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

public class AddFeedBackPresenter<T> extends BasePresenter<SettingContract.getUserContent, T> {

    public AddFeedBackPresenter(SettingContract.getUserContent baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        baseView.sendSuccess();
        MiscUtils.alert("反馈收到啦！谢谢，么么哒~～");
    }

    @Override
    public void onSuccess(T t, int tag) {

    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        // getContent() is read when subscribe runs, not at construction, so the text sent is
        // whatever the view holds at that moment.
        sendHttpWithMap2(httpService.addFeedback(baseView.getContent()));
    }
}
