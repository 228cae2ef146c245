/*
 * A self-contained audio slot widget: it inflates a fixed layout, and setState switches which of
 * four children (empty placeholder, progress spinner, playback row, close button) are visible.
 * Taps arrive through onClick. Placeholder and close taps are reported to an OnViewClickListener,
 * while playback row taps toggle a MediaPlayer owned by this view. The player plays
 * mRemoteAudioPath when it is set, otherwise a local file from FileUtil, and it is released on
 * close, on a second tap or on detach. setDuration only changes the label text and never touches
 * playback.
 */
package com.youku.laifeng.facetime.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.facetime.R;
import com.youku.laifeng.facetime.utils.FaceTimeUtil;
import com.youku.laifeng.facetime.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class AudioUploadView extends FrameLayout implements View.OnClickListener {

    /**
     * Visibility modes applied by setState: EMPTY shows only the placeholder, UPLOAD adds the
     * spinner over it, FILL shows the playback row with the close button, and FIXED shows the row
     * without it.
     */
    public enum State {
        EMPTY,
        FILL,
        UPLOAD,
        FIXED,
    }

    private OnViewClickListener mClickListener;
    private State mState;

    private ImageView mEmptyView;
    private ProgressBar mProgressView;
    private LinearLayout mShowView;
    private ImageView mCloseView;

    private ImageView mShowIcon;
    private TextView mShowText;

    private Context mContext;

    /**
     * Non-null from startAudioPlayer until stopAudioPlayer, so onClick uses it as the play/stop
     * toggle; the completion and error listeners change only the icon and leave it set.
     */
    private MediaPlayer mMp3Player;
    /**
     * When non-empty it takes priority over the local file; null or an empty string falls back to
     * the file from FileUtil.
     */
    private String mRemoteAudioPath;

    public AudioUploadView(@NonNull Context context) {
        this(context, null);
    }

    public AudioUploadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioUploadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.lf_layout_audio_upload, this);
        mEmptyView = (ImageView) findViewById(R.id.emptyView);
        mProgressView = (ProgressBar) findViewById(R.id.progressView);
        mShowView = (LinearLayout) findViewById(R.id.showView);
        mCloseView = (ImageView) findViewById(R.id.closeView);
        mShowIcon = (ImageView) findViewById(R.id.showIcon);
        mShowText = (TextView) findViewById(R.id.showText);

        mEmptyView.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mShowView.setOnClickListener(this);

        // Runs after the lookups above because setState dereferences all four child views.
        setState(State.EMPTY);
    }

    public void setListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emptyView) {
            if (mClickListener != null) {
                mClickListener.onEmptyAudioViewClick();
            }
        } else if (v.getId() == R.id.closeView) {
            if (mClickListener != null) {
                mClickListener.onCloseAudioViewClick();
            }
            // Closing also releases any audio that is playing or still preparing.
            stopAudioPlayer();
        } else if (v.getId() == R.id.showView) {
            // A non-null player means this tap stops playback. After a natural completion the
            // player is still held, so the next tap releases it and only the tap after that plays
            // again.
            if (mMp3Player != null) {
                stopAudioPlayer();
                mShowIcon.setImageResource(R.drawable.lf_bg_audio_replay);
            } else {
                if (startAudioPlayer()) {
                    // The cast below requires this drawable resource to be an AnimationDrawable;
                    // the animation keeps running until the completion, error or stop paths
                    // replace the icon.
                    mShowIcon.setImageResource(R.drawable.lf_drawable_audio_replay_living);
                    AnimationDrawable animationDrawable =  (AnimationDrawable) mShowIcon.getDrawable();
                    animationDrawable.start();
                } else {
                    // Reached only when startAudioPlayer fails synchronously, that is, no local
                    // file or setDataSource threw; failures during preparation go to
                    // mPlayErrorListener instead.
                    Toast.makeText(getContext(), "播放错误", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public State getState() {
        return mState;
    }

    /**
     * Only visibility changes here; entering EMPTY or UPLOAD does not stop a player that is
     * running.
     */
    public void setState(State state) {
        mState = state;
        if (mState == State.EMPTY) {
            mEmptyView.setVisibility(VISIBLE);
            mProgressView.setVisibility(GONE);
            mShowView.setVisibility(GONE);
            mCloseView.setVisibility(GONE);
        } else if (mState == State.FILL) {
            mEmptyView.setVisibility(GONE);
            mProgressView.setVisibility(GONE);
            mShowView.setVisibility(VISIBLE);
            mCloseView.setVisibility(VISIBLE);
        } else if (mState == State.UPLOAD) {
            mEmptyView.setVisibility(VISIBLE);
            mProgressView.setVisibility(VISIBLE);
            mShowView.setVisibility(GONE);
            mCloseView.setVisibility(GONE);
        } else if (mState == State.FIXED) {
            mEmptyView.setVisibility(GONE);
            mProgressView.setVisibility(GONE);
            mShowView.setVisibility(VISIBLE);
            mCloseView.setVisibility(GONE);
        }
    }

    public void setDuration(long duration) {
        // The input is in seconds and is scaled to milliseconds for FaceTimeUtil.timeParse, so 75
        // becomes 75000.
        mShowText.setText(FaceTimeUtil.timeParse(duration * 1000));
    }

    public void setRemoteAudioPath(String audioPath) {
        mRemoteAudioPath = audioPath;
    }

    /**
     * Returns true once asynchronous preparation has been requested, not when sound starts.
     * Returns false without creating a player when no remote path is set and the local file does
     * not exist.
     */
    private boolean startAudioPlayer() {
        String audioPath;
        if (!TextUtils.isEmpty(mRemoteAudioPath)) {
            audioPath = mRemoteAudioPath;
        } else {
            File audioFile = FileUtil.createSkillAudioFile(getContext());
            if (!audioFile.exists()) {
                return false;
            }
            audioPath = audioFile.getAbsolutePath();
        }
        // Any previous instance is released first, so two players never coexist.
        if (mMp3Player != null) {
            mMp3Player.release();
        }
        mMp3Player = new MediaPlayer();
        try {
            mMp3Player.setDataSource(audioPath);
            mMp3Player.setOnCompletionListener(mPlayCompletionListener);
            mMp3Player.setOnErrorListener(mPlayErrorListener);
            mMp3Player.setVolume(1.0f, 1.0f);
            mMp3Player.setLooping(false);
            // prepareAsync() returns at once; start() runs from the prepared callback only once the
            // source, local or remote, is ready.
            mMp3Player.setOnPreparedListener(mPlayPreparedListener);
            mMp3Player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A player whose setDataSource failed is released and nulled, so the next tap in
            // onClick takes the start branch again.
            mMp3Player.release();
            mMp3Player = null;
            return false;
        }
        return true;
    }

    /**
     * A second call finds the field null and does nothing.
     */
    private void stopAudioPlayer() {
        if (mMp3Player != null) {
            mMp3Player.release();
            mMp3Player = null;
        }
    }

    private MediaPlayer.OnPreparedListener mPlayPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            mediaPlayer.start();
        }
    };

    private MediaPlayer.OnCompletionListener mPlayCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Restores the replay icon, which also replaces the animation started in onClick.
            mShowIcon.setImageResource(R.drawable.lf_bg_audio_replay);
        }
    };

    private MediaPlayer.OnErrorListener mPlayErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mShowIcon.setImageResource(R.drawable.lf_bg_audio_replay);
            // Returning false makes MediaPlayer also call the completion listener, which sets the
            // same icon.
            return false;
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the native player when the view leaves the window, so audio does not outlive the
        // screen.
        stopAudioPlayer();
    }

    /**
     * Receives only placeholder and close taps; playback row taps are handled inside the view.
     */
    public interface OnViewClickListener {

        void onEmptyAudioViewClick();

        void onCloseAudioViewClick();

    }

}
