/*
 * One shared player for the music library. play always stops and releases the previous MediaPlayer
 * before building a new one, so at most one track plays at a time. currentMusic names the track
 * being played and is cleared by stop, including when play fails. The music chosen for the video
 * is not held here but in the MusicSelection singleton, so stopping playback leaves the choice
 * intact.
 */
package com.youku.laifeng.ugcpub.widget;

import android.media.MediaPlayer;

import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.download.MusicFileManager;

import java.io.IOException;

/**
 * Plays the downloaded music files of the music library, one at a time, and keeps the music
 * chosen for the video (in MusicSelection).
 */
public class MusicPlayer {
    private static MusicPlayer instance;
    private MediaPlayer mediaPlayer;
    private MusicBean currentMusic;
    private MediaPlayer.OnCompletionListener completionListener;

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    /** Plays the music's downloaded file from its start. */
    public void play(MusicBean music, boolean looping) {
        // stop clears currentMusic, so the new music is recorded only after it.
        stop();
        currentMusic = music;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(MusicFileManager.getMusicFile(music).getAbsolutePath());
            mediaPlayer.setLooping(looping);
            // The wrapper reads completionListener when playback completes, so a listener set
            // after play still hears it.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                }
            });
            // prepare is synchronous; if it or the data source fails, the catch calls stop, which
            // releases the player and leaves getCurrentMusic returning null.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stop();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        // Once stop has run mediaPlayer is null and this does nothing; a paused player resumes
        // from where it was paused.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // stop can throw in some player states; it is ignored so that release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentMusic = null;
    }

    public MusicBean getCurrentMusic() {
        return currentMusic;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setSelectedMusic(MusicBean music) {
        MusicSelection.getInstance().setSelectedMusic(music);
    }

    public MusicBean getSelectedMusic() {
        return MusicSelection.getInstance().getSelectedMusic();
    }
}
