/*
 * View contract that lets presenters show and hide a loading dialog.
 */
package com.obnolio.xiaoyimam.base.mvp;

public interface MVPView {
    void showLoadingDialog();

    void dismissLoadingDialog();
}
