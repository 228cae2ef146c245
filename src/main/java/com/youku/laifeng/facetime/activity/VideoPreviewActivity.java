/*
 * Previews a local video behind its cover image and hands the chosen clip back to the caller. Two
 * static launchers put the video path, cover path and a full-screen flag into the Intent.
 * Overridden base-class hooks copy those extras into fields and inflate the binding, and initView
 * needs both done first because every view is reached through mDataBinding. In windowed mode,
 * starting playback goes full-screen and slides the toolbar and bottom bar away, and each pause
 * path reverses this. Apply asks a Transcoder whether the file needs processing and then returns
 * either the original path or the transcoded output through finishWithVideo.
 */
package com.youku.laifeng.facetime.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.activity.base.BaseAppCompatActivity;
import com.youku.laifeng.facetime.databinding.LfActivityVideoPreviewBinding;
import com.youku.laifeng.facetime.ui.TranscodeDialog;
import com.youku.laifeng.facetime.upload.Transcoder;

public class VideoPreviewActivity extends BaseAppCompatActivity implements Transcoder.OnTranscodeListener {
    /**
     * Extra key shared by both launchers and getExtra; when true, the bars are hidden for the
     * activity's whole life because every later toggle is guarded by !mFullScreen.
     */
    private static final String FULL_SCREEN_KEY = "fullScreen";
    private LfActivityVideoPreviewBinding mDataBinding;
    private String mVideoPath;
    private String mCoverPath;
    private boolean mFullScreen;
    /**
     * Created lazily on the first transcode and reused after that; onDestroy dismisses it.
     */
    private TranscodeDialog mTranscodeDialog;
    /**
     * Replaced on each apply; the previous instance is stopped first, so only the newest one keeps
     * running.
     */
    private Transcoder mTranscoder;

    /**
     * Windowed mode: the bars stay visible until playback starts, and the caller receives the
     * result built in finishWithVideo.
     */
    public static void launchActivityForResult(Activity activity, String videoPath, String coverPath, int requestCode) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoCover", coverPath);
        intent.putExtra(FULL_SCREEN_KEY, false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Full-screen mode without a result request, so the caller is not waiting on finishWithVideo;
     * the toolbar and bottom bar are hidden in this mode.
     */
    public static void launchActivity(Activity activity, String videoPath, String coverPath) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoCover", coverPath);
        intent.putExtra(FULL_SCREEN_KEY, true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtra() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Both launchers put all three keys, so extras is non-null when the activity is started
        // through them.
        mVideoPath = extras.getString("videoPath");
        mCoverPath = extras.getString("videoCover");
        // A missing key reads as false, which selects windowed mode.
        mFullScreen = extras.getBoolean(FULL_SCREEN_KEY);
    }

    @Override
    protected void setContentView() {
        // Must run before initView, since every view access goes through mDataBinding.
        mDataBinding = DataBindingUtil.setContentView(this, bindLayout());
    }

    @Override
    protected void queryData() {

    }

    @Override
    protected int bindLayout() {
        return R.layout.lf_activity_video_preview;
    }

    @Override
    protected void initView() {
        // The cover is shown first, then the video source and listeners are set, then the play
        // button, and the full-screen switch comes last.
        initFirstView();
        initVideoView();
        initPlayView();
        handleFullScreen();
    }

    private void handleFullScreen() {
        // Full-screen mode hides both bars once, without animation, and they are never shown
        // again.
        if (mFullScreen) {
            fullScreen(true);
            mDataBinding.layoutCommonToolBar.setVisibility(View.GONE);
            mDataBinding.bottomLayout.setVisibility(View.GONE);
        }
    }

    private void initFirstView() {
        DisplayImageOptions options = LFImageLoaderTools.getInstance().getRectOption();
        // The cover image sits over the video until the first tap on play hides it.
        ImageLoader.getInstance().displayImage(mCoverPath, mDataBinding.firstView, options);
    }

    private void initVideoView() {
        mDataBinding.videoView.setVideoPath(mVideoPath);
        // On completion the play button returns but the cover image stays hidden, unlike the
        // onPause path.
        mDataBinding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mDataBinding.playView.setVisibility(View.VISIBLE);
                if (!mFullScreen) {
                    fullScreen(false);
                    hideOrShowHeadView(false);
                    hideOrShowBottomView(false);
                }
            }
        });
        mDataBinding.videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only pauses the video; resuming goes through the play button, which this
                // makes visible again.
                if (mDataBinding.videoView.isPlaying()) {
                    mDataBinding.videoView.pause();
                    mDataBinding.playView.setVisibility(View.VISIBLE);
                    if (!mFullScreen) {
                        fullScreen(false);
                        hideOrShowHeadView(false);
                        hideOrShowBottomView(false);
                    }
                }
            }
        });
        mDataBinding.applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleApply();
            }
        });
    }

    private void initPlayView() {
        mDataBinding.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps an already playing video from being restarted.
                if (!mDataBinding.videoView.isPlaying()) {
                    mDataBinding.videoView.start();
                }
                mDataBinding.playView.setVisibility(View.GONE);
                mDataBinding.firstView.setVisibility(View.GONE);
                // In windowed mode, playback enters full-screen and slides both bars away;
                // completion, a tap-pause and onPause undo this.
                if (!mFullScreen) {
                    fullScreen(true);
                    hideOrShowHeadView(true);
                    hideOrShowBottomView(true);
                }
            }
        });
    }

    /**
     * Toggles FLAG_FULLSCREEN through the window attributes and FLAG_LAYOUT_NO_LIMITS through
     * add/clear flags, so both flags are always set or cleared together.
     */
    private void fullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Acts only while playing, so leaving a paused or finished video keeps its state; unlike a
        // tap-pause, it also brings the cover image back.
        if (mDataBinding.videoView.isPlaying()) {
            mDataBinding.videoView.pause();
            mDataBinding.playView.setVisibility(View.VISIBLE);
            mDataBinding.firstView.setVisibility(View.VISIBLE);
            if (!mFullScreen) {
                fullScreen(false);
                hideOrShowHeadView(false);
                hideOrShowBottomView(false);
            }
        }
    }

    private void hideOrShowHeadView(boolean hide) {
        // Clearing any running animation first lets a quick hide-then-show start from fresh
        // instead of stacking two animations on the view.
        mDataBinding.layoutCommonToolBar.clearAnimation();
        if (hide) {
            // Slides the toolbar up by its own height (Y goes from 0 to -1 of itself) over 400 ms.
            TranslateAnimation mHideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1f);
            mHideAnimation.setDuration(400);
            mDataBinding.layoutCommonToolBar.startAnimation(mHideAnimation);
            mDataBinding.layoutCommonToolBar.setVisibility(View.GONE);
        } else {
            // The reverse slide: the toolbar starts one height above its place and moves down to
            // rest.
            TranslateAnimation mShowAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAnimation.setDuration(400);
            mDataBinding.layoutCommonToolBar.startAnimation(mShowAnimation);
            mDataBinding.layoutCommonToolBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideOrShowBottomView(boolean hide) {
        // Same pattern as the toolbar, mirrored downward: hiding moves Y from 0 to +1 of the bar's
        // height, and showing moves it back from +1 to 0.
        mDataBinding.bottomLayout.clearAnimation();
        if (hide) {
            TranslateAnimation mHideAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            mHideAnimation.setDuration(400);
            mDataBinding.bottomLayout.startAnimation(mHideAnimation);
            mDataBinding.bottomLayout.setVisibility(View.GONE);
        } else {
            TranslateAnimation mShowAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mShowAnimation.setDuration(400);
            mDataBinding.bottomLayout.startAnimation(mShowAnimation);
            mDataBinding.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void goBack() {
        // Finishes without setResult, so a caller that used launchActivityForResult gets
        // RESULT_CANCELED and no data.
        finish();
    }

    @Override
    public String setTitle() {
        return "视频预览";
    }

    private void handleApply() {
        // The earlier transcoder is stopped before it is replaced, so an old run does not keep
        // calling back into this activity.
        if (mTranscoder != null) {
            mTranscoder.stop();
        }
        mTranscoder = new Transcoder(this, mVideoPath);
        // When transcodeCheck is false, the source path goes back unchanged with the delete flag
        // false.
        if (mTranscoder.transcodeCheck()) {
            transcodeVideo();
        } else {
            finishWithVideo(mVideoPath, false);
        }
    }

    private void transcodeVideo() {
        // The listener is set before the start, so no callback is missed.
        mTranscoder.setTranscodeListener(this);
        mTranscoder.transcodeVideo();
        // The dialog is created here only after transcoding has begun, which is why
        // onTranscodeProgress null-checks it.
        showTranscodeDialog("处理中");
    }

    private void showTranscodeDialog(String msg) {
        if (mTranscodeDialog == null) {
            mTranscodeDialog = new TranscodeDialog(this);
        }
        mTranscodeDialog.show();
        mTranscodeDialog.setTitleText(msg);
    }

    private void dismissTranscodeDialog() {
        // Cancels only a showing dialog, so repeated failure or finish callbacks do nothing extra.
        if (mTranscodeDialog != null && mTranscodeDialog.isShowing()) {
            mTranscodeDialog.cancel();
        }
    }

    /**
     * Uses result code 1001, not RESULT_OK, and the caller must match it; delete is true only for
     * transcoder output from onTranscodeFinish and false for the untouched source.
     */
    private void finishWithVideo(String videoPath, boolean delete) {
        Intent intent = new Intent();
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("videoDelete", delete);
        setResult(1001, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing dialog at once, with no exit animation, and stops the transcoder, so
        // no callback reaches a destroyed activity.
        if (mTranscodeDialog != null) {
            mTranscodeDialog.dismiss();
        }
        if (mTranscoder != null) {
            mTranscoder.stop();
        }
        // Releases the video view's player after the other cleanup.
        mDataBinding.videoView.stopPlayback();
    }

    @Override
    public void onTranscodeFinish(String outPath) {
        // The dialog is closed before finishing, so it does not outlive the activity.
        dismissTranscodeDialog();
        finishWithVideo(outPath, true);
    }

    @Override
    public void onTranscodeInterrupt() {
        // An interrupt only closes the dialog; the preview stays open, and apply can be pressed
        // again.
        dismissTranscodeDialog();
    }

    @Override
    public void onTranscodeFail() {
        // Failure and lack of storage show the same message and leave the preview open for another
        // choice.
        Toast.makeText(this, "处理失败，请选择其他视频", Toast.LENGTH_SHORT).show();
        dismissTranscodeDialog();
    }

    @Override
    public void onTranscodeNoStorage() {
        Toast.makeText(this, "处理失败，请选择其他视频", Toast.LENGTH_SHORT).show();
        dismissTranscodeDialog();
    }

    @Override
    public void onTranscodeProgress(int progress) {
        if (mTranscodeDialog != null) {
            // Progress goes to the dialog unchanged; its range is whatever Transcoder reports.
            mTranscodeDialog.setProgress(progress);
        }
    }
}
