/*
 * Shows a sponsor total and a three-column grid of up to three sponsor cells, and turns presses on
 * the sponsoring cell into paid sponsor requests. A tap checks the balance, plays a one-image
 * animation and sends a count of one. Holding past 500 ms lets a background SponsorCountThread
 * post messages about every 30 ms to mHandler, which starts a frame animation whose per-frame
 * callbacks raise mSponsorCount up to MAX_SPONSOR_COUNT. Release sends the count, trimmed to what
 * the balance covers, or the FINISH message sends a capped count. Volatile flags are shared by the
 * touch listener, the thread and the handler, and setFrameLayout and setFeedInfo must be called
 * before any press can animate or send.
 */
package com.youku.laifeng.ugc.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.activity.SponsorGuideActivity;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.ugc.util.UgcCommonUtil;
import com.youku.laifeng.ugc.util.SponsorHelper;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.ugc.model.Sponsor;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicDetailSponsorListLayout extends LinearLayout {

    private static final String TAG = "DynamicDetailSponsorListLayout";

    /**
     * Handler message codes posted by the animation view callbacks. They differ from
     * SponsorCountThread.PLAY_SPONSOR_FRAME_MESSAGE (254), so one handler can tell the four
     * animation events apart from the thread's ticks.
     */
    private static final int SPONSOR_ANIMATION_START = 241;

    private static final int SPONSOR_ANIMATION_PLAYING_INDEX = 242;

    private static final int SPONSOR_ANIMATION_STOP = 243;

    private static final int SPONSOR_ANIMATION_FINISH = 244;

    /**
     * Upper bound for one long press. Reaching it clears mIsSponsorCountNotFull, which ends the
     * counting loop and makes the FINISH message send exactly this count.
     */
    private static final int MAX_SPONSOR_COUNT = 100;

    private TextView mSponsorNumTv;

    private NoScrollGridView mSponsorGridView;

    /**
     * Container for both animation kinds, supplied through setFrameLayout. playOneFrameAnimation
     * does nothing while it is null; every animation start clears it first so only one animation
     * view is shown at a time.
     */
    private FrameLayout mFrameLayout = null;

    /**
     * Current multi-frame animation view, or null when none is playing; stopFrameAnimation and the
     * ACTION_UP branch test it for null.
     */
    SponsorAnimationSurfaceView mAnimationView = null;

    /**
     * 打赏模型样式
     * 0显示用户头像，名字
     * 1显示虚位以待
     * 2 显示我要上榜，并且可触发长按
     */
    private SponsorAdapter mAdapter;

    private List<Sponsor> mList;

    /**
     * Supplies the unit price, shows the recharge dialog and issues the sponsor request.
     */
    private SponsorHelper mSponsorManager = null;

    /**
     * Index of the frame just drawn. It is set to -1 on START so that the first PLAYING_INDEX
     * message raises it to 0.
     */
    private int mAnimationIndex = 0;

    /**
     * 是否正在触碰---Sponsor图片
     */
    private volatile boolean mIsTouchingDown = false;

    /**
     * Elapsed-realtime timestamp of the last accepted ACTION_DOWN. Both the counting thread and
     * its exit check compare against it with a 500 ms threshold.
     */
    private long mTouchDownTime = 0;

    /**
     * 是否是长按
     */
    private volatile boolean mIsLongClick = false;

    /**
     * 是否可继续增加打赏数量
     */
    private volatile boolean mIsSponsorCountNotFull = true;

    /**
     * Cleared when the balance cannot pay for the next unit or for the current count. This ends
     * the counting loop and stops later ticks from showing the recharge dialog again.
     */
    private volatile boolean mIsSponsorLongClickEnable = true;

    /**
     * 计时线程
     */
    private Thread mCountThread = null;

    /**
     * Units accumulated by the current press. It stays at 1 between presses so a tap would cost
     * one unit, and the START message resets it to 0 before frames are counted.
     */
    private int mSponsorCount = 1;

    private Context mContext;

    private String mRoomId;

    private String mFeedId;

    /**
     * Passed with the feed id on every sponsor request.
     */
    private String key;

    private String mUserId;

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that built this
     * view. The counting thread's ticks and the animation callbacks all meet here, which keeps
     * every change to the count and the animation state on that one thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A tick from the counting thread. Each tick re-checks that the balance covers at
            // least one unit, and then starts the animation if none is running.
            if (msg.what == SponsorCountThread.PLAY_SPONSOR_FRAME_MESSAGE) {
                boolean isCondition = (getUserBalanceCoins() < mSponsorManager
                        .getPrice());
                if (isCondition) {
                    // 显示充值
                    if (mIsSponsorLongClickEnable) {
                        mIsSponsorLongClickEnable = false;
                        mSponsorManager.showChargeDialog();
                    }
                    LogUtil.i(TAG, "handleMessage[PLAY_SPONSOR_FRAME_MESSAGE]>>>>>>show recharge dialog......");
                } else {
                    playFrameAnimation();
                }
            } else if (msg.what == SPONSOR_ANIMATION_START) {
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_START]>>>sponsor animation play start[]");
                // A new animation always counts from zero. The 1 that a tap would have sent is
                // discarded.
                mSponsorCount = 0;
                mAnimationIndex = -1;
            } else if (msg.what == SPONSOR_ANIMATION_PLAYING_INDEX) {
                mAnimationIndex++;
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>play index = " + mAnimationIndex);
                // Frames 0 to 20 each add one, so after frame 20 the count is 21. From frame 21
                // the count jumps to fixed tens, for example 30 at frames 21 and 22, 50 at frames
                // 25 to 27, and 100 from frame 40 on.
                boolean isPlayCountIncrease = (mAnimationIndex <= 20);
                if (isPlayCountIncrease) {
                    // 1-20帧：每帧加一
                    mSponsorCount++;
                } else {
                    boolean one = ((21 == mAnimationIndex) || (22 == mAnimationIndex));
                    if (one) {
                        // 21-22帧
                        mSponsorCount = 10 * 3;
                    } else {
                        boolean two = ((23 == mAnimationIndex) || (24 == mAnimationIndex));
                        if (two) {
                            // 23-24帧
                            mSponsorCount = 10 * 4;
                        } else {
                            boolean three = ((25 == mAnimationIndex)
                                    || (26 == mAnimationIndex) || (27 == mAnimationIndex));
                            if (three) {
                                // 25-27帧
                                mSponsorCount = 10 * 5;
                            } else {
                                boolean four = ((28 == mAnimationIndex)
                                        || (29 == mAnimationIndex) || (30 == mAnimationIndex));
                                if (four) {
                                    // 28-30帧
                                    mSponsorCount = 10 * 6;
                                } else {
                                    boolean five = ((31 == mAnimationIndex)
                                            || (32 == mAnimationIndex) || (33 == mAnimationIndex));
                                    if (five) {
                                        // 31-33帧
                                        mSponsorCount = 10 * 7;
                                    } else {
                                        boolean six = ((34 == mAnimationIndex)
                                                || (35 == mAnimationIndex) || (36 == mAnimationIndex));
                                        if (six) {
                                            // 34-36帧
                                            mSponsorCount = 10 * 8;
                                        } else {
                                            boolean seven = ((37 == mAnimationIndex)
                                                    || (38 == mAnimationIndex) || (39 == mAnimationIndex));
                                            if (seven) {
                                                // 37-39帧
                                                mSponsorCount = 10 * 9;
                                            } else {
                                                // 其余帧
                                                mSponsorCount = 10 * 10;

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>sponsor number count = " + mSponsorCount);
                // 判断余额使用达到上限
                long balance = getUserBalanceCoins();
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user balance coins = " + balance);
                // 单价
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor price = " + mSponsorManager.getPrice());
                // The cost is checked after every frame. For example, with price 10, balance 250
                // and count 30, the cost is 300, which exceeds 250; the toast then offers 25
                // units, counting stops and the animation is asked to stop.
                long cost = mSponsorCount * mSponsorManager.getPrice();
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor cost = " + cost);
                boolean notEnough = (cost > balance);
                if (notEnough) {
                    LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXX");
                    long availableCount = balance / mSponsorManager.getPrice();
                    LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXXavailableCount = " + availableCount);
                    String msgStr = String.format(mContext.getString(R.string.lf_sponsor_coin_msg_long), "" + availableCount);
                    ToastUtil.showToast(mContext, msgStr);
                    mIsSponsorLongClickEnable = false;
                    stopFrameAnimation();
                }

                // Clamping at 100 and clearing the flag hands the send over to the FINISH message.
                // ACTION_UP then takes its capped branch and sends nothing itself.
                if (mSponsorCount >= MAX_SPONSOR_COUNT) {
                    mSponsorCount = MAX_SPONSOR_COUNT;
                    mIsSponsorCountNotFull = false;
                }
            } else if (msg.what == SPONSOR_ANIMATION_STOP) {
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_STOP]>>>sponsor animation play stop[1]");
                // Stopping removes the view and clears mIsAnimating so a later tick may start a
                // fresh animation. The count is cleared only when the finger is already up,
                // because ACTION_UP still needs it to size the request.
                mFrameLayout.removeAllViews();
                mAnimationView = null;
                mIsAnimating = false;
                mAnimationIndex = -1;
                if (!mIsTouchingDown) {
                    mSponsorCount = 0;
                }
            } else if (msg.what == SPONSOR_ANIMATION_FINISH) {
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[1]");
                // Only a press that reached the cap is sent here; a press that stopped below the
                // cap is sent from ACTION_UP instead.
                if (!mIsSponsorCountNotFull) {
                    // 需要发送请求
                    LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[2], sponsor number = " + mSponsorCount);
                    sendSponsor(mFeedId, key, MAX_SPONSOR_COUNT);
                }

                mFrameLayout.removeAllViews();
                mAnimationView = null;
                mAnimationIndex = -1;
                mSponsorCount = 0;
            }
        }
    };

    /**
     * Guards playFrameAnimation so that ticks arriving every 30 ms do not stack new animation
     * views. STOP and the release or cancel paths clear it.
     */
    private boolean mIsAnimating = false;

    /**
     * Only this constructor calls init; the other two delegate here with null attrs and defStyle
     * 0.
     */
    public DynamicDetailSponsorListLayout(Context context,
                                          AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DynamicDetailSponsorListLayout(Context context) {
        this(context, null);
    }

    public DynamicDetailSponsorListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置房间id
     */
    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    /**
     * 设置帧动画的容器
     */
    public void setFrameLayout(FrameLayout layout) {
        mFrameLayout = layout;
    }


    /**
     * 设置动态id和key
     */
    public void setFeedInfo(String feedId, String key) {
        // The feed id and key are handed unchanged to every sponsor request made by this view.
        mFeedId = feedId;
        this.key = key;
    }

    /**
     * Inflates the layout, configures the grid as three stretched columns 60 dp wide, and binds
     * the adapter to mList. The adapter holds the same list object, so later edits to mList
     * followed by notifyDataSetChanged redraw the grid.
     */
    private void init(Context context) {
        mSponsorManager = new SponsorHelper(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_dynamic_sponsor_list_layout, this, true);
        mSponsorNumTv = (TextView) findViewById(R.id.dynamic_sponsor_num_tv);
        mSponsorGridView = (NoScrollGridView) findViewById(R.id.achievements_chapter_gv);
        mSponsorGridView.setNumColumns(3);
        mSponsorGridView.setSelector(new ColorDrawable(Color.WHITE));
        mSponsorGridView.setVerticalSpacing(Utils.DpToPx(1));
        mSponsorGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mSponsorGridView.setHorizontalSpacing(0);
        mSponsorGridView.setColumnWidth(Utils.DpToPx(60));
        mList = new ArrayList<Sponsor>();
        mAdapter = new SponsorAdapter(mList, mContext);
        mSponsorGridView.setAdapter(mAdapter);

        // Read once here, so the id used by SponsorClickListener to skip the viewer's own profile
        // is the one current when the view was built.
        mUserId = UserInfo.getInstance().getUserInfo().getId();
    }

    /**
     * 设置打赏列表的总数值
     */
    public void setSponsorListNum(long sponsorNum) {
        // The text is built from the value cast to int, while the tag keeps the full long value
        // for anyone reading it back.
        mSponsorNumTv.setText(FanWallShowUtil.makeDetailSponsorNum((int) sponsorNum, mContext));
        mSponsorNumTv.setTag(Long.valueOf(sponsorNum));
    }

    /**
     * 二级详情页确保有三项模型数据
     */
    public void setDynamicDetailSponsorList(List<Sponsor> list) {
        // The incoming list is copied into mList, so later changes to the caller's list do not
        // reach the grid. The result always has exactly three items: longer lists are cut to their
        // first three, and shorter ones are padded with vacant cells (extraFlag 1). For example,
        // one sponsor gets two vacant cells appended.
        mList.clear();
        mList.addAll(list);
        int size = mList.size();
        if (size >= 3) {
            int i = 0;
            Iterator<Sponsor> iterator = mList.iterator();
            while (iterator.hasNext()) {
                i++;
                Sponsor sponsor = iterator.next();
                // Removal goes through the iterator because removing from mList directly while
                // iterating it would throw ConcurrentModificationException.
                if (i > 3) {
                    iterator.remove();
                }
            }
        } else if (size == 0) {
            //三个位置都为空
            for (int i = 0; i < 3; i++) {
                Sponsor sponsor = new Sponsor();
                sponsor.extraFlag = 1;
                mList.add(sponsor);
            }
        } else if (size < 3) {
            //补齐空出的位置
            for (int i = 0, j = 3 - size; i < j; i++) {
                Sponsor sponsor = new Sponsor();
                sponsor.extraFlag = 1;
                mList.add(sponsor);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Creates the surface animation view and routes its four callbacks to mHandler as messages.
     * This way, the count updates run on the handler's thread whichever thread the view calls back
     * on.
     */
    private void playFrameAnimation() {
        if (!mIsAnimating) {
            mIsAnimating = true;
            LogUtil.i(TAG, "playFrameAnimation[]+++++++++++++++++++++!");
            mAnimationView = new SponsorAnimationSurfaceView(mContext);
            mAnimationView.setFramePlayCallback(new SponsorAnimationSurfaceView.FramePlayCallback() {
                @Override
                public void onFrameDrawn() {
                    LogUtil.i(TAG, "onPlayIndex[]------------------------------");
                    mHandler.sendMessage(mHandler.obtainMessage(SPONSOR_ANIMATION_PLAYING_INDEX));
                }

                @Override
                public void onStart() {
                    mHandler.sendEmptyMessage(SPONSOR_ANIMATION_START);
                }

                @Override
                public void onStop() {
                    mHandler.sendMessage(mHandler.obtainMessage(SPONSOR_ANIMATION_STOP));
                }

                @Override
                public void onFinish() {
                    mHandler.sendMessage(mHandler.obtainMessage(SPONSOR_ANIMATION_FINISH));
                }

            });
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            // Clearing first replaces any one-image animation still shown by an earlier tap.
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(mAnimationView, params);
        }
    }

    /**
     * Asks the running animation to stop; it does nothing when no animation view exists.
     */
    private void stopFrameAnimation() {
        if (null != mAnimationView) {
            mAnimationView.stop();
        }
    }

    /**
     * 播放单帧动画
     */
    @SuppressWarnings("deprecation")
    private void playOneFrameAnimation() {
        // Loads the bundled image, sizes it to half the screen width while keeping its doubled
        // aspect ratio, and centers it. For example, on a 1080 px screen a 150x100 image becomes
        // 300x200, so the ratio is 1.8 and the view is 540x360 with a left margin of 270. The
        // image is centered only when the container is as wide as the screen, and the top margin
        // centers it in the container's current height. A failed asset read is printed and nothing
        // is shown.
        if (null != mFrameLayout) {
            try {
                AssetManager am = mContext.getAssets();
                InputStream inputStream = am.open("one/one.png");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                int originalWidth = bitmap.getWidth() * 2;
                int originalHeight = bitmap.getHeight() * 2;
                LogUtil.i(TAG, "bitmap width = " + originalWidth);
                LogUtil.i(TAG, "bitmap height = " + originalHeight);

                int newBitmapWidth = UIUtil.getScreenWidth(mContext) / 2;

                double ration = (newBitmapWidth * 1.0) / originalWidth;
                LogUtil.i(TAG, "playOneFrameAnimation[]>>>>>ration = " + ration);
                int newBitmapHeight = (int) (originalHeight * ration * 1000.0 / 1000.0);
                LogUtil.i(TAG, "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);
                LogUtil.i(TAG, "frame layout width = " + mFrameLayout.getWidth());
                int height = mFrameLayout.getHeight();
                LogUtil.i(TAG, "frame layout height = " + height);
                OneFrameAnimationView animationView = new OneFrameAnimationView(mContext);
                animationView.setImageBitmap(bitmap);
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(newBitmapWidth, newBitmapHeight);
                params.leftMargin = newBitmapWidth / 2;
                params.topMargin = (height / 2) - (newBitmapHeight / 2);
                mFrameLayout.removeAllViews();
                mFrameLayout.addView(animationView, params);
                animationView.startAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计时线程
     */
    public class SponsorCountThread implements Runnable {

        public static final int PLAY_SPONSOR_FRAME_MESSAGE = 254;

        private SponsorCountThread() {
        }

        @Override
        public void run() {
            // Runs once per accepted ACTION_DOWN and ends when the finger lifts, the cap is
            // reached, or the balance blocks further units. Before 500 ms pass, the loop re-reads
            // the flags without pausing; after that it posts one tick and waits up to 30 ms per
            // round.
            while (mIsTouchingDown && mIsSponsorCountNotFull && mIsSponsorLongClickEnable) {
                long now = SystemClock.elapsedRealtime();
                boolean hasReachTime = (now - mTouchDownTime > 500);
                if (hasReachTime) {
                    // The touching flag is re-read under the class monitor, the same monitor
                    // ACTION_UP notifies. A release that lands just before this block therefore
                    // leaves the press counted as a tap rather than a long click.
                    synchronized (SponsorCountThread.class) {
                        if (!mIsTouchingDown) {
                            break;
                        }
                        mIsLongClick = true;
                    }
                    // 播放动画
                    mHandler.sendMessage(mHandler.obtainMessage(PLAY_SPONSOR_FRAME_MESSAGE));
                    synchronized (SponsorCountThread.class) {
                        try {
                            // A timed wait on the class monitor paces the ticks at about 30 ms.
                            // The notifyAll in ACTION_UP ends the wait early so the loop sees the
                            // release at once.
                            SponsorCountThread.class.wait(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // A release before 500 ms leaves the press marked as a tap, so ACTION_UP sends a
            // single unit.
            long now = SystemClock.elapsedRealtime();
            boolean reachTime = (now - mTouchDownTime > 500);
            if (!reachTime) {
                mIsLongClick = false;
            }
        }
    }

    public class SponsorTouchListener implements OnTouchListener {

        private SponsorTouchListener() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // A press that needs login is consumed here before any state changes. Its ACTION_UP
            // then finds mIsTouchingDown false and takes the prompt branch.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    && ServiceLocator.getService(ILogin.class)
                    .needLogin((Activity) mContext,"page_laifengpersonal")) {//登录
                return true;
            }

            switch (event.getAction()) {
                //手指按下
                case MotionEvent.ACTION_DOWN:
                    //network
                    if (!NetWorkUtil.isNetworkConnected(mContext)) {
                        LogUtil.i(TAG, "ACTION_DOWN[network<<<]");
                        return true;
                    }
                    //guide
                    if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                        LogUtil.i(TAG, "ACTION_DOWN[guide<<<]");
                        return true;
                    }
                    //login
                    if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                        return true;
                    }
                    LogUtil.i(TAG, "ACTION_DOWN[count thread>>>>]");
                    // All three loop flags are re-armed here, because a previous press may have
                    // left any of them false.
                    mIsTouchingDown = true;
                    mIsSponsorCountNotFull = true;
                    mIsSponsorLongClickEnable = true;
                    mTouchDownTime = SystemClock.elapsedRealtime();
                    LogUtil.i(TAG, "touch down time = >>>>>>>>>>>> = " + mTouchDownTime);
                    // While interaction is disabled the flags are still set but no counting thread
                    // runs, so the press can only end as a tap.
                    if (!AppContext.interactionDisabled) {
                        mCountThread = new Thread(new SponsorCountThread());
                        if (!mCountThread.isAlive()) {
                            mCountThread.start();
                        }
                    }
                    break;
                //手指抬起
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    LogUtil.i(TAG, "ACTION_UP[3333333333]" + "isTouchingDown = " + mIsTouchingDown);
                    if (mIsTouchingDown) {
                        mIsTouchingDown = false;
                        LogUtil.i(TAG, "ACTION_UP[33333333333]");
                        // Wakes the counting thread out of its 30 ms wait so it leaves the loop
                        // promptly.
                        synchronized (SponsorCountThread.class) {
                            SponsorCountThread.class.notifyAll();
                        }
                        if (mIsLongClick) {
                            LogUtil.i(TAG, "ACTION_UP[3333333333]" + "----LONG CLICK+++" + "sponsor number = " + mSponsorCount);
                            LogUtil.i(TAG, "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " + mIsSponsorCountNotFull);
                            // Long press still below the cap: the count is trimmed to the balance
                            // and sent from here.
                            if (mIsSponsorCountNotFull) {
                                // 开始打赏结束
                                stopFrameAnimation();
                                // 判断余额使用达到上限
                                long balance = getUserBalanceCoins();
                                LogUtil.i(TAG, "ACTION_UP[3333333333]-----user balance coins = " + balance);
                                // 单价
                                long price = mSponsorManager.getPrice();
                                LogUtil.i(TAG, "ACTION_UP[3333333333]-----user sponsor price = " + price);
                                long cost = mSponsorCount * mSponsorManager.getPrice();
                                LogUtil.i(TAG, "ACTION_UP[3333333333]-----user sponsor cost = " + cost);
                                boolean notEnough = (cost > balance);
                                if (notEnough) {
                                    // 需要修正的值
                                    long temp = (cost - balance);
                                    int count = (int) (temp / price);
                                    int distance = (int) (temp % price);
                                    LogUtil.i(TAG, "ACTION_UP[3333333333]------need balance = " + distance);
                                    if (distance > 0) {
                                        count++;
                                    }
                                    mSponsorCount = mSponsorCount - count;
                                    LogUtil.i(TAG, "ACTION_UP[3333333333]-----eed sponsor number = " + count);
                                    LogUtil.i(TAG, "ACTION_UP[3333333333]-----sponsor number = " + mSponsorCount);
                                }
                                // 小于等于0的不做操作
                                if (mSponsorCount > 0) {
                                    sendSponsor(mFeedId, key, mSponsorCount);
                                }

                            } else {
                                LogUtil.i(TAG, "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
                                // A capped or balance-limited press ends here. The flags are
                                // restored so the next press can count again, except that a capped
                                // count keeps its flag until FINISH has sent it.
                                if (null == mAnimationView) {
                                    mIsSponsorCountNotFull = true;
                                }
                                mIsAnimating = false;
                            }
                        } else {
                            // Short tap: a single unit is sent only if the balance covers its
                            // price, otherwise the recharge dialog opens instead.
                            LogUtil.i(TAG, "ACTION_UP[3333333333]" + "----Only ONE" + "---------------number = " + mSponsorCount);
                            long coins = getUserBalanceCoins();
                            if (coins >= mSponsorManager.getPrice()) {
                                // 播放一个打赏的动画并发送请求
                                playOneFrameAnimation();
                                sendSponsor(mFeedId, key, 1);
                            } else {
                                mSponsorManager.showChargeDialog();
                            }
                        }
                        // Restores the tap default for the next press. A capped count was already
                        // fixed at MAX_SPONSOR_COUNT, and the FINISH message sends that value
                        // rather than this field.
                        mSponsorCount = 1;
                        mIsLongClick = false;
                    } else {
                        //network
                        if (UgcCommonUtil.showNetError(mContext)) {
                            LogUtil.i(TAG, "ACTION_UP[network!!!]");
                        }
                        //guide
                        else if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                            LogUtil.i(TAG, "ACTION_UP[guide<<<]");
                            SponsorGuideActivity.launch(mContext);
                        } else {
                            if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                                ServiceLocator.getService(ILogin.class).login(mContext);
                            }
                        }
                    }
                    break;
                //手指取消
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.i(TAG, "ACTION_CANCEL[++++++++]");
                    if (mIsTouchingDown) {
                        mIsTouchingDown = false;
                    }

                    if (mIsLongClick) {
                        stopFrameAnimation();
                        mIsSponsorCountNotFull = true;
                        mIsAnimating = false;
                    }
                    mSponsorCount = 1;
                    mIsLongClick = false;
                    break;
                //手指滑出
                case MotionEvent.ACTION_OUTSIDE:
                    LogUtil.i(TAG, "ACTION_OUTSIDE[--------]");
                    LogUtil.i(TAG, "ACTION_CANCEL[++++++++]");
                    if (mIsTouchingDown) {
                        mIsTouchingDown = false;
                    }
                    if (mIsLongClick) {
                        stopFrameAnimation();
                        mIsSponsorCountNotFull = true;
                        mIsAnimating = false;
                    }
                    mSponsorCount = 1;
                    mIsLongClick = false;
                    break;
                default:
                    break;
            }

            return true;
        }
    }

    private long getUserBalanceCoins() {
        // The cached coin string is parsed on every call, and Long.valueOf throws
        // NumberFormatException if that string is null or not a number.
        return Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins());
    }

    public class SponsorClickListener implements OnClickListener {

        /**
         * The sponsor bound to the cell by the adapter. Each binding of a type 0 cell creates a
         * new listener holding the current item.
         */
        private Sponsor mSponsor = null;

        public SponsorClickListener(Sponsor sponsor) {
            mSponsor = sponsor;
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "onClick<<<<<<<sponsor" + mSponsor.id);
            // Opens the sponsor's user page only when interaction is enabled, the uid is non-empty
            // and numeric, and the uid is not the viewer's own. A protocol event is posted on the
            // default EventBus.
            if (!AppContext.interactionDisabled && !TextUtils.isEmpty(mSponsor.uid)
                    && !mUserId.equals(mSponsor.uid)) {
                if (TextUtils.isDigitsOnly(mSponsor.uid)) {
                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(mSponsor.uid)));
                }
            }
        }
    }

    /**
     * 发送打赏请求
     */
    private void sendSponsor(String feedId, String key, int _count) {
        // Pays only when the whole count fits the cached balance. After the request call, the
        // cached coins are lowered to the new balance, so later checks in this view see the
        // reduced amount. If the count does not fit, no request is made and the recharge dialog
        // opens.
        if (null != mSponsorManager) {
            // 本次打赏需要多少用户币
            long price = mSponsorManager.getPrice();
            long cost = price * _count;
            LogUtil.i(TAG, "sponsor[]>>>>> cost = " + cost);

            long balance = getUserBalanceCoins();

            // balance - cost
            long newBalance = balance - cost;
            LogUtil.i(TAG, "sponsor[]>>>>> newBalance = " + newBalance);
            if (newBalance >= 0) {
                mSponsorManager.sponsor(feedId, key, _count, 5);
                UserInfo.getInstance().updateCoins(String.valueOf(newBalance));
            } else {
                // 充值对话框
                mSponsorManager.showChargeDialog();
            }
        }
    }

    /**
     * Binds the three grid cells. extraFlag 0 is a sponsor with avatar and name, 1 a vacant
     * slot, and 2 the "sponsor" cell that takes the long press.
     */
    public class SponsorAdapter extends BaseAdapter {

        /**
         * The same list object as the layout's mList, so the layout's edits show up here after
         * notifyDataSetChanged.
         */
        private List<Sponsor> list;

        LayoutInflater mLayoutInflater;

        public SponsorAdapter(List<Sponsor> list, Context context) {
            this.list = list;
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Rows are reused through a ViewHolder stored as the view's tag, so lookups happen
            // only when a row is first inflated.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.dyn_detail_sponsor_list_item, null);
                holder.mItemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
                holder.mFirstIv = (ImageView) convertView.findViewById(R.id.dynamic_first_iv);
                holder.mPeopleIconIv = (ImageView) convertView.findViewById(R.id.dynamic_people_icon_iv);
                holder.mRankIv = (ImageView) convertView.findViewById(R.id.dynamic_people_ranking);
                holder.mNumTv = (TextView) convertView.findViewById(R.id.sponsor_num_tv);
                holder.mNameTv = (TextView) convertView.findViewById(R.id.dynamic_people_name_tv);
                holder.mSponsorIconIv = (ImageView) convertView.findViewById(R.id.sponsor_icon_iv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // During a measure pass the recycled row is returned unbound, which skips image
            // loading and listener setup for passes that only size the grid.
            if (mSponsorGridView.isOnMeasure()) {
                return convertView;
            }

            Sponsor ufans = (Sponsor) getItem(position);

            int type = ufans.extraFlag;

            // Rank badges depend only on position, and setDynamicDetailSponsorList keeps at most
            // three items, so each cell gets one of the three top badges.
            if (position == 0) {
                holder.mRankIv.setImageResource(R.drawable.lf_icon_sponsor_top1);
            } else if (position == 1) {
                holder.mRankIv.setImageResource(R.drawable.lf_icon_sponsor_top2);
            } else if (position == 2) {
                holder.mRankIv.setImageResource(R.drawable.lf_icon_sponsor_top3);
            }

            switch (type) {
                case 0:
                    UIUtil.setInvisible(holder.mFirstIv, true);

                    //设置图片
                    String furl = ufans.furl;
                    // The avatar URL is kept as the image view's tag, so a recycled row already
                    // showing that URL is not loaded again.
                    if (null == holder.mPeopleIconIv.getTag() || !holder.mPeopleIconIv.getTag().equals(furl)) {
                        holder.mPeopleIconIv.setTag(furl);
                        ImageLoader.getInstance().displayImage(furl, holder.mPeopleIconIv, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
                    }

                    UIUtil.setGone(holder.mNumTv, true);

                    //设置数量
                    holder.mNumTv.setText(String.format(mContext.getString(R.string.package_num), String.valueOf(ufans.q)));
                    //设置名字
                    holder.mNameTv.setText(ufans.nn);
                    UIUtil.setGone(holder.mSponsorIconIv, true);

                    // Each case sets both listeners, one of them to null. This way, a recycled row
                    // never keeps the click or press behaviour of the cell type it showed before.
                    holder.mItemLayout.setOnClickListener(
                            new SponsorClickListener(ufans));
                    holder.mItemLayout.setOnTouchListener(null);
                    break;
                case 1:
                    UIUtil.setInvisible(holder.mFirstIv, true);
                    UIUtil.setGone(holder.mSponsorIconIv, true);
                    UIUtil.setGone(holder.mNumTv, true);

                    holder.mPeopleIconIv.setImageResource(R.drawable.lf_xuweiyidai);
                    holder.mNameTv.setText(R.string.lf_dynamic_vacant);
                    holder.mItemLayout.setOnClickListener(null);
                    holder.mItemLayout.setOnTouchListener(null);
                    break;
                case 2:
                    UIUtil.setInvisible(holder.mFirstIv, true);
                    UIUtil.setGone(holder.mSponsorIconIv, true);
                    UIUtil.setGone(holder.mNumTv, true);

                    holder.mPeopleIconIv.setImageResource(R.drawable.lf_woyaoshangbang);
                    holder.mNameTv.setText(R.string.lf_dynamic_i_will_sponsor);

                    // Only this cell type receives the press handling that counts and sends
                    // sponsor units.
                    holder.mItemLayout.setOnTouchListener(new SponsorTouchListener());
                    holder.mItemLayout.setOnClickListener(null);
                    break;
            }

            return convertView;
        }


        /**
         * Caches the row's child views so rebinding a recycled row needs no findViewById calls.
         */
        class ViewHolder {
            RelativeLayout mItemLayout;
            ImageView mFirstIv;
            ImageView mPeopleIconIv;
            ImageView mRankIv;
            TextView mNumTv;
            TextView mNameTv;
            ImageView mSponsorIconIv;
        }
    }

}
