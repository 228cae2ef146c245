/*
 * Shows one page of prop beans and keeps the list, the adapter and each row's isChecked flag in
 * step. Selecting works like the gift page, but the changed bean is also written back into the
 * adapter with set before its row is notified. addItem, deleteItem and updateItem change mData in
 * place, so its list object never changes, and then tell the adapter. The lookup methods return
 * the attached child view at a position when it is a GiftStarItemView. Clearing every selection
 * does nothing on this page.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view.pageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.PropRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.star.GiftStarItemView;

import java.util.ArrayList;
import java.util.List;

public class LFPropRecyclerView extends GiftBaseRecyclerView<GiftPropBean> {

    private Context mContext;

    public LFPropRecyclerView(Context context) {
        super(context);
        this.mContext = context;
    }

    public LFPropRecyclerView(Context context, List<GiftPropBean> datas) {
        super(context);
        this.mContext = context;
        this.mData = datas;
    }

    public LFPropRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LFPropRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public void updateSelectedState(boolean isChecked, String name) {
        List<GiftPropBean> data = getData();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                GiftPropBean bean = data.get(i);
                // Only the first bean with a matching id is changed; a null name matches a null
                // id.
                if (bean != null && TextUtils.equals(name, bean.id)) {
                    updateSelectedState(isChecked, i);
                    return;
                }
            }
        }
    }

    @Override
    public void updateSelectedState(boolean isChecked, int index) {
        List<GiftPropBean> data = getData();
        if (data != null && data.size() > index) {
            GiftPropBean bean = data.get(index);
            if (bean != null) {
                bean.isChecked = isChecked;
                if (mRecyclerAdapter != null) {
                    // The adapter's copy of the bean at this position is replaced before the row
                    // is redrawn.
                    mRecyclerAdapter.set(index, bean);
                    mRecyclerAdapter.notifyItemChanged(index);
                }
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
    public List<GiftPropBean> getData() {
        return mData;
    }

    @Override
    protected CommonRecyclerAdapter getAdapter(List<GiftPropBean> datas) {
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = new PropRecyclerAdapter(mContext, datas);
        }
        return mRecyclerAdapter;
    }

    public void addItem(int index, GiftPropBean bean) {
        // The index must be below the current size, so nothing is added to a null or empty list,
        // or at index equal to size. With 3 items, index -1 appends at position 3 and notifies 3,
        // while index 1 inserts before the old second item and shifts the rest down.
        if (mData != null && index < mData.size()) {
            if (index < 0) {
                mData.add(bean);
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyItemInserted(mData.size() - 1);
                }
            } else {
                mData.add(index, bean);
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyItemInserted(index);
                }
            }
        }
    }

    public void deleteItem(String id) {
        if (mData != null) {
            // Only the first bean whose id matches is removed.
            int index = -1;
            for (int i = 0; i < mData.size(); i++) {
                GiftPropBean bean = mData.get(i);
                if (bean != null && TextUtils.equals(id, bean.id)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // For ids a, b, c and id b, index is 1 and list becomes a, c. mData is cleared and
                // refilled rather than replaced, so the same list object stays in use. The adapter
                // then gets the whole new list at once instead of a single-row removal.
                List<GiftPropBean> list = new ArrayList<GiftPropBean>();
                for (int i = 0; i < mData.size(); i++) {
                    if (i != index) {
                        list.add(mData.get(i));
                    }
                }
                mData.clear();
                mData.addAll(list);

                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.replaceAll(list);
                }
            }
        }
    }

    public void updateItem(GiftPropBean giftPropBean) {
        if (giftPropBean == null) {
            return;
        }
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                GiftPropBean bean = mData.get(i);
                // There is no break, so every bean with this id takes the new values and each such
                // row is notified.
                if (bean != null && TextUtils.equals(bean.id, giftPropBean.id)) {
                    // The existing bean object is updated through replace, so anything holding it
                    // sees the new values.
                    bean.replace(giftPropBean);
                    if (mRecyclerAdapter != null) {
                        mRecyclerAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    public GiftStarItemView getCurrentSelectedView(int index) {
        if (mRecyclerView != null) {
            // getChildAt counts the child views currently attached, so index is a child position,
            // not a data position. An index out of range gives null, which fails the instanceof
            // test and returns null.
            View childAt = mRecyclerView.getChildAt(index);
            if (childAt instanceof GiftStarItemView) {
                return (GiftStarItemView) childAt;
            }
        }
        return null;
    }

    public GiftStarItemView getStarView() {
        // Returns the first attached child, or null when it is not a GiftStarItemView.
        return getCurrentSelectedView(0);
    }

    private GiftStarItemView mStarView;
    @Override
    public void resetAllSelectedState() {
    }
}
