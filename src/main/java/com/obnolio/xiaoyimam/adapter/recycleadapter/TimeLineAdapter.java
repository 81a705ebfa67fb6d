/*
 * A multi-type recycler adapter over IBaseBean items whose rows are produced by two item view
 * delegates registered in the constructor.
 */
package com.obnolio.xiaoyimam.adapter.recycleadapter;

import android.content.Context;

import com.obnolio.xiaoyimam.pulltorecycer.MultiRecycleAdapter;
import com.obnolio.xiaoyimam.pulltorecycer.RecycleViewHolder;
import com.obnolio.xiaoyimam.view.tabs.IBaseBean;
import com.obnolio.xiaoyimam.view.timeline.ContentItemProvider;
import com.obnolio.xiaoyimam.view.timeline.TimeItemProvider;

public class TimeLineAdapter extends MultiRecycleAdapter<IBaseBean, RecycleViewHolder> {
    public TimeLineAdapter(Context context) {
        super(context);
        // Adds TimeItemProvider and then ContentItemProvider to the parent MultiRecycleAdapter, so
        // these two providers build the rows.
        addItemViewDelegate(new TimeItemProvider());
        addItemViewDelegate(new ContentItemProvider());
    }
}
