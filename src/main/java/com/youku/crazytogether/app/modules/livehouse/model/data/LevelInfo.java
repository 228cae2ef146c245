/*
 * Mutable holder of a level type, a sign and a download URL, which start as "default" and a
 * loopback URL until the setters replace them.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

public class LevelInfo {
	/**
	 * Intended values for mType, but the constructor and setType store any int without checking it
	 * against them.
	 */
	public static final int TYPE_ANCHOR = 1;
	public static final int TYPE_USER = 2;
	private String mSign = "default";
	private String mDownloadUrl = "http://127.0.0.1";
	/**
	 * 0 matches neither type constant, and the constructor always overwrites it.
	 */
	private int mType = 0;
	
	public LevelInfo(int type){
		this.mType = type;
	}
	
	////////////////////////////Getter

	public int getType(){
		return mType;
	}
	
	public String getSign(){
		return mSign;
	}
	
	public String getDownloadUrl(){
		return mDownloadUrl;
	}

	////////////////////////////Setter

	public void setSign(String sign){
		mSign = sign;
	}

	public void setDownloadUrl(String url){
		mDownloadUrl = url;
	}
	
	public void setType(int type){
		mType = type;
	}
	
}
