package com.youku.crazytogether.app.modules.sopcast.widget;

import android.widget.ExpandableListView;

import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;

import java.util.List;

/** A vote closed (in no file; written from the vote tab's call): with none left open the list goes back to its top. */
class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    private final ViewTabVote view;

    GroupCollapseListener(ViewTabVote view) {
        this.view = view;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        List<VoteListInfo.VoteListItem> items = view.adapter.getVoteItems();
        if (items == null || groupPosition >= items.size()) {
            return;
        }
        items.get(groupPosition).setExtend(false);
        for (VoteListInfo.VoteListItem item : items) {
            if (item.isExtend()) {
                return;
            }
        }
        view.listView.smoothScrollToPosition(0);
    }
}
