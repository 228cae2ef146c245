/*
 * Serializable message state whose int flags are exposed as booleans, each true only when the
 * stored value is exactly 1.
 */
package com.youku.laifeng.im.model.bean;

import java.io.Serializable;

/**
 * Description: IM 消息基本结构
 **/

public class LFIMMsgContent implements Serializable {

    private int isHasNotify; //是否有通知消息（0 否；1 是）
    private String notify;
    private int isRichNotify; //是否通知消息是否需要替换模板（0 否；1 是）
    /**
     * Public, unlike the other flags, so callers can set it directly; isSendSuccess reads it.
     */
    public int isSendMsgSucc;

    public boolean hasNotify() {
        return isHasNotify == 1;
    }

    public boolean hasRichNotify(){
        return isRichNotify == 1;
    }

    public String getNotify() {
        return notify;
    }

    public boolean isSendSuccess(){
        return isSendMsgSucc == 1;
    }
}
