/*
 * Serializable snapshot of a broadcast. screenId and roomId are strings, while time, uv,
 * popularNum, coinNum and mRoomActorId are longs, along with a hasFellow flag and the avatar and
 * nickname strings.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class SopCastInfo implements Serializable {

    public String screenId;      //  分场id
    public String roomId;
    public long time;            // 开播时间
    public long uv;
    public long popularNum;     // 人气值
    public long coinNum;
    public boolean hasFellow;

    public String avatar;
    public String nickname;


    public long mRoomActorId;
}
