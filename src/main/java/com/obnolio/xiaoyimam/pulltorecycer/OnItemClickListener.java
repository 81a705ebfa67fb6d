/*
 * Callback for RecyclerView item clicks and long clicks, given the view, its holder, the item and
 * its position.
 */
package com.obnolio.xiaoyimam.pulltorecycer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 类似于ListView的条目点击事件，RecyclerView不自带
 */

public interface OnItemClickListener<T> {

    void onItemClick(View view, RecyclerView.ViewHolder viewHolder, T t, int position);

    boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, T t, int position);

}
