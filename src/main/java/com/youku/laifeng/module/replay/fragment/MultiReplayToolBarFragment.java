/*
 * Hosts the control overlay for a single replay video: anchor info, a follow button, play/pause, a
 * seek bar with time text, a clear-screen switch, and top bars that hide on a timer. Replay data
 * arrives through MessageSender as message type 48, and a type 51 message marks the first frame
 * played, which enables the controls and starts two background pollers. One poller reads the
 * playback position every 500 ms and the other reads the buffered position every 200 ms; both hand
 * view work back to the main-thread Handler. The host activity, through IToolBarControl, owns the
 * actual player, and this fragment only reads positions from it and forwards commands.
 * Registration is paired: the MessageSender receiver spans onAttach to onDetach and EventBus spans
 * onViewCreated to onDestroyView.
 */
package com.youku.laifeng.module.replay.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.adhoc.adhocsdk.AdhocTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.replay.util.TimeUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.usercard.live.landscape.ui.OwnerUserCardDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiReplayToolBarFragment extends Fragment implements MessageReceiver, SeekBar.OnSeekBarChangeListener, Runnable, View.OnTouchListener, View.OnClickListener {
    /**
     * True while the user drags the seek bar. It is read on the poller thread in run() and on the
     * main thread, and while set it blocks auto-hide, poller progress updates and the end-of-video
     * release in computeCurrentTime.
     */
    AtomicBoolean mSeekBarTouchFlag = new AtomicBoolean(false);
    BeanUserInfo mUserInfo;
    ReplayInfo mReplayInfo;

    CircleImageView mAnchorIcon;
    TextView mVideoName;
    LinearLayout mAnchorInfoContainer;
    TextView mVideoInfoDes;
    TextView mFollowBtn;

    ImageView mPlayOrPauseControl;

    SeekBar mSeekBar;
    TextView mTextProgress;
    TextView mClearOrResumeSwitch;
    LinearLayout mBottomBar;
    TextView mTvAnchorList;
    ImageView mExitBtn;

    View mTopBar;
    View mTopBarBack;
    /**
     * Host activity when it implements the interface, otherwise null; most calls into it are
     * guarded by a null check.
     */
    IToolBarControl mToolBarControl;

    private static final int MSG_FOR_HIDE_TOOLBAR = 17;
    /**
     * Main-thread handler whose only job is the delayed auto-hide. A hide that fires while bars
     * are already hidden or while the user is dragging is dropped; onStopTrackingTouch schedules a
     * new one.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FOR_HIDE_TOOLBAR:
                    if (isShowing && !mSeekBarTouchFlag.get())
                        showOrHideToolBar();
                    break;
                default:
                    break;
            }
        }
    };

     /**
      * Whether the top bars are on screen. The hide animation sets it false only when its
      * interpolated value reaches 1.0, while showing sets it true at once.
      */
     boolean isShowing = true;

    /**
     * Last value seen by onProgressChanged. It is volatile because run() reads it on the poller
     * thread, and onStopTrackingTouch uses it as the seek target.
     */
    private volatile int progressValue = 0;
    private ScheduledExecutorService mScheduledExecutor;
    private ScheduledExecutorService mSecondScheduledExecutor;

    static final int maxDelayCount = 3;
    /**
     * Count of polls at or past the end that run() lets pass before it completes playback. It is
     * static, so its value carries over between fragment instances. It starts at maxDelayCount, so
     * a video that is already at its end completes on the first poll.
     */
    static int deleyIndex = maxDelayCount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IToolBarControl) {
            mToolBarControl = (IToolBarControl) context;
        }
        MessageSender.getInstance().addReceiver(this);
        mUserInfo = UserInfo.getInstance().getUserInfo();
        // onTouch forwards seek bar touches only while this shared flag is false, so it starts
        // each attach as false.
        ViewerLiveConstants.clearScreenFlag =false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters come from the fragment
        // container when it is added.
        View view = View.inflate(getContext(), R.layout.lf_fragment_multibroadcast_toolbar, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come after onCreateView, because the onEventMainThread handlers touch views such as
        // mFollowBtn.
        EventBus.getDefault().register(this);
        initViewConfig();
    }

    private void initView(View view) {
        mAnchorIcon = ((CircleImageView) view.findViewById(R.id.anchorIcon));
        mAnchorInfoContainer = (LinearLayout) view.findViewById(R.id.anchorInfoContainer);
        mVideoName = ((TextView) view.findViewById(R.id.videoName));
        mVideoInfoDes = ((TextView) view.findViewById(R.id.videoInfoDes));
        mFollowBtn = ((TextView) view.findViewById(R.id.followBtn));
        mClearOrResumeSwitch = ((TextView) view.findViewById(R.id.clearOrResumeSwitch));
        mPlayOrPauseControl = (ImageView) view.findViewById(R.id.playOrPauseControl);
        mSeekBar = (SeekBar) view.findViewById(R.id.seekBar);
        mTextProgress = (TextView) view.findViewById(R.id.textProgress);
        mExitBtn = (ImageView) view.findViewById(R.id.exitBtn);
        mTopBar = view.findViewById(R.id.topBar);
        mTopBarBack = view.findViewById(R.id.topBarBack);
        mTvAnchorList = ((TextView) view.findViewById(R.id.anchorList));
        mBottomBar = (LinearLayout) view.findViewById(R.id.bottomBar);

        // A tap on the centre area, not a drag, toggles the top bars through
        // onCenterPlaceHolderTouch.
        view.findViewById(R.id.centerPlaceHolder).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onCenterPlaceHolderTouch(view, motionEvent);
            }
        });

        mAnchorIcon.setOnClickListener(this);
        mAnchorInfoContainer.setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
        mClearOrResumeSwitch.setOnClickListener(this);
        mPlayOrPauseControl.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
        mTvAnchorList.setOnClickListener(this);
        view.findViewById(R.id.shopBtn).setOnClickListener(this);
        view.findViewById(R.id.commentBtn).setOnClickListener(this);
        view.findViewById(R.id.shareBtn).setOnClickListener(this);
    }

    private void initViewConfig() {
        // The root view's listener is onTouch, which redirects touches near the seek bar to the
        // seek bar itself.
        if (getView() != null)
            getView().setOnTouchListener(this);
        UIUtil.setTextLeftDrawables(mClearOrResumeSwitch, UIUtil.getDrawable(R.drawable.lf_ic_clear_on), 2);

        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setPadding(0, 0, 0, 0);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seekbar_thumb);
        Matrix matrix = new Matrix();
        // Shrinks the thumb to 60 percent, so a 40 px thumb image is drawn at 24 px.
        float scale = 0.6f;
        matrix.postScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        mSeekBar.setThumb(new BitmapDrawable(getResources(), bitmap));
        mSeekBar.setThumbOffset(0);
        // Stays disabled until videoFirstPlay, so the user can't seek before the player reports a
        // duration.
        mSeekBar.setEnabled(false);
        // Deferred until after layout so that position and size are measured. The rect is in
        // window coordinates, starts 10 dp left of the bar, ends at its right edge and reaches 20
        // dp above and below it. For example, a bar at (100, 500), 600 wide and 30 high, at 1 px
        // per dp gives left 90, right 690, top 480 and bottom 550.
        mSeekBar.post(new Runnable() {
            @Override
            public void run() {
                int scaleAdd = UIUtil.dip2px(20);
                int[] win = new int[2];
                mSeekBar.getLocationInWindow(win);
                mSeekBarRect = new RectF();
                mSeekBarRect.left = win[0] -UIUtil.dip2px(10);
                mSeekBarRect.top = win[1];
                mSeekBarRect.right = mSeekBarRect.left + mSeekBar.getWidth() + UIUtil.dip2px(10);
                mSeekBarRect.bottom = mSeekBarRect.top + mSeekBar.getHeight();
                mSeekBarRect.top -= scaleAdd;
                mSeekBarRect.bottom += scaleAdd;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseTimer();
        releaseCacheProgressTimer();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.exitBtn) {
            if (getActivity() != null)
                getActivity().finish();
        } else if (id == R.id.anchorInfoContainer || id == R.id.anchorIcon) {
            // The user card needs the anchor and room ids, so it opens only once a replay has been
            // received.
            if (mReplayInfo != null)
                OwnerUserCardDialog.showDialogForReplay(getActivity().getSupportFragmentManager(), String.valueOf(mReplayInfo.anchor.id), String.valueOf(mReplayInfo.room.id));
        } else if (id == R.id.commentBtn) {
            // Comment, anchor list and follow act only when needLogin returns false.
            if (!LaifengService.getService(ILogin.class).needLogin(getActivity(), "page_laifengperliveroom")) {
                if (mToolBarControl != null)
                   mToolBarControl.comment();
            }
        } else if (id == R.id.shopBtn) {
            if (mToolBarControl != null)
                mToolBarControl.shop();
        } else if (id == R.id.playOrPauseControl) {
            // Any tap on play/pause restarts the 3 second auto-hide countdown.
            hideToolBar();
            String tag = (String) view.getTag();
            if ("PLAY".equals(tag)) {
                view.setTag("PAUSE");
                mPlayOrPauseControl.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_play));
                if (mToolBarControl != null) {
                    // Stopping the position poller while paused keeps run() from moving the seek
                    // bar. Playing starts it again through launchTimer.
                    releaseTimer();
                    mToolBarControl.pause();
                }
            } else if ("PAUSE".equals(tag)) {
                view.setTag("PLAY");
                mPlayOrPauseControl.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_stop));
                if (mToolBarControl != null) {
                    mToolBarControl.play();
                }
                launchTimer();
            }
        } else if (id == R.id.shareBtn) {
            hideToolBar();
            if (mToolBarControl != null)
                mToolBarControl.share();
        } else if (id == R.id.followBtn) {
            if (!LaifengService.getService(ILogin.class).needLogin(getActivity(), "page_laifengperliveroom")) {
                hideToolBar();
                String followTag = (String) view.getTag();
                if ("UNFOLLOW".equals(followTag)) {
                    unAttention();
                } else if ("FOLLOW".equals(followTag)) {
                    attention();
                }
            }
        } else if (id == R.id.anchorList) {
            if (!LaifengService.getService(ILogin.class).needLogin(getActivity(), "page_laifengperliveroom")) {
                hideToolBar();
                if (mToolBarControl != null)
                    mToolBarControl.anchorList();
            }
        } else if (id == R.id.clearOrResumeSwitch) {
            // Clearing hides the bottom bar and, if showing, the top bars. Resuming brings back
            // only the bottom bar; the top bars return on a centre tap.
            String clearOrResumeTag = (String) view.getTag();
            if ("UNCLEAR".equals(clearOrResumeTag)) {
                UIUtil.setTextLeftDrawables(mClearOrResumeSwitch, UIUtil.getDrawable(R.drawable.lf_ic_clear_off), 2);
                view.setTag("CLEAR");
               if (mToolBarControl != null) {
                   mToolBarControl.clearScreen();
                   hideBottomBar();
                   if (isShowing)
                       showOrHideToolBar();
               }
            } else if ("CLEAR".equals(clearOrResumeTag)) {
                UIUtil.setTextLeftDrawables(mClearOrResumeSwitch, UIUtil.getDrawable(R.drawable.lf_ic_clear_on), 2);
                view.setTag("UNCLEAR");
                if (mToolBarControl != null) {
                    mToolBarControl.resumeScreen();
                    showBottomBar();
                }
            }
        }
    }

    private void hideBottomBar() {
        // Animates only from rest at 0, and showBottomBar only from rest at full height, so a
        // press during a slide starts no second animation.
        if (mBottomBar.getTranslationY() == 0)
            mBottomBar.animate().translationY(mBottomBar.getHeight()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void showBottomBar() {
        if (mBottomBar.getTranslationY() == Float.valueOf(mBottomBar.getHeight()))
            mBottomBar.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private void hideToolBar() {
        // Removing the pending message first means each interaction restarts the 3000 ms countdown
        // instead of stacking hides.
        mHandler.removeMessages(MSG_FOR_HIDE_TOOLBAR);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_FOR_HIDE_TOOLBAR), 3 * 1000);
    }

    private void attention() {
        // Reached only after updateUI has tagged the button "FOLLOW", which also means mReplayInfo
        // is set. The request sends the anchor id and room id.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(mReplayInfo.anchor.id));
        params.put("rid", String.valueOf(mReplayInfo.room.id));
        LFHttpClient.getInstance().post((Activity)getContext(), RestAPI.getInstance().LF_ADD_ATTENTION_POST, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                if(response.isSuccess()) {
                    AdhocTracker.incrementStat(getContext(), "alllive_follow", 1);
                    // Flips the button to the following state only after the server reports
                    // success. Otherwise the button stays as it was and the server message is
                    // shown.
                    updateFollowStatus();
                    ToastUtil.showToast(getActivity(), "关注成功");
                } else {
                    ToastUtil.showToast(getActivity(), response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(getActivity(), "关注失败");
            }
        });
    }

    private void unAttention() {
        // Nothing is sent until the user confirms in the bottom popup. Only then is the progress
        // dialog shown and the cancel request posted with the anchor id.
        AttentionBottomPopupDialog attentionBottomPopupDialog = new AttentionBottomPopupDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitingProgressDialog.show(getContext(), "取消关注中...", true, true);
                LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                paramsBuilder.add("id", String.valueOf(mReplayInfo.anchor.id));
                LFHttpClient.getInstance().post((Activity)getContext(), RestAPI.getInstance().ATTENTION_CANCEL_POST, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        if(response.isSuccess()) {
                            updateFollowStatus();
                            ToastUtil.showToast(getActivity(), "取消关注成功");
                        } else {
                            ToastUtil.showToast(getActivity(), response.responseCode + " " + response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> error) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(getActivity(), "取消关注失败");
                    }
                });
            }
        }, null);
        attentionBottomPopupDialog.show();
    }

    private void updateFollowStatus() {
        // Swaps between the two follow looks based on the current tag. Any other tag, including
        // null, leaves the button unchanged.
        String followTag = (String) mFollowBtn.getTag();
        if ("UNFOLLOW".equals(followTag)) {
            mFollowBtn.setTag("FOLLOW");
            mFollowBtn.setText("关注");
            mFollowBtn.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
            mFollowBtn.setTextColor(Color.BLACK);
        } else if ("FOLLOW".equals(followTag)) {
            mFollowBtn.setTag("UNFOLLOW");
            mFollowBtn.setText("已关注");
            mFollowBtn.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_dfdfdf);
            mFollowBtn.setTextColor(UIUtil.getResources().getColor(R.color.lf_color_white));
        }
    }

    @Receiver(type = 48)
    public void success(DataSet ds) {
        ReplayInfo replayInfo = ds.get(ReplayInfo.class, "model");
        if (replayInfo != null && replayInfo.room.type == 9) {
            mReplayInfo = replayInfo;
            updateUI(replayInfo);
        }
    }

    @Receiver(type = 51)
    public void videoFirstPlay(DataSet ds) {
        MyLog.d("MMM", "-- videoFirstPlay --");
        mPlayOrPauseControl.setEnabled(true);
        mPlayOrPauseControl.setTag("PLAY");
        mPlayOrPauseControl.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_stop));
        mSeekBar.setEnabled(true);
        hideToolBar();
        if (mToolBarControl != null && mToolBarControl.getMaxProgress() > 0) {
            int curProgress = mSeekBar.getProgress();
            MyLog.d("MMM", "[-- progress --]" + curProgress);
            int duration = mToolBarControl.getMaxProgress();
            mSeekBar.setMax(duration);
            launchTimer();
            lauchCacheProgressTimer();

            // A non-zero seek bar value left from earlier use is pushed back to the player, so
            // playback resumes from there.
            if (curProgress > 0) {
                mSeekBar.setProgress(curProgress);
                mToolBarControl.setProgressForVideo(curProgress);
                mTextProgress.setText(String.format("%1$s / %2$s", computeCurrentTime(curProgress), computeTotalTime(duration)));
            } else {
                // Builds a zero time with as many colon-separated fields as the total. For
                // example, "01:02:03" gives "00:00:00 / 01:02:03" and "05:30" gives "00:00 /
                // 05:30".
                String totalTime = computeTotalTime(duration);
                if (!TextUtils.isEmpty(totalTime)) {
                    String[] timeParts = totalTime.split(":");
                    if (timeParts != null && timeParts.length > 0) {
                        StringBuilder curProgressBuilder = new StringBuilder();
                        for (int i = 0; i < timeParts.length ; i++) {
                            curProgressBuilder.append("00");
                            if (i < timeParts.length - 1)
                                curProgressBuilder.append(":");
                        }
                        mTextProgress.setText(String.format("%1$s / %2$s", curProgressBuilder.toString(), totalTime));
                    }
                }
            }
        }
    }

    private void lauchCacheProgressTimer() {
        // Creates a poller only if none is running, so repeated calls don't stack timers.
        if (mSecondScheduledExecutor == null || mSecondScheduledExecutor.isShutdown()) {
            mSecondScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
            mSecondScheduledExecutor.scheduleAtFixedRate(new Runnable() {
                volatile int oldProgress = 0;
                @Override
                public void run() {
                    if (mToolBarControl != null) {
                        int secondaryProgress  = mToolBarControl.getSecondaryProgress();
                        // A reading lower than the one before is skipped, but oldProgress still
                        // moves to it, so only a single drop is skipped. For example, readings of
                        // 1000, 800 and 900 post 1000, skip 800 and post 900.
                        if (secondaryProgress >= oldProgress) {
                            final int totalProgress = mToolBarControl.getMaxProgress();
                            if (secondaryProgress <= totalProgress) {
                                final int secondaryProgressF = secondaryProgress;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSeekBar.setSecondaryProgress(secondaryProgressF);
                                    }
                                });
                            }
                        }
                        oldProgress = secondaryProgress;
                    }
                }
            }, 0, 200, TimeUnit.MILLISECONDS);
        }
    }

    private void launchTimer() {
        // Runs this fragment's run() every 500 ms after a 10 ms delay. The guard keeps a second
        // executor from starting while one is active.
        if (mScheduledExecutor == null || mScheduledExecutor.isShutdown()) {
            mScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
            MyLog.d("MMM", "--- launchTimer ---");
            mScheduledExecutor.scheduleAtFixedRate(this, 10, 500, TimeUnit.MILLISECONDS);
        }
    }

    private void releaseTimer() {
        if (mScheduledExecutor != null && !mScheduledExecutor.isShutdown()) {
            mScheduledExecutor.shutdownNow();
            // Set to null so that the next launchTimer builds a fresh executor; a shut-down
            // executor can't be reused.
            mScheduledExecutor =null;
            MyLog.d("MMM", "--- releaseTimer ---");
        }
    }

    private void releaseCacheProgressTimer() {
        if (mSecondScheduledExecutor != null && !mSecondScheduledExecutor.isShutdown()) {
            // The field is not cleared, but both launch methods test isShutdown, so a new executor
            // is still created next time.
            mSecondScheduledExecutor.shutdownNow();
        }
    }

    private String computeCurrentTime(int currentProgress) {
        // Formats a position for display, and also releases the player once the position reaches a
        // positive duration while the user isn't dragging. Because onProgressChanged calls it, any
        // setProgress up to the maximum can end playback.
        String curProgress = "";
        if (mToolBarControl != null) {
            if (mToolBarControl.getMaxProgress() > 0 && currentProgress >= mToolBarControl.getMaxProgress()) {
                if (!mSeekBarTouchFlag.get())
                    mToolBarControl.releasePlayer();
            }
            curProgress += TimeUtil.millionSecondToTime(currentProgress);
        } else {
            curProgress = "00:00:00";
        }

        return curProgress;
    }

    private String computeTotalTime(int duration) {
        // Uses the same TimeUtil format as the current time, and "00:00:00" when there is no host.
        return mToolBarControl != null ? "" + TimeUtil.millionSecondToTime(duration) : "00:00:00";
    }

    private void updateUI(ReplayInfo replayInfo) {
        // The anchor-list button appears only when anchorSwitch is 1.
        mTvAnchorList.setVisibility(replayInfo.room.anchorSwitch == 1 ? View.VISIBLE:View.GONE);
        ImageLoader.getInstance().displayImage(replayInfo.anchor.faceUrl, mAnchorIcon);
        mVideoName.setText(replayInfo.anchor.nickName);
        String weekStr = "";
        // With 1200 viewers and empty content the text is "1200人看过"; with content "X" it is "X
        // 1200人看过".
        if(TextUtils.isEmpty(mReplayInfo.replay.content)){
            weekStr = String.format("%1$s人看过", String.valueOf(replayInfo.replay.uv));
        }else{
            weekStr += String.format("%1$s %2$s人看过", mReplayInfo.replay.content, String.valueOf(replayInfo.replay.uv));
        }
        mVideoInfoDes.setText(weekStr);

        // The follow button is hidden when the viewer is the anchor.
        if (replayInfo.user.id == replayInfo.anchor.id){
            //隐藏
            mFollowBtn.setVisibility(View.GONE);
        } else {
            if (replayInfo.user.attention) {
                mFollowBtn.setText("已关注");
                mFollowBtn.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_dfdfdf);
                mFollowBtn.setTextColor(UIUtil.getResources().getColor(R.color.lf_color_white));
                mFollowBtn.setTag("UNFOLLOW");
            } else {
                mFollowBtn.setText("关注");
                mFollowBtn.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
                mFollowBtn.setTextColor(Color.BLACK);
                mFollowBtn.setTag("FOLLOW");
            }
        }
        // Resets the controls to a paused, disabled state with zero time. videoFirstPlay enables
        // them again.
        mClearOrResumeSwitch.setTag("UNCLEAR");
        UIUtil.setTextLeftDrawables(mClearOrResumeSwitch, UIUtil.getDrawable(R.drawable.lf_ic_clear_on), 2);
        mPlayOrPauseControl.setTag("PAUSE");
        mPlayOrPauseControl.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_play));
        mPlayOrPauseControl.setEnabled(false);
        mTextProgress.setText("00:00:00 / 00:00:00");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // Fires for both user drags and program updates. Storing the value lets run() skip
        // unchanged positions and lets onStopTrackingTouch seek to where the drag ended.
        if (mToolBarControl != null) {
            progressValue = value;
            int duration = mToolBarControl.getMaxProgress();
            mTextProgress.setText(String.format("%1$s / %2$s", computeCurrentTime(value), computeTotalTime(duration)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Cancels auto-hide and sets the flag, so the poller stops overwriting the thumb while it
        // is dragged.
        mHandler.removeMessages(MSG_FOR_HIDE_TOOLBAR);
        mSeekBarTouchFlag.set(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
       // The player seeks only when the drag ends, not on each move, and only then does the
       // auto-hide countdown restart.
       if (mToolBarControl != null) {
           mToolBarControl.setProgressForVideo(progressValue);
       }
       mSeekBarTouchFlag.set(false);
       hideToolBar();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from MessageSender, pairing with the registration in onAttach.
        MessageSender.getInstance().removeReceiver(this);
    }

    @Override
    public void run() {
        try {
            MyLog.d("MMM", "-- runing ---");
            if (!mSeekBarTouchFlag.get()) {
                MyLog.d("MMM", "-- runing --- touched ---");
                final int progress = mToolBarControl.getCurrentProgress();
                final int total = mToolBarControl.getMaxProgress();
                // A position that hasn't moved and hasn't reached the end needs no update; this
                // also skips the running() callback.
                if (progressValue == progress && progressValue < total)
                    return;
                // At the end, three grace polls are allowed once playback has run normally. For
                // example, deleyIndex goes 0 to 1 to 2 to 3 over three ticks, and the fourth tick,
                // about 1.5 s later, completes playback.
                if (progress >= total) {
                    if (deleyIndex < maxDelayCount) {
                        deleyIndex++;
                        return;
                    }
                    // The final seek bar update and the release are posted to the main thread,
                    // because completeOpteration shuts down the executor that is running this
                    // code.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSeekBar.setProgress(total);
                            completeOpteration();
                        }
                    });
                } else {
                    // Any position short of the end resets the grace count, so a seek back from
                    // the end earns a new delay.
                    if (deleyIndex > 0)
                        deleyIndex = 0;
                    mSeekBar.setProgress(progress);
                }
                if (mToolBarControl != null)
                    mToolBarControl.running();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void completeOpteration() {
        // Stops both pollers before releasing the player, so neither one asks a released player
        // for its position.
        releaseTimer();
        releaseCacheProgressTimer();

        if (mToolBarControl != null) {
            mToolBarControl.releasePlayer();
        }
    }

    public void onEventMainThread(ViewerLiveEvents.PlayerCompleteEvent event) {
        // Ends playback the same way as the poller's own end detection.
        completeOpteration();
    }

    public void onEventMainThread(ViewerLiveEvents.PlayerInterruptEvent event) {
        // An interruption only stops the pollers and leaves the player alive.
        releaseTimer();
        releaseCacheProgressTimer();
    }

    /**
     * Where the last press on the centre area landed, used to tell a tap from a drag.
     */
    private float startX, startY;
    /**
     * Returns true for every event, including ACTION_DOWN, so the view keeps getting the later UP
     * event. For example, with a 16 px slop a release 10 px right and 5 px down toggles the bars,
     * while one 30 px away does nothing.
     */
    public boolean onCenterPlaceHolderTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                float e_startX = event.getX();
                float e_startY = event.getY();
                float differX = Math.abs(e_startX - startX);
                float differY = Math.abs(e_startY - startY);
                float tc = UIUtil.getTouchSlop();
                // a tap (not a drag) toggles the tool bars
                if (differX > tc || differY > tc)
                    break;
                showOrHideToolBar();
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Toggles the top bar, its backing and the exit button one by one. A view resting at 0 slides
     * up by its height, and one resting at minus its height slides back to 0. A view caught
     * mid-animation matches neither case and is left alone, so quick repeat taps have no effect.
     */
    private void showOrHideToolBar() {
        if (mTopBar != null && mTopBarBack != null && mExitBtn != null && mBottomBar != null) {
            if (mTopBar.getTranslationY() == 0)
                mTopBar.animate().translationY(-mTopBar.getHeight()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float v = super.getInterpolation(input);
                        if (v == 1.0f)
                            isShowing = false;
                        return v;
                    }
                });
            if (mTopBar.getTranslationY() == -Float.valueOf(mTopBar.getHeight())) {
                isShowing = true;
                mTopBar.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        float v = super.getInterpolation(input);
                        if (v == 1.0f) {
                            isShowing = true;
                            // Once the show animation ends, the 3 second auto-hide is scheduled
                            // again.
                            hideToolBar();
                        }
                        return v;
                    }
                });
            }

            if (mTopBarBack.getTranslationY() == 0)
                mTopBarBack.animate().translationY(-mTopBarBack.getHeight()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (mTopBarBack.getTranslationY() == -Float.valueOf(mTopBarBack.getHeight()))
                mTopBarBack.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());

            if (mExitBtn.getTranslationY() == 0)
                mExitBtn.animate().translationY(-mExitBtn.getHeight()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
            if (mExitBtn.getTranslationY() == -Float.valueOf(mExitBtn.getHeight()))
                mExitBtn.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // On return to the foreground, bars left hidden during playback are shown again; this
        // never happens before any progress has been reported.
        if (progressValue != 0 && !isShowing)
            showOrHideToolBar();
    }

    /**
     * Keeps the button in step when this anchor is followed from elsewhere, such as the user card.
     * Events for other users are ignored.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if(event.mTargetUserId == mReplayInfo.anchor.id) {
            mFollowBtn.setTag("UNFOLLOW");
            mFollowBtn.setText("已关注");
            mFollowBtn.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_dfdfdf);
            mFollowBtn.setTextColor(UIUtil.getResources().getColor(R.color.lf_color_white));
        }
    }

    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if(event.mTargetUserId == mReplayInfo.anchor.id) {
            mFollowBtn.setTag("FOLLOW");
            mFollowBtn.setText("关注");
            mFollowBtn.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
            mFollowBtn.setTextColor(Color.BLACK);
        }
    }

    /**
     * Null until the post in initViewConfig runs after layout.
     */
    RectF mSeekBarRect;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!ViewerLiveConstants.clearScreenFlag && (mReplayInfo != null || mSeekBarRect == null)) {
                    float rawX = event.getX();
                    float rawY = event.getY();
                    if (mSeekBarRect != null && mSeekBarRect.contains(rawX, rawY) && mSeekBar != null && getActivity() != null) {
                        MotionEvent dupEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, rawX, mSeekBarRect.top + UIUtil.dip2px(20) + mSeekBar.getHeight() / 2, 0);
                        boolean result = getActivity().dispatchTouchEvent(dupEvent);
                        dupEvent.recycle();
                        return result;
                    }
                }
        }
        // Returning false lets all other touches pass on to the views below.
        return false;
    }

    /**
     * Contract for the host activity that owns the player. All progress values share one unit, the
     * one passed to TimeUtil.millionSecondToTime. The boolean returned by running() is not used in
     * this fragment.
     */
    public interface IToolBarControl{
        void play();
        void pause();
        void resumeScreen();
        void clearScreen();
        int getMaxProgress();
        int getCurrentProgress();
        int getSecondaryProgress();
        void setProgressForVideo(int progress);
        boolean running();
        void comment();
        void anchorList();
        void shop();
        void share();
        void releasePlayer();
    }
}
