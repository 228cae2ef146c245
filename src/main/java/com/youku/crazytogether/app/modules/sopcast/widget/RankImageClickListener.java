package com.youku.crazytogether.app.modules.sopcast.widget;

import android.view.View;

import com.youku.laifeng.libcuteroom.model.data.bean.RankItem;

/**
 * A tap on one of the podium's three faces shows that user's card bubble above it.
 */
class RankImageClickListener implements View.OnClickListener {

    private final Rank rank;

    RankImageClickListener(Rank rank) {
        this.rank = rank;
    }

    @Override
    public void onClick(View v) {
        RankItem item = v == rank.rankImage1 ? rank.rank1Data
                : v == rank.rankImage2 ? rank.rank2Data : rank.rank3Data;
        if (item == null) {
            return;
        }
        rank.bubble = new RankBubble(v, item);
        rank.bubble.show();
    }
}
