/*
 * A card that lists up to five props across two rows of item views and reports close requests to a
 * listener. The constructor inflates the layout, routes both the close image and the receive
 * button to onClick, and collects the five PropItemViews in slot order. setBuyGuardPropInfoList
 * stores the list and rerenders. The render caps the list at MAX_COUNT, shows the second row only
 * when more than three props remain, and fills or hides each slot by index.
 */
package com.youku.live.laifengcontainer.wkit.ui.guard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.guard.model.BuyGuardPropInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 弹出的商品列表卡片
 *
 */
public class ReceiveGuardPropView extends FrameLayout implements View.OnClickListener {

    /**
     * Only one listener is held, and each call to setOnCloseListener replaces the previous one.
     */
    private OnCloseListener mListener;
    private List<BuyGuardPropInfo> mPropList;
    private LinearLayout mPropContainerLine2;
    private List<PropItemView> mPropItemViewList;
    /**
     * Equals the number of item views added to mPropItemViewList in the constructor.
     */
    private static final int MAX_COUNT = 5;

    public ReceiveGuardPropView(Context context) {
        this(context, null);
    }

    public ReceiveGuardPropView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReceiveGuardPropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lfcontainer_layout_receive_gurad_prop, this);
        findViewById(R.id.close_img).setOnClickListener(this);
        findViewById(R.id.receive_btn).setOnClickListener(this);
        mPropContainerLine2 = (LinearLayout) findViewById(R.id.prop_item_container_line2);
        // The order of the adds maps list index i to slot prop_item(i+1), and updateView relies on
        // this order.
        mPropItemViewList = new ArrayList<>(MAX_COUNT+3);
        mPropItemViewList.add((PropItemView) findViewById(R.id.prop_item1));
        mPropItemViewList.add((PropItemView) findViewById(R.id.prop_item2));
        mPropItemViewList.add((PropItemView) findViewById(R.id.prop_item3));
        mPropItemViewList.add((PropItemView) findViewById(R.id.prop_item4));
        mPropItemViewList.add((PropItemView) findViewById(R.id.prop_item5));
    }

    public interface OnCloseListener {
        void close();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mListener = listener;
    }

    /**
     * Each call replaces the stored list and rerenders every slot right away.
     */
    public void setBuyGuardPropInfoList(List<BuyGuardPropInfo> propList) {
        mPropList = propList;
        updateView();
    }

    private void updateView() {
        // A null list leaves all item views as they were.
        if (mPropList == null) {
            return;
        }
        if (mPropList.size() > MAX_COUNT) {
            // subList returns a view backed by the caller's list, and mPropList keeps that view.
            // For example, seven props leave the first five, all slots visible and the second line
            // shown. Three props hide slots four and five and the second line.
            mPropList = mPropList.subList(0, MAX_COUNT);
        }

        // The second line is shown only for more than three props, and item views past the list
        // are hidden.
        mPropContainerLine2.setVisibility(mPropList.size() > 3 ? VISIBLE : GONE);
        for (int i=0; i<mPropItemViewList.size(); i++) {
            if (i < mPropList.size()) {
                mPropItemViewList.get(i).setInfo(mPropList.get(i));
                mPropItemViewList.get(i).setVisibility(VISIBLE);
            } else {
                mPropItemViewList.get(i).setVisibility(GONE);
            }
        }
    }

    /**
     * The close image and the receive button both end here with no check of v, so either one only
     * asks the listener to close. With no listener set, a click does nothing.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.close();
        }
    }

}
