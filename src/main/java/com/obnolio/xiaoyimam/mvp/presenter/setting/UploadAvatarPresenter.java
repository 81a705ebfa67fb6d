/*
 * Uploads the multipart avatar part built by the view and stores the returned image address in the
 * "avatar_ori" setting. When the address contains "@.", it is cut down at the last '@' before
 * storing.
 */
package com.obnolio.xiaoyimam.mvp.presenter.setting;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import okhttp3.MultipartBody;

public class UploadAvatarPresenter<T> extends BasePresenter<SettingContract.userAvatar, T> {

    public UploadAvatarPresenter(SettingContract.userAvatar baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo t,int tag) {
        MiscUtils.logE(t.toString());
        String avatar_ori = t.avatar_ori;
        String mReplace = "";
        // For example, "a/b.jpg@.webp" splits into ["a/b.jpg", ".webp"], and the loop keeps every
        // piece but the last, giving "a/b.jpg". Kept pieces are joined without the '@', so
        // "x@y@.png" becomes "xy". Addresses without "@." are stored unchanged, and a null
        // avatar_ori throws here.
        if (avatar_ori.contains("@.")) {
            String[] split = avatar_ori.split("@");
            for (int i = 0; i < split.length - 1; i++) {
                mReplace = mReplace + split[i];
            }
        } else {
            mReplace = avatar_ori;
        }
        Settings.set("avatar_ori", mReplace);
    }

    @Override
    public void onSuccess(T t, int tag) {

    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        MultipartBody.Part avatar = baseView.getAvatar();
        sendHttpWithMap2(httpService.uploadavatar(avatar));
    }
}
