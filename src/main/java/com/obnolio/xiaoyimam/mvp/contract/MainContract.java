/*
 * One view contract whose two setters receive a girl count and a UserInfoMa.
 */
package com.obnolio.xiaoyimam.mvp.contract;

import com.obnolio.xiaoyimam.base.mvp.MVPView;
import com.obnolio.xiaoyimam.mvp.model.UserInfoMa;

public class MainContract {
    public interface IUserInfo extends MVPView {

        void setGirlNum(int count);

        void setUserInfo(UserInfoMa info);
    }
}
