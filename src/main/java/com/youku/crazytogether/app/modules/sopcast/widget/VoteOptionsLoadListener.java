/*
 * Receives the options of one vote group and, on the tab's handler, opens that group as the only
 * expanded one, swapping the group's progress bar back for its indicator. It shares expandedIndex
 * and voteRequesting with the tab: the first names the open group, with -1 for none, and the
 * second is cleared on either answer.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.view.View;

import com.youku.crazytogether.app.modules.livehouse.model.data.VoteOptionsInfo;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnGetVoteOptionsListener;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

/** A vote's options (in no file; written from the vote tab's call): they fill the group, which opens alone. */
class VoteOptionsLoadListener implements OnGetVoteOptionsListener {
    private final ViewTabVote view;
    private final int position;
    private final ViewTabVote.GroupViewHolder holder;

    VoteOptionsLoadListener(ViewTabVote view, int position, ViewTabVote.GroupViewHolder holder) {
        this.view = view;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void OnGetVoteOptionsCompletion(final VoteOptionsInfo info) {
        // the answer comes on the client's own thread; the list opens on the tab's looper
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                opened(info);
            }
        });
    }

    private void opened(VoteOptionsInfo info) {
        view.adapter.setOptions(info.getList(), info.getTotalNum());
        holder.indicatorImage.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        // Collapsing the recorded group before expanding this one keeps at most one open; with
        // group 2 open, options for group 5 collapse 2, open 5 and record 5.
        if (view.expandedIndex != -1) {
            view.listView.collapseGroup(view.expandedIndex);
        }
        view.listView.expandGroup(position);
        view.expandedIndex = position;
        view.listView.smoothScrollToPosition(position);
        // Cleared only after the group is open and scrolled to, so the flag covers the whole
        // request.
        view.voteRequesting = false;
    }

    @Override
    public void onError(String message) {
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                // On failure the group keeps its state; only the spinner goes back to the
                // indicator and the request flag is cleared.
                holder.indicatorImage.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                view.voteRequesting = false;
            }
        });
        ToastUtil.showToast(view.context, "请求失败啦～～");
    }
}
