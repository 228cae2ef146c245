/*
 * Takes the rank answers that the response callback posts and, on the looper it was built with,
 * rewrites the rank view from them: podium slots, the extra list, the signed-in user's own line,
 * then the view's data listener. All the state it touches lives on the rank view.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.libcuteroom.model.data.RankInfo;
import com.youku.laifeng.libcuteroom.model.data.bean.RankItem;

import java.util.List;

/**
 * Shows a rank answer on the rank view: the first three users on the podium, the others in the
 * list below when the view shows more than the podium, and the signed-in user's own place.
 */
class RankHandler extends Handler {

    private final Rank rank;

    RankHandler(Rank rank, Looper looper) {
        super(looper);
        this.rank = rank;
    }

    @Override
    public void handleMessage(Message msg) {
        // Answers that arrive before the view is set up are dropped, not kept for later.
        if (!rank.inited) {
            return;
        }
        RankInfo info = (RankInfo) msg.obj;
        List<RankItem> items = info.getRankList();
        // Both clears run before filling, so a shorter answer leaves no stale names or rows; an
        // empty list leaves all three podium slots cleared.
        rank.reset();
        rank.clearRankData();
        for (int i = 0; i < items.size(); i++) {
            RankItem item = items.get(i);
            // Items 0 to 2 fill the podium slots by index; five items give three podium slots and,
            // only when extraShow is set, two list rows.
            if (i < 3) {
                rank.setRankData(i, item);
                rank.setRankName(i, item.getNickName());
                rank.setRankCoins(i, item.getCoins());
                rank.setRankAvatar(i, item.getFaceUrl());
            } else if (rank.extraShow) {
                rank.rankItems.add(item);
            }
        }
        rank.adapter.notifyDataSetChanged();

        BeanUserInfo me = UserInfo.getInstance().getUserInfo();
        if (rank.canShowRank() && me != null) {
            int index = info.getMyRankById(me.getId());
            // A negative index means the user is not in this answer, so no own-place line is set.
            if (index >= 0) {
                RankItem mine = items.get(index);
                rank.setSelfInfo(mine.getNickName(), String.valueOf(mine.getRank()), mine.getCoins());
            }
        }
        if (rank.dataReceiveListener != null) {
            rank.dataReceiveListener.onDataReceived();
        }
    }
}
