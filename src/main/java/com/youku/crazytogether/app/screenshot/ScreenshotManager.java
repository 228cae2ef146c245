/*
 * A single shared instance watches the external images store between startDetect and stopDetect.
 * Each change queries the images added since the start time, newest first. If the newest path
 * contains "screenshot", ignoring case, it opens the floating page with that path and moves the
 * start time past that image. Changes are skipped while the floating page says it is showing.
 */
package com.youku.crazytogether.app.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the device's images while the home screen lives; a new screenshot opens the floating
 * screenshot page with its path, unless that page is already showing.
 */
public class ScreenshotManager {

    private static final ScreenshotManager instance = new ScreenshotManager();

    /**
     * Set by the floating page while it is on screen.
     */
    public boolean isFloatShowing = false;

    private Context mContext;
    private ContentObserver mObserver;
    private long mStartTime;

    public static ScreenshotManager getInstance() {
        return instance;
    }

    public void startDetect(Activity activity) {
        // Unregisters any earlier observer first, so calling start twice leaves only one
        // registered.
        stopDetect();
        // The application context is kept rather than the activity, because the shared instance
        // outlives the screen.
        mContext = activity.getApplicationContext();
        // DATE_ADDED counts seconds, so the start time does too; images added before this call are
        // not matched.
        mStartTime = System.currentTimeMillis() / 1000;
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                onImagesChanged();
            }
        };
        // Passing true also reports changes to rows below the images URI.
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    public void stopDetect() {
        if (mContext != null && mObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
        }
        mObserver = null;
    }

    private void onImagesChanged() {
        if (mContext == null || isFloatShowing) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    MediaStore.Images.Media.DATE_ADDED + " >= ?", new String[]{String.valueOf(mStartTime)},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && path.toLowerCase().contains("screenshot")) {
                    Intent intent = new Intent(mContext, GarbetoScreenFloatActivity.class);
                    intent.putExtra("screen_shot_patch", path);
                    // Required because the context that starts the page is the application, not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    // Moving the bound one second past this image's date stops later change
                    // callbacks for the same image from opening the page again.
                    mStartTime = cursor.getLong(1) + 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
