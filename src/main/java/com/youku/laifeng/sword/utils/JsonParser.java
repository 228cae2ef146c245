package com.youku.laifeng.sword.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON text to objects and back, through fastjson.
 */
public class JsonParser {

    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /** The same calls under the other names the older files give them. */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return parse(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parse(json, clazz);
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }
}
