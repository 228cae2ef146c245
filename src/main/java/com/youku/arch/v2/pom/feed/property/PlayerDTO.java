/*
 * Groups playback data (an on-demand stream, a watermark list and two live-stream descriptors) and
 * builds each part by handing the matching nested JSON to that type's own formatter.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

import java.util.List;

public class PlayerDTO implements ValueObject {

    /**
     * 点播
     */
    public UpsStreamDTO upsStream;

    /**
     * 水印信息
     */
    public List<WatermarksDTO> watermarks;

    /**
     * 直播
     */
    public HlsDTO hls;

    /**
     * 直播
     */
    public HlsV2DTO hlsV2;


    /**
     * Null input returns null; each part is parsed only when its key is present, so a missing part
     * stays null, and the parts do not depend on one another.
     */
    public static PlayerDTO formatPlayerDTO(JSONObject t) {
        PlayerDTO dto = null;
        if (t != null) {
            dto = new PlayerDTO();
            if (t.containsKey("upsStream")) {
                dto.upsStream = UpsStreamDTO.formatUpsStreamDTO(t.getJSONObject("upsStream"));
            }
            if (t.containsKey("watermarks")) {
                dto.watermarks = WatermarksDTO.formatWatermarksDTOs(t.getJSONArray("watermarks"));
            }
            if (t.containsKey("hls")) {
                dto.hls = HlsDTO.formatHlsDTO(t.getJSONObject("hls"));
            }
            if (t.containsKey("hlsV2")) {
                dto.hlsV2 = HlsV2DTO.formatHlsV2DTO(t.getJSONObject("hlsV2"));
            }
        }
        return dto;
    }
}
