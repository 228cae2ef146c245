/*
 * Trade callback that ignores success and logs each failure's code and message under
 * AlibabaTaeSDK's tag.
 */
package com.youku.crazytogether.app.modules.alibaba;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.youku.laifeng.baseutil.utils.Logger;

final class AlibabaTaeSDK$4 implements AlibcTradeCallback
{
    public void onTradeSuccess(TradeResult tradeResult)
    {
    }
    
    public void onFailure(int code, String msg)
    {
        // Only code 10002 sets AlibabaTaeSDK.initialized to false; every other code leaves the
        // flag as it was.
        if (code == 10002)
        {
            AlibabaTaeSDK.initialized = false;
        }
        Logger.error(AlibabaTaeSDK.TAG, "AlibabaSDK showPage failure , code : " + code + ", msg : " + msg);
    }
}
