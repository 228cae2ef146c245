/*
 * Shows a dialog pinned to the bottom of the screen that records a voice clip from the microphone
 * into the skill audio file from FileUtil, plays it back and reports its length. Tapping the
 * record view starts a MediaRecorder, and a one-second tick on the main looper counts seconds,
 * updates the timer and stops by itself at MAX_SECONDS. Stopping swaps the record layout for the
 * replay layout with delete and save buttons; delete removes the file and returns to the record
 * layout, save passes the counted seconds to the listener and dismisses. The recorder and player
 * are released in dismiss.
 */
package com.youku.laifeng.facetime.ui;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.youku.laifeng.facetime.databinding.LfDialogAudioRecordBinding;
import com.youku.laifeng.facetime.utils.FaceTimeUtil;
import com.youku.laifeng.facetime.utils.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Records the voice introduction of a skill into its fixed file: tap to record, tap again to stop
 * (it stops by itself after 60 seconds), listen to it, record it again, or keep it (the listener
 * gets its length in seconds).
 */
public class AudioRecordDialog extends Dialog implements View.OnClickListener {

    public interface OnAudioRecordListener {
        void onAudioRecordOk(int duration);
    }

    private static final int MAX_SECONDS = 60;

    private final LfDialogAudioRecordBinding mBinding;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAudioRecordListener mListener;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private int mSeconds;

    /**
     * Counts whole seconds: the first tick comes one second after start, so a clip stopped at 2.5
     * seconds reports 2, and the sixtieth tick stops recording instead of posting again.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            mBinding.recordTime.setText(FaceTimeUtil.timeParse(mSeconds * 1000L));
            if (mSeconds >= MAX_SECONDS) {
                stopRecord();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public AudioRecordDialog(Context context) {
        super(context);
        mBinding = LfDialogAudioRecordBinding.inflate(LayoutInflater.from(context));
        setContentView(mBinding.getRoot());
        mBinding.recordView.setOnClickListener(this);
        mBinding.deleteView.setOnClickListener(this);
        mBinding.replayPlay.setOnClickListener(this);
        mBinding.saveView.setOnClickListener(this);
        showRecord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    public void setListener(OnAudioRecordListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.recordView) {
            // A non-null recorder means recording is running, so the same view starts and stops
            // it.
            if (mRecorder == null) {
                startRecord();
            } else {
                stopRecord();
            }
        } else if (v == mBinding.deleteView) {
            stopPlay();
            FileUtil.createSkillAudioFile(getContext()).delete();
            showRecord();
        } else if (v == mBinding.replayPlay) {
            play();
        } else if (v == mBinding.saveView) {
            stopPlay();
            if (mListener != null) {
                // The reported length is the tick count in mSeconds, not a duration read from the
                // file.
                mListener.onAudioRecordOk(mSeconds);
            }
            dismiss();
        }
    }

    private void showRecord() {
        mSeconds = 0;
        mBinding.recordTime.setText(FaceTimeUtil.timeParse(0L));
        mBinding.timeTips.setText("点击开始录音，最长" + MAX_SECONDS + "秒");
        mBinding.recordLayout.setVisibility(View.VISIBLE);
        mBinding.replayLayout.setVisibility(View.GONE);
        mBinding.deleteView.setVisibility(View.GONE);
        mBinding.saveView.setVisibility(View.GONE);
    }

    private void startRecord() {
        File file = FileUtil.createSkillAudioFile(getContext());
        if (file.exists()) {
            file.delete();
        }
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder, output file, prepare,
        // start; on any failure the recorder is released and nulled so the next tap starts over
        // from scratch.
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            mRecorder.release();
            mRecorder = null;
            mBinding.timeTips.setText("录音失败");
            return;
        }
        // The counter resets only after a successful start, and the first tick is posted one
        // second later.
        mSeconds = 0;
        mBinding.timeTips.setText("再次点击结束录音");
        mBinding.rippleView.startRipple();
        mHandler.postDelayed(mTick, 1000);
    }

    private void stopRecord() {
        // Removing the tick first keeps it from firing after a tap has stopped the recording.
        mHandler.removeCallbacks(mTick);
        mBinding.rippleView.stopRipple();
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                mRecorder.release();
                mRecorder = null;
                FileUtil.createSkillAudioFile(getContext()).delete();
                showRecord();
                mBinding.timeTips.setText("录音失败");
                return;
            }
            mRecorder.release();
            mRecorder = null;
        }
        mBinding.recordLayout.setVisibility(View.GONE);
        mBinding.replayLayout.setVisibility(View.VISIBLE);
        mBinding.deleteView.setVisibility(View.VISIBLE);
        mBinding.saveView.setVisibility(View.VISIBLE);
        mBinding.replayTime.setText(FaceTimeUtil.timeParse(mSeconds * 1000L));
        mBinding.timeTips.setText("");
    }

    private void play() {
        // Releases any earlier player first, so repeated taps on replay restart the clip rather
        // than overlap.
        stopPlay();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(FileUtil.createSkillAudioFile(getContext()).getAbsolutePath());
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            stopPlay();
        }
    }

    private void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void dismiss() {
        mHandler.removeCallbacks(mTick);
        // Dismissing mid-recording releases the recorder without calling stop().
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        stopPlay();
        super.dismiss();
    }
}
