/*
 * Process-wide singleton that holds the state of the current live room: room info, type and id,
 * guard link, entry and liveness flags, network type, and helpers tied to the activity. attach
 * fills it from the activity's intent, registers it with EventBus, and starts a screen on/off
 * receiver. Fragments receive it through initComplete. Network and IM enter events update its
 * flags until detach unregisters it and drops the room info, the gift manager and the activity
 * reference. Room id, type and guard link survive detach and are overwritten on the next attach.
 */
package com.youku.crazytogether.app.modules.livehouse.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.youku.crazytogether.app.modules.livehouse.giftEffect.manager.BigGiftEffectManager;
import com.youku.crazytogether.app.modules.livehouse.manager.FragmentInitialListener;
import com.youku.crazytogether.app.modules.livehouse.parts.LiveHouseBaseFragment;
import com.youku.crazytogether.app.modules.livehouse.parts.control.model.StarModel;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baseutil.networkevent.NetworkHelper;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.module.room.livehouse.controller.base.LFDataHandler;
import com.youku.laifeng.module.room.livehouse.controller.base.LFViewController;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class LiveHouseDataHandler implements LFDataHandler,
        FragmentInitialListener<LiveHouseBaseFragment> {
    private static final String TAG = "LiveHouseDataHandler";

    private boolean mIsLiveHouse = false;
    /**
     * Defaults to 3, the live-house type; parseIntent falls back to the same value.
     */
    private int mRoomType = 3;
    private RoomInfo mRoomInfo;
    private String mRoomInfoOrg;
    private BigGiftEffectManager mBigGiftEffectManager;
    private WeakReference<BaseActivity> mActivityRef;
    private String mRoomId;

    private boolean firstLoad = true;
    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public RoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    /**
     * Requires m_RoomInfo and its room to be non-null, since both are dereferenced. Type 0 gives
     * mIsLiveHouse false and mRoomType 0, and type 3 gives true and 3. Any other type, say 1, sets
     * mIsLiveHouse false but keeps the previous mRoomType.
     */
    public void setRoomInfo(RoomInfo m_RoomInfo) {
        mRoomInfo = m_RoomInfo;
        if (mRoomInfo.roomUser != null) {
            // Only updated when roomUser is present; otherwise mIsAlive keeps its previous value.
            mIsAlive = mRoomInfo.roomUser.isShow;
        }
        if (mRoomInfo.room.type == 0) {
            mIsLiveHouse = false;
            mRoomType = 0;
        } else if (mRoomInfo.room.type == 3) {
            mIsLiveHouse = true;
            mRoomType = 3;
        } else {
            mIsLiveHouse = false;
        }
    }

    public String getRoomInfoOrg() {
        return mRoomInfoOrg;
    }

    public String getLink() {
        return mGuardLink;
    }

    public boolean getIsSopCast() {
        return mIsSopCast;
    }

    public void setIsSopCast(boolean mSopCast) {
        this.mIsSopCast = mSopCast;
    }

    public void setRoomInfoOrg(String m_RoomInfoOrg) {
        mRoomInfoOrg = m_RoomInfoOrg;
    }

    public void setLink(String m_Link) {
        mGuardLink = m_Link;
    }

    private String mGuardLink;

    public BigGiftEffectManager getBigGiftEffectManager() {
        return mBigGiftEffectManager;
    }


    private boolean isEnter;
    /**
     * Lazily created on the first call. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static final LiveHouseDataHandler getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new LiveHouseDataHandler();
                }
            }
        }
        return mInstance;
    }

    private static LiveHouseDataHandler mInstance;
    private static final Object lock = new Object();

    public boolean isEnter() {
        return isEnter;
    }


    public void setIsEnter(boolean enter) {
        isEnter = enter;
    }

    /**
     * Protected, so code outside this package and its subclasses must go through getInstance.
     */
    protected LiveHouseDataHandler() {
    }

    public AnimationController getAnimationController() {
        return mAnimationController;
    }

    /**
     * Stays OFFLINE until attach reads the real connection type or a NetworkChangeEvent arrives.
     */
    private NetworkState.ConnectivityType mConnectivityType = NetworkState.ConnectivityType.OFFLINE;

    public NetworkState.ConnectivityType getConnectivityType() {
        return mConnectivityType;

    }

    private InputMethodManager mInputMethodManager;

    public InputMethodManager getInputMethodManager() {
        return mInputMethodManager;
    }

    private boolean mIsSopCast;

    private StarModel mStarModel;

    public void setStarModel(StarModel mStarModel) {
        this.mStarModel = mStarModel;
    }

    public StarModel getStarModel() {
        return mStarModel;
    }

    /**
     * Any connectivity change clears isEnter, whatever the new type is; WIFI and MOBILE only
     * differ in what gets logged. The new type is then stored.
     */
    public void onEvent(NetworkChangeEvent event) {
        if (event.getConnectivityType() == NetworkState.ConnectivityType.WIFI
                || event.getConnectivityType() == NetworkState.ConnectivityType.MOBILE) {
            isEnter = false;
            if (event.getConnectivityType() == NetworkState.ConnectivityType.WIFI) {
                MyLog.i(TAG, "Connectiviey change>>>>>NOW is Wifi<<<<");
            } else {
                MyLog.i(TAG, "Connectiviey change>>>>>NOW is Mobile<<<<");
            }
        } else {
            isEnter = false;
        }
        mConnectivityType = event.getConnectivityType();
    }

    /**
     * Set once the IM layer reports entry into the room; a later network change clears it again.
     */
    public void onEventMainThread(ImDownEvents.EnterRoomEvent event) {
        isEnter = true;
    }

    @Override
    public void initComplete(LiveHouseBaseFragment liveHouseBaseFragment) {
        // Each fragment receives this handler once its own initialization completes.
        liveHouseBaseFragment.setDataHandler(this);
        MyLog.i("ActorViewerFragment", "touch LiveHouseDataHandler initComplete");
    }

    public boolean isLiveHouse() {
        return mIsLiveHouse;
    }

    public int getRoomType() {
        return mRoomType;
    }

    public String getRoomId() {
        return mRoomId;
    }


    public void setRoomId(String mRoomId) {
        this.mRoomId = mRoomId;
    }

    /**
     * A null intent or null extras leaves every field unchanged. With extras, a missing guard link
     * key resets the link to "", a missing room id keeps the old id, and a missing type resets it
     * to 3. For example, extras holding only room id "100" give link "", id "100" and type 3.
     */
    public void parseIntent(Intent data) {
        if (data == null) {
            MyLog.d(TAG, "----parseIntent----[intent==null]");
            return;
        }
        Bundle extras = data.getExtras();
        if (extras != null) {
            if (extras.containsKey("intent.data.come.in.room.pos")) {
                mGuardLink = extras.getString("intent.data.come.in.room.pos");
            } else {
                mGuardLink = "";
            }
            if (extras.containsKey("intent.room.id")) {
                mRoomId = extras.getString("intent.room.id");
            }

            if (extras.containsKey("intent.data.room.type")){
                mRoomType = extras.getInt("intent.data.room.type", 3);
            }else {
                mRoomType = 3;
            }

        }
    }

    @Override
    public void attach(LFViewController controller) {
        // The isRegistered check keeps a repeated attach from registering this handler with
        // EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only a weak reference is held, so the singleton does not keep the activity alive. The
        // calls below assume controller.getActivity() is non-null, because get() is used without a
        // check.
        mActivityRef = new WeakReference<BaseActivity>(controller.getActivity());
        Intent intent = mActivityRef.get().getIntent();
        parseIntent(intent);
        mConnectivityType = NetworkHelper.getConnectedType(mActivityRef.get());
        mBigGiftEffectManager = new BigGiftEffectManager(mActivityRef.get());
        mAnimationController = new AnimationController();
        mInputMethodManager = (InputMethodManager) mActivityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        registerScreenActionReceiver();

    }

    /**
     * Registers on the current activity; it does nothing if that activity has already been
     * collected.
     */
    private void registerScreenActionReceiver() {
        if (mActivityRef.get() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mActivityRef.get().registerReceiver(mReceiverLock, intentFilter);
        }
    }

    private void unRegisterReceiver() {
        if (mActivityRef.get() != null) {
            mActivityRef.get().unregisterReceiver(mReceiverLock);
        }
    }

    /**
     * Static, so one receiver instance is shared by every attach and holds no reference to the
     * handler. Screen on and screen off each become a ScreenActionEvent carrying true or false.
     */
    private static BroadcastReceiver mReceiverLock = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                EventBus.getDefault().post(new LiveRoomEvents.ScreenActionEvent(true));
            } else if ((Intent.ACTION_SCREEN_OFF.equals(action))) {
                EventBus.getDefault().post(new LiveRoomEvents.ScreenActionEvent(false));
            }
        }
    };

    @Override
    public void detach(LFViewController controller) {

        // Reset here so a finish flag from this room does not carry over to the next attach.
        finishInvoked = false;

        // Must run before mActivityRef.clear() below, because unregistering needs the activity
        // that registered the receiver.
        unRegisterReceiver();
        if (mRoomInfo != null) {
            mRoomInfo = null;
        }

        if (mBigGiftEffectManager != null) {
            mBigGiftEffectManager = null;
        }

        if (mActivityRef != null) {
            mActivityRef.clear();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Set by callers through setFinishInvoked and reset only by detach.
     */
    private boolean finishInvoked = false;
    public boolean isFinishInvoked() {
        return finishInvoked;
    }
    public void setFinishInvoked(boolean finishInvoked) {
        this.finishInvoked = finishInvoked;
    }


    public boolean isAlive() {
        return mIsAlive;
    }

    public void setIsAlive(boolean mIsAlive) {
        this.mIsAlive = mIsAlive;
    }

    private AnimationController mAnimationController;
    private boolean mIsAlive;
    private int mViewPagerHeight;

    public int getViewPagerHeight() {
        return mViewPagerHeight;
    }

    public void setViewPagerHeight(int viewPagerHeight) {
        this.mViewPagerHeight = viewPagerHeight;
        MyLog.d("forzajuve", "setViewPagerHeight = " + viewPagerHeight);
    }


    /**
     * True only when room info, anchor and user are all present and the anchor id equals the user
     * id. After detach mRoomInfo is null, so it returns false.
     */
    public boolean isMySelf() {

        return (mRoomInfo != null && mRoomInfo.anchor != null
                && mRoomInfo.user != null && mRoomInfo.anchor.id == mRoomInfo.user.id);
    }
}
