package com.youku.laifeng.baselib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;

/**
 * The level badges of users and anchors, read from the level resources that the app downloads
 * into its level folders (one image per level, named by the level id), and kept in memory.
 */
public class LevelStatic {

    private static volatile LevelStatic sInstance;

    private final LruCache<String, Bitmap> cache = new LruCache<>(64);

    public static LevelStatic getInstance() {
        if (sInstance == null) {
            synchronized (LevelStatic.class) {
                if (sInstance == null) {
                    sInstance = new LevelStatic();
                }
            }
        }
        return sInstance;
    }

    /** The badge of a user level, null when its image has not been downloaded. */
    public Bitmap getUserLevelById(String levelId) {
        return load("u", LFFilePathUtils.getInstance().getUserlevelDirPath(), levelId);
    }

    /** The badge of an anchor level, null when its image has not been downloaded. */
    public Bitmap getAnchorLevelById(String levelId) {
        return load("a", LFFilePathUtils.getInstance().getAnchorlevelDirPath(), levelId);
    }

    private Bitmap load(String kind, String dir, String levelId) {
        if (levelId == null) {
            return null;
        }
        String key = kind + levelId;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        File file = new File(dir, levelId + ".png");
        if (!file.isFile()) {
            return null;
        }
        bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
        return bitmap;
    }
}
