package com.youku.laifeng.ugcpub.widget;

import com.youku.laifeng.ugcpub.musiclib.bean.MusicBean;
import com.youku.laifeng.ugcpub.musiclib.download.MusicFileManager;

import java.io.File;

/**
 * The music chosen for the video being recorded: its downloaded file, and the AAC file that the
 * recorder transcodes it to before mixing.
 */
public class MusicSelection {
    private static MusicSelection instance;
    private MusicBean selectedMusic;

    public static synchronized MusicSelection getInstance() {
        if (instance == null) {
            instance = new MusicSelection();
        }
        return instance;
    }

    public void setSelectedMusic(MusicBean music) {
        this.selectedMusic = music;
    }

    public MusicBean getSelectedMusic() {
        return selectedMusic;
    }

    /** True when a music is chosen and its file is downloaded. */
    public boolean hasMusic() {
        return selectedMusic != null && MusicFileManager.getMusicFile(selectedMusic).exists();
    }

    /** The downloaded file of the chosen music, or null when none is chosen. */
    public String getMusicFilePath() {
        return selectedMusic == null ? null : MusicFileManager.getMusicFile(selectedMusic).getAbsolutePath();
    }

    /** The transcoded AAC file of the chosen music, or null when none is chosen. */
    public String getMusicPath() {
        if (selectedMusic == null) {
            return null;
        }
        File file = MusicFileManager.getMusicAacFile(selectedMusic);
        return file == null ? null : file.getAbsolutePath();
    }

    public void release() {
        selectedMusic = null;
    }
}
