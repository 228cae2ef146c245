/*
 * Horizontal list panel for choosing a colour filter. On construction it fills the adapter with
 * filter names from YKMBeautyConfigCenter.getFilterConfigs and a fixed list of icon resource ids,
 * then inflates the layout and attaches the recycler view. Item clicks pass from the adapter to
 * this view's onItemClick and on to OnFilterItemClickListener. setClickPosition pushes an outside
 * selection back into the adapter.
 */
package com.youku.ykmediasdk.beautyview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.ykmediasdk.R;
import com.youku.ykmediasdk.beautyconfig.YKMBeautyConfigCenter;
import com.youku.ykmediasdk.beautyconfig.YKMFilterConfigItem;

import java.util.ArrayList;

public class MediaSDKFilterSettingView extends FrameLayout implements MediaSDKRecyclerViewAdapterForFilter.OnItemClickListener {
    private OnFilterItemClickListener mOnItemClickListener = null;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<String> mTextData;
    /**
     * Holds resource ids rather than loaded Drawables, so the adapter is handed ids to resolve.
     */
    private ArrayList<Integer> mDrawableData;
    private Context mContext;

    /**
     * initData has to run before initView, because initView attaches the layout manager and
     * adapter that initData creates.
     */
    public MediaSDKFilterSettingView(Context context) {
        super(context);
        mContext = context;
        initData();
        initView();
    }

    public MediaSDKFilterSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        initData();
        initView();
    }

    public MediaSDKFilterSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initView();
    }

    /**
     * 初始化adapter，填充数据
     */
    private void initData() {
        // Scrolls sideways in normal left-to-right order, since the reverse flag is false.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mAdapter = new MediaSDKRecyclerViewAdapterForFilter(mContext);
        mTextData = buildTextArrayList();
        mDrawableData = buildDrawableArrayList();
        ((MediaSDKRecyclerViewAdapterForFilter)mAdapter).updateData(mTextData, mDrawableData);
    }

    private void initView() {
        // Inflating with this as the root attaches the layout directly to this view, so
        // filter_recycler_view can be found below.
        LayoutInflater.from(mContext).inflate(R.layout.mediasdk_filter_setting, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.filter_recycler_view);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ((MediaSDKRecyclerViewAdapterForFilter)mAdapter).setOnItemClickListener(this);
    }

    /**
     * Filter names are taken in config order; an empty config gives an empty list.
     */
    private ArrayList<String> buildTextArrayList() {
        ArrayList<String> textList = new ArrayList<String>();
        ArrayList<YKMFilterConfigItem> filters = YKMBeautyConfigCenter.getFilterConfigs();
        for (YKMFilterConfigItem item : filters) {
            textList.add(item.itemName);
        }
        return textList;
    }

    /**
     * Icons are listed in a fixed order: ykm_filter_20 first, then ykm_filter_0 through
     * ykm_filter_19, for 21 entries. They are handed to updateData alongside the names, so
     * reordering the filter config needs the same change here.
     */
    private ArrayList<Integer> buildDrawableArrayList() {
        ArrayList<Integer> drawableList = new ArrayList<Integer>();
        drawableList.add(R.drawable.ykm_filter_20);
        drawableList.add(R.drawable.ykm_filter_0);
        drawableList.add(R.drawable.ykm_filter_1);
        drawableList.add(R.drawable.ykm_filter_2);
        drawableList.add(R.drawable.ykm_filter_3);
        drawableList.add(R.drawable.ykm_filter_4);
        drawableList.add(R.drawable.ykm_filter_5);
        drawableList.add(R.drawable.ykm_filter_6);
        drawableList.add(R.drawable.ykm_filter_7);
        drawableList.add(R.drawable.ykm_filter_8);
        drawableList.add(R.drawable.ykm_filter_9);
        drawableList.add(R.drawable.ykm_filter_10);
        drawableList.add(R.drawable.ykm_filter_11);
        drawableList.add(R.drawable.ykm_filter_12);
        drawableList.add(R.drawable.ykm_filter_13);
        drawableList.add(R.drawable.ykm_filter_14);
        drawableList.add(R.drawable.ykm_filter_15);
        drawableList.add(R.drawable.ykm_filter_16);
        drawableList.add(R.drawable.ykm_filter_17);
        drawableList.add(R.drawable.ykm_filter_18);
        drawableList.add(R.drawable.ykm_filter_19);
        return drawableList;
    }

    public interface OnFilterItemClickListener {
        /**
         * 当滤镜选项被点击时的回调
         */
        void onFilterItemClick(View view, int position);
    }

    /**
     * Passing null stops filter clicks from being forwarded.
     */
    public void setOnItemClickListener(OnFilterItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Called by the adapter because initView registered this view; the position is forwarded
     * unchanged.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onFilterItemClick(view, position);
        }
    }

    /**
     * Marks a filter as selected from outside, without a user tap.
     */
    public void setClickPosition(int position) {
        ((MediaSDKRecyclerViewAdapterForFilter)mAdapter).setClickPosition(position);
    }
}
