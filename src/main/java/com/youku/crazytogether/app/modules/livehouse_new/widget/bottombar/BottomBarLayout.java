/*
 * Builds the live room's bottom control bar. It inflates a layout, binds its buttons and tags each
 * one with a string that onClick branches on. A click passes a debounce, hides menus, may open the
 * more popup or toggle its beauty icon, logs analytics, then hands the tag to an
 * OnBottomBarClickListener. setRoomType chooses which buttons show. EventBus events, delivered
 * after registerEvents, update gift visibility, beauty and flash state, popup dismissal and touch
 * interception. The intercepting and suppressClick flags decide in onInterceptTouchEvent whether
 * touches reach the buttons at all.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.support.handler.util.DelayedTaskScheduler;
import com.garbeto.sopcastsdk.SopCastEvents;
import com.garbeto.sopcastsdk.camera.CameraHolder;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.lifecycle.ComponentLifecycle;
import com.youku.crazytogether.app.components.lifecycle.ComponentRegistry;
import com.youku.crazytogether.app.components.utils.BadgeAnimator;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.constants.GlobalInfo;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.ProgressImageView;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents.AnchorStopEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents.GiftViewEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents.HideMenuEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents.InterceptDelayEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents.InterceptToggleEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents.UserActionEvent;
import com.youku.crazytogether.app.modules.livehouse_new.events.beauty.BeautyStateEvent;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.crazytogether.app.modules.send_gift.events.SendGiftEvents.GiftPanelEvent;
import com.youku.crazytogether.app.modules.ugc2.utils.ActivityViewHelper;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;

import de.greenrobot.event.EventBus;

public class BottomBarLayout extends LinearLayout implements View.OnClickListener, ComponentLifecycle {

    @Bind(R.id.playTalkView)
    FrameLayout mPlayTalkView;
    @Bind(R.id.playPrivateChatView)
    FrameLayout mPlayPrivateChatView;
    @Bind(R.id.playShareView)
    FrameLayout mPlayShareView;
    @Bind(R.id.playCameraView)
    FrameLayout mPlayCameraView;
    @Bind(R.id.playGiftView)
    FrameLayout mPlayGiftView;
    @Bind(R.id.playPraiseView)
    FrameLayout mPlayPraiseView;
    @Bind(R.id.iv_redpacket)
    FrameLayout mIv_redpacket;
    @Bind(R.id.playStarView)
    ProgressImageView mPlayStarView;
    @Bind(R.id.playStarCount)
    TextView mPlayStarCount;
    @Bind(R.id.buttonContainer)
    RelativeLayout mButtonContainer;
    @Bind(R.id.playForMore)
    FrameLayout mPlayForMore;
    @Bind(R.id.playStarContainer)
    FrameLayout mPlayStarContainer;
    @Bind(R.id.textChatNewMessage_layout)
    RelativeLayout mLayoutChatNewMessage;
    @Bind(R.id.textChatNewMessage)
    TextView mTextChatNewMessage;


    /**
     * Tracks which beauty icon the more popup shows. It is reset from beautyActive each time the
     * popup opens and flipped by each beauty click.
     */
    boolean beautyOn;
    /**
     * Beauty filter state reported by BeautyStateEvent or setBeautyActive; it is read only when
     * the more popup opens.
     */
    boolean beautyActive = false;

    /**
     * Whether the flash entry appears in the more popup. It is updated from camera change events
     * and applied on the next popup opening.
     */
    boolean flashSupported = true;
    /**
     * When true, onInterceptTouchEvent takes every touch, so no button below receives clicks.
     */
    boolean intercepting;

    /**
     * Static, so the 550 ms click guard is shared by all bottom bar instances rather than kept per
     * view.
     */
    private static long lastClickTime;
    private OnBottomBarClickListener clickListener;

    private RoomType roomType;

    private PopupWindow morePopup;
    private DelayedTaskScheduler handlerHelper;

    boolean delayedStartRequested = false;

    /**
     * Set by InterceptToggleEvent. The next intercepted touch, or the next click other than star
     * or clear, consumes it and only posts HideMenuEvent.
     */
    private boolean suppressClick = false;

    private BadgeAnimator utilsHelper;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // View.inflate with this as root attaches the layout and returns this bar, so ButterKnife
        // binds the fields against the bar itself.
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.lf_view_bottom_bar_for_live, this));
        handlerHelper = new DelayedTaskScheduler();
        // Registered here and unregistered in onDetachedFromWindow.
        ComponentRegistry.getInstance().register(this);

        // 初始化动画
        utilsHelper = new BadgeAnimator();

        // 设置按钮点击事件
        if (mPlayTalkView != null) {
            // Each tag is the key onClick branches on and the string passed to the click listener.
            mPlayTalkView.setTag("talk");
            mPlayTalkView.setOnClickListener(this);
        }
        if (mPlayPrivateChatView != null) {
            mPlayPrivateChatView.setTag("privatechat");
            mPlayPrivateChatView.setOnClickListener(this);
        }
        if (mPlayShareView != null) {
            mPlayShareView.setTag("share");
            mPlayShareView.setOnClickListener(this);
        }
        if (mPlayGiftView != null) {
            mPlayGiftView.setTag("gift");
            mPlayGiftView.setOnClickListener(this);
        }
        if (mPlayStarContainer != null) {
            mPlayStarContainer.setTag("star");
            mPlayStarContainer.setOnClickListener(this);
            // The star container starts disabled, so it ignores clicks until other code enables
            // it.
            mPlayStarContainer.setEnabled(false);
        }
        if (mPlayCameraView != null) {
            mPlayCameraView.setTag("cameraSwitch");
            mPlayCameraView.setOnClickListener(this);
        }
        if (mPlayPraiseView != null) {
            mPlayPraiseView.setTag("praise");
            mPlayPraiseView.setOnClickListener(this);
        }
        if (mIv_redpacket != null) {
            mIv_redpacket.setTag("redpacket");
            mIv_redpacket.setOnClickListener(this);
        }
        if (mPlayForMore != null) {
            mPlayForMore.setTag("more");
            mPlayForMore.setOnClickListener(this);
        }

        // 禁止聊天栏按键
        mPlayTalkView.setEnabled(false);
        mPlayTalkView.setClickable(false);

        if (delayedStartRequested) {
            postDelayedInit();
        }
    }

    /**
     * Shows the buttons each room type needs by passing false to ViewUtils.setGone, as
     * GiftViewEvent does for a visible gift button. No button is hidden here, so buttons not
     * listed keep their current visibility.
     */
    public void setRoomType(RoomType type) {
        roomType = type;
        // 显示不同（房间类型） 的bottombar
        switch (type) {
            case SOPCAST_ACTOR:
                ViewUtils.setGone(false,mPlayCameraView,mPlayForMore,mIv_redpacket);
                break;
            case VIEWER_ACTOR:
                ViewUtils.setGone(false, mPlayGiftView, mPlayPraiseView);
                break;
            case SOPCAST_PEOPLE:
                // The red packet button is shown for this room type unless the liveRedpack setting
                // is the string false.
                if(GlobalInfo.getInstance().liveRedpack.equals("false")){
                    ViewUtils.setGone(false, mPlayCameraView, mPlayForMore);
                }else{
                    ViewUtils.setGone(false, mPlayCameraView, mPlayForMore,mIv_redpacket);
                }
                break;
            case VIEWER_PEOPLE:
                // The gift button joins the praise button unless liveGift is the string false; the
                // constant-first comparison also tolerates a null setting.
                if ("false".equals(GlobalInfo.getInstance().liveGift)) {
                    ViewUtils.setGone(false, mPlayPraiseView);
                } else {
                    ViewUtils.setGone(false, mPlayPraiseView, mPlayGiftView);
                }
                break;
        }
    }

    /**
     * Shows the unread badge for a positive count and hides it otherwise. Example: 5 sets the text
     * 5, wraps the badge and pads it 5 dp left and right and 2 dp at the bottom. 42 shows 42 with
     * its layout unchanged, 150 shows 99+, and 0 hides the badge.
     */
    public void setChatUnreadMessage(Integer chatCount) {
        if (chatCount > 0) {
            mTextChatNewMessage.setText(String.valueOf(chatCount));
            if (chatCount > 0 && chatCount < 10) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTextChatNewMessage.getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                mTextChatNewMessage.setPadding(DensityUtils.dip2px(5f), 0, DensityUtils.dip2px(5f), DensityUtils.dip2px(2f));
                mTextChatNewMessage.setLayoutParams(lp);
            } else if (chatCount > 99) {
                mTextChatNewMessage.setText("99+");
            }
            mLayoutChatNewMessage.setVisibility(VISIBLE);
        } else {
            mLayoutChatNewMessage.setVisibility(GONE);
        }
    }

    /**
     * The gift button follows the event regardless of room type, so a non-visible event hides it
     * even where setRoomType showed it.
     */
    public void onEventMainThread(GiftViewEvent event) {
        if (event.visible) {
            ViewUtils.setGone(false, mPlayGiftView);
        } else {
            ViewUtils.setGone(true, mPlayGiftView);
        }
    }

    public void onEventMainThread(BeautyStateEvent event) {
        beautyActive = event.active;
    }

    /**
     * Closes the more popup when the anchor stops, so it is not left open over the room.
     */
    public void onEventMainThread(AnchorStopEvent event) {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach blocks touches to the buttons until setIntercept(false) or other code
        // clears intercepting.
        setIntercept(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only when registerEvents registered this bar, so detaching also ends event
        // delivery.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears the bound view fields through the generated binder; they are null afterwards.
        ButterKnife.unbind(this);
        ComponentRegistry.getInstance().unregister(this);
        // Cancels everything queued on handlerHelper, including a pending delayedRefresh.
        // Runnables posted with the view's own postDelayed are not on this scheduler.
        handlerHelper.removeCallbacksAndMessages((Object) null);
    }

    public void setOnBottomBarClickListener(OnBottomBarClickListener listener) {
        clickListener = listener;
    }

    /**
     * Records the request and schedules DelayedInitRunnable one second later on the view's own
     * message queue.
     */
    public void onEventMainThread(IMEvents.MicOrderPullEvent event) {
        delayedStartRequested = true;
        postDelayedInit();
    }

    private void postDelayedInit() {
        postDelayed(new DelayedInitRunnable(this), 1000L);
    }

    /**
     * Handles every tagged button plus the popup's flash and beauty entries. The steps are a
     * debounce, menu hiding, popup and beauty handling, analytics, then the listener. Example: a
     * share click 300 ms after the last counted click is under 550 ms and is dropped. Praise
     * clicks skip this check.
     */
    @Override
    public void onClick(View v) {
        // 不用劈开点赞按钮的响应时间上限
        if (!((String) v.getTag()).equals("praise") && SystemClock.elapsedRealtime() - lastClickTime < 550L)
            return;
        // Every view given this listener has a String tag, which the cast in the guard above also
        // depends on.
        String vTag = (String) v.getTag();
        if ("talk".equals(vTag)) {
            // Hides the bar when talk is clicked; the click still goes on to the listener.
            setVisibility(INVISIBLE);
        }
        // Star and clear clicks neither close menus nor consume a pending suppress.
        if (!"star".equals(vTag) && !"clear".equals(vTag)) {
            EventBus.getDefault().post(new HideMenuEvent());
            // A pending suppress turns this click into menu hiding only: the listener is not
            // called and lastClickTime is not updated.
            if (suppressClick) {
                suppressClick = false;
                return;
            }
        }
        // Acts only while the popup is showing. When beautyOn is true the close icon is set and
        // the flag flips, so each click alternates the icons.
        if ("mIv_beautify".equals(vTag)) {
            if (morePopup != null && morePopup.isShowing()) {
                View beautyIconView = butterknife.ButterKnife.findById(morePopup.getContentView(), R.id.iconPlayBeaty);
                if(beautyOn){
                    ViewUtils.setDrawable(beautyIconView, ViewUtils.getDrawable(R.drawable.icon_inner_for_meiyan_close));
                }else{
                    ViewUtils.setDrawable(beautyIconView,ViewUtils.getDrawable(R.drawable.icon_inner_for_meiyan_open));
                }
                beautyOn = !beautyOn;
            }
        }
        if ("more".equals(vTag)) {
            // The popup is built once and reused. It is focusable and touchable outside, with a
            // background drawable set so outside touches can dismiss it.
            if (morePopup == null) {

                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.lf_view_for_live_bottom_more, null);
                morePopup = new PopupWindow(contentView, ViewUtils.dp2px(35), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                morePopup.setTouchable(true);
                morePopup.setOutsideTouchable(true);
                morePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            }
            View contentView = morePopup.getContentView();
            // Tags and listeners are reapplied on every opening. beautyOn is set opposite to
            // beautyActive, so an active filter shows the close icon with beautyOn false.
            if (contentView != null) {
                View flashView = butterknife.ButterKnife.findById(contentView, R.id.playFlashView);
                flashView.setTag("cameraFlash");
                flashView.setOnClickListener(this);
                View beautyView = butterknife.ButterKnife.findById(contentView, R.id.playBeatyView);
                beautyView.setTag("mIv_beautify");
                beautyView.setOnClickListener(this);
                View beautyIconView = butterknife.ButterKnife.findById(contentView, R.id.iconPlayBeaty);
                ViewUtils.setGone(false, beautyView);
                if (beautyActive) {
                    beautyOn = false;
                    ViewUtils.setDrawable(beautyIconView, ViewUtils.getDrawable(R.drawable.icon_inner_for_meiyan_close));
                } else {
                    beautyOn = true;
                    ViewUtils.setDrawable(beautyIconView,ViewUtils.getDrawable(R.drawable.icon_inner_for_meiyan_open));
                }
                // flashSupported decides the flash entry only at this moment; a camera change
                // while the popup is open takes effect on the next opening.
                if (flashSupported) {
                    ViewUtils.setGone(false, flashView);
                } else {
                    ViewUtils.setGone(true, flashView);
                }
                morePopup.update();
                // The context must be an Activity. The popup sits at the root view's bottom right,
                // offset 10 dp from the right and 45 dp from the bottom.
                morePopup.showAtLocation(ActivityViewHelper.getRootView((Activity)getContext()), Gravity.BOTTOM | Gravity.RIGHT, ViewUtils.dp2px(10), ViewUtils.dp2px(45));
            }
        }

        // Gift, share, camera switch and flash clicks each log an analytics event, split between
        // the two PEOPLE room types and the two ACTOR room types. With any other room type, or
        // none, nothing is logged.
        if ("gift".equals(vTag)) {
            if (roomType == RoomType.VIEWER_PEOPLE || roomType == RoomType.SOPCAST_PEOPLE) {
                MobclickAgent.onEvent(getContext(), "");
            } else if (roomType == RoomType.SOPCAST_ACTOR || roomType == RoomType.VIEWER_ACTOR) {
                MobclickAgent.onEvent(getContext(), "");
            }
        }
        if ("share".equals(vTag)) {
            if (roomType == RoomType.VIEWER_PEOPLE || roomType == RoomType.SOPCAST_PEOPLE) {
                MobclickAgent.onEvent(getContext(), "");
            } else if (roomType == RoomType.SOPCAST_ACTOR || roomType == RoomType.VIEWER_ACTOR) {
                MobclickAgent.onEvent(getContext(), "");
            }
        }
        if ("cameraSwitch".equals(vTag)) {
            if (roomType == RoomType.VIEWER_PEOPLE || roomType == RoomType.SOPCAST_PEOPLE) {
                MobclickAgent.onEvent(getContext(), "");
            } else if (roomType == RoomType.SOPCAST_ACTOR || roomType == RoomType.VIEWER_ACTOR) {
                MobclickAgent.onEvent(getContext(), "");
            }
        }
        if ("cameraFlash".equals(vTag)) {
            if (roomType == RoomType.VIEWER_PEOPLE || roomType == RoomType.SOPCAST_PEOPLE) {
                MobclickAgent.onEvent(getContext(), "");
            } else if (roomType == RoomType.SOPCAST_ACTOR || roomType == RoomType.VIEWER_ACTOR) {
                MobclickAgent.onEvent(getContext(), "");
            }
        }

        // Recorded only for clicks that reach this point, so dropped and suppressed clicks do not
        // restart the 550 ms window.
        lastClickTime = SystemClock.elapsedRealtime();
        if (clickListener != null) {
            // The listener receives the tag string, or null when the tag is not a String.
            clickListener.onBottomBarClick(v.getTag() instanceof String ? (String) v.getTag() : null, v);
        }
    }

    /**
     * The isRegistered guard avoids registering twice, which EventBus rejects. Events arrive only
     * between this call and unregisterEvents or detach.
     */
    public void registerEvents() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void disableFlash() {
        flashSupported = false;
    }

    public void enableFlash() {
        flashSupported = true;
    }

    public void setBeautyActive(boolean beautyActive) {
        this.beautyActive = beautyActive;
    }

    public void onEventMainThread(InterceptToggleEvent event) {
        this.suppressClick = event.enabled;
    }

    public void setIntercept(boolean intercept) {
        this.intercepting = intercept;
    }

    /**
     * Posted only through handlerHelper, so a single removeCallbacks can cancel it and detaching
     * drops it.
     */
    private Runnable delayedRefresh = new DelayedRefreshRunnable(this);

    /**
     * Blocks touches at once and restarts the countdown, so a second event replaces the pending
     * run. Example: a delay of 500 followed 100 ms later by a delay of 2000 runs delayedRefresh
     * once, 2000 ms after the second event.
     */
    public void onEventMainThread(InterceptDelayEvent event) {
        intercepting = true;
        handlerHelper.removeCallbacks(delayedRefresh);
        handlerHelper.postDelayed(delayedRefresh, event.delay);
    }

    /**
     * Follows the current camera; no camera, or one without flash, disables the flash entry.
     */
    public void onEventMainThread(SopCastEvents.CameraChangedEvent event) {
        com.garbeto.sopcastsdk.camera.CameraInfo cameraInfo = CameraHolder.getInstance().getCurrentCamera();
        if (cameraInfo != null && cameraInfo.supportFlash) {
            enableFlash();
        } else {
            disableFlash();
        }
    }

    /**
     * INVISIBLE keeps the bar's space in the parent while the gift panel covers it.
     */
    public void onEventMainThread(GiftPanelEvent event) {
        if (event.showing) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Posts a user action for every touch that starts on the bar, before children or
        // interception see it. The event is sent even when intercepting swallows the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new UserActionEvent(1000L));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While intercepting, every gesture is taken by the bar itself, so buttons get no clicks.
        // Otherwise a pending suppress takes just this one gesture and hides menus, and later
        // touches pass through normally.
        if (intercepting) {
            return true;
        } else {
            if (suppressClick) {
                EventBus.getDefault().post(new HideMenuEvent());
                suppressClick = false;
                return true;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
    }
}
