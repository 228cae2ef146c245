/*
 * Queries every video row of external storage through a CursorLoader, with no filter, sorted by
 * date added, newest first.
 */
package com.youku.laifeng.facetime.media;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * Loads the device's videos (path and length), newest first.
 */
public class MediaVideoCursor extends CursorLoader {

    /**
     * Cursor columns in this order: the row id, the file path and the length in milliseconds.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION
    };

    private MediaVideoCursor(Context context) {
        super(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
    }

    public static MediaVideoCursor newInstance(Context context) {
        return new MediaVideoCursor(context);
    }
}
