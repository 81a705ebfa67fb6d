/*
 * Wraps one RecyclerView item view and memoises findViewById results per id in a SparseArray, so
 * repeated getView calls for the same id skip searching the view tree.
 */
package com.obnolio.xiaoyimam.pulltorecycer;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder，按id缓存条目中的子view
 */
public class RecycleViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecycleViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null lookup is stored too, but it still reads as a miss, so that id is searched
            // again on every call.
            mViews.put(id, view);
        }
        return view;
    }
}
