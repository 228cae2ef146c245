package com.youku.laifeng.game.request;

import com.alibaba.fastjson.JSON;

/**
 * The answer of a game request: the response data parsed into the given type, or the failure's
 * code and message.
 */
public abstract class JsonCallback<T> {

    private final Class<T> mType;

    public JsonCallback(Class<T> type) {
        mType = type;
    }

    void deliver(String json) {
        T result;
        try {
            result = JSON.parseObject(json, mType);
        } catch (Exception e) {
            onFailure("PARSE_ERROR", e.getMessage());
            return;
        }
        onSuccess(result);
    }

    protected abstract void onSuccess(T result);

    protected abstract void onFailure(String code, String msg);
}
