/*
 * Queries the system video store through a support LoaderManager and hands the callbacks a list of
 * MediaVideo entries, each with a file path and duration. Call onCreate first to store a weak
 * reference to the activity, its loader manager and the callbacks. load then starts or reuses the
 * query, and onDestroy tears down the loader and drops the callbacks. Rows whose path is empty or
 * whose file no longer exists are left out of the list.
 */
package com.youku.laifeng.facetime.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.youku.laifeng.facetime.bean.MediaVideo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统视频的加载类
 */

public class MediaVideoLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * A fixed id means a repeated load reuses the existing loader through initLoader rather than
     * starting another query.
     */
    private static final int LOADER_ID = 2;

    /**
     * Weak so the loader does not keep the activity alive; once it has been collected, the
     * callbacks below do nothing.
     */
    private WeakReference<Context> mContext;
    private LoaderManager mLoaderManager;
    private VideoLoadCallbacks mCallbacks;


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = mContext.get();
        // Returns no loader when the activity is already gone.
        return context == null ? null : MediaVideoCursor.newInstance(context);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Context context = mContext.get();
        if (context != null) {
            List<MediaVideo> list = new ArrayList<>();
            int count = data.getCount();
            if (count > 0) {
                data.moveToFirst();
                do {
                    //获取视频的路径
                    String path = data.getString(data
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (!file.exists()) {
                            // Inside a do-while, continue jumps to moveToNext, so a missing file
                            // skips only this row and the loop goes on.
                            continue;
                        }
                        //获取视频的时长
                        int duration = data.getInt(data
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        MediaVideo media = new MediaVideo(path, duration);
                        list.add(media);
                    }
                } while (data.moveToNext());
            }
            // Also called when the cursor is empty, in which case the callbacks receive an empty
            // list.
            mCallbacks.onMediaVideoLoad(list);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = mContext.get();
        if (context != null) {
            mCallbacks.onMediaVideoReset();
        }
    }

    public void onCreate(@NonNull FragmentActivity activity, @NonNull VideoLoadCallbacks callbacks) {
        this.mContext = new WeakReference<Context>(activity);
        this.mLoaderManager = activity.getSupportLoaderManager();
        this.mCallbacks = callbacks;
    }

    //销毁加载
    public void onDestroy() {
        mLoaderManager.destroyLoader(LOADER_ID);
        mCallbacks = null;
    }

    //开始加载
    public void load() {
        Bundle args = new Bundle();
        mLoaderManager.initLoader(LOADER_ID, args, this);
    }

    public interface VideoLoadCallbacks {
        void onMediaVideoLoad(List<MediaVideo> data);

        void onMediaVideoReset();
    }

}
