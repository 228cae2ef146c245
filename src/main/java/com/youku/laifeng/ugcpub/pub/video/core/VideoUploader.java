/*
 * Sends the create-video request and delivers its result to an IUploadResponseHandler, guarding
 * against results that are no longer wanted. Each upload clears the cancel flag and takes a new
 * request number. Both response callbacks drop the result when cancel has been called since, or
 * when a newer upload has started. A failure reports onFailure and then onFinished.
 */
package com.youku.laifeng.ugcpub.pub.video.core;

import android.content.Context;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * First step of a video upload: asks the app's server to create the video, which answers with the
 * video id and the temporary OSS credentials; the answer goes to onALiYunOSS as {"data": ...}, and
 * a refused or failed request to onFailure.
 */
public class VideoUploader {
    private final String appKey;
    private final String appSecret;
    private final String topicId;
    private final Context context;
    /**
     * Volatile because the response callbacks read it; the next upload resets it.
     */
    private volatile boolean canceled;
    /**
     * Each upload increments this and captures the new value. Example: after two uploads the first
     * callback holds 1 while generation is 2, so its result is dropped.
     */
    private volatile int generation;

    private VideoUploader(String appKey, String appSecret, String topicId, Context context) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.topicId = topicId;
        this.context = context;
    }

    public static VideoUploader create(String appKey, String appSecret, String topicId, Context context) {
        return new VideoUploader(appKey, appSecret, topicId, context);
    }

    public void upload(Map<String, String> uploadArgs, Map<String, String> actionArgs, final IUploadResponseHandler callback) {
        canceled = false;
        final int request = ++generation;
        // Copying leaves the caller's map unchanged; a non-null topicId replaces any "topicId"
        // entry already in actionArgs.
        Map<String, String> params = new HashMap<>(actionArgs);
        if (topicId != null) {
            params.put("topicId", topicId);
        }
        // onStart runs on the calling thread before the request is sent.
        callback.onStart();
        LFHttpClient.getInstance().postAsync(null, RestAPI.getInstance().LF_UPLOAD_VIDEO_CREATE_URL, params,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        if (canceled || request != generation) {
                            return;
                        }
                        if (response.isSuccess() && response.responseData != null) {
                            // The body is inserted as it is, with no quoting, so it must itself be
                            // JSON text; a body {"a":1} gives {"data":{"a":1}}. No onFinished is
                            // sent on this path.
                            callback.onALiYunOSS("{\"data\":" + response.responseData + "}");
                        } else {
                            callback.onFailure(error(response));
                            callback.onFinished();
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        if (canceled || request != generation) {
                            return;
                        }
                        callback.onFailure(error(response));
                        callback.onFinished();
                    }
                });
    }

    /**
     * Null response fields become empty strings, so errCode, failUrl and failed are always
     * present; the returned object is never null.
     */
    private static JSONObject error(LFHttpClient.OkHttpResponse<String> response) {
        JSONObject error = new JSONObject();
        try {
            error.put("errCode", response.responseCode == null ? "" : response.responseCode);
            error.put("failUrl", response.url == null ? "" : response.url);
            error.put("failed", response.responseMessage == null ? "" : response.responseMessage);
        } catch (JSONException ignored) {
        }
        return error;
    }

    /**
     * Only sets the flag. The request already sent goes on, but its result is dropped when it
     * arrives.
     */
    public void cancel() {
        canceled = true;
    }
}
