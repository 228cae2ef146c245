package com.youku.laifeng.baselib.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of the identity verification that a page started, kept until the page is told
 * the outcome.
 */
public class ZhimaVerifyParams {

    private static final Map<String, String> sParams = new HashMap<>();

    public static synchronized void setParams(Map<String, String> params) {
        sParams.clear();
        if (params != null) {
            sParams.putAll(params);
        }
    }

    public static synchronized Map<String, String> getVerifyParams() {
        return new HashMap<>(sParams);
    }
}
