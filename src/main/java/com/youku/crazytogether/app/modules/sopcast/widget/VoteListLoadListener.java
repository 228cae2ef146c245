package com.youku.crazytogether.app.modules.sopcast.widget;

import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnGetVoteListListener;

import java.util.List;

/** The room's votes (in no file; written from the vote tab's call): a single vote opens at once, none shows the empty page. */
class VoteListLoadListener implements OnGetVoteListListener {
    private final ViewTabVote view;

    VoteListLoadListener(ViewTabVote view) {
        this.view = view;
    }

    @Override
    public void OnGetVoteListCompletion(final VoteListInfo info) {
        // the answer comes on the client's own thread; the list fills on the tab's looper
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                listed(info);
            }
        });
    }

    private void listed(VoteListInfo info) {
        List<VoteListInfo.VoteListItem> items = info == null ? null : info.getList();
        if (items == null || items.isEmpty()) {
            view.viewFlipper.setDisplayedChild(1);
            return;
        }
        view.viewFlipper.setDisplayedChild(0);
        view.adapter.setVoteItems(items);
        if (items.size() == 1) {
            view.submitFirstVote(String.valueOf(items.get(0).getId()));
        }
    }

    @Override
    public void onError(String message) {
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                view.viewFlipper.setDisplayedChild(1);
            }
        });
    }
}
