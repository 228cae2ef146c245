/*
 * Holds a configuration record of string fields plus a string map, filled from fastjson by a
 * static formatter that writes the private fields directly. Outside the class, the string fields
 * are read through getters and changed through setters that return the same instance, so calls can
 * be chained, for example new RawConfigDTO().setAid(a).setName(n). The ext map is public and has
 * no accessor.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.Map;

/**
 * 配置
 */
public class RawConfigDTO implements ValueObject {

    private String aid;

    /**
     * beginDate, closeDoorDate and endDate are kept as raw strings; nothing here parses them or
     * checks their order.
     */
    private String beginDate;

    private String closeDoorDate;

    private String endDate;

    /**
     * The formatter assigns a separately parsed map here rather than the nested JSON object
     * itself.
     */
    public Map<String, String> ext;

    private String name;

    private String pgcId;

    private String tabId;

    private String type;

    public String getAid() {
        return aid;
    }

    public RawConfigDTO setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public RawConfigDTO setBeginDate(String beginDate) {
        this.beginDate = beginDate;
        return this;
    }

    public String getCloseDoorDate() {
        return closeDoorDate;
    }

    public RawConfigDTO setCloseDoorDate(String closeDoorDate) {
        this.closeDoorDate = closeDoorDate;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    public RawConfigDTO setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public String getName() {
        return name;
    }

    public RawConfigDTO setName(String name) {
        this.name = name;
        return this;
    }

    public String getPgcId() {
        return pgcId;
    }

    public RawConfigDTO setPgcId(String pgcId) {
        this.pgcId = pgcId;
        return this;
    }

    public String getTabId() {
        return tabId;
    }

    public RawConfigDTO setTabId(String tabId) {
        this.tabId = tabId;
        return this;
    }

    public String getType() {
        return type;
    }

    public RawConfigDTO setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Returns null for a null object; each string field is copied only when its key exists, so
     * absent keys leave it null.
     */
    public static RawConfigDTO formatRawConfigDTO(JSONObject t) {
        RawConfigDTO dto = null;
        if (t != null) {
            dto = new RawConfigDTO();

            if (t.containsKey("aid")) {
                dto.aid = JsonUtils.getString(t, "aid", "");
            }
            if (t.containsKey("beginDate")) {
                dto.beginDate = JsonUtils.getString(t, "beginDate", "");
            }
            if (t.containsKey("closeDoorDate")) {
                dto.closeDoorDate = JsonUtils.getString(t, "closeDoorDate", "");
            }
            if (t.containsKey("endDate")) {
                dto.endDate = JsonUtils.getString(t, "endDate", "");
            }
            // Unlike the other keys, this checks the value rather than the key, so an ext that is
            // missing or null is skipped. The nested object is serialised to a JSON string and
            // parsed back as a Map of String to String, which gives a new map independent of the
            // source JSON.
            if (t.getJSONObject("ext") != null) {
                dto.ext = JSONObject.parseObject(t.getJSONObject("ext").toJSONString(), new TypeReference<Map<String, String>>() {});
            }
            if (t.containsKey("name")) {
                dto.name = JsonUtils.getString(t, "name", "");
            }
            if (t.containsKey("pgcId")) {
                dto.pgcId = JsonUtils.getString(t, "pgcId", "");
            }
            if (t.containsKey("tabId")) {
                dto.tabId = JsonUtils.getString(t, "tabId", "");
            }
            if (t.containsKey("type")) {
                dto.type = JsonUtils.getString(t, "type", "");
            }
        }
        return dto;
    }
}
