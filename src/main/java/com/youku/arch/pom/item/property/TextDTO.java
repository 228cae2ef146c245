/*
 * Holds text styling as strings: border, background and text colors, text size, and a title and
 * subtitle. The fields are public and also have getters and setters. formatTextDTO builds an
 * instance from a fastjson object through the setters, returning null for a null object and
 * leaving a field null when its key is missing. ShowRecommendReasonDTO uses it for its nested text
 * object.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 文字项属性
 */
public class TextDTO implements ValueObject {

    /**
     * 边框颜色
     */
    public String borderColor;

    /**
     * 背景颜色
     */
    public String bgColor;

    /**
     * 文字颜色
     */
    public String textColor;

    /**
     * 文字大小
     */
    public String textSize;

    /**
     * 标题
     */
    public String title;

    /**
     * 副标题
     */
    public String subTitle;

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Each branch is independent, so a partial object such as {"title":"t"} runs only the title
     * setter and the five other fields stay null.
     */
    public static TextDTO formatTextDTO(JSONObject json) {
        TextDTO value = null;
        if (json != null) {
            value = new TextDTO();
            if (json.containsKey("borderColor")) {
                value.setBorderColor(JsonUtils.get(json, "borderColor", ""));
            }

            if (json.containsKey("bgColor")) {
                value.setBgColor(JsonUtils.get(json, "bgColor", ""));
            }

            if (json.containsKey("textColor")) {
                value.setTextColor(JsonUtils.get(json, "textColor", ""));
            }

            if (json.containsKey("textSize")) {
                // textSize is requested as a String, like the color fields, not as a number.
                value.setTextSize(JsonUtils.get(json, "textSize", ""));
            }

            if (json.containsKey("title")) {
                value.setTitle(JsonUtils.get(json, "title", ""));
            }

            if (json.containsKey("subTitle")) {
                value.setSubTitle(JsonUtils.get(json, "subTitle", ""));
            }
        }
        return value;
    }
}
