/*
 * Describes one emoticon cell: its drawable resource, its name, and whether it is a normal face or
 * the delete face, as set by the FACE_TYPE constants.
 */
package com.youku.laifeng.ugcpub.model;

import java.io.Serializable;

public class EmoticonBean implements Serializable{

	public static final int FACE_TYPE_NORMAL = 0; //普通表情
	public static final int FACE_TYPE_DEL = 1; //删除表情

	public int resId;
	public String resName;
	public int eventType; // 表情的类型 0为普通表情，1为删除表情

	public EmoticonBean() {

	}


	public EmoticonBean(int eventType, int resId, String resName) {
		this.eventType = eventType;
		this.resId = resId;
		this.resName = resName;
	}
}
