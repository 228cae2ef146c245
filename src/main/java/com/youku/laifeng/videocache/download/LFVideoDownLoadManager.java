/*
 * Pre-downloads the first part of http video files into the disk cache. downLoad checks the url
 * and the existing FileCache, then exec queues an asynchronous OkHttp call that resumes at the
 * cached length. The callback appends the body until preDownSize bytes of that response are read,
 * marks the file complete once it reaches the reported total, and closes it. mDownCalls is shared
 * by callers and OkHttp callback threads and holds one in-flight call per url.
 */
package com.youku.laifeng.videocache.download;

import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.youku.laifeng.videocache.exception.ProxyCacheException;
import com.youku.laifeng.videocache.file.FileCache;
import com.youku.laifeng.videocache.log.VideoCacheLog;
import com.youku.laifeng.videocache.session.Config;
import com.youku.laifeng.videocache.source.SourceInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频下载管理类
 *
 */
public class LFVideoDownLoadManager {

    /**
     * OkHttp的下载请求队列管理
     * 最大允许3个并发网络请求
     * 对于同一个url，保证只有一个下载请求。
     */
    private int preDownSize = 1024 * 1024;

    /**
     * Maps each url to its in-flight call. An entry is added before the call is enqueued and
     * removed on failure, on a rejected response, after the read loop, or by cancel, so the url
     * can be fetched again afterwards.
     */
    private ConcurrentHashMap<String,Call> mDownCalls;
    private static final String TAG = "LFVideoDownLoadManager";
    /**
     * Passed to OkHttp's dispatcher, which runs at most this many requests at once and queues the
     * rest.
     */
    private static final int MAX_REQUEST_COUNT = 3;
    private static final int DEFAULT_PRE_DOWN_SIZE = 1024 * 1024;
    private OkHttpClient mClient;
    /**
     * downLoad accepts only urls starting with this exact lowercase prefix, so https urls are
     * turned away.
     */
    public static final String URL_PREFIX = "http://";
    public static final String URL_POSTFIX_MP4 = ".mp4";
    public static final String URL_POSTFIX_M3U8 = ".m3u8";
    private Config config;

    /**
     * The config supplies the cache file for each url, the disk usage policy, and the storage that
     * receives each download's SourceInfo.
     */
    public LFVideoDownLoadManager(Config config) {
        //每一个实例都生产单独的实例，多个实例不会共享同一个维护队列
        mDownCalls = new ConcurrentHashMap<>();
        preDownSize = DEFAULT_PRE_DOWN_SIZE;
        mClient = new OkHttpClient();
        mClient.getDispatcher().setMaxRequests(MAX_REQUEST_COUNT);
        this.config= config;
    }

    /**
     * Starts a download only when none is running for the url and the cached file is neither
     * complete nor already at least preDownSize long. With the default 1 MiB, a file holding
     * 1048576 bytes is skipped.
     */
    public void downLoad(String url){
        if(TextUtils.isEmpty(url)){
            VideoCacheLog.error(TAG,"input url is invalid！");
            return;
        }
        if(! url.startsWith(URL_PREFIX)){
            VideoCacheLog.error(TAG,"input url is invalid ,not start with http:// ！");
            return;
        }
        try{
            if(mDownCalls.containsKey(url)){
                VideoCacheLog.debug(TAG,"this url is downing !");
                return;
            }
            FileCache cache = new FileCache(config.generateCacheFile(url), config.diskUsage);
            if(cache.isCompleted()){
                VideoCacheLog.debug(TAG,"have down Completed,unNeed down !");
                return;
            }
            if(cache.available() >= preDownSize){
                VideoCacheLog.debug(TAG,"have down preDownSize:"+preDownSize+" Completed,unNeed down !");
                return;
            }
            exec(cache, url);
        }catch (ProxyCacheException e){
            e.printStackTrace();
        }

    }

    /**
     * The Range header resumes after what is cached: with 300000 bytes stored it sends
     * bytes=300000-, and with an empty file bytes=0-, the whole resource.
     */
    private Call newCall(final String url,long startPoints) {
        Request request = new Request.Builder()
                .addHeader("Range", "bytes=" + startPoints + "-")
                .url(url)
                .build();
        return mClient.newCall(request);
    }

    private void exec(final FileCache c,final String url)throws ProxyCacheException{
        VideoCacheLog.debug(TAG,"cache.available():"+c.available());
        Call call = newCall(url, c.available());
        // Registered before enqueue, so a second downLoad for the same url that arrives while this
        // call waits in the dispatcher finds it and returns.
        mDownCalls.put(url, call);
        Callback callback =  new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                mDownCalls.remove(url);
            }
            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // When the cache already holds data, only 206 Partial Content is accepted,
                    // because a plain 200 would restart the file at byte 0 and be appended after
                    // the cached part.
                    if (!response.isSuccessful() || (c.available() > 0 && response.code() != 206)) {
                        mDownCalls.remove(url);
                        VideoCacheLog.debug(TAG,"down Unexpected code:"+response.code());
                        closeAll(response.body());
                        c.close();
                    }else{
                        final String mime = response.header("content-type","application/mp4");
                        String contentRange = response.header("Content-Range");
                        VideoCacheLog.debug(TAG,"contentRange:"+contentRange);
                        VideoCacheLog.debug(TAG,"Thread:"+Thread.currentThread().toString());
                        VideoCacheLog.debug(TAG,"content-type:"+mime);
                        long total = 0;
                        if(!TextUtils.isEmpty(contentRange)){
                            try {
                                // The total length is the text after the last slash of
                                // Content-Range, so bytes 300000-999999/1000000 gives 1000000. A
                                // missing header, or a value such as * that fails to parse, leaves
                                // total at 0.
                                total = Long.parseLong(contentRange.substring(contentRange.lastIndexOf("/") + 1));
                            } catch (NumberFormatException e) {
                                VideoCacheLog.debug(TAG,"unknown total length:"+contentRange);
                            }
                        }
                        VideoCacheLog.debug(TAG,"total:"+total);
                        // total is narrowed to int here, and the SourceInfo is stored under the
                        // url before any body bytes are read.
                        final SourceInfo sourceInfo = new SourceInfo(url, (int)total, mime);
                        config.sourceInfoStorage.put(sourceInfo.url, sourceInfo);
                        InputStream is = null;
                        try {
                            is = response.body().byteStream();
                            byte[] buffer = new byte[8192];
                            int readBytes = -1;
                            // max counts only bytes of this response, and the loop stops at the
                            // first read that takes it to preDownSize or beyond, so it can pass
                            // the limit by less than one buffer.
                            int max = 0;
                            while ((readBytes = is.read(buffer)) != -1) {
                                c.append(buffer, readBytes);
                                max += readBytes;
                                if(max >= preDownSize){
                                    break;
                                }
                            }
                            // The file is marked complete only when its whole cached length equals
                            // the reported total, meaning this response reached the end of the
                            // resource.
                            if (c.available() == total) {
                                c.complete();
                            }
                        } catch (ProxyCacheException e) {
                            e.printStackTrace();
                            VideoCacheLog.debug(TAG,"down ProxyCacheException ",e);
                        } finally {
                            closeAll(is);
                            try {
                                VideoCacheLog.debug(TAG,"down close cache ok ");
                                c.close();
                            }catch (ProxyCacheException e){
                                e.printStackTrace();
                                VideoCacheLog.debug(TAG,"down close cache ProxyCacheException ",e);
                            }
                        }
                        VideoCacheLog.debug(TAG,"ok,down Completed !");
                        // Drops the map entry after reading, so a later downLoad can fetch more of
                        // this url.
                        cancel(url);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        call.enqueue(callback);
    }

    /**
     * Closes each non-null argument, printing any IOException and carrying on with the rest.
     */
    private void closeAll(Closeable ... cls){
        if(cls != null){
            for(Closeable c : cls){
                if(c != null){
                    try{
                        c.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void cancel(String url){
        Call c = mDownCalls.get(url);
        if(c != null){
            c.cancel();
            mDownCalls.remove(url);
        }
    }

    public void cancelAll() {
        cancelAllTask();
    }

    /**
     * ConcurrentHashMap's iterator is weakly consistent, so removing entries inside the loop does
     * not throw ConcurrentModificationException.
     */
    private void cancelAllTask() {
        Set<Map.Entry<String,Call>> entries = mDownCalls.entrySet();
        for (Map.Entry<String,Call> en:entries){
            String url = en.getKey();
            Call c = en.getValue();
            if(c != null && url != null){
                c.cancel();
                mDownCalls.remove(url);
            }
        }
    }

    /**
     * 每个文件预下载的大小，单位是byte
     * @param size
     */
    public void preDownSize(int size){
        // Zero or a negative size restores the 1 MiB default rather than disabling pre-download.
        if(size <= 0){
            preDownSize = DEFAULT_PRE_DOWN_SIZE;
        } else {
            preDownSize = size;
        }
    }

    /**
     * 构建返回 正在下载的文件完整路径
     * @return
     */
    public ArrayList<String> getExcludeFilePathList() {
        // Builds a cache path from cacheRoot and the file name generator for each url that has a
        // call in the map, so cache cleaning can skip files still being written.
        ArrayList<String> list = new ArrayList<>();
        Set<Map.Entry<String,Call>> entries = mDownCalls.entrySet();
        for (Map.Entry<String,Call> en:entries){
            String url = en.getKey();
            File cacheDir = config.cacheRoot;
            String fileName = config.fileNameGenerator.generate(url);
            list.add(new File(cacheDir,fileName).getAbsolutePath());
        }
        return list;
    }
}
