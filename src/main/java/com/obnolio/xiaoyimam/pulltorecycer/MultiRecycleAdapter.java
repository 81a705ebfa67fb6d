/*
 * Shows a list of T whose rows come from different IRecycleItemView delegates. Delegates are
 * registered in order, and a delegate's index is its viewType. getItemViewType asks them in that
 * order, onCreateViewHolder inflates the chosen delegate's layout into a RecycleViewHolder, and
 * onBindViewHolder wires the optional click listener before calling that delegate's convert. All
 * delegates must be added before rows are laid out, or an item no delegate claims throws.
 */
package com.obnolio.xiaoyimam.pulltorecycer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型条目的adapter：每种条目由一个IRecycleItemView负责，viewType为第一个认领该条目的delegate的下标
 */
public class MultiRecycleAdapter<T, VH extends RecycleViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    /**
     * Registration order fixes each delegate's viewType. Appending keeps earlier indices, but the
     * first delegate that claims an item wins.
     */
    private List<IRecycleItemView<T>> mDelegates = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;

    public MultiRecycleAdapter(Context context) {
        mContext = context;
    }

    public void addItemViewDelegate(IRecycleItemView<T> delegate) {
        mDelegates.add(delegate);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    //复制元素，调用者之后会清空并复用自己的list；空list也要通知，以便列表结束加载状态
    public void addAll(List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void removeAllData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            // With delegates [A, B] that both claim an item, the item gets type 0 and is drawn by
            // A.
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No IRecycleItemView for the item at position " + position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is used directly as an index into mDelegates, so it must come from
        // getItemViewType above.
        View view = LayoutInflater.from(mContext).inflate(mDelegates.get(viewType).getItemViewLayoutId(), parent, false);
        return (VH) new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        // 点击事件先于convert设置，delegate可以在convert中换成自己的
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so rows that
                    // shift after an insert or removal still report their current item.
                    // NO_POSITION means the row is being removed, and the click is ignored.
                    int p = holder.getAdapterPosition();
                    if (p != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, holder, mDatas.get(p), p);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int p = holder.getAdapterPosition();
                    // The long click is consumed only when the listener returns true.
                    return p != RecyclerView.NO_POSITION && mOnItemClickListener != null
                            && mOnItemClickListener.onItemLongClick(v, holder, mDatas.get(p), p);
                }
            });
        }
        // Uses the holder's own view type rather than recomputing it, so the delegate that created
        // the row also binds it.
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
