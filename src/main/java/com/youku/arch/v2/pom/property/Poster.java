/*
 * Cover and poster model: a main image, a blurred image URL, an image list, corner labels, a mark,
 * a head frame and an extension map. formatPoster reads each key only when present and hands
 * nested objects to the parsers for HintDTO, Mark, MarkDTO and ImgDTO. The three right and bottom
 * corners use HintDTO, while the top-left corner uses this package's Mark.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.HintDTO;
import com.youku.arch.pom.item.property.ImgDTO;
import com.youku.arch.pom.item.property.MarkDTO;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Poster implements ValueObject {
    /**
     * 高斯模糊封面图地址。
     */
    public String originalUrl;
    /**
     * 封面图列表，用于展示封面图
     */
    public List<ImgDTO> imgs;
    /**
     * 封面信息表述
     */
    public String summaryInfo;

    public MarkDTO mark;
    /**
     * 1-1封面图地址
     */
    public String img;
    /**
     * 扩展字段
     */
    public Map<String, Serializable> extend;
    /**
     * 底部图片标签
     */
    public HintDTO lBottom;
    public HintDTO rBottom;
    /**
     * 1-1封面图对象
     */
    public ImgDTO cover;
    /**
     * 标签，四个角的角标。
     */
    public Mark lTop;
    public HintDTO rTop;
    /**
     * 头像框
     */
    public String headFrame;

    /**
     * 格式化成 Poster 对象
     *
     * @param json 原始 JSONObject
     * @return Poster 对象，如果原始 JSONObject 为空，则返回null
     */
    public static Poster formatPoster(JSONObject json) {
        if (null == json) {
            return null;
        }
        Poster target = new Poster();
        if (json.containsKey("imgs")) {
            // imgs becomes null rather than an empty list when the array is null or empty; see
            // jsonArray2List.
            target.imgs = jsonArray2List(json.getJSONArray("imgs"));
        }
        if (json.containsKey("img")) {
            target.img = JsonUtils.getString(json, "img", "");
        }
        if (json.containsKey("rBottom")) {
            target.rBottom = HintDTO.formatHintDTO(json.getJSONObject("rBottom"));
        }
        if (json.containsKey("lBottom")) {
            target.lBottom = HintDTO.formatHintDTO(json.getJSONObject("lBottom"));
        }
        if (json.containsKey("rTop")) {
            target.rTop = HintDTO.formatHintDTO(json.getJSONObject("rTop"));
        }
        if (json.containsKey("lTop")) {
            // Top-left is parsed with Mark.formatMark, unlike the HintDTO corners above.
            target.lTop = Mark.formatMark(json.getJSONObject("lTop"));
        }
        if (json.containsKey("extend")) {
            JSONObject extendJson = json.getJSONObject("extend");
            if(extendJson != null){
                // The extension object is written back to JSON text and parsed again with a
                // TypeReference to get a Map with Serializable values.
                target.extend = JSONObject.parseObject(extendJson.toJSONString(), new TypeReference<Map<String, Serializable>>() {});
            }
        }
        if (json.containsKey("mark")) {
            target.mark = MarkDTO.fotmatMarkDTO(json.getJSONObject("mark"));
        }
        if(json.containsKey("summaryInfo")){
            // Read directly with fastjson getString, with no empty-string fallback, so a null
            // value gives null.
            target.summaryInfo = json.getString("summaryInfo");
        }
        if(json.containsKey("cover")){
            target.cover = ImgDTO.formatImgDTO(json.getJSONObject("cover"));
        }
        if (json.containsKey("originalUrl")) {
            target.originalUrl = JsonUtils.getString(json, "originalUrl", "");
        }
        if (json.containsKey("headFrame")) {
            target.headFrame = JsonUtils.getString(json, "headFrame", "");
        }
        return target;
    }

    /**
     * Returns null for a null or empty array and otherwise a list of the same length in the same
     * order, e.g. three elements give three ImgDTO entries. Each element goes through
     * ImgDTO.formatImgDTO, whose result is added as is.
     */
    private static List<ImgDTO> jsonArray2List(JSONArray json) {
        List<ImgDTO> target = null;
        if (json != null && json.size() > 0) {
            target = new ArrayList<>();
            for (int i = 0; i < json.size(); i++) {
                target.add(ImgDTO.formatImgDTO(json.getJSONObject(i)));
            }
        }
        return target;
    }
}
