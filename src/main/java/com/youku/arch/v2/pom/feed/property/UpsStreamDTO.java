/*
 * One playable video stream: URLs, logos, dimensions, duration, byte size, clarity, expiry, upload
 * source and orientation, built from a fastjson object by formatUpsStreamDTO. Each key that is
 * present is copied into its field. The nested mp4Domain and hlsDomain objects go through
 * UpsDomainDTO.formatUpsDomainDTO, so a stream holds up to two nested domain records. Absent keys
 * leave fields at the Java defaults: null, 0 or false.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 视频流
 */
public class UpsStreamDTO implements ValueObject{

  public String cdnUrl;
  public int height;                      // height: "324",
  public String logo;
  public long milliSeconds;               // milliSeconds: "58016",
  public long size;                       // size: "2342940",
  public String streamType;               // streamType: "hdv",
  public int width;                       // width: "576",
  public String m3u8Url;
  public String m3u8Logo;
  public long timestamp;
  public int clarity;                     // clarity: "2",//清晰度
  public long clientExpireTime;           // clientExpireTime: "86400", //经过该时间后，码流失效，服务端应该自动刷新码流，非0表示一次性视频，请实时获取码流
  public int uploadSource;
  public UpsDomainDTO mp4Domain;
  public UpsDomainDTO hlsDomain;
  public boolean horizontal;              // 是否为横屏

  /**
   * Returns null for a null input. An empty object {} yields a stream whose numeric fields are all
   * 0, horizontal is false, and every string and both domains are null.
   */
  public static UpsStreamDTO formatUpsStreamDTO(JSONObject jsonObject){
    UpsStreamDTO dto = null;

    if(null != jsonObject){
      dto = new UpsStreamDTO();

      //  cdnUrl
      if(jsonObject.containsKey("cdnUrl")){
        dto.cdnUrl = JsonUtils.get(jsonObject,"cdnUrl","");
      }
      //  height
      if(jsonObject.containsKey("height")){
        // A missing key leaves the int at 0, so a height or width of 0 means either a sent zero or
        // no value. Check for it before using these fields as a divisor, for example in an aspect
        // ratio.
        dto.height = JsonUtils.get(jsonObject,"height",0);
      }
      //  logo
      if(jsonObject.containsKey("logo")){
        dto.logo = JsonUtils.get(jsonObject,"logo","");
      }
      //  milliSeconds
      if(jsonObject.containsKey("milliSeconds")){
        // milliSeconds, size, timestamp and clientExpireTime are long fields and are read with a
        // long default literal, unlike the int fields.
        dto.milliSeconds = JsonUtils.get(jsonObject,"milliSeconds",0l);
      }
      //  size
      if(jsonObject.containsKey("size")){
        dto.size = JsonUtils.get(jsonObject,"size",0l);
      }
      //  streamType
      if(jsonObject.containsKey("streamType")){
        dto.streamType = JsonUtils.get(jsonObject,"streamType","");
      }
      //  width
      if(jsonObject.containsKey("width")){
        dto.width = JsonUtils.get(jsonObject,"width",0);
      }
      // m3u8Url
      if(jsonObject.containsKey("m3u8Url")){
        dto.m3u8Url = JsonUtils.get(jsonObject,"m3u8Url","");
      }
      // m3u8Logo
      if(jsonObject.containsKey("m3u8Logo")){
        dto.m3u8Logo = JsonUtils.get(jsonObject,"m3u8Logo","");
      }
      // timestamp
      if(jsonObject.containsKey("timestamp")){
        dto.timestamp = JsonUtils.get(jsonObject,"timestamp",0l);
      }
      // clarity
      if(jsonObject.containsKey("clarity")){
        dto.clarity = JsonUtils.get(jsonObject,"clarity",0);
      }
      // clientExpireTime
      if(jsonObject.containsKey("clientExpireTime")){
        dto.clientExpireTime = JsonUtils.get(jsonObject,"clientExpireTime",0l);
      }
      // If the key maps to JSON null, getJSONObject yields null and formatUpsDomainDTO returns
      // null for it, so the domain field stays null exactly as if the key were absent.
      if (jsonObject.containsKey("mp4Domain")) {
        dto.mp4Domain = UpsDomainDTO.formatUpsDomainDTO(jsonObject.getJSONObject("mp4Domain"));
      }
      if (jsonObject.containsKey("hlsDomain")) {
        dto.hlsDomain = UpsDomainDTO.formatUpsDomainDTO(jsonObject.getJSONObject("hlsDomain"));
      }
      // Without this key horizontal stays false, so such a stream is treated as not landscape.
      if(jsonObject.containsKey("horizontal")){
        dto.horizontal = JsonUtils.get(jsonObject, "horizontal", false);
      }
      if(jsonObject.containsKey("uploadSource")){
        dto.uploadSource = JsonUtils.get(jsonObject, "uploadSource", 0);
      }
    }

    return dto;
  }
}
