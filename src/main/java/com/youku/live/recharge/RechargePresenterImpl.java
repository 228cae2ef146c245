/*
 * Sends the recharge panel's three cashier requests through the static request helper. That helper
 * looks up the network client service, sends an mtop call and passes the response's "data" object,
 * or an error message and code, to an Answer. Each Answer turns that object into a model and
 * reports to the callback that attach stored, and a null or unusable object counts as a failure
 * with a fixed message. The exchange presenter reuses request and Answer. Callbacks must be
 * attached before answers arrive, and destroy clears them so later answers are dropped.
 */
package com.youku.live.recharge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.recharge.model.ChargeItem;
import com.youku.live.recharge.module.QueryOrderModel;
import com.youku.live.recharge.module.ReChargeOrderModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cashier requests of the recharge panel: the products, creating an order for the chosen
 * product and pay way, and querying the order. Answers go to the attached callbacks; after destroy
 * they are dropped.
 */
public class RechargePresenterImpl implements RechargePresenter {

    /**
     * Mtop API names; request sends each of them at version 1.0.
     */
    static final String API_PRODUCTS = "mtop.youku.laifeng.cashier.charge.getItems";
    static final String API_CREATE_ORDER = "mtop.youku.laifeng.cashier.charge.createOrder";
    static final String API_QUERY_ORDER = "mtop.youku.laifeng.cashier.charge.getOrderInfo";

    /**
     * Set by attach and cleared by destroy; each answer checks the field when it arrives, not when
     * its request was sent.
     */
    private RechargeProductsCallback mProductsCallback;
    private RechargeOrderCallback mOrderCallback;

    /** Takes the callbacks that the view implements. */
    @Override
    public void attach(Object view) {
        // A view that implements both interfaces fills both fields; one that implements neither
        // leaves the previous callbacks as they were.
        if (view instanceof RechargeProductsCallback) {
            mProductsCallback = (RechargeProductsCallback) view;
        }
        if (view instanceof RechargeOrderCallback) {
            mOrderCallback = (RechargeOrderCallback) view;
        }
    }

    @Override
    public void destroy() {
        // Requests already sent still complete, but their answers find null callbacks and return
        // without reporting.
        mProductsCallback = null;
        mOrderCallback = null;
    }

    @Override
    public void requestRechargeProducts(Map<String, String> params) {
        request(API_PRODUCTS, params, new Answer() {
            @Override
            public void onData(JSONObject data) {
                if (mProductsCallback == null) {
                    return;
                }
                // The products arrive as a JSON array string under "result"; a missing or empty
                // string, or an empty array, is reported as an error with a fixed message and an
                // empty code.
                String result = data == null ? null : data.getString("result");
                List<ChargeItem> items = TextUtils.isEmpty(result) ? null : JSON.parseArray(result, ChargeItem.class);
                if (items == null || items.isEmpty()) {
                    mProductsCallback.getRechargeProductsError("充值列表为空", "");
                } else {
                    mProductsCallback.getRechargeProductsSuccess(items);
                }
            }

            @Override
            public void onError(String message, String code) {
                if (mProductsCallback != null) {
                    mProductsCallback.getRechargeProductsError(message, code);
                }
            }
        });
    }

    /** Creates an order for the product, to be paid the given way (0 Alipay, 1 WeChat). */
    @Override
    public void createOrder(final int type, String productId, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        // The pay way is sent as its number in text, so type 1 becomes "1"; type is final so both
        // answers can pass it back to the callback.
        params.put("payType", String.valueOf(type));
        params.put("source", source);
        request(API_CREATE_ORDER, params, new Answer() {
            @Override
            public void onData(JSONObject data) {
                if (mOrderCallback == null) {
                    return;
                }
                ReChargeOrderModel order = data == null ? null : data.toJavaObject(ReChargeOrderModel.class);
                // An order without an id is reported as an error rather than handed to startPay.
                if (order == null || TextUtils.isEmpty(order.orderId)) {
                    mOrderCallback.onOrderError(type, "订单生成失败", "");
                } else {
                    mOrderCallback.startPay(type, order);
                }
            }

            @Override
            public void onError(String message, String code) {
                if (mOrderCallback != null) {
                    mOrderCallback.onOrderError(type, message, code);
                }
            }
        });
    }

    @Override
    public void queryOrder(String orderId, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("source", source);
        request(API_QUERY_ORDER, params, new Answer() {
            @Override
            public void onData(JSONObject data) {
                if (mOrderCallback == null) {
                    return;
                }
                // Any non-null data object counts as an answer; its status is left for the
                // callback to judge.
                QueryOrderModel model = data == null ? null : data.toJavaObject(QueryOrderModel.class);
                if (model == null) {
                    mOrderCallback.getQueryOrderError("订单查询失败", "");
                } else {
                    mOrderCallback.getQueryOrderSuccess(model);
                }
            }

            @Override
            public void onError(String message, String code) {
                if (mOrderCallback != null) {
                    mOrderCallback.getQueryOrderError(message, code);
                }
            }
        });
    }

    /**
     * Gets the outcome of one request: either the parsed data object, which may be null, or an
     * error message and code.
     */
    interface Answer {
        void onData(JSONObject data);

        void onError(String message, String code);
    }

    /** Sends one mtop request and hands its "data" object, or its error, to the answer. */
    static void request(String api, Map<String, String> params, final Answer answer) {
        INetClient client = Dsl.getService(INetClient.class);
        // Without the network client service, or when it builds no request, onError runs at once
        // on the calling thread, before request returns.
        INetRequest request = client == null ? null : client.createRequestWithMTop(api, "1.0", params, true, true);
        if (request == null) {
            answer.onError("网络不可用", "");
            return;
        }
        request.async(new INetCallback() {
            @Override
            public void onFinish(INetResponse response) {
                if (response == null) {
                    answer.onError("网络不可用", "");
                } else if (!response.isSuccess()) {
                    // A failed response passes the server's ret message and code through
                    // unchanged.
                    answer.onError(response.getRetMessage(), response.getRetCode());
                } else {
                    JSONObject data = null;
                    // If the body is not valid JSON or has no "data" object, the exception is
                    // printed or the lookup yields null, and onData still runs with null, so
                    // callers must handle an empty answer.
                    try {
                        JSONObject source = JSON.parseObject(response.getSource());
                        data = source == null ? null : source.getJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    answer.onData(data);
                }
            }
        });
    }
}
