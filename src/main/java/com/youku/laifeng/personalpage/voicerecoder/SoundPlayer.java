/*
 * Wraps one MediaPlayer at a time for a voice clip and reports each play, pause and stop to a
 * VoiceRecorderCallback. init must come first, since the callback and context are used without
 * null checks. playOrPause toggles an existing player; with none it picks the stored recording
 * path over the url and calls play, which replaces any old player and starts once preparation
 * finishes. resetPlayer frees the player so the next playOrPause starts fresh.
 */
package com.youku.laifeng.personalpage.voicerecoder;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

/**
 * Plays a voice: the recording that SoundRecorderService saved last, or else the voice url given.
 */
public class SoundPlayer {

    public interface VoicePlayCompleteListener {
        void onPlayComplete();
    }

    private Context mContext;
    private VoiceRecorderCallback mCallback;
    private VoicePlayCompleteListener mPlayCompleteListener;
    private MediaPlayer mMediaPlayer;
    private String mPlayUrl;
    /**
     * The source of the current player, reported again when a paused voice resumes.
     */
    private String mPlayingUrl;

    public void init(VoiceRecorderCallback callback, Context context) {
        mCallback = callback;
        mContext = context;
    }

    public void setCallback(VoiceRecorderCallback callback, Context context) {
        init(callback, context);
    }

    public void setPlayCompleteListener(VoicePlayCompleteListener listener) {
        mPlayCompleteListener = listener;
    }

    public void setPlayUrl(String url) {
        mPlayUrl = url;
    }

    /**
     * The path SoundRecorderService saved on its last stop, or null.
     */
    public String getRecordedPath() {
        return mContext.getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).getString("audio_path", null);
    }

    public void setRecordedPath(String path) {
        mContext.getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE).edit().putString("audio_path", path).apply();
    }

    /**
     * Pauses a playing voice, resumes a paused one, else plays the recording or the url; with
     * neither, asks for a recording.
     */
    public void playOrPause() {
        if (mMediaPlayer != null) {
            // After completion the player is kept, so start() on it replays from the beginning, as
            // MediaPlayer does from its completed state.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCallback.setWhiteIcon();
            } else {
                mMediaPlayer.start();
                mCallback.loadPlaceholderIcon(mPlayingUrl);
            }
            return;
        }
        String source = getRecordedPath();
        // An empty stored path counts as none, so the url is the fallback.
        if (TextUtils.isEmpty(source)) {
            source = mPlayUrl;
        }
        if (TextUtils.isEmpty(source)) {
            mCallback.onRecorderRequested();
        } else {
            play(source);
        }
    }

    public void play(String url) {
        stopPlaying();
        mPlayingUrl = url;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // Whole seconds by integer division: 4500 ms reports "4".
                mCallback.setSoundDuration(String.valueOf(mp.getDuration() / 1000));
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mCallback.setWhiteIcon();
                if (mPlayCompleteListener != null) {
                    mPlayCompleteListener.onPlayComplete();
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
            // Reported as soon as preparation is queued, before the sound actually starts.
            mCallback.loadPlaceholderIcon(url);
        } catch (IOException e) {
            Log.e("SoundPlayer", "play failed: " + url);
            // The callback is not told of the failure; the player is freed so a later playOrPause
            // tries again.
            resetPlayer();
        }
    }

    public void stopPlaying() {
        if (mMediaPlayer != null) {
            resetPlayer();
            // Only when a player existed, so repeated stops report once.
            mCallback.setWhiteIcon();
        }
    }

    /**
     * Frees the player, so that the next play starts from the beginning.
     */
    public void resetPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void deleteRecorder() {
        stopPlaying();
        mPlayUrl = null;
        // Clearing both sources makes the next playOrPause with no player ask for a recording.
        setRecordedPath(null);
        mCallback.resetRecorderView();
    }

    public void release() {
        stopPlaying();
    }
}
