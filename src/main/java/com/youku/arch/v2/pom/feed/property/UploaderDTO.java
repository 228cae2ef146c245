/*
 * Author details shown with a feed item: identity, icon, follow state, fan count, display texts,
 * tracking strings and a tap action, built from a fastjson object. formatUploaderDTO is the entry
 * point. It copies each key that is present into the matching public field and hands the nested
 * action object to Action.formatAction. The getters and setters read and write those same public
 * fields, so a setter called after parsing replaces the parsed value. All fields except action are
 * kept as raw strings. getHasUserIndex is the only accessor that turns its string into a boolean.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

/**
 * 作者的信息
 */
public class UploaderDTO implements ValueObject {

  public String icon;
  public String id;
  public String name;
  public String subscribe;                    // subscribe: "false", //是否订阅：true订阅，否则未订阅，默认未订阅
  public String description;                  // 描述
  public String fansCount;                    // fansCount: "10万+", // 粉丝数量
  public String scm;                          // scm : "20140670.1.2.1"
  public String trackInfo;                    // trackInfo:"进入推荐的推荐信息"
  public String reason;                       // 推荐角标
  public Action action;                       // 推荐角标点击
  public String desc;                         // 更新情况
  public String subtitle;                     // 收藏量
  public String tag;                          // 描述
  public String textColor;                    // 文字颜色
  public String spm;
  public String hasUserIndex;

  /**
   * These are the two string forms the subscribe field is compared against. Because subscribe
   * stays a String, test it with SUBSCIBED.equals(dto.subscribe) rather than checking for
   * non-null.
   */
  public static String SUBSCIBED="true";
  public static String UNSUBSCIBED="false";

  /**
   * Returns null for a null input. Any other input, even an empty JSON object, yields a new
   * instance whose fields stay null for every key that was not sent.
   */
  public static UploaderDTO formatUploaderDTO(JSONObject jsonObject){
    UploaderDTO dto = null;

    if(null != jsonObject){
      dto = new UploaderDTO();

      // Every key is guarded by containsKey, so an absent key leaves its field null and
      // JsonUtils.get, called with an empty-string default argument, is reached only for keys that
      // exist.
      if (jsonObject.containsKey("description")) {
        dto.description = JsonUtils.get(jsonObject, "description", "");
      }
      if (jsonObject.containsKey("fansCount")) {
        dto.fansCount = JsonUtils.get(jsonObject, "fansCount", "");
      }
      if (jsonObject.containsKey("desc")) {
        dto.desc = JsonUtils.get(jsonObject, "desc", "");
      }
      if (jsonObject.containsKey("subtitle")) {
        dto.subtitle = JsonUtils.get(jsonObject, "subtitle", "");
      }
      if (jsonObject.containsKey("tag")) {
        dto.tag = JsonUtils.get(jsonObject, "tag", "");
      }
      if (jsonObject.containsKey("icon")) {
        dto.icon = JsonUtils.get(jsonObject, "icon", "");
      }
      if (jsonObject.containsKey("id")) {
        dto.id = JsonUtils.get(jsonObject, "id", "");
      }
      if (jsonObject.containsKey("name")) {
        dto.name = JsonUtils.get(jsonObject, "name", "");
      }
      if (jsonObject.containsKey("subscribe")) {
        dto.subscribe = JsonUtils.get(jsonObject, "subscribe", "");
      }
      if (jsonObject.containsKey("scm")) {
        dto.scm = JsonUtils.get(jsonObject, "scm", "");
      }
      if (jsonObject.containsKey("trackInfo")) {
        dto.trackInfo = JsonUtils.get(jsonObject, "trackInfo", "");
      }
      if (jsonObject.containsKey("spm")) {
        dto.spm = JsonUtils.get(jsonObject, "spm", "");
      }
      if(jsonObject.containsKey("hasUserIndex")){
        dto.hasUserIndex = JsonUtils.get(jsonObject,"hasUserIndex","");
      }

      if(jsonObject.containsKey("reason")){
        dto.reason = JsonUtils.get(jsonObject, "reason", "");
      }
      // fastjson's getJSONObject returns null when the key maps to JSON null, so in that case
      // Action.formatAction is handed null.
      if (jsonObject.containsKey("action")) {
        dto.action = Action.formatAction(jsonObject.getJSONObject("action"));
      }
      if (jsonObject.containsKey("textColor")) {
        dto.textColor = JsonUtils.get(jsonObject,"textColor","");
      }
    }

    return dto;
  }

  public String getSpm() {
    return spm;
  }

  public void setSpm(String spm) {
    this.spm = spm;
  }

  /**
   * The match is exact and case-sensitive: only the string "true" gives true, while null, "",
   * "True" or "1" all give false.
   */
  public boolean getHasUserIndex() {
    if (hasUserIndex != null && "true".equals(hasUserIndex)) {
      return true;
    }
    return false;
  }

  public void setHasUserIndex(String hasUserIndex) {
    this.hasUserIndex = hasUserIndex;
  }

  /**
   * Returns the stored string unchanged, which is null when the key was absent. Use it when a
   * caller must tell a missing value apart from "false".
   */
  public String getHasUserIndexStr() {
    return hasUserIndex;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Despite the is-prefix this returns the raw string. A stored "false" is non-null, so compare
   * the result with SUBSCIBED or UNSUBSCIBED.
   */
  public String isSubscribe() {
    return subscribe;
  }

  public void setSubscribe(String subscribe) {
    this.subscribe = subscribe;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getFansCount() {
    return fansCount;
  }

  public void setFansCount(String fansCount) {
    this.fansCount = fansCount;
  }

  public String getScm() {
    return scm;

  }

  public void setScm(String scm) {
    this.scm = scm;
  }

  public String getTrackInfo() {
    return trackInfo;
  }

  public void setTrackInfo(String trackInfo) {
    this.trackInfo = trackInfo;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public Action getAction() {
    return action;
  }

  public void setAction(Action action) {
    this.action = action;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getTextColor() {
    return textColor;
  }

  public void setTextColor(String textColor) {
    this.textColor = textColor;
  }
}
