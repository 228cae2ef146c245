package com.youku.crazytogether.app.modules.sopcast.widget;

import com.youku.crazytogether.app.modules.livehouse.model.data.VoteOptionsInfo;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnGetVoteOptionsListener;

/** The user's own votes on a vote just begun (in no file; written from the vote tab's call): any marks it voted. */
class VoteReplyLoadListener implements OnGetVoteOptionsListener {
    private final ViewTabVote view;
    private final int voteId;

    VoteReplyLoadListener(ViewTabVote view, int voteId) {
        this.view = view;
        this.voteId = voteId;
    }

    @Override
    public void OnGetVoteOptionsCompletion(VoteOptionsInfo info) {
        if (info == null || info.getList() == null) {
            return;
        }
        for (VoteOptionsInfo.VoteOptionsItem option : info.getList()) {
            if (option.getQuantity() > 0) {
                view.adapter.updateVoteState(voteId, true);
            }
        }
    }

    @Override
    public void onError(String message) {
    }
}
