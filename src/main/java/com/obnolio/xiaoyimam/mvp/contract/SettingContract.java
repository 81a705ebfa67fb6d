/*
 * Declares six view contracts for settings screens, each extending MVPView inside an otherwise
 * empty holder class. Most of them pair an input getter, such as the avatar part, nick, age or
 * feedback content, with a void callback. setMInfo and getAboutUs only receive data. The avatar is
 * supplied as an OkHttp MultipartBody.Part, ready to be added to a multipart request.
 */
package com.obnolio.xiaoyimam.mvp.contract;

import com.obnolio.xiaoyimam.base.mvp.MVPView;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;

import okhttp3.MultipartBody;

/**
 * 更多设置界面使用的MVPcontract
 */
public class SettingContract {
    /**
     * 头像的使用
     */
    public interface userAvatar extends MVPView {
        /**
         * 设置头像，发送请求上传头像至服务器
         */
        void setAvatar();

        /**
         * 如果第一次设置头像 需要上传头像 需要更新其他资料（例如昵称 生日等信息）
         */
        void updateExtraInfo();

        /**
         * 获取要上传的头像
         *
         * @return
         */
        MultipartBody.Part getAvatar();

    }

    /**
     * 更新昵称
     */
    public interface UPdateNick extends MVPView {
        /**
         * 更新ui
         */
        void updateSuccess();

        /**
         * 获取用户nick
         */
        String getUserNick();
    }

    /**
     * 更新年龄
     */
    public interface UPdateAge extends MVPView {
        /**
         * 获取用户输入的年龄
         *
         * @return
         */
        String getUserAge();
    }

    /**
     * 设置状态
     */
    public interface setMInfo extends MVPView {
        /**
         * 更改头像、昵称、手机号
         */
        void setMomInfo(String icon, String nick, String mobile);
    }

    /**
     * 关于我们
     */
    public interface getAboutUs extends MVPView {
        /**
         * 跳转界面
         */
        void startNewActivity(UserInfo bean);
    }

    /**
     * Despite its method-like name this is an interface: getContent supplies the text, and
     * sendSuccess is its void callback.
     */
    public interface getUserContent extends MVPView {
        /**
         * 获取用户填写的反馈信息
         *
         * @return
         */
        String getContent();

        void sendSuccess();
    }

}
