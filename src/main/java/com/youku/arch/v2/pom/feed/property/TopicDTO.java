/*
 * Models a topic with an id, a title, a jump action, an index, and spm, scm and trackInfo strings,
 * and parses it from fastjson. formatTopicDTO fills one instance through its setters, setting only
 * the keys that are present. formatTopicDTOs maps a JSON array through formatTopicDTO into a list.
 * The public fields and the bean accessors expose the same state.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;
import com.youku.arch.v2.pom.property.Action;

import java.util.ArrayList;
import java.util.List;

public class TopicDTO implements ValueObject{
	/**
	 * 话题id
	 */
	public String id;
	/**
	 * 话题title
	 */
	public String title;
	/**
	 * 话题跳转动作
	 */
	public Action action;
	/**
	 * 话题序号
	 */
	public int index;
	public String spm;
	public String scm;
	public String trackInfo;

	public String getSpm() { 
		 
		return spm; 
		  
	} 
 
	public void setSpm( String spm) { 

		this.spm = spm;
		 
	} 

	public String getId() { 
		 
		return id; 
		  
	} 
 
	public void setId( String id) { 

		this.id = id;
		 
	} 

	public String getTitle() { 
		 
		return title; 
		  
	} 
 
	public void setTitle( String title) { 

		this.title = title;
		 
	} 

	public Action getAction() { 
		 
		return action; 
		  
	} 
 
	public void setAction( Action action) { 

		this.action = action;
		 
	} 

	public int getIndex() { 
		 
		return index; 
		  
	} 
 
	public void setIndex(int index) { 

		this.index = index;
		 
	} 

	public String getScm() { 
		 
		return scm; 
		  
	} 
 
	public void setScm( String scm) { 

		this.scm = scm;
		 
	} 

	public String getTrackInfo() { 
		 
		return trackInfo; 
		  
	} 
 
	public void setTrackInfo( String trackInfo) { 

		this.trackInfo = trackInfo;
		 
	} 

	public static TopicDTO formatTopicDTO(JSONObject data){
		// Null input yields null; absent keys leave the string fields and action null and index at
		// 0.
		TopicDTO topicDTO = null;
		if(data != null){
			topicDTO = new TopicDTO();
			if(data.containsKey("id")){
				topicDTO.setId(JsonUtils.getString(data, "id",""));
			}
			if(data.containsKey("title")){
				topicDTO.setTitle(JsonUtils.getString(data, "title",""));
			}
			if(data.containsKey("action")){
				// The nested object reaches Action.formatAction as getJSONObject returns it, which
				// is null when the key holds JSON null.
				topicDTO.setAction(Action.formatAction(data.getJSONObject("action")));
			}
			if(data.containsKey("index")){
				topicDTO.setIndex(JsonUtils.getInt(data, "index",0));
			}
			if(data.containsKey("spm")){
				topicDTO.setSpm(JsonUtils.getString(data, "spm",""));
			}
			if(data.containsKey("scm")){
				topicDTO.setScm(JsonUtils.getString(data, "scm",""));
			}
			if(data.containsKey("trackInfo")) {
			    topicDTO.setTrackInfo(JsonUtils.getString(data, "trackInfo",""));
            }
		}
		return topicDTO;
	}
	
	public static List<TopicDTO> formatTopicDTOs(JSONArray dataArray){
		List<TopicDTO> topicDTOs = null;
		// Null and empty arrays both return null rather than an empty list. For a two-element
		// array whose second item is JSON null, the result is a list of size 2 holding one
		// TopicDTO and one null.
		if(dataArray != null && dataArray.size() > 0){
			int length = dataArray.size();
			topicDTOs = new ArrayList<TopicDTO>(length);
			JSONObject item;
			for(int i=0; i< length; i++){
				item = dataArray.getJSONObject(i);
				topicDTOs.add(formatTopicDTO(item));
			}
		}
		return topicDTOs;
	}
}
