/*
 * Turns a fastjson object into subscription state: a ValueObject with two flags, an id, a source,
 * and a nested Action parsed by Action.formatAction.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

public class SubscribeDTO implements ValueObject{
	/**
	 * 是否追剧
	 */
	public boolean isSubscribe;
	public Action action;
	public String id;
	public String source;
	public boolean isTMall; 

	public static SubscribeDTO formatSubscribeDTO(JSONObject data){
		SubscribeDTO subscribeDTO = null;
		if(data != null){
			subscribeDTO = new SubscribeDTO();
			// Both flags are primitive booleans with false as the fallback, so an absent key and
			// an explicit false read the same; a null input returns null instead of an object.
			if(data.containsKey("isSubscribe")){
				subscribeDTO.isSubscribe = JsonUtils.getBoolean(data, "isSubscribe",false);
			}
			if(data.containsKey("action")){
				subscribeDTO.action = Action.formatAction(data.getJSONObject("action"));
			}
			if(data.containsKey("id")){
				subscribeDTO.id = JsonUtils.getString(data, "id","");
			}
			if(data.containsKey("source")){
				subscribeDTO.source = JsonUtils.getString(data, "source","");
			}
			if(data.containsKey("isTMall")){
				subscribeDTO.isTMall = JsonUtils.getBoolean(data, "isTMall",false);
			}
		}
		return subscribeDTO;
	}
}
