/*
 * Result view for the pistol prop, built on AbsPropResultView and typed to PistolDataBean. Its
 * constructor inflates a layout that holds a RecyclerView and adds a spacing decoration to it.
 * setResultData turns the bean's bulletList into a single grid row, with one column for each
 * entry, backed by LFPistolResultListAdapter.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.pistol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.SpaceItemDecoration;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PistolDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PropResultBean;
import com.youku.live.laifengcontainer.wkit.widget.props.view.AbsPropResultView;

import java.util.ArrayList;
import java.util.List;

/**
 * 真心话大冒险 结果页面
 */
public class LFPistolResultView extends AbsPropResultView<PistolDataBean> {

    public LFPistolResultView(@NonNull Context context) {
        this(context, null);
    }

    public LFPistolResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPistolResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private RecyclerView mResultListView;

    /**
     * The bullet list is copied before use, and a null bulletList would throw from addAll. Only 1
     * to 4 entries install a new layout manager and adapter, so 3 entries give a span count of 3,
     * one row of three. An empty list or one with more than 4 entries leaves the previous list
     * showing.
     */
    @Override
    public void setResultData(PistolDataBean data) {
        if (data != null) {
            List<PropResultBean> propResultBeans = new ArrayList<>();
            propResultBeans.addAll(data.bulletList);
            if (propResultBeans.size() <= 4 && propResultBeans.size() > 0) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), propResultBeans.size());
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                mResultListView.setLayoutManager(gridLayoutManager);
                LFPistolResultListAdapter listAdapter = new LFPistolResultListAdapter(getContext(), propResultBeans);
                mResultListView.setAdapter(listAdapter);
            }
        }
    }

    /**
     * The decoration is added once here, using 1 dip converted by DensityUtil.dip2px. Adding it
     * again elsewhere would stack the spacing.
     */
    private void initView(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.lf_pistol_result_layout, this);
        mResultListView = findViewById(R.id.pistol_result_list);
        mResultListView.addItemDecoration(
                new SpaceItemDecoration(DensityUtil.dip2px(getContext(), 1))
        );
    }
}
