/*
 * Parses stream descriptions from fastjson. formatStreamDTO fills one StreamDTO from an object and
 * delegates streamExt to StreamExtDTO and segList to SegDTO. formatStreamDTOs maps an array
 * through formatStreamDTO element by element. Absent keys leave strings and nested values null and
 * the two millisecond counts at 0.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class StreamDTO implements ValueObject{
	
	public String drmType;
	public String logo; 
	public String mediaType; 
	public int millisecondsAudio;
	/**
	 * 播放时长
	 */
	public int millisecondsVideo; 
	public StreamExtDTO streamExt; 
	public String streamType; 
	/**
	 * 分段列表
	 */
	public List<SegDTO> segList;

	public static StreamDTO formatStreamDTO(JSONObject data){
		StreamDTO streamDTO = null;
		if(data != null){
			streamDTO = new StreamDTO();
			if(data.containsKey("drmType")){
				streamDTO.drmType = JsonUtils.getString(data, "drmType","");
			}
			if(data.containsKey("logo")){
				streamDTO.logo = JsonUtils.getString(data, "logo","");
			}
			if(data.containsKey("mediaType")){
				streamDTO.mediaType = JsonUtils.getString(data, "mediaType","");
			}
			if(data.containsKey("millisecondsAudio")){
				// A missing key and a stored 0 both end as 0, because the field is a primitive int
				// and 0 is also the fallback argument.
				streamDTO.millisecondsAudio = JsonUtils.getInt(data, "millisecondsAudio",0);
			}
			if(data.containsKey("millisecondsVideo")){
				streamDTO.millisecondsVideo = JsonUtils.getInt(data, "millisecondsVideo",0);
			}
			if(data.containsKey("streamExt")){
				streamDTO.streamExt = StreamExtDTO.formatStreamExtDTO(data.getJSONObject("streamExt"));
			}
			if(data.containsKey("streamType")){
				streamDTO.streamType = JsonUtils.getString(data, "streamType","");
			}
			if(data.containsKey("segList")){
				streamDTO.segList = SegDTO.formatSegDTOs(data.getJSONArray("segList"));
			}
		}
		return streamDTO;
	}
	
	public static List<StreamDTO> formatStreamDTOs(JSONArray dataArray){
		List<StreamDTO> streamDTOs = null;
		// Returns null, not an empty list, for both a null and an empty array, so callers cannot
		// tell these two cases apart.
		if(dataArray != null && dataArray.size() > 0){
			int length = dataArray.size();
			streamDTOs = new ArrayList<StreamDTO>(length);
			JSONObject item;
			for(int i=0; i< length; i++){
				// A null element gives null from getJSONObject and then from formatStreamDTO, so
				// the list keeps a null entry at that index and its size matches the array's.
				item = dataArray.getJSONObject(i);
				streamDTOs.add(formatStreamDTO(item));
			}
		}
		return streamDTOs;
	}
	
}
