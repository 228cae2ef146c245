/*
 * Names the media store collection and columns the photo grid queries, and turns a row into the
 * shared PhotoUpload for its URI.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.media;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoUpload;

/**
 * The media store columns of the photo grid.
 */
public class PhotoMediaColumns {

    public static final Uri CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    /** The photo of the cursor's current row. */
    public static PhotoUpload fromCursor(Uri baseUri, Cursor cursor) {
        // The row needs the _ID column, else getColumnIndexOrThrow throws. An _ID of 42 with
        // CONTENT_URI gives the photo whose URI is CONTENT_URI with /42 appended.
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        return PhotoUpload.getSelection(baseUri, id);
    }
}
