/*
 * Base class for Epoxy view holders that need no view binding of their own.
 */
package com.obnolio.xiaoyimam.pulltorecycer.epoxy;

import android.support.annotation.CallSuper;
import android.view.View;

import com.airbnb.epoxy.EpoxyHolder;

/**
 * bindView为空实现的holder基类，子类按需重写
 */
public abstract class BaseEpoxyHolder extends EpoxyHolder {

    /**
     * Lint flags any override that skips calling super, even though this version does nothing.
     */
    @CallSuper
    @Override
    protected void bindView(View itemView) {
    }

}
