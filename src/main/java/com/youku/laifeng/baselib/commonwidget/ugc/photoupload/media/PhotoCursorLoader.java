/*
 * Wraps CursorLoader with a switch for reloading when the media store changes. With
 * requeryOnChange false, the loaded cursor stays until the loader is started again or forced.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * Loads photos of the media store; with requery on, a change of the store loads them again.
 */
public class PhotoCursorLoader extends CursorLoader {

    private final boolean requeryOnChange;

    public PhotoCursorLoader(Context context, Uri uri, String[] projection, String selection,
                             String[] selectionArgs, String sortOrder, boolean requeryOnChange) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
        this.requeryOnChange = requeryOnChange;
    }

    @Override
    public void onContentChanged() {
        // Skipping the call keeps the loaded cursor; passing it on makes the loader reload.
        if (requeryOnChange) {
            super.onContentChanged();
        }
    }

    @Override
    public Cursor loadInBackground() {
        // Only delegates to CursorLoader's query.
        return super.loadInBackground();
    }
}
