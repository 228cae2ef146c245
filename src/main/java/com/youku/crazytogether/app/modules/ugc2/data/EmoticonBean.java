/*
 * Serializable holder for one emoticon cell, pairing a type flag with a resource id and name; the
 * no-argument constructor leaves eventType at 0, which equals FACE_TYPE_NORMAL.
 */
package com.youku.crazytogether.app.modules.ugc2.data;

import java.io.Serializable;

public class EmoticonBean implements Serializable {

    public static final int FACE_TYPE_NORMAL = 0;
    public static final int FACE_TYPE_DEL = 1;

    public int eventType;//区分普通表情还是删除按钮
    public int resId;//资源id
    public String resName;//资源name

    public EmoticonBean() {
    }

    public EmoticonBean(int eventType, int resId, String resName) {
        this.eventType = eventType;
        this.resId = resId;
        this.resName = resName;
    }
}
