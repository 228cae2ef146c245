/*
 * Builds the emoticon list for a picker by reading drawable ids from the generated resource class
 * through reflection: 24 entries in order, then optionally one delete entry.
 */
package com.youku.laifeng.ugcpub.util;

import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.model.EmoticonBean;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class EmoticonsUtils {
    public static ArrayList<EmoticonBean> initEmoticonsFromDrawable(boolean isShowDelBtn,String delResName) throws Exception {
        ArrayList<EmoticonBean> emoticonBeens = new ArrayList<>();
        // The index is padded to three digits, so i = 7 looks up field f007 and i = 15 looks up
        // f015; a missing field ends the whole call with NoSuchFieldException.
        for (int i = 0; i < 24; i++) {
            EmoticonBean bean = new EmoticonBean();
            Field field = null;
            if (i < 10) {
                field = R.drawable.class.getDeclaredField("f00" + i);
                bean.resName = "f00"+i;
            } else if (i >= 10 && i < 100) {
                field = R.drawable.class.getDeclaredField("f0" + i);
                bean.resName = "f0"+i;
            } else if (i >= 100) {
                field = R.drawable.class.getDeclaredField("f" + i);
                bean.resName = "f"+i;
            }
            // The static int field's value is read by parsing its string form; eventType 0 marks
            // an ordinary emoticon.
            int resourceId = Integer.parseInt(field.get(null).toString());
            bean.resId = resourceId;
            bean.eventType = 0;
            emoticonBeens.add(bean);
        }
        if (isShowDelBtn){
            // An unknown delResName makes getDeclaredField throw out of the method, while a parse
            // failure is only logged and leaves the list without the delete entry (eventType 1).
            Field field= R.drawable.class.getDeclaredField(delResName);
            if (field!=null&&field.get(null)!=null){
                try {
                    int resid=Integer.parseInt(field.get(null).toString());
                    EmoticonBean delBean=new EmoticonBean();
                    delBean.resId=resid;
                    delBean.resName=delResName;
                    delBean.eventType = 1;
                    emoticonBeens.add(delBean);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return emoticonBeens;
    }
}
