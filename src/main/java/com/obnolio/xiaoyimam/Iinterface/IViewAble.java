/*
 * Contract for objects that inflate, hold and hand back their own View, each call given a Context.
 */
package com.obnolio.xiaoyimam.Iinterface;

import android.content.Context;
import android.view.View;

public interface IViewAble {
    public View inflate(Context context);
    public void setView(Context context,View view);
    public View getView(Context context);
}
