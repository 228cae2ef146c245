/*
 * Process-wide wrapper around a single MediaPlayer that previews a downloaded track and remembers
 * which track is checked for mixing. mPlayBean is what the player has loaded; mCheckedBean is the
 * selection whose MP3 path, AAC path and length are handed out. playCheckedMusic reloads only when
 * the checked bean differs from the loaded one, otherwise it resumes. releasePlayer frees the
 * player but keeps the selection, while release clears both.
 */
package com.youku.laifeng.ugcpub.widget;

import android.media.MediaPlayer;

import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.download.MusicFileManager;

import java.io.File;
import java.io.IOException;

public class MixMp3Player {
    private static MixMp3Player mHolder;
    private MediaPlayer mMp3Player;
    private MusicBean mPlayBean;
    private MusicBean mCheckedBean;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized MixMp3Player instance() {
        if (mHolder == null) {
            mHolder = new MixMp3Player();
        }
        return mHolder;
    }

    public void start(MusicBean bean, boolean looping) {
        // Any earlier player is stopped and released before a new one is built, so at most one
        // MediaPlayer is alive; prepare() runs synchronously on the calling thread.
        if (mMp3Player != null) {
            mMp3Player.stop();
            mMp3Player.release();
        }
        mPlayBean = bean;
        File file = MusicFileManager.getMusicFile(bean);
        String mp3Path = file.getAbsolutePath();
        mMp3Player = new MediaPlayer();
        try {
            mMp3Player.setDataSource(mp3Path);
            mMp3Player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed load resets everything, leaving isMusicOn false and getPlayMusic null.
            mMp3Player.release();
            mMp3Player = null;
            mPlayBean = null;
            return;
        }
        mMp3Player.setLooping(looping);
        mMp3Player.start();
    }

    public void pause() {
        if (mMp3Player != null && mMp3Player.isPlaying())
            mMp3Player.pause();
    }

    public boolean isPlaying() {
        return mMp3Player != null && mMp3Player.isPlaying();
    }

    public MusicBean getPlayMusic() {
        return mPlayBean;
    }

    /**
     * Applies only to the current player; start() creates a new MediaPlayer, so the listener has
     * to be set again after each start.
     */
    public void setPlayCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mMp3Player != null)
            mMp3Player.setOnCompletionListener(listener);
    }

    public void resume() {
        if (mMp3Player != null && !mMp3Player.isPlaying())
            mMp3Player.start();
    }

    public void seekTo(int time) {
        if (mMp3Player != null) {
            // Wraps the position into the track length: with a duration of 30000 ms, seekTo(45000)
            // lands at 15000.
            int i = time % (mMp3Player.getDuration());
            mMp3Player.seekTo(i);
        }
    }

    public boolean isMusicOn() {
        return mMp3Player != null;
    }

    public String getAacPath() {
        String aacPath = null;
        if (mCheckedBean != null) {
            File file = MusicFileManager.getMusicAacFile(mCheckedBean);
            aacPath = file.getAbsolutePath();
        }
        return aacPath;
    }

    public String getMp3Path() {
        String mp3Path = null;
        if (mCheckedBean != null) {
            File file = MusicFileManager.getMusicFile(mCheckedBean);
            mp3Path = file.getAbsolutePath();
        }
        return mp3Path;
    }

    public long getMusicDuration() {
        // Length comes from the bean's trackLength, not the player, so it is known even when
        // nothing is loaded; 0 without a selection.
        return mCheckedBean != null ? mCheckedBean.trackLength : 0;
    }


    public void setCheckedMusic(MusicBean musicBean) {
        mCheckedBean = musicBean;
    }

    public MusicBean getCheckedMusic() {
        return mCheckedBean;
    }

    public void playCheckedMusic() {
        if (mCheckedBean != null) {
            // Identity comparison: an equal but distinct bean still triggers a fresh load, without
            // looping.
            if (mCheckedBean != mPlayBean) {
                start(mCheckedBean, false);
            } else {
                resume();
            }
        }
    }

    public boolean isPlayChecked() {
        // Also true when both are null, for example after release().
        return mCheckedBean == mPlayBean;
    }

    public boolean hasCheckedMusic() {
        return mCheckedBean != null;
    }

    public void releasePlayer() {
        if (mMp3Player != null) {
            mMp3Player.stop();
            mMp3Player.release();
            mPlayBean = null;
            mMp3Player = null;
        }
    }

    public void release() {
        if (mMp3Player != null) {
            mMp3Player.stop();
            mMp3Player.release();
            mPlayBean = null;
            mMp3Player = null;
        }
        mCheckedBean = null;
    }
}
