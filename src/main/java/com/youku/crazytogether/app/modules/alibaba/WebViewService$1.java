/*
 * Trade callback for WebViewService that only writes a debug log line on success or failure.
 */
package com.youku.crazytogether.app.modules.alibaba;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.youku.laifeng.baseutil.utils.Logger;

class WebViewService$1 implements AlibcTradeCallback
{
    final WebViewService service;

    WebViewService$1(WebViewService arg1)
    {
        service = arg1;
    }
    
    public void onTradeSuccess(TradeResult tradeResult)
    {
        Logger.debug("WebViewService", "AlibcTrade.show-onTradeSuccess");
    }
    
    public void onFailure(int code, String msg)
    {
        // The line names the outcome only; the failure code and message are not written.
        Logger.debug("WebViewService", "AlibcTrade.show-onFailure");
    }
}
