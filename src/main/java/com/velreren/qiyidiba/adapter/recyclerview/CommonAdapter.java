/*
 * onCreateViewHolder inflates mLayoutId and attaches the click and long-click listeners once per
 * holder; onBindViewHolder hands the item at each position to the subclass's convert. Both
 * listeners read the holder's current adapter position at tap time, so they report the right item
 * after the holder is rebound to another row.
 */
package com.velreren.qiyidiba.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.velreren.qiyidiba.adapter.ViewHolder;

import java.util.List;

/**
 * One-layout RecyclerView adapter over the caller's own list (changes to that list show after
 * notifyDataSetChanged). Subclasses fill a row in convert; taps report the row's item and its
 * position in the list.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener<T> mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        holder.itemView.setOnClickListener(v -> {
            // NO_POSITION is returned while the row is being removed or while the data has changed
            // and no new layout has run yet; such taps are dropped.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            // The long press is consumed only when a listener is set, the position is valid and
            // the listener itself returns true.
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing an exception.
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(ViewHolder holder, T t);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
