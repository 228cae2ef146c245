/*
 * Plays chat voice clips through one process-wide instance that wraps a VoicePlayerEngine and
 * reports to a single listener. play stops any current clip, saves the device audio mode and
 * speakerphone state, routes output to speaker or earpiece and hands the path to the engine.
 * Playback itself starts only in onPrepared. Completion, error and stop all stop the engine,
 * restore the saved audio state and call the listener, passing true only after a normal
 * completion. Completion and error also delete the current clip file, so files passed to play are
 * removed by this class once they finish.
 */
package com.youku.laifeng.im.chatmsg.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.baselib.utils.recorderutil.VoicePlayerEngine;

import java.io.File;

/**
 * 声音播放工具
 */
public class ChatVoiceMsgPlayer implements VoicePlayerEngine.CloseCallback, VoicePlayerEngine.PlaybackCallback {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * finished is true only from the engine's completion callback; stop and onError pass false.
     */
    public interface OnVoicePlayCompletedListener {
        void onPlayCompleted(boolean finished);
    }

    /**
     * Application context, so the shared instance holds no activity.
     */
    private Context mContext;
    private AudioManager audioManager;
    private VoicePlayerEngine mediaPlayer;
    /**
     * Path of the latest clip; deleteVoiceFile acts only on this path.
     */
    private String voiceFilePath;
    private static ChatVoiceMsgPlayer mInstance;
    /**
     * One listener at a time; each set replaces the previous one.
     */
    private OnVoicePlayCompletedListener mOnVoicePlayCompletedListener;
    /**
     * True from the first setSpeaker until restoreAudioState, so back-to-back plays keep the state
     * from before playback instead of saving this player's own routing.
     */
    private boolean mAudioStateSaved;
    private int mSavedAudioMode;
    private boolean mSavedSpeakerphoneOn;

    public static ChatVoiceMsgPlayer getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23537")) {
            return (ChatVoiceMsgPlayer) ipChange.ipc$dispatch("23537", new Object[]{context});
        }
        // Double-checked creation; only the first caller's context is used, and later contexts are
        // ignored.
        if(mInstance==null) {
            synchronized (ChatVoiceMsgPlayer.class) {
                if(mInstance==null) {
                    mInstance=new ChatVoiceMsgPlayer(context);
                }
            }
        }
        return mInstance;
    }

    private ChatVoiceMsgPlayer(Context context) {
        mContext = context.getApplicationContext();
        //获取系统声音管理器
        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new VoicePlayerEngine();
        // The instance receives its own engine's prepared, completion, error and close callbacks,
        // which drive the methods below.
        mediaPlayer.setCloseCallback((VoicePlayerEngine.CloseCallback) this);
        mediaPlayer.setPlaybackCallback((VoicePlayerEngine.PlaybackCallback) this);
        mediaPlayer.init(null, mContext);
    }

    // 设置播放设备
    private void setSpeaker(boolean isUsingSpeaker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23544")) {
            ipChange.ipc$dispatch("23544", new Object[]{this, isUsingSpeaker});
            return;
        }
        // These calls change device-wide audio mode and speakerphone routing, not just this
        // player; the previous state is saved here and restored when playback ends.
        if (!mAudioStateSaved) {
            mSavedAudioMode = audioManager.getMode();
            mSavedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            mAudioStateSaved = true;
        }
        // Speaker uses normal mode with the music stream; earpiece uses in-call mode with the
        // voice-call stream.
        if (isUsingSpeaker) {
            // 使用扬声器播放
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            // 使用听筒播放
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }

    private void restoreAudioState() {
        // A no-op when nothing was saved, so repeated stop or error calls do not reapply old
        // values.
        if (mAudioStateSaved) {
            audioManager.setMode(mSavedAudioMode);
            audioManager.setSpeakerphoneOn(mSavedSpeakerphoneOn);
            mAudioStateSaved = false;
        }
    }

    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23547")) {
            return ((Boolean) ipChange.ipc$dispatch("23547", new Object[]{this})).booleanValue();
        }
        return mediaPlayer.isPlaying();
    }

    public void play(String voiceFilePath, boolean isUsingSpeaker) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23550")) {
            ipChange.ipc$dispatch("23550", new Object[]{this, voiceFilePath, isUsingSpeaker});
            return;
        }
        // An empty path is ignored without stopping the current clip or calling the listener.
        if(TextUtils.isEmpty(voiceFilePath)) {
            return;
        }
        // Re-initialises the engine when it holds no player.
        if(mediaPlayer.getPlayer()==null) {
            mediaPlayer.init(null, mContext);
        }
        // Only the latest path is kept, so only that file is removed on completion or error; the
        // file of a different earlier clip, which stop leaves on disk, is removed here first.
        if (!voiceFilePath.equals(this.voiceFilePath)) {
            deleteVoiceFile();
        }
        this.voiceFilePath=voiceFilePath;
        // A clip already playing is stopped first, which calls the current listener with false and
        // restores audio state; setSpeaker then saves it again.
        if (isPlaying()) {
            BaseCommentModel.debug("LFIMClient", "-------------- play：player is playing");
            stop();
        }
        try {
            // Failures from routing or setPlayUrl are only logged; the listener is not called.
            setSpeaker(isUsingSpeaker);
            mediaPlayer.setPlayUrl(voiceFilePath);
        } catch (Exception e) {
            BaseCommentModel.debug("LFIMClient", "-------------- play ：exception：" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23554")) {
            ipChange.ipc$dispatch("23554", new Object[]{this});
            return;
        }
        // Notifies the listener with false but leaves the voice file on disk; completion, error or
        // the next play of another clip deletes it.
        mediaPlayer.stop();
        restoreAudioState();
        if(mOnVoicePlayCompletedListener!=null) {
            mOnVoicePlayCompletedListener.onPlayCompleted(false);
        }
    }

    public void relaese() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23558")) {
            ipChange.ipc$dispatch("23558", new Object[]{this});
            return;
        }
        try {
            // Any Throwable from the engine's release is caught and logged.
            mediaPlayer.release();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void deleteVoiceFile() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23563")) {
            ipChange.ipc$dispatch("23563", new Object[]{this});
            return;
        }
        try {
            // On the first play no path is stored yet, so the File constructor throws
            // NullPointerException, which the catch below logs.
            File voiceFile = new File(voiceFilePath);
            if(voiceFile.exists()) {
                voiceFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放出错，删除语音文件并停止播放
    @Override
    public boolean onError(int what, int extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23570")) {
            return ((Boolean) ipChange.ipc$dispatch("23570", new Object[]{this, what, extra})).booleanValue();
        }
        BaseCommentModel.debug("LFIMClient", "-------------- play onError = " + what);
        // The file is deleted before stopping; only the latest path is affected.
        deleteVoiceFile();
        mediaPlayer.stop();
        restoreAudioState();
        if(mOnVoicePlayCompletedListener!=null) {
            mOnVoicePlayCompletedListener.onPlayCompleted(false);
        }
        // Always returns true after cleaning up, whatever the error code.
        return true;
    }

    // 播放完成，删除语音文件并停止播放
    @Override
    public void onPlayCompleted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23585")) {
            ipChange.ipc$dispatch("23585", new Object[]{this});
            return;
        }
        BaseCommentModel.debug("LFIMClient", "-------------- play onPlayCompleted");
        // Same cleanup as onError, but the listener receives true.
        deleteVoiceFile();
        mediaPlayer.stop();
        restoreAudioState();
        if(mOnVoicePlayCompletedListener!=null) {
            mOnVoicePlayCompletedListener.onPlayCompleted(true);
        }
    }

    public void setOnVoicePlayCompletedListener(OnVoicePlayCompletedListener onVoicePlayCompletedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23590")) {
            ipChange.ipc$dispatch("23590", new Object[]{this, onVoicePlayCompletedListener});
            return;
        }
        this.mOnVoicePlayCompletedListener=onVoicePlayCompletedListener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23592")) {
            ipChange.ipc$dispatch("23592", new Object[]{this, mp});
            return;
        }
        BaseCommentModel.debug("LFIMClient", "-------------- play：player is prepared");
        // 播放
        mediaPlayer.startPlayback();
    }

}
