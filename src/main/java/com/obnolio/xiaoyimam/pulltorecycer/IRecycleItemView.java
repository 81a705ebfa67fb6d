/*
 * Describes one item kind in a multi-type RecyclerView adapter: which items it handles, its
 * layout, and how it binds them.
 */
package com.obnolio.xiaoyimam.pulltorecycer;

/**
 * 通过Adapter中getItemViewLayoutId()和getItemViewType()返回的id与type进行RecyclerView中ViewType判断，实现不同类型view的匹配与展示
 */

public interface IRecycleItemView<T> {

    //true表示这个adapter在指定位置可以处理这个viewtype
    boolean isForViewType(T item, int position) ;

    //子item的布局id
    int getItemViewLayoutId();

    void convert(RecycleViewHolder holder, T t, int position);

}
