/*
 * Plays one short video full screen. A tap pauses or resumes it, a double tap likes it, the bottom
 * bar opens a comment box, and a vertical swipe moves to a neighbouring video. onCreate reads the
 * launch extras, builds the layouts and the player, starts playback early from a preview model in
 * the intent if there is one, and then requests the video detail over MTOP. handleVideoInfo stores
 * that detail in mRoomInfo, creates the pager helper and fills the bottom info and option bar. A
 * swipe runs changeRoom, which keeps the same player, switches mBusinessId, covers the view with a
 * mask and requests the new detail; in teenager mode a per-second watch timer also runs.
 */
package com.youku.laifeng.module.ugc.SVRoom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.UMShareAPI;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.room.EnterRoomLogicEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.ugc.CommentInfo;
import com.youku.laifeng.baselib.event.user.KickOutEvent;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.LinkInfoModel;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;
import com.youku.laifeng.baselib.support.model.ShortVideoModel;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.teenager.activity.TeenagerPswActivity;
import com.youku.laifeng.baselib.teenager.activity.TeenagerVideoActivity;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.video.YoukuVideoLoader;
import com.youku.laifeng.baseutil.networkevent.NetworkState;
import com.youku.laifeng.baseutil.networkevent.event.NetworkChangeEvent;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.ugc.SVRoom.R;
import com.youku.laifeng.module.ugc.SVRoom.util.SVRoomPagerFlipDataHelper;
import com.youku.laifeng.module.ugc.SVRoom.util.SVRoomUtil;
import com.youku.laifeng.module.ugc.SVRoom.event.SVRoomEvents;
import com.youku.laifeng.module.ugc.SVRoom.model.OptionBarInfo;
import com.youku.laifeng.module.ugc.SVRoom.widget.BottomInfoLayout;
import com.youku.laifeng.module.ugc.SVRoom.widget.SVRoomInteractWindow;
import com.youku.laifeng.module.ugc.SVRoom.widget.OptionBarlayout;
import com.youku.laifeng.module.ugc.SVRoom.widget.SVRoomSendLayout;
import com.youku.laifeng.player.PlayerFactory;
import com.youku.laifeng.player.VideoPlayer;
import com.youku.laifeng.player.listener.PlayerListener;
import com.youku.laifeng.ugc.detailHead.model.DynamicsItemModel;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.util.UgcCommonUtil;
import com.youku.laifeng.ugc.widget.EditTextPreIme;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * The activity is the Handler.Callback for mWeakHandler, so the CHECK_PLAY_STATE messages sent by
 * showVideoMask arrive in handleMessage below. It is also the click listener for the exit button,
 * the comment bar and the video surface.
 */
public class SVRoomActivity extends PermissionFragmentActivity implements Handler.Callback, View.OnClickListener {

    private static final String TAG = SVRoomActivity.class.getSimpleName();

    /**
     * Intent extra keys. launch writes them and initData reads them back, so both sides must use
     * these same constants.
     */
    private static final String TAB_TYPE = "tab_type";
    private static final String SCM = "scm";
    public static final String MTOP_DETAIL_GET = "mtop.youku.laifeng.feed.detail.get";//详情获取(含频道)
    public static final String MTOP_DETAIL_COMMENT_PUBLISH = "mtop.youku.laifeng.feed.comment.publish";//详情评论发表
    public static final String MTOP_DETAIL_LIKE_PUBLISH = "mtop.youku.laifeng.community.like.publish";//点赞发布
    public static final String MTOP_FANS_WALL_SCAN_COMMENTS_GET = "mtop.youku.laifeng.feed.comment.list";//（评论）分页获取
    public static final String MTOP_DETAIL_DEL = "mtop.youku.laifeng.feed.comment.delete";
    private static final String BUSINESS_ID = "businessId";
    private static final String ANCHOR_ID = "anchorId";
    private static final String AREA_CODE = "area_code";
    private static final String EXTRA_VIDEO_INFO = "info";
    private static final String IS_VERIFY="is_verify";
    /**
     * Message code used only on mWeakHandler. NEED_INPUT_PSW below also has the value 0, but it is
     * sent on mHandler, a different Handler, so the two never meet.
     */
    private static final int CHECK_PLAY_STATE = 0;
    /**
     * Message codes for the tap handler. SINGLE_CLICK is queued with a delay so that a
     * DOUBLE_CLICK arriving in time can remove it first.
     */
    private static final int SINGLE_CLICK = 6;
    private static final int DOUBLE_CLICK = 8;
    private boolean mIsReplayVideo = true;
    /**
     * Ids of HTTP requests. The set is handed to the bottom info and option bar layouts;
     * releaseWhenLeaveRoom aborts every id in it and then empties it.
     */
    private Set<Long> mRequestIds = Collections.synchronizedSet(new HashSet<Long>());
    /**
     * Carries the mask updates and the delayed CHECK_PLAY_STATE. releaseWhenLeaveRoom wipes all of
     * its messages, so nothing queued for the previous video can run after a room change.
     */
    private WeakHandler mWeakHandler = new WeakHandler(this);
    /**
     * Step of the first-run guide: false means the first tap swaps in the like hint, true means
     * the next tap hides the guide.
     */
    private boolean mNeedFinishGuide = false;
    /**
     * Set to true in onPrepared. Once it is true, asyncBitmapLoad stops putting a cover over the
     * video, and showVideoMask may queue CHECK_PLAY_STATE to drop the masks.
     */
    private boolean mPlayerPlayedFlag = false;
    /**
     * Set to true by changeRoom. From then on handleVideoInfo skips cover loading and entry
     * seeding, and showVideoMask queues no CHECK_PLAY_STATE, so the masks stay until onPrepared
     * hides them.
     */
    private boolean mIsChangeRoom = false;
    private SoftKeyBoardViewGroup mSoftKeyBoardViewGroup;
    private BottomInfoLayout mBottomInfoLayout;
    private OptionBarlayout mOptionBarlayout;
    private RelativeLayout mBottomCommentContainer;
    private View mLine;
    /**
     * Detail of the current video, deserialized from MTOP_DETAIL_GET. It is null until the first
     * successful reply, and onClick ignores every tap except exit while it is null.
     */
    private DynamicsItemModel mRoomInfo;
    private SVRoomInteractWindow mSVRoomInteractWindow;
    private SVRoomSendLayout mSVRoomSendLayout;
    /**
     * Set from the device manufacturer in initData; on these devices the like heart is drawn
     * without a hardware layer.
     */
    private boolean mIsMeizu = false;
    /**
     * Read from the IS_VERIFY extra. When true, doIsVerify hides the bottom info, option bar and
     * comment bar, and a double tap neither likes nor shows a heart.
     */
    private boolean mIsVerify=false;
    private SVRoomPagerFlipDataHelper mSVRoomPagerFlipDataHelper;
    /**
     * Like state of the current video. It is copied from the preview, pager or detail model and
     * set to true by a double tap, so a double tap sends at most one like per loaded model.
     */
    public boolean mLiked;
    /**
     * Full-window overlay that holds the heart views. It is created by the first like and reused
     * for later ones.
     */
    private ViewGroup mAniParentLayout;
    /**
     * Position of the last ACTION_DOWN, in window coordinates, recorded in dispatchTouchEvent. A
     * surface click uses it as the heart position, and swipe detection uses it as the starting
     * point.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    /**
     * Runs on the main thread and handles the taps queued by the TouchPointEvent subscriber.
     * SINGLE_CLICK toggles playback and shows or hides the pause icon. DOUBLE_CLICK sends a like
     * only when the video is not yet liked and the user is logged in, but it plays the heart
     * either way.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SINGLE_CLICK:
                    LogUtil.d(TAG, "touch click");
                        if(mIGarbetoPlayer!=null) {
                            if (mIGarbetoPlayer.isPlaying()) {
                                mIGarbetoPlayer.pause();
                                UIUtil.setGone(false, mPauseImageView);
                            }
                            else {
                                mIGarbetoPlayer.start();
                                UIUtil.setGone(true, mPauseImageView);
                            }
                        }
                    break;
                case DOUBLE_CLICK:
                    // In IS_VERIFY mode a double tap is dropped entirely, heart included.
                    if(mIsVerify){
                        break;
                    }
                    LogUtil.d(TAG, "touch doublic click mliked = " + mLiked);
                    // Example: a logged-in viewer double-taps twice. The first double tap calls
                    // requsetLike and sets mLiked; the second finds mLiked true and only plays
                    // another heart.
                    if (!mLiked && ServiceLocator.getService(ILogin.class).isLogin()) {
                        requsetLike();
                        mLiked = true;
                        UTManager.PanelTrack.reportPanelButton2();
                    }
                    // msg.obj is the TouchPointEvent of the tap, and its x and y place the heart.
                    doLikeEffect((SVRoomEvents.TouchPointEvent) msg.obj);
                default:
                    break;
            }
        }
    };

    /**
     * Builds a new heart ImageView for every double tap, so overlapping likes animate
     * independently and each heart removes only itself at the end.
     */
    protected void doLikeEffect(SVRoomEvents.TouchPointEvent event) {
        int[] position = new int[]{event.x, event.y};
        final ImageView likeView = new ImageView(mContext);
        likeView.setImageResource(R.drawable.lf_sv_like_screen);
        playLikeAnimation(likeView, position);
    }

    /**
     * The heart size is random each time: width from randInt(200,240), height from
     * randInt(170,210). Its left edge sits at the touch x and its top 15 dp above the touch y. The
     * phases are chained through end listeners: shrink to 0.8 in 150 ms, grow to 1.2 in 150 ms,
     * settle to 1.0 in 75 ms, then double in size, fade out and rise 30 dp over 600 ms, 975 ms in
     * all.
     */
    private void playLikeAnimation(final View likeView, int[] position) {
        if (mAniParentLayout == null) {
            mAniParentLayout = createAnimParentLayout();
        }

        int x = position[0];
        int y = position[1];
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SVRoomUtil.randInt(200,240), SVRoomUtil.randInt(170,210));
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y - Utils.DpToPx(15);
        mAniParentLayout.addView(likeView, layoutParams);
        // The hardware layer lasts only for the animation; the last end listener sets it back to
        // LAYER_TYPE_NONE.
        if (!mIsMeizu) {
            likeView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        //旋转Ainmation
        Animation scaleAnim = new RotateAnimation((float) 0, SVRoomUtil.getRandomNum(-15,15),
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Tilts the heart by an angle from getRandomNum(-15,15) over 30 ms. fillAfter keeps the
        // tilt in place while the property animators scale the view, because this view Animation
        // runs separately from them.
        scaleAnim.setDuration(30);
        scaleAnim.setFillAfter(true);
        likeView.startAnimation(scaleAnim);

        //缩小Ainmation
        ObjectAnimator scaleXGone1 = ObjectAnimator.ofFloat(likeView, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleYGone1 = ObjectAnimator.ofFloat(likeView, "scaleY", 1.0f, 0.8f);

        AnimatorSet set = new AnimatorSet();
        set.play(scaleXGone1).with(scaleYGone1);
        set.setDuration(150);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //放大Ainmation
                ObjectAnimator scaleXGone3 = ObjectAnimator.ofFloat(likeView, "scaleX", 0.8f, 1.2f);
                ObjectAnimator scaleYGone3 = ObjectAnimator.ofFloat(likeView, "scaleY", 0.8f, 1.2f);

                AnimatorSet set = new AnimatorSet();
                set.play(scaleXGone3).with(scaleYGone3);
                set.setDuration(150);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //恢复Ainmation
                        ObjectAnimator scaleXGone3 = ObjectAnimator.ofFloat(likeView, "scaleX", 1.2f, 1.0f);
                        ObjectAnimator scaleYGone3 = ObjectAnimator.ofFloat(likeView, "scaleY", 1.2f, 1.0f);

                        AnimatorSet set = new AnimatorSet();
                        set.play(scaleXGone3).with(scaleYGone3);
                        set.setDuration(75);
                        set.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ObjectAnimator scaleXGone3 = ObjectAnimator.ofFloat(likeView, "scaleX", 1.0f, 2.0f);
                                ObjectAnimator scaleYGone3 = ObjectAnimator.ofFloat(likeView, "scaleY", 1.0f, 2.0f);
                                ObjectAnimator alphaGone3 = ObjectAnimator.ofFloat(likeView, "alpha", 1.0f, 0.0f);
                                ObjectAnimator translationYGone3 = ObjectAnimator.ofFloat(likeView, "translationY", 0.0f, -Utils.DpToPx(30));

                                final AnimatorSet set = new AnimatorSet();
                                set.play(scaleXGone3).with(scaleYGone3).with(alphaGone3).with(translationYGone3);
                                set.setDuration(600);
                                set.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // Removing the view at the end keeps finished hearts from
                                        // piling up in the shared overlay; clearAnimation drops
                                        // the retained tilt first.
                                        if (mAniParentLayout != null) {
                                            likeView.setLayerType(View.LAYER_TYPE_NONE, null);
                                            likeView.clearAnimation();
                                            mAniParentLayout.removeView(likeView);
                                            mAniParentLayout.clearDisappearingChildren();
                                        }
                                        // Detaches this listener from the final set once the
                                        // cleanup has run.
                                        set.removeListener(this);
                                    }
                                });
                                set.start();
                            }
                        });
                        set.start();
                    }
                });
                set.start();
            }
        });
        set.start();
    }

    /**
     * Adds a transparent FrameLayout the size of the window to the decor view. The hearts can then
     * be placed with plain margins, in the same window coordinates that dispatchTouchEvent
     * records.
     */
    private ViewGroup createAnimParentLayout() {

        ViewGroup decorView = (ViewGroup)mContext.getWindow().getDecorView();
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayout.setBackgroundResource(R.color.lf_transparent);

        decorView.addView(frameLayout);
        return frameLayout;
    }

    /**
     * Posted after a successful publish and also after a failed or errored one, so the progress
     * dialog and the input layout close in every case. It reads mRoomInfo.videoId, which comes
     * from the detail reply.
     */
    public void onEventMainThread(final SVRoomEvents.CommentAddEvent commentAddEvent) {//评论后
        closeSendLayoutAfterSend();
        UTManager.PanelTrack.reportPanelAction(mRoomInfo.videoId, NumberUtil.valueOf(mBusinessId), mScm);
    }

    /**
     * Fires on a successful share and only reports it to analytics.
     */
    public void onEventMainThread(ViewerLiveEvents.ViewerShareSuccessEvent viewerShareSuccessEvent) {
        LogUtil.d(TAG, "touch ViewerShareSuccessEvent");
        UTManager.PanelTrack.reportPanelTab(mRoomInfo.videoId, NumberUtil.valueOf(mBusinessId), mScm);
    }

    private long mLastTime = 0;
    private long mCurTime = 0;

    // two taps within 300 ms count as a double click (like), otherwise a single click (pause/resume)
    public void onEventMainThread(final SVRoomEvents.TouchPointEvent event) {
        // Example: with mCurTime at 0, a tap at t=5000 gives a gap of 5000 and queues SINGLE_CLICK
        // for 310 ms later. A tap at t=5200 gives a gap of 200, removes that message and sends
        // DOUBLE_CLICK. Both times are then reset to 0, so a third tap at t=5400 starts a new pair
        // instead of counting as another double. The 310 ms delay is just above the 300 ms window,
        // so a second tap inside the window always arrives before the single click runs.
        mLastTime = mCurTime;
        mCurTime = System.currentTimeMillis();
        if (mCurTime - mLastTime < 300L) {
            mCurTime = 0;
            mLastTime = 0;
            handler.removeMessages(SINGLE_CLICK);
            Message msg = new Message();
            msg.what = DOUBLE_CLICK;
            msg.obj = event;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessageDelayed(SINGLE_CLICK, 310L);
        }
    }

    /**
     * --------跳入直播间需要用的参数--------------------------------------------
     */
    private int mAreaCode;
    /**
     * Id of the video on screen. It starts from the intent (-1 if absent) and is replaced on each
     * room change. Detail and comment requests send it as dataId, and handleMessage compares
     * CHECK_PLAY_STATE against it.
     */
    private long mBusinessId;
    private long mAnchorId;
    /**
     * Reply target set by setCurDetailCommentEventObj or by a posted event. sendCommetRequest
     * reads it and commentSuccess clears it.
     */
    private DynamicDetailCommentEventObj mCurDetailCommentEventObj;
    /**
     * Text of the comment being sent, kept so commentSuccess can build the local CommentInfo once
     * the server accepts it.
     */
    private String mCurSendCommentContent;
    /**
     * Tab the screen was opened from. Types 6, 7 and 8 count as topic tabs in isFromTopic, and the
     * value is also passed to the pager helper.
     */
    private int mTabType;
    /**
     * Neighbouring videos handed over by the caller. It can be null, in which case the helper is
     * built without a list.
     */
    private List<RecommendRoomInfo> mRecommendRoomInfoList;
    /**
     * Current position in the swipe sequence. dispatchTouchEvent replaces it with the helper's
     * next or prev entry before changeRoom reads its bid.
     */
    private RecommendRoomInfo mRecommendRoomInfo;
    /**
     * Copies the fields of the LinkInfoModel into extras. The preview ArcModel under
     * EXTRA_VIDEO_INFO lets initViewByPreData start playback before the detail request returns.
     */
    public static void launch(Context context, LinkInfoModel infoModel) {
        Intent intent = new Intent(context, SVRoomActivity.class);
        intent.putExtra(BUSINESS_ID, infoModel.mBid);
        intent.putExtra("intent.data.come.in.room.tabdata",infoModel.tabList);
        intent.putExtra(TAB_TYPE, infoModel.mTabType);
        intent.putExtra(ANCHOR_ID, infoModel.mAnchorId);
        intent.putExtra(EXTRA_VIDEO_INFO,infoModel.mArcModel);
        intent.putExtra(SCM, infoModel.mScm);
        intent.putExtra(AREA_CODE, infoModel.mAreaCode);
        intent.putExtra(IS_VERIFY,infoModel.mIsVerify);
        context.startActivity(intent);
    }
    /**------------普通信息-----------------------------------------------*/
    private Activity mContext;
    /**
     * Read once in initView from AppStateHolder; it decides whether comment entry is hidden and
     * whether the watch timer runs.
     */
    private boolean mIsTeenager;//是否是青少年模式
    private Bitmap defaultBitmap;//默认图片
    private String mCurrentTopicName;//获取话题名字
    private long mCurrentTopicId;//话题id
    /**
     * Cover shown by showVideoMask. The image loader sets it, and changeRoom sets it to its
     * argument; a swipe passes null, so defaultBitmap is shown instead.
     */
    private Bitmap mBitmap;
    /**-----------视屏信息---------------------------------------------**/
    private ImageView mUVideoMaskView;
    private ImageView mUVideoLastFrameMaskView;//最后一帧的背景图
    private FrameLayout mSponsorAnimFrameLayout;
    /**
     * One player for the whole life of the screen. Room changes only stop it and play a new URL;
     * onDestroy and finish release it.
     */
    private VideoPlayer mIGarbetoPlayer;
    private SurfaceView mPlayerView;

    private ImageView mPauseImageView;
    /**---------------控制逻辑信息------------------------------------------*/
    private boolean isByPreData;//是否有预置信息
    /**
     * A single instance that each getOptionBarInfo overload fills in again before it goes to the
     * option bar.
     */
    private OptionBarInfo mOptionBarInfo;
    private ClipboardManager clipboardManager;
    private String mScm;

    /**
     * The call order matters. initData sets mIsVerify and the ids that later steps read. initView
     * creates the player and finds the layouts that initViewByPreData uses to start playback.
     * initTeenagerView reads mIsTeenager, which is set inside initView. The detail request goes
     * last so its reply finds everything built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_svroom);
        mContext = this;
        LogUtil.d(TAG,"touch oncreate");
        // Registered before any request is sent, because request results come back partly as
        // EventBus events such as CommentAddEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData();
        initView();
        initViewByPreData();
        initTeenagerView();
        requstInitInfo();
    }

    private long start_time_video_info, end_time_video_info;//视屏信息时间戳
    private long start_time_get_video_url, end_time_get_video_url;//视屏地址获取时间戳
    private long start_time_video_play, end_time_video_play;//播发器播放时间戳

    /**
     * Needs a preview model with both vId and videoUrl. If it has them, isByPreData becomes true,
     * which tells handleVideoInfo not to resolve the URL a second time; otherwise isByPreData
     * stays false and playback waits for the detail.
     */
    private void initViewByPreData() {
        ShortVideoModel.ArcModel arcModel = (ShortVideoModel.ArcModel) getIntent().getSerializableExtra(EXTRA_VIDEO_INFO);
        if(arcModel==null){
            LogUtil.d(TAG,"mArcModel is null !!");
            isByPreData=false;
            return;
        }
        if (TextUtils.isEmpty(arcModel.vId) || TextUtils.isEmpty(arcModel.videoUrl)) {
            LogUtil.d(TAG,"mArcModel vId is null  or  videoUrl is null!");
            isByPreData = false;
            return;
        }
        isByPreData = true;
        LogUtil.d(TAG,"mArcModel:"+ arcModel.toString());
        mCurrentTopicId=getTopicId(arcModel.topics);
        LogUtil.d(TAG,"initViewByPreData topic id = "+mCurrentTopicId+",name = "+getTopicName(arcModel.topics));
        // The cover is the background thumb when one exists, otherwise the large face image.
        if(arcModel.bgImages!=null) {
            asyncBitmapLoad(arcModel.bgImages.thumb.url);
        }
        else{
            asyncBitmapLoad(arcModel.faceUrlBig);
        }
        playWithUrl(arcModel.videoUrl);
        mLiked = arcModel.liked;
        mCurrentTopicName=getTopicName(arcModel.topics);
        // The bottom info stays hidden in IS_VERIFY mode, but it is still filled below.
        if(!mIsVerify) {
            UIUtil.setGone(false, mBottomInfoLayout);
        }
        mBottomInfoLayout.setBottomInfo(this, mCurrentTopicName, arcModel.nickName,
                arcModel.content, null, mCurrentTopicId,
                mBusinessId, mRequestIds, arcModel.anchorId, arcModel.showing);
        getOptionBarInfo(arcModel);
        mOptionBarlayout.setRoomInfo(this, mOptionBarInfo, mRequestIds);
    }
    /**
     * Copies the preview fields into the shared OptionBarInfo. nFurl falls back from the
     * background thumb to the large face; coverUrl falls back from the cover thumb to nFurl.
     */
    private OptionBarInfo getOptionBarInfo(ShortVideoModel.ArcModel arcModel) {
        if(mOptionBarInfo==null){
            mOptionBarInfo=new OptionBarInfo();
        }
        mOptionBarInfo.mIsAttention=arcModel.attention;
        mOptionBarInfo.mAnchorId=arcModel.anchorId;
        mOptionBarInfo.mBusinessId=mBusinessId;
        mOptionBarInfo.mCommentCount=arcModel.cn;
        mOptionBarInfo.mFaceUrl=arcModel.faceUrlSmall;
        mOptionBarInfo.mLikeCount=arcModel.ln;
        mOptionBarInfo.mLiked=arcModel.liked;
        mOptionBarInfo.mScm=mScm;
        mOptionBarInfo.mVideoId=arcModel.vId;
        mOptionBarInfo.nickName=arcModel.nickName;
        if(arcModel.bgImages!=null){
            mOptionBarInfo.nFurl=arcModel.bgImages.thumb.url;
        }
        else{
            mOptionBarInfo.nFurl=arcModel.faceUrlBig;
        }
        if(arcModel.coverImages!=null) {
            mOptionBarInfo.coverUrl=arcModel.coverImages.thumb.url;
        }
        else{
            mOptionBarInfo.coverUrl=mOptionBarInfo.nFurl;
        }
        return mOptionBarInfo;
    }
    /**
     * Only the first topic counts. A null or empty list gives 0 here and "" from getTopicName.
     */
    private long getTopicId(ArrayList<ShortVideoModel.TopicModel> topics){
        if(topics!=null && topics.size()>0){
            return topics.get(0).id;
        }
        return 0;
    }

    private String getTopicName(ArrayList<ShortVideoModel.TopicModel> topics) {
        if(topics!=null && topics.size()>0){
            return topics.get(0).name;
        }
        return "";    }
    /**
     * Swipe counterpart of initViewByPreData, reading the pager entry's base model. It needs vId
     * and videoUrl to set isByPreData, passes no nickname to the bottom info, and uses the entry's
     * ownId as the anchor.
     */
    private void changeRoomUpdateUiByPreData(){
        if(mRecommendRoomInfo==null || mRecommendRoomInfo.mSVRoomBaseModel ==null){
            LogUtil.d(TAG,"mRecommendRoomInfo or mSVRoomBaseModel is null !");
            isByPreData=false;
            return;
        }
        if (TextUtils.isEmpty(mRecommendRoomInfo.mSVRoomBaseModel.vId) ||
                TextUtils.isEmpty(mRecommendRoomInfo.mSVRoomBaseModel.videoUrl)) {
            LogUtil.d(TAG,"mSVRoomBaseModel vId is null  or  videoUrl is null!");
            isByPreData=false;
            return;
        }
        isByPreData=true;

        playWithUrl(mRecommendRoomInfo.mSVRoomBaseModel.videoUrl);
        mCurrentTopicId=getTopicId(mRecommendRoomInfo.mSVRoomBaseModel.topics);
        mCurrentTopicName=getTopicName(mRecommendRoomInfo.mSVRoomBaseModel.topics);
        mLiked=mRecommendRoomInfo.mSVRoomBaseModel.liked;
        mOptionBarlayout.setRoomInfo(this,getOptionBarInfo(mRecommendRoomInfo),mRequestIds);
        mBottomInfoLayout.setBottomInfo(this, mCurrentTopicName, null,mRecommendRoomInfo.mSVRoomBaseModel.content,
                null, mCurrentTopicId,
                mBusinessId, mRequestIds, mRecommendRoomInfo.ownId, mRecommendRoomInfo.mSVRoomBaseModel.showing);
    }
    /**
     * Variant for pager entries: the anchor is ownId, nickName is cleared to null, and nFurl is
     * the entry's large face.
     */
    private OptionBarInfo getOptionBarInfo(RecommendRoomInfo recommendRoomInfo) {
        if(mOptionBarInfo==null){
            mOptionBarInfo=new OptionBarInfo();
        }
        mOptionBarInfo.mIsAttention=recommendRoomInfo.mSVRoomBaseModel.attention;
        mOptionBarInfo.mAnchorId=recommendRoomInfo.ownId;
        mOptionBarInfo.mBusinessId=mBusinessId;
        mOptionBarInfo.mCommentCount=recommendRoomInfo.mSVRoomBaseModel.cn;
        mOptionBarInfo.mFaceUrl=recommendRoomInfo.mSVRoomBaseModel.furl;
        mOptionBarInfo.mLikeCount=recommendRoomInfo.mSVRoomBaseModel.ln;
        mOptionBarInfo.mLiked=recommendRoomInfo.mSVRoomBaseModel.liked;
        mOptionBarInfo.mScm=mScm;
        mOptionBarInfo.mVideoId=recommendRoomInfo.mSVRoomBaseModel.vId;
        mOptionBarInfo.nickName=null;
        mOptionBarInfo.nFurl=recommendRoomInfo.faceUrlBig;
        if(recommendRoomInfo.mSVRoomBaseModel.coverImages!=null) {
            mOptionBarInfo.coverUrl=recommendRoomInfo.mSVRoomBaseModel.coverImages.thumb.url;
        }
        else{
            mOptionBarInfo.coverUrl=mOptionBarInfo.nFurl;
        }
        return mOptionBarInfo;
    }
    /**
     * The queued message carries the business id from the moment it was sent. The masks hide only
     * while that id still matches mBusinessId, so a message left over from an earlier video does
     * nothing. Example: queued with id 42; the user swipes to 57 within 100 ms; the ids differ and
     * the masks stay up.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == CHECK_PLAY_STATE) {
            if(((Long)msg.obj).longValue() == mBusinessId) {
                LogUtil.d(TAG,"touch CHECK_PLAY_STATE");
                UIUtil.setGone(true, mUVideoMaskView);
                UIUtil.setGone(true, mUVideoLastFrameMaskView);
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG,"touch onResume");
        // Restarts playback each time the screen comes back, which means resumeVideo needs the
        // player that initView created.
        resumeVideo();
        AppContext.setActive(true);
        if(!mIsVerify) {
            UIUtil.setGone(false, mBottomInfoLayout);
            UIUtil.setGone(false, mOptionBarlayout);
            mBottomInfoLayout.startAutoScroll();
        }

        // The day-granularity format feeds switchAntiShowOrNot. startTimer then continues the
        // watch count from its stored value.
        if(mIsTeenager) {
            mSimpleDateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
            switchAntiShowOrNot();
            startTimer();
        }
        UTManager.PanelTrack.reportActivityEnter(this);
    }

    /**
     * Closes an open comment box and stops the auto scroll. In teenager mode it clears every
     * message and callback on mHandler, which also removes the pending mRunnable tick and stops
     * the timer until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG,"touch onPause");
        if(mSVRoomSendLayout.isShown()){
            hideSendLayout();
        }
        mBottomInfoLayout.stopAutoScroll();

        if(mIsTeenager) {
            mHandler.removeCallbacksAndMessages(null);
        }
        UTManager.PanelTrack.reportActivityExit(this);
    }

    @Override
    protected void onDestroy() {
        // Passing false makes releaseWhenLeaveRoom release the player as well as stop it, and
        // abort every request still tracked.
        releaseWhenLeaveRoom(false);//释放所有view资源
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mSVRoomPagerFlipDataHelper != null) {
            mSVRoomPagerFlipDataHelper.release();
            mSVRoomPagerFlipDataHelper = null;
        }
        if (mRecommendRoomInfoList != null) {
            mRecommendRoomInfoList.clear();
        }
        if(mIsTeenager) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Stops and releases the player as soon as finish is called, before onDestroy, then sets the
     * exit animation with no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        //这里停止播放释放资源
        if (mIGarbetoPlayer != null) {
            mIGarbetoPlayer.stop();
            mIGarbetoPlayer.release();
        }
        overridePendingTransition(0, R.anim.lf_activity_right_fade_out_v2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the UMeng share SDK so its share flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the reply target; sendCommetRequest uses it for toYtid and commentSuccess for the
     * reply fields.
     */
    public void setCurDetailCommentEventObj(DynamicDetailCommentEventObj mCurDetailCommentEventObj) {
        this.mCurDetailCommentEventObj = mCurDetailCommentEventObj;
    }

    public String getScm() {
        return mScm;
    }

    public void onEventMainThread(DynamicDetailCommentEventObj mCurDetailCommentEventObj) {
        this.mCurDetailCommentEventObj = mCurDetailCommentEventObj;
    }

    public void onEventMainThread(final NetworkChangeEvent event) {

        // Only Wi-Fi and mobile connections restart the player; any other connectivity type leaves
        // it as it is.
        NetworkState.ConnectivityType connectivityType = event.getConnectivityType();
        //网络切换
        if (connectivityType == NetworkState.ConnectivityType.WIFI) {
            playerReloadStream();
        } else if (connectivityType == NetworkState.ConnectivityType.MOBILE) {
            playerReloadStream();
        }
    }

    /**
     * Any single enter-room event closes this screen.
     */
    public void onEventMainThread(EnterRoomLogicEvents.SingleEnterRoomEvent event) {
        LogUtil.d(TAG, "EnterRoomLogicEvents.SingleEnterRoomEvent finish");
        finish();
    }

    public void onEventMainThread(KickOutEvent event) {
        LogUtil.d(TAG,"touch  KickOutEvent and finish");
        finish();
    }
    /**
     * Requests the detail again so that liked and follow state match the account now logged in.
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event event) {
        LogUtil.d(TAG,"touch LoginEvent.Login_Change_Event");
        requstInitInfo();
    }
    /**
     * 获取初始化信息
     */
    private void requstInitInfo(){
        // Requests MTOP_DETAIL_GET for the current mBusinessId. The shared listener sends a
        // successful reply to handleVideoInfo and finishes the screen on a system error or error.
        start_time_video_info = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("dataId", "" + mBusinessId);
        params.put("dataType", "16");
        LFMtopHttpHelper.getInstance().doRequest(MTOP_DETAIL_GET, params, true, mtopRequestListner);
    }
    /**
     * Tab types 6, 7 and 8. On the detail failure path the pager entry is then seeded with
     * mCurrentTopicId instead of mAnchorId.
     */
    private boolean isFromTopic(){
        return mTabType == 8 ||
                mTabType == 7 ||
                mTabType == 6;
    }

    /**
     * 继续播放视频
     */
    private void resumeVideo(){
        // Starts the player only when it is not already playing and hides the pause icon. It is
        // called from onResume and after a comment is sent.
        LogUtil.d(TAG," isPlaying :"+mIGarbetoPlayer.isPlaying());
        if(!mIGarbetoPlayer.isPlaying()) {
            mIGarbetoPlayer.start();
            UIUtil.setGone(true, mPauseImageView);
        }
    }



    /**
     * Runs only when there was no preview URL. It starts the player, then picks how to resolve the
     * URL from the video id's prefix.
     */
    private void decVideo(){
        if(mIGarbetoPlayer != null){
            mIGarbetoPlayer.start();
        }
        // Without a detail or a video id there is nothing to resolve.
        if(mRoomInfo==null || TextUtils.isEmpty(mRoomInfo.videoId)){
            return;
        }
        if(mRoomInfo.videoId.startsWith("oss-")){
            decOss(mRoomInfo.videoId);
        }
        else{
            decYouku(mRoomInfo.videoId);
        }
    }

    /**
     * Sends a GET to the configured OSS endpoint with vId and plays the "url" field of the JSON
     * reply. Parse exceptions are caught and ignored, and playWithUrl ignores an empty url, so a
     * bad reply leaves the current state untouched.
     */
    private void decOss(String vId) {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("vId", vId);
        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().ossVideoUrl, params.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onStart(long id) {
                super.onStart(id);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    String text = response.response;
                    JSONObject jsonObject = new JSONObject(text);
                    String url = jsonObject.optString("url");

                    playWithUrl(url);
                } catch (Exception e) {
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {

            }
        });
    }
    /**
     * 优酷 播放流程
     *
     * @param videoId
     */
    private void decYouku(String videoId) {
        //获取url
        YoukuVideoLoader garbetoVideoDetailLoader = new YoukuVideoLoader();
        garbetoVideoDetailLoader.requestPlayUrl(mContext, videoId, new YoukuVideoLoader.YoukuVideoCallback() {
        });

    }

    /**
     * Does nothing when the player is missing or the URL is empty; otherwise it sets the URL and
     * plays.
     */
    private void playWithUrl(String url) {
        if (mIGarbetoPlayer == null || TextUtils.isEmpty(url)) {
            return;
        }

        mIGarbetoPlayer.setUrl(url);
        mIGarbetoPlayer.play();
    }
    /**
     * Runs after each successful detail. Long.parseLong on pubYid and roomId throws
     * NumberFormatException if the server sends text that is not a number.
     */
    private void updateUI() {
        mBottomInfoLayout.stopAutoScroll();
        // The detail's like state overrides the one taken from the preview or pager model.
        mLiked = mRoomInfo.liked;
        initGuide();
        mBottomInfoLayout.setBottomInfo(this, mCurrentTopicName, mRoomInfo.pubName, "", null, mCurrentTopicId, mBusinessId, mRequestIds, Long.parseLong(mRoomInfo.pubYid), mRoomInfo.isShowing);
        mBottomInfoLayout.requestComments();//评论列表
        // roomId is optional; without it neither layout is given a room id.
        if(mRoomInfo.roomId!=null) {
            mBottomInfoLayout.setRoomId(Long.parseLong(mRoomInfo.roomId));
        }
        mOptionBarlayout.setRoomInfo(this, getOptionBarInfo(mRoomInfo), mRequestIds);
        if(mRoomInfo.roomId!=null) {
            mOptionBarlayout.setRoomId(Long.parseLong(mRoomInfo.roomId));
        }
        if(mIsVerify){
            doIsVerify();
        }
    }
    /**
     * Variant for the MTOP detail model. relation 1 means followed. The id and count fields arrive
     * as strings and are parsed with Long.parseLong. A null model returns null without touching
     * the shared instance.
     */
    private OptionBarInfo getOptionBarInfo(DynamicsItemModel dynamicsItemModel){
        if(dynamicsItemModel==null){
            return null;
        }
        if(mOptionBarInfo==null){
            mOptionBarInfo=new OptionBarInfo();
        }
        mOptionBarInfo.mIsAttention=(dynamicsItemModel.relation==1);
        mOptionBarInfo.mAnchorId=Long.parseLong(dynamicsItemModel.pubYid);
        mOptionBarInfo.mBusinessId=mBusinessId;
        mOptionBarInfo.mCommentCount=Long.parseLong(dynamicsItemModel.commentNum);
        mOptionBarInfo.mFaceUrl=dynamicsItemModel.pubUrl;
        mOptionBarInfo.mLikeCount=Long.parseLong(dynamicsItemModel.likeNum);
        mOptionBarInfo.mLiked=dynamicsItemModel.liked;
        mOptionBarInfo.mScm=mScm;
        mOptionBarInfo.mVideoId=dynamicsItemModel.videoId;
        mOptionBarInfo.nickName=dynamicsItemModel.pubName;
        if(dynamicsItemModel.bgImages!=null && dynamicsItemModel.bgImages.source!=null){
            mOptionBarInfo.nFurl=dynamicsItemModel.bgImages.source.url;
        }
        else{
            mOptionBarInfo.nFurl=dynamicsItemModel.pubUrl;
        }
        if(dynamicsItemModel.coverImages!=null&&dynamicsItemModel.coverImages.source!=null) {
            mOptionBarInfo.coverUrl=dynamicsItemModel.coverImages.source.url;
        }
        else{
            mOptionBarInfo.coverUrl=mOptionBarInfo.nFurl;
        }
        return mOptionBarInfo;
    }
    /**
     * Shows the guide only once per install: the flag is saved as soon as the guide appears, not
     * when it is closed. The first tap swaps in the like hint and a darker background; the second
     * tap hides the guide.
     */
    private void initGuide(){
        if (!SVRoomUtil.hasShowGuide(mContext)) {
            final RelativeLayout guideParent = (RelativeLayout) findViewById(R.id.guideSVRoomParent);
            UIUtil.setGone(false,guideParent);
            guideParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mNeedFinishGuide) {
                        ImageView guideSVRoom = (ImageView) guideParent.findViewById(R.id.imageViewGuideSVRoom);
                        guideParent.setBackgroundResource(R.color.lf_color_55000000);
                        guideSVRoom.setBackgroundResource(R.drawable.lf_guide_like);
                        mNeedFinishGuide = true;
                    }
                    else {
                        UIUtil.setGone(true,guideParent);
                    }
                }
            });
            SVRoomUtil.setHasShowGuide(mContext, true);
        }
    }

    /**
     * Ids default to -1 and the tab list may be null. defaultBitmap is decoded as RGB_565, two
     * bytes per pixel instead of the four of ARGB_8888, because it only stands in as a placeholder
     * cover.
     */
    private void initData() {
        mBusinessId = getIntent().getLongExtra(BUSINESS_ID, -1);
        mAnchorId = getIntent().getLongExtra(ANCHOR_ID, -1);
        mTabType = getIntent().getIntExtra(TAB_TYPE, -1);
        mScm = getIntent().getStringExtra(SCM);
        mAreaCode = getIntent().getIntExtra(AREA_CODE, -1);
        // The tab list travels as a Serializable extra under the same literal key that launch
        // writes.
        mRecommendRoomInfoList = (ArrayList<RecommendRoomInfo>) getIntent().getSerializableExtra("intent.data.come.in.room.tabdata");
        mIsVerify=getIntent().getBooleanExtra(IS_VERIFY,false);
        if(mRecommendRoomInfoList!=null){
            LogUtil.d(TAG,"initData mRecommendRoomInfoList SIZE = "+mRecommendRoomInfoList.size());
        }
        else{
            LogUtil.d(TAG,"initData mRecommendRoomInfoList null");
        }
        // Lower-casing the manufacturer makes the comparison ignore case.
        mIsMeizu = "meizu".equals(android.os.Build.MANUFACTURER.toLowerCase());
        LogUtil.d(TAG, "initData mBusinessId = " + mBusinessId + ",mTabType = " + mTabType);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        defaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.lf_viewer_nohead_default, opt);
    }

    /**
     * Views must be found before initVideoView and initSendLayout, which attach listeners to them;
     * doIsVerify then hides the bars straight away in IS_VERIFY mode.
     */
    private void initView() {
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mSponsorAnimFrameLayout = (FrameLayout) findViewById(R.id.sponsorAnimationFrameLayout);
        ImageView imageViewExit = (ImageView) findViewById(R.id.imageViewExit);
        imageViewExit.setOnClickListener(this);
        mUVideoMaskView = (ImageView) findViewById(R.id.uVideoMaskView);
        mUVideoLastFrameMaskView = (ImageView) findViewById(R.id.uVideoLastFrameMaskView);

        mSoftKeyBoardViewGroup = (SoftKeyBoardViewGroup) findViewById(R.id.layoutWrapper);
        mBottomInfoLayout = (BottomInfoLayout) findViewById(R.id.bottomInfoLayout);
        mOptionBarlayout = (OptionBarlayout) findViewById(R.id.optionBarlayout);
        mBottomCommentContainer = (RelativeLayout) findViewById(R.id.bottomCommentContainer);
        mBottomCommentContainer.setOnClickListener(this);
        mPauseImageView=(ImageView)findViewById(R.id.pauseVideoImageView);
        mLine = findViewById(R.id.line);

        //青少年模式变量初始化
        mIsTeenager = AppStateHolder.getInstance().getBoolean("teenager", "isTeenager", false);
        initVideoView();
        initSendLayout();
        if(mIsVerify){
            doIsVerify();
        }
    }
    /**
     * Teenager mode hides the comment entry and its divider with INVISIBLE rather than GONE, so
     * the layout keeps its space.
     */
    private void initTeenagerView() {
        mOptionBarlayout.setTeenagerModel(mIsTeenager);
        mBottomInfoLayout.setTeenagerModel(mIsTeenager);
        if(mIsTeenager){
            mBottomCommentContainer.setVisibility(View.INVISIBLE);
            mLine.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Hides the bottom info, the option bar and the comment bar, the same way IS_VERIFY hides them
     * in initView and again after each detail update.
     */
    private void doIsVerify(){
        UIUtil.setGone(true, mBottomInfoLayout);
        UIUtil.setGone(true, mOptionBarlayout);
        UIUtil.setGone(true,mBottomCommentContainer);
    }
    /**
     * Used when the detail request fails: the cover mask is hidden and the player stopped.
     */
    private void showFailView(String image) {
        UIUtil.setGone(true, mUVideoMaskView);
        if (mIGarbetoPlayer != null) {
            mIGarbetoPlayer.stop();
        }
    }
    private void hideFailView() {
    }
    /**
     * The bottom info and option bar come back 666 ms later through the shared UI handler;
     * showSendLayout had hidden them.
     */
    public void showBottomAndOptionBarLayout() {
        UIUtil.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBottomInfoLayout.setVisibility(View.VISIBLE);//显示
                mOptionBarlayout.setVisibility(View.VISIBLE);
            }
        }, 666);
    }
    /**
     * Wires the comment box. Pressing back while the keyboard is open hides the box, restores the
     * comment bar (invisible in teenager mode) and brings the bars back after the delay.
     */
    private void initSendLayout() {
        mSVRoomSendLayout = (SVRoomSendLayout) findViewById(R.id.layoutInputComment);
        mSVRoomSendLayout.setBackEnable(true);
        mSVRoomSendLayout.setBackCloseSoftInputLinstener(new EditTextPreIme.CloseInputSoftListener() {
            @Override
            public void close() {
                LogUtil.d(TAG,"SVRoomSendLayout--close");
                if (null == mSVRoomSendLayout) {
                    return;
                }
                if (mSVRoomSendLayout.getVisibility() == View.VISIBLE) {
                    mSVRoomSendLayout.hide();
                    mBottomCommentContainer.setVisibility(View.VISIBLE);
                    if(mIsTeenager){
                        mBottomCommentContainer.setVisibility(View.INVISIBLE);
                    }
                    mIsReplayVideo = false;
                    showBottomAndOptionBarLayout();
                }
            }
        });

        //触发发送事件
        mSVRoomSendLayout.setSendCommentListener(new SVRoomSendLayout.SendCommentListener() {

            // The bars reappear before the network check, so they return even if sending is
            // aborted. The text is saved so commentSuccess can build the local comment.
            @Override
            public void onSend(String commentContent) {
                //发送评论请求
                LogUtil.d(TAG,"touch SendCommentListener");
                showBottomAndOptionBarLayout();
                if(UgcCommonUtil.showNetError(mContext)){
                    return;
                }
                mCurSendCommentContent = commentContent;
                sendCommetRequest(mCurSendCommentContent, mRoomInfo);
            }
        });
    }

    /**
     * Creates the player and hands it the Surface whenever the SurfaceView creates or destroys it.
     * On the first frame, onPrepared hides the pause icon and both masks and sets
     * mPlayerPlayedFlag.
     */
    private void initVideoView() {
        mIGarbetoPlayer = PlayerFactory.getInstance().createPlayer(mContext.getApplicationContext());
        mIGarbetoPlayer.getPlayerConfig().pageName="page_laifengvideo";
        mPlayerView = (SurfaceView) findViewById(R.id.sv_video_surface);
        mPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mIGarbetoPlayer != null) {
                    mIGarbetoPlayer.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (mIGarbetoPlayer != null) {
                    mIGarbetoPlayer.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mIGarbetoPlayer != null) {
                    mIGarbetoPlayer.setSurface(null);
                }
            }
        });

        mPlayerView.setOnClickListener(this);

        mIGarbetoPlayer.setPlayerListener(new PlayerListener() {
            @Override
            public void onPrepared() {
                LogUtil.d(TAG,"touch real onPlay");
                UIUtil.setGone(true, mPauseImageView);
                mPlayerPlayedFlag = true;
                UIUtil.setGone(true, mUVideoLastFrameMaskView);
                UIUtil.setGone(true, mUVideoMaskView);
            }
        });

    }

    /**
     * Pauses playback on request from outside the activity.
     */
    public void pauseVideo() {
        mIsReplayVideo = false;
        mIGarbetoPlayer.pause();
    }

    /**
     * The exit button finishes the screen but does not return, so the checks below still run.
     * Every other button needs mRoomInfo and is ignored until the detail has loaded.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.imageViewExit == id) {
            finish();
        }

        if (mRoomInfo == null) {
            return;
        }
        if (R.id.imageViewComment == id) {
            showInteractWindow();
            return;
        }
        if (R.id.bottomCommentContainer == id) {
            showSendLayout();
            UTManager.PanelTrack.reportPanelButton4();
            return;
        }
        if(R.id.imageViewAvatar == id){
            SVRoomUtil.startUserPage(mContext, mRoomInfo.pubYid);
            return;
        }
        // A click on the video surface is treated as a tap at the last ACTION_DOWN point, so it
        // goes through the single/double tap timing above.
        if (R.id.sv_video_surface == v.getId()) {
            onEventMainThread(new SVRoomEvents.TouchPointEvent(mStartX, mStartY));
        }
    }

    /**
     * Records every ACTION_DOWN before children consume it, so a surface click can place the heart
     * where the finger landed. A vertical swipe moves to the pager helper's next video (up) or
     * previous one (down), as the live room's swipe does.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mStartX = (int) ev.getX();
            mStartY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mSVRoomPagerFlipDataHelper != null
                && Math.abs(ev.getY() - mStartY) > ViewConfiguration.get(this).getScaledTouchSlop() * 4
                && Math.abs(ev.getY() - mStartY) > Math.abs(ev.getX() - mStartX)) {
            // Example: if the scaled touch slop is 24 px, the threshold is 96 px. A finger going
            // down at y=900 and up at y=700 that moved 30 px sideways passes both checks (200 > 96
            // and 200 > 30), and since y decreased, the next video is loaded.
            mRecommendRoomInfo = ev.getY() < mStartY ? mSVRoomPagerFlipDataHelper.next(mRecommendRoomInfo)
                    : mSVRoomPagerFlipDataHelper.prev(mRecommendRoomInfo);
            changeRoom(null);
        }
        // The event still reaches the children, so taps on buttons and the surface behave
        // normally.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Opens the comment box and hides the comment bar and both info bars; hideSendLayout and the
     * back-key listener restore them.
     */
    private void showSendLayout() {
        mSVRoomSendLayout.show(null);
        mBottomCommentContainer.setVisibility(View.GONE);
        hideBottomAndOptionBarlayout();
    }
    public void hideBottomAndOptionBarlayout(){
        mBottomInfoLayout.setVisibility(View.GONE);
        mOptionBarlayout.setVisibility(View.GONE);
    }

    /**
     * needLogin returning true stops the send here. Otherwise a cancelable progress dialog opens;
     * it is closed through the CommentAddEvent that the listener posts on every outcome.
     */
    public void sendCommetRequest(String commentContent, DynamicsItemModel roomInfo) {
        if (ServiceLocator.getService(ILogin.class).needLogin(this, "page_laifengvideo")) {
            return;
        }
        WaitingProgressDialog.show(this, "", true, true);
        Map<String, String> params = new HashMap<String, String>();
        // Replies send the target's nickname field as toYtid; a top-level comment sends "0".
        if (mCurDetailCommentEventObj != null && !TextUtils.isEmpty(mCurDetailCommentEventObj.nickname)) {
            params.put("toYtid", mCurDetailCommentEventObj.nickname);
        } else {
            params.put("toYtid", "0");
        }
        params.put("content", commentContent);
        params.put("dataType", roomInfo.dataType+"");
        params.put("dataId", ""+getBusinessId());

        LFMtopHttpHelper.getInstance().doRequest(MTOP_DETAIL_COMMENT_PUBLISH, params, false, mtopRequestListner);
    }
    /**
     * One listener serves both detail and comment publish requests, told apart by
     * response.getApi(). A null response is ignored.
     */
    private LFMtopRequestListner mtopRequestListner = new LFMtopRequestListner() {
        @Override
        public void onSystemError(int code, MtopResponse response, Object handler) {
            super.onSystemError(code, response, handler);
            if(response==null){
                return;
            }
            if (MTOP_DETAIL_COMMENT_PUBLISH.equals(response.getApi())) {
                // A failed publish still posts CommentAddEvent(null, false) through the send
                // layout's queue, so closeSendLayoutAfterSend runs and the dialog does not stay
                // open.
                mSVRoomSendLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //评论添加
                        EventBus.getDefault().post(new SVRoomEvents.CommentAddEvent(null, false));
                    }
                });

                LogUtil.i("postCommentResult：", "info= " + response.getRetCode());
            }
            else if(MTOP_DETAIL_GET.equals(response.getApi())){
                // Without a detail the screen closes.
                finish();
            }
        }

        @Override
        public void onSuccess(int code, final MtopResponse mtopResponse, BaseOutDo baseOutDo, Object handler) {
            super.onSuccess(code, mtopResponse, baseOutDo, handler);
            if(mtopResponse==null){
                return;
            }
            if (MTOP_DETAIL_COMMENT_PUBLISH.equals(mtopResponse.getApi())) {
                // Posted to the send layout's queue so commentSuccess, which posts the local
                // comment event, runs on the UI thread.
                mSVRoomSendLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //评论添加
                        commentSuccess(mtopResponse.getDataJsonObject().toString());
                    }
                });
            }
            else if(MTOP_DETAIL_GET.equals(mtopResponse.getApi())){
                handleVideoInfo(mtopResponse);

            }
        }

        @Override
        public void onError(int code, MtopResponse response, Object handler) {
            super.onError(code, response, handler);
            if(response==null){
                return;
            }
            if (MTOP_DETAIL_COMMENT_PUBLISH.equals(response.getApi())) {
                mSVRoomSendLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        //评论添加
                        EventBus.getDefault().post(new SVRoomEvents.CommentAddEvent(null, false));
                    }
                });

                LogUtil.i("postCommentResult：", "info= " + response.getRetCode());
            }
            else if(MTOP_DETAIL_GET.equals(response.getApi())){
                finish();
            }
        }
    };

    /**
     * 处理详情
     */
    private void handleVideoInfo(MtopResponse response) {
        // Only the retCode "SUCCESS" counts as a loaded detail; any other code goes to the failure
        // branch below.
        if ("SUCCESS".equals(response.getRetCode())) {
            try {
                // If deserialization throws, mRoomInfo keeps whatever value it had before.
                mRoomInfo = FastJsonTools.deserialize(response.getDataJsonObject().toString(),
                        DynamicsItemModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mRoomInfo == null) {
                return;
            }
            end_time_video_info = System.currentTimeMillis();

            //更新ui需要的信息
            mCurrentTopicName = getTopicName(null);
            // The topic name and id are reset to "" and 0, since they are not read from the
            // detail.
            mCurrentTopicId = getTopicId(null);

            // Only the first video loads the detail cover and creates the pager entry; after a
            // swipe, changeRoom already provides both.
            if (!mIsChangeRoom) {
                if (mRoomInfo.coverImages != null && mRoomInfo.coverImages.source != null) {
                    asyncBitmapLoad(mRoomInfo.coverImages.source.url);
                }
                if(mRecommendRoomInfo==null) {
                    mRecommendRoomInfo = new RecommendRoomInfo();
                    mRecommendRoomInfo.bid = mBusinessId;
                    mRecommendRoomInfo.ownId=Long.parseLong(mRoomInfo.pubYid);
                    mRecommendRoomInfo.faceUrlBig=mRoomInfo.pubUrl;
                }
            }
            // Status 1 marks the pager entry as loaded; the failure branch sets 0.
            mRecommendRoomInfo.status=1;

            // With a preview URL the video is already playing; without one, decVideo resolves the
            // URL now.
            if (!isByPreData) {
                decVideo();
            }
            // Creates the pager helper on the first detail only, before updateUI fills the
            // layouts.
            initSlidingDrawer();
            updateUI();
        } else {
            LogUtil.d(TAG, "LF_SVROOM_VIDEO_INFO failed = " + response.getRetCode() + ",message = " + response.getRetMsg());
            showFailView(response.getRetMsg());
            // Even on failure a pager entry is created so the helper can still be built and the
            // user can swipe away.
            if(mRecommendRoomInfo==null) {
                mRecommendRoomInfo = new RecommendRoomInfo();
                mRecommendRoomInfo.bid = mBusinessId;
                if (isFromTopic()) {
                    mRecommendRoomInfo.ownId = mCurrentTopicId;
                } else {
                    mRecommendRoomInfo.ownId = mAnchorId;
                }
            }
            mRecommendRoomInfo.status=0;
            initSlidingDrawer();
        }
    }
    /**
     * Builds the local comment from the logged-in user, the saved text and the reply target, then
     * posts it with success=true; the subscriber in this activity closes the input.
     */
    public void commentSuccess(String data) {
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.nn = UserInfo.getInstance().getUserInfo().getNickName();
        commentInfo.uID = UserInfo.getInstance().getUserInfo().getId();
        commentInfo.furl = UserInfo.getInstance().getUserInfo().getFaceUrl();
        if (mCurDetailCommentEventObj != null) {
            commentInfo.tuid = mCurDetailCommentEventObj.nickname;
            commentInfo.tnn = mCurDetailCommentEventObj.text;
            // Cleared so that the next comment is not sent as a reply to the same person.
            mCurDetailCommentEventObj = null;
        }
        commentInfo.tt = System.currentTimeMillis();
        commentInfo.setContent(mCurSendCommentContent);
        EventBus.getDefault().post(new SVRoomEvents.CommentAddEvent(commentInfo, true));
    }
    /**
     * Runs after every publish result. It closes the progress dialog, hides the comment box and
     * resumes the video.
     */
    public void closeSendLayoutAfterSend() {

        WaitingProgressDialog.close();
        hideSendLayout();
        resumeVideo();
    }
    /**
     * Shows the comment bar again, as INVISIBLE in teenager mode.
     */
    private void hideSendLayout(){
        mSVRoomSendLayout.hide();
        mBottomCommentContainer.setVisibility(View.VISIBLE);
        if(mIsTeenager){
            mBottomCommentContainer.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * The like is sent through the option bar with the current business id and the publisher id
     * parsed from mRoomInfo; nothing happens before the detail has loaded.
     */
    private void requsetLike(){
        if(mRoomInfo!=null) {
            if (mOptionBarlayout != null) {
                mOptionBarlayout.postLike(mBusinessId,Long.parseLong(mRoomInfo.pubYid));
            }
        }
    }
    /**
     * Pauses the video before the user page opens; onResume starts it again.
     */
    public void doWhenStartUserPage() {
        mIsReplayVideo = true;
        mIGarbetoPlayer.pause();
        LogUtil.d(TAG,"touch doWhenStartUserPage");
    }

    /**
     * The window is created lazily and its dismiss listener is set only once. releaseWhenLeaveRoom
     * releases it and sets it to null, so each video gets a new window.
     */
    public void showInteractWindow() {//互动窗口
        if (mSVRoomInteractWindow == null) {
            mSVRoomInteractWindow = new SVRoomInteractWindow(SVRoomActivity.this, ((SVRoomActivity) mContext).getSupportFragmentManager());
            mSVRoomInteractWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIsReplayVideo = false;
                }
            });
        }
        mSVRoomInteractWindow.showPopupWindow();
    }

    private void showShareToast() {
    }
    /**
     * Restarting is all this does; the URL is not loaded again.
     */
    private void playerReloadStream() {
        if (mIGarbetoPlayer != null) {
            mIGarbetoPlayer.start();
        }
    }

    /**
     * Builds the helper only once; later details, including those after a swipe, return here at
     * once.
     */
    private void initSlidingDrawer() {
        if (mSVRoomPagerFlipDataHelper != null) {
            return;
        }
        mSVRoomPagerFlipDataHelper = new SVRoomPagerFlipDataHelper(this,
                mRecommendRoomInfo, mRecommendRoomInfoList, mTabType);
        mSVRoomPagerFlipDataHelper.setAreaCode(mAreaCode);
        if(mRecommendRoomInfoList!=null) {
            // When the caller passed a list, the current entry is replaced by the helper's
            // matching entry, so that next and prev move from the right position.
            mRecommendRoomInfo = mSVRoomPagerFlipDataHelper.getCurrRoomInfo(mRecommendRoomInfo);
        }
        mSVRoomPagerFlipDataHelper.setServerDataLoadedListener(new SVRoomPagerFlipDataHelper.ServerDataLoadedListener() {
            @Override
            public void onFirstLoaded() {
                ArrayList<String> preLoadUrls = new ArrayList<>();

                RecommendRoomInfo preInfo = mSVRoomPagerFlipDataHelper.prev(mRecommendRoomInfo);
                RecommendRoomInfo preInfo_2 = mSVRoomPagerFlipDataHelper.prev(preInfo);
                if (preInfo_2 != null && preInfo_2.mSVRoomBaseModel != null) {
                    String preUrl_1 = preInfo_2.mSVRoomBaseModel.videoUrl;
                    if(!TextUtils.isEmpty(preUrl_1)) {
                        preLoadUrls.add(preUrl_1);
                        LogUtil.d(TAG," onFirstLoaded url_pre_1 = "+preUrl_1);
                    }
                }
                if (preInfo != null && preInfo.mSVRoomBaseModel != null) {
                    String preUrl_2 = preInfo.mSVRoomBaseModel.videoUrl;
                    if(!TextUtils.isEmpty(preUrl_2)) {
                        preLoadUrls.add(preUrl_2);
                        LogUtil.d(TAG," onFirstLoaded url_pre_2 = "+preUrl_2);
                    }
                }

                RecommendRoomInfo nextInfo = mSVRoomPagerFlipDataHelper.next(mRecommendRoomInfo);
                RecommendRoomInfo nextInfo_2 = mSVRoomPagerFlipDataHelper.next(nextInfo);
                if (nextInfo != null && nextInfo.mSVRoomBaseModel != null) {
                    String nextUrl_1 = nextInfo.mSVRoomBaseModel.videoUrl;
                    if(!TextUtils.isEmpty(nextUrl_1)){
                        preLoadUrls.add(nextUrl_1);
                        LogUtil.d(TAG," onFirstLoaded url_pre_4 = "+nextUrl_1);
                    }
                }
                if (nextInfo_2 != null && nextInfo_2.mSVRoomBaseModel != null) {
                    String nextUrl_2 = nextInfo_2.mSVRoomBaseModel.videoUrl;
                    if(!TextUtils.isEmpty(nextUrl_2)){
                        preLoadUrls.add(nextUrl_2);
                        LogUtil.d(TAG," onFirstLoaded url_pre_3 = "+nextUrl_2);
                    }
                }
            }
        });

        if(mRecommendRoomInfoList!=null) {
            ArrayList<String> preLoadUrls = new ArrayList<>();
            RecommendRoomInfo preInfo = mSVRoomPagerFlipDataHelper.prev(mRecommendRoomInfo);
            RecommendRoomInfo preInfo_2 = mSVRoomPagerFlipDataHelper.prev(preInfo);
            if (preInfo_2 != null && preInfo_2.mSVRoomBaseModel != null) {
                String preUrl_1 = preInfo_2.mSVRoomBaseModel.videoUrl;
                if(!TextUtils.isEmpty(preUrl_1)) {
                    preLoadUrls.add(preUrl_1);
                    LogUtil.d(TAG," Recommend url_pre_1 = "+preUrl_1);
                }
            }
            if (preInfo != null && preInfo.mSVRoomBaseModel != null) {
                String preUrl_2 = preInfo.mSVRoomBaseModel.videoUrl;
                if(!TextUtils.isEmpty(preUrl_2)) {
                    preLoadUrls.add(preUrl_2);
                    LogUtil.d(TAG," Recommend url_pre_2 = "+preUrl_2);
                }
            }

            RecommendRoomInfo nextInfo = mSVRoomPagerFlipDataHelper.next(mRecommendRoomInfo);
            RecommendRoomInfo nextInfo_2 = mSVRoomPagerFlipDataHelper.next(nextInfo);
            if (nextInfo != null && nextInfo.mSVRoomBaseModel != null) {
                String nextUrl_1 = nextInfo.mSVRoomBaseModel.videoUrl;
                if(!TextUtils.isEmpty(nextUrl_1)){
                    preLoadUrls.add(nextUrl_1);
                    LogUtil.d(TAG," Recommend url_pre_3 = "+nextUrl_1);
                }
            }
            if (nextInfo_2 != null && nextInfo_2.mSVRoomBaseModel != null) {
                String nextUrl_2 = nextInfo_2.mSVRoomBaseModel.videoUrl;
                if(!TextUtils.isEmpty(nextUrl_2)){
                    preLoadUrls.add(nextUrl_2);
                    LogUtil.d(TAG," Recommend url_pre_4 = "+nextUrl_2);
                }
            }
        }
    }

    /**
     * The order matters. Old requests and queued mask messages are dropped before mBusinessId
     * changes. The mask covers the old frame. Playback of the new URL starts from pager data, and
     * only then is the new detail requested for the new id.
     */
    private void changeRoom(Bitmap coverBitmap) {
        if (mSVRoomSendLayout != null) {
            mSVRoomSendLayout.hide();
            mBottomCommentContainer.setVisibility(View.VISIBLE);
            if(mIsTeenager){
                mBottomCommentContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (mBottomInfoLayout != null) {
            mBottomInfoLayout.resetForRoomChange();
        }
        // A null cover makes showVideoMask fall back to defaultBitmap.
        mBitmap = coverBitmap;
        mIsChangeRoom = true;
        // Passing true stops the player but keeps it for the next video.
        releaseWhenLeaveRoom(true);
        mBusinessId=mRecommendRoomInfo.bid;
        showVideoMask();

        changeRoomUpdateUiByPreData();
        requstInitInfo();
        LogUtil.d("SVRoomPagerFlipDataHelper", "touch changeRoom id = " + mBusinessId+".visable mUVideoMaskView");
    }
    /**
     * Shared cleanup for room changes and for destruction. It drops every queued WeakHandler
     * message, stops the player (and releases it only when the screen is leaving), disposes of the
     * interaction window and aborts every tracked request. Any exception is caught and printed, so
     * onDestroy still finishes.
     */
    private void releaseWhenLeaveRoom(boolean isChangingRoom) {
        try {
            LogUtil.d(TAG,"touch releaseWhenLeaveRoom");
            mWeakHandler.removeCallbacksAndMessages(null);
            if (mIGarbetoPlayer != null) {
                mIGarbetoPlayer.stop();
                if (!isChangingRoom) {
                    mIGarbetoPlayer.release();
                }
                LogUtil.d(TAG, "mLFLiteVideoView View.gone");
            }
            if (null != mSVRoomInteractWindow) {
                mSVRoomInteractWindow.release();
                mSVRoomInteractWindow = null;
            }

            //释放数据请求资源
            hideFailView();
            // Every tracked request is aborted and the set is emptied so the next video starts
            // with no ids.
            if (null != mRequestIds && mRequestIds.size() > 0) {
                for (Long id : mRequestIds) {
                    LFHttpClient.getInstance().abort(id);
                }
                mRequestIds.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the sponsor animation container to code outside the activity.
     */
    public FrameLayout getmSponsorAnimFrameLayout() {
        return mSponsorAnimFrameLayout;
    }

    public void setCurSendCommentContent(String mCurSendCommentContent) {
        this.mCurSendCommentContent = mCurSendCommentContent;
    }

    /**
     * Business id of the current video; the comment request reads it for dataId.
     */
    public long getBusinessId() {
        return mBusinessId;
    }

    public DynamicsItemModel getRoomInfo() {
        return mRoomInfo;
    }

    /**
     * Skipped once any video has played. Otherwise the default image goes up at once and the
     * loaded cover replaces it, unless playback started while the image was loading.
     */
    private void asyncBitmapLoad(String url) {
        if (mPlayerPlayedFlag) {
            return;
        }
        mUVideoMaskView.setImageBitmap(defaultBitmap);
        UIUtil.setGone(false, mUVideoMaskView);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    LogUtil.d(TAG, "asyncBitmapLoad-mPlayerPlayedFlag:" + mPlayerPlayedFlag);
                    mBitmap = loadedImage;
                    if (!mPlayerPlayedFlag) {
                        showVideoMask();
                    }
                }
            }
        });
    }

    /**
     * Work is posted to mWeakHandler so releaseWhenLeaveRoom can cancel it. The mask shows mBitmap
     * or the default image over the last-frame mask. For the first video, if playback has already
     * started, CHECK_PLAY_STATE is queued 100 ms later with the current id to take the masks down
     * again.
     */
    private void showVideoMask() {
        mWeakHandler.post(new Runnable() {
            @Override
            public void run() {
                SVRoomUtil.setScaleType(mBitmap, mUVideoMaskView);
                LogUtil.d(TAG, "showVideoMask go 1");
                if (mUVideoMaskView != null) {
                    if (mBitmap != null) {
                        mUVideoMaskView.setImageBitmap(mBitmap);
                    } else {
                        mUVideoMaskView.setImageBitmap(defaultBitmap);
                    }
                    LogUtil.d(TAG, "showVideoMask go 2 mPlayerPlayedFlag = " + mPlayerPlayedFlag);
                    UIUtil.setGone(false, mUVideoLastFrameMaskView);
                    UIUtil.setGone(false, mUVideoMaskView);
                    if (!mIsChangeRoom && mPlayerPlayedFlag) {
                        Message msg = new Message();
                        msg.what = CHECK_PLAY_STATE;
                        msg.obj = mBusinessId;
                        mWeakHandler.sendMessageDelayed(msg, 100L);
                    }
                }
            }
        });
    }

    /**
     * Seconds watched in teenager mode. startTimer restores it from the stored watch_time and
     * mRunnable saves it back every 5 seconds.
     */
    private int nowTime = 0;

    //-------------------------------以下是青少年模式处理--------------------------------

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Request code 3 opens the password screen and code 2 the anti-addiction screen of
            // TeenagerPswActivity.
            if (msg.what == NEED_INPUT_PSW) {
                TeenagerPswActivity.start(SVRoomActivity.this, 3);
            } else if (msg.what == NEED_SHOW_ANTI) {
                TeenagerPswActivity.start(SVRoomActivity.this, 2);
            }
        }
    };
    /**
     * Message codes for mHandler only, separate from the click and weak handlers.
     */
    private final int NEED_INPUT_PSW = 0;
    private final int NEED_SHOW_ANTI = 1;
    /**
     * Set in onResume and used to mark the day in switchAntiShowOrNot.
     */
    private SimpleDateFormat mSimpleDateFormat;

    // ticks once per second while watching in teenager mode
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: stored watch_time is 2398. The first tick makes it 2399; the second makes
            // 2400, which calls for the password (2400 % 2400 == 0) but is not saved (2400 % 5 ==
            // 0 is true, so it is saved as well).
            nowTime++;
            AppStateHolder appState = AppStateHolder.getInstance();
            // The flag defaults to true and is set again each day by switchAntiShowOrNot.
            boolean needShow = appState.getBoolean("teenager", "needShowAntiAddiction", true);
            // The anti-addiction screen is requested on every tick that falls inside the window
            // passed as 22:00 to 06:00 while the flag is set.
            if (TeenagerVideoActivity.isInTimeWindow(22, 0, 6, 0) && needShow) {
                mHandler.sendEmptyMessage(NEED_SHOW_ANTI);
            }

            // Saving every 5 ticks means that at most 4 seconds of watching are lost if the
            // process ends.
            if (nowTime != 0 && nowTime % 5 == 0) {
                appState.putInt("teenager", "watch_time", nowTime);
            }
            // At one tick per second, 2400 ticks are 40 minutes of watching between password
            // prompts.
            if (nowTime != 0 && nowTime % 2400 == 0) {
                mHandler.sendEmptyMessage(NEED_INPUT_PSW);
            }
            // Schedules itself again each second; only removeCallbacksAndMessages in onPause or
            // onDestroy stops it.
            mHandler.postDelayed(mRunnable, 1000L);
        }
    };

    /**
     * Continues counting from the stored watch time, with the first tick one second after resume.
     */
    private void startTimer() {
        nowTime = AppStateHolder.getInstance().getInt("teenager", "watch_time", 0);
        mHandler.postDelayed(mRunnable, 1000L);
    }

    /**
     * Runs the check once per calendar day. The first check of a new day records the date and, if
     * the time falls between 06:00 and 23:59, sets needShowAntiAddiction again.
     */
    private void switchAntiShowOrNot() {
        String today = mSimpleDateFormat.format(new Date(System.currentTimeMillis()));
        AppStateHolder appState = AppStateHolder.getInstance();
        String tempDate = appState.getString("teenager", "anti_show_date", "");
        if (!today.equals(tempDate)) {
            appState.putString("teenager", "anti_show_date", today);
            if (TeenagerVideoActivity.isInTimeWindow(6, 0, 23, 59)) { //早上6 到23：59
                appState.putBoolean("teenager", "needShowAntiAddiction", true);
            }
        }

    }
}
