// Stand-in for the Baichuan trade SDK's result callback (com.alibaba.baichuan, a shopping and payment service that is
// not served); only what the project's callbacks implement. No trade is made here, so no stand-in ever calls it.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {

    void onTradeSuccess(TradeResult tradeResult);

    void onFailure(int code, String msg);
}
