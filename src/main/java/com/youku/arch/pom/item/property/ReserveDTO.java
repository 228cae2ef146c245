/*
 * Describes a reservation entry and reuses the parsing of its parent MoreDTO; its fields are the
 * reserved and hidden flags, id, release text, count, tip, vmpCode and type. formatReserveDTO
 * fills its own fields from keys present in the JSON. It then hands the same JSON and instance to
 * formatMoreDTO, so the parent step runs once, last, on an already populated instance.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;

/**
 * 预约属性
 */
public class ReserveDTO extends MoreDTO {

    /**
     * 当前是否已经预约
     */
    public boolean isReserve;

    /**
     * ID
     */
    public String id;

    /**
     * 上映时间描述
     */
    public String releaseDate;

    /**
     * 描述
     */
    public String desc;

    /**
     * 当前已预约数
     */
    public long count;

    /**
     * 预约Tip
     */
    public String reservationTip;

    /**
     * vmp编码
     */
    public String vmpCode;

    /**
     * 是否隐藏
     */
    public boolean isHide;

    /**
     * 预约类型
     */
    public String reservationType;

    /**
     * Sets the fields declared in this class, then the inherited action through formatMoreDTO.
     * Returns null for null json.
     */
    public static ReserveDTO formatReserveDTO(JSONObject json) {
        ReserveDTO value = null;
        if (json != null) {
            // Missing keys leave isReserve and isHide false and count 0, values a present key
            // could also carry.
            value = new ReserveDTO();
            if (json.containsKey("isReserve")) {
                value.isReserve = JsonUtils.get(json, "isReserve", false);
            }

            if (json.containsKey("id")) {
                value.id = JsonUtils.get(json, "id", "");
            }

            if (json.containsKey("releaseDate")) {
                value.releaseDate = JsonUtils.get(json, "releaseDate", "");
            }

            if (json.containsKey("desc")) {
                value.desc = JsonUtils.get(json, "desc", "");
            }

            if (json.containsKey("count")) {
                // 0L makes the default a long, matching the long count field.
                value.count = JsonUtils.get(json, "count", 0L);
            }

            if (json.containsKey("reservationTip")) {
                value.reservationTip = JsonUtils.get(json, "reservationTip", "");
            }

            if (json.containsKey("vmpCode")) {
                value.vmpCode = JsonUtils.get(json, "vmpCode", "");
            }

            if (json.containsKey("isHide")) {
                value.isHide = JsonUtils.get(json, "isHide", false);
            }

            if (json.containsKey("reservationType")) {
                value.reservationType = JsonUtils.get(json, "reservationType", "");
            }
            // Runs after the fields above, so if formatMoreDTO writes any of them its value
            // replaces the one set here; it is skipped for null json.
            formatMoreDTO(json, value);
        }
        return value;
    }

}
