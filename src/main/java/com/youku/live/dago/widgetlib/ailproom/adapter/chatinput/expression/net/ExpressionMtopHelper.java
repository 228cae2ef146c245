/*
 * Fetches expression data with an MTOP request and stores it in ExpressionCache, with a bundled
 * asset JSON file as the fallback. A successful response and the asset text both go through
 * parseData, which caches the "data" object and its version. A request error calls
 * readDefaultFile, which reads the asset on the thread pool. parseData turns to the asset only
 * when its input yields nothing and the cache is still empty, and it always ends by calling
 * ExpressionDictionaries.getInstance().
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.arch.pool.PoolRunnable;
import com.youku.live.dago.utils.AssetsFileUtil;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionCache;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.ExpressionDictionaries;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetError;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;
import com.youku.live.dsl.threadpool.IThreadPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情相关网络请求
 */

public class ExpressionMtopHelper{

    private static final String EXPRESSION_API_NAME = "mtop.youku.live.interact.expression.get";
    private static final String EXPRESSION_API_VERSION = "2.0";
    private static final String TAG = "ExpressionDownLoad";

    /**
     * 网络请求数据下载拉取表情
     */
    public static void requestExpressionList() {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", "0");
        params.put("type", "0");
        // The version sent is whatever parseData last stored.
        params.put("version", ExpressionCache.getsInstance().getExpressionDataVersion());
        INetClient client = Dsl.getService(INetClient.class);
        INetRequest request = client.createRequestWithMTop(EXPRESSION_API_NAME,
                EXPRESSION_API_VERSION,
                params, false, false);
        // When no request is created, nothing is sent and no fallback runs.
        if (request != null) {
            request.async(new INetCallback() {
                @Override
                public void onFinish(INetResponse response) {
                    // A finished but unsuccessful response is dropped without reading the bundled
                    // file.
                    if (response.isSuccess()) {
                        String jsonResult = response.getSource();
                        parseData(jsonResult);
                    }
                }
            }, new INetError() {
                @Override
                public void onError(String message) {
                    //读取默认数据
                    readDefaultFile();
                }
            });
        }
    }

    public static void readDefaultFile() {
        GarbetoInvoker.logger().logd(TAG, "读取表情兜底数据~");
        // The asset read and its parse run on a pool thread, so the cache is updated off the
        // caller's thread.
        Dsl.getService(IThreadPool.class).excute(new PoolRunnable() {
            @Override
            public void run() {
                //读取assets 下面的laifeng_default_emoji.json 文件数据
                String defaultEmoji = AssetsFileUtil.getJSONString("garbeto_default_emoji.json");
                parseData(defaultEmoji);
            }
        });
    }

    // 对表情数据进行处理
    public static void parseData(String jsonResult) {
        try {
            JSONObject base = JSON.parseObject(jsonResult);
            // If the text yields no object, the bundled file is read only when nothing was cached
            // before; an existing cache is kept as is.
            if (base == null) {
                //第一次读取表情，默认表情资源
                if (TextUtils.isEmpty(ExpressionCache.getsInstance().getExpressionCache())) {
                    readDefaultFile();
                    return;
                }
                return;
            }
            JSONObject data = base.getJSONObject("data");
            if (data != null && data.size() > 0) {
                // Only the inner data object is cached, re-serialized as a string. The version is
                // updated only when it is present and non-empty.
                ExpressionCache.getsInstance().putExpressionCache(data.toJSONString());
                String version = data.getString("version");
                if (!TextUtils.isEmpty(version)) {
                    ExpressionCache.getsInstance().putExpressionDataVersion(version);
                }
            } else {
                //第一次读取表情，默认表情资源
                if (TextUtils.isEmpty(ExpressionCache.getsInstance().getExpressionCache())) {
                    readDefaultFile();
                    return;
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged, leaving the cache unchanged.
            GarbetoInvoker.logger().logd(TAG,e.getMessage());
        } finally {
            // Runs on every path, including the early returns and after an exception.
            ExpressionDictionaries.getInstance();
        }
    }

}
