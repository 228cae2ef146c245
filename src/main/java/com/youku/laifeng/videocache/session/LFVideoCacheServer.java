/*
 * Process-wide front end that decides, from lists of video urls, which to pre-download, which to
 * cancel and which to hand to the local proxy. start sizes the cache from free external storage
 * and creates the proxy and the download manager on one Config. Until start runs, both are null
 * and the calls that need them do nothing. openCache, true by default, makes the download, cancel
 * and proxy methods return early when false. lastList and currentProxyUrl carry state from one
 * call to the next.
 */
package com.youku.laifeng.videocache.session;

import android.content.Context;
import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.DeviceUtils;
import com.youku.laifeng.videocache.download.LFVideoDownLoadManager;
import com.youku.laifeng.videocache.log.VideoCacheLog;
import com.youku.laifeng.videocache.proxy.HttpProxyCacheServer;
import com.youku.laifeng.videocache.util.ContextManager;
import com.youku.laifeng.videocache.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 视频缓存服务类
 * 这个类一个app jvm，只需要实例化一个，供多次调用，以节省资源
 * 非线程安全，请注意调用方多线程操作，调用同步问题！
 *
 */
public class LFVideoCacheServer {

    private static final String TAG = LFVideoCacheServer.class.getSimpleName();
    /**
     * Free-storage floor: at or below it, urls are refused for proxy and download and the cache is
     * cleaned.
     */
    private static final long AVAILABLE_MIN_SIZE = 100 * 1024 * 1024;//100M
    private static final long DEFAULT_MAX_SIZE = 512 * 1024 * 1024;//512M
    private Context mContext;
    private HttpProxyCacheServer proxy;
    /**
     * Entries from the previous dealUpDownUrls call, compared with the next list to find entries
     * that were dropped or added.
     */
    private ArrayList<CacheVideo> lastList;
    /**
     * Url last handed to the proxy by getProxyUrl; preDownLoad leaves it out so the playing video
     * is not also pre-downloaded.
     */
    private String currentProxyUrl;
    private LFVideoDownLoadManager mDownLoadManager;
    private boolean openCache = true;

    private LFVideoCacheServer() {
        lastList = new ArrayList<CacheVideo>();
        mContext = ContextManager.getAppContext();
    }

    /**
     * Holder class, so the instance is created on the first getInstanceProxy call and the JVM's
     * class initialisation guarantees a single construction.
     */
    private static final class LazyHolder {
        private static final LFVideoCacheServer INSTANCE = new LFVideoCacheServer();
    }

    public static LFVideoCacheServer getInstanceProxy() {
        return LazyHolder.INSTANCE;
    }

    /**
     * open lf video cache server
     *
     * @param open
     */
    public void openVideoCacheServer(boolean open) {
        openCache = open;
    }

    /**
     * Picks the cache limit from free external storage. At or below 100 MiB it empties the cache
     * directory and uses what is then free, or 512 MiB if that reads 0 or less. Between 100 and
     * 512 MiB it uses the free amount, and above that it caps at 512 MiB; 300 MiB free gives a 300
     * MiB limit.
     */
    public void start() {
        if (openCache) {
            long maxSize = 0;
            long size = DeviceUtils.getAvailableExternalStorageSize();
            if (size <= AVAILABLE_MIN_SIZE) {
                cleanCache(mContext, null);
                size = DeviceUtils.getAvailableExternalStorageSize();
                maxSize = size > 0 ? size : DEFAULT_MAX_SIZE;
            } else if (size > AVAILABLE_MIN_SIZE && size <= DEFAULT_MAX_SIZE) {
                maxSize = size;
            } else {
                maxSize = DEFAULT_MAX_SIZE;
            }
            VideoCacheLog.debug(TAG, "maxCacheSize-maxSize:" + maxSize);
            Config config = new HttpProxyCacheServer.Builder(mContext).maxCacheSize(maxSize).buildConfig();
            proxy = new HttpProxyCacheServer(mContext, config);
            mDownLoadManager = new LFVideoDownLoadManager(config);
        }
    }

    private void cleanCache(Context context, ArrayList<String> excludePath) {
        try {
            VideoCacheLog.debug(TAG, "cleanCache");
            File cacheRoot = StorageUtils.getIndividualCacheDirectory(context);
            StorageUtils.cleanDirectory(cacheRoot, excludePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频缓存列表处理。该方法会对传入的 listCur 去重
     *
     * @param listCur 不允许为空或size为0！
     */
    public void dealUpDownUrls(ArrayList<CacheVideo> listCur) {
        if (!openCache) {
            VideoCacheLog.error(TAG, "openCache=false,VideoCacheServer not open ！!");
            return;
        }
        if (listCur == null || listCur.size() <= 0) {
            VideoCacheLog.error(TAG, "the video cache listCur size is 0 or null !!");
            return;
        }
        // Deduplication goes through a HashSet using url-and-type equality, so the caller's list
        // is rewritten in the set's iteration order, not its original order.
        HashSet<CacheVideo> set = new HashSet<>(listCur);
        listCur.clear();
        for (CacheVideo cv : set) {
            listCur.add(cv);
        }
        VideoCacheLog.info(TAG, "listCur size :" + listCur.size());
        int size = listCur.size();
        for (int i = 0; i < size; i++) {
            CacheVideo cacheVideo = listCur.get(i);
            if (cacheVideo.type == CacheVideo.TYPE_CURRENT_PLAY) {//如果是正在播放的
                VideoCacheLog.info(TAG, "current,shutdownClient and down,:" + cacheVideo.url);
                shutdownClient(cacheVideo.url);
                downLoad(cacheVideo.url);
            }
            if (cacheVideo.type == CacheVideo.TYPE_WILL_PLAY) {//如果是即将要播放的
                VideoCacheLog.info(TAG, "will play,cancel:" + cacheVideo.url);
                cancel(cacheVideo.url);
            }
        }
        // Entries in lastList but not in listCur, meaning ones that left the list; their downloads
        // are cancelled unless they are will-play entries. Because equality includes type, a url
        // whose type changed counts as both left and added.
        HashSet<CacheVideo> sets = new HashSet<CacheVideo>(listCur);
        sets.addAll(lastList);
        sets.removeAll(listCur);
        Iterator<CacheVideo> it = sets.iterator();
        while (it.hasNext()) {
            CacheVideo cacheVideo = it.next();
            if (cacheVideo.type != CacheVideo.TYPE_WILL_PLAY) {
                VideoCacheLog.info(TAG, "old,cancel:" + cacheVideo.url);
                cancel(cacheVideo.url);
            }
        }

        // Entries in listCur but not in lastList. New ones that are neither current-play nor
        // will-play start a pre-download, since those two types were handled in the loop above.
        HashSet<CacheVideo> sets1 = new HashSet<CacheVideo>(listCur);
        sets1.addAll(lastList);
        sets1.removeAll(lastList);
        Iterator<CacheVideo> it1 = sets1.iterator();
        while (it1.hasNext()) {
            CacheVideo cacheVideo = it1.next();
            if (cacheVideo.type != CacheVideo.TYPE_CURRENT_PLAY && cacheVideo.type != CacheVideo.TYPE_WILL_PLAY) {
                VideoCacheLog.info(TAG, "new,down:" + cacheVideo.url);
                downLoad(cacheVideo.url);
            }
        }
        // Keeps the caller's list itself rather than a copy, so changes the caller makes
        // afterwards alter what the next call compares against.
        lastList = listCur;
    }

    /**
     * 预下载数据，预下载每一个文件数据的大小，单位是byte
     *
     * @param preDownLoadSizeForEveryFile
     */
    public void preDownLoadSizeForEveryFile(int preDownLoadSizeForEveryFile) {
        if (!openCache) {
            VideoCacheLog.error(TAG, "openCache=false,VideoCacheServer not open ！!");
            return;
        }
        if(mDownLoadManager != null){
            mDownLoadManager.preDownSize(preDownLoadSizeForEveryFile);
        }
    }

    /**
     * 视频列表预下载数据，会从传入的list中移除当前正在播放的url
     *
     * @param list 不允许为空或size为0！
     */
    public void preDownLoad(ArrayList<String> list) {
        if (!openCache) {
            VideoCacheLog.error(TAG, "openCache=false,VideoCacheServer not open ！!");
            return;
        }
        if (list != null && list.size() > 0) {
            if (!TextUtils.isEmpty(currentProxyUrl)) {
                // list.remove(Object) drops only the first occurrence of the playing url, and it
                // does so from the caller's own list.
                list.remove(currentProxyUrl);//删除当前正在播放的url
            }
            int size = list.size();
            for (int i = 0; i < size; i++) {
                downLoad(list.get(i));
            }
        } else {
            VideoCacheLog.error(TAG, "the video cache list size is 0 !!");
        }
    }

    public void setDebugMode(boolean debugMode) {
        VideoCacheLog.setDebugMode(debugMode);
    }

    /**
     * Cancels any pre-download of the url before the proxy takes it and records it as
     * currentProxyUrl. An invalid url, or a proxy that is missing or not instantiated, returns the
     * url unchanged.
     */
    public String getProxyUrl(String original_url) {
        if (checkUrlValidForDownLoadAndProxy(original_url)) {
            if (mDownLoadManager != null) {
                mDownLoadManager.cancel(original_url);
            }
            currentProxyUrl = original_url;
            if (proxy != null && proxy.isInstantiation()) {
                original_url = proxy.getProxyUrl(original_url);
            }
        }
        return original_url;
    }

    private boolean checkUrlValidForDownLoadAndProxy(String original_url) {
        boolean result = false;
        try {
            if (!openCache) {
                VideoCacheLog.error(TAG, "openCache=false,VideoCacheServer not open ！!");
                return result;
            }
            if (TextUtils.isEmpty(original_url)) {
                VideoCacheLog.error(TAG, "input url is invalid！");
                return result;
            }
            if (!original_url.startsWith(LFVideoDownLoadManager.URL_PREFIX)) {
                VideoCacheLog.error(TAG, "input url is invalid ,not start with " + LFVideoDownLoadManager.URL_PREFIX + " ！");
                return result;
            }
            if (!original_url.toLowerCase().endsWith(LFVideoDownLoadManager.URL_POSTFIX_MP4)) {
                VideoCacheLog.error(TAG, "input url is invalid ,not end  with " + LFVideoDownLoadManager.URL_POSTFIX_MP4 + " ！");
                return result;
            }
            if (original_url.toLowerCase().endsWith(LFVideoDownLoadManager.URL_POSTFIX_M3U8)) {
                VideoCacheLog.error(TAG, "input url is invalid ,end  with " + LFVideoDownLoadManager.URL_POSTFIX_M3U8 + " ！");
                return result;
            }
            long availableExternalStorageSize = DeviceUtils.getAvailableExternalStorageSize();
            if (availableExternalStorageSize <= AVAILABLE_MIN_SIZE) {
                VideoCacheLog.error(TAG, "Device  AvailableExternalStorageSize <  " + AVAILABLE_MIN_SIZE + " size !! not use proxy or down video!");
                // Low storage triggers a clean that spares the files being downloaded, yet the url
                // is still refused.
                cleanCache(mContext, mDownLoadManager != null ? mDownLoadManager.getExcludeFilePathList() : null);
                return result;
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void shutdownClient(String url) {
        if (!openCache) {
            VideoCacheLog.error(TAG, "openCache=false,VideoCacheServer not open ！!");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            VideoCacheLog.error(TAG, "input url is invalid！");
            return;
        }
        if (proxy != null && proxy.isInstantiation()) {
            proxy.shutdownClient(url);
        }
    }

    /**
     * Uses the same validity check as getProxyUrl, so a url the proxy would refuse is never
     * pre-downloaded either.
     */
    private void downLoad(String url) {
        if (checkUrlValidForDownLoadAndProxy(url)) {
            if (mDownLoadManager != null) {
                mDownLoadManager.downLoad(url);
            }
        }
    }

    private void cancelAllDownLoading() {
        if (!openCache) {
            VideoCacheLog.error(TAG, "openCache=false,VideoCacheServer not open ！!");
            return;
        }
        if (mDownLoadManager != null) {
            mDownLoadManager.cancelAll();
        }
    }

    private void cancel(String url) {
        if (!openCache) {
            VideoCacheLog.error(TAG, "openCache=false,VideoCacheServer not open ！!");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            VideoCacheLog.error(TAG, "input url is invalid！");
            return;
        }
        if (mDownLoadManager != null) {
            mDownLoadManager.cancel(url);
        }
    }

    /**
     * Shuts the proxy down and cancels every pending download; when the cache is closed it returns
     * before doing either.
     */
    public void stop() {
        if (!openCache) {
            VideoCacheLog.error(TAG, "openCache=false,VideoCacheServer not open ！!");
            return;
        }
        if (proxy != null && proxy.isInstantiation()) {
            proxy.shutdown();
        }
        cancelAllDownLoading();
    }
}
