package com.youku.laifeng.module.roomwidgets.common.events;

import android.view.View;

import com.youku.laifeng.module.room.livehouse.pk.bean.RankBean;

import java.util.List;

/**
 * Events of the PK battle panels: the battle's result, the animations to play (by animation id,
 * with the view they start from where there is one) and the treasure panel's data.
 */
public class BattleEvents {

    /** The battle has ended with this result. */
    public static class BattleResultEvent {
        public int result;

        public BattleResultEvent(int result) {
            this.result = result;
        }
    }

    /** The countdown tip animation to play. */
    public static class CountdownTipEvent {
        public String aniId;

        public CountdownTipEvent(String aniId) {
            this.aniId = aniId;
        }
    }

    /** A treasure box animation starts from this view. */
    public static class AnimationStartEvent {
        public View view;
        public String aniId;

        public AnimationStartEvent(View view, String aniId) {
            this.view = view;
            this.aniId = aniId;
        }
    }

    /** A treasure box opens with this animation. */
    public static class BoxOpenAnimEvent {
        public String aniId;

        public BoxOpenAnimEvent(String aniId) {
            this.aniId = aniId;
        }
    }

    /**
     * The treasure panel's data: both sides' rank lists, the scores that open the copper, silver
     * and gold boxes, the PK value and the battle type.
     */
    public static class TreasurePanelEvent {
        public List<RankBean> leftRankList;
        public List<RankBean> rightRankList;
        public long openCopperValue;
        public long openSliverValue;
        public long openGoldValue;
        public int pkValue;
        public int type;

        public TreasurePanelEvent(List<RankBean> leftRankList, List<RankBean> rightRankList, long openCopperValue,
                                  long openSliverValue, long openGoldValue, int pkValue, int type) {
            this.leftRankList = leftRankList;
            this.rightRankList = rightRankList;
            this.openCopperValue = openCopperValue;
            this.openSliverValue = openSliverValue;
            this.openGoldValue = openGoldValue;
            this.pkValue = pkValue;
            this.type = type;
        }
    }
}
