package com.youku.crazytogether.app.modules.sopcast.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.youku.crazytogether.app.modules.livehouse.model.chatdata.VoteMessage;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteOptionsInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;

/**
 * The vote tab's handler (in no file; written from the tab's calls, as the older room's built vote page handles the
 * same pushes): 80 a vote begun, 81 a vote ended, 82 a vote taken off, 84 a vote put on top, 85 a counted vote, and 64
 * each tick of a long press on a paid option, which counts up the votes to send.
 */
class VoteHandler extends Handler {
    private final ViewTabVote view;

    VoteHandler(ViewTabVote view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 80:
                view.adapter.addVoteItem((VoteListInfo.VoteListItem) msg.obj);
                break;
            case 81:
                view.adapter.markVoteOver((Integer) msg.obj);
                break;
            case 82:
                view.adapter.removeVoteItem((Integer) msg.obj);
                break;
            case 84:
                view.adapter.markVoteVoted((Integer) msg.obj, false);
                break;
            case 85:
                view.adapter.applyVoteMessage((VoteMessage) msg.obj);
                break;
            case 64:
                countUp((View) msg.obj);
                break;
            default:
                break;
        }
    }

    /** More votes than the balance pays for sends the ones it pays for and offers the recharge. */
    private void countUp(View button) {
        ViewTabVote.OptionTag tag = (ViewTabVote.OptionTag) button.getTag();
        VoteListInfo.VoteListItem item = tag.getItem();
        VoteOptionsInfo.VoteOptionsItem option = tag.getOption();
        int count = view.flashCount;
        if (count * item.getPrice() > Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins())) {
            if (!view.rechargeDialogShown) {
                view.castVote(item, option, count - 1, null);
                view.showRechargeDialog();
            }
        }
        if (count > 0) {
            if (!view.popupWindow.isShowing()) {
                view.popupWindow.showAsDropDown(button, Utils.DpToPx(-6), Utils.DpToPx(-100));
            }
            if (!view.rechargeDialogShown) {
                view.voteNumberText.setText("+ " + count);
                tag.getOptionHolder().addCountText.setVisibility(View.VISIBLE);
                tag.getOptionHolder().addCountText.setText("(+" + (option.getQuantity() + count) + ")");
            }
        }
        view.voteEnabled = false;
    }
}
