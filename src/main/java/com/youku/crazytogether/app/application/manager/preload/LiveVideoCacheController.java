/*
 * Holds play-info entries in an LruCache keyed by live id or video id and drops the least recently
 * used entry once it holds 300. saveLivePlayInfo updates an existing entry in place or creates
 * one, stamping the current time in seconds and a lifetime. The getters return what is cached
 * without checking freshness; the manager does that check. The class also holds link prefixes and
 * two checks that tell whether a link belongs to one of two room schemes.
 */
package com.youku.crazytogether.app.application.manager.preload;

import android.text.TextUtils;
import android.util.LruCache;

public class LiveVideoCacheController {

    private LruCache<String, PreloadPlayInfoEntity> cacheVideoInfo;

    public LiveVideoCacheController() {
        // sizeOf is not overridden, so 300 counts entries, not bytes.
        cacheVideoInfo = new LruCache<String, PreloadPlayInfoEntity>(300);
    }

    public boolean hasPreloadVideoInfo(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        PreloadPlayInfoEntity d = cacheVideoInfo.get(vid);
        // An entry counts only if its play info is non-empty.
        return d != null && !TextUtils.isEmpty(d.getPlayInfo());
    }

    public PreloadPlayInfoEntity getPreloadVideoInfo(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        return cacheVideoInfo.get(vid);
    }

    /**
     * 直播间存入可信时间带缓存时间
     */
    public void saveLivePlayInfo(String liveId, String playInfo, long liveExpiredTime) {
        //做非空判断
        try {
            // An existing entry is reused and its fields are overwritten, so a caller still
            // holding that object sees the new values.
            PreloadPlayInfoEntity entity = getPreloadVideoInfo(liveId);
            if (entity == null) {
                entity = new PreloadPlayInfoEntity(liveId);
            }
            // Seconds, to match the freshness check in LivePlayInfoManager.
            entity.setUpdateTime(System.currentTimeMillis() / 1000);
            entity.setLiveExpiredTime(liveExpiredTime);
            entity.setPlayInfo(playInfo);
            // LruCache rejects a null key with an exception, which the catch below absorbs, so
            // nothing is stored for a null id.
            cacheVideoInfo.put(liveId, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取直播间playInfo信息
     */
    public PreloadPlayInfoEntity getLivePlayInfo(String liveId) {
        if (!TextUtils.isEmpty(liveId)) {
            return cacheVideoInfo.get(liveId);
        }
        return null;
    }

    /**
     * 清除直播间playInfo信息
     */
    public void clearLivePlayInfo(String liveId) {
        // Removing an id that is not cached has no effect.
        cacheVideoInfo.remove(liveId);
    }

    /**
     * 清除所有直播间playInfo信息
     */
    public void clearAllLivePlayInfo() {
        cacheVideoInfo.evictAll();
    }

    /**
     * Links are lowercased before the prefix checks, so these prefixes must stay lowercase to ever
     * match.
     */
    public static final String SCHEMA_GARBETO_HTTP = "http://v.live.example";
    public static final String SCHEMA_GARBETO_HTTPS = "https://v.live.example";
    public static final String SCHEMA_GARBETO_LFROOM = "garbeto://room";
    public static final String SCHEMA_GARBETO_LFSDKROOM = "lfsdk://room";

    public static final String SCHEMA_YOUKULIVE_HTTP = "http://vku.video.example/live/ilproom";
    public static final String SCHEMA_YOUKULIVE_HTTPS = "https://vku.video.example/live/ilproom";
    public static final String SCHEMA_YOUKULIVE_YOUKU_ILPROOM = "youku://ilproom";
    public static final String SCHEMA_YOUKULIVE_HTTP_SEP = "http://vku.video.example/live/ilproom/";
    public static final String SCHEMA_YOUKULIVE_HTTPS_SEP = "https://vku.video.example/live/ilproom/";
    public static final String SCHEMA_YOUKULIVE_YOUKU_ILPROOM_SEP = "youku://ilproom/";


    /**
     * 检测是否是laifeng的schema
     */
    public boolean isGarbetoSchema(String schema) {
        schema =  (schema != null) ? schema.toLowerCase() : null;
        if (TextUtils.isEmpty(schema)) {
            return false;
        }
        return schema.startsWith(SCHEMA_GARBETO_HTTP) || schema.startsWith(SCHEMA_GARBETO_HTTPS)
                || schema.startsWith(SCHEMA_GARBETO_LFROOM) || schema.startsWith(SCHEMA_GARBETO_LFSDKROOM);
    }

    /**
     * 检测是否是优酷直播的schema
     */
    public boolean isYoukuLiveSchema(String schema) {
        // Null or empty input returns false before any prefix is tried.
        schema =  (schema != null) ? schema.toLowerCase() : null;
        if (TextUtils.isEmpty(schema)) {
            return false;
        }
        return schema.startsWith(SCHEMA_YOUKULIVE_HTTP) || schema.startsWith(SCHEMA_YOUKULIVE_HTTPS)
                || schema.startsWith(SCHEMA_YOUKULIVE_YOUKU_ILPROOM)
                || schema.startsWith(SCHEMA_YOUKULIVE_HTTP_SEP)
                || schema.startsWith(SCHEMA_YOUKULIVE_HTTPS_SEP)
                || schema.startsWith(SCHEMA_YOUKULIVE_YOUKU_ILPROOM_SEP);
    }

}
