/*
 * Serializable response wrapper whose data member holds one boss seat's details: level and
 * condition, the occupant's yid and ytid, time left, amount consumed, face URL, nickname, seat
 * background and an int onSeat value.
 */
package com.youku.live.laifengcontainer.wkit.bean.model;

import java.io.Serializable;

public class BossInfoModelResponse implements Serializable {

    public BossInfoModelData data;

    public static class BossInfoModelData implements Serializable{
        public long level;
        public long condition;
        public long yid;
        public long ytid;
        public long leftTime;
        public long consumed;
        public String faceUrl;
        public String nickName;
        public String bossSeatBg;
        public int onSeat;
    }
}
