/*
 * Shows a selectable list of prop items in an inflated panel, with a loading state and a refresh
 * prompt for an empty result. setData marks one item as checked: the previously chosen id if it is
 * still in the list, otherwise the first entry. It then tells the PropListener and installs a
 * click handler. The handler moves the check mark, toasts the item's desc and forwards the click.
 * mSelectedPropInfoBean and mLastSelectedPid carry the selection across setData calls.
 * setSelectedProp only takes effect on the next setData.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.config.GiftTheme;
import com.youku.live.dago.widgetlib.interactive.gift.star.GiftStarItemView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFPropRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dago.widgetlib.interactive.utils.ThemeUtils;
import com.youku.live.dago.widgetlib.util.ToastUtil;

import java.util.List;

public class LFPropPanelView extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Optional callback target; every use is null-checked, so events before setListener are
     * silently dropped.
     */
    private PropListener mListener;

    private LFPropRecyclerView mPropRecyclerView;
    private View refreshLayout;
    private View loadingView;
    private TextView refreshBtn;

    /**
     * The bean instance currently checked: the clicked item, or the matching bean from the latest
     * list given to setData.
     */
    private GiftPropBean mSelectedPropInfoBean = null;
    /**
     * Id that survives list reloads; it lets setData re-find the selection in a fresh list, and
     * lets the click handler clear the old check mark by id.
     */
    private String mLastSelectedPid = null;


    public LFPropPanelView(Context context) {
        this(context, null);
    }

    public LFPropPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's children become children of this view
        // and the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.dago_lf_prop_panel_layout, this, true);

        mPropRecyclerView = (LFPropRecyclerView) findViewById(R.id.id_prop_pager);
        refreshLayout = findViewById(R.id.refresh_prop_layout);
        refreshBtn = (TextView) findViewById(R.id.refresh_prop_btn);
        loadingView = findViewById(R.id.loading_prop_layout);

        // Refresh flow: the listener is asked to reload, and the panel switches from the refresh
        // prompt to the loading view until setData hides loading again.
        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AndroidInstantRuntime.support reports a handler for this key, the call goes
                // to $ipChange and the local body is skipped; every method here starts with the
                // same guard.
                if (AndroidInstantRuntime.support($ipChange, "33380")) {
                    $ipChange.ipc$dispatch("33380", new Object[]{this, v});
                    return;
                }
                /*刷新*/
                if (mListener != null) {
                    mListener.onRefresh();
                }
                refreshLayout.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
            }
        });
    }

    public void setListener(PropListener lis) {
        if (AndroidInstantRuntime.support($ipChange, "33186")) {
            $ipChange.ipc$dispatch("33186", new Object[]{this, lis});
            return;
        }
        mListener = lis;
    }

    /**
     * Stays null until setData receives a non-empty list or an item is clicked.
     */
    public GiftPropBean getSeletedProp() {
        if (AndroidInstantRuntime.support($ipChange, "33191")) {
            return (GiftPropBean) $ipChange.ipc$dispatch("33191", new Object[]{this});
        }
        return mSelectedPropInfoBean;
    }

    public static interface PropListener {
        void morePropBtnClick();

        void onItemChecked(GiftPropBean propBean);

        void onItemClick(int position, GiftPropBean propBean, CommonRecyclerAdapter recyclerAdapter);

        void onRefresh();
    }

    /**
     * The list-edit methods forward to the recycler view and do nothing if it was not found in the
     * layout.
     */
    public void addItem(int countNum, GiftPropBean propBean) {
        if (AndroidInstantRuntime.support($ipChange, "33196")) {
            $ipChange.ipc$dispatch("33196", new Object[]{this, Integer.valueOf(countNum), propBean});
            return;
        }
        if (mPropRecyclerView != null) {
            mPropRecyclerView.addItem(countNum, propBean);
        }
    }

    public void deleteItem(String pid) {
        if (AndroidInstantRuntime.support($ipChange, "33213")) {
            $ipChange.ipc$dispatch("33213", new Object[]{this, pid});
            return;
        }
        if (mPropRecyclerView != null) {
            mPropRecyclerView.deleteItem(pid);
        }
    }

    /**
     * Null beans are ignored; unlike the creator variant, isChecked is not restored here, so the
     * bean's own flag is shown as is.
     */
    public void updateItem(GiftPropBean msg) {
        if (AndroidInstantRuntime.support($ipChange, "33224")) {
            $ipChange.ipc$dispatch("33224", new Object[]{this, msg});
            return;
        }
        if (msg == null) {
            return;
        }

        if(mPropRecyclerView == null) return;

        if (mPropRecyclerView != null) {
            mPropRecyclerView.updateItem(msg);
        }
    }

    public void setData(List<GiftPropBean> list) {
        if (AndroidInstantRuntime.support($ipChange, "33229")) {
            $ipChange.ipc$dispatch("33229", new Object[]{this, list});
            return;
        }
        // Loading is hidden whether or not data arrived, ending the state set by the refresh
        // button or resetView.
        loadingView.setVisibility(GONE);
        // Empty or null list: show the refresh prompt and hide the list, leaving the selection and
        // listener untouched.
        if (list == null || list.size() == 0) {
            refreshLayout.setVisibility(VISIBLE);
            mPropRecyclerView.setVisibility(View.INVISIBLE);
            return;
        }

        boolean isShown = false;
        // First pass looks up the externally stored id; it has no break, so if several beans share
        // that id the last one becomes selected.
        if (!TextUtils.isEmpty(mLastSelectedPid)) {
            MyLog.i("liulei-prop", "has prop id = " + mLastSelectedPid);
            for (GiftPropBean bean : list) {
                if (bean == null) {
                    continue;
                }
                if (TextUtils.equals(mLastSelectedPid, bean.id)) {
                    bean.isChecked = true;
                    mSelectedPropInfoBean = bean;
                }
            }
        }

        // Second pass rebinds the selection to this list's bean with the same id, so a bean from
        // an older list is replaced by the new instance. If the id is absent, the selection is
        // dropped and the fallback below applies.
        if (mSelectedPropInfoBean != null) {
            for (GiftPropBean bean : list) {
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
            if (!isShown) {
                mSelectedPropInfoBean = null;
            }
        }

        // Fallback: the first entry becomes checked, e.g. a reloaded list [A, B] where the old id
        // C is missing selects A.
        if (mSelectedPropInfoBean == null) {
            mSelectedPropInfoBean = list.get(0);
            mSelectedPropInfoBean.isChecked = true;
            if (mSelectedPropInfoBean != null) {
                mLastSelectedPid = mSelectedPropInfoBean.id;
            }
        }

        // The listener hears the resulting selection on every non-empty setData, even when it did
        // not change.
        if (mSelectedPropInfoBean != null && mListener != null) {
            mListener.onItemChecked(mSelectedPropInfoBean);
        }

        mPropRecyclerView.setData(list);
        mPropRecyclerView.setVisibility(View.VISIBLE);
        // Each setData installs a fresh click handler on the recycler view.
        mPropRecyclerView.setItemClickInterface(new GiftBaseRecyclerView.OnItemClickInterface<GiftPropBean>() {
            @Override
            public void onItemClick(int position, GiftPropBean msg, CommonRecyclerAdapter adapter) {
                if (AndroidInstantRuntime.support($ipChange, "33156")) {
                    $ipChange.ipc$dispatch("33156", new Object[]{this, Integer.valueOf(position), msg, adapter});
                    return;
                }
                if (msg == null){
                    return;
                }
                // Re-clicking the item that is already selected does nothing.
                if (mSelectedPropInfoBean != null && TextUtils.equals(mSelectedPropInfoBean.id, msg.id)) {
                    return;
                }

                // The "more" entry only notifies the listener and never becomes the selection.
                if (msg.isMoreBtn) {
                    if (mListener != null){
                        mListener.morePropBtnClick();
                    }
                } else {
                    // send msg or refresh view
                    mSelectedPropInfoBean = msg;

                    // The old check mark is cleared by the previous id before mLastSelectedPid is
                    // overwritten below; reversing the order would leave two items checked.
                    mPropRecyclerView.updateSelectedState(false, mLastSelectedPid);
                    mPropRecyclerView.updateSelectedState(true, position);

                    // With no handler (view not attached) the toast is skipped. The runnable reads
                    // mSelectedPropInfoBean when it runs, so a later click before it executes
                    // shows the newer desc.
                    if (getHandler() != null) {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "32886")) {
                                    $ipChange.ipc$dispatch("32886", new Object[]{this});
                                    return;
                                }
                                ToastUtil.showCenter(getContext(), mSelectedPropInfoBean.desc);
                            }
                        });
                    }

                    if (mListener != null) {
                        mListener.onItemClick(position, msg, adapter);
                    }
                    // Recorded last so the next click can clear this item by id.
                    mLastSelectedPid = mSelectedPropInfoBean.id;
                }
            }
        });
    }

    /**
     * Puts the panel back into the loading state with the list hidden, as if a refresh were in
     * progress.
     */
    public void resetView() {
        if (AndroidInstantRuntime.support($ipChange, "33241")) {
            $ipChange.ipc$dispatch("33241", new Object[]{this});
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        mPropRecyclerView.setVisibility(View.INVISIBLE);
    }

    public void updateTheme(GiftTheme giftTheme) {
        if (AndroidInstantRuntime.support($ipChange, "33249")) {
            $ipChange.ipc$dispatch("33249", new Object[]{this, giftTheme});
            return;
        }
        // One dp in pixels; the final drawable argument is fifteen times that, e.g. 45 px at
        // density 3.
        final int strokeWidth = DensityUtil.dip2px(getContext(), 1.0F);
        GradientDrawable bg = ThemeUtils.getGradientDrawable(giftTheme.btnGiantStartColor, giftTheme.btnGiantEndColor,
                GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, strokeWidth * 15);
        refreshBtn.setBackground(bg);
    }


    /**
     * Only stores the id; the check mark moves when setData next runs its first pass.
     */
    public void setSelectedProp(String lastSelectedPropInfoBean) {
        if (AndroidInstantRuntime.support($ipChange, "33256")) {
            $ipChange.ipc$dispatch("33256", new Object[]{this, lastSelectedPropInfoBean});
            return;
        }
        mLastSelectedPid = lastSelectedPropInfoBean;
    }

    public GiftStarItemView getStarItemView(){
        if (AndroidInstantRuntime.support($ipChange, "33264")) {
            return (GiftStarItemView) $ipChange.ipc$dispatch("33264", new Object[]{this});
        }
        // A star view is returned only when the selected bean's viewType equals 1.
        if(mSelectedPropInfoBean != null && mSelectedPropInfoBean.viewType == 1){
            if(mPropRecyclerView != null) {
                return mPropRecyclerView.getStarView();
            }
        }
        return null;
    }


}
