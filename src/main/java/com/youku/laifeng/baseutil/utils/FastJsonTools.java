package com.youku.laifeng.baseutil.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON to bean and back, through fastjson. Text that does not parse gives null.
 */
public class FastJsonTools {

    public static <T> T deserialize(String jsonString, Class<T> clazz) {
        try {
            return JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> List<T> deserializeList(String jsonString, Class<T> clazz) {
        try {
            return JSON.parseArray(jsonString, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String serialize(Object object) {
        return JSON.toJSONString(object);
    }
}
