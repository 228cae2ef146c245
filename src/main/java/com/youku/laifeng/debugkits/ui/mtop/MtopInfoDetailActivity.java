/*
 * A detail screen for one recorded mtop request. It reads a record id from the launching Intent
 * and looks the record up through MtopInfoDao. Each field of the record becomes a label/value row
 * in a vertical RecyclerView, and the right header button is shown only when rows exist. bindViews
 * must create infoAdapter before initData2 fills it, since loadMtopInfo calls setData on that
 * adapter.
 */
package com.youku.laifeng.debugkits.ui.mtop;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao.MtopInfoDao;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao.bean.MtopInfo;
import com.youku.laifeng.nodekits.util.ListUtil;
import com.youku.laifeng.debugkits.utils.TimeUtil;
import com.youku.laifeng.debugkits.ui.adapter.DebugKitsInfoAdapter2;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;
import com.youku.laifeng.debugkits.ui.model.DebugKitsInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MtopInfoDetailActivity extends GarbetoDebugKitsBaseActivity {
    /**
     * Null when queryById finds no record for the requested id.
     */
    private MtopInfo mtopInfo;

    private DebugKitsInfoAdapter2 infoAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.lf_debugkits_info_list;
    }

    @Override
    public void bindViews() {
        initRecyclerView();
    }

    @Override
    public void initData2() {
        loadMtopInfo();
    }

    @Override
    public String getPageTitle() {
        return "请求详情";
    }

    @Override
    public String getRightText() {
        return "上传数据";
    }

    /**
     * Shows a centred toast and does nothing else.
     */
    @Override
    public void onRightButtonClick(View v) {
        ToastUtil.showCenterToast(mContext, "功能暂未开发，敬请期待~");
    }

    private void initRecyclerView() {
        RecyclerView infoRecyclerView = findViewById(R.id.lf_debugkits_info_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        infoRecyclerView.setLayoutManager(layoutManager);
        infoAdapter = new DebugKitsInfoAdapter2(this);
        infoRecyclerView.setAdapter(infoAdapter);
    }

    private void loadMtopInfo() {
        // The extra is read as a long with a default of 0 and then cast to int, which keeps only
        // the low 32 bits. For example, 4294967301 becomes 5.
        int id = (int) getIntent().getLongExtra("id", 0);
        mtopInfo = MtopInfoDao.getInstance().queryById(id);
        List<DebugKitsInfoBean> infoBeanList = new ArrayList<>();
        // With no matching record the list stays empty, and the adapter still receives it, so the
        // screen shows no rows.
        if (mtopInfo != null) {
            // Rows built with the three-argument constructor keep type 0. The URL, header and body
            // rows are clickable, while the short scalar rows are not.
            infoBeanList.add(new DebugKitsInfoBean("Request Url", mtopInfo.getRequestUrl(), true));
            infoBeanList.add(new DebugKitsInfoBean("Method", mtopInfo.getMtopMethod(), false));
            infoBeanList.add(new DebugKitsInfoBean("Status Code", String.valueOf(mtopInfo.getResponseCode()), false));
            // Both timestamps go through TimeUtil.formatTime, so their display format is decided
            // there.
            infoBeanList.add(new DebugKitsInfoBean("Start Time", TimeUtil.formatTime(mtopInfo.getRequestTime()), false));
            infoBeanList.add(new DebugKitsInfoBean("End Time", TimeUtil.formatTime(mtopInfo.getResponseTime()), false));

            infoBeanList.add(new DebugKitsInfoBean("Request Header", mtopInfo.getRequestHeader(), true));
            infoBeanList.add(new DebugKitsInfoBean("Request Body", mtopInfo.getParam(), true));
            infoBeanList.add(new DebugKitsInfoBean("Response Header", mtopInfo.getResponseHeader(), true));
            infoBeanList.add(new DebugKitsInfoBean("Response Body", mtopInfo.getResponse(), true));
        }
        infoAdapter.setData(infoBeanList);

        // hide the right button when there is nothing to show
        int rightTextViewVisibility = ListUtil.size(infoBeanList) <= 0 ? View.GONE : View.VISIBLE;
        // The list holds either nine rows or none, so this visibility follows whether queryById
        // returned a record.
        setRightLayoutVisibility(rightTextViewVisibility);
    }
}
