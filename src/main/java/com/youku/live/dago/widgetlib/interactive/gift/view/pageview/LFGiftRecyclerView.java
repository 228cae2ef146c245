/*
 * Shows one page of gift beans and keeps each bean's isChecked flag in step with the list's rows.
 * Selecting by id finds the first bean with that id and hands its position to the index overload,
 * which sets the flag and redraws only that row. resetAllSelectedState clears every flag the same
 * way. The adapter is built once from the first list passed to getAdapter and reused after that.
 * setGroupId only records which group, by id, name and position, this page belongs to.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.pageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;

import java.util.List;

public class LFGiftRecyclerView extends GiftBaseRecyclerView<GiftInfoBean> {

    /**
     * Kept so the adapter can be built later in getAdapter.
     */
    private Context mContext;

    public LFGiftRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public LFGiftRecyclerView(Context context, List<GiftInfoBean> datas) {
        super(context);
        this.mContext = context;
        this.mData = datas;
    }

    public LFGiftRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LFGiftRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public void resetAllSelectedState() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                // Every flag is cleared even when no adapter exists yet; rows are then only
                // notified once an adapter is present.
                mData.get(i).isChecked = false;

                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void updateSelectedState(boolean isChecked, String name) {
        List<GiftInfoBean> data = getData();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                GiftInfoBean bean = data.get(i);
                // TextUtils.equals treats two nulls as equal, so a null name matches the first
                // bean whose id is null. The return means a later bean with the same id is left
                // unchanged.
                if (bean != null && TextUtils.equals(name, bean.id)) {
                    updateSelectedState(isChecked, i);
                    return;
                }
            }
        }
    }

    @Override
    public void updateSelectedState(boolean isChecked, int index) {
        List<GiftInfoBean> data = getData();
        // An index equal to or past the end does nothing, e.g. size 4 with index 4.
        if (data != null && data.size() > index) {
            data.get(index).isChecked = isChecked;
            if (mRecyclerAdapter != null) {
                mRecyclerAdapter.notifyItemChanged(index);
            }
        }
    }

    protected String mGroupName;
    protected String mGroupId;
    protected int mGroupPosition;

    public void setGroupId(String id, String name, int index) {
        mGroupId = id;
        mGroupName = name;
        mGroupPosition = index;
    }

    @Override
    public List<GiftInfoBean> getData() {
        return mData;
    }

    @Override
    protected CommonRecyclerAdapter getAdapter(List<GiftInfoBean> datas) {
        // The list is read only on the first call; later calls return the same adapter and ignore
        // their argument.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new GiftRecyclerAdapter(mContext, datas);
        }
        return mRecyclerAdapter;
    }
}
