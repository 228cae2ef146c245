/*
 * Listens for follow-state broadcasts and pushes a matching change into its TimeLineActor, which
 * registers and unregisters this receiver as it is attached and detached.
 */
package com.youku.crazytogether.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youku.laifeng.constants.FollowActions;

// 接受关注行为
public class TimeLineActor$ReceiveBroadCast extends BroadcastReceiver {
    final TimeLineActor owner;

    public TimeLineActor$ReceiveBroadCast(TimeLineActor actor) {
        super();
        this.owner = actor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(FollowActions.ACTION_ATTENTION_CHANGED)) {
            int userId = intent.getIntExtra(FollowActions.EXTRA_USER_ID, 0);
            // A missing user id reads as 0 and is ignored, as is any id other than the owner's. A
            // matching id sets attentioned, which defaults to false, and redraws the follow
            // button.
            if (userId == 0)
                return;
            if (userId == owner.userId) { //判断是不是这条的用户关注了，再更新

                owner.attentioned  = intent.getBooleanExtra(FollowActions.EXTRA_ATTENTIONED, false);

                owner.refreshFollowState();
            }
        }
    }
}
