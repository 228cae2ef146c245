/*
 * Shows device, user and package details in a vertical RecyclerView and lets rows copy their value
 * to the clipboard. The base activity's onCreate calls bindViews to find the list, then initData2.
 * initData2 builds the rows with buildInfoList and hands them to DebugKitsInfoAdapter, together
 * with a copy listener that forwards text to UIUtil.copyToClipboard. Rows are either section
 * titles or key/value entries, each carrying a boolean flag that the adapter reads.
 */
package com.youku.laifeng.debugkits.ui.defect;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.debugkits.ui.adapter.DebugKitsInfoAdapter;
import com.youku.laifeng.debugkits.ui.base.GarbetoDebugKitsBaseActivity;
import com.youku.laifeng.debugkits.ui.model.DebugKitsInfoBean;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IUser;

import java.util.ArrayList;
import java.util.List;

public class DebugKitsAppInfoActivity extends GarbetoDebugKitsBaseActivity {
    private static transient IpChange $ipChange;

    /**
     * Assigned in bindViews, which the base onCreate calls before initData2, so it is set by the
     * time the adapter is attached.
     */
    private RecyclerView mRecyclerView;

    @Override
    public int getLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51467")) {
            return (int) ipChange.ipc$dispatch("51467", new Object[]{this});
        }
        return R.layout.lf_debugkits_app_info_list;
    }

    @Override
    public String getPageTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51461")) {
            return (String) ipChange.ipc$dispatch("51461", new Object[]{this});
        }
        return "APP信息";
    }

    @Override
    public void bindViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51472")) {
            ipChange.ipc$dispatch("51472", new Object[]{this});
            return;
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.lf_debugkits_app_info_list);
    }

    @Override
    public void initData2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51499")) {
            ipChange.ipc$dispatch("51499", new Object[]{this});
            return;
        }
        // A RecyclerView lays out no items without a layout manager, so one must be set before the
        // list can show rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // buildInfoList runs only here, so values such as login state reflect the moment initData2
        // runs, not later changes.
        DebugKitsInfoAdapter adapter = new DebugKitsInfoAdapter(mContext,buildInfoList());
        // The copy listener is given to the adapter before the adapter is attached to the list.
        adapter.setOnInfoCopyListener(infoCopyListener);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * This field initializer runs during construction, before onCreate, so the listener exists
     * when initData2 reads it. It reads mContext only inside onCopy, by which point onCreate has
     * set it.
     */
    private DebugKitsInfoAdapter.OnInfoCopyListener infoCopyListener = new DebugKitsInfoAdapter.OnInfoCopyListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onCopy(String info) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "51420")) {
                ipChange.ipc$dispatch("51420", new Object[]{this, info});
                return;
            }
            UIUtil.copyToClipboard(mContext,info);
        }
    };

    /**
     * Builds the rows in display order: a title row followed by its entries, three times. That
     * gives fourteen entries: 3 titles, each with an empty value and a false flag, plus 4 device
     * rows, 2 user rows and 4 package rows.
     */
    private List<DebugKitsInfoBean> buildInfoList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51503")) {
            return (List<DebugKitsInfoBean>) ipChange.ipc$dispatch("51503", new Object[]{this});
        }
        List<DebugKitsInfoBean> infoBeans = new ArrayList<>();
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_TITLE,"设备信息","",false));
        // Device values come straight from UTAgent and android.os.Build and are not checked for
        // null or empty before being shown.
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_INFO,"utdid", UTAgent.getUtdid(mContext),true));
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_INFO,"Brand",Build.BRAND,true));
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_INFO,"Model",Build.MODEL,true));
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_INFO,"Manufacturer",Build.MANUFACTURER,true));
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_TITLE,"用户信息","",false));
        String userName,ytid;
        // ILogin and IUser are fetched from ServiceLocator on each call. When the user is logged
        // out, both fields get the same placeholder string, which the user rows below compare
        // against.
        if (ServiceLocator.getService(ILogin.class).isLogin()){
            ytid = ServiceLocator.getService(IUser.class).getYtid();
            userName = ServiceLocator.getService(IUser.class).getUserName();

        }else {
            ytid = "登录后可查看";
            userName = "登录后可查看";

        }
        // For the user rows, the last argument is false only when the value is the placeholder.
        // Other content rows always pass true.
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_INFO,"用户昵称", userName,!"登录后可查看".equals(userName)));
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_INFO,"Ytid", ytid,!"登录后可查看".equals(ytid)));
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_TITLE,"安装包信息","",false));
        // Version, channel id, PID and build id are passed through exactly as the helpers return
        // them, so a null from any of them reaches the adapter unchanged.
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_INFO,"版本号", Utils.getEasyVersionName(),true));
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_INFO,"渠道号(TTID)", GarbetoInvoker.channelHelper().getTtid(),true));
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_INFO,"CPS(PID)", GarbetoInvoker.channelHelper().getPid(),true));
        infoBeans.add(new DebugKitsInfoBean(DebugKitsInfoBean.TYPE_INFO,"构建号", GarbetoInvoker.channelHelper().getMtlBuildId(),true));
        return infoBeans;
    }
}
