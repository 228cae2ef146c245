/*
 * Declares what the U-diamond exchange presenter reports: one success and one failure method for
 * each of its three requests.
 */
package com.youku.live.recharge;

import com.youku.live.recharge.model.BalanceUjewelEntity;
import com.youku.live.recharge.model.ExchargeResultModel;
import com.youku.live.recharge.model.UjewelExchangeResult;

/** What the exchange presenter reports to its screen. */
public interface VirtualCoinExchangeCallback {

    void onBalanceLoaded(BalanceUjewelEntity balanceUjewel);

    void onBalanceLoadFailed(String errorMessage);

    void onExchangeStarted(ExchargeResultModel result);

    void onExchangeStartFailed(String errorMessage);

    /**
     * The presenter passes null data when the answer had no data object, and passes null for
     * errorMessage.
     */
    void onOrderQueried(UjewelExchangeResult data, String errorMessage);

    void onOrderQueryFailed(String errorMessage, String requestNo);
}
