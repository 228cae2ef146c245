/*
 * Lazily created singleton that pairs an LRU cache of play-info entries with a network requester.
 * requestLivePlayInfo first looks for a fresh cached entry for the live id and, on a hit, calls
 * the callback at once. Otherwise it builds a request map and hands it to LiveRequestController,
 * whose reply handler feeds the data back through saveLivePlayInfoResponse. Each stored entry gets
 * an 1800-second lifetime. Two helpers read the play_info query parameter from a link.
 */
package com.youku.crazytogether.app.application.manager.preload;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播播控信息预加载类
 */
public class LivePlayInfoManager {

    private LivePlayInfoManager() {
        mCacheController = new LiveVideoCacheController();
        mRequestController = new LiveRequestController();
    }

    private LiveVideoCacheController mCacheController;

    private LiveRequestController mRequestController;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LivePlayInfoManager mInstance;

    public static LivePlayInfoManager getInstance() {
        if (mInstance == null) {
            synchronized (LivePlayInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new LivePlayInfoManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 是否包含playInfo的链接
     *
     * @param schema
     * @return
     */
    public boolean isContainPlayInfo(String schema) {
        // True only when a play_info parameter is present and is still non-empty after URL
        // decoding; a decoding exception is printed and gives false.
        if (!TextUtils.isEmpty(schema)) {
            Uri uri = Uri.parse(schema);
            String playInfo = uri.getQueryParameter("play_info");
            if (!TextUtils.isEmpty(playInfo)) {
                try {
                    playInfo = java.net.URLDecoder.decode(playInfo, "utf-8");
                    if (!TextUtils.isEmpty(playInfo)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 获取链接中的play_info参数
     *
     * @param url
     * @return
     */
    public String getPlayInfo(String url) {
        // Returns "" for an empty url, but null when the url has no play_info parameter, because
        // getQueryParameter returns null then.
        String playInfo = "";
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            playInfo = uri.getQueryParameter("play_info");
        }
        return playInfo;
    }

    /**
     * 存储直播播控信息
     */
    public void saveLivePlayInfoResponse(JSONObject data) {
        if (mCacheController != null) {
            // Each key of the reply object is a live id, and its value is stored as a string
            // through optString.
            Iterator iterator = data.keys();
            while (iterator.hasNext()) {
                String liveId = (String) iterator.next();
                String playInfo = data.optString(liveId);
                saveLivePlayInfoCache(liveId, playInfo);
            }
        }
    }

    /**
     * liveId和playInfo存入缓存
     */
    public void saveLivePlayInfoCache(String liveId, String playInfo) {
        if (mCacheController != null) {
            // Timestamps are in seconds, so 1800 keeps an entry fresh for 30 minutes.
            mCacheController.saveLivePlayInfo(liveId, playInfo, 1800);
        }
    }

    /**
     * 请求直播播控信息
     */
    public void requestLivePlayInfo(String liveId, String schema, final IPlayInfoCallBack callBack) {
        if (mRequestController != null) {
            // An empty live id returns without calling the callback.
            if (TextUtils.isEmpty(liveId)) {
                return;
            }
            PreloadPlayInfoEntity entity = LivePlayInfoManager.getInstance().getLivePlayInfo(liveId);
            if (entity != null && !TextUtils.isEmpty(entity.getLiveId())
                    && !TextUtils.isEmpty(entity.getPlayInfo())) {
                long nowTimestamp = System.currentTimeMillis() / 1000;
                long liveExpiredTime = entity.getLiveExpiredTime();
                // Example: stored at 1000, now 2500, lifetime 1800 gives 1500 < 1800, so the
                // callback fires with no request. At 2800 the difference is 1800, not below the
                // lifetime, so a new request is sent. callBack must be non-null on this path.
                if (nowTimestamp - entity.getUpdateTime() < liveExpiredTime) {
                    callBack.doFinish();
                    return;
                }
            }
            List<String> liveIdList = new ArrayList<String>();
            liveIdList.add(liveId);
            Map<String, String> requestMap = new HashMap<>();
            // Serialized with fastjson as a JSON array string, e.g. ["123"] for one id.
            requestMap.put("liveIdList", com.alibaba.fastjson.JSONObject.toJSONString(liveIdList));
            String bizKey = "GARBETO";
            requestMap.put("bizKey", bizKey);
            // The schema link is sent as nodeKey.
            requestMap.put("nodeKey", schema);
            mRequestController.requestLiveRequest(requestMap, callBack);
        }
    }

    /**
     * 获取直播播控信息
     */
    public PreloadPlayInfoEntity getLivePlayInfo(String liveId) {
        // Null when nothing is cached or the live id is empty; freshness is not checked here.
        if (mCacheController != null) {
            return mCacheController.getLivePlayInfo(liveId);
        }
        return null;
    }
}
