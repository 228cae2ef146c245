package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;
import java.util.HashMap;

/**
 * A photo of the media store that can be picked for upload, known by its content URI. One
 * object per URI ({@link #getSelection(Uri)}), so selections compare by identity and by URI.
 */
public class PhotoUpload {

    private static final int THUMBNAIL_SIZE = 240;
    private static final int DISPLAY_SIZE = 1280;
    private static final HashMap<Uri, PhotoUpload> sPhotos = new HashMap<>();

    private final Uri mFullUri;

    private PhotoUpload(Uri fullUri) {
        this.mFullUri = fullUri;
    }

    public static synchronized PhotoUpload getSelection(Uri uri) {
        PhotoUpload photo = sPhotos.get(uri);
        if (photo == null) {
            photo = new PhotoUpload(uri);
            sPhotos.put(uri, photo);
        }
        return photo;
    }

    /** The photo of a media store row, by its _id. */
    public static PhotoUpload getSelection(Uri baseUri, long id) {
        return getSelection(Uri.withAppendedPath(baseUri, String.valueOf(id)));
    }

    public Uri getmFullUri() {
        return mFullUri;
    }

    public String getThumbnailImageKey() {
        return "thumb_" + mFullUri;
    }

    public String getDisplayImageKey() {
        return "full_" + mFullUri;
    }

    public Bitmap getThumbnailImage(Context context) {
        return decode(context, THUMBNAIL_SIZE);
    }

    public Bitmap getDisplayImage(Context context) {
        return decode(context, DISPLAY_SIZE);
    }

    /** Decodes the image scaled down by powers of two to about maxSize pixels on its long side. */
    private Bitmap decode(Context context, int maxSize) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(mFullUri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            while (longSide / (sample * 2) >= maxSize) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(mFullUri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoUpload && mFullUri.equals(((PhotoUpload) o).mFullUri);
    }

    @Override
    public int hashCode() {
        return mFullUri.hashCode();
    }

    /** The default collection of the media store's images. */
    public static Uri imagesUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }
}
