/*
 * Adds no fields to BaseFeedDTO; it only builds its own instances, and lists of them, through the
 * base key mapping.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣卡片
 */
public class InterestDTO extends BaseFeedDTO {

    public static InterestDTO formatInterestDTO(JSONObject t) {
        InterestDTO dto = null;
        if (t != null) {
            dto = new InterestDTO();
            // Passes the new subclass instance as the target so the base formatter fills it in
            // place; the returned reference is this same object, so it is not kept.
            formatBaseFeedDTO(t, dto);
        }
        return dto;
    }

    /**
     * Null or empty input gives null rather than an empty list.
     */
    public static List<InterestDTO> formatInterestDTOs(JSONArray t) {
        List<InterestDTO> dtos = null;
        if (t != null && t.size() > 0) {
            dtos = new ArrayList<>(t.size());
            for (int i = 0, size = t.size(); i < size; i++) {
                dtos.add(formatInterestDTO(t.getJSONObject(i)));
            }
        }
        return dtos;
    }
}
