/*
 * Keeps the gift and red-pack configurations current with a sign check: a small sign request is
 * compared with the sign saved on disk, and only a missing or changed sign triggers the full
 * config download. That download saves the new sign and raw data, then parses them into
 * ParseGiftDataUtil. The failure paths fall back to the cached file, and the readXFromFile helpers
 * skip work once ParseGiftDataUtil reports the data parsed. The gift and red-pack chains run side
 * by side and share only LFFilePathUtils storage and the parser. request(Context) also copies AR
 * assets on a background thread, guarded by GiftSPUtil flags.
 */
package com.youku.laifeng.lib.gift.panel.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.gift.common.model.GiftConfig;
import com.youku.laifeng.lib.gift.showframe.utils.GiftShowUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求当前的(普通)礼物信息的sign然后读取本地的或者是请求的
 */
public class GiftConfigRequestUtil2 {

    /**
     * Key read from both sign responses and both config responses; the config payload carries the
     * sign it belongs to, and that is what gets saved for the next comparison.
     */
    private static final String KEY_SIGN = "sign";

    /**
     * Starts the gift and red-pack sign checks; both are asynchronous, so this returns before
     * either finishes and their callbacks may arrive in any order.
     */
    public void request(){
        requestGiftSign();
        requestRedPackSign();
    }

    /**
     * Same as request() plus the AR asset copy, which needs a Context for the assets and the
     * preferences.
     */
    public void request(Context context){
        requestGiftSign();
        requestRedPackSign();
        loadARGiftShader(context);
    }

    /**
     * 请求普通礼物sign的方法
     */
    private void requestGiftSign(){
        //获取最新的gift信息
        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().CHAT_GIFT_SIGN_GET, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                if (okHttpResponse.isSuccess()){
                    // Comparison example: saved sign "a" and server sign "b" triggers
                    // requestGiftConfig, while equal signs reuse the cached file. A response
                    // without the sign key makes optString return an empty string, which counts as
                    // a change whenever a sign was saved.
                    try {
                        //向服务器获取的sign
                        String newSign = new JSONObject(okHttpResponse.responseData).optString(KEY_SIGN);
                        //离线的sign
                        String sign = LFFilePathUtils.getInstance().readGiftConfigSign();
                        //如果sign相同了就没有必要进行对Data的请求了
                        if (TextUtils.isEmpty(sign) || !newSign.equals(sign)) {
                            //本地没有保存sign,或者服务器更新了sign,那么重新请求data
                            requestGiftConfig();
                        } else {
                            //sign不用更新,直接读本地保存的内容,然后解析
                            readGiftDataFromFile();
                        }
                    } catch (JSONException e) {
                        // A sign response that is not valid JSON ends here, so neither the config
                        // request nor the cache read runs for this call.
                        e.printStackTrace();
                    }
                }else {
                    // A non-success sign response says nothing about whether the data changed, so
                    // the cached copy is used.
                    readGiftDataFromFile();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                // Network errors also fall back to the cache; readGiftDataFromFile itself
                // downloads the config when the cache is empty.
                readGiftDataFromFile();
            }
        });
    }

    /**
     * 请求红包配置的sign
     */
    private void requestRedPackSign() {
        //获取最新的红包sign
        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().LF_RED_PACKAGE_SIGN, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                // Mirrors the gift sign check, using the red-pack sign and data files and
                // requestRedPackConfig.
                if (okHttpResponse.isSuccess()){
                    try {
                        //向服务器获取的sign
                        String newSign = new JSONObject(okHttpResponse.responseData).optString(KEY_SIGN);
                        //离线的sign
                        String sign = LFFilePathUtils.getInstance().readRedPackConfigSign();
                        //如果sign相同了就没有必要进行对Data的请求了
                        if (TextUtils.isEmpty(sign) || !newSign.equals(sign)) {
                            //本地没有保存sign,或者服务器更新了sign,那么重新请求data
                            requestRedPackConfig();
                        } else {
                            //sign不用更新,直接读本地保存的内容,然后解析
                            readRedPackDataFromFile();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Falls back to cached red-pack data; readRedPackDataFromFile requests the
                    // config again only if nothing is cached.
                    readRedPackDataFromFile();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                readRedPackDataFromFile();
            }
        });
    }

    /**
     * Downloads the full red-pack config, saves the sign it contains and the raw response for
     * later sign checks, then parses it with parseRedPackAny.
     */
    private void requestRedPackConfig() {
        //获取最新的红包配置
        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().LF_RED_PACKAGE_CONFIG, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                if (okHttpResponse.isSuccess()){
                    try {
                        //新的sign
                        String newSign = new JSONObject(okHttpResponse.responseData).optString(KEY_SIGN);
                        //保存新的sign,用来做版本控制
                        LFFilePathUtils.getInstance().saveRedPackConfigSign(newSign);
                        //存红包内容
                        LFFilePathUtils.getInstance().saveRedPackData(okHttpResponse.responseData);
                        //解析数据
                        ParseGiftDataUtil.getInstance().parseRedPackAny(okHttpResponse.responseData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // On failure the cache is read only when it holds data; with an empty cache
                    // readRedPackDataFromFile would call this method again.
                    if (!TextUtils.isEmpty(LFFilePathUtils.getInstance().readRedPackData())) {
                        readRedPackDataFromFile();
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                if (!TextUtils.isEmpty(LFFilePathUtils.getInstance().readRedPackData())) {
                    readRedPackDataFromFile();
                }
            }
        });
    }

    /**
     * 请求当前的(普通)礼物信息的data
     */
    public void requestGiftConfig(){
        //获取最新的gift信息
        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().CHAT_GIFT_GET, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                if (okHttpResponse.isSuccess()){
                    try {
                        //新的sign
                        String newSign = new JSONObject(okHttpResponse.responseData).optString(KEY_SIGN);
                        //保存新的sign,用来做版本控制
                        LFFilePathUtils.getInstance().saveGiftConfigSign(newSign);
                        //存gift内容
                        LFFilePathUtils.getInstance().saveGiftData(okHttpResponse.responseData);
                        //解析数据
                        ParseGiftDataUtil.getInstance().parseGiftAny(okHttpResponse.responseData);
                        // A JSONException from parseGiftAny leaves the new sign and data already
                        // saved but skips DownGiftResources.
                        GiftConfig.getInstance().DownGiftResources();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (!TextUtils.isEmpty(LFFilePathUtils.getInstance().readGiftData())) {
                        readGiftDataFromFile();
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                if (!TextUtils.isEmpty(LFFilePathUtils.getInstance().readGiftData())) {
                    readGiftDataFromFile();
                }
            }
        });
    }

    /**
     * Same download as requestGiftConfig but reports to the listener, which must be non-null
     * because every path calls it. Unlike requestGiftConfig, the failure paths read the cache
     * without first checking that it holds data, so an empty cache leads on to requestGiftConfig.
     */
    public void requestGiftConfigWithListener(final RequestGiftListerer listerer){
        //获取最新的gift信息
        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().CHAT_GIFT_GET, null, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                if (okHttpResponse.isSuccess()){
                    try {
                        //新的sign
                        String newSign = new JSONObject(okHttpResponse.responseData).optString(KEY_SIGN);
                        //保存新的sign,用来做版本控制
                        LFFilePathUtils.getInstance().saveGiftConfigSign(newSign);
                        //存gift内容
                        LFFilePathUtils.getInstance().saveGiftData(okHttpResponse.responseData);
                        //解析数据
                        ParseGiftDataUtil.getInstance().parseGiftAny(okHttpResponse.responseData);
                        GiftConfig.getInstance().DownGiftResources();
                        // onSucess runs only after parsing and the resource download call, so the
                        // parsed data is already in ParseGiftDataUtil when the listener runs.
                        listerer.onSucess();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listerer.onError();
                    }
                }else {
                    // The listener hears onError before the cache fallback runs, so it cannot rely
                    // on cached gifts being parsed at that moment.
                    listerer.onError();
                    readGiftDataFromFile();
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                // Here the cache fallback runs before onError, the reverse of the non-success
                // branch.
                readGiftDataFromFile();
                listerer.onError();
            }
        });
    }

    /**
     * Only a fallback. The hasParseDataGift guard stops a later failure from parsing cached data
     * again over data that was already parsed. If the cache is empty this calls requestGiftConfig,
     * whose failure branch calls back here only when the cache holds data. The two do not keep
     * calling each other.
     */
    private void readGiftDataFromFile(){
        //数据已经解析过就不再处理
        if (!ParseGiftDataUtil.getInstance().hasParseDataGift()) {
            //读本地数据
            String giftData = LFFilePathUtils.getInstance().readGiftData();
            //在本地没有读到数据
            if (TextUtils.isEmpty(giftData)) {
                requestGiftConfig();
            } else {
                try {
                    //解析本地数据
                    ParseGiftDataUtil.getInstance().parseGiftAny(giftData);
                    // Cached data gets the same resource download as freshly fetched data.
                    GiftConfig.getInstance().DownGiftResources();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the cached raw gift JSON for the caller to use directly, without the
     * hasParseDataGift guard. When the cache is empty it starts an asynchronous download and still
     * returns the empty value at once; the downloaded data goes to ParseGiftDataUtil, not to this
     * caller.
     */
    public String readGiftDataFromFileForLiveHouse(){

        String giftData = LFFilePathUtils.getInstance().readGiftData();
        if (TextUtils.isEmpty(giftData)) {
            requestGiftConfig();
        }
        return giftData;
    }

    /**
     * Red-pack counterpart of readGiftDataFromFile with the same parsed guard and the same rule
     * against calling back and forth, but with no resource download after parsing.
     */
    private void readRedPackDataFromFile(){
        //数据已经解析过就不再处理
        if (!ParseGiftDataUtil.getInstance().hasParseDataRedPack()) {
            String redPackData = LFFilePathUtils.getInstance().readRedPackData();
            if (TextUtils.isEmpty(redPackData)) {
                requestRedPackConfig();
            } else {
                try {
                    //解析本地数据
                    ParseGiftDataUtil.getInstance().parseRedPackAny(redPackData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies three AR asset folders (shader, mode, face) into the gift resources directory once,
     * tracked by three GiftSPUtil flags. A flag is reset when its folder is missing, so deleted
     * files get copied again; the copy runs on LiveRoomThreadPool and this method returns at once.
     */
    private void loadARGiftShader(final Context p_context) {
        final String shaderDir = LFFilePathUtils.getInstance().getGiftResourcesDirPath() + File.separator + "shader";
        final String modeDir = LFFilePathUtils.getInstance().getGiftResourcesDirPath() + File.separator + "mode";
        final String faceDir = LFFilePathUtils.getInstance().getGiftResourcesDirPath() + File.separator + "face";

        final File shaderFile = new File(shaderDir);
        final File modeFile = new File(modeDir);
        final File faceFile = new File(faceDir);

        //目录不存在时重置已加载标记,以便重新拷贝
        if (!shaderFile.exists()) {
            MyLog.i("ARGift", "Shader not exist");
            GiftSPUtil.setARShaderLoaded(p_context, false);
        }
        if (!modeFile.exists()) {
            MyLog.i("ARGift", "Mode not exist");
            GiftSPUtil.setARModeLoaded(p_context, false);
        }
        if (!faceFile.exists()) {
            MyLog.i("ARGift", "Face not exist");
            GiftSPUtil.setARFaceLoaded(p_context, false);
        }

        // These checks come after the resets above, so a missing folder always sends control to
        // the background task. Example: all flags true but the face folder deleted makes the face
        // flag false, and only the face block below copies.
        if (GiftSPUtil.getARShaderLoaded(p_context) && GiftSPUtil.getARModeLoaded(p_context) && GiftSPUtil.getARFaceLoaded(p_context)) {
            MyLog.i("ARGift", "Shader needn't reload");
            MyLog.i("ARGift", "Mode needn't reload");
        } else {
            LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                @Override
                public void run() {
                    // Each block deletes any old folder before copying and sets its flag only
                    // after copyAssets returns, so a task stopped mid-copy leaves the flag false
                    // and the next call redoes that folder.
                    if (!GiftSPUtil.getARShaderLoaded(p_context)) {
                        if (shaderFile.exists()) {
                            MyLog.i("ARGift", "Delete old shader first");
                            GiftShowUtil.deleteAllFiles(shaderFile);
                        }
                        MyLog.i("ARGift", "Copy shader begin");
                        GiftShowUtil.copyAssets(p_context, "shader", shaderDir);
                        GiftSPUtil.setARShaderLoaded(p_context, true);
                        MyLog.i("ARGift", "Copy shader finish");
                    }
                    if (!GiftSPUtil.getARModeLoaded(p_context)) {
                        if (modeFile.exists()) {
                            MyLog.i("ARGift", "Delete old mode first");
                            GiftShowUtil.deleteAllFiles(modeFile);
                        }
                        MyLog.i("ARGift", "Copy mode begin");
                        GiftShowUtil.copyAssets(p_context, "facepp/megviifacepp_0_4_7_model", modeDir);
                        GiftSPUtil.setARModeLoaded(p_context, true);
                        MyLog.i("ARGift", "Copy mode finish");
                    }
                    if (!GiftSPUtil.getARFaceLoaded(p_context)) {
                        if (faceFile.exists()) {
                            MyLog.i("ARGift", "Delete old face first");
                            GiftShowUtil.deleteAllFiles(faceFile);
                        }
                        MyLog.i("ARGift", "Copy face begin");
                        GiftShowUtil.copyAssets(p_context, "face", faceDir);
                        GiftSPUtil.setARFaceLoaded(p_context, true);
                        MyLog.i("ARGift", "Copy face finish");
                    }
                }
            });
        }

        MyLog.i("ARGift", "Shader path: " + shaderDir);
        MyLog.i("ARGift", "Shader mode: " + modeDir);
    }

    /**
     * Builds a path under the app's external files directory; getExternalFilesDir can return null
     * when external storage is unavailable, and then the result is null.
     */
    private static String getARModelPath(Context mContext, String modelName) {
        String path = null;
        File dataDir = mContext.getApplicationContext().getExternalFilesDir(null);
        if (dataDir != null) {
            path = dataDir.getAbsolutePath() + File.separator + modelName;
        }
        return path;
    }

    /**
     * Copies one asset file to the same relative path under external files and returns that path,
     * or null when there is no external directory or the copy fails. An existing file is returned
     * without copying, so this method never refreshes its content.
     */
    public static String copyFileFromAssets(Context context, String src) {
        String path = getARModelPath(context, src);
        if (path != null) {
            File modelFile = new File(path);
            if (!modelFile.exists()) {
                try {
                    if (modelFile.exists()) {
                        modelFile.delete();
                    }
                    if (!modelFile.getParentFile().exists()) {
                        modelFile.getParentFile().mkdirs();
                    }
                    modelFile.createNewFile();
                    InputStream in = context.getAssets().open(src);
                    if (in != null) {
                        try {
                            OutputStream out = new FileOutputStream(modelFile);
                            try {
                                //4K buffer
                                byte[] buf = new byte[1024 * 4];
                                int len;
                                // read returns -1 at end of stream, ending the loop; each write
                                // uses only len bytes, so the last partly filled 4K buffer adds no
                                // extra bytes.
                                while ((len = in.read(buf)) > 0) {
                                    out.write(buf, 0, len);
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    } else {
                        Log.e("MultiTrack106", "the src module is not existed");
                    }
                } catch (IOException e) {
                    // A failed copy removes the partly written file so the exists check above does
                    // not return it next time.
                    modelFile.delete();
                    path = null;
                }
            }
        }
        return path;
    }

    /**
     * Callback for requestGiftConfigWithListener; that method decides which paths call onSucess
     * and which call onError.
     */
    public interface RequestGiftListerer{

        void onSucess();

        void onError();

    }
}
