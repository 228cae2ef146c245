/*
 * A base RecyclerView adapter that keeps its items in mDataList and maps adapter positions to list
 * indices around an optional header and footer view. When mHeaderView is set, adapter position 0
 * is the header and list index i sits at position i + 1; the footer type is reported just after
 * the last item. Mutators change mDataList first and then send the matching notify call, shifting
 * the position by one when a header exists. Subclasses supply the view type for ordinary rows
 * through getCustomViewType.
 */
package com.youku.laifeng.ugcpub.musiclib.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRVAdapter<M, VH extends BaseRVHolder> extends AbsRVAdapter<M, VH> {
    /**
     * Constructors and setDataList copy elements into this list rather than keeping the caller's
     * list.
     */
    protected List<M> mDataList = new ArrayList<>();

    public BaseRVAdapter(Context context) {
        super(context);
    }

    public BaseRVAdapter(Context context, List<M> list) {
        super(context);
        mDataList.addAll(list);
    }

    /**
     * 设置数据源
     */
    public boolean setDataList(List<M> dataList) {
        mDataList.clear();
        // Holds addAll's result; notifyDataSetChanged runs only when it reports that the list
        // changed.
        boolean b = mDataList.addAll(dataList);
        if (b) {
            notifyDataSetChanged();
        }
        return b;
    }

    /**
     * 添加元素
     */
    public boolean appendItem(M m) {
        boolean b = mDataList.add(m);
        if (b) {
            // The notified position depends on whether getHeaderExtraViewCount reports a header.
            if (getHeaderExtraViewCount() == 0) {// 头布局没有
                notifyItemInserted(mDataList.size() - 1);
            } else {// 有头布局
                notifyItemInserted(mDataList.size());
            }
        }
        return b;
    }

    /**
     * 连续添加元素
     */
    public boolean appendList(List<M> list) {
        boolean b = mDataList.addAll(list);
        if (b) {
            notifyDataSetChanged();
        }
        return b;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Header type 1001 is returned at position 0, and footer type 1002 at list size plus the
        // header count; every other position goes to getCustomViewType.
        return (mHeaderView != null && position == 0) ? 1001 :
                ((mFooterView != null && position == mDataList.size() + getHeaderExtraViewCount()) ? 1002 : getCustomViewType(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + getExtraViewCount();
    }

    public M getItem(int position) {
        // With a header, position 2 maps to mDataList.get(1); the header position, and any
        // position from list size plus the header count upward, return null.
        return (mHeaderView != null && position == 0) || position >= mDataList.size() + getHeaderExtraViewCount() ?
                null : (mHeaderView == null ? mDataList.get(position) : mDataList.get(position - 1));
    }

    public M getItem(VH vh) {
        return getItem(vh.getAdapterPosition());
    }

    public void updateItem(M m) {
        // indexOf matches by equals, so only the first equal element is replaced.
        final int index = mDataList.indexOf(m);
        if (index >= 0) {
            mDataList.set(index, m);
            if (mHeaderView == null) {
                notifyItemChanged(index);
            } else {
                notifyItemChanged(index + 1);
            }
        }
    }

    /**
     * 移除指定位置的元素
     */
    public void removeItem(int position) {
        // position is an adapter position; with a header it is shifted back by one to reach the
        // list index, while the notify call uses the unshifted value.
        if (mHeaderView == null) {
            mDataList.remove(position);
        } else {
            mDataList.remove(position - 1);
        }
        notifyItemRemoved(position);
    }

    public void removeItem(M m) {
        final int index = mDataList.indexOf(m);
        if (index >= 0) {
            mDataList.remove(index);
            if (mHeaderView == null) {
                notifyItemRemoved(index);
            } else {
                notifyItemRemoved(index + 1);
            }
        }
    }

    public abstract int getCustomViewType(int position);
}
