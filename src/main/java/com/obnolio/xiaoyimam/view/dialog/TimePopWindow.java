/*
 * A BasePop subclass whose initView only calls the base version.
 */
package com.obnolio.xiaoyimam.view.dialog;

import com.obnolio.xiaoyimam.base.dialog.BasePop;

public class TimePopWindow extends BasePop{
    @Override
    public void initView() {
        super.initView();
    }
}
