/*
 * Stores and reads string bodies on disk, keyed by any string such as a request URL, through one
 * lazily created DiskLruCache. Keys are MD5-hashed into hex before use, and each entry holds one
 * UTF-8 value. Every public operation first reopens the cache if it has been closed, so calls
 * after clearCache still work. IO failures are printed and swallowed: writes are dropped and reads
 * return null.
 */
package com.youku.crazytogether.lobby.components.home.cache;

import android.os.Environment;
import android.text.TextUtils;

import com.squareup.okhttp.internal.DiskLruCache;
import com.squareup.okhttp.internal.Util;
import com.squareup.okhttp.internal.io.FileSystem;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class CacheControl {

    /**
     * Opened in the constructor and replaced by openCache whenever a public method finds it
     * closed.
     */
    private DiskLruCache mDiskCache;

    /**
     * volatile lets getInstance's double-checked locking publish a fully built instance to other
     * threads.
     */
    private static volatile CacheControl mInstance = null;
    private static final Object mMutex = new Object();

    private CacheControl(){
        openCache();
    }
    /**
     * 第一次需要打开缓存，或者关闭缓存之后再次使用缓存需要重新打开
     */
    private void openCache() {
        // One value per entry, with the cache trimmed to 10 * 1024 * 1024 = 10485760 bytes;
        // passing the app version lets DiskLruCache discard entries written under a different
        // version. An IOException from initialize is only printed.
        mDiskCache = DiskLruCache.create(FileSystem.SYSTEM, getDiskCacheDir(), getAppVersion(), 1, 10 * 1024 * 1024);
        try {
            mDiskCache.initialize();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建单例
     * @return 实例
     */
    public static final CacheControl getInstance(){
        // The unsynchronized check avoids locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from creating two caches.
        if(mInstance == null){
            synchronized (mMutex){
                if(mInstance == null){
                    mInstance = new CacheControl();
                }
            }
        }
        return mInstance;
    }

    /**
     * 写数据到缓存
     * @param key 键值
     * @param value 数据
     */
    public void write2Cache(String key, String value){
        if(TextUtils.isEmpty(key)) return;

        try {
            if(mDiskCache.isClosed()){
                openCache();
            }

            String realKey = hashKeyForDisk(key);
            DiskLruCache.Editor editor = mDiskCache.edit(realKey);
            // edit returns null while another edit of the same entry is open, so this write is
            // skipped rather than waiting.
            if(editor == null) return;
            BufferedSink bufferedSink = Okio.buffer(editor.newSink(0));
            try {
                bufferedSink.writeUtf8(value);
                bufferedSink.close();
            } catch (IOException e) {
                // On a failed write the sink is closed and the edit aborted so no partial value is
                // committed; rethrowing hands the error to the outer catch, which only prints it.
                Util.closeQuietly(bufferedSink);
                editor.abort();
                throw e;
            }

            // commit publishes the new value, and flush writes the journal to disk.
            editor.commit();
            mDiskCache.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取指定缓存
     * @param key 键值
     * @return 缓存
     */
    public String readFromCache(String key){
        String retVal = null;
        if(TextUtils.isEmpty(key)) return retVal;

        try {
            if(mDiskCache.isClosed()){
                openCache();
            }

            String realKey = hashKeyForDisk(key);
            DiskLruCache.Snapshot snapshot = mDiskCache.get(realKey);
            // A null snapshot means no entry for the key, so null is returned; the snapshot is
            // closed in finally so it is released even when reading throws.
            if(snapshot != null) {
                try {
                    Source source = snapshot.getSource(0);
                    if(source != null){
                        retVal = Okio.buffer(source).readUtf8();
                    }
                } finally {
                    snapshot.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * 清空缓存
     */
    public void clearCache(){
        try {
            if(mDiskCache.isClosed()){
                openCache();
            }

            // delete closes the cache and removes its directory with every entry; the next read or
            // write sees isClosed and reopens an empty cache.
            mDiskCache.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 指定缓存数据位置
     * @return 文件
     */
    private File getDiskCacheDir() {
        String cachePath;

        // External cache is used only when external storage is mounted and not removable;
        // otherwise the app's internal cache dir is used. Either way entries live in a home_cache
        // subdirectory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !Environment.isExternalStorageRemovable()) {
            File ecFile = UIUtil.getContext().getExternalCacheDir();
            cachePath = ecFile.getPath();
        } else {
            File ciFile = UIUtil.getContext().getCacheDir();
            cachePath = ciFile.getPath();
        }

        return new File(cachePath + File.separator + "home_cache");
    }

    /**
     * 设置DiskCache的APP版本号
     * @return 版本号
     */
    private int getAppVersion(){
        // Falls back to 1 when the version code does not parse as an integer.
        int version = 1;
        try{
            version = Integer.parseInt(Utils.getVersionCode());
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 将键值做MD5哈希，作为DiskCache的缓存键
     * @param key 键值
     * @return String
     */
    private String hashKeyForDisk(String key) {
        String cacheKey = null;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(key.getBytes());
            cacheKey = bytesToHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return cacheKey;
    }

    /**
     * Each byte becomes two lowercase hex digits: masking with 0xFF stops sign extension so byte
     * -1 gives ff rather than ffffffff, and a single digit such as a for 10 is padded to 0a. A
     * 16-byte MD5 digest thus yields a 32-character key.
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

}
