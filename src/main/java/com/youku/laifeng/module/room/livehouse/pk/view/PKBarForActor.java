/*
 * Drives the anchor-side PK battle bar. update receives PkBattle snapshots and branches on message
 * type t (15, 16, 17 or 18). Depending on the type it resets or refreshes the scores, progress
 * bar, countdown, treasure box tier, top-rank heads and win-streak digits, and at type 18 it shows
 * the result. One CountDownTimer, held in countDownTimer, is replaced at each phase and writes
 * mm:ss text through setCountDownTime; increaseTime restarts it from currentTime. Effects and
 * hints are not played here but posted as EventBus events, and the view also listens on EventBus
 * for reconnects and follow changes, so it registers in init and unregisters in
 * onDetachedFromWindow. release resets the per-battle flags and timers between battles.
 */
package com.youku.laifeng.module.room.livehouse.pk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.base.view.MarqueeTextView;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.animationview.AnimationImageView;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.bean.RankBean;
import com.youku.laifeng.module.room.livehouse.pk.bean.RoomTypeBean;
import com.youku.laifeng.module.room.livehouse.pk.utils.PkHelper;
import com.youku.live.laifengcontainer.wkit.component.pk.utils.PkThemeResourceUtils;
import com.youku.live.laifengcontainer.wkit.component.pk.view.AdjustTextView;
import com.youku.laifeng.module.roomwidgets.common.events.BattleEvents;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主播PK栏
 */
public class PKBarForActor extends RelativeLayout implements View.OnClickListener {

    //是否显示铜箱子
    private boolean showCopperAnim = false;
    //是否显示银箱子
    private boolean showSliverAnim = false;
    //是否显示金箱子
    private boolean showGoldAnim = false;
    //进入银箱子任务
    private boolean inSliverTask = false;
    //进入金箱子任务
    private boolean inGoldTask = false;
    //是否播放烟雾弹特效中
    private boolean isUseSmoke = false;
    //是否已经更新界面根据宝箱状态 true :已设置 false：未设置
    private boolean mBoxStateSet = false;
    /**
     * Whether the current user follows the right-side anchor. The follow-status request, the
     * follow request and the attention events set it, and mFollowBIv is hidden whenever it becomes
     * true.
     */
    private boolean isFollow = false;
    //主播左边排名列表
    private List<RankBean> mLeftRankList = new ArrayList<>();
    //主播右边排名列表
    private List<RankBean> mRightRankList = new ArrayList<>();
    /**
     * Screen id handed to the user card; update keeps the earlier value when it is given 0.
     */
    private long mScreenId;
    //血量条
    private RelativeLayout mPkBlood;
    //主播信息
    private TextView mTvActor;
    // 关注按钮
    private ImageView mFollowBIv;
    // 滚动的字幕
    private MarqueeTextView mTvPkstr;
    //pk倒数
    private TextView mTvCountPking;
    // pk 左侧主播简要描述
    private TextView mLeftdesc;
    //pk  右侧主播简要描述
    private TextView mRightdesc;
    /**
     * The one active phase countdown. Every path that starts a new one cancels or replaces this
     * reference, and both onDetachedFromWindow and release cancel it.
     */
    private CountDownTimer countDownTimer;
    //pk 进度条
    private PkProgressBar mProgressBar;
    //进度条旁边的状态
    private ImageView mStateView;
    // 左边主播总分数
    private AdjustTextView mLeftScore;
    //右边主播总分数
    private AdjustTextView mRightScore;
    /**
     * Seconds left as computed by the last tick of a type 16, type 17 or increaseTime timer.
     * increaseTime adds to this value. The type 15 and type 18 timers do not update it.
     */
    private long currentTime;
    // 左侧主播胜负图标
    private ImageView mLeftImg;
    //右侧主播胜负图标
    private ImageView mRightImg;


    /**
     * Latest snapshot stored by update. Several helpers, such as setBloodHeadShow and showNoPkBox,
     * read it without a null check, so update must first have run with a non-null battle.
     */
    private PkBattle mPkBattle;
    /**
     * setStatePking sets this to 1 and handleBattleResult sets it back to 0. When it is 1 at
     * result time, the result event is posted and the win/lose icons are delayed.
     */
    private int lastState;
    /**
     * Five-second timer started by reActive. It is cancelled by a type 18 message, on detach and
     * in release.
     */
    private CountDownTimer reActiveTimer;
    /**
     * Panel shown by showPanel and hidden again five seconds later, or at once by release.
     */
    private RelativeLayout mPanel;

    /**
     * Containers for the left and right streak digits. showWinStreak fills them only while they
     * are hidden; type 18 and release hide them.
     */
    private FrameLayout mLeftWinStreakFlag;
    private FrameLayout mRightWinStreakFlag;
    //左右分开展示的连胜数字
    private TextView mLeftWinNine;
    private TextView mRightWinNine;
    private ImageView mLeftWinStreakIcon;
    private ImageView mRightWinStreakIcon;
    /**
     * First- and second-digit images for the left streak, with the right side's pair below.
     * showWinIcon uses them for counts of one or two digits and falls back to the text views for
     * longer ones.
     */
    private ImageView mLeftWinL;
    private ImageView mLeftWinR;
    private ImageView mRightWinL;
    private ImageView mRightWinR;
    private ImageView mRightHead;
    private Space mPlayerSpace;
    private ImageView mTreasureBox;
    private ImageView mFirstBlood;
    private ImageView mLeftRankMvp;
    private ImageView mLeftRankTwo;
    private ImageView mLeftRankThree;
    private ImageView mLeftRankFour;
    private ImageView mLeftRankFive;
    private ImageView mRightRankMvp;
    private ImageView mRightRankTwo;
    private ImageView mRightRankThree;
    private ImageView mRightRankFour;
    private ImageView mRightRankFive;
    /**
     * Percentage toward the current box threshold, computed in updateBoxProgress; only its int
     * cast reaches the wave view.
     */
    private float mUnlockProgress;
    private TextView mTv_me;
    private TextView mTv_he;
    private ImageView mLeftBloodHead;
    private ImageView mRightBloodHead;
    private LinearLayout mFollowBar;
    private FrameLayout mTreasureBoxLayout;
    private LinearLayout mLeftRankly;
    private LinearLayout mRightRankLy;
    private FrameLayout mLeftMvpLy;
    private FrameLayout mRightMvpLy;
    private AnimationImageView mSmokeBomView;
    private AnimationImageView mLeftDeadIv;
    private AnimationImageView mRightDeadIv;
    private WaveProgressView mWaveProgress;
    private ImageView mBgList;
    private ImageView mNoBoxVs;
    private ImageView mBloodSpace;
    /**
     * Kept so onDetachedFromWindow can remove the pending delayed hide and result callbacks.
     */
    private Runnable mHidePanelRunnable;
    private Runnable mResultRunnable;

    /**
     * Every constructor ends in init, so registration and view binding happen once per instance
     * however the view is created.
     */
    public PKBarForActor(Context context) {
        super(context);
        init(context);
    }

    public PKBarForActor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PKBarForActor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化，绑定ID
     */


    private void init(Context context) {
        // Guarded because EventBus rejects a subscriber that registers twice; the
        // onEventMainThread methods below only receive events after this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Inflating with attachToRoot true puts the layout under this view, so view.findViewById
        // and findViewById search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.lf_layout_bar_pk_for_actor, this, true);
        mProgressBar = (PkProgressBar) view.findViewById(R.id.leanprogressBar);
        mStateView = (ImageView) view.findViewById(R.id.statebg);

        mLeftScore = (AdjustTextView) view.findViewById(R.id.leftscore);
        mLeftScore.setTypeface(Utils.getTypeFace());
        mRightScore = (AdjustTextView) view.findViewById(R.id.rightscore);
        mRightScore.setTypeface(Utils.getTypeFace());
        mTvPkstr = (MarqueeTextView) findViewById(R.id.pkStr);
        mTvCountPking = (TextView) findViewById(R.id.countpking);
        mLeftdesc = (TextView) findViewById(R.id.leftdesc);
        mRightdesc = (TextView) findViewById(R.id.rightdesc);
        mLeftImg = (ImageView) findViewById(R.id.leftimg);
        mRightImg = (ImageView) findViewById(R.id.rightimg);
        mFollowBIv = (ImageView) findViewById(R.id.followBIv);
        mLeftWinStreakIcon = (ImageView) findViewById(R.id.left_win_streak_icon);
        mRightWinStreakIcon = (ImageView) findViewById(R.id.right_win_streak_icon);
        mTvActor = (TextView) findViewById(R.id.tv_actor);

        mProgressBar = (PkProgressBar) findViewById(R.id.leanprogressBar);

        mPanel = (RelativeLayout) findViewById(R.id.panel);

        mLeftWinStreakFlag = (FrameLayout) findViewById(R.id.lf_win_streak_img);
        mRightWinStreakFlag = (FrameLayout) findViewById(R.id.lf_win_streak_img_right);
        mTv_me = (TextView) findViewById(R.id.tv_me);
        mTv_he = (TextView) findViewById(R.id.tv_he);
        mProgressBar = (PkProgressBar) view.findViewById(R.id.leanprogressBar);
        mStateView = (ImageView) view.findViewById(R.id.statebg);
        mLeftScore = (AdjustTextView) view.findViewById(R.id.leftscore);
        mRightScore = (AdjustTextView) view.findViewById(R.id.rightscore);
        mTvPkstr = (MarqueeTextView) findViewById(R.id.pkStr);
        mTvCountPking = (TextView) findViewById(R.id.countpking);
        mLeftdesc = (TextView) findViewById(R.id.leftdesc);
        mRightdesc = (TextView) findViewById(R.id.rightdesc);
        mLeftImg = (ImageView) findViewById(R.id.leftimg);
        mRightImg = (ImageView) findViewById(R.id.rightimg);
        mFollowBIv = (ImageView) findViewById(R.id.followBIv);

        mTvActor = (TextView) findViewById(R.id.tv_actor);



        mPanel = (RelativeLayout) findViewById(R.id.panel);

        mLeftWinStreakFlag = (FrameLayout) findViewById(R.id.lf_win_streak_img);
        mRightWinStreakFlag = (FrameLayout) findViewById(R.id.lf_win_streak_img_right);
        mTv_me = (TextView) findViewById(R.id.tv_me);
        mTv_he = (TextView) findViewById(R.id.tv_he);

        mPlayerSpace = (Space) findViewById(R.id.space_player);
        mTreasureBox = (ImageView) findViewById(R.id.treasure_box);
        mFirstBlood = (ImageView) findViewById(R.id.first_blood_iv);
        mLeftRankMvp = (ImageView) findViewById(R.id.left_rank_mvp);
        mLeftRankTwo = (ImageView) findViewById(R.id.left_two);
        mLeftRankThree = (ImageView) findViewById(R.id.left_three);
        mLeftRankFour = (ImageView) findViewById(R.id.left_four);
        mLeftRankFive = (ImageView) findViewById(R.id.left_five);
        mRightRankMvp = (ImageView) findViewById(R.id.right_rank_mvp);
        mRightRankTwo = (ImageView) findViewById(R.id.right_two);
        mRightRankThree = (ImageView) findViewById(R.id.right_three);
        mRightRankFour = (ImageView) findViewById(R.id.right_four);
        mRightRankFive = (ImageView) findViewById(R.id.right_five);
        mRightHead = (ImageView) findViewById(R.id.right_actor_head);
        mLeftWinL = (ImageView) findViewById(R.id.left_win_l);
        mLeftWinR = (ImageView) findViewById(R.id.left_win_r);
        mLeftWinNine = (TextView) findViewById(R.id.left_win_nine);

        mRightWinL = (ImageView) findViewById(R.id.right_win_l);
        mRightWinR = (ImageView) findViewById(R.id.right_win_r);
        mRightWinNine = (TextView) findViewById(R.id.right_win_nine);
        mLeftBloodHead = (ImageView) findViewById(R.id.left_blood_head);
        mRightBloodHead = (ImageView) findViewById(R.id.right_blood_head);
        mPkBlood = (RelativeLayout) findViewById(R.id.layout_bottom);
        mFollowBar = (LinearLayout) findViewById(R.id.followBLayout);
        mTreasureBoxLayout = (FrameLayout) findViewById(R.id.treasure_box_ly);
        mLeftRankly = (LinearLayout) findViewById(R.id.left_rank_ly);
        mRightRankLy = (LinearLayout) findViewById(R.id.right_rank_ly);
        mLeftMvpLy = (FrameLayout) findViewById(R.id.left_mvp_ly);
        mRightMvpLy = (FrameLayout) findViewById(R.id.right_mvp_ly);
        mSmokeBomView = (AnimationImageView) findViewById(R.id.smoke_bom_view);
        mLeftDeadIv = (AnimationImageView) findViewById(R.id.left_group_out_iv);
        mRightDeadIv = (AnimationImageView) findViewById(R.id.right_group_out_iv);
        mWaveProgress = (WaveProgressView) findViewById(R.id.wave_box_bg);
        mBgList = (ImageView) findViewById(R.id.bg_list);
        mNoBoxVs = (ImageView) findViewById(R.id.pk_no_box);
        mBloodSpace = (ImageView) findViewById(R.id.blood_space);



        // All clickable parts go to onClick, which dispatches by view id.
        mTvActor.setOnClickListener(this);
        mFollowBIv.setOnClickListener(this);
        mTreasureBox.setOnClickListener(this);
        mRightHead.setOnClickListener(this);
        mLeftRankly.setOnClickListener(this);
        mRightRankLy.setOnClickListener(this);
        mLeftMvpLy.setOnClickListener(this);
        mRightMvpLy.setOnClickListener(this);

    }

    /**
     * Decodes the skin image for this skin id and file name. ImageViews get it as their drawable;
     * any other view gets it as its background. Callers first check
     * PkThemeResourceUtils.isResourceExist, because BitmapFactory.decodeFile returns null for a
     * file it cannot read.
     */
    private void displayThemeBySkinId(View v, int skinId, String name) {
        Bitmap bmp = BitmapFactory.decodeFile(PkThemeResourceUtils.getResourcePathByName(skinId, name));
        if (v instanceof ImageView)
            ((ImageView) v).setImageDrawable(new BitmapDrawable(getContext().getResources(), bmp));
        else
            v.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bmp));
    }

    /**
     * 展示面板
     */
    public void showPanel() {
        // Nothing happens while the panel is already visible, so repeated calls do not extend the
        // five-second window.
        if (!UIUtil.isVisiable(mPanel)) {
            UIUtil.setGone(false, mPanel);
            postDelayed(mHidePanelRunnable = new Runnable() {
                @Override
                public void run() {
                    UIUtil.setGone(true, mPanel);
                }
            }, 5 * 1000);
        }
    }

    /**
     * Schedules PkHelper.initPkState five seconds from now. The old timer is cancelled first, so
     * back-to-back calls give one re-init five seconds after the last call. The onFinish of the
     * type 17 (hasAbook) timer and the increaseTime timer call this.
     */
    public void reActive() {
        if (reActiveTimer != null) {
            reActiveTimer.cancel();
        }
        //5秒后重新初始化PK状态
        reActiveTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                PkHelper.initPkState();
            }
        };
        reActiveTimer.start();
    }


    //请求是否关注主播B的状态
    private void reqFollowBStatus(String aaid) {
        // Asks the server whether the current user follows the given anchor id. The button stays
        // hidden while the request runs and when it fails. A successful response reveals the
        // button only when "attentioned" is not 1. A response that parses to null leaves the
        // button hidden.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", aaid);
        // The cast needs the bar to be hosted with an Activity context; any other Context type
        // throws ClassCastException here.
        LFHttpClient.getInstance().get((Activity) getContext(), UrlConfig.getInstance().followStatusUrl, map, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onStart(long callId) {
                super.onStart(callId);
                isFollow = false;
                mFollowBIv.setVisibility(GONE);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    JSONObject objData = JSONObject.parseObject(response.responseData);
                    if (objData != null) {
                        int attentioned = objData.getIntValue("attentioned");
                        isFollow = (attentioned == 1);
                        mFollowBIv.setVisibility(isFollow == true ? GONE : VISIBLE);

                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                isFollow = false;
                mFollowBIv.setVisibility(GONE);
            }
        });
    }

    //打开主播B的用户卡片
    private void openUserCard() {
        // Opens the user card for the right-side anchor, using room and user ids parsed from the
        // snapshot's string fields. It does nothing before the first update.
        if (mPkBattle == null) {
            return;
        }
        NewUserCardActivity.launchFromPkRoom(getContext(), NumberUtil.parse2Int(mPkBattle.arid), NumberUtil.parse2Long(mPkBattle.aaid), 0L,
                NumberUtil.parse2Long(mPkBattle.brid), NumberUtil.parse2Long(mPkBattle.baid), "", mScreenId, false, 0L, 0L, 0L, false);
    }

    /**
     * Puts the bar into its pre-fight look: a themed or default state image, both scores shown as
     * 0, the countdown visible, and the result icons and streak descriptions hidden. A skin id of
     * 0 or below, or a missing file in that skin's folder, falls back to the bundled drawable.
     */
    public void setStatePre(PkBattle pkBattle) {
         /*PK状态 */
        if (pkBattle.sd > 0 && PkThemeResourceUtils.isResourceExist(pkBattle.sd + File.separator + "ready.png"))
            displayThemeBySkinId(mStateView, pkBattle.sd, "ready.png");
        else
            mStateView.setImageResource(R.drawable.lf_prepk);

        mLeftScore.setAnimNumberText(0);
        mRightScore.setAnimNumberText(0);

        mTvCountPking.setVisibility(VISIBLE);
        mLeftImg.setVisibility(GONE);
        mRightImg.setVisibility(GONE);

        mLeftdesc.setVisibility(GONE);
        mRightdesc.setVisibility(GONE);
    }

    /**
     * Uses the same theme lookup as setStatePre, with the battle image. It also shows the ticker
     * and sets lastState to 1, which makes a later result post its event and delay the win/lose
     * icons.
     */
    public void setStatePking(PkBattle pkBattle) {
        if (pkBattle.sd > 0 && PkThemeResourceUtils.isResourceExist(pkBattle.sd + File.separator + "battle.png"))
            displayThemeBySkinId(mStateView, pkBattle.sd, "battle.png");
        else
            mStateView.setImageResource(R.drawable.lf_bg_vs);
        mTvPkstr.setVisibility(VISIBLE);
        mTvCountPking.setVisibility(VISIBLE);
        mLeftImg.setVisibility(GONE);
        mRightImg.setVisibility(GONE);

        mLeftdesc.setVisibility(GONE);
        mRightdesc.setVisibility(GONE);
        lastState = 1;
    }

    /**
     * Shows the punish state image, themed when the skin file exists, then passes the final scores
     * aq and bq to handleBattleResult.
     */
    private void setPunishState(PkBattle pkBattle, boolean hasAbook) {

        if (pkBattle.sd > 0 && PkThemeResourceUtils.isResourceExist(pkBattle.sd + File.separator + "punish.png"))
            displayThemeBySkinId(mStateView, pkBattle.sd, "punish.png");
        else
            mStateView.setImageResource(R.drawable.lf_chengfa);
        handleBattleResult(pkBattle.aq, pkBattle.bq, false);
    }

    /**
     * Announces the result. The event codes are 1 when the left score is higher, 2 when the right
     * is higher and 3 for a tie. Example: with lastState 1 and scores 300 to 500, it posts
     * BattleResultEvent(2), greys and animates the left side, and shows the icons three seconds
     * later. Because lastState is reset to 0, a repeated type 18 skips the event and shows the
     * icons at once.
     */
    private void handleBattleResult(final int leftScore, final int rightScore, boolean hasAbook) {
        mTvPkstr.setVisibility(VISIBLE);
        mTvCountPking.setVisibility(VISIBLE);
        //如果有上次状态，则延迟结束状态
        if (lastState == 1) {
            if (leftScore == rightScore) {
                EventBus.getDefault().post(new BattleEvents.BattleResultEvent(3));
            } else if (leftScore < rightScore) {
                EventBus.getDefault().post(new BattleEvents.BattleResultEvent(2));
            } else {
                EventBus.getDefault().post(new BattleEvents.BattleResultEvent(1));
            }
            lastState = 0;
            showGroupOut(leftScore, rightScore);
            // The delayed runnable is stored in mResultRunnable so that detaching removes it
            // before it touches the views.
            postDelayed(mResultRunnable = new Runnable() {
                @Override
                public void run() {
                    updateResultImages(leftScore, rightScore);
                }
            }, 3000);
        } else {
            //否则立刻结束状态 , 也要显示(或不显示)扣血
            showGroupOut(leftScore, rightScore);
            updateResultImages(leftScore, rightScore);
        }

        LogUtil.i("PK通知：", "lastState= " + lastState);
    }

    //显示掉血
    private void showGroupOut(long leftScore, long rightScore) {
        // Greys the losing side's rank heads and plays that side's one-shot out animation; a tie
        // treats both sides as losers. Example: 100 to 100 acts on both sides, while 100 to 50
        // acts on the right side only.
        if (leftScore == rightScore) {
            setViewAndChildrenSaturation(mLeftRankly, 0);
            setViewAndChildrenSaturation(mLeftMvpLy, 0);
            showLeftOutAnim();
            setViewAndChildrenSaturation(mRightRankLy, 0);
            setViewAndChildrenSaturation(mRightMvpLy, 0);
            showRightOutAnim();
        } else if (leftScore < rightScore) {
            setViewAndChildrenSaturation(mLeftRankly, 0);
            setViewAndChildrenSaturation(mLeftMvpLy, 0);
            showLeftOutAnim();
        } else {
            setViewAndChildrenSaturation(mRightRankLy, 0);
            setViewAndChildrenSaturation(mRightMvpLy, 0);
            showRightOutAnim();
        }
    }

    /**
     * Limits the animation to one loop and resets its loop state, then posts AnimationStartEvent
     * with this view so the event's subscriber starts playback.
     */
    private void showLeftOutAnim() {
        if (mLeftDeadIv != null) {
            mLeftDeadIv.setLoopCount(1);
            mLeftDeadIv.resetLoopBehavior();
            EventBus.getDefault().post(new BattleEvents.AnimationStartEvent(mLeftDeadIv, "7925"));
        }
    }

    private void showRightOutAnim() {
        if (mRightDeadIv != null) {
            mRightDeadIv.setLoopCount(1);
            mRightDeadIv.resetLoopBehavior();
            EventBus.getDefault().post(new BattleEvents.AnimationStartEvent(mRightDeadIv, "7925"));
        }
    }

    /**
     * Applies one saturation filter to every ImageView under the view. ImageView children get the
     * filter directly, and other children are searched recursively, so nested layouts are covered.
     * Views that are neither groups nor ImageViews, such as TextViews, are left unchanged.
     * showGroupOut passes 0 to grey a side, and resetRankColor passes 1 to restore it.
     */
    public static void setViewAndChildrenSaturation(View view, float value) {
        //饱和度 0为灰色，1为原色
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setSaturation(value);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cMatrix);
        if (view instanceof ViewGroup) {
            ViewGroup mGroup = (ViewGroup) view;
            int count = mGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View mView = mGroup.getChildAt(i);
                if (mView instanceof ImageView)
                    ((ImageView) mView).setColorFilter(filter);
                else
                    setViewAndChildrenSaturation(mView, value);
            }
        } else {
            if (view instanceof ImageView)
                ((ImageView) view).setColorFilter(filter);

        }
    }

    // pk面板 信息更新并且主播展示
    public void update(PkBattle pkBattle, long screenId) {
        // Overload without hasAbook. A type 17 message sent through it refreshes the values but
        // keeps the running countdown.
        update(pkBattle, false, screenId);
    }

    /**
     * True only when the snapshot has more than two boxes. The tier logic reads box indices 0, 1
     * and 2, so every method that reads them checks this first.
     */
    private boolean ifShowBoxTask() {
        return mPkBattle != null && mPkBattle.box != null && mPkBattle.box.size() > 2;
    }

    /**
     * Whether side A has at least one top-rank entry (the next method checks side B);
     * openTreasurePanel needs at least one of them.
     */
    private boolean hasTopRankA() {
        return mPkBattle != null && mPkBattle.battleTopRank != null
                && mPkBattle.battleTopRank.roomA != null
                && !mPkBattle.battleTopRank.roomA.isEmpty();
    }

    private boolean hasTopRankB() {
        return mPkBattle != null && mPkBattle.battleTopRank != null
                && mPkBattle.battleTopRank.roomB != null
                && !mPkBattle.battleTopRank.roomB.isEmpty();
    }

    /**
     * The higher score gets the victory icon and the other side the defeat icon. A tie shows the
     * defeat icon on both sides. Both icons become visible at the end.
     */
    private void updateResultImages(final int leftScore, int rightScore) {
        if (leftScore > rightScore) {
            mLeftImg.setImageResource(R.drawable.lf_icon_vactory_old);
            mRightImg.setImageResource(R.drawable.lf_icon_defeat_old);
        } else if (leftScore == rightScore) {
            mRightImg.setImageResource(R.drawable.lf_icon_defeat_old);
            mLeftImg.setImageResource(R.drawable.lf_icon_defeat_old);
        } else {
            mRightImg.setImageResource(R.drawable.lf_icon_vactory_old);
            mLeftImg.setImageResource(R.drawable.lf_icon_defeat_old);
        }
        mLeftImg.setVisibility(PKBarForActor.VISIBLE);
        mRightImg.setVisibility(PKBarForActor.VISIBLE);
    }

    /**
     * Shows a side's streak only when its count is above 1, and only while that container is still
     * hidden. A count that changes mid-fight is therefore not redrawn until type 18 or release
     * hides the container.
     */
    private void showWinStreak(PkBattle mPkBattle) {
        LogUtil.d("PKBarForActor", "pkBattle.wc =" + mPkBattle.wc + ",pkBattle.bwc = " + mPkBattle.bwc + ",pkBattle t = " + mPkBattle.t);
        if (mPkBattle.wc > 1) {
            if (mLeftWinStreakFlag.getVisibility() != View.VISIBLE) {
                UIUtil.setGone(false, mLeftWinStreakFlag);
                showWinIcon(mPkBattle.wc, mLeftWinL, mLeftWinR, mLeftWinNine);
            }
        }
        if (mPkBattle.bwc > 1) {
            if (mRightWinStreakFlag.getVisibility() != View.VISIBLE) {
                UIUtil.setGone(false, mRightWinStreakFlag);
                showWinIcon(mPkBattle.bwc, mRightWinL, mRightWinR, mRightWinNine);
            }
        }
    }

    /**
     * Draws the streak count as digit images when it has one or two digits, and as text otherwise.
     * Example: 7 shows one image and hides the second image and the text; 12 shows the digit-1 and
     * digit-2 images; 123 hides both images and shows the text "123". A positive count never
     * starts with 0, so the first-digit chain begins at 1.
     */
    private void showWinIcon(int wCount, ImageView wl, ImageView wr, TextView wTv) {
        final String wcString = String.valueOf(wCount);
        if (wcString.length() > 0 && wcString.length() < 3) {
            UIUtil.setGone(false, wl);
            String l = String.valueOf(wcString.charAt(0));
            if (l.equals("1")) {
                wl.setImageResource(R.drawable.lf_icon_win_1);
            } else if (l.equals("2")) {
                wl.setImageResource(R.drawable.lf_icon_win_2);
            } else if (l.equals("3")) {
                wl.setImageResource(R.drawable.lf_icon_win_3);
            } else if (l.equals("4")) {
                wl.setImageResource(R.drawable.lf_icon_win_4);
            } else if (l.equals("5")) {
                wl.setImageResource(R.drawable.lf_icon_win_5);
            } else if (l.equals("6")) {
                wl.setImageResource(R.drawable.lf_icon_win_6);
            } else if (l.equals("7")) {
                wl.setImageResource(R.drawable.lf_icon_win_7);
            } else if (l.equals("8")) {
                wl.setImageResource(R.drawable.lf_icon_win_8);
            } else if (l.equals("9")) {
                wl.setImageResource(R.drawable.lf_icon_win_9);
            }
            if (wcString.length() == 1) {
                UIUtil.setGone(true, wr, wTv);
            } else {
                UIUtil.setGone(false, wr);
                UIUtil.setGone(true, wTv);
                String r = String.valueOf(wcString.charAt(1));
                if (r.equals("0")) {
                    wr.setImageResource(R.drawable.lf_icon_win_0);
                } else if (r.equals("1")) {
                    wr.setImageResource(R.drawable.lf_icon_win_1);
                } else if (r.equals("2")) {
                    wr.setImageResource(R.drawable.lf_icon_win_2);
                } else if (r.equals("3")) {
                    wr.setImageResource(R.drawable.lf_icon_win_3);
                } else if (r.equals("4")) {
                    wr.setImageResource(R.drawable.lf_icon_win_4);
                } else if (r.equals("5")) {
                    wr.setImageResource(R.drawable.lf_icon_win_5);
                } else if (r.equals("6")) {
                    wr.setImageResource(R.drawable.lf_icon_win_6);
                } else if (r.equals("7")) {
                    wr.setImageResource(R.drawable.lf_icon_win_7);
                } else if (r.equals("8")) {
                    wr.setImageResource(R.drawable.lf_icon_win_8);
                } else if (r.equals("9")) {
                    wr.setImageResource(R.drawable.lf_icon_win_9);
                }
            }
        } else {
            UIUtil.setGone(true, wl, wr);
            UIUtil.setGone(false, wTv);
            wTv.setText(wcString);
        }
    }

    /**
     * Dispatches on pkBattle.t. Types 15 and 16 always replace the countdown. Type 17 refreshes
     * scores, progress, boxes and smoke, but only with hasAbook true does it replace the
     * countdown, show the panel and re-request follow status. Type 18 cancels both timers and
     * hands over to setPunishState. Any other t only stores the snapshot. A null battle changes
     * nothing except possibly the screen id.
     */
    public void update(final PkBattle pkBattle, boolean hasAbook, long screenId) {
        // A screen id of 0 keeps the one stored earlier.
        if (screenId != 0) {
            mScreenId = screenId;
        }
        if (pkBattle != null) {
            mPkBattle = pkBattle;
            applyThemeSkin(mPkBattle.sd);
            // Type 15 resets the progress bar and both score views. It shows the right anchor,
            // boxes, streaks and blood bar, switches to the pre-fight state, then counts down ct
            // seconds and posts the start tip on the tick that computes 4.
            if (pkBattle.t == 15) {
                mProgressBar.reSet();

                mTvCountPking.setText(setCountDownTime(new Long(pkBattle.ct).longValue()));
                mTvCountPking.setVisibility(VISIBLE);
                mTvPkstr.setText(pkBattle.c);

                /*左右分数*/
                mLeftScore.reset();
                mRightScore.reset();

                mTvActor.setText(pkBattle.btn);
                // Box tiers compare aq multiplied by 100 with each box's openConditions, and every
                // update path uses the same scale; for example, aq 25 is compared as 2500.
                setBoxOpenState(mPkBattle.aq * 100, mPkBattle.box);
                showNoPkBox();
                showUserHead(pkBattle.btu, mRightHead);

                showWinStreak(mPkBattle);
                showPkBlood();
                setStatePre(mPkBattle);

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The timer runs one second longer than ct, and each tick takes one off the whole
                // seconds left. Example: with ct 30, a tick at 29600 ms left shows 28, and a tick
                // below 1000 ms computes -1, which setSecondFormat renders as 00.
                countDownTimer = new CountDownTimer((new Long(pkBattle.ct + 1)) * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long time = millisUntilFinished / 1000 - 1;
                        mTvCountPking.setText(setCountDownTime(time));

                        if (time == 4) {
                            //pk即将开始提示
                            EventBus.getDefault().post(new BattleEvents.CountdownTipEvent("7930"));
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                countDownTimer.start();
                reqFollowBStatus(mPkBattle.baid);

            } else if (pkBattle.t == 16) {
                reqFollowBStatus(mPkBattle.baid);
                showPanel();
                mProgressBar.addEffect(false);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                mLeftScore.setAnimNumberText(pkBattle.aq);
                mRightScore.setAnimNumberText(pkBattle.bq);
                mTvPkstr.setText(pkBattle.c);
                mTvCountPking.setText(setCountDownTime(new Long(pkBattle.ct).longValue()));
                mTvActor.setText(pkBattle.btn);
                setBloodHeadShow();
                setBoxOpenState(mPkBattle.aq * 100, mPkBattle.box);
                showNoPkBox();
                showUserHead(pkBattle.btu, mRightHead);
                showWinStreak(mPkBattle);
                showPkBlood();
                setStatePking(mPkBattle);

                countDownTimer = new CountDownTimer((new Long(pkBattle.ct + 1)) * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long time = millisUntilFinished / 1000 - 1;
                        currentTime = time;
                        mTvCountPking.setText(setCountDownTime(time));
                        //pk即将结束提示
                        if (time == 11) {
                            EventBus.getDefault().post(new BattleEvents.CountdownTipEvent("1173"));
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();


            } else if (pkBattle.t == 17) {

                mLeftScore.setAnimNumberText(pkBattle.aq);
                mRightScore.setAnimNumberText(pkBattle.bq);
                mTvCountPking.setText(setCountDownTime(new Long(pkBattle.ct).longValue()));
                mTvPkstr.setText(pkBattle.c);
                mProgressBar.addEffect(false);
                mProgressBar.setPkProgress(pkBattle.aq, pkBattle.bq);
                showWinStreak(mPkBattle);
                setStatePking(mPkBattle);
                mTvActor.setText(pkBattle.btn);
                setBloodHeadShow();
                showSmokeAnim(mPkBattle.hideAq);
                // Only types 17 and 18 feed the wave progress, and only type 17 lets it post
                // box-open animations.
                updateBoxProgress(pkBattle.aq * 100, mPkBattle.box, pkBattle.t);
                setBoxOpenState(mPkBattle.aq * 100, mPkBattle.box);
                showNoPkBox();
                showPkBlood();
                showUserHead(pkBattle.btu, mRightHead);
                // Without hasAbook the countdown already running keeps going. With it, a fresh
                // timer starts from ct, and its finish schedules reActive.
                if (hasAbook) {
                    showPanel();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer((new Long(pkBattle.ct + 1)) * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long time = millisUntilFinished / 1000 - 1;
                            currentTime = time;
                            mTvCountPking.setText(setCountDownTime(time));
                            if (time == 11) {
                                EventBus.getDefault().post(new BattleEvents.CountdownTipEvent("1173"));
                            }
                            LogUtil.i("pk通知：倒计时= " + time);
                        }

                        @Override
                        public void onFinish() {
                            reActive();
                        }
                    };
                    countDownTimer.start();
                    reqFollowBStatus(mPkBattle.baid);
                }

            } else if (pkBattle.t == 18) {
                reqFollowBStatus(mPkBattle.baid);
                if (reActiveTimer != null) {
                    reActiveTimer.cancel();
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // 连胜相关数据

                LogUtil.d("PKBarForActor", "touch mLeftWinStreakFlag gone");

                mTv_he.setVisibility(View.VISIBLE);
                mTv_me.setVisibility(View.VISIBLE);

                UIUtil.setGone(true, mLeftWinStreakFlag);
                UIUtil.setGone(true, mRightWinStreakFlag);
                mProgressBar.setPkProgress(pkBattle.aq, pkBattle.bq);
                mProgressBar.addEffect(false);
                mTvActor.setText(pkBattle.btn);
                setBloodHeadShow();
                updateBoxProgress(pkBattle.aq * 100, mPkBattle.box, pkBattle.t);
                setBoxOpenState(mPkBattle.aq * 100, mPkBattle.box);
                showNoPkBox();
                showPkBlood();
                showUserHead(pkBattle.btu, mRightHead);
                mLeftScore.setAnimNumberText(pkBattle.aq);
                mRightScore.setAnimNumberText(pkBattle.bq);
                mTvCountPking.setText(setCountDownTime(new Long(pkBattle.ct).longValue()));
                mTvPkstr.setText(pkBattle.c);

                showPanel();

                // The winner shows its count followed by 连胜, or 1连胜 when its count wc or bwc is 1
                // or less. The loser, and both sides on a tie, show 连胜中断. Example: aq 500, bq 300
                // and wc 4 give the left 4连胜 and the right 连胜中断.
                if (pkBattle.aq > pkBattle.bq) {
                    if (pkBattle.wc > 1) {
                        mLeftdesc.setText(pkBattle.wc + "连胜");
                        mLeftdesc.setVisibility(View.VISIBLE);
                        mRightdesc.setVisibility(View.VISIBLE);
                        mRightdesc.setText("连胜中断");
                    } else {
                        mLeftdesc.setVisibility(View.VISIBLE);
                        mRightdesc.setVisibility(View.VISIBLE);
                        mLeftdesc.setText("1连胜");
                        mRightdesc.setText("连胜中断");
                    }
                } else if (pkBattle.aq == pkBattle.bq) {
                    mLeftdesc.setVisibility(View.VISIBLE);
                    mRightdesc.setVisibility(View.VISIBLE);
                    mLeftdesc.setText("连胜中断");
                    mRightdesc.setText("连胜中断");
                } else {
                    if (pkBattle.bwc > 1) {
                        mLeftdesc.setText("连胜中断");
                        mRightdesc.setText(pkBattle.bwc + "连胜");
                        mLeftdesc.setVisibility(View.VISIBLE);
                        mRightdesc.setVisibility(View.VISIBLE);
                    } else {
                        mLeftdesc.setVisibility(View.VISIBLE);
                        mRightdesc.setVisibility(View.VISIBLE);
                        mLeftdesc.setText("连胜中断");
                        mRightdesc.setText("1连胜");
                    }
                }

                // setPunishState reads lastState, which a type 16 or 17 message set, to decide
                // whether the result icons are delayed.
                setPunishState(mPkBattle, hasAbook);
                countDownTimer = new CountDownTimer((new Long(pkBattle.ct + 1)) * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long time = millisUntilFinished / 1000 - 1;

                        mTvCountPking.setText(setCountDownTime(time));
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }

        }

    }

    /**
     * Maps the scaled score to a wave percentage of the next threshold. The percentage is taken of
     * the whole threshold, not of the band. Example: with thresholds 1000, 5000 and 10000 and a
     * score of 2000, the score is in the second band and 2000/5000*100 gives 40, not 25; on type
     * 17 the copper-open event fires. A score of 0 resets the wave, and reaching the last
     * threshold fills it.
     */
    public void updateBoxProgress(int anchorAScore, ArrayList boxs, int type) {
        if (anchorAScore != 0 && mWaveProgress != null && ifShowBoxTask()) {
            final long proBronzeScore = mPkBattle.box.get(0).openConditions;
            final long proSliverScore = mPkBattle.box.get(1).openConditions;
            final long proGoldenScore = mPkBattle.box.get(2).openConditions;
            if (anchorAScore > 0 && anchorAScore < proBronzeScore) {
                mUnlockProgress = (float) anchorAScore / (float) proBronzeScore * 100f;
                int unlockProgress = (int) mUnlockProgress;
                mWaveProgress.setProgress(unlockProgress);
                if (unlockProgress == 100) {
                    resetWaveProgress();
                }
            } else if (anchorAScore >= proBronzeScore
                    && anchorAScore < proSliverScore) {
                inSliverTask = true;
                mUnlockProgress = (float) anchorAScore / (float) proSliverScore * 100f;
                int unlockProgress = (int) mUnlockProgress;
                mWaveProgress.setProgress(unlockProgress);
                if (unlockProgress == 100) {
                    resetWaveProgress();
                }
                // Box-open events only come from type 17. Each fires at most once per battle,
                // because its show flag stays set until release.
                if (type == 17) {
                    copperBoxOpenAnim();
                }
            } else if (anchorAScore >= proSliverScore
                    && anchorAScore < proGoldenScore) {
                inGoldTask = true;
                mUnlockProgress = (float) anchorAScore / (float) proGoldenScore * 100f;
                int unlockProgress = (int) mUnlockProgress;
                mWaveProgress.setProgress(unlockProgress);
                if (unlockProgress == 100) {
                    resetWaveProgress();
                }
                if (type == 17) {
                    sliverBoxOpenAnim();
                }
            } else {
                if (type == 17) {
                    goldBoxOpenAnim();
                }
                mWaveProgress.setProgress(100);
            }
        } else if (anchorAScore == 0) {
            resetWaveProgress();
        }
    }

    private void resetWaveProgress() {
        mWaveProgress.setProgress(0);
        mWaveProgress.resetProgress();
    }

    /**
     * Posts the copper open event the first time only; release clears the flag. The gold and
     * silver methods below work the same way.
     */
    public void copperBoxOpenAnim() {
        if (!showCopperAnim) {
            EventBus.getDefault().post(new BattleEvents.BoxOpenAnimEvent("7924"));
            showCopperAnim = true;
        }
    }

    public void goldBoxOpenAnim() {
        if (!showGoldAnim) {
            EventBus.getDefault().post(new BattleEvents.BoxOpenAnimEvent("7918"));
            showGoldAnim = true;
        }
    }

    public void sliverBoxOpenAnim() {
        if (!showSliverAnim) {
            EventBus.getDefault().post(new BattleEvents.BoxOpenAnimEvent("7926"));
            showSliverAnim = true;
        }
    }

    /**
     * 设置宝箱开启状态
     */
    public void setBoxOpenState(int anchorAScore, ArrayList pkBox) {
        if (ifShowBoxTask() && mTreasureBox != null) {
            mBoxStateSet = true;
            final long proBronzeScore = mPkBattle.box.get(0).openConditions;
            final long proSliverScore = mPkBattle.box.get(1).openConditions;
            final long proGoldenScore = mPkBattle.box.get(2).openConditions;
            setTreasureBoxState();
            updateRankList(mPkBattle.battleTopRank, mPkBattle.t);
            if (anchorAScore < proBronzeScore) {
                mTreasureBox.setImageResource(R.drawable.lf_copper_box_close_new);
            } else if (anchorAScore >= proBronzeScore
                    && anchorAScore < proSliverScore) {
                mTreasureBox.setImageResource(R.drawable.lf_sliver_box_close_new);
            } else if (anchorAScore >= proSliverScore
                    && anchorAScore < proGoldenScore) {
                mTreasureBox.setImageResource(R.drawable.lf_gold_box_close_new);
            } else {
                mTreasureBox.setImageResource(R.drawable.lf_gold_open_new);
            }

        }

    }

    /**
     * No-box layout. It hides the box and blood spacer, but only when both are showing, shows the
     * plain VS image and the list background, and refreshes the rank heads itself. update calls
     * this together with setBoxOpenState, and only one of the two refreshes the ranks.
     */
    public void showNoPkBox() {
        if (!ifShowBoxTask()) {
            if (UIUtil.isVisiable(mTreasureBoxLayout) && UIUtil.isVisiable(mBloodSpace)) {
                UIUtil.setGone(true, mTreasureBoxLayout, mBloodSpace);
            }
            if (!UIUtil.isVisiable(mNoBoxVs)) {
                UIUtil.setGone(false, mNoBoxVs);
            }

            if (!UIUtil.isVisiable(mBgList)) {
                UIUtil.setGone(false, mBgList);
            }
            updateRankList(mPkBattle.battleTopRank, mPkBattle.t);
        }
    }


    /**
     * Posts TreasurePanelEvent with both rank lists, the three thresholds, the raw aq (not the
     * times-100 value used for tiers) and the type. It does nothing without three boxes or without
     * any top-rank entry. The box and either side's rank or MVP area lead here.
     */
    public void openTreasurePanel() {
        if (ifShowBoxTask() && (hasTopRankA() || hasTopRankB())) {
            final long pro_bronze_score = mPkBattle.box.get(0).openConditions;
            final long pro_sliver_score = mPkBattle.box.get(1).openConditions;
            final long pro_gold_score = mPkBattle.box.get(2).openConditions;
            EventBus.getDefault().post(new BattleEvents.TreasurePanelEvent(mLeftRankList,mRightRankList,
                    pro_bronze_score,pro_sliver_score,pro_gold_score,mPkBattle.aq,mPkBattle.t));
        }
    }

    /**
     * Chooses the blood-head images from whether each score is zero. Only the left at zero gives
     * the red left image; only the right at zero gives the blue right image; both zero or both
     * non-zero give the default pair. The four checks are mutually exclusive, so exactly one runs.
     */
    private void setBloodHeadShow() {
        if (mPkBattle.aq == 0 && mPkBattle.bq == 0) {
//显示满血头像
            mLeftBloodHead.setImageResource(R.drawable.lf_pkbar_a_left);
            mRightBloodHead.setImageResource(R.drawable.lf_pkbar_b_right);
        }
        if (mPkBattle.aq == 0 && mPkBattle.bq != 0) {
//红色左单血
            mLeftBloodHead.setImageResource(R.drawable.lf_pk_red_left);
            mRightBloodHead.setImageResource(R.drawable.lf_pkbar_b_right);
        }
        if (mPkBattle.aq != 0 && mPkBattle.bq == 0) {
//蓝色右单血
            mLeftBloodHead.setImageResource(R.drawable.lf_pkbar_a_left);
            mRightBloodHead.setImageResource(R.drawable.lf_pk_blue_right);
        }
        if (mPkBattle.aq != 0 && mPkBattle.bq != 0) {
//满血
            mLeftBloodHead.setImageResource(R.drawable.lf_pkbar_a_left);
            mRightBloodHead.setImageResource(R.drawable.lf_pkbar_b_right);
        }
    }

    /**
     * Box layout, the counterpart of showNoPkBox. It reveals the box and blood spacer when both
     * are hidden, hides the VS image and keeps the list background visible.
     */
    public void setTreasureBoxState() {
        if (!UIUtil.isVisiable(mTreasureBoxLayout) && !UIUtil.isVisiable(mBloodSpace)) {
            UIUtil.setGone(false, mTreasureBoxLayout, mBloodSpace);
        }
        if (UIUtil.isVisiable(mNoBoxVs)) {
            UIUtil.setGone(true,mNoBoxVs);
        }
        if (!UIUtil.isVisiable(mBgList)) {
            UIUtil.setGone(false, mBgList);
        }
    }

    /**
     * Loads the avatar URL into the view through ImageLoader with the round-image options. It is
     * used for the right anchor and for each rank seat.
     */
    private void showUserHead(String url, ImageView iv) {
        ImageLoader.getInstance().displayImage(url, iv, LFImageLoaderTools.getInstance()
                .getRoundOptionForWatcher());
    }

    private void showPkBlood() {
        if (mPkBlood != null && !UIUtil.isVisiable(mPkBlood)) {
            UIUtil.setGone(false, mPkBlood);
        }
    }

    /**
     * The smoke effect runs only when the snapshot's hideAq flag is set.
     */
    public void showSmokeAnim(boolean hideAq) {
        if (hideAq) {
            startSmokeBomAnim();
        }
    }

    /**
     * While the smoke plays, the box and both rank areas are disabled, so clicks on them do
     * nothing. The finish listener releases the frames, re-enables those views and clears
     * isUseSmoke, so the next hideAq snapshot can play it again. Calls made while it is playing
     * return at once.
     */
    public void startSmokeBomAnim() {
        if (isUseSmoke) {
            return;
        }
        if (mSmokeBomView != null) {
            mSmokeBomView.setLoopCount(1);
            mSmokeBomView.resetLoopBehavior();
            mSmokeBomView.setOnFinishedListener(new AnimationImageView.FinishedListener() {
                @Override
                public void onFinished() {
                    mSmokeBomView.releaseDrawables();
                    setTreasureBoxIfClick(true);
                    isUseSmoke = false;
                }
            });
            EventBus.getDefault().post(new BattleEvents.AnimationStartEvent(mSmokeBomView, "7906"));
            setTreasureBoxIfClick(false);
            isUseSmoke = true;
        }

    }

    /**
     * Hides the box image while an animation plays, and the next method restores it; each acts
     * only when the box has the opposite visibility.
     */
    public void setBoxHideOnAnimStart() {
        if (mTreasureBox != null && mTreasureBox.getVisibility() == View.VISIBLE) {
            UIUtil.setGone(true, mTreasureBox);
        }
    }

    public void setBoxShowOnAnimEnd() {
        if (mTreasureBox != null && mTreasureBox.getVisibility() == View.GONE) {
            UIUtil.setGone(false, mTreasureBox);
        }
    }

    /**
     * Releases the smoke frames and re-enables the box and rank clicks without waiting for the
     * finish listener.
     */
    public void stopSmokeBomAnim() {
        if (mSmokeBomView != null) {
            mSmokeBomView.releaseDrawables();
            setTreasureBoxIfClick(true);
        }
    }

    /**
     * Enables or disables the box and the four rank and MVP areas together.
     */
    public void setTreasureBoxIfClick(boolean enable) {
        if (enable) {
            mTreasureBox.setEnabled(true);
            mLeftRankly.setEnabled(true);
            mLeftMvpLy.setEnabled(true);
            mRightRankLy.setEnabled(true);
            mRightMvpLy.setEnabled(true);
        } else {
            mTreasureBox.setEnabled(false);
            mLeftRankly.setEnabled(false);
            mLeftMvpLy.setEnabled(false);
            mRightRankLy.setEnabled(false);
            mRightMvpLy.setEnabled(false);
        }
    }

    /**
     * Resets all ten seats to placeholders and shows the four rank containers, then loads up to
     * five heads per side in rank order. Seats beyond a list's size keep the placeholder. Example:
     * roomA with 3 entries fills MVP, two and three, while four and five stay as blue seats.
     * Afterwards the held lists are the bean's own roomA and roomB lists. A null battleTopRank
     * leaves everything unchanged.
     */
    private void updateRankList(RoomTypeBean battleTopRank, int type) {
        if (battleTopRank != null) {
            setMVPRankNormal();
            if (mLeftRankList != null && !mLeftRankList.isEmpty()) {
                mLeftRankList.clear();
            }
            if (mRightRankList != null && !mRightRankList.isEmpty()) {
                mRightRankList.clear();
            }
            mLeftRankList = battleTopRank.roomA;
            mRightRankList = battleTopRank.roomB;
            if (mLeftRankList != null && !mLeftRankList.isEmpty()) {
                showUserHead(mLeftRankList.get(0).face, mLeftRankMvp);
                if (mLeftRankList.size() > 1) {
                    showUserHead(mLeftRankList.get(1).face, mLeftRankTwo);
                }
                if (mLeftRankList.size() > 2) {
                    showUserHead(mLeftRankList.get(2).face, mLeftRankThree);
                }
                if (mLeftRankList.size() > 3) {
                    showUserHead(mLeftRankList.get(3).face, mLeftRankFour);
                }
                if (mLeftRankList.size() > 4) {
                    showUserHead(mLeftRankList.get(4).face, mLeftRankFive);
                }
            }
            if (mRightRankList != null && !mRightRankList.isEmpty()) {
                showUserHead(mRightRankList.get(0).face, mRightRankMvp);
                if (mRightRankList.size() > 1) {
                    showUserHead(mRightRankList.get(1).face, mRightRankTwo);
                }
                if (mRightRankList.size() > 2) {
                    showUserHead(mRightRankList.get(2).face, mRightRankThree);
                }
                if (mRightRankList.size() > 3) {
                    showUserHead(mRightRankList.get(3).face, mRightRankFour);
                }
                if (mRightRankList.size() > 4) {
                    showUserHead(mRightRankList.get(4).face, mRightRankFive);
                }
            }


        }
    }

    /**
     * Left seats get the blue placeholder and right seats the red one; the four containers are
     * made visible first.
     */
    private void setMVPRankNormal() {
        UIUtil.setGone(false, mLeftRankly, mLeftMvpLy,mRightRankLy,mRightMvpLy);
        mLeftRankMvp.setImageResource(R.drawable.lf_pk_seat_blue);
        mLeftRankTwo.setImageResource(R.drawable.lf_pk_seat_blue);
        mLeftRankThree.setImageResource(R.drawable.lf_pk_seat_blue);
        mLeftRankFour.setImageResource(R.drawable.lf_pk_seat_blue);
        mLeftRankFive.setImageResource(R.drawable.lf_pk_seat_blue);
        mRightRankMvp.setImageResource(R.drawable.lf_pk_seat_red);
        mRightRankTwo.setImageResource(R.drawable.lf_pk_seat_red);
        mRightRankThree.setImageResource(R.drawable.lf_pk_seat_red);
        mRightRankFour.setImageResource(R.drawable.lf_pk_seat_red);
        mRightRankFive.setImageResource(R.drawable.lf_pk_seat_red);
    }

    /**
     * Formats whole seconds as mm:ss. Example: 75 becomes 75000 ms, which is 1 minute and 15
     * seconds, giving 01:15; 605 gives 10:05. Minutes above 99 keep all their digits, so 6000
     * gives 100:00.
     */
    private String setCountDownTime(long time) {
        long second = time * 1000;
        DecimalFormat numberFormat = new DecimalFormat("##.##");
        return setMinuteFormat(second) + ":" + setSecondFormat(numberFormat, second);

    }

    private String setMinuteFormat(long second) {
        //当倒计时达到以秒为单位时开始换算为分钟为单位
        double noFormatMinute = second / (60 * 1000);
        return (int) Math.floor(noFormatMinute) > 9 ? (String.valueOf((int) Math.floor(noFormatMinute))) : ("0" + (int) Math.floor(noFormatMinute));
    }

    /**
     * Returns the seconds part padded to two digits. A time of -1 becomes -1000 ms, and the
     * remainder divides to -1. The padded form 0-1 is then replaced by 00, so that tick shows
     * 00:00.
     */
    private String setSecondFormat(DecimalFormat numberFormat, long second) {
        String formatSecond = numberFormat.format(second % (60 * 1000) / 1000);
        if (Integer.parseInt(formatSecond) > 9) {
            formatSecond = numberFormat.format(second % (60 * 1000) / 1000);
        } else {
            formatSecond = "0" + numberFormat.format(second % (60 * 1000) / 1000);
            if (numberFormat.format(second % (60 * 1000) / 1000).equals("-1"))
                formatSecond = "00";
        }
        return formatSecond;
    }

    //关注主播B
    private void followBattleUser(boolean isBlock, PkBattle pkBattle) {
        if (pkBattle == null)
            return;
        if (isBlock) {
            ToastUtil.showToast(getContext(), "您已拉黑该用户,如想关注请先移除黑名单");
            return;
        }
        final Map<String, String> map = new HashMap<String, String>();
        map.put("id", pkBattle.baid);
        map.put("rid", pkBattle.arid);

        LFHttpClient.getInstance().post((Activity) getContext(), UrlConfig.getInstance().followUrl, map,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (response.url.equals(UrlConfig.getInstance().followUrl)) {
                            if (response.isSuccess()) {
                                ToastUtil.showToast(getContext(), "关注成功");
                                isFollow = true;
                                mFollowBIv.setVisibility(GONE);
                            }
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        ToastUtil.showToast(getContext(), "关注失败");
                        isFollow = false;
                        mFollowBIv.setVisibility(VISIBLE);
                    }
                });

    }

    /**
     * After the IM socket reconnects, PkHelper re-initialises the PK state. EventBus delivers
     * onEventMainThread methods on the main thread, so the view updates in these handlers run
     * there.
     */
    public void onEventMainThread(ImEvents.SocketIMConnectedEvent event) {
        PkHelper.initPkState();
    }

    /**
     * Unsubscribes, stops both timers, releases the wave view and removes the pending hide and
     * result callbacks, so none of them runs after the view is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (reActiveTimer != null) {
            reActiveTimer.cancel();
        }
        if (mWaveProgress != null) {
            mWaveProgress.release();
        }
        removeCallbacks(mHidePanelRunnable);
        removeCallbacks(mResultRunnable);

    }

    //关注用户事件
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (mPkBattle != null && mPkBattle.baid != null && mPkBattle.baid.equals(NumberUtil.valueOf(event.mTargetUserId))) {
            isFollow = true;
            mFollowBIv.setVisibility(GONE);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (mPkBattle != null && mPkBattle.baid != null && mPkBattle.baid.equals(NumberUtil.valueOf(event.mTargetUserId))) {
            isFollow = false;
            mFollowBIv.setVisibility(VISIBLE);
        }
    }

    /**
     * The anchor name and the right head open the user card, and the follow button follows. The
     * box and both sides' rank and MVP areas all open the treasure panel.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_actor || v.getId() == R.id.right_actor_head) {
            openUserCard();
        } else if (v.getId() == R.id.followBIv) {
            followBattleUser(false, mPkBattle);
        } else if (v.getId() == R.id.treasure_box) {
            openTreasurePanel();
        } else if (v.getId() == R.id.left_rank_ly || v.getId() == R.id.left_mvp_ly) {
            openTreasurePanel();
        } else if (v.getId() == R.id.right_rank_ly || v.getId() == R.id.right_mvp_ly) {
            openTreasurePanel();
        }
    }


    /**
     * Extends the fight countdown by addTime seconds from the last ticked value. Example:
     * currentTime 20 and addTime 30 restart the timer at 50 and show 00:50. Its finish schedules
     * reActive, as the type 17 timer does. An addTime of 0 does nothing, and a negative value
     * shortens the time.
     */
    public void increaseTime(int addTime) {
        if (addTime != 0) {
            long l = currentTime + addTime;
            mTvCountPking.setText(setCountDownTime(l));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer((new Long(l + 1)) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long time = millisUntilFinished / 1000 - 1;
                    currentTime = time;
                    mTvCountPking.setText(setCountDownTime(time));
                    if (time == 11) {
                        EventBus.getDefault().post(new BattleEvents.CountdownTipEvent("1173"));
                    }
                }

                @Override
                public void onFinish() {
                    reActive();
                }
            };
            countDownTimer.start();
        }
    }


    /**
     * The height change is posted, so it runs later on the view's message queue rather than during
     * this call.
     */
    public void setPlayerHeight(final int h) {
        post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams spaceParams = (RelativeLayout.LayoutParams) mPlayerSpace.getLayoutParams();
                spaceParams.height = h;
                mPlayerSpace.setLayoutParams(spaceParams);
                LogUtil.i("PKBarForActor", "PK栏加载完成");
            }
        });

    }

    /**
     * Hides every battle element, including the blood bar, the first-blood badge, the backgrounds
     * and the out animations. The six-container group is hidden only when all six references are
     * non-null.
     */
    public void hideBattleViews() {
        if (mFollowBar != null && mTreasureBoxLayout != null
                && mLeftRankly != null && mRightRankLy != null
                && mLeftMvpLy != null && mRightMvpLy != null) {
            UIUtil.setGone(true, mFollowBar);
            UIUtil.setGone(true, mTreasureBoxLayout, mLeftRankly,
                    mRightRankLy, mLeftMvpLy,
                    mRightMvpLy);
        }
        if (mPkBlood != null) {
            UIUtil.setGone(true, mPkBlood);
        }
        if (mFirstBlood.getVisibility() == VISIBLE) {
            UIUtil.setGone(true, mFirstBlood);
        }
        if (mBgList.getVisibility() == VISIBLE) {
            UIUtil.setGone(true, mBgList);
        }
        if (mNoBoxVs.getVisibility() == VISIBLE) {
            mNoBoxVs.setVisibility(GONE);
        }
        if (mBloodSpace.getVisibility() == VISIBLE) {
            mBloodSpace.setVisibility(GONE);
        }
        if (UIUtil.isVisiable(mLeftDeadIv)) {
            UIUtil.setGone(true, mLeftDeadIv);
        }
        if (UIUtil.isVisiable(mRightDeadIv)) {
            UIUtil.setGone(true, mRightDeadIv);
        }

    }


    /**
     * Reverses hideBattleViews, but shows only what the snapshot calls for. The box layout and
     * blood spacer come back only with three boxes, and the VS image only without them. The
     * first-blood badge appears only when both scores are 0 and firstBlood.open is set. The out
     * animations stay hidden.
     */
    public void showBattleViews() {
        if (mFollowBar != null && mTreasureBoxLayout != null
                && mLeftRankly != null && mRightRankLy != null
                && mLeftMvpLy != null && mRightMvpLy != null) {
            if (ifShowBoxTask()) {
                UIUtil.setGone(false, mTreasureBoxLayout);
            }
            UIUtil.setGone(false, mFollowBar);
            UIUtil.setGone(false, mLeftRankly, mRightRankLy,
                    mLeftMvpLy, mRightMvpLy);
        }
        if (mFirstBlood.getVisibility() == GONE) {
            if (mPkBattle != null) {
                if (mPkBattle.aq == 0 && mPkBattle.bq == 0) {
                    if (mPkBattle.firstBlood != null && mPkBattle.firstBlood.open) {
                        UIUtil.setGone(false, mFirstBlood);
                    }
                }
            }
        }
        if (mPkBlood != null && !UIUtil.isVisiable(mPkBlood)) {
            UIUtil.setGone(false, mPkBlood);
        }
        if (mBgList.getVisibility() == GONE) {
            UIUtil.setGone(false, mBgList);
        }
        if (!ifShowBoxTask() && mNoBoxVs.getVisibility() != VISIBLE) {
            mNoBoxVs.setVisibility(VISIBLE);
        }
        if (mBloodSpace.getVisibility() == GONE && ifShowBoxTask()) {
            mBloodSpace.setVisibility(VISIBLE);
        }
        if (UIUtil.isVisiable(mLeftDeadIv)) {
            UIUtil.setGone(true, mLeftDeadIv);
        }
        if (UIUtil.isVisiable(mRightDeadIv)) {
            UIUtil.setGone(true, mRightDeadIv);
        }
    }

    /**
     * Restores full colour on the rank areas greyed by showGroupOut and frees the out-animation
     * frames.
     */
    private void resetRankColor() {
        if (mLeftRankly != null && mLeftMvpLy != null) {
            setViewAndChildrenSaturation(mLeftRankly, 1f);
            setViewAndChildrenSaturation(mLeftMvpLy, 1f);
        }
        if (mRightRankLy != null && mRightMvpLy != null) {
            setViewAndChildrenSaturation(mRightRankLy, 1f);
            setViewAndChildrenSaturation(mRightMvpLy, 1f);
        }
        if (mLeftDeadIv != null) {
            mLeftDeadIv.releaseDrawables();
        }
        if (mRightDeadIv != null) {
            mRightDeadIv.releaseDrawables();
        }
    }

    /**
     * Resets the bar between battles. It restores colours, clears the held rank lists, re-arms the
     * three box-open events, releases the smoke frames, stops both timers, zeroes the scores,
     * hides the streak flags and the panel, and clears the task and smoke flags. EventBus
     * registration is left to onDetachedFromWindow.
     */
    public void release() {
        resetRankColor();
        if (mLeftRankList != null) {
            mLeftRankList.clear();
        }
        if (mRightRankList != null) {
            mRightRankList.clear();
        }
        if (showCopperAnim) {
            showCopperAnim = false;
        }
        if (showSliverAnim) {
            showSliverAnim = false;
        }
        if (showGoldAnim) {
            showGoldAnim = false;
        }
        if (mSmokeBomView != null) {
            mSmokeBomView.releaseDrawables();
        }
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (reActiveTimer != null) {
            reActiveTimer.cancel();
        }
        if (mLeftScore != null)
            mLeftScore.reset();
        if (mRightScore != null)
            mRightScore.reset();
        if (mLeftWinStreakFlag.getVisibility() == VISIBLE) {
            UIUtil.setGone(true, mLeftWinStreakFlag);
        }
        if (mRightWinStreakFlag.getVisibility() == VISIBLE) {
            UIUtil.setGone(true, mRightWinStreakFlag);
        }

        if (UIUtil.isVisiable(mPanel)) {
            UIUtil.setGone(true, mPanel);
        }
        inSliverTask = false;
        inGoldTask = false;
        isUseSmoke = false;
        mBoxStateSet = false;

    }

    private void applyThemeSkin(int skinId) {
    }


}
