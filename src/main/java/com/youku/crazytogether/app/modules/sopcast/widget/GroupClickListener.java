package com.youku.crazytogether.app.modules.sopcast.widget;

import android.view.View;
import android.widget.ExpandableListView;

import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;

/** A tap on a vote (in no file; written from the vote tab's call): a closed one asks its options and opens with them. */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final ViewTabVote view;

    GroupClickListener(ViewTabVote view) {
        this.view = view;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!parent.isGroupExpanded(groupPosition)) {
            VoteListInfo.VoteListItem item = (VoteListInfo.VoteListItem) view.adapter.getGroup(groupPosition);
            if (item != null) {
                view.startVoting(groupPosition, v, String.valueOf(item.getId()));
            }
            return true;
        }
        return false;
    }
}
