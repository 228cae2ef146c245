// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served). Its GL renderer that mixes the alpha channel is not part of the stand-in: an animation that is
// started reports start and end at once on the main thread, so a caller's queue moves on.
package com.ss.ugc.android.alpha_player.controller;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType;
import com.ss.ugc.android.alpha_player.model.DataSource;
import com.ss.ugc.android.alpha_player.player.IMediaPlayer;

public class PlayerController {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IPlayerAction playerAction;
    private ViewGroup attachedView;
    private boolean released;

    public PlayerController(Context context, LifecycleOwner owner, AlphaVideoViewType viewType, IMediaPlayer player) {
    }

    public void setPlayerAction(IPlayerAction action) {
        this.playerAction = action;
    }

    public void attachAlphaView(ViewGroup parent) {
        attachedView = parent;
    }

    public void detachAlphaView(ViewGroup parent) {
        if (attachedView == parent) {
            attachedView = null;
        }
    }

    public void start(DataSource dataSource) {
        final IPlayerAction action = playerAction;
        if (action == null || released) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                action.startAction();
                action.endAction();
            }
        });
    }

    public void reset() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
        playerAction = null;
    }
}
