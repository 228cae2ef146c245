/*
 * Keeps one process-wide gift configuration parsed from a server JSON reply, and fetches the icons
 * and zip packs it names. updateGiftConfig stores the reply, copies its sign, multiConf, show and
 * gifts strings, and hands the gifts string to Gifts. DownGiftResources then requests the show
 * resource list, builds or reads a dict file that maps xingmeng_gift_<id> keys to icon links, and
 * downloads each gift icon into the gifts directory. The getters for multi config and gift map
 * start an async fetch while nothing is parsed, and they return the current, possibly empty, value
 * at once.
 */
package com.youku.laifeng.lib.gift.common.model;

import android.os.SystemClock;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.gift.common.download.MDownload;
import com.youku.laifeng.lib.gift.common.download.MDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftConfig {
    private static final String TAG = "GiftConfig";

    /**
     * Top-level keys of the config reply; updateGiftConfig reads the same keys as string literals.
     */
    public static final String DATA_GIFTS = "gifts";
    public static final String DATA_MULTICONFIG = "multiConf";
    public static final String DATA_SIGN = "sign";
    public static final String DATA_SHOW = "show";
    public static final String DATA_SHOW_NAME = "name";
    public static final String DATA_SHOW_GIFT_ID = "gid";
    public static final String DATA_SHOW_GIFT_IDS = "giftIds";

    /**
     * Keys of the show-resources reply; code is also sent as the request parameter.
     */
    public static final String SHOW_DATA_RESOURCES = "resources";
    public static final String SHOW_DATA_CODE = "code";

    /**
     * File name of the cached dict inside the gifts directory.
     */
    public static final String GIFTS_DICT = "dict";


    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile GiftConfig mInstance = null;
    private static Object mMutex = new Object();

    /**
     * Last parsed config reply. It stays null until a parse succeeds, and getMultiConfig and
     * getGiftMap test it for null to decide whether to fetch.
     */
    private JSONObject data = null;
    /**
     * Maps xingmeng_gift_<id> to an icon link. updateGiftDict fills it or replaces it from the
     * cached file.
     */
    private JSONObject dictRoot = null;
    private String sign = "";

    /**
     * Code and resource array from the last show-resources reply; the network callback overwrites
     * both together.
     */
    private String show_sign = "";
    private JSONArray show_data = null;

    /**
     * Raw strings copied from the config reply. They are empty until the first parse, and
     * optString also gives an empty string when a key is absent.
     */
    private String mMultiConfig = "";
    private String mGiftMap = "";
    private String mAllRoomGift = "";


    /**
     * Private, so instances come only from getInstance. dictRoot starts as an empty object and is
     * only ever reassigned to a parsed object, so getGiftDict never returns null.
     */
    private GiftConfig() {
        dictRoot = new JSONObject();
    }

    public String getSign() {
        return sign;
    }

    /**
     * The first null check skips the lock once the instance exists. The second check stops two
     * threads that both saw null from each creating an instance.
     */
    public static GiftConfig getInstance() {
        if (mInstance == null) {
            synchronized (mMutex) {
                if (mInstance == null) {
                    mInstance = new GiftConfig();
                }
            }
        }
        return mInstance;
    }

    public void updateGiftConfig(String src) {

        try {
            // On a JSONException the assignment does not happen, so data keeps any earlier reply.
            // The block below then re-copies those old fields and passes the old gifts to Gifts
            // again.
            data = new JSONObject(src);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data != null) {
            this.sign = data.optString("sign");
            this.mMultiConfig = data.optString("multiConf");
            this.mAllRoomGift = data.optString("show");
            this.mGiftMap = data.optString("gifts");
            // Gifts receives the same gifts string that is kept in mGiftMap, so the dict and icon
            // steps read from that list.
            Gifts.getInstance().updateGift(data.optString("gifts"));
        }
    }

    /**
     * The show request starts first and completes later. The dict and icon steps then run on the
     * calling thread and read Gifts.getAllGift, so updateGiftConfig must already have fed Gifts.
     * downloadGift makes blocking network reads on this same thread.
     */
    public void DownGiftResources() {

        updateShowResources();

        updateGiftDict();
        getGift();
    }

    /**
     * 获取礼物字典（图片id与链接）
     */
    private void updateGiftDict() {
        // When no dict file exists, it is written from the current gift list; otherwise the file
        // is read back into dictRoot. An existing file is never rebuilt here, so a later gift list
        // does not change it.
        String path = LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + GIFTS_DICT;
        File destFile = new File(path);
        if (!destFile.exists()) {
            try {
                List<Gifts.BeanGift> list = Gifts.getInstance().getAllGift();
                for (int i = 0; i < list.size(); i++) {
                    Gifts.BeanGift gift = list.get(i);
                    // For example, a gift with id 12 and icon link L adds "xingmeng_gift_12": L. A
                    // repeated id overwrites the earlier entry.
                    dictRoot.put("xingmeng_gift_" + gift.getId(), gift.getbIcon());
                }
                FileOutputStream fout = new FileOutputStream(destFile);
                byte[] bytes = dictRoot.toString().getBytes();
                try {
                    fout.write(bytes);
                    fout.flush();
                } finally {
                    fout.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                FileInputStream fin = new FileInputStream(path);
                String res;
                try {
                    int length = fin.available();
                    byte[] buffer = new byte[length];
                    fin.read(buffer);
                    res = Utils.getString(buffer, "UTF-8");
                } finally {
                    fin.close();
                }
                // dictRoot is replaced only after the text parses. On any exception it keeps its
                // earlier content, which may be the empty initial object.
                dictRoot = new JSONObject(res);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public JSONObject getGiftDict() {
        return dictRoot;
    }

    /**
     * Returns at once. While no config is parsed, each call also starts a fetch, so the first call
     * returns the empty initial string and a later call sees the fetched value.
     */
    public String getMultiConfig() {
        if (data == null) {
            LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().CHAT_GIFT_GET, null, new LFHttpClient.RequestListener<String>() {
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    // Only a SUCCESS code is applied. Any other code, or onException, leaves data
                    // null, so the next getter call requests again.
                    if (response.responseCode.equals("SUCCESS")) {
                        updateGiftConfig(response.responseBody);
                        DownGiftResources();
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> error) {
                }
            });
        }
        return this.mMultiConfig;
    }

    /**
     * Uses the same fetch-while-unparsed pattern as getMultiConfig, but returns the gifts string.
     */
    public String getGiftMap() {
        if (data == null) {
            LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().CHAT_GIFT_GET, null, new LFHttpClient.RequestListener<String>() {
                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    if (response.responseCode.equals("SUCCESS")) {
                        updateGiftConfig(response.responseBody);
                        DownGiftResources();
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> error) {
                }
            });
        }
        return mGiftMap;
    }

    /**
     * Unlike the two getters above, it starts a fetch on every call, even once data is set. It
     * returns the show string as it was before that fetch completes.
     */
    public String getAllRoomGiftConfig() {

        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().CHAT_GIFT_GET, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.responseCode.equals("SUCCESS")) {
                    updateGiftConfig(response.responseBody);
                    DownGiftResources();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
            }
        });

        return mAllRoomGift;
    }

    /**
     * If a show code and resource array are already held, they are reused without a request.
     * Otherwise the server is asked.
     */
    private void updateShowResources() {
        //已经获取到礼物队列的时候
        if (!Utils.isNull(show_sign) && show_data != null) {
            Gifts.getInstance().updateShowGiftResources(show_data.toString());
            getShowResourcesToDownload();
            return;
        }
        //没有可以用的礼物队列的时候
        Map<String, String> params = new HashMap<>();
        if (!Utils.isNull(show_sign) && show_data != null) {
            params.put(SHOW_DATA_CODE, show_sign);
        } else {
            // The code is set to the milliseconds since boot from SystemClock.elapsedRealtime, a
            // value that differs from one call to the next.
            params.put(SHOW_DATA_CODE, String.valueOf(SystemClock.elapsedRealtime()));
        }

        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().GIFT_SHOW_RESOURCES_GET, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {

                try {
                    // Reads responseData, not responseBody. A null or empty value, or an empty
                    // JSON object, leaves show_sign and show_data unchanged.
                    if (!Utils.isNull(response.responseData)) {
                        JSONObject jsonObject = new JSONObject(response.responseData);
                        if (jsonObject != null && jsonObject.length() > 0) {
                            // Both fields are overwritten together, so a reply without a resources
                            // array sets show_data to null, and the next call requests again.
                            show_sign = jsonObject.optString(SHOW_DATA_CODE);
                            show_data = jsonObject.optJSONArray(SHOW_DATA_RESOURCES);
                            if (show_data != null) {
                                Gifts.getInstance().updateShowGiftResources(show_data.toString());
                                getShowResourcesToDownload();
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
            }
        });
    }


    /**
     * 获取Wifi状态下的礼物包
     */
    private void getShowResourcesToDownload() {
        // Packs are queued only on Wi-Fi. Otherwise nothing is queued, and a later
        // updateShowResources call with held data tries again.
        if (NetWorkUtil.isWifiConnected(LFBaseWidget.getApplicationContext())) {
            Map<String, Gifts.BeanShowResources> shorResourcesMap = Gifts.getInstance().getShowGiftResources();
            addShowResourcesToDownload(shorResourcesMap);
        }
    }


    /**
     * 给下载队列添加下载
     */
    private void addShowResourcesToDownload(Map<String, Gifts.BeanShowResources> mShowGiftResources) {
        // An empty map queues nothing.
        if (mShowGiftResources.size() > 0) {
            for (final Gifts.BeanShowResources beanShowResources : mShowGiftResources.values()) {
                prepareShowResourcesDownload(beanShowResources);
            }
        }
    }

    private void prepareShowResourcesDownload(final Gifts.BeanShowResources resources) {
        // MDownload.addTask rejects an empty link or one that is already downloading, so repeated
        // calls do not queue duplicates. The id and the time are passed as the task's params.
        MDownload.getDownload().addTask(resources.getLink(), new MDownloadListener() {
            @Override
            public void onStart(String url) {
            }

            @Override
            public void onStop(String url) {
            }

            @Override
            public void onProgress(String url, float percent) {
            }

            @Override
            public void onError(String url, int error) {
                // On failure, the file named by the resource id in the zip resources directory is
                // deleted, so a partial pack does not stay on disk.
                String path = LFFilePathUtils.getInstance().getGiftZipResourcesDirPath();
                // 删除下载错误的文件
                File destFile = new File(path + File.separator + resources.getId());
                if (destFile.exists()) {
                    destFile.delete();
                }
            }

            @Override
            public void onCompletion(BeanDownloadInfo info) {
                MyLog.d(TAG, "Download Completion[]" + info.getName());
            }
        }, resources.getId(), resources.getTime());
    }

    /**
     * While no array is held, this triggers updateShowResources, whose request completes later.
     * This call then returns "", and a later call returns the array text.
     */
    public String getShowResources() {
        if (show_data == null) {
            updateShowResources();
        }
        return show_data == null ? "" : show_data.toString();
    }

    /**
     * Returns the array stored under roomId as text. For example, with show {"101":[...]}, "101"
     * gives "[...]" and "102" gives null. The result is also null when the show string is not
     * valid JSON, which includes the initial empty string.
     */
    public String getRoomGiftConfigByRoomId(String roomId) {

        String giftConfig = null;
        try {
            // getAllRoomGiftConfig also starts a fresh fetch each time, so the string parsed here
            // may be one reply behind.
            JSONObject roomGiftConfig = new JSONObject(getAllRoomGiftConfig());
            JSONArray array = roomGiftConfig.optJSONArray(roomId);
            if (array == null) {
                giftConfig = null;
            }else {
                giftConfig = array.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return giftConfig;
    }


    private void getGift() {
        List<Gifts.BeanGift> list = Gifts.getInstance().getAllGift();
        for (int i = 0; i < list.size(); i++) {
            // Uses the same key as the dict, so gift id 7 is saved as the file xingmeng_gift_7 in
            // the gifts directory.
            String key = "xingmeng_gift_" + list.get(i).getId();
            String optionsIndex = key;
            String destFilePath = LFFilePathUtils.getInstance().getGiftsDirPath() + File.separator + optionsIndex;
            File destFile = new File(destFilePath);
            String giftUrl = list.get(i).getbIcon();
            downloadGift(destFile, giftUrl);
        }
    }

    /**
     * A non-empty existing file is skipped and an empty one is deleted, so only missing or
     * zero-length icons are fetched again. Downloads run one after another on the calling thread.
     */
    private void downloadGift(File destFile, String destUrl) {
        // 判断文件是否已存在
        if (destFile.exists()) {
            MyLog.i(TAG, "destFile>>exists() length = " + destFile.length());
            if (destFile.length() > 0) {
                return;
            } else {
                if (destFile.exists()) {
                    destFile.delete();
                }
            }
        }

        try {
            // createNewFile claims the target before the request. If it throws, the method gives
            // up without contacting the server.
            destFile.createNewFile();
            MyLog.i(TAG, "create new destFile()");
        } catch (IOException e) {
            e.printStackTrace();
            if (destFile.exists()) {
                destFile.delete();
            }
            return;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(destUrl);
            conn = (HttpURLConnection) url.openConnection();
            // A non-200 reply writes nothing and leaves the empty file just created. The next run
            // deletes that file and retries, because a length of 0 fails the skip check.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                fos = new FileOutputStream(destFile);
                is = conn.getInputStream();
                // getContentLength returns -1 when the length is unknown. In that case, or when it
                // is 0, the file is deleted and the method returns without reading, while the
                // finally block still closes the streams and disconnects.
                int totalSize = conn.getContentLength();
                if (totalSize <= 0 && destFile.exists()) {
                    destFile.delete();
                    return;
                } else {
                    int soFarSize = 0;
                    byte[] buf = new byte[1024];
                    int nread = 0;
                    // Copies in 1 KB chunks. The log fires only when the running count equals
                    // Content-Length exactly, for example 3000 bytes after chunks of 1024, 1024
                    // and 952.
                    while ((nread = is.read(buf)) > 0) {
                        fos.write(buf, 0, nread);
                        soFarSize += nread;
                        if (soFarSize == totalSize) {
                            MyLog.i(TAG, "download complete! total size = " + totalSize);
                        }
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            // Any failure, such as a bad URL or an IO error partway through the copy, deletes the
            // partial file so the next run starts again.
            e.printStackTrace();
            if (destFile.exists()) {
                destFile.delete();
            }
        } finally {
            // Closes whatever was opened. Streams already closed on the success path are closed
            // again, which Closeable.close treats as having no effect.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    //查询礼物盒红包
    public void getGiftRedPacket() {
        // Requests the red-packet config. On SUCCESS it passes the parsed body to the Gifts class
        // in baselib's gift.model package, which is a different class from this package's Gifts.
        final String lf_redpacks_sign = RestAPI.getInstance().LF_RED_PACKAGE_CONFIG;
        System.out.println("lf_redpacks_sign" + lf_redpacks_sign);
        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().LF_RED_PACKAGE_CONFIG, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.responseCode.equals("SUCCESS")) {
                    try {
                        System.out.println("haha 获取到数据" + response.responseBody);
                        // A body that is not valid JSON is caught and only printed. onException
                        // also only prints a line.
                        com.youku.laifeng.baselib.support.gift.model.Gifts.getInstance().updatamListGiftsRedPacket(new JSONObject(response.responseBody));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                System.out.println("haha 异常");
            }
        });
    }
}
