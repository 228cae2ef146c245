/*
 * Holds integer geometry and timing values (width, height, x and y position, start and duration),
 * read from fastjson one object at a time or as a list built from an array.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 宽高
 */
public class DisplayDTO implements ValueObject {
    /**
     * 水印持续时间
     */
    public int duration;
    /**
     * 高
     */
    public int height;

    /**
     * x轴位置
     */
    public int posX;

    /**
     * y轴位置
     */
    public int posY;

    /**
     * 开始时间
     */
    public int start;

    /**
     * 宽
     */
    public int width;

    /**
     * Every field is a primitive int, so any absent key leaves 0 in place; a null object returns
     * null.
     */
    public static DisplayDTO formatDisplayDTO(JSONObject t) {
        DisplayDTO dto = null;
        if (t != null) {
            dto = new DisplayDTO();
            if (t.containsKey("duration")) {
                dto.duration = JsonUtils.getInt(t, "duration", 0);
            }
            if (t.containsKey("height")) {
                dto.height = JsonUtils.getInt(t, "height", 0);
            }
            if (t.containsKey("posX")) {
                dto.posX = JsonUtils.getInt(t, "posX", 0);
            }
            if (t.containsKey("posY")) {
                dto.posY = JsonUtils.getInt(t, "posY", 0);
            }
            if (t.containsKey("start")) {
                dto.start = JsonUtils.getInt(t, "start", 0);
            }
            if (t.containsKey("width")) {
                dto.width = JsonUtils.getInt(t, "width", 0);
            }
        }
        return dto;
    }

    /**
     * A null or empty array returns null, not an empty list. The list is presized to the array
     * length and each entry goes through formatDisplayDTO, so an entry that reads as null adds a
     * null item and positions match the array: a three-entry array gives a three-item list.
     */
    public static List<DisplayDTO> formatDisplayDTOs(JSONArray idsArray) {
        List<DisplayDTO> ids = null;
        if (idsArray != null && idsArray.size() > 0) {
            ids = new ArrayList<>(idsArray.size());
            for (int i = 0, size = idsArray.size(); i < size; i++) {
                ids.add(DisplayDTO.formatDisplayDTO(idsArray.getJSONObject(i)));
            }
        }
        return ids;
    }
}
