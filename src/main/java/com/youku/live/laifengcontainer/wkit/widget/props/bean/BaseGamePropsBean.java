/*
 * Serializable pair of prop ID and room ID for game props.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.bean;

import java.io.Serializable;

public class BaseGamePropsBean implements Serializable {
    //道具唯一标识
    public String propId;
    //房间号
    public String roomId;
}
