/*
 * Turns the left and right RankBean lists of a rush-for-treasure ranking into numbered RankModel
 * lists and shows them in a RushForTreasurePanel. getRankData must run first. It stores the panel,
 * builds both lists, shows the left one and registers this helper as the panel's listener. After
 * that, the panel's onClick switches between the two cached lists, and onUpdate rebuilds both
 * lists from a RoomTypeBean. The leftOrder and rightOrder counters are zeroed before each rebuild
 * so ranks restart at 1.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.utils;

import android.content.Context;

import com.youku.live.laifengcontainer.wkit.component.pk.bean.RankBean;
import com.youku.laifeng.module.room.livehouse.pk.bean.RankModel;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.RoomTypeBean;
import com.youku.live.laifengcontainer.wkit.component.pk.dialog.RushForTreasurePanel;

import java.util.ArrayList;
import java.util.List;

public class RushTreasureHelper implements RushForTreasurePanel.onRankChangeListener {

    private static final String TAG = "RushTreasureHelper";

    private Context mContext;

    /**
     * Staging copies of a RoomTypeBean's room lists, filled only by onUpdate.
     */
    private List<RankBean> mLeftUpList = new ArrayList<>();
    private List<RankBean> mRightUpList = new ArrayList<>();
    /**
     * The cached model lists. These same list instances are handed to the panel, and every rebuild
     * clears and refills them in place.
     */
    private List<RankModel> mLeftList = new ArrayList<>();
    private List<RankModel> mRightList = new ArrayList<>();

    private RushForTreasurePanel mRushForTreasurePanel;

    /**
     * Running rank counters. Each list entry takes the next value.
     */
    private int leftOrder;
    private int rightOrder;

    public RushTreasureHelper(Context context) {
        mContext = context;
    }

    public void getRankData(RushForTreasurePanel panel,
                            final List<RankBean> left,
                            final List<RankBean> right) {
        mRushForTreasurePanel = panel;
        // Without this reset, ranks would continue from the previous build. For example, a second
        // call with three entries would number them 4, 5 and 6.
        resetOrder();
        bean2Model(left, right);
        panel.setRankData(mLeftList);
        panel.setOnRankChangeListener(this);
    }

    private void resetOrder() {
        if (leftOrder != 0 || rightOrder != 0) {
            leftOrder = 0;
            rightOrder = 0;
        }
    }

    private void bean2Model(final List<RankBean> beans,
                            final List<RankBean> beans2) {
        //左边榜单
        if (!mLeftList.isEmpty()) {
            mLeftList.clear();
        }
        if (beans != null && !beans.isEmpty()) {

            for (RankBean item : beans) {
                // The pre-increment gives the first entry rank 1, so three beans get ranks 1, 2
                // and 3 in list order. A null or empty input leaves that side empty.
                RankModel mode = new RankModel(item.face, item.nick, item.coins, ++leftOrder);
                mLeftList.add(mode);
            }
        }
        //右边榜单
        if (!mRightList.isEmpty()) {
            mRightList.clear();
        }
        if (beans2 != null && !beans2.isEmpty()) {

            for (RankBean item : beans2) {
                RankModel mode = new RankModel(item.face, item.nick, item.coins, ++rightOrder);
                mRightList.add(mode);
            }
        }
    }

    @Override
    public void onClick(final int isLeft) {
        // 1 selects the left list. Any other value shows the right list.
        if (isLeft == 1) {
            mRushForTreasurePanel.setRankData(mLeftList);
        } else {
            mRushForTreasurePanel.setRankData(mRightList);
        }
    }

    @Override
    public void onUpdate(final RoomTypeBean bean, final int isLeft) {
        // The staging lists are emptied first so entries from an earlier update are not mixed in.
        // A null roomA or roomB then leaves that side empty.
        if (!mLeftUpList.isEmpty()) {
            mLeftUpList.clear();
        }
        if (!mRightUpList.isEmpty()) {
            mRightUpList.clear();
        }
        if (bean.roomA != null) {
            mLeftUpList.addAll(bean.roomA);
        }
        if (bean.roomB != null) {
            mRightUpList.addAll(bean.roomB);
        }

        resetOrder();
        // The side currently shown (isLeft) is kept while its contents are replaced.
        bean2Model(mLeftUpList, mRightUpList);
        if (isLeft == 1) {
            mRushForTreasurePanel.setRankData(mLeftList);
        } else {
            mRushForTreasurePanel.setRankData(mRightList);
        }
        mRushForTreasurePanel.setRankData();
    }

    public void release() {
        // Only the model lists are emptied. The panel reference and the listener stay, so a later
        // onClick shows an empty list.
        if (mLeftList != null) {
            mLeftList.clear();
        }
        if (mRightList != null) {
            mRightList.clear();
        }
        if (mRushForTreasurePanel != null) {
            mRushForTreasurePanel.resetAnimState();
        }
    }
}
