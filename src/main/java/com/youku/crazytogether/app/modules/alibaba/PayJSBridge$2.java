/*
 * Reports the outcome of one trade through a PayResultHandler under the page's callback id.
 * Success sends status 1 with the message "成功" (success); failure sends -1 with the SDK's message.
 */
package com.youku.crazytogether.app.modules.alibaba;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.TradeResult;

class PayJSBridge$2 implements AlibcTradeCallback
{
    final PayResultHandler bridge;
    /**
     * Ties the result to the script call that started this trade.
     */
    final String callbackId;

    PayJSBridge$2(PayResultHandler arg1, String arg2)
    {
        bridge = arg1;
        callbackId = arg2;
    }
    
    public void onTradeSuccess(TradeResult tradeResult)
    {
        bridge.sendResult(callbackId, 1, "成功");
    }
    
    public void onFailure(int code, String msg)
    {
        bridge.sendResult(callbackId, -1, msg);
    }
}
