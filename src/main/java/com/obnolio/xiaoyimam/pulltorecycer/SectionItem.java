/*
 * A section supplies its view for a parent and binds it on request.
 */
package com.obnolio.xiaoyimam.pulltorecycer;

import android.view.View;
import android.view.ViewGroup;

public interface SectionItem {
    View createView(ViewGroup parent);
    void onBind();
}
