package com.garbeto.weexLiveroomInterface;

import java.util.Map;

/**
 * The activity deserializes the onSuccess result into RoomInfo. onFailed makes it toast and
 * finish.
 */
public interface RequestHandler {

    /***
     * 请求接口
     * @param api 接口
     * @param params 参数
     * @param listener 请求结果回调
     */
    void request(String api, Map<String, String> params, RequestListener listener);

    interface RequestListener {
        /**
         * 接口成功
         *
         * @param result json string
         */
        void onSuccess(String result);

        /**
         * 接口错误
         *
         * @param reason
         */
        void onFailed(String reason);
    }
}
