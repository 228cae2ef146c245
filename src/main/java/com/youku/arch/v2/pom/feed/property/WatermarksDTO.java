/*
 * A watermark description: opacity, scaling, a list of placements and several further numeric and
 * URL fields. It is parsed from fastjson either one at a time by formatWatermarksDTO or as a list
 * by formatWatermarksDTOs, which calls the single parser once per array element. Placement entries
 * are delegated to DisplayDTO.formatDisplayDTOs. Keys that are absent leave their fields at 0 or
 * null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 水印
 */
public class WatermarksDTO implements ValueObject{

  public int alpha;                    // 透明度(0 - 100) alpha: "0"
  public int autoScale;                // 缩放至播放屏幕 0不缩放，1缩放
  public List<DisplayDTO> displayDTOS; // 水印位置
  public int displayMode;              // 暂未使用
  public int refCoord;                 // 暂未使用
  public int refWnd;                   // 暂未使用
  public int rsType;                   // 暂未使用
  public String rsUrl;                 // 暂未使用
  public int type;                     // 暂未使用

  /**
   * Returns null for a null input. Any other input gives a new instance in which only the keys
   * that are present are filled.
   */
  public static WatermarksDTO formatWatermarksDTO(JSONObject jsonObject){
    WatermarksDTO dto = null;
    if(null != jsonObject){
      dto = new WatermarksDTO();

      if(jsonObject.containsKey("alpha")){
        dto.alpha = JsonUtils.get(jsonObject,"alpha",0);
      }
      if(jsonObject.containsKey("autoScale")){
        dto.autoScale = JsonUtils.get(jsonObject,"autoScale",0);
      }
      if(jsonObject.containsKey("displayDTOS")){
        dto.displayDTOS = DisplayDTO.formatDisplayDTOs(jsonObject.getJSONArray("displayDTOS"));
      }
      if(jsonObject.containsKey("displayMode")){
        dto.displayMode = JsonUtils.get(jsonObject,"displayMode",0);
      }
      if(jsonObject.containsKey("refCoord")){
        dto.refCoord = JsonUtils.get(jsonObject,"refCoord",0);
      }
      if(jsonObject.containsKey("refWnd")){
        dto.refWnd = JsonUtils.get(jsonObject,"refWnd",0);
      }
      if(jsonObject.containsKey("rsType")){
        dto.rsType = JsonUtils.get(jsonObject,"rsType",0);
      }
      if(jsonObject.containsKey("rsUrl")){
        dto.rsUrl = JsonUtils.get(jsonObject,"rsUrl","");
      }
      if(jsonObject.containsKey("type")){
        dto.type = JsonUtils.get(jsonObject,"type",0);
      }
    }
    return dto;
  }

  /**
   * Returns null, not an empty list, when the array is null or has zero length, so callers must
   * null-check the result. Otherwise the list is sized exactly to the array and keeps its element
   * order.
   */
  public static List<WatermarksDTO> formatWatermarksDTOs(JSONArray jsonArray){
    List<WatermarksDTO> dtos = null;

    if(null != jsonArray){
      int size = jsonArray.size();
      if(size > 0){
        dtos = new ArrayList<>(size);
        for(int i = 0; i < size; i++){
          // fastjson's getJSONArray element read returns null for a JSON null element, and
          // formatWatermarksDTO maps null to null. For example, [{...}, null, {...}] yields three
          // entries, with index 1 null.
          dtos.add(formatWatermarksDTO(jsonArray.getJSONObject(i)));
        }
      }
    }

    return dtos;
  }

}
