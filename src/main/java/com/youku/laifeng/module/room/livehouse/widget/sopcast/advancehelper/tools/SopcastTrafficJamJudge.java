/*
 * Maps a score onto three levels: 100 or more is fluent, 61 to 99 is bad, and 60 or below is
 * adverse; for example, 60 gives adverse and 61 gives bad.
 */
package com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.tools;

public class SopcastTrafficJamJudge {
    public static enum ENUM_TrafficJam{
        fluent,
        bad,
        adverse,
    }

    public static ENUM_TrafficJam judge(int score,int cpuUseAge){
        if(score>=100){
            return ENUM_TrafficJam.fluent;
        }else if(score>60&&score<100){
            return ENUM_TrafficJam.bad;
        }else {
            return ENUM_TrafficJam.adverse;
        }
    }
}
