// Stand-in for AlphaPlayer (com.ss.ugc.android.alpha_player, not served): the video files of one animation, for portrait and landscape.
package com.ss.ugc.android.alpha_player.model;

/**
 * Only stores its settings, while the library's DataSource also returns the path and scale type by
 * orientation.
 */
public class DataSource {
    private String baseDir;
    private String portraitPath;
    private int portraitScaleType;
    private String landscapePath;
    private int landscapeScaleType;
    private boolean looping;

    public DataSource setBaseDir(String baseDir) {
        this.baseDir = baseDir;
        return this;
    }

    public DataSource setPortraitPath(String path, int scaleType) {
        this.portraitPath = path;
        this.portraitScaleType = scaleType;
        return this;
    }

    public DataSource setLandscapePath(String path, int scaleType) {
        this.landscapePath = path;
        this.landscapeScaleType = scaleType;
        return this;
    }

    public DataSource setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }
}
