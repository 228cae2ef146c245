/*
 * Base class for RecyclerView adapters over a list of T, with a click listener that reports an
 * item's position and element. Each mutator changes mData and then sends the RecyclerView
 * notification that matches the change. Single inserts, replacements and removals by index use
 * item-level notifications, while bulk changes and removal by value redraw everything.
 * onBindViewHolder only installs the click handler, so subclasses that override it must call super
 * to keep clicks working. As in CommonAdapter, each method first offers its call to $ipChange
 * through AndroidInstantRuntime.support.
 */
package com.youku.live.dago.widgetlib.interactive.gift.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerAdapter<T, K extends RecyclerView.ViewHolder> extends
    RecyclerView.Adapter<K> {
    private static transient IpChange $ipChange;

    /**
     * Filled by the constructors and addAll; getData exposes this same list, so a caller who
     * changes it must also call a notify method.
     */
    protected List<T> mData = new ArrayList<>();
    protected Context mContext;
    /**
     * Read at click time rather than at bind time, so a listener set after views are bound still
     * takes effect.
     */
    private OnItemClickListener mItemClickListener;

    public CommonRecyclerAdapter(Context context) {
        mContext = context;
    }

    public CommonRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        mData.addAll(data);
    }

    /**
     * 设置数据操作策略
     */

    public List<T> getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34371")) {
            return (List) change.ipc$dispatch("34371", new Object[]{this});
        }
        return mData;
    }

    public void add(int index, T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34373")) {
            change.ipc$dispatch("34373", new Object[]{this, Integer.valueOf(index), data});
            return;
        }
        mData.add(index, data);
        // Announces only position index, so the RecyclerView animates one insertion; index may
        // equal the current size to append.
        notifyItemInserted(index);
    }

    public void add(T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34377")) {
            change.ipc$dispatch("34377", new Object[]{this, data});
            return;
        }
        mData.add(data);
        // The new element sits at the last index; for example, a list of 3 grows to 4 and position
        // 3 is reported.
        notifyItemInserted(mData.size() - 1);
    }

    public void addAll(List<T> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34385")) {
            change.ipc$dispatch("34385", new Object[]{this, data});
            return;
        }
        mData.addAll(data);
        // Rebinds every item rather than reporting only the inserted range.
        notifyDataSetChanged();
    }

    /**
     * Finds oldData by equals; when it is not found, index -1 goes to set(int, T).
     */
    public void set(T oldData, T newData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34390")) {
            change.ipc$dispatch("34390", new Object[]{this, oldData, newData});
            return;
        }
        set(mData.indexOf(oldData), newData);
    }

    public void set(int index, T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34393")) {
            change.ipc$dispatch("34393", new Object[]{this, Integer.valueOf(index), data});
            return;
        }
        mData.set(index, data);
        // Only the replaced position is rebound.
        notifyItemChanged(index);
    }

    public void remove(T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34405")) {
            change.ipc$dispatch("34405", new Object[]{this, data});
            return;
        }
        // Removes the first equal element; its position is not known here, so the whole list is
        // rebound, even when nothing was removed.
        mData.remove(data);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34412")) {
            change.ipc$dispatch("34412", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        mData.remove(index);
        // Later items shift down one index without being rebound, which is why clicks read the
        // current adapter position rather than the position captured at bind time.
        notifyItemRemoved(index);
    }

    public void replaceAll(List<T> elem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34417")) {
            change.ipc$dispatch("34417", new Object[]{this, elem});
            return;
        }
        // elem must not be the list from getData, because clearing first would empty it.
        mData.clear();
        mData.addAll(elem);
        notifyDataSetChanged();
    }

    public boolean contains(T data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34440")) {
            return (Boolean) change.ipc$dispatch("34440", new Object[]{this, data});
        }
        return mData.contains(data);
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34441")) {
            change.ipc$dispatch("34441", new Object[]{this});
            return;
        }
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34447")) {
            change.ipc$dispatch("34447", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // holder.itemView receives the click listener, which replaces any click listener set on it
        // earlier.
        setItemClick(position, holder.itemView);
    }

    protected void setItemClick(final int position, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34511")) {
            change.ipc$dispatch("34511", new Object[]{this, Integer.valueOf(position), view});
            return;
        }
        // The position is read from the RecyclerView at click time; the bound position is used
        // only when the view is not a direct child of a RecyclerView.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mItemClickListener != null) {
                    int pos = position;
                    if (v.getParent() instanceof RecyclerView) {
                        int adapterPos = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
                        if (adapterPos != RecyclerView.NO_POSITION) {
                            pos = adapterPos;
                        }
                    }
                    Object data = null;
                    // pos may be past the end, for example after removals; data then stays null,
                    // so with 2 items and pos 2 the listener gets (2, null).
                    if (mData != null && mData.size() > pos) {
                        data = mData.get(pos);
                    }
                    // mItemClickListener is a raw type, so data reaches onItemClick without any
                    // check against the listener's T.
                    mItemClickListener.onItemClick(pos, data);
                }
            }
        });
    }

    public void setOnItemClicklistener(OnItemClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34516")) {
            change.ipc$dispatch("34516", new Object[]{this, listener});
            return;
        }
        mItemClickListener = listener;
    }

    /**
     * Generic in its own T, which setOnItemClicklistener does not tie to the adapter's T.
     */
    public interface OnItemClickListener<T> {

        void onItemClick(int position, T data);
    }
}
