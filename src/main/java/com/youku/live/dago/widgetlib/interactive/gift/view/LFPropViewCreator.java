/*
 * Builds and drives an LFPropRecyclerView without a surrounding panel, using chained setup calls.
 * from stores the Context, createPropView builds the list and its click handler, and build returns
 * it. setData must come after createPropView, because it writes to the list without a null check.
 * The selection is kept in mSelectedPropInfoBean and mLastSelectedPid, as in the panel. This class
 * also records the clicked position and scrolls the list to the selected entry when data is
 * loaded.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.star.GiftStarItemView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFPropRecyclerView;

import java.util.List;

public class LFPropViewCreator {

    private static transient IpChange $ipChange;
    private LFPropPanelView.PropListener mListener;

    private LFPropRecyclerView mPropRecyclerView;

    private GiftPropBean mSelectedPropInfoBean = null;
    /**
     * Adapter position of the last clicked prop; setData does not change it, so it stays 0 until a
     * click.
     */
    private int curPropPos = 0;
    private String mLastSelectedPid = null;
    private Context mContext;

    /**
     * Must come before createPropView, whose LFPropRecyclerView is constructed with this context.
     */
    public LFPropViewCreator from(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "33155")) {
            return (LFPropViewCreator) $ipChange.ipc$dispatch("33155", new Object[]{this, context});
        }
        mContext = context;
        return this;
    }

    /**
     * Only the first call builds the view; later calls return this unchanged, keeping the same
     * click handler.
     */
    public LFPropViewCreator createPropView() {
        if (AndroidInstantRuntime.support($ipChange, "33165")) {
            return (LFPropViewCreator) $ipChange.ipc$dispatch("33165", new Object[]{this});
        }
        if (mPropRecyclerView == null) {
            mPropRecyclerView = new LFPropRecyclerView(mContext);
            mPropRecyclerView.setItemClickInterface(new GiftBaseRecyclerView.OnItemClickInterface<GiftPropBean>() {
                @Override
                public void onItemClick(int position, GiftPropBean msg, CommonRecyclerAdapter adapter) {
                    if (AndroidInstantRuntime.support($ipChange, "33099")) {
                        $ipChange.ipc$dispatch("33099", new Object[]{this, Integer.valueOf(position), msg, adapter});
                        return;
                    }
                    if (msg == null) {
                        return;
                    }
                    // Clicking the already selected prop is ignored, so listeners don't see
                    // duplicate selections.
                    if (mSelectedPropInfoBean != null && TextUtils.equals(mSelectedPropInfoBean.id, msg.id)) {
                        return;
                    }
                    // The "more" entry notifies the listener without changing the selection or
                    // curPropPos.
                    if (msg.isMoreBtn) {
                        if (mListener != null) {
                            mListener.morePropBtnClick();
                        }
                    } else {
                        // send msg or refresh view
                        mSelectedPropInfoBean = msg;
                        curPropPos = position;
                        // Deselect uses the old id before it is replaced below, so only the new
                        // position stays checked.
                        mPropRecyclerView.updateSelectedState(false, mLastSelectedPid);
                        mPropRecyclerView.updateSelectedState(true, position);
                        if (mListener != null) {
                            mListener.onItemClick(position, msg, adapter);
                        }
                        mLastSelectedPid = mSelectedPropInfoBean.id;
                    }
                }
            });
        }
        return this;
    }

    public LFPropViewCreator setListener(LFPropPanelView.PropListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "33174")) {
            return (LFPropViewCreator) $ipChange.ipc$dispatch("33174", new Object[]{this, listener});
        }
        mListener = listener;
        return this;
    }

    /**
     * Returns null unless createPropView has run.
     */
    public LFPropRecyclerView build() {
        if (AndroidInstantRuntime.support($ipChange, "33179")) {
            return (LFPropRecyclerView) $ipChange.ipc$dispatch("33179", new Object[]{this});
        }
        return mPropRecyclerView;
    }

    public GiftPropBean getSeletedProp() {
        if (AndroidInstantRuntime.support($ipChange, "33183")) {
            return (GiftPropBean) $ipChange.ipc$dispatch("33183", new Object[]{this});
        }
        return mSelectedPropInfoBean;
    }

    public int getCurPropPos() {
        if (AndroidInstantRuntime.support($ipChange, "33195")) {
            return ((Integer) $ipChange.ipc$dispatch("33195", new Object[]{this})).intValue();
        }
        return curPropPos;
    }

    public void addItem(int countNum, GiftPropBean propBean) {
        if (AndroidInstantRuntime.support($ipChange, "33199")) {
            $ipChange.ipc$dispatch("33199", new Object[]{this, Integer.valueOf(countNum), propBean});
            return;
        }
        if (mPropRecyclerView != null) {
            mPropRecyclerView.addItem(countNum, propBean);
        }
    }

    public void deleteItem(String pid) {
        if (AndroidInstantRuntime.support($ipChange, "33207")) {
            $ipChange.ipc$dispatch("33207", new Object[]{this, pid});
            return;
        }
        if (mPropRecyclerView != null) {
            mPropRecyclerView.deleteItem(pid);
        }
    }

    /**
     * Null beans or a missing view are ignored.
     */
    public void updateItem(GiftPropBean msg) {
        if (AndroidInstantRuntime.support($ipChange, "33220")) {
            $ipChange.ipc$dispatch("33220", new Object[]{this, msg});
            return;
        }
        if (msg == null || mPropRecyclerView == null) {
            return;
        }
        // An updated copy of the selected prop is marked checked, so refreshing its data does not
        // drop the check mark.
        if (mLastSelectedPid != null && mLastSelectedPid.equals(msg.id)) {
            msg.isChecked = true;
        }
        if (mPropRecyclerView != null) {
            mPropRecyclerView.updateItem(msg);
        }
    }

    /**
     * The list is read directly and the view is dereferenced at the end, so this needs
     * createPropView to have run.
     */
    public void setData(List<GiftPropBean> list) {
        if (AndroidInstantRuntime.support($ipChange, "33228")) {
            $ipChange.ipc$dispatch("33228", new Object[]{this, list});
            return;
        }
        // index ends up as the one-based position of the selected bean, e.g. a match at list index
        // 2 gives 3.
        int index = 0;
        if (!TextUtils.isEmpty(mLastSelectedPid)) {
            MyLog.i("liulei-prop", "has prop id = " + mLastSelectedPid);
            // Unlike the panel, this pass stops at the first bean with the stored id.
            for (GiftPropBean bean : list) {
                index++;
                if (bean == null) {
                    continue;
                }
                if (TextUtils.equals(mLastSelectedPid, bean.id)) {
                    bean.isChecked = true;
                    mSelectedPropInfoBean = bean;
                    break;
                }
            }
        }
        if (mSelectedPropInfoBean != null) {
            boolean isShown = false;
            int index2 = 0;
            for (GiftPropBean bean : list) {
                index2++;
                if (bean == null) {
                    continue;
                }
                if (TextUtils.equals(mSelectedPropInfoBean.id, bean.id)) {
                    bean.isChecked = true;
                    mSelectedPropInfoBean = bean;
                    mLastSelectedPid = mSelectedPropInfoBean.id;
                    isShown = true;
                    break;
                }
            }
            // Index comes from the second pass; if no bean matched, the fallback below resets it.
            index = index2;
            if (!isShown) {
                mSelectedPropInfoBean = null;
            }
        }
        // Fallback picks the first entry at index 0; an empty list leaves nothing selected and no
        // listener call.
        if (mSelectedPropInfoBean == null && !list.isEmpty()) {
            index = 0;
            mSelectedPropInfoBean = list.get(0);
            if (mSelectedPropInfoBean != null) {
                mSelectedPropInfoBean.isChecked = true;
                mLastSelectedPid = mSelectedPropInfoBean.id;
            }
        }
        // Scrolling happens only when a listener is set; index 3 scrolls to position 2, and index
        // 0 is clamped to 0.
        if (mSelectedPropInfoBean != null && mListener != null) {
            mListener.onItemChecked(mSelectedPropInfoBean);
            if (!(getPropRecyclerView() == null || getPropRecyclerView().getRecyclerView() == null)) {
                getPropRecyclerView().getRecyclerView().scrollToPosition(Math.max(index - 1, 0));
            }
        }
        mPropRecyclerView.setData(list);
    }

    /**
     * Stores the id only; it is applied on the next setData or updateItem.
     */
    public void setSelectedProp(String lastSelectedPropInfoBean) {
        if (AndroidInstantRuntime.support($ipChange, "33234")) {
            $ipChange.ipc$dispatch("33234", new Object[]{this, lastSelectedPropInfoBean});
            return;
        }
        mLastSelectedPid = lastSelectedPropInfoBean;
    }

    /**
     * Null unless a prop with viewType 1 is selected and the view exists.
     */
    public GiftStarItemView getStarItemView() {
        if (AndroidInstantRuntime.support($ipChange, "33237")) {
            return (GiftStarItemView) $ipChange.ipc$dispatch("33237", new Object[]{this});
        } else if (mSelectedPropInfoBean == null || mSelectedPropInfoBean.viewType != 1 || mPropRecyclerView == null) {
            return null;
        } else {
            return mPropRecyclerView.getStarView();
        }
    }

    public LFPropRecyclerView getPropRecyclerView() {
        if (AndroidInstantRuntime.support($ipChange, "33248")) {
            return (LFPropRecyclerView) $ipChange.ipc$dispatch("33248", new Object[]{this});
        }
        return mPropRecyclerView;
    }
}
