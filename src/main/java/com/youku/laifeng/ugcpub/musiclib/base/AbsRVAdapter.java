/*
 * Splits row creation and binding between fixed header and footer views and a subclass.
 * onCreateViewHolder wraps the header or footer view in a plain holder for their view types, and
 * otherwise asks createCustomViewHolder. onBindViewHolder binds only the other rows, so the header
 * and footer keep whatever content is set on their views. The type of each position comes from
 * getItemViewType, which must report 1001 and 1002 at the header and footer positions for this
 * split to hold.
 */
package com.youku.laifeng.ugcpub.musiclib.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter with an optional header and footer view; every other row is made and
 * bound by the subclass. The header takes view type 1001 and the footer 1002.
 */
public abstract class AbsRVAdapter<M, VH extends BaseRVHolder> extends RecyclerView.Adapter<BaseRVHolder> {

    /**
     * These values must not equal any view type a subclass uses for its own rows.
     */
    private static final int VIEW_TYPE_HEADER = 1001;
    private static final int VIEW_TYPE_FOOTER = 1002;

    protected Context mContext;
    protected View mHeaderView;
    protected View mFooterView;

    public AbsRVAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces any earlier footer and refreshes every row, since the row count may change.
     */
    public void addFooterView(View footerView) {
        this.mFooterView = footerView;
        notifyDataSetChanged();
    }

    public int getHeaderExtraViewCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterExtraViewCount() {
        return mFooterView == null ? 0 : 1;
    }

    public int getExtraViewCount() {
        return getHeaderExtraViewCount() + getFooterExtraViewCount();
    }

    public abstract VH createCustomViewHolder(ViewGroup parent, int viewType);

    public abstract void bindCustomViewHolder(VH holder, int position);

    @Override
    public BaseRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new BaseRVHolder(mHeaderView);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return new BaseRVHolder(mFooterView);
        }
        return createCustomViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseRVHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER) {
            return;
        }
        bindCustomViewHolder((VH) holder, position);
    }
}
