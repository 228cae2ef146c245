package com.youku.crazytogether.app.modules.sopcast.widget;

import android.widget.ExpandableListView;

/** A vote opened (in no file; written from the vote tab's call): it is kept open and selected. */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private final ViewTabVote view;

    GroupExpandListener(ViewTabVote view) {
        this.view = view;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        view.adapter.getVoteItems().get(groupPosition).setExtend(true);
        view.listView.setSelectedGroup(groupPosition);
    }
}
