/*
 * Lets the user choose a time range of a local video on a horizontally scrolling thumbnail
 * timeline, loops playback over that range, then cuts the range out and opens the preview screen
 * with the result. The start and end of the clip are kept in leftProgress and rightProgress, in
 * source milliseconds, as scrollOffset (how far the timeline has been scrolled) plus the current
 * thumb values of the range seek bar. The scroll listener and the seek bar listener both rewrite
 * these values, and the playback listener reads them to seek back and to move the position marker.
 * Confirming passes the range to a VideoTranscoder; when it finishes, FFmpegHelper.processMoov
 * writes a second file, and that file is what the preview screen receives. onCreate must run its
 * setup steps in order, because the timeline math needs the widths from initData and the player
 * callbacks need the values computed in setupTimeline.
 */
package com.youku.laifeng.ugcpub.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garbeto.sopcastsdk.ffmpeg.FFmpegHelper;
import com.garbeto.sopcastsdk.util.Logger2;
import com.garbeto.sopcastsdk.media.transcode.VideoTranscoder;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.DeviceUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lfijkplayercore.IjkPlayerCore;
import com.youku.laifeng.playerwidget.controller.ShortVideoController;
import com.youku.laifeng.playerwidget.helper.ShortVideoTransHelper;
import com.youku.laifeng.playerwidget.view.LFPlayerView;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.adapter.ThumbnailAdapter;
import com.youku.laifeng.ugcpub.constant.UGCConstant;
import com.youku.laifeng.ugcpub.decoration.ThumbnailItemDecoration;
import com.youku.laifeng.ugcpub.dialog.UploadDialog;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;
import com.youku.laifeng.ugcpub.util.CoverFileUtil;
import com.youku.laifeng.ugcpub.util.ThumbnailExtractor;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.model.VideoEditInfo;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;
import com.youku.laifeng.ugcpub.widget.RangeSeekBar;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoEditActivity extends Activity implements View.OnClickListener {
    private final static String TAG = VideoEditActivity.class.getSimpleName();

    /**
     * Shortest and longest clip the user may cut, in milliseconds; initData replaces both defaults
     * when a function config is present.
     */
    private long minCutDuration = 3 * 1000;
    private long maxCutDuration = 60 * 1000;

    /**
     * Milliseconds of source video that have scrolled out past the left edge of the visible
     * timeline; it is 0 when the timeline is at its start.
     */
    private long scrollOffset = 0;

    /**
     * Absolute start and end of the selected clip in the source, in milliseconds, always computed
     * as seek bar value plus scrollOffset.
     */
    private long leftProgress;
    private long rightProgress;

    private LocalMedia localMedia;
    private String topicName = "";
    private long topicId;
    private LFPlayerView playerView;
    private RecyclerView mRecyclerView;
    private RangeSeekBar<Long> rangeSeekBar;
    private LinearLayout seekBarLayout;
    private TextView okView;
    /**
     * Width in pixels of the visible timeline (screen width minus 70dp); mMaxHeight is screen
     * height minus 49dp and only bounds the player size.
     */
    private int mMaxWidth;
    private int mMaxHeight;
    private int touchSlop;
    /**
     * scrollX at the last accepted scroll step; it is not updated for moves under touchSlop, so
     * small moves add up until they cross the threshold.
     */
    private int lastScrollX;
    private ShortVideoController playerController;
    private ThumbnailAdapter thumbnailAdapter;
    private ThumbnailExtractor thumbnailTask;
    private UploadDialog uploadDialog;

    private float averageMsPx;//每px所占的毫秒
    private float averagePxMs;//每毫秒所占的px
    /**
     * True once a scroll has moved at least touchSlop from lastScrollX; onScrollStateChanged
     * pauses playback only while this is set.
     */
    private boolean userScrolling;

    private String tempPath;

    private ImageView positionIcon;
    private ValueAnimator animator;
    private long transcodeStartTime;

    /**
     * The context must be an Activity, because it is cast to one to apply the slide-in transition
     * after starting this screen.
     */
    public static void launch(Context context, LocalMedia localMedia, String topicName, long topicId) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("localMedia", localMedia);
        intent.putExtra("topicName", topicName);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    /**
     * The order matters: initData sets localMedia and the widths, initView finds the views that
     * setupTimeline fills, and playback starts last so its listener already has averagePxMs and
     * rightProgress.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_ugc_publish_video_edit_layout);
        initData();
        initView();
        setupTimeline();
        initPlayerController();
    }

    /**
     * Builds a horizontal RecyclerView whose thumbnail width is the same (screen width minus 70dp)
     * / 10 used for mMaxWidth and for the extraction size, so ten thumbnails span the visible
     * range.
     */
    private void initView() {
        playerView = findViewById(R.id.uVideoView);
        okView = findViewById(R.id.id_tv_ok);
        findViewById(R.id.id_tv_cancel).setOnClickListener(this);
        findViewById(R.id.id_tv_ok).setOnClickListener(this);
        positionIcon = findViewById(R.id.positionIcon);
        mRecyclerView = findViewById(R.id.id_rv_id);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //每个缩略图的宽度为可用宽度的十分之一
        thumbnailAdapter = new ThumbnailAdapter(this, (UIUtil.getScreenWidth(this) - UIUtil.dip2px(70)) / 10);
        mRecyclerView.setAdapter(thumbnailAdapter);
        mRecyclerView.addOnScrollListener(scrollListener);
        seekBarLayout = findViewById(R.id.id_seekBarLayout);
    }

    /**
     * Reads the media and topic from the launching Intent, derives the screen-based sizes and the
     * touch slop, and takes cut limits from FunctionConfigManager when its config exists.
     */
    private void initData() {
        localMedia = (LocalMedia) getIntent().getSerializableExtra("localMedia");
        // When the source file is missing, a toast is shown and finish is requested.
        if (!new File(localMedia.getSourcePath()).exists()) {
            Toast.makeText(this, getResources().getString(R.string.f_ugc_publish_file_no_found), Toast.LENGTH_LONG).show();
            finish();
        }
        topicName = getIntent().getStringExtra("topicName");
        topicId = getIntent().getLongExtra("topicId", 0);
        mMaxWidth = UIUtil.getScreenWidth(this) - UIUtil.dip2px(70);
        mMaxHeight = UIUtil.getScreenHeight(this) - UIUtil.dip2px(49);
        // The system touch slop filters out tiny timeline movements in onScrolled.
        touchSlop = ViewConfiguration.get(UIUtil.getContext()).getScaledTouchSlop();
        if (FunctionConfigManager.getInstance().config != null) {
            minCutDuration = FunctionConfigManager.getInstance().config.getCutVideoMinDuration();
            maxCutDuration = FunctionConfigManager.getInstance().config.getCutVideoMaxDuration();
            LogUtil.d(TAG, "-------mMinCutDuration--->>>>" + minCutDuration);
            LogUtil.d(TAG, "-------mMaxCutDuration--->>>>" + maxCutDuration);
        }
    }

    /**
     * Decides how many thumbnails the timeline holds and how wide it is, creates the range seek
     * bar, starts thumbnail extraction and sets the initial clip range. A video no longer than
     * maxCutDuration fits one screen width with ten thumbnails; a longer one gets proportionally
     * more thumbnails, so the visible width always stands for about maxCutDuration.
     */
    private void setupTimeline() {
        int thumbnailsCount;
        long totalDuration = localMedia.getDuration();
        LogUtil.d(TAG, "-------Duration--->>>>" + totalDuration);
        int rangeWidth;
        boolean isOverMaxCutTime;//是否超过了最大裁剪时长
        // Example with mMaxWidth 1000 and maxCutDuration 60000: a 30000 ms video gives 10
        // thumbnails over 1000 px; a 150000 ms video gives (int)(10 * 2.5) = 25 thumbnails.
        if (totalDuration <= maxCutDuration) {
            //小于等于最大裁剪时长，按实际的长度设定
            thumbnailsCount = 10;
            rangeWidth = mMaxWidth;
            isOverMaxCutTime = false;
        } else {
            //大于最大裁剪时间，按照最大裁剪时间设定
            thumbnailsCount = (int) (10 * ((totalDuration * 1.0f) / (maxCutDuration * 1.0f)));
            // mMaxWidth / 10 is integer division, so 1005 px gives 100 px per thumbnail and 2500
            // px for 25 thumbnails.
            rangeWidth = mMaxWidth / 10 * thumbnailsCount;
            isOverMaxCutTime = true;
        }
        mRecyclerView.addItemDecoration(new ThumbnailItemDecoration(UIUtil.dip2px(35), thumbnailsCount));
        if (isOverMaxCutTime) {
            // The seek bar only ever covers the visible window, 0 to maxCutDuration or 0 to
            // totalDuration; scrolling shifts it through scrollOffset instead of changing its
            // bounds.
            rangeSeekBar = new RangeSeekBar<>(0L, 0L + maxCutDuration, this);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(maxCutDuration);
        } else {
            rangeSeekBar = new RangeSeekBar<>(0L, totalDuration, this);
            rangeSeekBar.setSelectedMinValue(0L);
            rangeSeekBar.setSelectedMaxValue(totalDuration);
        }
        rangeSeekBar.setMin_cut_time(minCutDuration);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setVideoPath(localMedia.getSourcePath());
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
        seekBarLayout.addView(rangeSeekBar);

        LogUtil.d(TAG, "-------thumbnailsCount--->>>>" + thumbnailsCount);

        // Milliseconds per pixel over the whole timeline width: 150000 ms over 2500 px gives 60,
        // 30000 ms over 1000 px gives 30.
        averageMsPx = (localMedia.getDuration() * 1.0f / (rangeWidth * 1.0f));
        LogUtil.d(TAG, "-------rangeWidth--->>>>" + rangeWidth);
        LogUtil.d(TAG, "-------localMedia.getDuration()--->>>>" + localMedia.getDuration());
        LogUtil.d(TAG, "-------averageMsPx--->>>>" + averageMsPx);

        tempPath = CoverFileUtil.getTempDirPath(this);
        int extractW = (UIUtil.getScreenWidth(this) - UIUtil.dip2px(70)) / 10;
        int extractH = UIUtil.dip2px(55);
        // Extracts thumbnailsCount frames spread over 0 to totalDuration at the thumbnail cell
        // size; each result comes back through thumbnailHandler as a message with what 0.
        thumbnailTask = new ThumbnailExtractor(extractW, extractH, thumbnailHandler,
                localMedia.getSourcePath(), tempPath, 0, totalDuration, thumbnailsCount);
        thumbnailTask.start();
        leftProgress = 0;
        if (isOverMaxCutTime) {
            rightProgress = 0L + maxCutDuration;
        } else {
            rightProgress = totalDuration;
        }
        // Pixels per millisecond over the visible window: 1000 px over 60000 ms gives about
        // 0.0167, so a 60000 ms clip moves the marker across the full 1000 px.
        averagePxMs = (mMaxWidth * 1.0f / (rightProgress - leftProgress));
        LogUtil.d(TAG, "------averagePxMs----:>>>>>" + averagePxMs);
    }

    /**
     * Creates a looping player that fits the video inside mMaxWidth by mMaxHeight, attaches
     * playbackListener, starts playback and also creates the FFmpegHelper that startMoovProcessing
     * needs.
     */
    private void initPlayerController() {
        playerView.setBackgroundColor(getResources().getColor(R.color.lf_black));
        playerController = new ShortVideoController();
        playerController.init(this);
        playerController.setPlayerCore(new IjkPlayerCore());
        playerController.setPlayerView(playerView);
        playerController.setLooping(true);

        //缩放
        playerController.setTransSize(mMaxWidth, mMaxHeight);
        playerController.setTransType(ShortVideoTransHelper.Type.WRAP);
        playerController.setUrl(localMedia.getSourcePath());
        playerController.setPlaybackListener(playbackListener);
        playerController.play();
        ffmpegHelper = new FFmpegHelper();
    }


    /**
     * Moves positionIcon linearly from the current play position to rightProgress, in real time,
     * by animating its left margin.
     */
    private void startPositionAnimation() {
        if (positionIcon.getVisibility() == View.GONE) {
            positionIcon.setVisibility(View.VISIBLE);
        }
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) positionIcon.getLayoutParams();
        // Example with averagePxMs 0.0167, scrollOffset 12000, position 12000 and rightProgress
        // 72000: start is 35dp + 0, end is 35dp + 1000 px, and the duration works out to 72000 -
        // 12000 = 60000 ms.
        int start = (int) (UIUtil.dip2px(35) + ((playerController.getCurrentPosition() - scrollOffset) * averagePxMs));
        int end = (int) (UIUtil.dip2px(35) + ((rightProgress - scrollOffset) * averagePxMs));
        animator = ValueAnimator.ofInt(start, end)
                .setDuration(rightProgress - scrollOffset - (playerController.getCurrentPosition() - scrollOffset));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                params.leftMargin = value;
                positionIcon.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Turns timeline scrolling into a shifted clip range: while scrolling it pauses and mutes
     * playback and seeks to the new start, and playback resumes once the list settles.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int scrollX = computeScrollX();
            // Movement smaller than touchSlop since the last accepted step is treated as not a
            // user scroll and does not change the range.
            if (Math.abs(lastScrollX - scrollX) < touchSlop) {
                userScrolling = false;
                return;
            }
            userScrolling = true;
            LogUtil.d(TAG, "-------scrollX:>>>>>" + scrollX);
            // A scrollX of minus 35dp means the first thumbnail starts at the 35dp left inset,
            // which is the start of the timeline, so the offset returns to 0.
            if (scrollX == -UIUtil.dip2px(35)) {
                scrollOffset = 0;
            } else {
                if (playerController != null && playerController.isPlaying()) {
                    playerController.mute(true);
                    playerController.pause();
                }
                // Example: averageMsPx 60 and scrollX + 35dp equal to 200 px give scrollOffset
                // 12000, so a 0 to 60000 selection becomes 12000 to 72000.
                scrollOffset = (long) (averageMsPx * (scrollX + UIUtil.dip2px(35)));
                LogUtil.d(TAG, "-------scrollPos:>>>>>" + scrollOffset);
                leftProgress = rangeSeekBar.getSelectedMinValue() + scrollOffset;
                rightProgress = rangeSeekBar.getSelectedMaxValue() + scrollOffset;
                // The seek is posted to the main-thread handler, so it runs after this scroll
                // callback returns; onDestroy removes any seek still pending.
                thumbnailHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playerController.seekTo(leftProgress);
                    }
                });
            }
            lastScrollX = scrollX;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogUtil.d(TAG, "-------newState:>>>>>" + newState);
            // An idle list unmutes and resumes playback; while dragging or flinging, playback is
            // paused only after a real user scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                playerController.mute(false);
                playerController.start();
            } else {
                if (userScrolling) {
                    if (playerController != null && playerController.isPlaying()) {
                        playerController.mute(true);
                        playerController.pause();
                    }
                }
            }
        }
    };

    /**
     * Returns the horizontal scroll in pixels, assuming every thumbnail is as wide as the first
     * visible one: item 3 of width 100 with its left edge at -40 gives 3 * 100 + 40 = 340, and
     * item 0 with its left edge at 35dp gives minus 35dp.
     */
    private int computeScrollX() {
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
        View firstItem = lm.findViewByPosition(firstVisibleItemPosition);
        int itemWidth = firstItem.getWidth();
        return firstVisibleItemPosition * itemWidth - firstItem.getLeft();
    }

    /**
     * Keeps playback inside the chosen range and keeps the position marker in step: starting or
     * playing restarts the marker, progress past rightProgress jumps back to leftProgress, and
     * pausing hides the marker.
     */
    private final ShortVideoController.PlaybackListener playbackListener =
            new ShortVideoController.PlaybackListenerAdapter() {

                @Override
                public void onStart() {
                    super.onStart();
                    LogUtil.d(TAG, "----onStart----->>>>>>>");
                    positionIcon.clearAnimation();
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                    startPositionAnimation();
                }

                @Override
                public void onProgressUpdate(int pos) {
                    super.onProgressUpdate(pos);
                    // pos is treated as a per-mille of the whole duration: pos 500 of a 30000 ms
                    // video gives cp 15000 ms.
                    long cp = (long) (((float) pos) * 1.0f / 1000 * localMedia.getDuration());
                    LogUtil.d(TAG, "----onProgressUpdate-cp---->>>>>>>" + cp);
                    // Reaching the end of the selection seeks back to leftProgress and restarts
                    // the marker, so the range loops while the player itself loops the whole file.
                    if (cp >= rightProgress) {
                        playerController.seekTo(leftProgress);
                        positionIcon.clearAnimation();
                        if (animator != null && animator.isRunning()) {
                            animator.cancel();
                        }
                        startPositionAnimation();
                    }
                }

                @Override
                public void onPause() {
                    super.onPause();
                    LogUtil.d(TAG, "----onPause----->>>>>>>");
                    if (positionIcon.getVisibility() == View.VISIBLE) {
                        positionIcon.setVisibility(View.GONE);
                    }
                    positionIcon.clearAnimation();
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                }

                @Override
                public void onPlay() {
                    super.onPlay();
                    LogUtil.d(TAG, "----onPlay----->>>>>>>" + leftProgress);
                    playerController.seekTo(leftProgress);
                    positionIcon.clearAnimation();
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                    startPositionAnimation();
                }
            };

    /**
     * Cancel closes the screen. OK needs more than 1024 * 1024 * 50 (52,428,800) of free external
     * storage; it then pauses playback, disables itself so the clip cannot be submitted twice, and
     * starts transcoding.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_tv_cancel) {
            finish();
        } else if (v.getId() == R.id.id_tv_ok) {
            long availableSize = DeviceUtils.getAvailableExternalStorageSize();
            if (availableSize <= 1024 * 1024 * 50) {
                Toast.makeText(this, "存储空间不足,无法处理!",
                        Toast.LENGTH_SHORT).show();
                return ;
            }
            if (playerController != null) {
                playerController.pause();
            }
            // Only resetProcessingUi makes the button clickable again, on every failure, cancel
            // and success path.
            okView.setClickable(false);
            startTranscode();
        }
    }

    private FFmpegHelper ffmpegHelper;
    private String transcodePath;
    private VideoTranscoder transcoder;

    /**
     * Shows the progress dialog, creates the output file and configures the transcoder with size
     * limits, the selected range and a bitrate, then prepares it. prepare must return 10000 for
     * transcoding to start; any other code goes to handleTranscodeError.
     */
    private void startTranscode() {
        if (DebugHelp.isDebugBuild()) {
            Logger2.isOpen(true);
        }
        showProgressDialog("处理中...");
        File transcodeFile = CoverFileUtil.createVideoFile(this, 2);
        transcodePath = transcodeFile.getAbsolutePath();
        String sourcePath = localMedia.getSourcePath();
        transcoder = new VideoTranscoder();
        transcoder.setSizeLimit(UGCConstant.TRANSCODE_VIDEO_SIZE_MIN, UGCConstant.TRANSCODE_VIDEO_SIZE_MAX);
        transcoder.setPath(sourcePath, transcodePath);
        // leftProgress and rightProgress are milliseconds; they are passed multiplied by 1000.
        transcoder.setTimeRange(leftProgress * 1000, rightProgress * 1000);
        int videoBit = UGCConstant.TRANSCODE_VIDEO_BITRATE;
        // The higher bitrate is used only when the global transcode flag is the exact string
        // "true".
        if ("true".equals(GlobalInfo.getInstance().transcodeAndroid)) {
            videoBit = UGCConstant.TRANSCODE_VIDEO_HD_BITRATE;
        }
        transcoder.setVideoBitrate(videoBit);
        transcoder.setListener(transcodeListener);
        int resultCode = transcoder.prepare();
        if (resultCode == 10000) {
            transcoder.start();
            logTranscodeStart();
            // The start time is taken after start returns; reportTranscodeSuccess subtracts it to
            // get the cost.
            transcodeStartTime = System.currentTimeMillis();
        } else {
            handleTranscodeError(resultCode);
        }
    }

    /**
     * Logs the transcoder's reported size and duration; does nothing when there is no transcoder.
     */
    private void logTranscodeStart() {
        if (transcoder == null) {
            return;
        }
        int width = transcoder.getVideoWidth();
        int height = transcoder.getVideoHeight();
        long duration = transcoder.getVideoDuration();
        TLog.logi("LF.VideoMaker", "Video transcode start");
        TLog.logi("LF.VideoMaker",
                "Video transcode, video size: " + width + "*" + height);
        TLog.logi("LF.VideoMaker", "Video transcode, video duration: " + duration);
    }

    /**
     * Shows a toast for each known prepare failure and maps it to a report code: 10001 to 10004
     * report 10001, 10005 and 10006 report 10002, 10007 reports 10004, and any other code reports
     * 10000 with no toast. It then restores the UI, resumes playback and reports with a cost of 0.
     */
    private void handleTranscodeError(int resultCode) {
        int reportCode = 10000;
        switch (resultCode) {
            case 10001:
                Toast.makeText(this, "设置路径错误", Toast.LENGTH_LONG).show();
                TLog.logi("LF.VideoMaker", "Video transcode path error.");
                reportCode = 10001;
                break;
            case 10002:
                Toast.makeText(this, "剪切时间错误", Toast.LENGTH_LONG).show();
                TLog.logi("LF.VideoMaker", "Video transcode time setting error.");
                reportCode = 10001;
                break;
            case 10003:
                Toast.makeText(this, "限制尺寸大小错误", Toast.LENGTH_LONG).show();
                TLog.logi("LF.VideoMaker", "Video transcode size setting error.");
                reportCode = 10001;
                break;
            case 10004:
                Toast.makeText(this, "视频没有视频轨道和音频轨道", Toast.LENGTH_LONG).show();
                TLog.logi("LF.VideoMaker", "Video transcode no track error.");
                reportCode = 10001;
                break;
            case 10005:
                Toast.makeText(this, "初始化解码器错误", Toast.LENGTH_LONG).show();
                TLog.logi("LF.VideoMaker", "Video transcode decoder creating error.");
                reportCode = 10002;
                break;
            case 10006:
                Toast.makeText(this, "初始化编码器错误", Toast.LENGTH_LONG).show();
                TLog.logi("LF.VideoMaker", "Video transcode encoder creating error.");
                reportCode = 10002;
                break;
            case 10007:
                Toast.makeText(this, "初始化合成器错误", Toast.LENGTH_LONG).show();
                TLog.logi("LF.VideoMaker", "Video transcode muxer creating error.");
                reportCode = 10004;
                break;
        }
        resetProcessingUi();
        if (playerController != null) {
            playerController.start();
        }
        if (transcoder != null) {
            UTManager.TranscodeStat.report(reportCode,
                    transcoder.getVideoWidth(),
                    transcoder.getVideoHeight(),
                    transcoder.getVideoDuration(), 0);
        }
    }

    /**
     * Reports code 10000 with the elapsed milliseconds since transcodeStartTime; skipped when no
     * transcoder exists.
     */
    private void reportTranscodeSuccess() {
        if (transcoder == null) {
            return;
        }
        long costTime = System.currentTimeMillis() - transcodeStartTime;
        UTManager.TranscodeStat.report(10000,
                transcoder.getVideoWidth(),
                transcoder.getVideoHeight(),
                transcoder.getVideoDuration(), costTime);
    }

    private String clipPath;

    /**
     * Second stage: reads the transcoded file at transcodePath and writes a new file at clipPath,
     * reporting through ffmpegListener.
     */
    private void startMoovProcessing() {
        File clipFile = CoverFileUtil.createVideoFile(this, 2);
        clipPath = clipFile.getAbsolutePath();
        ffmpegHelper.processMoov(transcodePath, clipPath, ffmpegListener);
    }

    /**
     * Registers the final clip as the current media, with duration rightProgress - leftProgress
     * (for example 72000 - 12000 = 60000 ms), then opens the preview screen with its path and
     * topic and closes this one.
     */
    private void goToPreview() {
        final LocalMedia clipMedia = new LocalMedia();
        clipMedia.setSourcePath(clipPath);
        long clipDuration = rightProgress - leftProgress;
        clipMedia.setDuration(clipDuration);
        LocalMediaManager.getInstance().setCurrentMedia(clipMedia);

        Intent intent = new Intent(VideoEditActivity.this, VideoRecordPreviewActivity.class);
        intent.putExtra("path", clipPath);
        intent.putExtra("intentTopicName", topicName);
        intent.putExtra("intentTopicId", topicId);
        intent.putExtra("videoSource", UGCConstant.UPLOAD_SOURCE_TRANSCODE);
        intent.putExtra("clipsCount", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Ends the pipeline: success clears the dialog and opens the preview; failure and cancel clear
     * the dialog and resume playback so the user can try again, and only failure shows a toast.
     */
    private FFmpegHelper.MoovCallback ffmpegListener = new FFmpegHelper.MoovCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
            resetProcessingUi();
            finishProcessing();
            goToPreview();
        }

        @Override
        public void onFail() {
            Toast.makeText(VideoEditActivity.this, "视频处理失败", Toast.LENGTH_LONG)
                    .show();
            TLog.logi("LF.VideoMaker", "Video transcode moov processing error.");
            resetProcessingUi();
            finishProcessing();
            onProcessFailed();
            if (playerController != null) {
                playerController.start();
            }
        }

        @Override
        public void onCancel() {
            resetProcessingUi();
            finishProcessing();
            onProcessFailed();
            if (playerController != null) {
                playerController.start();
            }
        }
    };

    /**
     * Transcoder callbacks: finishing moves on to moov processing and reports success; cancelling
     * restores the UI and playback; progress goes to the dialog when it exists.
     */
    private VideoTranscoder.Listener transcodeListener = new VideoTranscoder.Listener() {
        @Override
        public void onCancelled() {
            resetProcessingUi();
            finishProcessing();
            if (playerController != null) {
                playerController.start();
            }
        }

        @Override
        public void onFinished() {
            startMoovProcessing();
            reportTranscodeSuccess();
        }

        @Override
        public void onProgress(int progress) {
            if (uploadDialog != null) {
                uploadDialog.setProgress(progress);
            }
        }
    };

    private void finishProcessing() {
    }

    private void onProcessFailed() {
    }


    /**
     * Re-enables OK and hides the progress dialog; every path that ends processing calls it.
     */
    private void resetProcessingUi() {
        okView.setClickable(true);
        dismissUploadDialog();
    }

    /**
     * Reuses one dialog instance for the whole screen and sets the message after showing it.
     */
    private void showProgressDialog(String progressText) {
        if (uploadDialog == null) {
            uploadDialog = new UploadDialog(this);
        }
        uploadDialog.show();
        uploadDialog.setMessage(progressText);
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.cancel();
        }
    }

    /**
     * Releases everything that could call back into this screen: the marker animation, the player,
     * a running transcoder, the scroll listener and the thumbnail extractor.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissUploadDialog();
        if (animator != null) {
            animator.cancel();
        }
        if (playerController != null) {
            playerController.release();
        }
        if (transcoder != null) {
            transcoder.stop();
        }
        mRecyclerView.removeOnScrollListener(scrollListener);
        if (thumbnailTask != null) {
            thumbnailTask.stopExtract();
        }
        // Drops pending thumbnail messages and posted seek runnables so none of them runs against
        // the released player.
        thumbnailHandler.removeCallbacksAndMessages(null);
        // Deletes the temporary thumbnail directory when its path is known.
        if (!TextUtils.isEmpty(tempPath)) {
            CoverFileUtil.deleteFile(new File(tempPath));
        }
    }

    /**
     * Maps seek bar drags to playback: the new thumb values plus scrollOffset become the clip
     * range, and the player follows the dragged thumb.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener<Long> rangeChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener<Long>() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Long minValue, Long maxValue, int action, boolean isMin, int pressedThumb) {
            LogUtil.d(TAG, "-----minValue----->>>>>>" + minValue);
            LogUtil.d(TAG, "-----maxValue----->>>>>>" + maxValue);
            leftProgress = minValue + scrollOffset;
            rightProgress = maxValue + scrollOffset;
            LogUtil.d(TAG, "-----leftProgress----->>>>>>" + leftProgress);
            LogUtil.d(TAG, "-----rightProgress----->>>>>>" + rightProgress);
            switch (action) {
                // A press mutes and pauses, then falls through into the move case so it also seeks
                // right away.
                case 0:
                    LogUtil.d(TAG, "-----ACTION_DOWN---->>>>>>");
                    playerController.mute(true);
                    if (playerController != null && playerController.isPlaying()) {
                        playerController.pause();
                    }
                case 2:
                    LogUtil.d(TAG, "-----ACTION_MOVE---->>>>>>");
                    playerController.mute(true);
                    // A pressedThumb of 100 seeks to the clip start, any other value to the clip
                    // end.
                    playerController.seekTo(pressedThumb == 100 ? leftProgress : rightProgress);
                    break;
                case 1:
                    LogUtil.d(TAG, "-----ACTION_UP--leftProgress--->>>>>>" + leftProgress);
                    playerController.mute(false);
                    // The seek back to the start is posted, so start() runs first and playback
                    // then jumps to leftProgress on the next pass of the looper.
                    thumbnailHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playerController.seekTo(leftProgress);
                        }
                    });
                    playerController.start();
                    break;
                case 144:
                    //视频文件不存在
                    Toast.makeText(VideoEditActivity.this, getResources().getString(R.string.f_ugc_publish_file_no_found), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Static, holding the activity only through a WeakReference, so queued thumbnail messages do
     * not keep a destroyed screen alive; messages arriving after it is collected are ignored.
     */
    public static class ThumbnailHandler extends Handler {
        private final WeakReference<VideoEditActivity> mActivity;

        ThumbnailHandler(VideoEditActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoEditActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Only what 0 is handled; its obj must be a VideoEditInfo, and it is appended to the
            // adapter in arrival order.
            if (msg.what == 0) {
                if (activity.thumbnailAdapter != null) {
                    VideoEditInfo ci = (VideoEditInfo) msg.obj;
                    activity.thumbnailAdapter.addThumbnail(ci);
                }
            }
        }
    }

    /**
     * Created when the activity is constructed, so it uses that thread's looper; thumbnail results
     * and posted seeks run there.
     */
    private final ThumbnailHandler thumbnailHandler = new ThumbnailHandler(this);
}
