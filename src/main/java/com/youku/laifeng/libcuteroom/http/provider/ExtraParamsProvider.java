package com.youku.laifeng.libcuteroom.http.provider;

import java.util.Map;

/**
 * An activity that adds parameters of its own to its requests, by address.
 */
public interface ExtraParamsProvider {
    Map<String, Map<String, String>> getExtraParams();
}
