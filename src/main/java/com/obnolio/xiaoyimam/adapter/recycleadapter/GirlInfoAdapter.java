/*
 * A multi-type recycler adapter over IBaseBean items that passes the context to
 * MultiRecycleAdapter and registers no item view delegates of its own.
 */
package com.obnolio.xiaoyimam.adapter.recycleadapter;

import android.content.Context;

import com.obnolio.xiaoyimam.pulltorecycer.MultiRecycleAdapter;
import com.obnolio.xiaoyimam.pulltorecycer.RecycleViewHolder;
import com.obnolio.xiaoyimam.view.tabs.IBaseBean;

/**
 * <p>Description: 孕前设置</p>
 */
public class GirlInfoAdapter extends MultiRecycleAdapter<IBaseBean, RecycleViewHolder> {
    public GirlInfoAdapter(Context context) {
        super(context);
    }
}
