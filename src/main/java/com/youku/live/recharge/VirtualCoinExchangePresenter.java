/*
 * Sends the exchange screen's three cashier requests through RechargePresenterImpl.request and
 * turns each answer into a model for the callback given by setCallback. startExchange and
 * queryOrder both key on a request number chosen by the caller, so the result of a started
 * exchange is looked up with the same number. The callback is read when each answer arrives, so
 * destroy drops answers still in flight.
 */
package com.youku.live.recharge;

import com.alibaba.fastjson.JSONObject;
import com.youku.live.recharge.model.BalanceUjewelEntity;
import com.youku.live.recharge.model.ExchargeResultModel;
import com.youku.live.recharge.model.UjewelExchangeResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The cashier requests of the U-diamond exchange screen: the balance, starting an exchange and
 * querying its result. Answers go to the callback; after destroy they are dropped.
 */
public class VirtualCoinExchangePresenter {

    static final String API_BALANCE = "mtop.youku.live.cashier.balance.get";
    static final String API_EXCHANGE = "mtop.youku.live.cashier.balance.exchange";
    static final String API_EXCHANGE_QUERY = "mtop.youku.live.cashier.balance.exchange.query";

    /**
     * Null until setCallback and after destroy; every answer checks it before reporting.
     */
    private VirtualCoinExchangeCallback mCallback;

    public void setCallback(VirtualCoinExchangeCallback callback) {
        mCallback = callback;
    }

    public void destroy() {
        mCallback = null;
    }

    public void queryBalance() {
        // The balance request sends no parameters, so an empty map is passed.
        RechargePresenterImpl.request(API_BALANCE, new HashMap<String, String>(), new RechargePresenterImpl.Answer() {
            @Override
            public void onData(JSONObject data) {
                if (mCallback == null) {
                    return;
                }
                BalanceUjewelEntity balance = data == null ? null : data.toJavaObject(BalanceUjewelEntity.class);
                if (balance == null) {
                    mCallback.onBalanceLoadFailed("余额获取失败");
                } else {
                    mCallback.onBalanceLoaded(balance);
                }
            }

            @Override
            public void onError(String message, String code) {
                if (mCallback != null) {
                    mCallback.onBalanceLoadFailed(message);
                }
            }
        });
    }

    /** Starts exchanging the given U-diamonds into star coins. */
    public void startExchange(long amount, String requestNo) {
        Map<String, String> params = new HashMap<>();
        // The amount goes as decimal text, so 500 becomes "500"; the request number is what
        // queryOrder later asks about.
        params.put("amount", String.valueOf(amount));
        params.put("requestNo", requestNo);
        RechargePresenterImpl.request(API_EXCHANGE, params, new RechargePresenterImpl.Answer() {
            @Override
            public void onData(JSONObject data) {
                if (mCallback == null) {
                    return;
                }
                ExchargeResultModel result = data == null ? null : data.toJavaObject(ExchargeResultModel.class);
                // A missing data object becomes a failure with a fixed message.
                if (result == null) {
                    mCallback.onExchangeStartFailed("兑换失败");
                } else {
                    mCallback.onExchangeStarted(result);
                }
            }

            // Only the message reaches the callback; the server's code is dropped.
            @Override
            public void onError(String message, String code) {
                if (mCallback != null) {
                    mCallback.onExchangeStartFailed(message);
                }
            }
        });
    }

    public void queryOrder(final String requestNo) {
        Map<String, String> params = new HashMap<>();
        params.put("requestNo", requestNo);
        RechargePresenterImpl.request(API_EXCHANGE_QUERY, params, new RechargePresenterImpl.Answer() {
            @Override
            public void onData(JSONObject data) {
                // Unlike the other answers, a missing data object is not turned into a failure:
                // onOrderQueried gets null, so the callback must check it.
                if (mCallback != null) {
                    mCallback.onOrderQueried(data == null ? null : data.toJavaObject(UjewelExchangeResult.class), null);
                }
            }

            @Override
            public void onError(String message, String code) {
                // requestNo is final so the failure can carry the request number it was for.
                if (mCallback != null) {
                    mCallback.onOrderQueryFailed(message, requestNo);
                }
            }
        });
    }
}
