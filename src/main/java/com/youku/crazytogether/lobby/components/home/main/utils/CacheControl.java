/*
 * Stores and retrieves string content on disk through a single lazily created instance that wraps
 * one okhttp DiskLruCache, keyed by the MD5 hex of a URL. The cache lives in a home_cache folder
 * under the external cache directory when that storage is mounted and not removable, and under the
 * internal cache directory otherwise. It is capped at 10 MB, with one value per entry. Writing,
 * reading and clearing each reopen the cache first if it has been closed, so a clear followed by a
 * write needs no extra setup. IOExceptions are printed and swallowed, so a failed read returns
 * null and a failed write is dropped.
 */
package com.youku.crazytogether.lobby.components.home.main.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.squareup.okhttp.internal.DiskLruCache;
import com.squareup.okhttp.internal.Util;
import com.squareup.okhttp.internal.io.FileSystem;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class CacheControl {

    private DiskLruCache mDiskCache;

    /**
     * Volatile so the double-checked locking in getInstance never hands a partly built instance to
     * another thread.
     */
    private static volatile CacheControl mInstance;

    private static final Object mMutex = new Object();

    private static final int DISKCACHE_MAXSIZE = 10 * 1024 * 1024;

    private CacheControl() {
        openCache();
    }

    private void openCache() {
        // The version code is passed as the cache's app version, so entries written under a
        // different version code are discarded when the journal is read; the 1 means each entry
        // holds a single value at index 0.
        mDiskCache = DiskLruCache.create(FileSystem.SYSTEM, getDiskCacheDir(), getAppVersion(), 1, DISKCACHE_MAXSIZE);
        try {
            mDiskCache.initialize();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final CacheControl getInstance() {
        if (mInstance == null) {
            synchronized (mMutex) {
                if (mInstance == null) {
                    mInstance = new CacheControl();
                }
            }
        }
        return mInstance;
    }

    public void write2Cache(String url, String content) {

        if (TextUtils.isEmpty(url)) return;

        try {
            if (mDiskCache.isClosed()) {
                openCache();
            }

            String key = hashKeyForDisk(url);
            DiskLruCache.Editor editor = mDiskCache.edit(key);
            // edit returns null while another edit of the same key is open, and in that case the
            // write is skipped.
            if (editor == null) return;
            BufferedSink bufferedSink = Okio.buffer(editor.newSink(0));
            try {
                bufferedSink.writeUtf8(content);
                bufferedSink.close();
            } catch (IOException e) {
                Util.closeQuietly(bufferedSink);
                // Aborting discards the partial value so a reader never sees half-written content;
                // the exception is rethrown to the outer handler.
                editor.abort();
                throw e;
            }
            editor.commit();
            // Flushing pushes the journal to disk so the committed entry survives a process
            // restart.
            mDiskCache.flush();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String readFromCache(String url) {

        if (TextUtils.isEmpty(url)) return null;

        String content = null;

        try {
            if (mDiskCache.isClosed()) {
                openCache();
            }

            String key = hashKeyForDisk(url);
            DiskLruCache.Snapshot snapShot = mDiskCache.get(key);
            if (snapShot != null) {
                try {
                    Source source = snapShot.getSource(0);
                    if (source != null) {
                        content = Okio.buffer(source).readUtf8();
                    }
                } finally {
                    // The snapshot holds open sources, so it is closed even if reading fails.
                    snapShot.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;

    }

    public void clearCache() {
        try {
            if (mDiskCache.isClosed()) {
                openCache();
            }
            // delete closes the cache and removes its directory, which is why every public method
            // first checks isClosed and reopens.
            mDiskCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private File getDiskCacheDir() {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !Environment.isExternalStorageRemovable()) {
            cachePath = UIUtil.getContext().getExternalCacheDir().getPath();
        } else {
            cachePath = UIUtil.getContext().getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + "home_cache");
    }

    /**
     * Falls back to 1 when the version code string does not parse as an integer.
     */
    private int getAppVersion() {
        int version = 1;
        try {
            String strVersion = Utils.getVersionCode();
            version = Integer.parseInt(strVersion);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    private String hashKeyForDisk(String key) {
        String cacheKey = null;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            try {
                digest.update(key.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            cacheKey = bytesToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null is returned only if the MD5 algorithm is unavailable.
        return cacheKey;
    }

    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, so byte -1 gives 255 and hex ff;
            // a one-digit result such as a for byte 10 is padded to 0a, so 16 MD5 bytes always
            // give 32 characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
