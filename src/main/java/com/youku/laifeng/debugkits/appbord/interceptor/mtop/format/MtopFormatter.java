package com.youku.laifeng.debugkits.appbord.interceptor.mtop.format;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Lays a request's or a message's JSON out over indented lines for reading; text that is not
 * JSON comes back as it is, and no text as an empty string.
 */
public class MtopFormatter {

    public static String format(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            return JSON.toJSONString(JSON.parse(json, Feature.OrderedField), SerializerFeature.PrettyFormat);
        } catch (RuntimeException e) {
            return json;
        }
    }
}
