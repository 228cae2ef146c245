/*
 * Receives DingTalk share requests and responses through Umeng's DingCallBack, logging each under
 * the DDShareActivity tag and then handing it to the parent class unchanged.
 */
package com.youku.crazytogether.ddshare;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.umeng.socialize.media.DingCallBack;
import com.youku.laifeng.baseutil.utils.LogUtil;

public class DDShareActivity extends DingCallBack {
    private static transient IpChange $ipChange;
    private static final String TAG = "DDShareActivity";


    @Override
    public void onReq(BaseReq baseReq) {
        // When the runtime supports $ipChange for this key, the callback is sent there instead,
        // and neither the log nor the parent handling runs.
        if (AndroidInstantRuntime.support($ipChange, "16753")) {
            $ipChange.ipc$dispatch("16753", new Object[]{this, baseReq});
            return;
        }
        LogUtil.i(TAG, "onReq");
        super.onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (AndroidInstantRuntime.support($ipChange, "16774")) {
            $ipChange.ipc$dispatch("16774", new Object[]{this, baseResp});
            return;
        }
        LogUtil.i(TAG, "onResp");
        super.onResp(baseResp);
    }
}
