package com.youku.laifeng.game;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.game.bean.LFGameIMEventModel;
import com.youku.laifeng.game.bean.LFGameVibratorModel;
import com.youku.laifeng.game.jsbridge.GameWVJSBridge;
import com.youku.laifeng.game.linkmic.LinkMicManager;
import com.youku.laifeng.game.view.LFGameContainerView;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.ChatMsgController;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.game.LFGameBottomBar;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.model.DagoCell;

import java.util.List;
import java.util.Map;

/**
 * The room's game panel that the room's game plugin opens: the game container (the game's web
 * page, the link-mic bar, the game's chat and gift bar, back and share), bound to the game event
 * that the room's IM channel brings (status 51 is a running game; its RTC credentials start the
 * link-mic, whose engine is a stand-in here). The page's own actions come through
 * GameActionRouter (quitting the game closes the panel, a vibration request vibrates). The plugin is told when the panel shows
 * or goes, when a game starts and when the user shares.
 */
public class LFGameController implements GameActionRouter.ActionListener {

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
    private LFGameContainerView mPanel;
    private LinkMicManager mLinkMicManager;
    private String mBoundUrl;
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
        getPanel();
        if (mListener != null) {
            mPanel.setFollowState(mListener.isFollowAnchor());
        }
        bindEvent();
        if (mPanel.getParent() == null) {
            mContainer.addView(mPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mPanel.setVisibility(View.VISIBLE);
        mContainer.bringToFront(); // the panel lies over the room's widgets, its keys at the top
        mShowing = true;
        GameActionRouter.getInstance().register(this);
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
        GameActionRouter.getInstance().unregister(this);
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
        if (mPanel != null) {
            bindEvent();
            if (playing && !TextUtils.isEmpty(model.rtc)) {
                mPanel.startLinkMic(model.rtc, model.id);
            }
        }
    }

    /**
     * The page asks to quit the game (the panel closes as with its back button) or to vibrate the
     * phone for the given seconds.
     */
    @Override
    public void onAction(String action, String params) {
        if (GameWVJSBridge.ACTION_QUIT_GAME.equals(action)) {
            dismiss();
        } else if (GameWVJSBridge.ACTION_VIBRATE.equals(action)) {
            LFGameVibratorModel model = JSON.parseObject(params, LFGameVibratorModel.class);
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (model != null && model.second > 0 && vibrator != null) {
                vibrator.vibrate((long) (model.second * 1000));
            }
        }
    }

    /** The panel loads the game page of the latest event, once for each page. */
    private void bindEvent() {
        if (mPanel == null || mEventModel == null || TextUtils.equals(mBoundUrl, mEventModel.gurl)) {
            return;
        }
        mBoundUrl = mEventModel.gurl;
        mPanel.bindEventModel(mEventModel, null);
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
        GameActionRouter.getInstance().unregister(this);
        if (mPanel != null) {
            mPanel.release();
        }
        if (mPanel != null && mPanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) mPanel.getParent()).removeView(mPanel);
        }
        mShowing = false;
        mGameActive = false;
        mListener = null;
    }

    private LFGameBottomBar getBottomBar() {
        return getPanel().getBottomBar();
    }

    private LFGameContainerView getPanel() {
        if (mPanel == null) {
            mPanel = new LFGameContainerView(mContext);
            mLinkMicManager = new LinkMicManager();
            mPanel.setLinkMicManager(mLinkMicManager);
            mPanel.getBottomBar().setRoomId(mRoomId);
            mPanel.setCallback(new LFGameContainerView.ActionCallback() {
                @Override
                public void onClose() {
                    dismiss();
                }

                @Override
                public void onShare() {
                    if (mListener != null) {
                        mListener.onShare();
                    }
                }
            });
        }
        return mPanel;
    }
}
