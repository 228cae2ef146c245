package com.youku.crazytogether.app.modules.sopcast.widget;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;
import com.youku.crazytogether.app.modules.livehouse.model.data.VoteOptionsInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;

/**
 * An option's vote button (in no file; written from the vote tab's call, as the older room's built vote page handles
 * it): signed out, a touch goes to the sign-in; a free vote is sent once on release; a paid one sends one vote if the
 * balance pays for it (else the recharge is offered), and held down it counts votes up until released, when the
 * counted ones go.
 */
class OptionTouchListener implements View.OnTouchListener {
    private final ViewTabVote view;
    private final VoteListInfo.VoteListItem item;
    private final VoteOptionsInfo.VoteOptionsItem option;
    private final ViewTabVote.ChildViewHolder holder;

    OptionTouchListener(ViewTabVote view, VoteListInfo.VoteListItem item, VoteOptionsInfo.VoteOptionsItem option,
                        ViewTabVote.ChildViewHolder holder) {
        this.view = view;
        this.item = item;
        this.option = option;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean signedIn = LiveBaseApplication.getInstance().isLoginUser();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!signedIn) {
                    Intent intent = new Intent("android.intent.action.garbeto.loginregister");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (view.roomInfo != null) {
                        LiveBaseApplication.sNeedOpenRoom = "lf://room/" + view.roomInfo.getRoomInfoByKey("id");
                    }
                    LiveBaseApplication.sNeedOpenRoomtype = 1;
                    view.context.startActivity(intent);
                } else if (item.getIsFree() != 1) {
                    view.lastPressTime = SystemClock.elapsedRealtime();
                    view.pressing = true;
                    new Thread(view.new FlipPollRunnable(v)).start();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if (!signedIn) {
                    break;
                }
                view.pressing = false;
                view.voteEnabled = true;
                synchronized (ViewTabVote.FlipPollRunnable.class) {
                    ViewTabVote.FlipPollRunnable.class.notifyAll();
                }
                view.popupWindow.dismiss();
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // a cancelled gesture casts no vote
                } else if (view.longPressed) {
                    if (!view.rechargeDialogShown && view.flashCount > 0) {
                        view.castVote(item, option, view.flashCount - 1, holder);
                    }
                } else if (item.getIsFree() == 1) {
                    view.castVote(item, option, 1, holder);
                } else if (Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) < item.getPrice()) {
                    view.showRechargeDialog();
                } else {
                    view.castVote(item, option, 1, holder);
                }
                view.flashCount = 0;
                view.longPressed = false;
                break;
            default:
                break;
        }
        return false;
    }
}
