package com.youku.laifeng.baselib.utils.recorderutil;

import android.media.MediaRecorder;

import com.youku.laifeng.baselib.utils.AppContext;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice message at a time from the microphone into a file of the app's cache.
 */
public class SoundRecorder {

    private static final SoundRecorder INSTANCE = new SoundRecorder();

    private MediaRecorder mRecorder;
    private String mFilePath;

    public static SoundRecorder getInstance() {
        return INSTANCE;
    }

    /** Starts a new recording; one in progress is cancelled first. */
    public synchronized void startRecording() {
        cancelRecording();
        File dir = new File(AppContext.getContext().getCacheDir(), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mFilePath);
            recorder.prepare();
            recorder.start();
            mRecorder = recorder;
        } catch (IOException | RuntimeException e) {
            recorder.release();
            new File(mFilePath).delete();
            mFilePath = null;
        }
    }

    /** Ends the recording in progress, if any, and gives its file (null when nothing was recorded). */
    public synchronized String getRecordFilePath() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio came in: the file holds nothing
                new File(mFilePath).delete();
                mFilePath = null;
            }
            mRecorder.release();
            mRecorder = null;
        }
        return mFilePath;
    }

    /** Drops the recording in progress and its file. */
    public synchronized void cancelRecording() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded yet
            }
            mRecorder.release();
            mRecorder = null;
            if (mFilePath != null) {
                new File(mFilePath).delete();
            }
            mFilePath = null;
        }
    }
}
