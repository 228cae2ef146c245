/*
 * A bottom bar for a live room. It inflates its button row and tags each button, then routes every
 * click through onClick. onClick drops rapid repeats, handles a few tags itself, and passes the
 * tag on to the IBottomBarClickListener. After bindRoom registers it with EventBus,
 * onEventMainThread handlers update shared flags: star selector, light, render and touch
 * interception. They also change which buttons are visible, and they show or hide LFRedPoint
 * badges. Touch routing depends on the intercept flag: it is set on attach and cleared only by
 * releaseRunable or setIntercept, and until then the buttons get no touches. Screen-mode methods
 * swap buttons and margins between landscape and portrait, and exposures are sent through
 * IUTService.
 */
package com.youku.laifeng.module.roomwidgets.showlive.bottombar;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.crazytogether.app.modules.livehouse_new.model.RoomType;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.PkSocketEvents;
import com.youku.laifeng.baselib.event.room.SopCastLiveEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.LFRedPoint;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.activity.ViewerLiveHouseActivity;

import de.greenrobot.event.EventBus;

public class BottomBarLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Minimum gap in milliseconds between two accepted non-"praise" clicks; onClick compares it
     * with elapsedRealtime minus mLastTime.
     */
    private static final int PRAISE_TIME_TOLERANCE = 550;

    /**
     * Static, so the click throttle is shared by every BottomBarLayout instance. It is written
     * only when a click reaches the listener hand-off in onClick.
     */
    private static long mLastTime = 0;

    private LinearLayout mRootView;

    private FrameLayout talkLayout;

    private FrameLayout shareLayout;

    private FrameLayout cameraLayout;

    private FrameLayout giftLayout;

    private FrameLayout nullLayout;

    private FrameLayout assignmentLayout;

    private FrameLayout editLayout;

    private FrameLayout redpackLayout;

    private FrameLayout moreLayout;

    private ImageView giftIcon;

    private ImageView pkGiftIcon;

    private Space fullScreenSpace;

    private RelativeLayout chatNewMessageLayout;

    private TextView chatNewMessageText;

    private WeakHandler mHandler;

    private AnimationController mAnimationController;

    private String mRoomId;

    private RoomType mRoomType;

    private String mScreenId;

    private PopupWindow mPopupWindow;

    private String mRoomDirection;

    /**
     * When true, onInterceptTouchEvent takes every touch, so no child button receives it. It is
     * set on attach and by MoreButtonClickEvent, and cleared by releaseRunable.
     */
    private boolean intercept;

    private IBottomBarClickListener bottomBarClickListener;

    public BottomBarLayout(Context context) {
        this(context, null);
    }

    public BottomBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BottomBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Mirrors the last RenderChangedEvent.
     */
    boolean renderOpen = false;

    /**
     * Current beauty state; the "mIv_beautify" click picks the popup icon from it before flipping
     * it.
     */
    boolean beautifyOn;

    /**
     * Kept in step with LightHasChangedEvent through lightOn and lightOff.
     */
    boolean lightEnabled = true;

    /**
     * Becomes true on SocketIMConnectedEvent, which also schedules enabling the talk button.
     */
    boolean imConnected = false;

    private boolean isFirstCharge;

    /**
     * True while the star selector is open. The next touch or non-star click closes the selector
     * instead of doing its normal work.
     */
    private boolean isStarExpand = false;

    /**
     * Posted on mHandler by the MoreButtonClickEvent handler to end the interception window.
     * onDetachedFromWindow removes it.
     */
    private Runnable releaseRunable = new Runnable() {
        @Override
        public void run() {
            BottomBarLayout.this.intercept = false;
        }
    };

    /**
     * All lookups run before the listeners are set. applyCameraDistance and the animator listeners
     * assume giftIcon, pkGiftIcon and giftLayout were found in the inflated layout.
     */
    private void initView() {
        View root = View.inflate(getContext(), R.layout.lf_view_bottom_bar_for_viewer, this);

        mRootView = (LinearLayout) root.findViewById(R.id.bottom_root_view);

        talkLayout = (FrameLayout) root.findViewById(R.id.lf_rw_layout_talk);
        shareLayout = (FrameLayout) root.findViewById(R.id.lf_rw_layout_share);
        cameraLayout = (FrameLayout) root.findViewById(R.id.lf_rw_layout_camera);
        giftLayout = (FrameLayout) root.findViewById(R.id.lf_rw_layout_gift);
        assignmentLayout = (FrameLayout) root.findViewById(R.id.lf_rw_layout_assignment);
        editLayout = (FrameLayout) root.findViewById(R.id.lf_rw_layout_edit);
        fullScreenSpace = (Space) root.findViewById(R.id.lf_full_screen_space);
        giftIcon = (ImageView) root.findViewById(R.id.iconGiftIv);
        pkGiftIcon = (ImageView) root.findViewById(R.id.iconPKGiftIv);
        moreLayout = (FrameLayout) root.findViewById(R.id.lf_rw_layout_more);

        chatNewMessageLayout = (RelativeLayout) root.findViewById(R.id.lf_rw_layout_textChatNewMessage);
        chatNewMessageText = (TextView) root.findViewById(R.id.lf_rw_text_ChatNewMessage);
        nullLayout = (FrameLayout) root.findViewById(R.id.lf_rw_layout_null);

        // Read once at construction; later changes to the user's first-charge state are not picked
        // up here.
        isFirstCharge = UserInfo.getInstance().isFirstCharge();

        mHandler = new WeakHandler();

        mAnimationController = new AnimationController();

        // The tag set on each button is the string onClick and the listener use to tell buttons
        // apart.
        if (null != talkLayout) {
            talkLayout.setTag("talk");
            talkLayout.setOnClickListener(this);
        }
        if (null != shareLayout) {
            shareLayout.setTag("share");
            shareLayout.setOnClickListener(this);
        }
        if (null != giftLayout) {
            giftLayout.setTag("gift");
            giftLayout.setOnClickListener(this);
        }
        if (null != cameraLayout) {
            cameraLayout.setTag("cameraSwitch");
            cameraLayout.setOnClickListener(this);
        }
        if (null != moreLayout) {
            moreLayout.setTag("more");
            moreLayout.setOnClickListener(this);
        }
        if (null != assignmentLayout) {
            assignmentLayout.setTag("assignment");
            assignmentLayout.setOnClickListener(this);
        }
        if (null != editLayout) {
            editLayout.setTag("edit");
            editLayout.setOnClickListener(this);
        }

        // The talk button starts disabled. Here it is enabled only if imConnected is already set;
        // otherwise SocketIMConnectedEvent enables it later.
        talkLayout.setEnabled(false);
        talkLayout.setClickable(false);
        if (imConnected){
            enableTalkButtonDelayed();
        }

        loadGiftAnimators();
        applyCameraDistance();
    }

    /**
     * Stores the room type and passes the buttons for that type to setGone with false. Types other
     * than the four listed leave visibility untouched.
     */
    public void setRoomType(RoomType roomType){
        this.mRoomType = roomType;
        switch (roomType){
            case SOPCAST_ACTOR:
                UIUtil.setGone(false, new FrameLayout[]{cameraLayout, moreLayout});
                break;
            case SOPCAST_PEOPLE:
                // Camera and more are always included; redpackLayout joins them unless liveRedpack
                // is exactly "false".
                if (GlobalInfo.getInstance().liveRedpack.equals("false")) {
                    UIUtil.setGone(false, new FrameLayout[]{cameraLayout, moreLayout});
                } else {
                    UIUtil.setGone(false, new FrameLayout[]{cameraLayout, moreLayout, redpackLayout});
                }
                break;
            case VIEWER_PEOPLE:
                // The constant-first equals means a null liveGift counts as "not false", so the
                // gift button is included.
                if (!"false".equals(GlobalInfo.getInstance().liveGift)) {
                    UIUtil.setGone(false, new FrameLayout[]{giftLayout});
                }
                break;
            case VIEWER_ACTOR:
                UIUtil.setGone(false, new FrameLayout[]{giftLayout});
                break;
            default:
                break;
        }
    }

    /**
     * 礼物开关
     */
    public void onEventMainThread(ViewerLiveEvents.resumeliveGiftEvent ev) {
        // liveGift true passes the gift button to setGone with false, and false passes it with
        // true.
        if (ev.liveGift) {
            UIUtil.setGone(false, new FrameLayout[]{giftLayout});
        } else {
            UIUtil.setGone(true, new FrameLayout[]{giftLayout});
        }
    }

    public void onEventMainThread(SopCastLiveEvents.RenderChangedEvent ev) {
        renderOpen = ev.isOpen;
    }

    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent event) {
        // Closes the popup only if one exists and is showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Interception starts on every attach, so buttons stay unresponsive until a
        // MoreButtonClickEvent delay runs out or setIntercept(false) is called.
        setIntercept(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here undoes bindRoom, so a detached bar stops receiving bus events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clears pending releaseRunable posts. The talk-enabling runnable is posted on the view
        // itself, so this call does not cancel it.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setOnBottomBarClickListener(IBottomBarClickListener listener){
        this.bottomBarClickListener = listener;
    }

    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event){
        imConnected = true;
        enableTalkButtonDelayed();
    }

    /**
     * Enables the talk button 1000 ms after the call, through View.postDelayed; the null check
     * covers a missing talk view.
     */
    private void enableTalkButtonDelayed(){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null!=talkLayout){
                    talkLayout.setEnabled(true);
                    talkLayout.setClickable(true);
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Throttles every tag except "praise". For example, with the last accepted click at 10,000
        // ms, a click at 10,400 ms is dropped (400 < 550) and one at 10,600 ms goes through.
        if (!((String) v.getTag()).equals("praise")) {
            if (SystemClock.elapsedRealtime() - mLastTime < PRAISE_TIME_TOLERANCE) {
                return;
            }
        }
        String tag = (String) v.getTag();

        // Recharge posts two events, a protocol event with the recharge link and an inner protocol
        // event, and then still falls through to the listener.
        if ("charge".equals(tag)) {
            EventBus.getDefault().post(new AppEvents.AppProtocolEvent(getContext(), LinkConstants.RECHARGE_URL));
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getContext(), "lf://dorecharge"));
        }
        if ("talk".equals(tag)) {
            // INVISIBLE rather than GONE keeps the bar's space in the parent layout while the talk
            // input is in use.
            setVisibility(View.INVISIBLE);
        }
        // Any click other than star or clear closes the star selector. If the selector was open,
        // the click is used up here: the listener is not called and mLastTime is not updated.
        if (!"star".equals(tag) && !"clear".equals(tag)) {
            EventBus.getDefault().post(new ViewerLiveEvents.CloseStarSelectorEvent());
            if (isStarExpand) {
                isStarExpand = false;
                return;
            }
        }
        // Swaps the beauty icon in the showing popup from the old state, then flips beautifyOn.
        // With no popup showing, the state stays as it is.
        if ("mIv_beautify".equals(tag)) {
            if (mPopupWindow != null && mPopupWindow.isShowing()) {
                View rel_beautify = mPopupWindow.getContentView().findViewById(R.id.lf_rw_imageView_iconPlayBeaty);
                if (beautifyOn) {
                    UIUtil.setBackground(rel_beautify, UIUtil.getDrawable(R.drawable.lf_icon_inner_for_meiyan_close));
                } else {
                    UIUtil.setBackground(rel_beautify, UIUtil.getDrawable(R.drawable.lf_icon_inner_for_meiyan_open));
                }
                beautifyOn = !beautifyOn;
            }

        }

        mLastTime = SystemClock.elapsedRealtime();
        if (null != bottomBarClickListener) {
            // Non-String tags reach the listener as null, together with the clicked view.
            bottomBarClickListener.onClick(v.getTag() instanceof String ? (String) v.getTag() : null, v);
        }
    }

    /**
     * Must be called before the bus handlers work, and the ids it stores feed the exposure
     * parameters. The isRegistered guard matters because registering the same subscriber twice
     * throws in EventBus.
     */
    public void bindRoom(String roomId, String screenId) {
        this.mRoomId = roomId;
        this.mScreenId = screenId;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters without clearing handler callbacks. onDetachedFromWindow does both.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void lightOff() {
        lightEnabled = false;
    }

    public void lightOn() {
        lightEnabled = true;
    }

    /** The beauty state the more popup's beauty icon starts from (the people anchor's room sets it from the push). */
    public void setBeautyActive(boolean active) {
        beautifyOn = active;
    }

    /**
     * Records whether the star selector is open so that onClick and onInterceptTouchEvent can
     * close it first.
     */
    public void onEventMainThread(ViewerLiveEvents.ExpandStarSelectorEvent event) {
        isStarExpand = event.expand;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * Restarts the interception window instead of stacking it. With deleyTime 300, and a second
     * event after 200 ms carrying 300, touches stay blocked until about 500 ms after the first
     * event.
     */
    public void onEventMainThread(ViewerLiveEvents.MoreButtonClickEvent event) {
        intercept = true;
        mHandler.removeCallbacks(releaseRunable);
        mHandler.postDelayed(releaseRunable, event.deleyTime);
    }

    public void onEventMainThread(SopCastLiveEvents.LightHasChangedEvent event) {
        if (event.hasLight) {
            lightOn();
        } else {
            lightOff();
        }
    }

    /**
     * Moves the bar 45 dp down over 250 ms; slideIn returns it to a translation of zero.
     */
    public void slideOut() {
        animate().translationY(UIUtil.dip2px(45))
                .setDuration(250)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void slideIn() {
        animate().translationY(-UIUtil.dip2px(0))
                .setDuration(250)
                .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Each ACTION_DOWN posts BottomBarItemClickEvent with 1000 before any child sees it. This
     * happens even while intercept is true, because dispatch runs before interception.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            EventBus.getDefault().post(new ViewerLiveEvents.BottomBarItemClickEvent(1000L));
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * intercept wins first and swallows every touch. Otherwise an open star selector makes the
     * first touch close it and swallows that touch too.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) {
            return true;
        }
        if (isStarExpand) {
            EventBus.getDefault().post(new ViewerLiveEvents.CloseStarSelectorEvent());
            isStarExpand = false;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public FrameLayout getPlayShareView() {
        return shareLayout;
    }

    public void onEventMainThread(PkSocketEvents.BattleReadyResponseEvent event) {
    }

    /**
     * PK start and in-progress events ask for the PK gift icon, and the end, game-over and exit
     * events ask for the normal one.
     */
    public void onEventMainThread(PkSocketEvents.BattlePkStartResponseEvent event) {
        setGiftIcon(true);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkingResponseEvent event) {
        setGiftIcon(true);
    }

    public void onEventMainThread(PkSocketEvents.BattlePkendResponseEvent event) {
        setGiftIcon(false);
    }

    public void onEventMainThread(PkSocketEvents.BattleGameOverResponseEvent event) {
        setGiftIcon(false);
    }

    public void onEventMainThread(PkSocketEvents.BattleVsExitEvent event) {
        setGiftIcon(false);
    }

    public void onEventMainThread(PkSocketEvents.BattleCfExitEvent event) {
        setGiftIcon(false);
    }

    /**
     * Tracks which gift icon is shown; setGiftIcon compares each request with it.
     */
    private boolean giftIconActive;

    private AnimatorSet giftIconInAnimator;

    private AnimatorSet giftIconOutAnimator;

    /**
     * Returns early when the gift icon view is missing or when the requested state already matches
     * giftIconActive, so repeated PK events of the same kind change nothing.
     */
    private void setGiftIcon(boolean isPk) {
        if (giftIcon == null) {
            return;
        }
        if (isPk && giftIconActive) {
            return;
        }
        if (!isPk && !giftIconActive) {
            return;
        }
    }

    public void setPlayMissionStatus(boolean isMission) {
        assignmentLayout.setVisibility(isMission ? View.VISIBLE : View.GONE);
    }

    private LFRedPoint missionPopup;
    /**
     * Lazily creates the mission badge anchored on the assignment button and shows it, or hides it
     * if it exists. The (Activity) cast requires the view's context to be an Activity.
     */
    public void setMissionRedPoint(boolean isNeedShow) {
        if (null == assignmentLayout) {
            return;
        }
        if (isNeedShow) {
            if (null == missionPopup) {
                // Double-checked creation on the shared lock, so only one LFRedPoint is built even
                // if two calls race.
                synchronized (lock) {
                    if (null == missionPopup) {
                        missionPopup = new LFRedPoint((Activity) getContext(), assignmentLayout);
                    }
                }
            }
            missionPopup.show((Activity) getContext(), assignmentLayout);
        } else {
            if (null != missionPopup) {
                missionPopup.hide();
            }
        }

    }

    /**
     * Together with VIDEO_HEIGHT this gives the 16:9 ratio used to centre the landscape bar over
     * the video width.
     */
    private static final float VIDEO_WIDTH = 16;

    private static final float VIDEO_HEIGHT = 9;

    /**
     * The out animation makes the gift button unclickable from its start. The in animation
     * restores clicks only when it ends, so taps in between are ignored.
     */
    @SuppressLint("ResourceType")
    private void loadGiftAnimators() {
        // The cast requires each animator resource to have a set at its root.
        giftIconOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.anim.lf_gift_icon_anim_out);
        giftIconInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.anim.lf_gift_icon_anim_in);
        giftIconOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                giftLayout.setClickable(false);
            }
        });
        giftIconInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                giftLayout.setClickable(true);
            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Every change to VISIBLE sends three exposures: chat, gift and task entry. Ancestor
        // visibility changes also land here, so re-showing the bar after a talk click sends them
        // again.
        if(visibility == View.VISIBLE){
            // String concatenation turns an id that is still null before bindRoom into the text
            // "null".
            UTEntity utEntity = UTPageLiveRoom.getInstance().getChatButtonEntity(2201, new RoomParamsBuilder()
                    .setDirection(mRoomDirection).setLiveid(mRoomId + "").setRoomid(mRoomId + "").setScreenid(mScreenId + "")
                    .setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build());
            UTEntity utEntity2 = UTPageLiveRoom.getInstance().getGiftIconEntity(2201, new RoomParamsBuilder()
                    .setDirection(mRoomDirection).setLiveid(mRoomId + "").setRoomid(mRoomId + "").setScreenid(mScreenId + "")
                    .setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build());
            UTEntity utEntity3 = UTPageLiveRoom.getInstance().getTaskEntryButtonEntity(2201, new RoomParamsBuilder()
                    .setDirection(mRoomDirection).setLiveid(mRoomId + "").setRoomid(mRoomId + "").setScreenid(mScreenId + "")
                    .setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build());
            ServiceLocator.getService(IUTService.class).send(utEntity);
            ServiceLocator.getService(IUTService.class).send(utEntity2);
            ServiceLocator.getService(IUTService.class).send(utEntity3);
        }
    }

    public void setRoomDirection(String direction) {
        mRoomDirection = direction;
    }

    /**
     * Sends the chat and gift exposures only; unlike onVisibilityChanged, it does not send the
     * task-entry one.
     */
    public void sendButtonExposure() {
        UTEntity utEntity = UTPageLiveRoom.getInstance().getChatButtonEntity(2201, new RoomParamsBuilder()
                .setDirection(mRoomDirection).setLiveid(mRoomId + "").setRoomid(mRoomId + "").setScreenid(mScreenId + "")
                .setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build());
        UTEntity utEntity2 = UTPageLiveRoom.getInstance().getGiftIconEntity(2201, new RoomParamsBuilder()
                .setDirection(mRoomDirection).setLiveid(mRoomId + "").setRoomid(mRoomId + "").setScreenid(mScreenId + "")
                .setSpm_url(ViewerLiveHouseActivity.SPM_URL).setScm("").build());
        ServiceLocator.getService(IUTService.class).send(utEntity);
        ServiceLocator.getService(IUTService.class).send(utEntity2);
    }

    /**
     * In landscape the side margins shrink the bar to a 16:9 width of the screen height. For
     * 2340x1080: 1080*16/9 = 1920, and (2340-1920)/2 = 210 px on each side. A screen narrower than
     * 16:9 gives a negative margin.
     */
    public void setLandscapeScreenMode(boolean isHorizontal, int screenWidth, int screenHeight){
        if (isHorizontal){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
            float rateVideo = VIDEO_WIDTH / VIDEO_HEIGHT;
            int margin = (int) (screenWidth - screenHeight * rateVideo) / 2;
            lp.setMargins(margin, 0, margin, 0);
            mRootView.setLayoutParams(lp);
        }
        // Each visibility check reads the current state first, so a view already in the target
        // state is left alone. Talk, assignment and more are hidden, while edit and the
        // full-screen space are shown.
        if (null!=talkLayout && talkLayout.getVisibility()==VISIBLE){
            UIUtil.setGone(true, talkLayout);
        }
        if (null!=assignmentLayout && assignmentLayout.getVisibility()==VISIBLE){
            UIUtil.setGone(true, assignmentLayout);
        }
        if (null!=moreLayout && moreLayout.getVisibility()==VISIBLE){
            UIUtil.setGone(true, moreLayout);
        }
        if (null!=editLayout && editLayout.getVisibility()==GONE){
            UIUtil.setGone(false, editLayout);
        }
        if (null!=fullScreenSpace && fullScreenSpace.getVisibility()==GONE){
            UIUtil.setGone(false, fullScreenSpace);
        }
        // Existing badges are only moved to their anchors' new positions here. They are not
        // re-shown.
        if (null!=morePopup){
            morePopup.adjustPosition(moreLayout);
        }
        if (null!=missionPopup){
            missionPopup.adjustPosition(assignmentLayout);
        }
    }

    /**
     * Reverses the landscape setup: zero margins, talk, assignment and more back, edit and the
     * spacer hidden.
     */
    public void setPortraitScreenMode(boolean isPortrait){
        if (isPortrait){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRootView.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            mRootView.setLayoutParams(lp);
        }
        if (null!=talkLayout && talkLayout.getVisibility()==GONE){
            UIUtil.setGone(false, talkLayout);
        }
        if (null!=assignmentLayout && assignmentLayout.getVisibility()==GONE){
            UIUtil.setGone(false, assignmentLayout);
        }
        if (null!=moreLayout && moreLayout.getVisibility()==GONE){
            UIUtil.setGone(false, moreLayout);
        }
        if (null!=editLayout && editLayout.getVisibility()==VISIBLE){
            UIUtil.setGone(true, editLayout);
        }
        if (null!=fullScreenSpace && fullScreenSpace.getVisibility()==VISIBLE){
            UIUtil.setGone(true, fullScreenSpace);
        }
        // Any existing badge is repositioned and shown again, even if it was hidden before the
        // switch.
        if (null!=missionPopup){
            missionPopup.resetPosition(assignmentLayout);
            missionPopup.show((Activity) getContext(), assignmentLayout);
        }
        if (null!=morePopup){
            morePopup.resetPosition(moreLayout);
            morePopup.show((Activity) getContext(), moreLayout);
        }
    }

    /**
     * Scales the camera distance by screen density so the perspective is the same across screens;
     * a density of 3.0 gives 48,000.
     */
    private void applyCameraDistance() {
        float distance = getResources().getDisplayMetrics().density * 16000;
        giftIcon.setCameraDistance(distance);
        pkGiftIcon.setCameraDistance(distance);
    }

    /**
     * Lets callers put the gift-icon state back to the normal icon without running setGiftIcon.
     */
    public void resetGiftIconFlag() {
        giftIconActive = false;
    }

    /**
     * Shared monitor for the lazy creation of both missionPopup and morePopup.
     */
    final Object lock = new Object();

    private LFRedPoint morePopup;

    /**
     * Bus event type; its handler hides the more-button badge if it exists.
     */
    static class MorePopupHideEvent{

    }

    /**
     * Used as a bus event type, not as a listener. Its handler creates the more-button badge when
     * needed and shows it.
     */
    static class BottomBarClickListener{

    }

    public void onEventMainThread(MorePopupHideEvent event) {
        if (null!=morePopup){
            morePopup.hide();
        }
    }

    public void onEventMainThread(BottomBarClickListener event) {
        if (null == moreLayout) {
            return;
        }
        if (null == morePopup) {
            synchronized (lock) {
                if (null == morePopup) {
                    morePopup = new LFRedPoint((Activity) getContext(), moreLayout);
                }
            }
        }
        morePopup.show((Activity) getContext(), moreLayout);
    }
}
