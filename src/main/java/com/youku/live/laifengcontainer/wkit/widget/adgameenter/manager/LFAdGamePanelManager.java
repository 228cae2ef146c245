/*
 * Keeps one LFAdGameView for shared use. initGamePanel builds a new view and starts loading the
 * game URL, getGameView returns that view detached from any previous parent so a caller can add it
 * to its own layout, and destroy drops the reference.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.manager;

import android.content.Context;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui.LFAdGameView;

import java.io.Serializable;

public class LFAdGamePanelManager {
    private static transient IpChange $ipChange;
    /**
     * Shared across callers and moved between layouts by getGameView.
     */
    private LFAdGameView gameView;

    private static class InstanceHolder {
        public static LFAdGamePanelManager INSTANCE = new LFAdGamePanelManager();
    }

    public static LFAdGamePanelManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "42866")) {
            return (LFAdGamePanelManager) $ipChange.ipc$dispatch("42866", new Object[0]);
        } else {
            return InstanceHolder.INSTANCE;
        }
    }

    public static class LFAdGameModel implements Serializable {
        public String bgUrl;
        public String gameUrl;
    }

    /**
     * Replaces any earlier view. gameModel must be non-null because gameUrl is read from it, while
     * bgUrl is not used here.
     */
    public void initGamePanel(Context context, LFAdGameModel gameModel) {
        if (AndroidInstantRuntime.support($ipChange, "42867")) {
            $ipChange.ipc$dispatch("42867", new Object[]{this, context, gameModel});
            return;
        }
        gameView = new LFAdGameView(context);
        gameView.loadGame(gameModel.gameUrl);
    }

    public LFAdGameView getGameView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "42868")) {
            return (LFAdGameView) $ipChange.ipc$dispatch("42868", new Object[]{this, context});
        }
        // A view created here has not had loadGame called on it.
        if (gameView == null) {
            gameView = new LFAdGameView(context);
        }
        // 从旧的父布局中移除，便于重新添加
        if (gameView.getParent() != null) {
            ((ViewGroup) gameView.getParent()).removeView(gameView);
        }
        return gameView;
    }

    /**
     * Only drops the reference. After this, getGameView creates a new view with no game loaded.
     */
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "42870")) {
            $ipChange.ipc$dispatch("42870", new Object[]{this});
        } else {
            gameView = null;
        }
    }
}
