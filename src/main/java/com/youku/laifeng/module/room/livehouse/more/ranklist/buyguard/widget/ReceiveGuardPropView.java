/*
 * A panel that shows up to five guard props in fixed slots, with close_img and receive_btn views.
 * The constructor inflates the layout and collects the five PropItemView slots in order.
 * setBuyGuardPropInfoList stores a list, and updateView binds its entries to slots by index. Both
 * clickable views route to onClick, which only calls the registered CloseListener, so to the
 * caller the two buttons behave identically.
 */
package com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.model.BuyGuardPropInfo;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGuardPropView extends FrameLayout implements View.OnClickListener {
    private transient static IpChange $ipChange;
    /**
     * After updateView truncates, this holds a subList view backed by the list the caller passed
     * in.
     */
    private List<BuyGuardPropInfo> mPropList;
    /**
     * Holds the five slots found in the constructor. Slot i shows list entry i.
     */
    private List<PropItemView> mPropItemViewList;
    private LinearLayout mPropContainerLine2;
    private CloseListener closeListener;

    public ReceiveGuardPropView(Context context) {
        this(context, null);
    }

    public ReceiveGuardPropView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReceiveGuardPropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lf_layout_receive_gurad_prop, this);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.receive_btn).setOnClickListener(this);
        mPropContainerLine2 = (LinearLayout) findViewById(R.id.prop_item_container_line2);
        // The order of the adds defines the slot index: prop_item1 is index 0 and prop_item5 is
        // index 4.
        mPropItemViewList = new ArrayList<>(8);
        mPropItemViewList.add((PropItemView) findViewById(R.id.prop_item1));
        mPropItemViewList.add((PropItemView) findViewById(R.id.prop_item2));
        mPropItemViewList.add((PropItemView) findViewById(R.id.prop_item3));
        mPropItemViewList.add((PropItemView) findViewById(R.id.prop_item4));
        mPropItemViewList.add((PropItemView) findViewById(R.id.prop_item5));
    }

    public void setOnCloseListener(CloseListener l) {
        if (AndroidInstantRuntime.support($ipChange, "19882")) {
            $ipChange.ipc$dispatch("19882", new Object[]{this, l});
            return;
        }
        // Passing null clears the listener, and clicks then do nothing.
        this.closeListener = l;
    }

    public void setBuyGuardPropInfoList(List<BuyGuardPropInfo> propList) {
        if (AndroidInstantRuntime.support($ipChange, "19883")) {
            $ipChange.ipc$dispatch("19883", new Object[]{this, propList});
            return;
        }
        mPropList = propList;
        updateView();
    }

    private void updateView() {
        if (AndroidInstantRuntime.support($ipChange, "19884")) {
            $ipChange.ipc$dispatch("19884", new Object[]{this});
            return;
        }
        // Null: no slot is touched and earlier content stays.
        if (mPropList == null) {
            return;
        }
        if (mPropList.size() > 5) {
            // Example: seven entries become the first five. The extras are dropped because only
            // five slots exist.
            mPropList = mPropList.subList(0, 5);
        }
        // The second row is visible only for more than three entries.
        mPropContainerLine2.setVisibility(mPropList.size() > 3 ? View.VISIBLE : View.GONE);
        // Slots beyond the list size are hidden.
        for (int i = 0; i < mPropItemViewList.size(); i++) {
            if (i < mPropList.size()) {
                // A null entry leaves that slot's earlier content, since setInfo ignores null, yet
                // the slot is still made visible.
                mPropItemViewList.get(i).setInfo(mPropList.get(i));
                mPropItemViewList.get(i).setVisibility(View.VISIBLE);
            } else {
                mPropItemViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "19885")) {
            $ipChange.ipc$dispatch("19885", new Object[]{this, v});
            return;
        }
        // The click source v is never checked, so the listener cannot tell close_img from
        // receive_btn.
        if (closeListener != null) {
            closeListener.close();
        }
    }

    /**
     * The single callback, invoked when either clickable view is tapped.
     */
    public interface CloseListener {
        void close();
    }

}
