/*
 * Copies a fixed set of string and int keys from a fastjson object into a ValueObject with public
 * fields. formatStreamExtDTO holds all of its logic and is called for each stream from StreamDTO.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class StreamExtDTO implements ValueObject{

	public String fakeM3u8;
	
	public String realM3u8;
	
	public int firstSliceDur;
	
	public String hlsTags;
	
	public String firstSliceUrl;
	
	/**
	 * 字幕类型
	 */
	public String subtitleLang;
	public int frameAlign;
	public String firstSlice;
	public String contentM3U8;

	public static StreamExtDTO formatStreamExtDTO(JSONObject data){
		// Null input gives a null result rather than an empty object.
		StreamExtDTO streamExtRTO = null;
		if(data!= null){
			streamExtRTO = new StreamExtDTO();
			// Key lookups are case-sensitive and the keys differ in casing, for example fakeM3u8
			// versus contentM3U8, so JSON that uses another casing is not matched.
			if(data.containsKey("fakeM3u8")){
				streamExtRTO.fakeM3u8 = JsonUtils.getString(data, "fakeM3u8","");
			}
			if(data.containsKey("realM3u8")){
				streamExtRTO.realM3u8 = JsonUtils.getString(data, "realM3u8","");
			}
			
			if(data.containsKey("firstSliceDur")){
				// firstSliceDur and frameAlign are primitive ints, so a missing key and a fallback
				// of 0 look the same; missing string keys stay null instead.
				streamExtRTO.firstSliceDur = JsonUtils.getInt(data, "firstSliceDur",0);
			}
			if(data.containsKey("hlsTags")){
				streamExtRTO.hlsTags = JsonUtils.getString(data, "hlsTags","");
			}
			if(data.containsKey("firstSliceUrl")){
				streamExtRTO.firstSliceUrl = JsonUtils.getString(data, "firstSliceUrl","");
			}
			if(data.containsKey("subtitleLang")){
				streamExtRTO.subtitleLang = JsonUtils.getString(data, "subtitleLang","");
			}
			if(data.containsKey("frameAlign")){
				streamExtRTO.frameAlign = JsonUtils.getInt(data, "frameAlign",0);
			}
			if(data.containsKey("firstSlice")){
				streamExtRTO.firstSlice = JsonUtils.getString(data, "firstSlice","");
			}
			if(data.containsKey("contentM3U8")){
				streamExtRTO.contentM3U8 = JsonUtils.getString(data, "contentM3U8","");
			}
		}
		return streamExtRTO;
	}
}
