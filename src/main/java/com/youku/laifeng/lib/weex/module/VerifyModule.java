/*
 * Starts an identity verification for Weex JS. verify logs the request, then posts a runnable that
 * stores the whole parameter map in ZhimaVerifyParams. It then calls ZhimaUtil.doVerify with the
 * map's appId and url entries and the instance's context. Exceptions inside the runnable are
 * caught, and no result is sent back to JS.
 */
package com.youku.laifeng.lib.weex.module;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.utils.ZhimaUtil;
import com.youku.laifeng.baselib.utils.ZhimaVerifyParams;
import com.youku.laifeng.baseutil.utils.LogUtil;

import java.util.Map;

public class VerifyModule extends WXModule {
    private static transient IpChange $ipChange;

    private WeakHandler handler = new WeakHandler();

    private static final String TAG = "lf-identity";

    @JSMethod(uiThread = true)
    public void verify(final Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31270")) {
            ipChange.ipc$dispatch("31270", new Object[]{this, map});
            return;
        }
        LogUtil.i(TAG, "VerifyModule verify()");
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31195")) {
                    ipChange.ipc$dispatch("31195", new Object[]{this});
                    return;
                }
                try {
                    String appId = map.get("appId");
                    String url = map.get("url");
                    // The full map, not only appId and url, is handed to ZhimaVerifyParams before
                    // doVerify starts; a missing key simply yields a null appId or url.
                    ZhimaVerifyParams.setParams(map);
                    ZhimaUtil.doVerify(mWXSDKInstance.getContext(), appId, url);
                } catch (Exception e) {

                }
            }
        });
    }
}
