/*
 * Serializable fields that every prop payload shares: host, room, screen, and the prop's record
 * and ID.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.bean;

import java.io.Serializable;

public class BasePropsDataBean implements Serializable {
    public String nickName;     //主播昵称
    public String roomId;       //房间号
    public String screenId;     //直播间唯一标识
    public String userYtid;     //主播ID

    public String recordId;     //道具记录ID
    public String propId;       //道具ID

}
