/*
 * Badge model: a type string plus a Data object holding text, image and colors. formatMark builds
 * it from JSON and hands the data key to Data.formatData. getMarkImg and getMarkText return an
 * empty string when data is missing.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 标记
 */
public class Mark implements ValueObject {

    /**
     * Known values for type; formatMark copies type as sent and does not check it against these.
     */
    public static final String TYPE_SIMPLE = "SIMPLE";
    public static final String TYPE_IMAGE = "IMAGE";
    public static final String TYPE_CUSTOM = "CUSTOM";

    public String type; // SIMPLE:角标； IMAGE：扫一扫使用；
    public Data data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Returns "" only when data is null; if data exists but had no img key, this returns null.
     */
    public String getMarkImg() {
        if (null == data) {
            return "";
        }
        return data.img;
    }

    /**
     * Same rule as getMarkImg: "" for missing data, but a missing text inside data comes back
     * null.
     */
    public String getMarkText() {
        if (null == data) {
            return "";
        }
        return data.text;
    }

    /**
     * 格式化成 Mark 对象
     *
     * @param json 原始 JSONObject
     * @return Mark 对象，如果原始 JSONObject 为空，则返回null
     */
    public static Mark formatMark(JSONObject json) {
        if (null == json) {
            return null;
        }
        Mark target = new Mark();
        if (json.containsKey("data")) {
            // A present but null data value leaves data null, because formatData returns null for
            // null input.
            target.data = Data.formatData(json.getJSONObject("data"));
        }
        if (json.containsKey("type")) {
            target.type = JsonUtils.getString(json, "type", "");
        }
        return target;
    }


    /**
     * Holds the display values of a mark; formatData copies each of its four string keys only when
     * present, so absent keys stay null.
     */
    public static final class Data implements ValueObject {
        public String text;
        public String img;
        public String color;
        public String colorValue;

        /**
         * 格式化成 Data 对象
         *
         * @param json 原始 JSONObject
         * @return Data 对象，如果原始 JSONObject 为空，则返回null
         */
        public static Data formatData(JSONObject json) {
            if (null == json) {
                return null;
            }
            Data target = new Data();
            if (json.containsKey("text")) {
                target.text = JsonUtils.getString(json, "text", "");
            }
            if (json.containsKey("img")) {
                target.img = JsonUtils.getString(json, "img", "");
            }
            if (json.containsKey("color")) {
                target.color = JsonUtils.getString(json, "color", "");
            }
            if (json.containsKey("colorValue")) {
                target.colorValue = JsonUtils.getString(json, "colorValue", "");
            }
            return target;
        }
    }
}
