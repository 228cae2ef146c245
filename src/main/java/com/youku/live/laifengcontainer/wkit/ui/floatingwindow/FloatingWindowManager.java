/*
 * Keeps one process-wide floating card that stands in for a live voice room while the user is on
 * other screens. Activity lifecycle callbacks drive it. On resume, the card is attached to that
 * activity's content FrameLayout when floating is on. On pause, it is removed. When the live room
 * activity is destroyed, a message channel for the room is opened so a kick-out message can tear
 * everything down. openFloatingView only sets a flag, so the card appears at the next resume,
 * while release clears the view, room data, channel, RTC engine and EventBus registration.
 */
package com.youku.live.laifengcontainer.wkit.ui.floatingwindow;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.room.CloseVoiceFloatingEvents;
import com.youku.laifeng.baselib.event.user.UserLogoutEvent;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.live.laifengcontainer.GarbetoLiveActivity;
import com.youku.live.laifengcontainer.wkit.widget.props.PropsTracker;
import com.youku.live.laifengcontainer.wkit.widget.voicemic.AliRtcEngineWrapper;
import com.youku.live.livesdk.model.mtop.data.LiveFullInfoData;
import com.youku.live.messagechannel.callback.IMCChannelEventCallback;
import com.youku.live.messagechannel.callback.IMCDispatchMsgCallback;
import com.youku.live.messagechannel.callback.MCChannelEvent;
import com.youku.live.messagechannel.channel.MCChannel;
import com.youku.live.messagechannel.engine.MCEngine;
import com.youku.live.messagechannel.message.MCMessage;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Map;

public class FloatingWindowManager {
    private static transient IpChange $ipChange;
    private static final String GARBETO_KICKOUT_INROOM = "很遗憾，您已经被踢出直播间，暂时不能观看直播";
    /**
     * Weak reference to the content FrameLayout that currently holds the card. attach sets it and
     * detach clears it, so it is null between a pause and the next resume.
     */
    private WeakReference<FrameLayout> mContainer;
    /**
     * Created lazily on the first attach and reused across activities, though it keeps the context
     * of the activity it was built with. release drops it, so the next attach builds a new one.
     */
    private VoiceFloatingView mFloatingView;
    /**
     * The only gate for attach. openFloatingView sets it, and closeFloatingView and release clear
     * it.
     */
    private boolean mIsFloating = false;
    /**
     * Kept so that onActivityDestroyed can read ext.connectionAppId as the channel's app id.
     */
    private LiveFullInfoData mLiveFullInfoData;
    /**
     * Non-null only between openMC and closeMC. openMC does nothing while one exists, so at most
     * one channel is open.
     */
    private MCChannel mMCChannel;
    /**
     * Last non-empty name and profile URL accepted by updateData, reapplied to the card on each
     * attach. Both start empty and are set to null by closeFloatingView and release.
     */
    private String mName = "";
    private String mProfileUrl = "";
    private String mRoomId;

    /**
     * Holder idiom: the JVM initialises this nested class, and with it the single instance, on the
     * first getInstance call, lazily and thread-safely.
     */
    private static class FloatingWindowManagerInstance {
        private static final FloatingWindowManager instance = new FloatingWindowManager();
    }

    private FloatingWindowManager() {
    }

    public static FloatingWindowManager getInstance() {
        // In every method here, if $ipChange is set and supports the method's id, the call and its
        // result go to it instead of the body below.
        final IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "41850") ? (FloatingWindowManager) ipChange.ipc$dispatch("41850", new Object[0]) : FloatingWindowManagerInstance.instance);
    }

    public void onActivityStarted(Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41853")) {
            ipChange.ipc$dispatch("41853", new Object[]{this, activity});
        }
    }

    /**
     * The window is never shown inside GarbetoLiveActivity itself, only over other activities.
     */
    public void onActivityResumed(Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41858")) {
            ipChange.ipc$dispatch("41858", new Object[]{this, activity});
        } else if (!isIgnoredActivity(activity)) {
            // attach itself checks mIsFloating, so resuming any activity while floating is off
            // changes nothing.
            attach(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41862")) {
            ipChange.ipc$dispatch("41862", new Object[]{this, activity});
            return;
        }
        // Removes the card on every pause, the live room activity's included. The next resumed
        // activity re-attaches it.
        detach();
    }

    public void onActivityStopped(Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41867")) {
            ipChange.ipc$dispatch("41867", new Object[]{this, activity});
            return;
        }
        LogUtil.d("jqx-test", ": " + activity.getClass().getName());
    }

    public void onActivityDestroyed(Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41872")) {
            ipChange.ipc$dispatch("41872", new Object[]{this, activity});
        } else if (activity != null && activity.getClass().getName().equals(GarbetoLiveActivity.class.getName()) && this.mLiveFullInfoData != null && this.mLiveFullInfoData.ext != null && this.mLiveFullInfoData.ext.connectionAppId != null) {
            openMC(this.mLiveFullInfoData.ext.connectionAppId, this.mRoomId);
        }
    }

    /**
     * Matches the exact class name, so a subclass of GarbetoLiveActivity is not ignored.
     */
    private boolean isIgnoredActivity(Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41881")) {
            return (Boolean) ipChange.ipc$dispatch("41881", new Object[]{this, activity});
        } else if (activity != null) {
            return activity.getClass().getName().equals(GarbetoLiveActivity.class.getName());
        } else {
            return false;
        }
    }

    /**
     * Must be set before the live room activity is destroyed, or onActivityDestroyed opens no
     * channel.
     */
    public void setLiveFullInfoData(LiveFullInfoData liveFullInfoData) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41887")) {
            ipChange.ipc$dispatch("41887", new Object[]{this, liveFullInfoData});
        } else {
            this.mLiveFullInfoData = liveFullInfoData;
        }
    }

    private void initFloatView(Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41893")) {
            ipChange.ipc$dispatch("41893", new Object[]{this, activity});
        } else if (activity != null && this.mFloatingView == null) {
            this.mFloatingView = new VoiceFloatingView(activity);
            this.mFloatingView.setLayoutParams(getParams());
        }
    }

    private FrameLayout getContainer() {
        final IpChange ipChange = $ipChange;
        // Returns null both when no container was recorded and when the weakly held layout has
        // been collected.
        return (AndroidInstantRuntime.support(ipChange, "41898") ? (FrameLayout) ipChange.ipc$dispatch("41898", new Object[]{this}) : this.mContainer == null ? null : this.mContainer.get());
    }

    private FrameLayout.LayoutParams getParams() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41901")) {
            return (FrameLayout.LayoutParams) ipChange.ipc$dispatch("41901", new Object[]{this});
        }
        // A 158 by 48 dp card pinned to the bottom-right corner (85 is Gravity.BOTTOM 80 |
        // Gravity.RIGHT 5), with 24 dp right and 73 dp bottom margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtil.dip2px(158), UIUtil.dip2px(48));
        layoutParams.gravity = 85;
        layoutParams.setMargins(0, 0, UIUtil.dip2px(24), UIUtil.dip2px(73));
        return layoutParams;
    }

    private FrameLayout getRootView(Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41903")) {
            return (FrameLayout) ipChange.ipc$dispatch("41903", new Object[]{this, activity});
        }
        if (activity == null) {
            return null;
        }
        try {
            // android.R.id.content is the activity's content frame. A failing lookup or cast
            // returns null, and attach then does nothing.
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void attach(Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41906")) {
            ipChange.ipc$dispatch("41906", new Object[]{this, activity});
        } else if (this.mIsFloating && activity != null) {
            FrameLayout rootContainer = getRootView(activity);
            if (rootContainer != null) {
                initFloatView(activity);
                if (this.mFloatingView != null && this.mFloatingView.getParent() != rootContainer) {
                    // Removes the card from the previously recorded container, then from any other
                    // parent. A View can have one parent only, and addView throws if it still has
                    // one.
                    if (!(getContainer() == null || this.mFloatingView.getParent() != getContainer())) {
                        getContainer().removeView(this.mFloatingView);
                    }
                    this.mContainer = new WeakReference<>(rootContainer);
                    if (this.mFloatingView.getParent() != null) {
                        ((ViewGroup) this.mFloatingView.getParent()).removeView(this.mFloatingView);
                    }
                    // Pushes the cached URL and name into the card before it is shown. updateData
                    // skips this when either is empty or null.
                    updateData(this.mProfileUrl, this.mName);
                    rootContainer.addView(this.mFloatingView);
                    // Registers on attach so close and logout events reach this object. It is
                    // guarded because EventBus refuses a second registration of the same
                    // subscriber.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                }
            }
        }
    }

    private void detach() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41910")) {
            ipChange.ipc$dispatch("41910", new Object[]{this});
            return;
        }
        FrameLayout container = getContainer();
        // Removes the card only when it is attached to a window. The container reference is
        // dropped either way, so the next attach treats its activity as a new container.
        if (!(this.mFloatingView == null || container == null || !ViewCompat.isAttachedToWindow(this.mFloatingView))) {
            container.removeView(this.mFloatingView);
        }
        this.mContainer = null;
    }

    public void openFloatingView() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41911")) {
            ipChange.ipc$dispatch("41911", new Object[]{this});
            return;
        }
        // Only sets the flag, so the card appears at the next onActivityResumed, not now. The
        // trackers get false here, and true from the card's tap and close handlers.
        this.mIsFloating = true;
        PropsTracker.getInstance().trackFloattingView(false);
        PropsTracker.getInstance().trackFloattingViewCloseButton(false);
    }

    public void closeFloatingView() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41914")) {
            ipChange.ipc$dispatch("41914", new Object[]{this});
            return;
        }
        // Stops future attaches and closes the channel, but leaves a card already on screen in
        // place. release calls detach for that.
        this.mIsFloating = false;
        this.mProfileUrl = null;
        this.mName = null;
        closeMC();
        this.mLiveFullInfoData = null;
    }

    public void release() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41916")) {
            ipChange.ipc$dispatch("41916", new Object[]{this});
            return;
        }
        this.mIsFloating = false;
        // detach must run before mContainer is cleared, since it removes the card through that
        // reference.
        detach();
        this.mFloatingView = null;
        this.mContainer = null;
        this.mRoomId = null;
        this.mProfileUrl = null;
        this.mName = null;
        // Closes the channel and drops the room data, then destroys the AliRtcEngineWrapper
        // instance as well.
        closeFloatingView();
        AliRtcEngineWrapper.getInstance().destroy();
        // Unregistered last, so close and logout events stop reaching this object until the next
        // attach.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void releaseSdk() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41919")) {
            ipChange.ipc$dispatch("41919", new Object[]{this});
        }
    }

    public boolean isFloating() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41928") ? (Boolean) ipChange.ipc$dispatch("41928", new Object[]{this}) : this.mIsFloating;
    }

    public void updateData(String profileUrl, String name) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41929")) {
            ipChange.ipc$dispatch("41929", new Object[]{this, profileUrl, name});
            return;
        }
        // Both values must be non-empty, otherwise the cache and the card stay unchanged. For
        // example, updateData(url, "") does nothing.
        if (!TextUtils.isEmpty(profileUrl) && !TextUtils.isEmpty(name)) {
            this.mProfileUrl = profileUrl;
            this.mName = name;
            if (this.mFloatingView != null) {
                this.mFloatingView.updateUI(profileUrl, name);
            }
        }
    }

    public void setRoomId(String roomId) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41930")) {
            ipChange.ipc$dispatch("41930", new Object[]{this, roomId});
        } else {
            this.mRoomId = roomId;
        }
    }

    public String getRoomId() {
        final IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41931") ? (String) ipChange.ipc$dispatch("41931", new Object[]{this}) : this.mRoomId;
    }

    /**
     * EventBus delivers this on the main thread. It acts only while floating, so after
     * closeFloatingView the event is ignored.
     */
    public void onEventMainThread(CloseVoiceFloatingEvents closeVoiceFloatingEvents) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41935")) {
            ipChange.ipc$dispatch("41935", new Object[]{this, closeVoiceFloatingEvents});
        } else if (isFloating()) {
            release();
        }
    }

    /**
     * A logout while floating tears down the card, channel and RTC engine.
     */
    public void onEventMainThread(UserLogoutEvent userLogoutEvent) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41940")) {
            ipChange.ipc$dispatch("41940", new Object[]{this, userLogoutEvent});
        } else if (isFloating()) {
            release();
        }
    }

    private void openMC(long appId, String roomId) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41945")) {
            ipChange.ipc$dispatch("41945", new Object[]{this, appId, roomId});
        } else if (this.mMCChannel == null) {
            // The application context is passed, so the channel does not hold on to the activity
            // being destroyed.
            this.mMCChannel = MCEngine.getInstance(appId).createChannel(AppContext.getApplicationContext(), roomId);
            this.mMCChannel.open(new IMCChannelEventCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onEvent(MCChannelEvent event, String info, Map<String, Object> map) {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42038")) {
                        ipChange.ipc$dispatch("42038", new Object[]{this, event, info, map});
                        return;
                    }
                    // Channel events are only logged.
                    LogUtil.d("jqx-test", ": " + event.getCode() + "----s" + info);
                }
            }, new IMCDispatchMsgCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onDispatch(MCMessage message) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41986")) {
                        ipChange.ipc$dispatch("41986", new Object[]{this, message});
                    } else if (FloatingWindowManager.this.mMCChannel != null) {
                        // Acts only on messages whose app id and channel id both match the open
                        // channel.
                        if (FloatingWindowManager.this.mMCChannel.getAppId() == message.appId && FloatingWindowManager.this.mMCChannel.getChannelId().equals(message.channelId)) {
                            // Three kick-out message types lead to the same handling, and any
                            // other type is ignored.
                            if ("userRoomKickout".equals(message.msgType)) {
                                FloatingWindowManager.this.kickOutRoom();
                            } else if ("userRoomKickoutV2".equals(message.msgType)) {
                                FloatingWindowManager.this.kickOutRoom();
                            } else if ("userRoomKickoutAll".equals(message.msgType)) {
                                FloatingWindowManager.this.kickOutRoom();
                            }
                        }
                    }
                }
            });
        }
    }

    private void kickOutRoom() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41949")) {
            ipChange.ipc$dispatch("41949", new Object[]{this});
            return;
        }
        // Shows the fixed kick-out notice as a centered toast, then release hides the card, closes
        // the channel and destroys the RTC engine.
        ToastUtil.showCenterToast(AppContext.getApplicationContext(), GARBETO_KICKOUT_INROOM);
        release();
    }

    public void closeMC() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41953")) {
            ipChange.ipc$dispatch("41953", new Object[]{this});
            return;
        }
        // With no open channel, this only clears the field.
        if (this.mMCChannel != null) {
            this.mMCChannel.close();
        }
        this.mMCChannel = null;
    }
}
