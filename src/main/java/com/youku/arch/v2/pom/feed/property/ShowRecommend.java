/*
 * Parses a recommendation entry from fastjson into a ValueObject whose public fields are read
 * directly. formatShowRecommend copies the scalar strings key by key and hands the nested mark,
 * reason, action and guidance objects to their own format methods. It also converts the extend
 * object into a typed map. Any field whose key is absent keeps its Java default of null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.ShowRecommendReasonDTO;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.pom.property.Mark;

import java.io.Serializable;
import java.util.Map;

public class ShowRecommend implements ValueObject {
	/**
	 * 名称
	 */
	public String title;
	/**
	 * 副标题名称
	 */
	public String subtitle;
	/**
	 * 描述/分类
	 */
	public String cat;
	/**
	 * 描述
	 */
	public String desc;
	public String icon;
	public ShowRecommendReasonDTO reason;
	public Mark mark;
	/**
	 * 跳转动作
	 */
	public Action action;
	public String type;
	public String img;
	/**
	 * 分值
	 */
	public String score;
	public String liveId;
	/**
	 * 扩展参数，K-V
	 */
	public Map<String,Serializable> extend;
	
	public Guidance guidance;
	
	public static ShowRecommend formatShowRecommend(JSONObject data){
		// Remains null for null input, so callers must null-check the result.
		ShowRecommend rec = null;
		if(data != null){
			rec = new ShowRecommend();
			if(data.containsKey("title")){
				rec.title = JsonUtils.getString(data, "title", "");
			}
			if(data.containsKey("subtitle")){
				rec.subtitle = JsonUtils.getString(data, "subtitle", "");
			}
			if(data.containsKey("cat")){
				rec.cat = JsonUtils.getString(data, "cat", "");
			}
			if(data.containsKey("desc")){
				rec.desc = JsonUtils.getString(data, "desc", "");
			}
			if(data.containsKey("icon")){
				rec.icon = JsonUtils.getString(data, "icon", "");
			}
			if(data.containsKey("type")){
				rec.type = JsonUtils.getString(data, "type", "");
			}
			if(data.containsKey("img")){
				rec.img = JsonUtils.getString(data, "img", "");
			}
			if(data.containsKey("score")){
				rec.score = JsonUtils.getString(data, "score", "");
			}
			if(data.containsKey("liveId")){
				rec.liveId = JsonUtils.getString(data, "liveId", "");
			}
			if(data.containsKey("mark")){
				// getJSONObject returns null when the key holds JSON null, and that null is passed
				// on to the nested formatter unchanged.
				rec.mark = Mark.formatMark(data.getJSONObject("mark"));
			}
			if(data.containsKey("reason")){
				rec.reason = ShowRecommendReasonDTO.formatShowRecommendReasonDTO(data.getJSONObject("reason"));
			}
			if(data.containsKey("action")){
				rec.action = Action.formatAction(data.getJSONObject("action"));
			}
			if(data.containsKey("extend")){
				JSONObject extendData = data.getJSONObject("extend");
				// This covers a key that is present with a JSON null value; in that case extend
				// stays null.
				if(null != extendData) {
					// Serialising and re-parsing with a TypeReference builds a fresh Map<String,
					// Serializable> from a new parse, so later edits to data do not reach
					// rec.extend.
					rec.extend = JSONObject.parseObject(extendData.toJSONString(), new TypeReference<Map<String, Serializable>>(){});
				}
			}
			if(data.containsKey("guidance")){
				rec.guidance = Guidance.formatGuidance(data.getJSONObject("guidance"));
			}
		}
		return rec;
	}
}
