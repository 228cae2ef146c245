/*
 * Serializable holder for one emoticon panel entry: its event type (normal face or delete button),
 * drawable resource id and drawable resource name.
 */
package com.youku.crazytogether.app.modules.lobby.emot;

import java.io.Serializable;

public class EmoticonBean implements Serializable{


	public static final int FACE_TYPE_NORMAL = 0;
	public static final int FACE_TYPE_DEL = 1;
	public int eventType;
	public int resId;
	public String resName;

	public EmoticonBean() {

	}

	public EmoticonBean(int emotId, int emotResId,String emotResName) {
		this.eventType = emotId;
		this.resId = emotResId;
		this.resName = emotResName;
	}


}
