/*
 * Downloads and decodes the picture at the url, then hands the bitmap to a posted task that sets
 * it on the fragment's mask view.
 */
package com.youku.crazytogether.app.modules.livehouse_new.viewer.people;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the taken prize's picture (off the main thread) and shows it on the video's mask.
 */
final class LoadPrizePicTask implements Runnable {
    private final PeopleViewerFragment fragment;
    private final String url;

    LoadPrizePicTask(PeopleViewerFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        final Bitmap bitmap;
        // The stream is closed on every path; any exception, such as a bad url or a dropped
        // connection, ends the run with no picture.
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return;
        }
        // decodeStream returns null for data that is not an image.
        if (bitmap == null) {
            return;
        }
        fragment.scheduler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.mVideoMaskView != null) {
                    fragment.mVideoMaskView.setImageBitmap(bitmap);
                }
            }
        });
    }
}
