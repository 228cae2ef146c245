/*
 * Builds the emoticon panel list by reflecting over R.drawable. It looks up the static fields f000
 * to f023 in order and reads each one as a resource id. When asked, it appends one delete-button
 * entry taken from a field named by the caller.
 */
package com.youku.crazytogether.app.modules.lobby.emot;

import com.youku.laifeng.baselib.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EmoticonsUtils{

	// 初始化表情面板内容
	public static ArrayList<EmoticonBean> initEmoticonsFromDrawable(boolean hasDelBtn, String deleteButtonName) throws Exception {
		ArrayList<EmoticonBean> emoticons = new ArrayList<EmoticonBean>();
		for(int i = 0 ; i< 24 ;i++){
			EmoticonBean bean = new EmoticonBean();
			Field field = null;
			// The index is zero-padded to three digits, e.g. i=7 gives "f007" and i=15 gives
			// "f015".
			if(i<10){
				// getDeclaredField throws NoSuchFieldException when no drawable has that name, and
				// the exception leaves this method.
				field = R.drawable.class.getDeclaredField("f00" + i);
				bean.resName = "f00" + i;
			} else 	if (i>=10&&i<100){
				field = R.drawable.class.getDeclaredField("f0" + i);
				bean.resName = "f0" + i;
			} else 	if (i>=100){
				field = R.drawable.class.getDeclaredField("f" + i);
				bean.resName = "f" + i;
			} 
			// The field is static, so get(null) reads its value, which is turned into a string and
			// parsed back to an int id.
			int resId = Integer.parseInt(field.get(null).toString());
			bean.resId = resId;
			bean.eventType = EmoticonBean.FACE_TYPE_NORMAL;
			emoticons.add(bean);
		}
		if (hasDelBtn){
			// deleteButtonName must match a drawable field name exactly; the entry is tagged
			// FACE_TYPE_DEL instead of FACE_TYPE_NORMAL.
			Field field = R.drawable.class.getDeclaredField(deleteButtonName);
			int resId = Integer.parseInt(field.get(null).toString());
			EmoticonBean bean = new EmoticonBean(EmoticonBean.FACE_TYPE_DEL, resId,deleteButtonName);
			emoticons.add(bean);
		}
		return emoticons;
	}

}
