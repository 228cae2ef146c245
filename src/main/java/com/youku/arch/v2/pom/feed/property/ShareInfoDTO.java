/*
 * Builds a serializable share payload (title, link, Weibo text, subtitle) from a fastjson object
 * and exposes it through public fields and matching getters and setters. formatShareInfoDTO writes
 * through the setters, so any logic later added to a setter also runs during parsing.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;

public class ShareInfoDTO implements Serializable {
	/**
	 * 分享标题
	 */
	public String shareTitle;
	/**
	 * 分享链接
	 */
	public String shareLink;
	/**
	 * 微博内容
	 */
	public String textWeibo;
	public String subtitle;

	public String getShareTitle() { 
		 
		return shareTitle; 
		  
	} 
 
	public void setShareTitle( String shareTitle) { 

		this.shareTitle = shareTitle;
		 
	} 

	public String getShareLink() { 
		 
		return shareLink; 
		  
	} 
 
	public void setShareLink( String shareLink) { 

		this.shareLink = shareLink;
		 
	} 

	public String getTextWeibo() { 
		 
		return textWeibo; 
		  
	} 
 
	public void setTextWeibo( String textWeibo) { 

		this.textWeibo = textWeibo;
		 
	} 

	public String getSubtitle() { 
		 
		return subtitle; 
		  
	} 
 
	public void setSubtitle( String subtitle) { 

		this.subtitle = subtitle;
		 
	} 

	public static ShareInfoDTO formatShareInfoDTO(JSONObject data){
		// Stays null when data is null, so callers get null rather than an empty object for a
		// missing share block.
		ShareInfoDTO shareInfoDTO = null;
		if(data != null){
			shareInfoDTO = new ShareInfoDTO();
			// Each field is set only when its key exists, and an absent key leaves the field null.
			// A present key is read with JsonUtils.getString, which is passed "" as its fallback
			// argument.
			if(data.containsKey("shareTitle")){
				shareInfoDTO.setShareTitle(JsonUtils.getString(data, "shareTitle",""));
			}
			if(data.containsKey("shareLink")){
				shareInfoDTO.setShareLink(JsonUtils.getString(data, "shareLink",""));
			}
			if(data.containsKey("textWeibo")){
				shareInfoDTO.setTextWeibo(JsonUtils.getString(data, "textWeibo",""));
			}
			if(data.containsKey("subtitle")){
				shareInfoDTO.setSubtitle(JsonUtils.getString(data, "subtitle",""));
			}
		}
		return shareInfoDTO;
	}

}
