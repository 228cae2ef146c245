/*
 * Builds the album's folder list from the media store. loadAllMedia runs load on a new thread and
 * posts the result to the main looper. load queries the image table, the video table or both into
 * one list and sorts it newest first. It then files each item into an all-media folder and into
 * its directory's folder through getImageFolder. Directory folders follow the all-media folder in
 * the order their newest item is met.
 */
package com.youku.laifeng.ugcpub.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the device's pictures (type 1), videos (type 2) or both (type 3) from the media store on a
 * worker thread and hands them back on the main thread, grouped by folder: first a folder of all
 * media, then one folder per directory, newest first.
 */
public class LocalMediaLoader {
    private final Context context;
    private final int type;

    public interface FolderLoadCallback {
        void onFoldersLoaded(List<LocalMediaFolder> folders);
    }

    public LocalMediaLoader(Context context, int type) {
        // Keeping the application context means a loader that outlives its screen holds no
        // reference to the activity that made it.
        this.context = context.getApplicationContext();
        this.type = type;
    }

    public void loadAllMedia(final FolderLoadCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts its own thread, nothing here cancels it, and the callback still runs on
        // the main thread after the caller has gone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMediaFolder> folders = load();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFoldersLoaded(folders);
                    }
                });
            }
        }, "lf-media-loader").start();
    }

    List<LocalMediaFolder> load() {
        List<LocalMedia> all = new ArrayList<>();
        // A type other than 1, 2 or 3 queries nothing and yields an empty folder list.
        if (type == 1 || type == 3) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1, all);
        }
        if (type == 2 || type == 3) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2, all);
        }
        Collections.sort(all, new Comparator<LocalMedia>() {
            @Override
            public int compare(LocalMedia a, LocalMedia b) {
                // The arguments are swapped to sort in descending order, so an item modified at
                // 200 goes before one at 100. Collections.sort is stable, so items with equal
                // times keep their query order, with pictures ahead of videos.
                return Long.valueOf(b.getLastUpdateAt()).compareTo(a.getLastUpdateAt());
            }
        });
        List<LocalMediaFolder> folders = new ArrayList<>();
        // With no media, no all-media folder is made, so callers get an empty list rather than one
        // empty folder.
        if (all.isEmpty()) {
            return folders;
        }
        LocalMediaFolder allFolder = new LocalMediaFolder();
        allFolder.setName(type == 1 ? "所有图片" : type == 2 ? "所有视频" : "图片和视频");
        allFolder.setType(type);
        folders.add(allFolder);
        for (LocalMedia media : all) {
            allFolder.getImages().add(media);
            LocalMediaFolder folder = getImageFolder(media.getPath(), folders);
            // Every folder, including the directory folders, is tagged with the loader's type
            // rather than its items' own types.
            folder.setType(type);
            folder.getImages().add(media);
        }
        for (LocalMediaFolder folder : folders) {
            folder.setImageNum(folder.getImages().size());
            // Resets the cover path to the folder's first item, which after the sort is its
            // newest. No folder is empty here, because each one was created for an item.
            folder.setFirstImagePath(folder.getImages().get(0).getPath());
        }
        return folders;
    }

    private void query(android.net.Uri uri, int mediaType, List<LocalMedia> out) {
        ContentResolver resolver = context.getContentResolver();
        // The column indexes read below follow this order: 0 path, 1 modified time, 2 size, and 3
        // duration for videos only.
        String[] projection = mediaType == 2
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.SIZE};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is no longer on disk are skipped, so only files present at load
                // time are listed.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                long duration = mediaType == 2 ? cursor.getLong(3) : 0L;
                LocalMedia media = new LocalMedia(path, cursor.getLong(1), duration, mediaType);
                media.setFileSize(cursor.getLong(2));
                out.add(media);
            }
        } catch (Exception e) {
            // A failing query is logged and swallowed, and rows read before the failure stay in
            // out.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The folder of the file's directory; a new one is added to the list when there is none. */
    public static LocalMediaFolder getImageFolder(String path, List<LocalMediaFolder> folders) {
        File dir = new File(path).getParentFile();
        // A path with no parent directory is filed under a folder with an empty path and name,
        // which all such items share.
        String dirPath = dir == null ? "" : dir.getAbsolutePath();
        for (LocalMediaFolder folder : folders) {
            if (dirPath.equals(folder.getPath())) {
                return folder;
            }
        }
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.setName(dir == null ? "" : dir.getName());
        folder.setPath(dirPath);
        folder.setFirstImagePath(path);
        folders.add(folder);
        return folder;
    }
}
