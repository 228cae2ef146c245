/*
 * Opens the rank list user card dialog for a room and anchor, turning both numeric ids into
 * strings.
 */
package com.youku.crazytogether.app.diff.service.impl.liveroomcommonwidget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IActorListFragment;
import com.youku.laifeng.usercard.live.landscape.ui.RankListUserCardDialog;

public class IActorListFragmentImpl implements IActorListFragment {
    @Override
    public void showUserCard(Context context, long roomId, long anchorId, boolean isReplay) {
        // The context is cast to FragmentActivity to reach its support FragmentManager, so any
        // other kind of context throws ClassCastException.
        RankListUserCardDialog.showDialog(((FragmentActivity)context).getSupportFragmentManager(), String.valueOf(roomId), String.valueOf(anchorId), isReplay);
    }
}
