/*
 * Keeps the enter-effect configuration current and prefetches its resources. updateEnterEffects
 * requests the effect list: on success the result array is parsed into Gifts, downloads are queued
 * and the JSON is cached to storage on a pool thread. On either error callback the cached JSON is
 * read back on a pool thread and used the same way. Downloads are queued only over Wi-Fi, and a
 * failed download deletes any file stored under the resource id.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import android.text.TextUtils;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.gift.common.download.MDownloadListener;
import com.youku.laifeng.lib.gift.common.download.MDownload;
import com.youku.laifeng.lib.gift.common.model.BeanDownloadInfo;
import com.youku.laifeng.lib.gift.common.model.Gifts;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntoRoomAnimUtil {

    public void updateEnterEffects() {
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map; both onError and onSystemError fall back to the cached
        // copy, so a failed request still reloads the last saved configuration.
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.effect.get", params, true, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                updateAllEffects();
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                updateAllEffects(mtopResponse.getDataJsonObject());
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                updateAllEffects();
            }
        });
    }

    /**
     * Fallback path: the file read and parse run on LiveRoomThreadPool; an empty or missing cache
     * does nothing, and malformed JSON is only printed.
     */
    private void updateAllEffects() {
        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                String conf = LFFilePathUtils.getEnterEffectsJsonDataFromSd();
                JSONArray conffArray;
                try {
                    if (!TextUtils.isEmpty(conf)) {
                        conffArray = new JSONArray(conf);
                        Gifts.getInstance().parseShowResources(conffArray);
                        getShowResourcesToDownload();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success path: parsing and download queueing run on the callback's thread, and only the file
     * write moves to the pool. A response without a "result" array leaves both the current
     * configuration and the cache untouched.
     */
    private void updateAllEffects(JSONObject jsonObject) {
        if (null == jsonObject)
            return;

        final JSONArray conf = jsonObject.optJSONArray("result");
        if (null == conf)
            return;

        Gifts.getInstance().parseShowResources(conf);
        getShowResourcesToDownload();

        LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
            @Override
            public void run() {
                if (conf != null)
                    LFFilePathUtils.saveEnterEffectsJsonDataToSd(conf.toString());
            }
        });
    }

    /**
     * Off Wi-Fi nothing is queued, but the configuration is still parsed and cached, so a later
     * call on Wi-Fi can queue the resources.
     */
    private void getShowResourcesToDownload() {
        if (NetWorkUtil.isWifiConnected(AppContext.getApplicationContext())) {
            Map<String, Gifts.BeanShowResources> beanShowResourcesMap = Gifts.getInstance().getShowGiftResources();
            addShowResourcesToDownload(beanShowResourcesMap);
        }
    }

    private void addShowResourcesToDownload(Map<String, Gifts.BeanShowResources> showResourcessMap) {
        // Visits each entry by key lookup; an empty map queues nothing.
        if (showResourcessMap.size() > 0) {
            Iterator iter = showResourcessMap.keySet().iterator();
            while (iter.hasNext()) {
                Gifts.BeanShowResources beanShowResources = showResourcessMap.get(iter.next());
                prepareShowResourcesDownload(beanShowResources);
            }
        }
    }

    /**
     * Queues one download per resource, using its link and tagged with its id and time; progress,
     * start and stop callbacks do nothing.
     */
    private void prepareShowResourcesDownload(final Gifts.BeanShowResources beanShowResources) {
        MDownload.getDownload().addTask(beanShowResources.getLink(), new MDownloadListener() {
            public void onProgress(String url, float progress) {
            }

            public void onError(String url, int errorCode) {
                // On failure removes the file at the gift zip directory plus the resource id, so
                // no file stays under that id after a failed download.
                String saveDirPath = LFFilePathUtils.getInstance().getGiftZipResourcesDirPath();
                File file = new File(saveDirPath + File.separator + beanShowResources.getId());
                if(file.exists()) {
                    file.delete();
                }
            }

            public void onStop(String url) {
            }

            @Override
            public void onStart(String url) {
            }

            @Override
            public void onCompletion(BeanDownloadInfo beanDownloadInfo) {
                // Completion is only logged; no further processing happens here.
                LogUtil.d("IntoRoomAnimUtil", "Download Completion[]" + beanDownloadInfo.getName());
            }
        }, beanShowResources.getId(), beanShowResources.getTime());
    }
}
