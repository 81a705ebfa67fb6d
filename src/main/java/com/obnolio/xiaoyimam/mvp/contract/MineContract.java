/*
 * One view contract that supplies a long guid, remark text and a long birthday as inputs, plus the
 * void callback updateAfterFinish.
 */
package com.obnolio.xiaoyimam.mvp.contract;

import com.obnolio.xiaoyimam.base.mvp.MVPView;

public class MineContract {
    public interface UpdateRemarksNick extends MVPView {

        /**
         * 获取完成绑定后的我的信息，主要是login guid
         *
         * @return
         */
        long getGUid();

        /**
         * 获取完成绑定后的用户信息
         *
         * @return
         */
        String getGirlRemark();

        /**
         * 更新界面
         */
        void updateAfterFinish();

        /**
         * 获取完成绑定0的情况下的birthday
         *
         * @return
         */
        long getBirthday();
    }
}
