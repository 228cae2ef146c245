/*
 * Runs a segmented short-video recorder. The user holds the record area, or starts a countdown, to
 * record clips; each clip goes to its own file appended to clipPaths, and an optional selected
 * music track plays alongside at a speed inverse to the recording speed. A progress bar adds up
 * recorded time across clips, enables the finish button once the minimum is reached, and stops
 * recording at the maximum. Finishing joins the clips with VideoMuxer, then either mixes in the
 * music (transcoding it first when no file exists at musicPath) or runs moov processing, and opens
 * the preview with the result. Start and stop are reported asynchronously through recordListener,
 * which keeps isRecording and can chain straight into muxing.
 */
package com.youku.laifeng.ugcpub.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garbeto.sopcastsdk.camera.CameraListener;
import com.garbeto.sopcastsdk.configuration.Configuration;
import com.garbeto.sopcastsdk.controller.RecordListener;
import com.garbeto.sopcastsdk.controller.RecordListenerAdapter;
import com.garbeto.sopcastsdk.controller.SopCastController;
import com.garbeto.sopcastsdk.ffmpeg.FFmpegHelper;
import com.garbeto.sopcastsdk.util.Logger2;
import com.garbeto.sopcastsdk.media.MediaUtil;
import com.garbeto.sopcastsdk.media.audio.AudioPlayer;
import com.garbeto.sopcastsdk.media.audio.AudioTranscoder;
import com.garbeto.sopcastsdk.media.audio.MusicPlayer;
import com.garbeto.sopcastsdk.media.muxer.VideoMuxer;
import com.garbeto.sopcastsdk.record.source.RecordSource;
import com.garbeto.sopcastsdk.ui.RenderCameraView;
import com.taobao.tao.log.TLog;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.utils.GlobalInfo;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.constant.UGCConstant;
import com.youku.laifeng.ugcpub.dialog.ProcessingDialog;
import com.youku.laifeng.ugcpub.util.CoverFileUtil;
import com.youku.laifeng.ugcpub.filter.FilterView;
import com.youku.laifeng.ugcpub.model.FunctionConfig;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;
import com.youku.laifeng.ugcpub.musiclib.activity.SelectMusicActivity;
import com.youku.laifeng.ugcpub.musiclib.download.MusicDownloadManager;
import com.youku.laifeng.ugcpub.musiclib.event.MusicLibEvent;
import com.youku.laifeng.ugcpub.widget.CountdownView;
import com.youku.laifeng.ugcpub.widget.MusicSelection;
import com.youku.laifeng.ugcpub.widget.RecordHelperImageView;
import com.youku.laifeng.ugcpub.widget.RecordLayout;
import com.youku.laifeng.ugcpub.widget.RecordTimeProgressbar;
import com.youku.laifeng.ugcpub.widget.SpeedView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class VideoRecordActivity extends PermissionFragmentActivity {

    private static final String TAG = "LF.VideoMaker";

    /**
     * Destination of the audio transcode and music input of the mix; taken from
     * MusicSelection.getMusicPath only once muxing has finished.
     */
    private String musicPath;
    /**
     * Set just before the muxer starts; the success callbacks subtract it to report the cost of
     * the whole chain, including mix or moov processing.
     */
    private long muxStartTime;
    private long muxEndTime;
    /**
     * Holds the duration passed to onMuxFinished, which is reported in the merge-success tracking
     * event.
     */
    private long musicDuration;

    private WeakReference<VideoRecordActivity> mActivityRef;

    private ImageView mBtnClose;

    private SopCastController sopCastController;
    /**
     * Clip files in recording order; the last entry is the clip being recorded or the most recent
     * one, and it is what removeLastClip deletes.
     */
    private LinkedList<String> clipPaths;
    private RecordSource recordSource;

    private MusicPlayer musicPlayer;
    private FFmpegHelper ffmpegHelper;

    private VideoMuxer videoMuxer;
    private String muxOutputPath;
    private String mixOutputPath;
    /**
     * Set when finish is pressed during recording, so that onStop starts muxing once the current
     * clip is closed; onStop clears it so it fires once.
     */
    private boolean muxAfterStop;

    private String audioSourcePath;
    private AudioTranscoder audioTranscoder;
    /**
     * Output of moov processing, which is the file handed to the preview when no music is
     * selected.
     */
    private String moovOutputPath;

    /**
     * Mirrors the setBeauty(true) call in initRecorder; toggleBeauty flips both together.
     */
    private boolean beautyEnabled = true;

    /**
     * True only between recordListener.onStart and onStop, not from the moment a start is
     * requested, so a stop issued before onStart still sees false.
     */
    private boolean isRecording;

    private RenderCameraView renderCameraView;
    private RecordLayout recordLayout;

    private ImageView stopRecordButton;

    private RecordHelperImageView leftHelperButton;
    private RecordHelperImageView rightHelperButton;

    private LinearLayout topBarContainer;
    private ImageView cameraSwitchButton;
    private ImageView beautyButton;
    private ImageView filterButton;
    private ImageView countdownButton;

    private SpeedView speedView;
    private RecordTimeProgressbar recordProgressbar;
    private FilterView filterView;
    private CountdownView countdownView;

    private ProcessingDialog processingDialog;
    private String topicName = "";
    private long topicId;
    /**
     * Progress-bar time captured when each clip starts; getTotalDuration adds the current clip's
     * recorded length to it.
     */
    private long recordBaseTime;

    private FunctionConfig functionConfig;
    /**
     * Time of the latest press on the record area, used by onPressEnd to detect taps shorter than
     * 300 ms.
     */
    private long lastPressTime = 0;

    /**
     * Bound to the main looper so the delayed stop after a short tap runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_ugc_publish_activity_video_record);
        EventBus.getDefault().register(this);
        mActivityRef = new WeakReference<VideoRecordActivity>(this);
        // The order matters: initViews creates processingDialog and the views that initListeners
        // attaches to, and initRecorder must run before any listener fires.
        initData();
        initViews();
        initListeners();
        initRecorder();
    }

    private void initData() {
        topicName = getIntent().getStringExtra("topicName");
        // A missing extra gives topic id 0.
        topicId = getIntent().getIntExtra("topicId",0);
        functionConfig = new FunctionConfig();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            LogUtil.v("UGC","uri:" + bundle);
            String go = bundle.getString("go");
            functionConfig.setPublishGo(go);
        }
        // A non-positive global value falls back to 5 minutes, 5 * 60 * 1000 = 300000 ms.
        long selectMax = GlobalInfo.getInstance().albumMaxSelectTime;
        LogUtil.d("UGC","selectVideoMaxDuration:" + selectMax);
        if (selectMax <= 0) {
            selectMax = 5 * 60 * 1000;
        }
        long cutMax = GlobalInfo.getInstance().videoMaxClipTime;
        LogUtil.d("UGC","cutVideoMaxDuration:" + cutMax);
        // The clip limit likewise falls back to 60000 ms when the global value is zero or
        // negative.
        if (cutMax <= 0) {
            cutMax = 60 * 1000;
        }
        functionConfig.setSelectVideoMaxDuration(selectMax);
        functionConfig.setSelectVideoMinDuration(3 * 1000);
        functionConfig.setCutVideoMaxDuration(cutMax);
        functionConfig.setCutVideoMinDuration(3 * 1000);
        // Stores the config in a shared manager as well, so other screens can read the same
        // limits.
        FunctionConfigManager.getInstance().setConfig(functionConfig);
    }

    private void initViews() {
        renderCameraView = (RenderCameraView) findViewById(R.id.recordView);
        topBarContainer = (LinearLayout) findViewById(R.id.topBtnContainer);
        mBtnClose =(ImageView) findViewById(R.id.btnClose);
        cameraSwitchButton = (ImageView) findViewById(R.id.btnCamera);
        beautyButton = (ImageView) findViewById(R.id.btnRender);
        filterButton = (ImageView) findViewById(R.id.btnFilter);
        countdownButton = (ImageView) findViewById(R.id.btnCountdown);
        leftHelperButton = (RecordHelperImageView) findViewById(R.id.btnHelpLeft);
        rightHelperButton = (RecordHelperImageView) findViewById(R.id.btnHelpRight);
        recordLayout = (RecordLayout) findViewById(R.id.layoutRecord);
        stopRecordButton = (ImageView) findViewById(R.id.imageViewStopRecord);
        // Hidden until a countdown starts; during a countdown it replaces the record area as the
        // way to stop.
        stopRecordButton.setVisibility(View.GONE);
        speedView = (SpeedView) findViewById(R.id.speedView);
        recordProgressbar = (RecordTimeProgressbar) findViewById(R.id.progressbarRecord);
        filterView = (FilterView) findViewById(R.id.filterView);
        filterView.setVisibility(View.GONE);
        filterView.setFilterViewListener(filterListener);
        processingDialog = new ProcessingDialog(this);
        // Creating the countdown overlay here means countdownView is non-null before onPause or
        // the Home key try to cancel it.
        showCountdown();
    }

    private void showCountdown() {
        // The overlay is built and attached once; the countdown button calls this again only to
        // reuse it.
        if (countdownView == null) {
            countdownView = new CountdownView(mActivityRef.get());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // Added to the window content root with MATCH_PARENT so the countdown covers the whole
            // screen above the layout.
            ViewGroup rootView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            rootView.addView(countdownView, params);
            countdownView.setCountdownOverCallback(new CountdownView.CountdownOverCallback() {
                @Override
                public void onCountdownInterrupted() {
                    LogUtil.i("VideoRecordActivity", "count down interrupt>>>");
                    // An interrupted countdown never starts recording, so the controls hidden for
                    // it are brought back here.
                    showControlsAfterCountdown();
                }

                @Override
                public void onCountdownFinished() {
                    // The countdown can end after the activity has begun finishing; no recording
                    // is started then.
                    if (!isFinishing()) {
                        LogUtil.i("VideoRecordActivity", "count down over>>>");
                        // The stop button was shown disabled by hideControlsForCountdown and
                        // becomes usable only now that recording is about to start.
                        stopRecordButton.setEnabled(true);
                        stopRecordButton.setClickable(true);
                        startRecording();
                    }
                }
            });
        }
    }

    private void initRecorder() {
        Logger2.isOpen(true);
        sopCastController = new SopCastController();//录制框架
        sopCastController.init(this);
        sopCastController.setRenderView(renderCameraView);
        sopCastController.setCameraListener(cameraListener);
        sopCastController.setBeauty(true);

        // The preview size depends on a global flag that must equal the exact string "true" to
        // choose the transcode size.
        int previewSize = UGCConstant.UPLOAD_VIDEO_SIZE_MAX;
        String transcodeSwitch = GlobalInfo.getInstance().transcodeAndroid;
        if ("true".equals(transcodeSwitch)) {
            previewSize = UGCConstant.TRANSCODE_VIDEO_SIZE_MAX;
        }

        Configuration configuration =
                new Configuration.Builder()
                        .setVideoSize(UGCConstant.RECORD_VIDEO_WIDTH, UGCConstant.RECORD_VIDEO_HEIGHT)//设置视频宽高
                        .setPreviewSize(previewSize,previewSize)
                        .setFps(1)//设置帧率
                        .build();
        sopCastController.setConfiguration(configuration);

        recordSource = new RecordSource();//录制
        // The record source receives a new file path for each clip in startRecording.
        sopCastController.setRecordSource(recordSource);
        //设置录制状态的监听
        sopCastController.setRecordListener(recordListener);

        // The clip list, muxer and ffmpeg helper are created here and used without null checks in
        // startMux, releaseEncoders and onDestroy.
        clipPaths = new LinkedList<String>();
        videoMuxer = new VideoMuxer();
        ffmpegHelper = new FFmpegHelper();
    }

    /**
     * 录制开始时按录制速度播放所选音乐
     */
    private void startMusicPlayback() {
        if (musicPlayer != null) {
            // Music speed is the inverse of the recording speed, for example a recording speed of
            // 2 plays the music at 0.5.
            float speed = 1.0f / speedView.getSpeed();
            musicPlayer.setSpeed(speed);
            // At the start of the progress bar the track starts from the beginning; otherwise it
            // resumes from the position set by onStop or removeLastClip.
            if (!recordProgressbar.isAtStart()) {
                musicPlayer.resume();
            } else {
                musicPlayer.start();
            }
        }
    }

    private void initListeners() {
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });

        cameraSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sopCastController.switchCamera();
            }
        });

        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBeauty();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filterView != null) {
                    hideAllControls();
                    refreshFilterView();
                }
            }
        });

        countdownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A countdown is refused once the maximum time is reached, because it would end in
                // a recording that cannot start.
                if (recordProgressbar.isMaxTimeReached()) {
                    ToastUtil.showCenterToast(AppContext.getApp(),
                            AppContext.getApp().getString(R.string.lf_ugc_publish_record_video_record_max));
                    return;
                }
                hideControlsForCountdown();
                showCountdown();
                countdownView.startCountDown();
            }
        });

        leftHelperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button's type decides its action: 0 opens music selection, 2 deletes
                // the last clip, 3 clears the chosen music.
                if (leftHelperButton.getViewType() == 0) {
                    Intent intent = new Intent(VideoRecordActivity.this, SelectMusicActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.lf_umeng_socialize_slide_in_from_bottom, 0);

                } else if (leftHelperButton.getViewType() == 2) {
                    // A clip can be deleted only while no recording is running; deleting during
                    // recording would remove the file being written.
                    if (!isRecording) {
                        removeLastClip();
                    }

                } else if (leftHelperButton.getViewType() == 3) {
                    // Clearing the music resets the left button to music selection and re-enables
                    // the right button as the gallery entry.
                    leftHelperButton.setViewType(0);
                    rightHelperButton.setViewType(1);
                    rightHelperButton.setEnabled(true);
                    rightHelperButton.setClickable(true);
                    MusicSelection.getInstance().setSelectedMusic(null);
                }
            }
        });

        rightHelperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the gallery picker with a video-selection configuration and the
                // topic extras.
                if (rightHelperButton.getViewType() == 1) {
                    Intent intent = new Intent(VideoRecordActivity.this, PictureVideoGridActivity.class);

                    functionConfig.setType(2);
                    functionConfig.setSelectMode(2);
                    functionConfig.setShowCamera(false);
                    functionConfig.setEnablePreview(true);
                    intent.putExtra("function_config", functionConfig);
                    intent.putExtra("topicName", topicName);
                    intent.putExtra("topicId", topicId);

                    startActivity(intent);
                    overridePendingTransition(R.anim.lf_umeng_socialize_slide_in_from_bottom, 0);

                } else if (rightHelperButton.getViewType() == 4) {
                    // ClickGuard drops a second finish press within 800 ms so muxing is not
                    // started twice.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // When idle, muxing starts at once; during recording it is deferred until
                    // onStop, so the last clip is closed before the muxer reads it.
                    if (!isRecording) {
                        startMux();
                    } else {
                        muxAfterStop = true;
                        stopRecord();
                    }
                }
            }
        });

        recordLayout.setCallback(new RecordLayout.Callback() {
            @Override
            public void onPressStart() {
                lastPressTime = System.currentTimeMillis();
                startRecording();
            }

            @Override
            public void onPressEnd() {
                // A tap shorter than 300 ms defers the stop by 150 ms and shows a hint; for
                // example, a 100 ms tap stops about 250 ms after the press.
                if (System.currentTimeMillis() - lastPressTime < 300) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopRecord();
                        }
                    }, 150);
                    ToastUtil.showCenterToast(AppContext.getApp(),
                            AppContext.getApp().getString(R.string.lf_ugc_publish_record_video_button_tips));
                } else {
                    stopRecord();
                }
                // Runs after either stop path, so a total under 3 seconds always shows the
                // minimum-length toast.
                if (!recordProgressbar.isMinTimeReached()) {
                    Toast.makeText(VideoRecordActivity.this, "至少录制3s以上", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public boolean onPressBlocked() {
                // Returning true blocks the press once the maximum time has been recorded.
                if (recordProgressbar.isMaxTimeReached()) {
                    ToastUtil.showCenterToast(AppContext.getApp(),
                            AppContext.getApp().getString(R.string.lf_ugc_publish_record_video_record_max));
                    return true;
                }
                return false;
            }
        });

        stopRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the stop button back for the record area before stopping the
                // countdown-started recording.
                stopRecordButton.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                stopRecord();
            }
        });

        recordProgressbar.setRecordListener(progressListener);
        processingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back key-down cancels the muxer, transcoder and ffmpeg tasks;
                // returning false lets the dialog still handle the key.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    releaseEncoders();
                }
                return false;
            }
        });
    }

    /**
     * 录制方法
     */
    private void startRecording() {
        // Without a working camera no clip path is created and nothing is recorded.
        if (!sopCastController.isCameraOk()) {
            ToastUtil.showToast(this, "未能打开摄像头，不能进行小视频录制");
            return;
        }
        if (recordProgressbar.isMaxTimeReached()) {
            // record max time reached
            return;
        }

        hideRecordControls();

        // The clip path is added before the recorder starts; if the clip ends with no data, onStop
        // removes it again.
        String clipPath = newClipPath();//产生录制路径
        clipPaths.add(clipPath);//保存所有的录制视频
        recordSource.setFilePath(clipPath);//设置当前片段的保存路径
        prepareMusic();//准备当前选择的音乐
        //speedView设置录制速度
        sopCastController.setSpeed(speedView.getSpeed());
        // With music selected the second record flag is cleared, which matches the track flags
        // startMux passes to the muxer when a music player exists.
        if (MusicSelection.getInstance().hasMusic()) {
            sopCastController.setRecordFlags(true, false);
        } else {
            sopCastController.setRecordFlags(true, true);
        }
        // The start is asynchronous; music playback, the progress bar and isRecording are updated
        // only in recordListener.onStart.
        sopCastController.start(false);
    }

    private void prepareMusic() {
        // Only the first clip recreates the player and sets the maximum time; later clips keep the
        // player and its position.
        if (recordProgressbar.isAtStart()) {
            //释放之前的播放器
            if (musicPlayer != null) {
                musicPlayer.release();
                musicPlayer = null;
            }
            if (MusicSelection.getInstance().hasMusic()) {
                String musicPath = MusicSelection.getInstance().getMusicFilePath();//获取音乐的地址
                musicPlayer = new MusicPlayer(true);
                musicPlayer.setLooping(false);
                musicPlayer.setDataSource(musicPath);
                musicPlayer.prepare();
                // The maximum recording time equals the music length, so recording stops when the
                // music ends.
                recordProgressbar.setMaxTime(musicPlayer.getDuration());//设置音乐的时长的进度条
                musicPlayer.setCompletionListener(musicCompleteListener);//设置音乐播放完成的监听
            } else {//没有音乐的时候，最大录制60s
                recordProgressbar.setMaxTime(60000);
            }
            // Passes null when no music is selected, which clears any player from an earlier
            // session.
            recordSource.setMusicPlayer(musicPlayer);//设置当前的音乐播放
        }
        recordProgressbar.setRefreshTime(100);
    }

    private void stopRecord() {
        // The controls are restored at once, but isRecording stays true until the recorder reports
        // onStop.
        restoreRecordControls();
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        sopCastController.stop();
    }

    private void removeLastClip() {
        // An empty list makes this a no-op.
        if (clipPaths.size() > 0) {
            String clipPath = clipPaths.getLast();
            clipPaths.removeLast();
            new File(clipPath).delete();
            recordProgressbar.removeLastSegment();
            // The finish button stays usable only if the remaining clips still reach the minimum
            // time.
            rightHelperButton.setEnabled(recordProgressbar.isMinTimeReached());
            rightHelperButton.setClickable(recordProgressbar.isMinTimeReached());
            if (musicPlayer != null) {
                // Seeks the music to the new total, for example to 4000 ms after deleting a 3 s
                // clip that followed a 4 s clip, so the next clip resumes in sync.
                long currentTime = recordProgressbar.getCurrentTime();
                musicPlayer.seekTo(currentTime);
            }
        }
    }

    private void toggleBeauty() {
        // The button background is swapped in step with the beauty state on each toggle.
        if (beautyEnabled) {
            sopCastController.setBeauty(false);
            beautyEnabled = false;
            beautyButton.setBackgroundResource(R.drawable.lf_ic_record_change_render_open);
        } else {
            sopCastController.setBeauty(true);
            beautyEnabled = true;
            beautyButton.setBackgroundResource(R.drawable.lf_ic_record_change_render_close);
        }
    }

    private String newClipPath() {
        return CoverFileUtil.createClipFile(this, 2).getAbsolutePath();
    }

    private String newOutputPath() {
        return CoverFileUtil.createOutputFile(this, 2).getAbsolutePath();
    }

    private void startMux() {
        removeFile(muxOutputPath);
        removeFile(mixOutputPath);
        removeFile(moovOutputPath);
        muxOutputPath = newOutputPath();

        // Clips are joined in recording order.
        videoMuxer.setInputPaths(clipPaths);
        videoMuxer.setOutputPath(muxOutputPath);
        // When a music player exists the second track flag is cleared; the music is mixed in later
        // by startAudioMix.
        if (musicPlayer != null) {
            videoMuxer.setTrackFlags(true, false);
        } else {
            videoMuxer.setTrackFlags(true, true);
        }
        videoMuxer.setMuxListener(muxListener);
        // A result of 0 means the muxer is ready; codes 1, 2 and 4 are logged as input, output and
        // start errors.
        int result = videoMuxer.prepare();
        TLog.logi(TAG, "Video muxer start.");
        TLog.logi(TAG, "Video muxer clip count: " + clipPaths.size());
        TLog.logi(TAG, "Video muxer video duration: " + recordProgressbar.getCurrentTime());

        if (result == 0) {
            // The processing dialog is shown only when muxing really starts; the mux, moov,
            // transcode and mix callbacks hide it.
            showProcessing();
            muxStartTime = System.currentTimeMillis();
            videoMuxer.start();
        } else {
            Toast.makeText(this, "合并失败", Toast.LENGTH_LONG).show();
            // Reports merge failure code 30001 with the clip count.
            UTManager.VideoRecord.trackMerge(30001, 0L, clipPaths.size(), 0L);
            if (result == 1) {
                TLog.logi(TAG, "Video muxer input path error.");
            } else if (result == 2) {
                TLog.logi(TAG, "Video muxer output path error.");
            } else if (result == 4) {
                TLog.logi(TAG, "Video muxer start error.");
            }
        }
    }

    //对合并后的视频做moov处理
    private void startMoovProcessing() {
        // Moov processing writes to a fresh output path; moovCallback.onSuccess opens the preview
        // with that file.
        moovOutputPath = newOutputPath();
        ffmpegHelper.processMoov(muxOutputPath, moovOutputPath, moovCallback);
    }

    private void startAudioTranscode() {
        // Transcodes the selected music file into musicPath; transcodeListener.onFinished
        // continues with startAudioMix.
        audioSourcePath = MusicSelection.getInstance().getMusicFilePath();
        audioTranscoder = new AudioTranscoder(audioSourcePath, musicPath);
        audioTranscoder.setTranscodeListener(transcodeListener);
        int result = audioTranscoder.prepare();
        TLog.logi(TAG, "Audio transcode start.");
        // A non-zero prepare result ends the chain and hides the processing dialog in
        // showTranscodeError.
        if (result != 0) {
            showTranscodeError(result);
        } else {
            audioTranscoder.start();
        }
    }

    private boolean hasMusicFile() {
        // A null or empty path counts as no file.
        if (TextUtils.isEmpty(musicPath)) return false;
        File musicFile = new File(musicPath);
        return musicFile.exists();
    }

    private void showTranscodeError(int result) {
        hideProcessing();
        // Codes 1, 3, 4 and 5 each show a toast and a log line; any other code only hides the
        // dialog.
        if (result == 1) {
            Toast.makeText(this, "输入路径错误", Toast.LENGTH_SHORT).show();
            TLog.logi(TAG, "Audio transcode input path error.");
        } else if (result == 3) {
            Toast.makeText(this, "没有音频轨道", Toast.LENGTH_SHORT).show();
            TLog.logi(TAG, "Audio transcode no track error.");
        } else if (result == 4) {
            Toast.makeText(this, "初始化解码器错误", Toast.LENGTH_SHORT).show();
            TLog.logi(TAG, "Audio transcode decode error.");
        } else if (result == 5) {
            Toast.makeText(this, "初始化编码器错误", Toast.LENGTH_SHORT).show();
            TLog.logi(TAG, "Audio transcode encode error.");
        }
    }

    private void startAudioMix() {
        mixOutputPath = newOutputPath();
        String audioPath = MusicSelection.getInstance().getMusicFilePath();
        // PCM data read from the selected music file is passed to the mix together with the joined
        // video and the file at musicPath.
        byte[] pcm = MediaUtil.readAudioData(audioPath);
        TLog.logi(TAG, "Audio mix start.");
        // The result goes to mixOutputPath, which mixCallback.onSuccess hands to the preview.
        ffmpegHelper.mixAudio(muxOutputPath, musicPath, mixOutputPath, pcm, mixCallback);
    }

    private void showProcessing() {
        showProcessingDialog();
    }

    private void hideProcessing() {
        hideProcessingDialog();
    }

    private void removeFile(String path) {
    }

    private void deleteTempFiles() {
        CoverFileUtil.clearTempFiles(this);
    }

    public void openPreview(String outputPath) {
        Intent intent = new Intent(this, VideoRecordPreviewActivity.class);
        intent.putExtra("path", outputPath);
        intent.putExtra("intentTopicName", topicName);
        intent.putExtra("intentTopicId", topicId);
        intent.putExtra("videoSource", UGCConstant.UPLOAD_SOURCE_RECORD);
        intent.putExtra("clipsCount", clipPaths.size());
        // Uses request code 0; onActivityResult ignores the code and acts only on the result.
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled preview closes this screen; any other result leaves it open with its clips.
        if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTManager.SessionTrack.pageAppear(mActivityRef.get());
        // Checked on each resume so the user learns early that recording cannot work without
        // audio.
        if (!sopCastController.isAudioOk()) {
            ToastUtil.showToast(this,"未能进行录音，不能进行小视频录制");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is stopped before it is released.
        sopCastController.stop();
        sopCastController.release();
        EventBus.getDefault().unregister(this);
        // Cancels any mux, transcode, moov or mix still running before the temporary files are
        // cleared.
        releaseEncoders();
        deleteTempFiles();
        clipPaths.clear();
        // Releasing the shared music selection means the next session starts without music.
        MusicSelection.getInstance().release();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        hideProcessingDialog();
        MusicDownloadManager.getInstance().clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTManager.SessionTrack.pageDisappear(mActivityRef.get());
        // Recording stops when the screen leaves the foreground.
        if (isRecording) {
            stopRecord();
        }
        // A running countdown is cancelled so it cannot start recording in the background.
        if (countdownView != null) {
            countdownView.cancelCountDown();
        }
    }

    private void hideControlsForCountdown() {
        recordLayout.setVisibility(View.GONE);
        stopRecordButton.setVisibility(View.VISIBLE);
        // The stop button is shown but disabled until onCountdownFinished enables it.
        stopRecordButton.setEnabled(false);
        stopRecordButton.setClickable(false);
        speedView.setVisibility(View.GONE);
        topBarContainer.setVisibility(View.GONE);
        leftHelperButton.setVisibility(View.GONE);
        rightHelperButton.setVisibility(View.GONE);

    }

    private void showControlsAfterCountdown() {
        stopRecordButton.setVisibility(View.GONE);
        stopRecordButton.setEnabled(true);
        stopRecordButton.setClickable(true);
        speedView.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.VISIBLE);
        topBarContainer.setVisibility(View.VISIBLE);
        if(leftHelperButton.getVisibility() == View.GONE) {
            leftHelperButton.setVisibility(View.VISIBLE);
        }
        if(rightHelperButton.getVisibility() == View.GONE) {
            rightHelperButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideRecordControls() {
        topBarContainer.setVisibility(View.GONE);
        if(leftHelperButton.getVisibility() == View.GONE) {
            leftHelperButton.setVisibility(View.VISIBLE);
        }
        if(rightHelperButton.getVisibility() == View.GONE) {
            rightHelperButton.setVisibility(View.VISIBLE);
        }
        // While recording, the left button becomes delete (type 2) and the right button becomes
        // finish (type 4), both disabled until recordListener.onStop re-enables them.
        leftHelperButton.setViewType(2);
        leftHelperButton.setEnabled(false);
        leftHelperButton.setClickable(false);
        rightHelperButton.setViewType(4);
        rightHelperButton.setEnabled(false);
        rightHelperButton.setClickable(false);
        if(speedView.getVisibility() == View.VISIBLE) {
            speedView.setVisibility(View.GONE);
        }
    }

    private void restoreRecordControls() {
        // Does not touch the record area or progress bar, which stay as they were during
        // recording.
        topBarContainer.setVisibility(View.VISIBLE);
        if(leftHelperButton.getVisibility() == View.GONE) {
            leftHelperButton.setVisibility(View.VISIBLE);
        }
        if(rightHelperButton.getVisibility() == View.GONE) {
            rightHelperButton.setVisibility(View.VISIBLE);
        }
        if(speedView.getVisibility() == View.GONE) {
            speedView.setVisibility(View.VISIBLE);
        }
    }

    private void hideAllControls() {
        // Clears the screen for the filter panel; filterListener.onFilterPanelClosed calls
        // showAllControls to undo it.
        topBarContainer.setVisibility(View.GONE);
        recordProgressbar.setVisibility(View.GONE);
        recordLayout.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
        leftHelperButton.setVisibility(View.GONE);
        rightHelperButton.setVisibility(View.GONE);
    }

    private void showAllControls() {
        topBarContainer.setVisibility(View.VISIBLE);
        recordProgressbar.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.VISIBLE);
        speedView.setVisibility(View.VISIBLE);
        leftHelperButton.setVisibility(View.VISIBLE);
        rightHelperButton.setVisibility(View.VISIBLE);
    }

    private void refreshFilterView() {
        if (filterView != null) {
            filterView.showFilters();
        }
    }

    private void showProcessingDialog() {
        processingDialog.show();
    }

    private void hideProcessingDialog() {
        // Cancels only when the dialog is showing, so calling it twice or before showing has no
        // further effect.
        if (processingDialog.isShowing()) {
            processingDialog.cancel();
        }
    }

    private void releaseEncoders() {
        // The muxer and ffmpeg helper always exist after initRecorder; the transcoder exists only
        // after a transcode has started, hence the null check.
        videoMuxer.cancel();
        if (audioTranscoder != null) {
            audioTranscoder.stop();
        }
        ffmpegHelper.cancelMoov();
        ffmpegHelper.cancelMix();
    }

    /*
     * 以下是EventBus
     * */
    public void onEventMainThread(MusicLibEvent.SelectMusicEvent event) {
        // EventBus delivers this on the main thread; after a music selection the left button
        // switches to the clear-music action.
        leftHelperButton.setViewType(3);
    }

    private void confirmExit() {
        PegasusAlertDialog.ShowAlertDialog(this, "确定退出录制吗？", "确定", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Exit happens only after confirmation; cancelling just dismisses the dialog.
                dialog.dismiss();
                VideoRecordActivity.this.finish();
                overridePendingTransition(0, R.anim.lf_umeng_socialize_slide_out_from_bottom);
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public static class ClickGuard {
        /**
         * Static, so one timestamp is shared by every instance.
         */
        private static long lastClickTime = 0;

        public static boolean isFastClick() {
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - lastClickTime;

            // A click within 800 ms of the last accepted one is dropped without updating the time;
            // for example, clicks at 1000 and 1500 ms give false then true, and a click at 1900 ms
            // passes. Zero or negative elapsed time counts as a normal click.
            if (0 < elapsed && elapsed < 800) {
                return true;
            }

            lastClickTime = currentTimeMillis;
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the close button.
        confirmExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Home key also cancels a running countdown; the event is then passed on unchanged.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            if (countdownView != null) {
                countdownView.cancelCountDown();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 以下是监听区域
     * */
    //滤镜
    private FilterView.FilterViewListener filterListener = new FilterView.FilterViewListener() {
        @Override
        public void onFilterChanged(String filterName) {
            // The chosen filter is applied to the camera stream immediately.
            sopCastController.setColorFilterName(filterName);
        }

        @Override
        public void onFilterPanelClosed() {
            showAllControls();
        }
    };
    //录制进度
    private RecordTimeProgressbar.ProgressListener progressListener = new RecordTimeProgressbar.ProgressListener() {
        @Override
        public void onRecordReady() {
            rightHelperButton.setViewType(4);
        }

        @Override
        public void onMaxReached() {
            // After this stop, recordListener.onStop sees the maximum reached and starts muxing
            // without a finish press.
            stopRecord();
        }

        @Override
        public void onRecordPaused() {
            // A pause switches the left button to type 2, so the last clip can be deleted.
            leftHelperButton.setViewType(2);
        }

        @Override
        public long getTotalDuration() {
            // Base time plus the current clip, for example 4000 + 1200 = 5200 ms when 1.2 s of the
            // second clip has been recorded.
            return recordBaseTime + recordSource.getDuration();
        }
    };
    //音乐播放完成
    private AudioPlayer.OnPlaybackCompleteListener musicCompleteListener = new AudioPlayer.OnPlaybackCompleteListener() {
        @Override
        public void onComplete() {
            // Tells the progress bar the music has ended; with music, the maximum time equals the
            // track length.
            recordProgressbar.onMusicComplete();
        }
    };
    //录制监听
    private RecordListener recordListener = new RecordListenerAdapter() {
        // Set by the first video or audio frame of a clip and reset in onStop, so each clip is
        // judged on its own.
        private boolean hasData = false;

        @Override
        public void onStart() {
            startMusicPlayback();
            // Captured before the progress bar starts, so getTotalDuration adds this clip to the
            // earlier clips' total.
            recordBaseTime = recordProgressbar.getCurrentTime();
            recordProgressbar.start();
            isRecording = true;
            TLog.logi(TAG, "Video record start.");
        }

        @Override
        public void onStop() {
            recordProgressbar.pause();
            isRecording = false;
            leftHelperButton.setEnabled(true);
            leftHelperButton.setClickable(true);
            rightHelperButton.setEnabled(recordProgressbar.isMinTimeReached());
            rightHelperButton.setClickable(recordProgressbar.isMinTimeReached());
            // A clip that produced no frames is deleted, which also removes its segment from the
            // progress bar.
            if (!hasData) {
                LogUtil.d("SopCast", "mp4 no data, so delete");
                removeLastClip();
                TLog.logi(TAG, "Video record no data.");
            }
            hasData = false;
            // The flag is cleared before startMux so a deferred finish fires only once.
            if (recordProgressbar.isMaxTimeReached() || muxAfterStop) {
                muxAfterStop = false;
                startMux();
            }
            if (musicPlayer != null) {
                // Keeps the music aligned with the recorded total for the next clip's resume.
                musicPlayer.seekTo(recordProgressbar.getCurrentTime());
            }
            UTManager.VideoRecord.trackRecord(20000, speedView.getSpeed(), filterView.getFilterName());
            TLog.logi(TAG, "Video record success, current total time: " + recordProgressbar.getCurrentTime());
        }

        @Override
        public void onFirstVideo() {
            hasData = true;
        }

        @Override
        public void onFirstAudio() {
            hasData = true;
        }
    };
    //相机错误监听
    private CameraListener cameraListener = new CameraListener() {
        @Override
        public void onCameraReady() {
        }

        @Override
        public void onCameraError(int error) {
            // Codes 1 to 4 each show a toast; any other code is ignored.
            switch (error) {
                case 1:
                    ToastUtil.showToast(VideoRecordActivity.this, "你的相机不支持小视频录制");
                    break;
                case 2:
                    ToastUtil.showToast(VideoRecordActivity.this, "您的设备没有摄像头不能录制小视频哦");
                    break;
                case 3:
                    ToastUtil.showToast(VideoRecordActivity.this, "您的相机不可用，请检查相机是否被其他第三方软件禁用");
                    break;
                case 4:
                    ToastUtil.showToast(VideoRecordActivity.this, "你的相机不可用，请检查相机是否被其他第三方软件禁用");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCameraChange() {

        }

    };
    //视频合并
    private VideoMuxer.MuxListener muxListener = new VideoMuxer.MuxListener() {
        //isCanceled：false代表合并到outputPath的过程完成了
        @Override
        public void onMuxFinished(boolean isCanceled, long duration) {
            // A cancelled mux ends the chain with a toast and hides the dialog.
            if (isCanceled) {
                removeFile(muxOutputPath);
                Toast.makeText(VideoRecordActivity.this, "视频合并取消", Toast.LENGTH_LONG).show();
                hideProcessing();
            } else {
                musicDuration = duration;
                // With music, an existing file at musicPath is mixed directly; otherwise the music
                // is transcoded into that path first.
                if (MusicSelection.getInstance().hasMusic()) {
                    musicPath = MusicSelection.getInstance().getMusicPath();
                    if (!hasMusicFile()) {
                        startAudioTranscode();
                    } else {
                        startAudioMix();
                    }
                } else {
                    startMoovProcessing();
                }
            }
        }
    };
    //moov处理回调
    private FFmpegHelper.MoovCallback moovCallback = new FFmpegHelper.MoovCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
            // The preview gets the moov output, and the cost covers everything from the mux start
            // to this point.
            hideProcessing();
            openPreview(moovOutputPath);
            removeFile(muxOutputPath);
            muxEndTime = System.currentTimeMillis();
            long cost = muxEndTime - muxStartTime;
            // Code 30000 marks success; failures use 30001 for mux, 30002 for mix and 30003 for
            // moov.
            UTManager.VideoRecord.trackMerge(30000, musicDuration, clipPaths.size(), cost);
            TLog.logi(TAG, "Video muxer success, cost time: " + cost);

        }

        @Override
        public void onFail() {
            Toast.makeText(VideoRecordActivity.this, "视频Moov处理失败", Toast.LENGTH_LONG).show();
            TLog.logi(TAG, "Video muxer moov processing error.");
            hideProcessing();
            removeFile(muxOutputPath);
            removeFile(moovOutputPath);
            UTManager.VideoRecord.trackMerge(30003, 0L, clipPaths.size(), 0L);
        }

        @Override
        public void onCancel() {
            // A cancelled moov step only hides the dialog; no preview is opened.
            hideProcessing();
            removeFile(muxOutputPath);
            removeFile(moovOutputPath);
        }
    };

    //转码监听
    private AudioTranscoder.TranscodeListener transcodeListener = new AudioTranscoder.TranscodeListener() {
        @Override
        public void onFinished() {
            TLog.logi(TAG, "Audio transcode success.");
            // The transcoded file now exists at musicPath, so the mix can read it.
            startAudioMix();
        }

        @Override
        public void onError() {
            hideProcessing();
            onTranscodeFailed();
        }
    };

    private FFmpegHelper.MixCallback mixCallback = new FFmpegHelper.MixCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess() {
            // The preview gets the mixed output instead of the joined video.
            hideProcessing();
            removeFile(muxOutputPath);
            openPreview(mixOutputPath);
            muxEndTime = System.currentTimeMillis();
            long cost = muxEndTime - muxStartTime;
            UTManager.VideoRecord.trackMerge(30000, musicDuration, clipPaths.size(), cost);
            TLog.logi(TAG, "Audio mix success.");
        }

        @Override
        public void onFail() {
            hideProcessing();
            removeFile(mixOutputPath);
            removeFile(muxOutputPath);
            Toast.makeText(VideoRecordActivity.this, "合成失败", Toast.LENGTH_SHORT).show();
            UTManager.VideoRecord.trackMerge(30002, 0L, clipPaths.size(), 0L);
            TLog.logi(TAG, "Audio mix error.");
        }

        @Override
        public void onCancel() {
            hideProcessing();
            removeFile(mixOutputPath);
            removeFile(muxOutputPath);
        }
    };

    @Override
    public String[] getPermissions() {
        // Camera and microphone are both needed, since clips record video and, without music,
        // sound.
        return new String[]{
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
        };
    }

    @Override
    public void checkPermissionBeforeInit() {
        super.checkPermissionBeforeInit();
    }

    @Override
    public boolean isSupportCheckPermission() {
        // Reports to the base activity that this screen takes part in permission checking.
        return true;
    }

    private void onTranscodeFailed() {
    }
}
