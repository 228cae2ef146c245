/*
 * Serializable holder for a rolling message with a title, content, and int id, pattern and status.
 * It holds no logic, and every field keeps its Java default until assigned.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class RollMsgEntity implements Serializable {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    public String content;
    public int id;
    public int pattern;
    public int status;
    public String title;

    public RollMsgEntity() {
    }
}
