/*
 * Fetches the recharge configuration asynchronously and broadcasts the outcome as message 36
 * rather than returning it. The request goes through the shared HTTP client with the caller's
 * activity and query parameters. The listener either parses the response body into a list of
 * charge items or forwards the server's message. Each broadcast carries a "result" flag so
 * receivers can tell success from failure.
 */
package com.youku.laifeng.module.recharge.api;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.live.recharge.model.ChargeItem;

import java.util.List;
import java.util.Map;

public class RechargeApi {

    private static transient /* synthetic */ IpChange $ipChange;

    public static void rechargeConfigRequest(Activity mActivity, Map<String, String> param) {
        IpChange ipChange = $ipChange;
        // When the runtime reports a dispatcher for this id, the call is handed to it with the
        // original arguments and the request below is not sent.
        if (AndroidInstantRuntime.support(ipChange, "27016")) {
            ipChange.ipc$dispatch("27016", new Object[]{mActivity, param});
            return;
        }
        LFHttpClient.getInstance().getAsync(mActivity, UrlConfig.getInstance().rechargeConfigUrl, param
                , new LFHttpClient.RequestListener<String>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26953")) {
                    ipChange.ipc$dispatch("26953", new Object[]{this, response});
                } else if (response.isSuccess()) {
                    // The body is parsed as a JSON list of ChargeItem, and receivers get that list
                    // under "model" with result true.
                    List mCurrencyConfigs = FastJsonTools.deserializeList(response.responseData, ChargeItem.class);
                    MessageSender.getInstance().sendMessage(36, "model", mCurrencyConfigs, "result", true);
                } else {
                    MessageSender.getInstance().sendMessage(36, "model", response.responseMessage, "result", false);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26967")) {
                    ipChange.ipc$dispatch("26967", new Object[]{this, response});
                } else {
                    // A transport exception sends the same failure shape as a non-success
                    // completion, so receivers need only one handler for result false.
                    MessageSender.getInstance().sendMessage(36, "model", response.responseMessage, "result", false);
                }
            }
        });
    }
}
