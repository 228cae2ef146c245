/*
 * Receives WeChat payment results. onCreate builds its own WeChat API instance and has it parse
 * the launch intent, and onNewIntent reparses when the activity is reused. The API calls back
 * onResp, which logs the error code and broadcasts it through BroadcastSender. It shows a cancel
 * toast for -2 and then finishes. onReq does nothing beyond the patch hook.
 */
package com.youku.crazytogether.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youku.laifeng.baselib.support.broadcast.BroadcastSender;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    // Set reflectively by the instant-patch runtime; the name must stay as is.
    private static transient IpChange $ipChange;
    /**
     * Set in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14136")) {
            ipChange.ipc$dispatch("14136", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14139")) {
            ipChange.ipc$dispatch("14139", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it before the API parses it.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14146")) {
            ipChange.ipc$dispatch("14146", new Object[]{this, req});
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14154")) {
            ipChange.ipc$dispatch("14154", new Object[]{this, resp});
            return;
        }
        LogUtil.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        // The error code is broadcast for every result, including cancels and failures, so
        // receivers decide how to treat each code.
        BroadcastSender.sendWXPayResult(this, resp.errCode);
        // -2 is the SDK's user-cancel code; only that case gets a toast, while other failures are
        // left to whoever receives the broadcast.
        if (resp.errCode == -2) {
            ToastUtil.showToast(this, "操作已经取消。");
        }
        finish();
    }
}
