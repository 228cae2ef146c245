package com.youku.laifeng.game;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.laifeng.game.bean.LFGameIMEventModel;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.ChatMsgController;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.game.LFGameBottomBar;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the room's game engine (the game's web page and its RTC link-mic are not here):
 * the game panel the room's game plugin opens, holding the game's chat and gift bar, and the game
 * state that the room's IM events drive (status 51 is a running game). The plugin is told when the
 * panel shows or goes and when a game starts.
 */
public class LFGameController {

    /** A game event status of a running game. */
    private static final int STATE_PLAYING = 51;

    public interface GameEventListener {
        void onDismiss();

        void onShow();

        void onGameStart();

        void onShare();

        boolean isFollowAnchor();
    }

    private final Context mContext;
    private final String mRoomId;
    private Map<String, String> mRoomParams;
    private String mAnchorId;
    private GameEventListener mListener;
    private ViewGroup mContainer;
    private FrameLayout mPanel;
    private LFGameBottomBar mBottomBar;
    private ChatMsgController mMsgController;
    private LFGameIMEventModel mEventModel;
    private boolean mShowing;
    private boolean mGameActive;
    private boolean mLive = true;

    public LFGameController(Context context, String roomId) {
        mContext = context;
        mRoomId = roomId;
    }

    public void setRoomParams(Map<String, String> params) {
        mRoomParams = params;
    }

    public void setAnchorId(String anchorId) {
        mAnchorId = anchorId;
    }

    public void setGameListener(GameEventListener listener) {
        mListener = listener;
    }

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setMsgController(ChatMsgController msgController) {
        mMsgController = msgController;
    }

    public void setOnGameBottomBarListener(LFGameBottomBar.OnGameBottomBarListener listener) {
        getBottomBar().setOnGameBottomBarListener(listener);
    }

    public void setLiveState(boolean isLive) {
        mLive = isLive;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public boolean isGameActive() {
        return mGameActive;
    }

    public void show() {
        if (mShowing || mContainer == null) {
            return;
        }
        if (mPanel == null) {
            mPanel = new FrameLayout(mContext);
            FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            barParams.gravity = Gravity.BOTTOM;
            mPanel.addView(getBottomBar(), barParams);
        }
        if (mPanel.getParent() == null) {
            mContainer.addView(mPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPanel.setVisibility(View.VISIBLE);
        mShowing = true;
        if (mListener != null) {
            mListener.onShow();
        }
    }

    public void dismiss() {
        if (!mShowing) {
            return;
        }
        mPanel.setVisibility(View.GONE);
        mShowing = false;
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    /** A game invite for this user (the game the room plays now): the panel opens on it. */
    public void showInvite(LFGameIMEventModel model) {
        handleEvent(model);
        show();
    }

    /** A game event of the room's IM channel. */
    public void handleEvent(LFGameIMEventModel model) {
        if (model == null) {
            return;
        }
        mEventModel = model;
        boolean playing = model.s == STATE_PLAYING;
        if (playing && !mGameActive && mListener != null) {
            mGameActive = true;
            mListener.onGameStart();
        }
        mGameActive = playing;
    }

    public void addMessage(List<DagoCell> messages) {
        getBottomBar().addMessage(messages);
    }

    public void addMessage(DagoCell message) {
        getBottomBar().addMessage(message);
    }

    public void setInputParams(boolean isShowKeyboard, int keyboardHeight) {
        getBottomBar().setInputParams(isShowKeyboard, keyboardHeight);
    }

    /** A shown panel closes on back; otherwise the press passes on. */
    public boolean onBackPressed() {
        if (mShowing) {
            dismiss();
            return true;
        }
        return false;
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void release() {
        if (mPanel != null && mPanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) mPanel.getParent()).removeView(mPanel);
        }
        mShowing = false;
        mGameActive = false;
        mListener = null;
    }

    private LFGameBottomBar getBottomBar() {
        if (mBottomBar == null) {
            mBottomBar = new LFGameBottomBar(mContext);
            mBottomBar.setRoomId(mRoomId);
        }
        return mBottomBar;
    }
}
