package com.obnolio.xiaoyimam.view.tabs;

import java.io.Serializable;

/**
 *
 * 基类数据类
 */

public interface IBaseBean extends Serializable {
    /**
     * Get an implementation of viewProvider
     */
    Class<? extends IViewProvider> getViewProviderClass();

    /**
     * Implementations must stay Serializable, as the parent interface requires.
     */
    int getStateType();

}
