/*
 * Fetches the full account profile, mirrors it into Settings and the local database, then hands it
 * to the view. The reply arrives through the generic onSuccess as a UserInfoMa. The local UserInfo
 * record is deleted and reinserted, and the first two entries of avatar_list are copied under
 * fixed "_one" and "_two" keys.
 */
package com.obnolio.xiaoyimam.mvp.presenter.home;

import android.util.Log;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.database.UserInfo;
import com.obnolio.xiaoyimam.mvp.contract.MainContract;
import com.obnolio.xiaoyimam.mvp.model.GirlInfo;
import com.obnolio.xiaoyimam.mvp.model.UserInfoMa;
import com.obnolio.xiaoyimam.utils.MiscUtils;

import java.util.List;

public class UserInfoPresenter<T> extends BasePresenter<MainContract.IUserInfo, T> {

    public UserInfoPresenter(MainContract.IUserInfo baseView) {
        super(baseView);
    }


    /**
     * The model UserInfo is written fully qualified because the imported UserInfo is the database
     * class.
     */
    @Override
    public void onSuccess(com.obnolio.xiaoyimam.mvp.model.UserInfo userInfo, int tag) {

    }

    @Override
    public void onSuccess(T userInfos, int tag) {

        MiscUtils.logE(userInfos.toString());

        // A reply that is not a UserInfoMa throws ClassCastException here, before anything is
        // stored.
        UserInfoMa userInfo = (UserInfoMa) userInfos;
        //持久化到配置文件
        Settings.set("user_id", userInfo.uid);


        /*
          写入本地数据库
         */
        UserInfo.getInstance().delete();
        UserInfo.getInstance().insertGirl(userInfo, true);


        /*
        头像地址含"@."时去掉最后一段后缀
         */

        /*
         *配置用户头像
         */
        String mReplace = "";
        // When the address contains "@.", it is split on "@" and every piece except the last is
        // joined with no separator. For example, "a/b.jpg@.webp" becomes "a/b.jpg", while
        // "x@y@.png" becomes "xy" because the inner "@" is not restored.
        String avatar_ori = userInfo.avatar_ori;
        if (avatar_ori.contains("@.")) {
            String[] split = avatar_ori.split("@");
            for (int i = 0; i < split.length - 1; i++) {
                mReplace = mReplace + split[i];
            }
        } else {
            mReplace = avatar_ori;
        }
        Settings.set("avatar_ori", mReplace);


        /*
         * 配置用户年龄
         */
        Settings.set("info_age", userInfo.age);

        /*
         * 配置用户昵称
         */
        Settings.set("user_nick", userInfo.nick);

        /*
         * 配置用户手机号-加密
         */
        Settings.set("user_mobile_number_encrypt", userInfo.mobile);


        /*
         *  保存头像集合数据
         */

        List<GirlInfo> avatar_list = userInfo.avatar_list;
        // Only indexes 0 and 1 are copied. With a single entry, the "_two" keys keep whatever an
        // earlier call stored, and a null list skips every list key.
        if (null != avatar_list) {

            // The whole list's toString form and its size are stored, so girl_list_num counts
            // every entry even though only two entries are copied below.
            Settings.set("avatar_list", avatar_list.toString());
            Settings.set("girl_list_num", avatar_list.size());

            /*
             * 保存前两个孩子的 guid 和信息到配置文件
             */
            for (int i = 0; i < avatar_list.size(); i++) {
                GirlInfo info = avatar_list.get(i);
                String uid = info.uid;
                String nick_girl = info.nick_girl;
                String avatar_girl = info.avatar_girl;
                String birthday_ma = info.birthday_ma;
                String nick_ma = info.nick_ma;
                if (i == 0) {
                    Settings.set("user_guid_one", uid);
                    Settings.set("key_user_nick_girl_one", nick_girl);
                    Settings.set("key_user_nick_ma_one", nick_ma);
                    Settings.set("key_user_avatar_girl_one", avatar_girl);
                    Settings.set("key_user_birthday_ma_one", birthday_ma);
                }

                if (1 == i) {
                    Settings.set("user_guid_two", uid);
                    Settings.set("key_user_nick_girl_two", nick_girl);
                    Settings.set("key_user_nick_ma_two", nick_ma);
                    Settings.set("key_user_avatar_girl_two", avatar_girl);
                    Settings.set("key_user_birthday_ma_two", birthday_ma);
                }
            }

        }

        // The view is given the profile only after all the Settings and database writes above have
        // run.
        baseView.setUserInfo(userInfo);
    }

    @Override
    public void onError(String msg, int tag) {


        // Errors are only logged, leaving Settings and the database unchanged.
        Log.e("TAG...", msg);

    }

    @Override
    public void subscribe() {
        sendHttpWithMap(httpService.getUserAllInfo());
    }
}
