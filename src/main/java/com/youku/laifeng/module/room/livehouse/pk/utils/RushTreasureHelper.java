/*
 * Turns two lists of rank beans, one per side, into numbered RankModel lists and feeds them to a
 * RushForTreasurePanel. getRankData must run first: it stores the panel, builds both lists, shows
 * the left one and registers this object as the panel's listener. After that, onClick switches the
 * shown side and onUpdate rebuilds both lists from a RoomTypeBean. resetOrder and bean2Model
 * always run as a pair so ranks restart at 1 on each rebuild, and release empties the lists and
 * resets the panel's animation state.
 */
package com.youku.laifeng.module.room.livehouse.pk.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.room.livehouse.pk.bean.RankBean;
import com.youku.laifeng.module.room.livehouse.pk.bean.RankModel;
import com.youku.laifeng.module.room.livehouse.pk.bean.RoomTypeBean;
import com.youku.laifeng.module.room.livehouse.pk.dialog.RushForTreasurePanel;

import java.util.ArrayList;
import java.util.List;

public class RushTreasureHelper implements RushForTreasurePanel.RushRankListener {
    private static transient IpChange $ipChange;
    private static final String TAG = "RushTreasureHelper";
    private Context mContext;
    /**
     * Running rank counters shared across bean2Model calls; each holds the last rank given on its
     * side, and only resetOrder brings it back to 0.
     */
    private int leftOrder;
    /**
     * The model lists are cleared and refilled in place, never replaced, so the same list objects
     * are passed to setRankData each time.
     */
    private List<RankModel> mLeftList = new ArrayList<>();
    /**
     * Buffers for onUpdate, refilled from the RoomTypeBean before being turned into models.
     */
    private List<RankBean> mLeftUpList = new ArrayList<>();
    private RushForTreasurePanel mRushForTreasurePanel;
    private List<RankModel> mRightList = new ArrayList<>();
    private List<RankBean> mRightUpList = new ArrayList<>();
    private int rightOrder;

    public RushTreasureHelper(Context context) {
        this.mContext = context;
    }

    public void getRankData(RushForTreasurePanel rushForTreasurePanel, List<RankBean> leftRanks, List<RankBean> rightRanks) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19594")) {
            change.ipc$dispatch("19594", new Object[]{this, rushForTreasurePanel, leftRanks, rightRanks});
            return;
        }
        this.mRushForTreasurePanel = rushForTreasurePanel;
        resetOrder();
        bean2Model(leftRanks, rightRanks);
        // The left list is shown first, whatever side was shown before.
        rushForTreasurePanel.setRankData(this.mLeftList);
        rushForTreasurePanel.setRankListener(this);
    }

    private void resetOrder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19599")) {
            change.ipc$dispatch("19599", new Object[]{this});
            return;
        }
        if (this.leftOrder != 0 || this.rightOrder != 0) {
            this.leftOrder = 0;
            this.rightOrder = 0;
        }
    }

    /**
     * Ranks follow list order, starting after the current counter. Example: after resetOrder,
     * three left beans become ranks 1, 2, 3; a null or empty list leaves that side empty, and
     * without the reset a second call would number the same beans 4, 5, 6.
     */
    private void bean2Model(List<RankBean> leftRanks, List<RankBean> rightRanks) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19604")) {
            change.ipc$dispatch("19604", new Object[]{this, leftRanks, rightRanks});
            return;
        }
        if (!this.mLeftList.isEmpty()) {
            this.mLeftList.clear();
        }
        if (leftRanks != null && !leftRanks.isEmpty()) {
            for (RankBean bean : leftRanks) {
                this.leftOrder++;
                this.mLeftList.add(new RankModel(bean.face, bean.nick, bean.coins, this.leftOrder));
            }
        }
        if (!this.mRightList.isEmpty()) {
            this.mRightList.clear();
        }
        if (rightRanks != null && !rightRanks.isEmpty()) {
            for (RankBean bean : rightRanks) {
                this.rightOrder++;
                this.mRightList.add(new RankModel(bean.face, bean.nick, bean.coins, this.rightOrder));
            }
        }
    }

    /**
     * Side 1 shows the left list and any other value the right; mRushForTreasurePanel is set only
     * by getRankData, which must have run before.
     */
    @Override
    public void onClick(int side) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19606")) {
            change.ipc$dispatch("19606", new Object[]{this, side});
            return;
        }
        if (side == 1) {
            this.mRushForTreasurePanel.setRankData(this.mLeftList);
        } else {
            this.mRushForTreasurePanel.setRankData(this.mRightList);
        }
    }

    /**
     * Rebuilds both sides from the bean, then shows the requested side using the same 1-or-else
     * rule as onClick.
     */
    @Override
    public void onUpdate(RoomTypeBean roomTypeBean, int side) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19611")) {
            change.ipc$dispatch("19611", new Object[]{this, roomTypeBean, side});
            return;
        }
        if (!this.mLeftUpList.isEmpty()) {
            this.mLeftUpList.clear();
        }
        if (!this.mRightUpList.isEmpty()) {
            this.mRightUpList.clear();
        }
        // roomTypeBean must not be null. roomA feeds the left side and roomB the right, and the
        // fields hold copies of the bean's lists.
        if (roomTypeBean.roomA != null) {
            this.mLeftUpList.addAll(roomTypeBean.roomA);
        }
        if (roomTypeBean.roomB != null) {
            this.mRightUpList.addAll(roomTypeBean.roomB);
        }
        resetOrder();
        bean2Model(this.mLeftUpList, this.mRightUpList);
        if (side == 1) {
            this.mRushForTreasurePanel.setRankData(this.mLeftList);
        } else {
            this.mRushForTreasurePanel.setRankData(this.mRightList);
        }
        this.mRushForTreasurePanel.setRankData();
    }

    /**
     * The panel reference is kept, so a later onClick would show the now empty lists.
     */
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19617")) {
            change.ipc$dispatch("19617", new Object[]{this});
            return;
        }
        List<RankModel> leftList = this.mLeftList;
        if (leftList != null) {
            leftList.clear();
        }
        List<RankModel> rightList = this.mRightList;
        if (rightList != null) {
            rightList.clear();
        }
        RushForTreasurePanel rushForTreasurePanel = this.mRushForTreasurePanel;
        if (rushForTreasurePanel != null) {
            rushForTreasurePanel.resetAnimState();
        }
    }
}
