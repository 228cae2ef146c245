package com.youku.crazytogether.app.modules.sopcast.widget;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteOptionsInfo;
import com.youku.crazytogether.app.modules.livehouse.model.listener.OnGetVoteListener;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.module.room.livehouse.service.OldServiceProxy;

/**
 * A vote sent (in no file; written from the vote tab's call, as the older room's built vote page answers it): a paid
 * vote takes its price from the kept balance and, single, tells the first three times that a long press votes on; a
 * free one turns its button over to "voted". Either answer lets the room's vote counts in again.
 */
class VoteCommitListener implements OnGetVoteListener {
    private final ViewTabVote view;
    private final VoteListInfo.VoteListItem item;
    private final int quantity;
    private final ViewTabVote.ChildViewHolder optionHolder;

    VoteCommitListener(ViewTabVote view, VoteListInfo.VoteListItem item, VoteOptionsInfo.VoteOptionsItem option,
                       int quantity, ViewTabVote.ChildViewHolder optionHolder) {
        this.view = view;
        this.item = item;
        this.quantity = quantity;
        this.optionHolder = optionHolder;
    }

    @Override
    public void OnGetVoteCompletion() {
        // the answer may come on the client's own thread; the animations run on the tab's looper
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                voted();
            }
        });
    }

    private void voted() {
        if (item.getIsFree() == 1) {
            view.startFlipOut(optionHolder.optionFlipper);
        } else {
            try {
                long coins = Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins());
                OldServiceProxy.updateUserCoins(String.valueOf(coins - quantity * item.getPrice()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (quantity == 1) {
                int time = view.getDisplayToastTime();
                if (time < 3) {
                    Toast toast = Toast.makeText(view.context, "投票成功！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LinearLayout toastView = new LinearLayout(view.context);
                    toastView.setOrientation(LinearLayout.VERTICAL);
                    for (String line : new String[]{"投票成功！", "该投票不限次数", "长按可以连续投票"}) {
                        TextView text = new TextView(view.context);
                        text.setText(line);
                        text.setTextColor(view.context.getResources().getColor(R.color.lf_color_white));
                        toastView.addView(text);
                    }
                    toast.setView(toastView);
                    toast.show();
                    view.saveDisplayTime(time + 1);
                }
                if (optionHolder != null) {
                    view.playScaleUp(optionHolder.addCountText);
                }
            }
        }
        view.voteEnabled = true;
    }

    @Override
    public void onError(String message) {
        view.voteEnabled = true;
    }
}
