/*
 * Reads the album list of the media store on a worker thread and hands it to the listener on the
 * activity's UI thread. queryBuckets scans image rows newest first and keeps each bucket id once,
 * so albums come out ordered by their newest photo, behind a fixed entry with a null id.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.photoupload.scan;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.youku.laifeng.baselib.commonwidget.ugc.photoupload.model.PhotoBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the photo albums of the media store off the main thread.
 */
public class PhotoScanHelper {

    public interface PhotoScanListener {
        void onPhotosLoaded(List<PhotoBucket> buckets);
    }

    /** The albums, newest photo first, with "all photos" (no id) in front. */
    public static void loadBuckets(final Activity activity, final PhotoScanListener listener) {
        // A new plain thread per call keeps the query off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoBucket> buckets = queryBuckets(activity);
                // The listener runs on the UI thread, and gets a list even when the query failed.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPhotosLoaded(buckets);
                    }
                });
            }
        }, "PhotoScan").start();
    }

    static List<PhotoBucket> queryBuckets(Activity activity) {
        // LinkedHashMap keeps first-seen order; with rows sorted by date descending, the first row
        // seen of a bucket is its newest photo.
        Map<String, String> names = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    // Rows with a null bucket id are skipped, as are later rows of an album
                    // already seen. Example: rows of buckets A, B, A give entries A then B.
                    if (id != null && !names.containsKey(id)) {
                        names.put(id, cursor.getString(1));
                    }
                }
            }
        } catch (Exception e) {
            // A failed query keeps the albums read so far, so the result still holds at least the
            // fixed entry.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<PhotoBucket> buckets = new ArrayList<>();
        // The null id sets this entry apart from the real albums.
        buckets.add(new PhotoBucket(null, "所有图片"));
        for (Map.Entry<String, String> e : names.entrySet()) {
            buckets.add(new PhotoBucket(e.getKey(), e.getValue()));
        }
        return buckets;
    }
}
