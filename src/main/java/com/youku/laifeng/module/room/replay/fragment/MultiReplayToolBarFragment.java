/*
 * Draws and drives the overlay for a replay player: a top bar with the anchor's info and follow
 * button, and a bottom bar with play/pause, a seek bar, progress text and shortcut buttons, with
 * user actions forwarded to a PlaybackListener taken from the host context. Replay data arrives
 * through MessageSender receivers: type 0x30 binds a ReplayInfo, and type 0x33 enables the
 * controls and starts two scheduled executors. One executor polls the listener's current progress
 * every 500 ms through run(); the other polls buffered progress every 200 ms, and each pushes
 * values back to the seek bar. A main-looper Handler message 0x11 hides the top chrome about 3 s
 * after the last interaction, and the seeking flag holds off both hiding and progress polling
 * while the user drags. Follow state lives in followButton's tag and changes through HTTP calls
 * and EventBus events; playback end, seen by polling or a PlayerCompleteEvent, stops both
 * executors and releases the player.
 */
package com.youku.laifeng.module.room.replay.fragment;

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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.constant.ViewerLiveConstants;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.StringUtil;
import com.youku.laifeng.baseutil.widget.CircleImageView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.replay.util.TimeUtil;
import com.youku.laifeng.usercard.live.landscape.ui.OwnerUserCardDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The fragment is itself the Runnable that progressExecutor runs, and its View.OnTouchListener is
 * set on the root view so that presses near the seek bar can be redirected to it.
 */
public class MultiReplayToolBarFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, com.youku.laifeng.baselib.support.msg.MessageReceiver, Runnable {

    /**
     * Implemented by the host: onAttach stores the context only if it implements this interface,
     * so call sites check for null before using it.
     */
    public interface PlaybackListener {

        /**
         * Called at the end of each polling tick that moved the seek bar or reached the end; this
         * class does not read the returned value.
         */
        boolean onProgressSynced();
        /**
         * onClearOn and onClearOff are called when the clear switch flips, together with hiding or
         * showing the bottom bar.
         */
        void onClearOn();

        void onClearOff();

        void share();

        void onShop();

        void onAnchorList();

        void play();

        void pause();

        /**
         * Receives a value in the same units as getMaxProgress and getCurrentProgress, since seek
         * bar max and progress are set straight from them.
         */
        void seekTo(int progress);

        int getCurrentProgress();

        /**
         * Polled every 200 ms by the secondary executor and shown as the seek bar's secondary
         * progress.
         */
        int getSecondaryProgress();

        int getMaxProgress();

        void comment();

        /**
         * Called from onPlaybackEnded and also from formatProgress once the displayed progress
         * reaches the maximum.
         */
        void releasePlayer();

    }

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; it is read both on the main
     * thread and on the progress executor's thread, hence the atomic.
     */
    AtomicBoolean seeking = new AtomicBoolean(false);

    /**
     * View references are filled by initView from the inflated layout and stay null until
     * onCreateView has run.
     */
    CircleImageView anchorIcon;
    LinearLayout mAnchorInfoContainer;
    TextView videoName;
    TextView videoInfo;
    TextView followButton;
    TextView clearButton;
    ImageView playPauseButton;
    SeekBar seekBar;
    TextView progressText;
    ImageView exitButton;
    View topBar;
    View topBarBack;
    TextView anchorListButton;
    LinearLayout bottomBar;

    BeanUserInfo mUserInfo;
    /**
     * Set only by success() for a room of type 9; the anchor card, follow requests and follow
     * events all read its anchor and room ids.
     */
    ReplayInfo replayInfo;

    /**
     * Every method first asks AndroidInstantRuntime whether it supports the method's string id; if
     * so, the call goes through ipc$dispatch with this and the arguments, and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Window coordinates of the seek bar widened into a larger hit area; stays null until the post
     * in setupSeekBar runs after layout.
     */
    RectF seekBarBounds;

    /**
     * Bound to the main looper so toggleChrome and seek bar updates posted from executor threads
     * run on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            if (AndroidInstantRuntime.support($ipChange, "24513")) {
                $ipChange.ipc$dispatch("24513", new Object[]{this, msg});
                return;
            }
            // Hides only while the chrome is visible and no drag is in progress; a message
            // arriving while it is already hidden does nothing, so the auto-hide never shows the
            // chrome again.
            if (msg.what == 0x11 && isShowing && !seeking.get()) { // about 3s
                toggleChrome();
            }
        }
    };

    PlaybackListener playbackListener;

    /**
     * Starts true because the chrome is visible when inflated; toggleChrome sets it false on the
     * last frame of the hide animation and true as soon as a show starts.
     */
    boolean isShowing = true;
    /**
     * Last value seen in onProgressChanged; volatile because run() compares it on the executor
     * thread, and onStopTrackingTouch seeks to it.
     */
    private volatile int progress = 0;

    @Override
    public void onAttach(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "24033")) {
            $ipChange.ipc$dispatch("24033", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        if (context instanceof PlaybackListener) {
            playbackListener = (PlaybackListener) context;
        }
        MessageSender.getInstance().addReceiver(this);
        mUserInfo = UserInfo.getInstance().getUserInfo();
        // onTouch ignores presses while this flag is set, so it is reset for each new attach.
        ViewerLiveConstants.clearScreenFlag = false;
    }

    /**
     * Inflates with a null parent and wires every view before the root is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "24041")) {
            return (View) $ipChange.ipc$dispatch("24041", new Object[]{this, inflater, container, savedInstanceState});
        }
        View root = View.inflate(getContext(), R.layout.lf_fragment_multibroadcast_toolbar, null);
        initView(root);
        return root;
    }

    /**
     * EventBus registration is paired with unregister in onDestroyView; setupSeekBar runs here
     * because it needs getView() to be non-null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "24050")) {
            $ipChange.ipc$dispatch("24050", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        setupSeekBar();
    }

    /**
     * Looks up every view by id; the casts assume the layout declares these types, and a missing
     * id would fail at the setOnClickListener calls below.
     */
    private void initView(View view) {
        if (AndroidInstantRuntime.support($ipChange, "24057")) {
            $ipChange.ipc$dispatch("24057", new Object[]{this, view});
            return;
        }
        anchorIcon = (CircleImageView) view.findViewById(R.id.anchorIcon);
        mAnchorInfoContainer = (LinearLayout) view.findViewById(R.id.anchorInfoContainer);
        videoName = (TextView) view.findViewById(R.id.videoName);
        videoInfo = (TextView) view.findViewById(R.id.videoInfoDes);
        followButton = (TextView) view.findViewById(R.id.followBtn);
        clearButton = (TextView) view.findViewById(R.id.clearOrResumeSwitch);
        playPauseButton = (ImageView) view.findViewById(R.id.playOrPauseControl);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        progressText = (TextView) view.findViewById(R.id.textProgress);
        exitButton = (ImageView) view.findViewById(R.id.exitBtn);
        topBar = view.findViewById(R.id.topBar);
        topBarBack = view.findViewById(R.id.topBarBack);
        anchorListButton = (TextView) view.findViewById(R.id.anchorList);
        bottomBar = (LinearLayout) view.findViewById(R.id.bottomBar);

        // 显示layout处理
        view.findViewById(R.id.centerPlaceHolder).setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "24461")) {
                    return (boolean) $ipChange.ipc$dispatch("24461", new Object[]{this, view, event});
                }
                // Taps in the center area toggle the chrome; see handleCenterTouch for what counts
                // as a tap.
                return handleCenterTouch(view, event);
            }
        });

        // All these clicks are routed to onClick, which switches on the view id.
        anchorIcon.setOnClickListener(this);
        mAnchorInfoContainer.setOnClickListener(this);
        followButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        anchorListButton.setOnClickListener(this);

        view.findViewById(R.id.shopBtn).setOnClickListener(this);
        view.findViewById(R.id.commentBtn).setOnClickListener(this);
        view.findViewById(R.id.shareBtn).setOnClickListener(this);
    }

    /**
     * Prepares the seek bar: listener, zero padding, a thumb scaled to 60 percent, and disabled
     * input until videoFirstPlay enables it.
     */
    private void setupSeekBar() {
        if (AndroidInstantRuntime.support($ipChange, "24063")) {
            $ipChange.ipc$dispatch("24063", new Object[]{this});
            return;
        }
        if (getView() != null) {
            // The root listener is onTouch, which turns presses near the seek bar into presses on
            // it.
            getView().setOnTouchListener(this);
        }
        UIUtil.setTextLeftDrawables(clearButton, UIUtil.getDrawable(R.drawable.lf_ic_clear_on), 2);

        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setPadding(0, 0, 0, 0);

        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_seekbar_thumb);

        Matrix matrix = new Matrix();
        // Scales the thumb bitmap to 60 percent; for example a 40 by 40 pixel icon becomes 24 by
        // 24.
        matrix.postScale(0.6f, 0.6f);

        Bitmap scaledThumb = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, true);
        seekBar.setThumb(new BitmapDrawable(getResources(), scaledThumb));
        seekBar.setThumbOffset(0);
        // The bar stays disabled until videoFirstPlay, so it cannot be dragged before the player
        // has a duration.
        seekBar.setEnabled(false);

        // 需要在seekBar layout完成后再做操作
        seekBar.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "24817")) {
                    $ipChange.ipc$dispatch("24817", new Object[]{this});
                    return;
                }
                // Vertical padding of 20 dp is added above and below the bar to give a taller
                // touch target.
                int extra = UIUtil.dip2px(20);
                int[] loc = new int[2];
                seekBar.getLocationInWindow(loc);
                seekBarBounds = new RectF();
                // The left edge extends 10 dp past the bar, while right is left plus width plus 10
                // dp and so lands on the bar's own right edge; for a bar at x 100 with width 300
                // px and 10 dp equal to 30 px, the bounds run from 70 to 400.
                seekBarBounds.left = loc[0] - UIUtil.dip2px(10);
                seekBarBounds.top = loc[1];
                seekBarBounds.right = seekBarBounds.left + seekBar.getWidth() + UIUtil.dip2px(10);
                seekBarBounds.bottom = seekBarBounds.top + seekBar.getHeight();

                // bigger touch area
                seekBarBounds.top = seekBarBounds.top - extra;
                // With a 12 px tall bar at y 500 and 20 dp equal to 60 px, the hit area spans y
                // 440 to 572.
                seekBarBounds.bottom = seekBarBounds.bottom + extra;
            }
        });
    }

    /**
     * Executors are shut down first so they stop posting, then removeCallbacksAndMessages(null)
     * drops any queued seek bar updates and the pending 0x11 hide before the views go away.
     */
    @Override
    public void onDestroyView() {
        if (AndroidInstantRuntime.support($ipChange, "24076")) {
            $ipChange.ipc$dispatch("24076", new Object[]{this});
            return;
        }
        super.onDestroyView();
        releaseTimer();
        stopSecondaryProgressTimer();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "24087")) {
            $ipChange.ipc$dispatch("24087", new Object[]{this, v});
            return;
        }
        int vid = v.getId();
        // Closes the host activity; there is no separate cleanup here because the lifecycle
        // callbacks stop the timers.
        if (vid == R.id.exitBtn) {
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else if (vid == R.id.anchorIcon || vid == R.id.anchorInfoContainer) {
            // The card opens only once replayInfo has been bound by the model message.
            if (replayInfo == null) return;
            // Builds the anchor card from the bound anchor and room ids, passed through
            // StringUtil.valueOf.
            OwnerUserCardDialog.showForReplay(getActivity().getSupportFragmentManager(),
                    StringUtil.valueOf(Long.valueOf(replayInfo.anchor.id)), StringUtil.valueOf(Long.valueOf(replayInfo.room.id)));
        } else if (vid == R.id.commentBtn) {
            // needLogin returning true ends the click, so comment, anchor list and follow all
            // require a logged-in user first.
            if(ServiceLocator.getService(ILogin.class).needLogin(getActivity(), "page_laifengperliveroom")) return;
            if (playbackListener != null) {
                playbackListener.comment();
            }
        } else if (vid == R.id.shopBtn) {
            if (playbackListener != null) {
                playbackListener.onShop();
            }
        } else if (vid == R.id.playOrPauseControl) {
            // Any control press restarts the 3 s auto-hide countdown.
            scheduleAutoHide();
            // The tag records the current state: "PLAY" means playing, so a click pauses; "PAUSE"
            // means paused, so a click resumes. bindReplayInfo and videoFirstPlay set the first
            // value.
            String tag = (String) v.getTag();
            if ("PLAY".equals(tag)) {
                v.setTag("PAUSE");
                playPauseButton.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_play));
                if (playbackListener != null) {
                    // Only the progress poller stops on pause; the buffered progress poller keeps
                    // running.
                    releaseTimer();
                    playbackListener.pause();
                }

            } else if ("PAUSE".equals(tag)) {
                v.setTag("PLAY");
                playPauseButton.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_stop));
                if (playbackListener != null) {
                    playbackListener.play();
                }
                // Restarts polling; startProgressTimer does nothing if an executor is already
                // running.
                startProgressTimer();
            }
        } else if (vid == R.id.shareBtn) {
            scheduleAutoHide();
            if (playbackListener != null) {
                playbackListener.share();
            }
        } else if (vid == R.id.anchorList) {
            if(ServiceLocator.getService(ILogin.class).needLogin(getActivity(), "page_laifengperliveroom")) return;
            scheduleAutoHide();
            if (playbackListener != null) {
                playbackListener.onAnchorList();
            }
        } else if (vid == R.id.followBtn) {
            if(ServiceLocator.getService(ILogin.class).needLogin(getActivity(), "page_laifengperliveroom")) return;
            scheduleAutoHide();
            String tag = (String) v.getTag();
            // "UNFOLLOW" means the anchor is already followed, so the click asks for confirmation
            // before unfollowing; "FOLLOW" follows at once.
            if ("UNFOLLOW".equals(tag)) {
                showUnfollowDialog();
            } else if ("FOLLOW".equals(tag)) {
                attention();
            }
        } else if (vid == R.id.clearOrResumeSwitch) {
            // "UNCLEAR" is the normal state set by bindReplayInfo; switching to "CLEAR" hides the
            // bottom bar and, if shown, the top chrome, while switching back only shows the bottom
            // bar and leaves the top chrome for the next tap.
            String tag = (String) v.getTag();
            if ("UNCLEAR".equals(tag)) {
                UIUtil.setTextLeftDrawables(clearButton, UIUtil.getDrawable(R.drawable.lf_ic_clear_off), 2);
                v.setTag("CLEAR");
                if (playbackListener != null) {
                    playbackListener.onClearOn();
                    hideBottomBar();
                    if (isShowing) {
                        toggleChrome();
                    }
                }
            } else if ("CLEAR".equals(tag)) {
                UIUtil.setTextLeftDrawables(clearButton, UIUtil.getDrawable(R.drawable.lf_ic_clear_on), 2);
                v.setTag("UNCLEAR");
                if (playbackListener != null) {
                    playbackListener.onClearOff();
                    showBottomBar();
                }
            }
        }
    }

    /**
     * Starts the slide only from the fully shown position, so a repeated call during the animation
     * does not restart it; the bar moves down by its own height.
     */
    private void hideBottomBar() {
        if (AndroidInstantRuntime.support($ipChange, "24113")) {
            $ipChange.ipc$dispatch("24113", new Object[]{this});
            return;
        }
        if (bottomBar.getTranslationY() == 0) {
            bottomBar.animate().translationY(bottomBar.getHeight()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    private void showBottomBar() {
        if (AndroidInstantRuntime.support($ipChange, "24122")) {
            $ipChange.ipc$dispatch("24122", new Object[]{this});
            return;
        }
        // True only when the bar sits exactly at its hidden offset, so a press while it is still
        // animating has no effect.
        if (bottomBar.getTranslationY() == Float.valueOf(bottomBar.getHeight())) {
            bottomBar.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    private void scheduleAutoHide() {
        if (AndroidInstantRuntime.support($ipChange, "24131")) {
            $ipChange.ipc$dispatch("24131", new Object[]{this});
            return;
        }
        // Removing first keeps a single pending hide; each interaction moves the deadline to 3000
        // ms after the latest call.
        mHandler.removeMessages(0x11);
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 0x11), 3000);
    }

    /**
     * Posts the anchor id and room id to the follow URL; on success, updateFollowState flips the
     * button from "FOLLOW" to "UNFOLLOW".
     */
    private void attention() {
        if (AndroidInstantRuntime.support($ipChange, "24143")) {
            $ipChange.ipc$dispatch("24143", new Object[]{this});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", StringUtil.valueOf(replayInfo.anchor.id));
        params.put("rid", StringUtil.valueOf(replayInfo.room.id));
        LFHttpClient.getInstance().post((Activity) getContext(), UrlConfig.getInstance().followUrl, params,
                new LFHttpClient.RequestListener<String>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                        if (AndroidInstantRuntime.support($ipChange, "24537")) {
                            $ipChange.ipc$dispatch("24537", new Object[]{this, okHttpResponse});
                            return;
                        }
                        // The progress dialog is closed on both success and failure before the
                        // toast.
                        WaitingProgressDialog.close();
                        if (okHttpResponse.isSuccess()) {
                            updateFollowState();
                            ToastUtil.showToast(getActivity(), "关注成功");
                        } else {
                            ToastUtil.showToast(getActivity(), okHttpResponse.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                        if (AndroidInstantRuntime.support($ipChange, "24545")) {
                            $ipChange.ipc$dispatch("24545", new Object[]{this, okHttpResponse});
                            return;
                        }
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(getActivity(), "关注失败");
                    }
                });
    }

    /**
     * Shows a bottom confirmation dialog; the click listener it receives performs the unfollow
     * request with only the anchor id.
     */
    private void showUnfollowDialog() {
        if (AndroidInstantRuntime.support($ipChange, "24157")) {
            $ipChange.ipc$dispatch("24157", new Object[]{this});
            return;
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "23989")) {
                    $ipChange.ipc$dispatch("23989", new Object[]{this, v});
                    return;
                }
                // A cancelable progress dialog is shown while the request runs, and both result
                // callbacks close it.
                WaitingProgressDialog.show(getContext(), "取消关注中...", true, true);
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", StringUtil.valueOf(replayInfo.anchor.id));
                LFHttpClient.getInstance().post((Activity) getContext(), UrlConfig.getInstance().unfollowUrl, builder.build(),
                        new LFHttpClient.RequestListener<String>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                                if (AndroidInstantRuntime.support($ipChange, "24577")) {
                                    $ipChange.ipc$dispatch("24577", new Object[]{this, okHttpResponse});
                                    return;
                                }
                                WaitingProgressDialog.close();
                                if (okHttpResponse.isSuccess()) {
                                    updateFollowState();
                                    ToastUtil.showToast(getActivity(), "取消关注成功");
                                } else {
                                    // Failure toasts include the response code ahead of the
                                    // message.
                                    ToastUtil.showToast(getActivity(), okHttpResponse.responseCode + " " + okHttpResponse.responseMessage);
                                }
                            }

                            @Override
                            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                                if (AndroidInstantRuntime.support($ipChange, "24599")) {
                                    $ipChange.ipc$dispatch("24599", new Object[]{this, okHttpResponse});
                                    return;
                                }
                                WaitingProgressDialog.close();
                                ToastUtil.showToast(getActivity(), "取消关注失败");
                            }
                        });
            }
        };
        AttentionBottomPopupDialog dlg = new AttentionBottomPopupDialog(getContext(), onClickListener, null);
        dlg.show();
    }

    /**
     * Flips the tag between the two follow states and applies the matching text, background and
     * text color, the same styling bindReplayInfo and the EventBus handlers use; any other tag
     * leaves the button unchanged.
     */
    private void updateFollowState() {
        if (AndroidInstantRuntime.support($ipChange, "24167")) {
            $ipChange.ipc$dispatch("24167", new Object[]{this});
            return;
        }
        String tag = (String) followButton.getTag();
        if ("UNFOLLOW".equals(tag)) {
            followButton.setTag("FOLLOW");
            followButton.setText("关注");
            followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
            followButton.setTextColor(Color.BLACK);

        } else if ("FOLLOW".equals(tag)) {
            followButton.setTag("UNFOLLOW");
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_dfdfdf);
            followButton.setTextColor(UIUtil.getResources().getColor(R.color.lf_color_white));
        }
    }

    /**
     * Handles message type 0x30: only a "model" ReplayInfo whose room type is 9 is kept and bound;
     * any other message leaves the current replayInfo in place.
     */
    @Receiver(type = 0x30)
    public void success(com.youku.laifeng.baselib.support.msg.DataSet message) {
        if (AndroidInstantRuntime.support($ipChange, "24175")) {
            $ipChange.ipc$dispatch("24175", new Object[]{this, message});
            return;
        }
        ReplayInfo info = message.get(ReplayInfo.class, "model");
        if (info != null && info.room.type == 9) {
            this.replayInfo = info;
            bindReplayInfo(info);
        }
    }

    /**
     * Handles message type 0x33, sent when the video first plays: the controls switch to the
     * playing state and, once a positive duration is known, both pollers start.
     */
    @Receiver(type = 0x33)
    public void videoFirstPlay(com.youku.laifeng.baselib.support.msg.DataSet message) {
        if (AndroidInstantRuntime.support($ipChange, "24180")) {
            $ipChange.ipc$dispatch("24180", new Object[]{this, message});
            return;
        }
        LogUtil.d("MMM", "-- videoFirstPlay --");
        playPauseButton.setEnabled(true);
        playPauseButton.setTag("PLAY");
        playPauseButton.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_stop));
        seekBar.setEnabled(true);
        scheduleAutoHide();
        // With no listener or a maximum of 0, the controls are enabled, but no timers start and
        // the text keeps the zeros set by bindReplayInfo.
        if (playbackListener != null && playbackListener.getMaxProgress() > 0) {
            // Any progress the bar already holds from before first play is kept and pushed to the
            // player with seekTo, so playback resumes at that point.
            int playedPosition = seekBar.getProgress();
            LogUtil.d("MMM", "[-- progress --]" + playedPosition);

            int max = playbackListener.getMaxProgress();
            seekBar.setMax(max);
            startProgressTimer();
            startSecondaryProgressTimer();

            // 进度条是否有进度
            if (playedPosition > 0) {
                seekBar.setProgress(playedPosition);
                playbackListener.seekTo(playedPosition);
                progressText.setText(String.format("%1$s / %2$s", formatProgress(playedPosition), formatDuration(max)));
            } else {
                // 拿回来的初始进度条为0，格式化一下具体的数字
                String sb = formatDuration(max);
                if (!TextUtils.isEmpty(sb)) {
                    String[] parts = sb.split(":");
                    if (parts != null && parts.length > 0) {
                        StringBuilder prfx = new StringBuilder();
                        for (int i = 0; i < parts.length; i++) {
                            prfx.append("00");
                            if (i < parts.length - 1) {
                                prfx.append(":");
                            }
                        }
                        progressText.setText(String.format("%1$s / %2$s", prfx.toString(), sb));
                    }
                }
            }
        }
    }

    /**
     * Created lazily and recreated after shutdown; stopSecondaryProgressTimer shuts it down
     * without clearing the field.
     */
    private ScheduledExecutorService secondaryProgressExecutor;

    /**
     * Polls buffered progress on its own thread every 200 ms, starting at once; an executor that
     * is still running is reused, so repeated calls do not stack tasks.
     */
    private void startSecondaryProgressTimer() {
        if (AndroidInstantRuntime.support($ipChange, "24187")) {
            $ipChange.ipc$dispatch("24187", new Object[]{this});
            return;
        }
        if(secondaryProgressExecutor == null || secondaryProgressExecutor.isShutdown()) {
            secondaryProgressExecutor = Executors.newSingleThreadScheduledExecutor();
            secondaryProgressExecutor.scheduleAtFixedRate(new Runnable() {
                private static transient IpChange $ipChange;
                // Belongs to this task instance, so each new executor starts comparing from 0
                // again.
                volatile int lastSecondaryProgress = 0;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "24770")) {
                        $ipChange.ipc$dispatch("24770", new Object[]{this});
                        return;
                    }
                    if (playbackListener != null) {
                        int secondaryProgress = playbackListener.getSecondaryProgress();
                        // Posts only values that did not move backward and do not exceed the
                        // maximum; for example after 5000, a reading of 4800 is skipped but
                        // becomes the new baseline, so a following 4900 is shown.
                        if (secondaryProgress >= lastSecondaryProgress && secondaryProgress <= playbackListener.getMaxProgress()) {
                            // The seek bar update is posted to the main-looper handler rather than
                            // made on the executor thread.
                            mHandler.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    if (AndroidInstantRuntime.support($ipChange, "24439")) {
                                        $ipChange.ipc$dispatch("24439", new Object[]{this});
                                        return;
                                    }
                                    seekBar.setSecondaryProgress(secondaryProgress);
                                }
                            });
                        }
                        lastSecondaryProgress = secondaryProgress;
                    }
                }
            }, 0, 200, TimeUnit.MILLISECONDS);
        }
    }

    private ScheduledExecutorService progressExecutor;
    /**
     * Schedules this fragment's run() 10 ms from now and then every 500 ms; nothing happens if an
     * executor is already active.
     */
    private void startProgressTimer() {
        if (AndroidInstantRuntime.support($ipChange, "24194")) {
            $ipChange.ipc$dispatch("24194", new Object[]{this});
            return;
        }
        if (progressExecutor == null || progressExecutor.isShutdown()) {
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
            LogUtil.d("MMM", "--- launchTimer ---");
            progressExecutor.scheduleAtFixedRate(this, 10, 500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * shutdownNow interrupts the poller, and clearing the field lets the next startProgressTimer
     * build a fresh executor.
     */
    private void releaseTimer() {
        if (AndroidInstantRuntime.support($ipChange, "24206")) {
            $ipChange.ipc$dispatch("24206", new Object[]{this});
            return;
        }
        if (progressExecutor != null && !progressExecutor.isShutdown()) {
            progressExecutor.shutdownNow();
            progressExecutor = null;
            LogUtil.d("MMM", "--- releaseTimer ---");
        }
    }

    /**
     * The field is left pointing at the shut-down executor; startSecondaryProgressTimer checks
     * isShutdown and replaces it.
     */
    private void stopSecondaryProgressTimer() {
        if (AndroidInstantRuntime.support($ipChange, "24215")) {
            $ipChange.ipc$dispatch("24215", new Object[]{this});
            return;
        }
        if (secondaryProgressExecutor != null && !secondaryProgressExecutor.isShutdown()) {
            secondaryProgressExecutor.shutdownNow();
        }
    }

    /**
     * Besides formatting with TimeUtil, releases the player once a positive maximum has been
     * reached and no drag is under way; without a listener it returns a fixed all-zero time.
     */
    private String formatProgress(int progress) {
        if (AndroidInstantRuntime.support($ipChange, "24230")) {
            return (String) $ipChange.ipc$dispatch("24230", new Object[]{this, progress});
        }
        if (playbackListener != null) {
            if (playbackListener.getMaxProgress() > 0 &&
                    progress >= playbackListener.getMaxProgress() && !seeking.get()) {
                playbackListener.releasePlayer();
            }
            return "" + TimeUtil.millionSecondToTime(progress);
        }
        return "00:00:00";
    }

    /**
     * Formats with TimeUtil when a listener is present and otherwise returns the same fixed zero
     * time as formatProgress.
     */
    private String formatDuration(int duration) {
        if (AndroidInstantRuntime.support($ipChange, "24242")) {
            return (String) $ipChange.ipc$dispatch("24242", new Object[]{this, duration});
        }
        if (playbackListener != null) {
            return "" + TimeUtil.millionSecondToTime(duration);
        }
        return "00:00:00";
    }

    /**
     * Fills the anchor and video fields and resets every control to the paused, disabled state
     * that videoFirstPlay later lifts.
     */
    private void bindReplayInfo(ReplayInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "24250")) {
            $ipChange.ipc$dispatch("24250", new Object[]{this, info});
            return;
        }
        // The anchor list button shows only when the room's anchorSwitch is 1.
        anchorListButton.setVisibility(info.room.anchorSwitch == 1 ? View.VISIBLE : View.GONE);

        ImageLoader.getInstance().displayImage(info.anchor.faceUrl, anchorIcon);
        videoName.setText(info.anchor.nickName);
        // Reads replayInfo, which success() assigned to this same info object just before the
        // call; the text is the uv count alone when content is empty, otherwise content, a space
        // and the count.
        String infoString =
                TextUtils.isEmpty(replayInfo.replay.content) ?
                        String.format("%1$s人看过", StringUtil.valueOf(Long.valueOf(info.replay.uv))) :
                        String.format("%1$s %2$s人看过", replayInfo.replay.content, StringUtil.valueOf(Long.valueOf(info.replay.uv)));
        videoInfo.setText(infoString);

        // A viewer who is the anchor gets no follow button at all.
        if (info.user.id == info.anchor.id) {
            followButton.setVisibility(View.GONE);

        } else {
            if (info.user.attention) {
                followButton.setText("已关注");
                followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_dfdfdf);
                followButton.setTextColor(UIUtil.getResources().getColor(R.color.lf_color_white));
                followButton.setTag("UNFOLLOW");

            } else {
                followButton.setText("关注");
                followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
                followButton.setTextColor(Color.BLACK);
                followButton.setTag("FOLLOW");
            }
        }

        // Clear mode always starts off after a new bind, with the matching icon.
        clearButton.setTag("UNCLEAR");
        UIUtil.setTextLeftDrawables(clearButton, UIUtil.getDrawable(R.drawable.lf_ic_clear_on), 2);

        // Starts paused and disabled; videoFirstPlay switches to "PLAY" and enables the button.
        playPauseButton.setTag("PAUSE");
        playPauseButton.setImageDrawable(UIUtil.getDrawable(R.drawable.icon_replay_play));
        playPauseButton.setEnabled(false);

        // Zeros shown until videoFirstPlay knows the duration.
        progressText.setText("00:00:00 / 00:00:00");
    }

    /**
     * Fires for drags and for setProgress from run(); it stores the value for onStopTrackingTouch
     * and the next poll, and refreshes the text, where formatProgress may release the player at
     * the end.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (AndroidInstantRuntime.support($ipChange, "24258")) {
            $ipChange.ipc$dispatch("24258", new Object[]{this, seekBar, progress, fromUser});
            return;
        }
        if (playbackListener != null) {
            this.progress = progress;
            int max = playbackListener.getMaxProgress();
            progressText.setText(String.format("%1$s / %2$s", formatProgress(progress), formatDuration(max)));
        }
    }

    /**
     * Cancels the pending hide and sets seeking, so run() skips its ticks and the chrome stays up
     * during the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (AndroidInstantRuntime.support($ipChange, "24277")) {
            $ipChange.ipc$dispatch("24277", new Object[]{this, seekBar});
            return;
        }
        mHandler.removeMessages(0x11);
        seeking.set(true);
    }

    /**
     * Seeks to the last value recorded by onProgressChanged, then clears seeking and restarts the
     * 3 s hide countdown.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (AndroidInstantRuntime.support($ipChange, "24281")) {
            $ipChange.ipc$dispatch("24281", new Object[]{this, seekBar});
            return;
        }
        if (playbackListener != null) {
            playbackListener.seekTo(progress);
        }
        seeking.set(false);
        scheduleAutoHide();
    }

    /**
     * Undoes the MessageSender registration made in onAttach.
     */
    @Override
    public void onDetach() {
        if (AndroidInstantRuntime.support($ipChange, "24284")) {
            $ipChange.ipc$dispatch("24284", new Object[]{this});
            return;
        }
        super.onDetach();
        MessageSender.getInstance().removeReceiver(this);
    }

    /**
     * Static, so it is shared by every instance and keeps its value between replays; it counts
     * polling ticks spent at or past the end and starts at 3.
     */
    static int stallCount = 3;
    /**
     * Runs on progressExecutor's thread every 500 ms and syncs the seek bar with the player's
     * position.
     */
    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "24291")) {
            $ipChange.ipc$dispatch("24291", new Object[]{this});
            return;
        }
        final int currentProgress, maxProgress;
        try {
            LogUtil.d("MMM", "-- runing ---");
            // No syncing during a drag, so the player's position does not fight the user's finger.
            if (seeking.get()) {
                return;
            }
            LogUtil.d("MMM", "-- runing --- touched ---");
            currentProgress = playbackListener.getCurrentProgress();
            maxProgress = playbackListener.getMaxProgress();

            // An unchanged position before the end, such as while paused, needs no update.
            if (progress == currentProgress && progress < maxProgress) {
                return;
            }
            // Tracing from a counter of 0: the first three ticks at the end raise it to 1, 2 and 3
            // and return, and the fourth posts the end handling, about 1.5 s after the end is
            // first seen; while it is still 3, the first tick at the end posts at once.
            if (currentProgress >= maxProgress) {
                if (stallCount < 3) {
                    stallCount++;
                    return;
                } else {
                    // 播放完成
                    mHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "24447")) {
                                $ipChange.ipc$dispatch("24447", new Object[]{this});
                                return;
                            }
                            // The end handling posts to the main thread, forces the bar to its
                            // maximum and then stops everything through onPlaybackEnded.
                            seekBar.setProgress(maxProgress);
                            onPlaybackEnded();
                        }
                    });
                }
            } else {
                // Any tick before the end resets the counter, so the end must be seen on
                // consecutive ticks.
                if (stallCount > 0) stallCount = 0;
                seekBar.setProgress(currentProgress);
            }

            if (playbackListener != null) {
                playbackListener.onProgressSynced();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the polling end path and PlayerCompleteEvent: both pollers stop before the player
     * is released.
     */
    private void onPlaybackEnded() {
        if (AndroidInstantRuntime.support($ipChange, "24301")) {
            $ipChange.ipc$dispatch("24301", new Object[]{this});
            return;
        }
        releaseTimer();
        stopSecondaryProgressTimer();
        if (playbackListener != null) {
            playbackListener.releasePlayer();
        }
    }

    /**
     * EventBus delivers this on the main thread, and it ends playback the same way as the poller.
     */
    public void onEventMainThread(ViewerLiveEvents.PlayerCompleteEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24308")) {
            $ipChange.ipc$dispatch("24308", new Object[]{this, event});
            return;
        }
        onPlaybackEnded();
    }

    /**
     * An interruption stops both pollers but leaves the player; the next videoFirstPlay starts
     * them again.
     */
    public void onEventMainThread(ViewerLiveEvents.PlayerInterruptEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24315")) {
            $ipChange.ipc$dispatch("24315", new Object[]{this, event});
            return;
        }
        releaseTimer();
        stopSecondaryProgressTimer();
    }

    /**
     * Position of the last ACTION_DOWN in the center view, used to tell a tap from a drag.
     */
    private float touchDownX, touchDownY;

    /**
     * A press counts as a tap only when the finger moved no more than touchSlop on both axes; with
     * a slop of 8 px, a 5 by 3 px move toggles the chrome and a 12 px move does not. It always
     * returns true so the view keeps getting the rest of the gesture.
     */
    public boolean handleCenterTouch(View v, MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24321")) {
            return (boolean) $ipChange.ipc$dispatch("24321", new Object[]{this, v, event});
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            // A secondary pointer lifting is measured against the first finger's down position in
            // the same way.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                float offsetX = Math.abs(event.getX() - touchDownX);
                float offsetY = Math.abs(event.getY() - touchDownY);
                float touchSlop = UIUtil.getTouchSlop();
                if (offsetX <= touchSlop && offsetY <= touchSlop) {
                    toggleChrome();
                }
                break;
        }
        return true;
    }

    /**
     * Each of topBar, topBarBack and exitButton flips on its own: fully shown slides up by its
     * height, fully hidden slides back, and a view caught mid-animation is left alone.
     */
    private void toggleChrome() {
        if (AndroidInstantRuntime.support($ipChange, "24328")) {
            $ipChange.ipc$dispatch("24328", new Object[]{this});
            return;
        }
        if (topBar == null || topBarBack == null || exitButton == null || bottomBar == null) {
            return;
        }

        if (topBar.getTranslationY() == 0) {
            // isShowing becomes false only when the interpolation reaches 1, on the final frame of
            // the hide.
            topBar.animate().translationY(-topBar.getHeight()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator() {
                private static transient IpChange $ipChange;

                @Override
                public float getInterpolation(float input) {
                    if (AndroidInstantRuntime.support($ipChange, "24653")) {
                        return (float) $ipChange.ipc$dispatch("24653", new Object[]{this, input});
                    }
                    float result = super.getInterpolation(input);
                    if(result == 1f) {
                        isShowing = false;
                    }
                    return result;
                }
            });
        }
        // This check sees the translation before the hide above has moved anything, so only one
        // branch starts per call.
        if (topBar.getTranslationY() == -Float.valueOf(topBar.getHeight())) {
            // isShowing is set at the start so a quick second tap sees the chrome as shown; the
            // last frame sets it again and arms the next auto-hide.
            isShowing = true;
            topBar.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator() {
                private static transient IpChange $ipChange;

                @Override
                public float getInterpolation(float input) {
                    if(AndroidInstantRuntime.support($ipChange,"24720")) return (float) $ipChange.ipc$dispatch("24720", new Object[]{this, input});
                    float result = super.getInterpolation(input);
                    if(result == 1f) {
                        isShowing = true;
                        scheduleAutoHide();
                    }
                    return result;
                }
            });
        }

        if (topBarBack.getTranslationY() == 0) {
            topBarBack.animate().translationY(-topBarBack.getHeight()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }
        if (topBarBack.getTranslationY() == -Float.valueOf(topBarBack.getHeight())) {
            topBarBack.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }

        if (exitButton.getTranslationY() == 0) {
            exitButton.animate().translationY(-exitButton.getHeight()).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }
        if (exitButton.getTranslationY() == -Float.valueOf(exitButton.getHeight())) {
            exitButton.animate().translationY(0).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    @Override
    public void onStop() {
        if(AndroidInstantRuntime.support($ipChange,"24341")) {
            $ipChange.ipc$dispatch("24341", new Object[]{this});
            return;
        }
        super.onStop();
    }

    /**
     * On return to the foreground, chrome that was hidden during playback (progress above 0)
     * slides back in.
     */
    @Override
    public void onStart() {
        if(AndroidInstantRuntime.support($ipChange,"24346")) {
            $ipChange.ipc$dispatch("24346", new Object[]{this});
            return;
        }
        super.onStart();
        if(progress != 0 && !isShowing) toggleChrome();
    }

    /**
     * Marks the anchor as followed when another part of the app reports following the same user
     * id, whatever the current tag is.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24356")) {
            $ipChange.ipc$dispatch("24356", new Object[]{this, event});
            return;
        }
        if (event.mTargetUserId == replayInfo.anchor.id) {
            followButton.setTag("UNFOLLOW");
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_a_60_dfdfdf);
            followButton.setTextColor(UIUtil.getResources().getColor(R.color.lf_color_white));
        }
    }

    /**
     * The opposite of the handler above: an unfollow of the bound anchor resets the button to the
     * follow style.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24375")) {
            $ipChange.ipc$dispatch("24375", new Object[]{this, event});
            return;
        }
        if (event.mTargetUserId == replayInfo.anchor.id) {
            followButton.setTag("FOLLOW");
            followButton.setText("关注");
            followButton.setBackgroundResource(R.drawable.lf_bg_round_rect_ffd855);
            followButton.setTextColor(Color.BLACK);
        }
    }

    /**
     * Only ACTION_DOWN is handled; presses are ignored in clear-screen mode or when the bounds
     * exist but no replay has been bound yet, and returning false lets other views handle them.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "24396")) {
            return (boolean) $ipChange.ipc$dispatch("24396", new Object[]{this, view, event});
        }
        int action = event.getAction();
        if(action != MotionEvent.ACTION_DOWN || ViewerLiveConstants.clearScreenFlag || (replayInfo == null && seekBarBounds != null)) return false;
        float x = event.getX();
        float y = event.getY();
        // A press inside the enlarged seek bar area is rebuilt at the same x, with y at the bar's
        // vertical center: top plus 20 dp gives back the bar's real top, and half its height is
        // added.
        if(seekBarBounds != null && seekBarBounds.contains(x, y)) {
            if (seekBar != null && getActivity() != null) {
                MotionEvent dup = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                        x, seekBarBounds.top + UIUtil.dip2px(20) + seekBar.getHeight() / 2, 0);
                // Dispatching through the activity sends the synthetic press down the normal view
                // tree so the seek bar receives it as its own touch.
                boolean consumed = getActivity().dispatchTouchEvent(dup);
                // The obtained event is recycled right after dispatch, since the synthetic down is
                // its only use.
                dup.recycle();
                return consumed;
            }
        }
        return false;
    }


}
