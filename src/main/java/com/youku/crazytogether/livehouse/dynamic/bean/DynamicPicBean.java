/*
 * Serializable holder for one atlas picture: an id, its URL, a type code and its width and height;
 * toString prints every field.
 */
package com.youku.crazytogether.livehouse.dynamic.bean;

import java.io.Serializable;

/**
 * 图集图片Bean
 * 
 */
public class DynamicPicBean implements Serializable {
	public long dataId;// 图片ID
	public String picUrl;// 图片连接
	public int type;// 图片类型
	public int width;
	public int height;

	@Override
	public String toString() {
		return "DynamicPicBean{" + "dataId='" + dataId + '\'' + ", picUrl='" + picUrl + '\'' + ", type=" + type + ", width=" + width + ", height=" + height + '}';
	}
}
