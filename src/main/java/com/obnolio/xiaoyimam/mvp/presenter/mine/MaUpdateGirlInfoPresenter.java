/*
 * Sends the remark, birthday and id from the view as a profile update. On a UserInfo result it
 * shows a success alert and then calls updateAfterFinish on the view. The three getters are read
 * only when subscribe() runs.
 */
package com.obnolio.xiaoyimam.mvp.presenter.mine;

import com.obnolio.xiaoyimam.base.mvp.BasePresenter;
import com.obnolio.xiaoyimam.mvp.contract.MineContract;
import com.obnolio.xiaoyimam.mvp.model.UserInfo;
import com.obnolio.xiaoyimam.utils.MiscUtils;

public class MaUpdateGirlInfoPresenter<T> extends BasePresenter<MineContract.UpdateRemarksNick, T> {

    public MaUpdateGirlInfoPresenter(MineContract.UpdateRemarksNick baseView) {
        super(baseView);
    }

    @Override
    public void onSuccess(UserInfo userInfo, int tag) {
        MiscUtils.alert("修改成功");
        // The alert is raised before the view is told to finish, so it is shown whatever
        // updateAfterFinish does next.
        baseView.updateAfterFinish();
    }

    @Override
    public void onSuccess(T t, int tag) {

    }

    @Override
    public void onError(String s, int tag) {

    }

    @Override
    public void subscribe() {
        sendHttpWithMap2(httpService.maUpdateGirlInfo(baseView.getGirlRemark(), baseView.getBirthday(), baseView.getGUid()));
    }
}
