package com.youku.laifeng.game.linkmic;

import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.game.bean.LFGameIMEventModel;
import com.youku.laifeng.game.linkmic.bean.Qualification;
import com.youku.laifeng.game.linkmic.callback.BaseCommentModel;
import com.youku.laifeng.game.linkmic.listener.LinkMicListener;
import com.youku.laifeng.game.manager.LinkStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's link-mic session (the RTC engine and the device's microphone are not
 * here): it keeps the game's state (event, page, mute) and answers a request to join a channel
 * that it cannot connect.
 */
public class LinkMicManager {

    private static final String TAG = "LinkMicManager";

    /** The reason a join fails: no RTC engine to connect with. */
    public static final int ERROR_NO_ENGINE = -1;

    private final List<LinkMicListener> mListeners = new ArrayList<>();
    private BaseCommentModel mMicView;
    private LFGameIMEventModel mEventModel;
    private String mGameUrl;
    private boolean mPageLoaded;
    private boolean mMute;

    public void addListener(LinkMicListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setMicView(BaseCommentModel micView) {
        mMicView = micView;
    }

    public void setEventModel(LFGameIMEventModel model) {
        mEventModel = model;
    }

    public void setGameUrl(String url) {
        mGameUrl = url;
        mPageLoaded = false;
    }

    public void notifyPageLoaded(String url) {
        mPageLoaded = url != null && url.equals(mGameUrl);
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    /** No RTC engine here: the join is answered as failed. */
    public void joinChannel(Qualification qualification) {
        LogUtil.d(TAG, "joinChannel: no RTC engine, cannot connect " + qualification);
        LinkStateManager.getInstance().setLinked(false);
        for (LinkMicListener listener : new ArrayList<>(mListeners)) {
            listener.onMic(false, ERROR_NO_ENGINE);
            listener.onLinkStateChanged(false, ERROR_NO_ENGINE);
        }
    }

    public void onDestroy() {
        for (LinkMicListener listener : new ArrayList<>(mListeners)) {
            listener.release();
        }
        mListeners.clear();
        mMicView = null;
        mEventModel = null;
    }
}
