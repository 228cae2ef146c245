/*
 * Debug control-centre screen showing grouped entries in a vertical RecyclerView. bindViews fills
 * a static list with four groups from DebugKitsDataFactory and then builds the list view. That
 * list is passed to DebugKitsAdapter. The list also gets a SectionItemDecoration whose titles come
 * from DebugKitsDataFactory.sectionTitles, keyed by their index, with a 40 dp header height.
 */
package com.youku.laifeng.debugkits.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.decoration.SectionItemDecoration;
import com.youku.laifeng.debugkits.ui.adapter.DebugKitsAdapter;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;
import com.youku.laifeng.debugkits.ui.model.DebugKitsDataList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GarbetoDebugKitsActivity extends GarbetoDebugKitsBaseActivity {
    private static transient IpChange $ipChange;

    private RecyclerView mRecyclerView;
    private DebugKitsAdapter adapter;
    /**
     * Static, so it outlives a single activity instance and is shared by all instances; initData
     * clears it before refilling.
     */
    private static List<DebugKitsDataList> dataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51446")) {
            return (Integer) change.ipc$dispatch("51446", new Object[]{this});
        }
        return R.layout.lf_debugkits_activiry_main;
    }

    @Override
    public String getPageTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51444")) {
            return (String) change.ipc$dispatch("51444", new Object[]{this});
        }
        return "示例控制中心";
    }

    @Override
    public void initListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51488")) {
            change.ipc$dispatch("51488", new Object[]{this});
        }
    }

    @Override
    public void bindViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51473")) {
            change.ipc$dispatch("51473", new Object[]{this});
            return;
        }
        // Data must be loaded first so the adapter created in setupRecyclerView receives the
        // filled list.
        initData();
        // 配置RecyclerView
        setupRecyclerView();
    }

    /**
     * 添加数据
     */
    private void initData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51477")) {
            change.ipc$dispatch("51477", new Object[]{this});
            return;
        }
        // Without clearing, reopening the screen would append another four groups to the surviving
        // static list.
        dataList.clear();
        // Groups are added in a fixed order, occupying indexes 0 to 3.
        dataList.add(DebugKitsDataFactory.createFirstGroup(mContext));
        dataList.add(DebugKitsDataFactory.createSecondGroup(mContext));
        dataList.add(DebugKitsDataFactory.createThirdGroup(mContext));
        dataList.add(DebugKitsDataFactory.createFourthGroup(mContext));
    }

    /**
     * 配置RecyclerView
     */
    private void setupRecyclerView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51498")) {
            change.ipc$dispatch("51498", new Object[]{this});
            return;
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The view must exist in the layout returned by getLayoutId, or the cast target is null.
        mRecyclerView = (RecyclerView) findViewById(R.id.lf_debugkits_main_recyclerview);
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter = new DebugKitsAdapter(GarbetoDebugKitsActivity.this, dataList);

        mRecyclerView.setAdapter(adapter);
        SectionItemDecoration itemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(itemDecoration);

    }

    /**
     * 创建头部
     */
    private SectionItemDecoration createItemDecoration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51502")) {
            return (SectionItemDecoration) change.ipc$dispatch("51502", new Object[]{this});
        }
        Map<Integer, String> titles = new HashMap<>();
        // Each title is keyed by its position in sectionTitles; for example, the third title gets
        // key 2.
        for (int i = 0, n = DebugKitsDataFactory.sectionTitles.size(); i < n; i++) {
            titles.put(i, DebugKitsDataFactory.sectionTitles.get(i));
        }
        SectionItemDecoration decoration = new SectionItemDecoration(mContext);
        decoration.setSectionTitles(titles);
        // dip2px converts 40 dp to pixels for the current screen density.
        decoration.setSectionHeight(UIUtil.dip2px(40));
        return decoration;
    }
}
