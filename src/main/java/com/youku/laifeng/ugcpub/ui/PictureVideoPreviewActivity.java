/*
 * Plays a local MP4 picked by the user, in a screen-sized preview, then lets the user finish it,
 * cut it or leave. On creation, initData checks the file in the launching intent and may finish
 * the activity. initView then fits the first frame and chooses the controls from the launch flag
 * and the clip duration. initPlayerController then binds a player to the SurfaceView. Taps on the
 * surface go through togglePlayback, which drives the player together with the shared playing and
 * isFullScreen flags. Those flags in turn slide the top and bottom bars and switch the window's
 * full-screen flags.
 */
package com.youku.laifeng.ugcpub.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.player.PlayerFactory;
import com.youku.laifeng.player.VideoPlayer;
import com.youku.laifeng.player.listener.PlayerCallback;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.constant.UGCConstant;
import com.youku.laifeng.ugcpub.dialog.UploadDialog;
import com.youku.laifeng.ugcpub.manager.LocalMediaManager;
import com.youku.laifeng.ugcpub.util.ExtractVideoInfoUtil;
import com.youku.laifeng.ugcpub.model.FunctionConfigManager;
import com.youku.laifeng.ugcpub.model.LocalMedia;

import java.io.File;

/**
 * 本地视频预览界面
 */
public class PictureVideoPreviewActivity extends Activity implements View.OnClickListener {

    /**
     * Created with the application context in initPlayerController and released in onDestroy; it
     * is handed the surface only while SurfaceHolder reports it alive.
     */
    private VideoPlayer mPlayer;
    private SurfaceView videoSurface;
    /**
     * True while video is meant to be shown without chrome; updateWindowFullScreen,
     * toggleTopLayout and toggleBottomLayout all read it after togglePlayback sets it.
     */
    private boolean isFullScreen = false;
    /**
     * Set on the first play() and cleared by onCompletion, so it stays true while paused;
     * togglePlayback uses it to choose between play() and pause/start.
     */
    private boolean playing;
    private ImageView playButton;
    /**
     * Supplies the still shown before playback, the rotation and the raw size; released in
     * onDestroy.
     */
    private ExtractVideoInfoUtil frameExtractor;
    /**
     * Main-looper handler for the delayed hiding of the first frame; its queue is emptied in
     * onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    private String sourcePath;
    private ImageView firstFrameView;
    /**
     * Rotation reported for the video; at 90 or 270 the width and height are swapped before
     * fitting.
     */
    private int mDegree;
    /**
     * Screen size in pixels, used as the box that fitFirstFrame scales the frame into.
     */
    private int mMaxWidth;
    private int mMaxHeight;
    private LinearLayout bottomLayout;
    private RelativeLayout topLayout;
    private TextView cutView;
    private TextView editView;
    //1 - 裁剪模式
    private int flag;
    //超出最大时长
    private boolean exceedsMaxDuration;
    private UploadDialog uploadDialog;
    private LocalMedia localMedia;
    //话题名字
    private String topicName = "";
    //话题id
    private long topicId = 0;

    /**
     * 预览模式
     */
    public static void startPreview(Context context, LocalMedia localMedia, int flag) {
        // Passes the media as a Serializable extra and the mode flag; the transition call casts
        // the context, so callers pass an Activity.
        Intent intent = new Intent(context, PictureVideoPreviewActivity.class);
        intent.putExtra("localMedia", localMedia);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    /**
     * 预览模式,带有话题
     */
    public static void startPreviewWithTopic(Context context, LocalMedia localMedia, int flag, String topicName, long topicId) {
        // Same extras as startPreview plus the topic, which goToRecordPreview forwards under
        // different keys.
        Intent intent = new Intent(context, PictureVideoPreviewActivity.class);
        intent.putExtra("localMedia", localMedia);
        intent.putExtra("flag", flag);
        intent.putExtra("topicName", topicName);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_ugc_publish_video_prv_layout);
        // initData may call finish(); checking isFinishing keeps the view and player setup from
        // running on a missing or rejected file.
        initData();
        if (isFinishing()) {
            return;
        }
        initView();
        initPlayerController();
    }

    private void initData() {
        // A missing extra becomes an empty LocalMedia, whose empty path then falls into the
        // toast-and-finish branch below.
        this.localMedia = (LocalMedia) getIntent().getSerializableExtra("localMedia");
        if (this.localMedia == null) {
            this.localMedia = new LocalMedia();
        }
        this.sourcePath = this.localMedia.getSourcePath();
        if (TextUtils.isEmpty(this.sourcePath)) {
            Toast.makeText(PictureVideoPreviewActivity.this, "\u62b1\u6b49,\u89c6\u9891\u6587\u4ef6\u4e0d\u5b58\u5728!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        File f = new File(this.sourcePath);
        if (!f.exists()) {
            Toast.makeText(PictureVideoPreviewActivity.this, "\u62b1\u6b49,\u89c6\u9891\u6587\u4ef6\u4e0d\u5b58\u5728!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Only the lower-case and upper-case .mp4 suffixes pass; a mixed-case name such as a.Mp4
        // is rejected.
        if (!this.sourcePath.endsWith(".mp4") && !this.sourcePath.endsWith(".MP4")) {
            Toast.makeText(PictureVideoPreviewActivity.this, "\u62b1\u6b49,\u89c6\u9891\u6587\u4ef6\u4e0d\u7b26\u5408\u683c\u5f0f!", Toast.LENGTH_SHORT).show();
            finish();
        }

        // The flag defaults to 1 when absent; topicName becomes null here when the launcher sent
        // no topic, replacing the field's empty default.
        this.flag = getIntent().getIntExtra("flag", 1);
        this.topicName = getIntent().getStringExtra("topicName");
        this.topicId = getIntent().getLongExtra("topicId", 0);
    }

    private void initView() {
        TextView returnView = findViewById(R.id.id_tv_left);
        videoSurface = findViewById(R.id.uVideoView);
        LinearLayout topLeftLayout = findViewById(R.id.id_left_layout_0);
        TextView topLeftTextView = findViewById(R.id.id_tv_tip_left_layout_0);
        cutView = findViewById(R.id.id_left_layout_1);
        editView = findViewById(R.id.id_tv_edit);

        cutView.setOnClickListener(this);
        editView.setOnClickListener(this);
        returnView.setOnClickListener(this);

        firstFrameView = findViewById(R.id.id_first_image);
        playButton = findViewById(R.id.id_iv_play);
        bottomLayout = findViewById(R.id.id_bottom_layout);
        topLayout = findViewById(R.id.id_top_layout);
        topLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        mMaxWidth = UIUtil.getScreenWidth(this);
        // Mode 1 shows the bottom bar and compares the duration with the cut limit; mode 0 only
        // relabels the back button and hides the bottom bar.
        if (flag == 1) {
            bottomLayout.setVisibility(View.VISIBLE);
            // The limit falls back to 60000 ms when no remote config is loaded.
            long maxTime = 60 * 1000;
            if (FunctionConfigManager.getInstance().config != null) {
                maxTime = FunctionConfigManager.getInstance().config.getCutVideoMaxDuration();
            }
            if (localMedia.getDuration() > maxTime) {
                //超出最大时长,显示剪切按钮
                topLeftTextView.setText(getResources().getString(R.string.lf_ugc_publish_max_cut, maxTime / 60 / 1000));
                exceedsMaxDuration = true;
                topLeftLayout.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
            } else {
                //没有超出最大时长,显示编辑按钮
                exceedsMaxDuration = false;
                topLeftLayout.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
                editView.setText("\u5b8c\u6210");
            }
            returnView.setText("\u53d6\u6d88");
            mMaxHeight = UIUtil.getScreenHeight(this);
        } else if (flag == 0) {
            returnView.setText("\u8fd4\u56de");
            bottomLayout.setVisibility(View.GONE);
            mMaxHeight = UIUtil.getScreenHeight(this);
        }

        this.frameExtractor = new ExtractVideoInfoUtil(this.sourcePath);
        // The frame at time 0 covers the surface until playback starts.
        firstFrameView.setImageBitmap(this.frameExtractor.getFrameAtTime(0L));
        mDegree = this.frameExtractor.getVideoDegree();
        // A 90- or 270-degree video is displayed on its side, so its height is passed as the width
        // to fit the upright picture.
        if (mDegree == 90 || mDegree == 270) {
            fitFirstFrame(this.frameExtractor.getVideoHeight(), this.frameExtractor.getVideoWidth());
        } else {
            fitFirstFrame(this.frameExtractor.getVideoWidth(), this.frameExtractor.getVideoHeight());
        }

        videoSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
    }

    /**
     * Scales the frame to the largest size that fits the screen box without changing its aspect
     * ratio and centres it with margins. With a 1080x1920 screen and a 1920x1080 frame, ratioWidth
     * is 0.5625 and ratioHeight is about 1.78. The width-based branch then gives 1080x607 with
     * topMargin (1920-607)/2 = 656.
     */
    private void fitFirstFrame(int width, int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) firstFrameView.getLayoutParams();
        int layoutWidth = 0;
        int layoutHeight = 0;
        int marginLeft = 0;
        int marginTop = 0;
        float ratioWidth = mMaxWidth / (float) width;
        float ratioHeight = (mMaxHeight / (float) height);
        // Exact float equality only happens when the aspect ratios match, and then the frame fills
        // the box.
        if (ratioWidth == ratioHeight) {
            layoutWidth = mMaxWidth;
            layoutHeight = mMaxHeight;
            marginTop = 0;
            marginLeft = 0;
        } else if (ratioWidth > ratioHeight) {//以height为基准
            // Height is the tighter bound, so the frame is full height and centred horizontally;
            // marginTop stays 0.
            layoutWidth = (int) (width * ratioHeight);
            layoutHeight = mMaxHeight;
            marginLeft = (mMaxWidth - layoutWidth) / 2;
        } else {//以width为基准
            layoutWidth = mMaxWidth;
            layoutHeight = (int) (height * ratioWidth);
            marginTop = (mMaxHeight - layoutHeight) / 2;
        }
        lp.width = layoutWidth;
        lp.height = layoutHeight;
        lp.topMargin = marginTop;
        lp.leftMargin = marginLeft;
        firstFrameView.setLayoutParams(lp);
    }

    private void initPlayerController() {
        mPlayer = PlayerFactory.getInstance().createPlayer(AppContext.getContext());
        mPlayer.getPlayInfo().pageName = "page_picture_video_preview_activity";
        videoSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each callback checks mPlayer before use, because the holder can call back while
                // the player field is still null.
                if (null != mPlayer) {
                    mPlayer.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (null != mPlayer) {
                    mPlayer.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (null != mPlayer) {
                    mPlayer.setSurface(null);
                }
            }
        });
        //设置数据源
        mPlayer.setUrl(sourcePath);
        //播放结束时重新显示播放按钮
        mPlayer.setPlayerCallback(new PlayerCallback() {
            @Override
            public void onCompletion() {
                // Resetting playing makes the next tap call play() again rather than start().
                playButton.setVisibility(View.VISIBLE);
                playing = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissUploadDialog();
        destroyed = false;
        // The player and the extractor are released here. Pending runnables are then removed so
        // the delayed first-frame hide cannot run after destruction.
        if (null != mPlayer) {
            mPlayer.release();
        }
        if (null != frameExtractor) {
            frameExtractor.release();
        }

        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The first tap, or the first after completion, calls play(); later taps pause or resume
     * according to the player's own isPlaying state. Each path sets isFullScreen, and the window
     * flags and bars then follow it. The bottom bar only animates in mode 1, since mode 0 keeps it
     * hidden.
     */
    private void togglePlayback() {
        if (destroyed) {
            return;
        }
        if (null != mPlayer) {
            if (!playing) {
                mPlayer.play();
                playing = true;
                playButton.setVisibility(View.GONE);
                //第一次点击播放时,自动切换全屏,隐藏两个Layout
                isFullScreen = true;
                // The still image stays over the surface for 300 ms after play() before being
                // hidden.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstFrameView.setVisibility(View.GONE);
                    }
                }, 300);
            } else {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    playButton.setVisibility(View.VISIBLE);
                    isFullScreen = false;
                } else {
                    mPlayer.start();
                    playButton.setVisibility(View.GONE);
                    isFullScreen = true;
                }
            }
            updateWindowFullScreen();
            toggleTopLayout();
            if (flag == 1) {
                toggleBottomLayout();
            }
        }
    }

    /**
     * FLAG_FULLSCREEN is changed through the window attributes and FLAG_LAYOUT_NO_LIMITS through
     * add/clear; both are set or cleared together.
     */
    private void updateWindowFullScreen() {
        if (isFullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void toggleTopLayout() {
        // Cancels any slide still running, so quick repeated taps start from a clean state.
        topLayout.clearAnimation();
        if (isFullScreen) {
            // Slides the bar up by its own height over 400 ms, then marks it GONE; the reverse
            // branch slides it back down from above.
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            anim.setDuration(400);
            topLayout.startAnimation(anim);
            topLayout.setVisibility(View.GONE);
        } else {
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            anim.setDuration(400);
            topLayout.startAnimation(anim);
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    private void toggleBottomLayout() {
        bottomLayout.clearAnimation();
        if (isFullScreen) {
            // Mirrors the top bar but moves by +1.0 of its height, so the bottom bar leaves and
            // returns through the bottom edge.
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(400);
            bottomLayout.startAnimation(anim);
            bottomLayout.setVisibility(View.GONE);
        } else {
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            anim.setDuration(400);
            bottomLayout.startAnimation(anim);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.id_tv_edit) {
            if (exceedsMaxDuration) {

            } else {//没有超过最大时长
                // Only the done button on a clip within the limit moves on; an over-limit clip
                // shows the cut entry instead of this button.
                goToRecordPreview(this.sourcePath, UGCConstant.UPLOAD_SOURCE_LOCAL);
            }
        } else if (v.getId() == R.id.id_left_layout_1) {
            onCutClicked();
        } else if (v.getId() == R.id.id_tv_left) {
            finish();
        } else if (v.getId() == R.id.id_top_layout) {

        } else if (v.getId() == R.id.id_bottom_layout) {

        }
    }

    /**
     * Cancels only a dialog that exists and is showing, so onDestroy can call this without further
     * checks.
     */
    private void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.cancel();
        }
    }

    private void goToRecordPreview(final String videoPath, int videoSource) {
        // The media is stored in the shared LocalMediaManager before the next screen starts.
        // Finishing afterwards removes this preview from the back stack. The record preview gets
        // the path, the topic, the source tag and a clip count of 1.
        localMedia.setSourcePath(videoPath);
        LocalMediaManager.getInstance().setCurrentMedia(localMedia);

        Intent intent = new Intent(PictureVideoPreviewActivity.this, VideoRecordPreviewActivity.class);
        intent.putExtra("path", videoPath);
        intent.putExtra("intentTopicName", topicName);
        intent.putExtra("intentTopicId", topicId);
        intent.putExtra("videoSource", videoSource);
        intent.putExtra("clipsCount", 1);
        startActivity(intent);
        finish();
    }

    private void onCutClicked() {
        // Hands the same media and topic to the edit screen; this preview stays open underneath.
        VideoEditActivity.launch(this, localMedia, topicName, topicId);
    }
}
