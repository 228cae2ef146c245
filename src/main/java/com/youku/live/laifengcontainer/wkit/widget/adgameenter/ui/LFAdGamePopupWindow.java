/*
 * A full-screen popup that hosts the ad game view supplied by LFAdGamePanelManager. The
 * constructor passes the room id and close listener to that view, reloads its ad, sizes the popup
 * to fill the screen and sets immersive flags. Most public methods forward to gameView only when
 * it is non-null. preloadGame loads a URL once until resetLoad re-arms it. startShowAction and
 * removeShowAction post and cancel one shared runnable that reveals the close icon after a delay.
 * dismiss notifies an optional listener.
 */
package com.youku.live.laifengcontainer.wkit.widget.adgameenter.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.wkit.widget.adgameenter.manager.LFAdGamePanelManager;

public class LFAdGamePopupWindow extends PopupWindow {
    private static transient IpChange $ipChange;
    private LFAdGameView gameView;
    private OnDismissListener dismissListener;
    /**
     * Starts as true and is cleared by the first preloadGame call. Only resetLoad sets it back to
     * true.
     */
    private boolean needLoadUrl = true;

    /**
     * When the game view asks to close, this popup is dismissed, which in turn notifies
     * dismissListener.
     */
    private final LFAdGameView.OnCloseListener closeListener = new LFAdGameView.OnCloseListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClose() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42733")) {
                change.ipc$dispatch("42733", new Object[]{this});
                return;
            }
            dismiss();
        }
    };

    /**
     * Uses PopupWindow's no-argument constructor. All setup, including the content view and size,
     * happens in init.
     */
    public LFAdGamePopupWindow(Context context, String roomId) {
        init(context, roomId);
    }

    private void init(Context context, String roomId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42761")) {
            change.ipc$dispatch("42761", new Object[]{this, context, roomId});
            return;
        }
        // The view comes from the manager rather than being created here. Its close listener is
        // set here and set again in showAtLocation before every show.
        gameView = LFAdGamePanelManager.getInstance().getGameView(context);
        gameView.setRoomId(roomId);
        gameView.setCloseListener(closeListener);
        gameView.reloadAd();
        setContentView(gameView);
        // Touches outside the popup don't dismiss it.
        setOutsideTouchable(false);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The immersive flags are applied once, at construction, to the game view.
        fullScreenImmersive(getContentView());
    }

    @Override
    public void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42766")) {
            change.ipc$dispatch("42766", new Object[]{this});
            return;
        }
        // The listener runs after super.dismiss, so it sees the popup already dismissed.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42772")) {
            change.ipc$dispatch("42772", new Object[]{this, parent, gravity, x, y});
            return;
        }
        if (gameView != null) {
            gameView.setCloseListener(closeListener);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    public void preloadGame(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42778")) {
            change.ipc$dispatch("42778", new Object[]{this, url});
            return;
        }
        // Only the first call after construction or resetLoad loads anything. For example,
        // preloadGame(a) then preloadGame(b) loads only a, but resetLoad followed by
        // preloadGame(b) loads b. Unlike the forwarders below, this does not check gameView for
        // null.
        if (needLoadUrl) {
            needLoadUrl = false;
            gameView.loadGame(url);
        }
    }

    public void resetLoad() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42781")) {
            change.ipc$dispatch("42781", new Object[]{this});
            return;
        }
        needLoadUrl = true;
    }

    /**
     * One runnable instance is shared by startShowAction and removeShowAction, so removeCallbacks
     * matches what was posted.
     */
    public Runnable showCloseIvAction = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "42829")) {
                change.ipc$dispatch("42829", new Object[]{this});
                return;
            }
            if (gameView != null) {
                gameView.showCloseIv();
            }
        }
    };

    public void startShowAction(Handler handler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42782")) {
            change.ipc$dispatch("42782", new Object[]{this, handler});
            return;
        }
        // Shows the close icon after 3000 ms, that is 3 seconds, on the thread of the given
        // handler. Pass the same handler to removeShowAction; one removeCallbacks call cancels
        // every pending post of this runnable.
        handler.postDelayed(showCloseIvAction, 3000);
    }

    public void removeShowAction(Handler handler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42784")) {
            change.ipc$dispatch("42784", new Object[]{this, handler});
            return;
        }
        handler.removeCallbacks(showCloseIvAction);
    }

    /**
     * 主动调用游戏方法
     */
    public void invokeGame(String json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42787")) {
            change.ipc$dispatch("42787", new Object[]{this, json});
            return;
        }
        if (gameView != null) {
            gameView.invokeGame(json);
        }
    }

    public void loginCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42790")) {
            change.ipc$dispatch("42790", new Object[]{this});
            return;
        }
        if (gameView != null) {
            gameView.loginCallback();
        }
    }

    public void loadBg(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42794")) {
            change.ipc$dispatch("42794", new Object[]{this, url});
            return;
        }
        if (gameView != null) {
            gameView.loadBg(url);
        }
    }

    public void notifyState(String option) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42797")) {
            change.ipc$dispatch("42797", new Object[]{this, option});
            return;
        }
        if (gameView != null) {
            gameView.notifyState(option);
        }
    }

    public void setGameLoaded(boolean gameLoaded) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42800")) {
            change.ipc$dispatch("42800", new Object[]{this, gameLoaded});
            return;
        }
        if (gameView != null) {
            gameView.setGameLoaded(gameLoaded);
        }
    }

    public void setShowGameBtn(boolean showGameBtn) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42803")) {
            change.ipc$dispatch("42803", new Object[]{this, showGameBtn});
            return;
        }
        if (gameView != null) {
            gameView.setShowGameBtn(showGameBtn);
        }
    }

    public void setGameType(String scene) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42806")) {
            change.ipc$dispatch("42806", new Object[]{this, scene});
            return;
        }
        if (gameView != null) {
            gameView.setGameType(scene);
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42810")) {
            change.ipc$dispatch("42810", new Object[]{this, dismissListener});
            return;
        }
        this.dismissListener = dismissListener;
    }

    /**
     * Same flags as the base dialog, plus IMMERSIVE_STICKY, so bars revealed by a swipe hide again
     * by themselves.
     */
    private void fullScreenImmersive(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42812")) {
            change.ipc$dispatch("42812", new Object[]{this, view});
            return;
        }
        int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  // 布局全屏
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 布局全屏不变化大小
                | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                | View.SYSTEM_UI_FLAG_IMMERSIVE // 沉浸式
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // 粘性沉浸式
        view.setSystemUiVisibility(uiOption);
    }

    public interface OnDismissListener {
        void dismiss();
    }
}
