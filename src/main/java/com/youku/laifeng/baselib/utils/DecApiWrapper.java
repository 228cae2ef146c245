/*
 * Fetches video information for an id over HTTP, then decrypts the base64 "data" payload with an
 * AES key read from string resources. From the decrypted JSON it takes the first m3u8 url and the
 * token, sid and oip, hands them to DecAPI to build a playback URL, appends the sid, and gives the
 * result to the listener. Failure outcomes report a message to the same listener instead. When
 * isShowLoading is set, a waiting dialog is shown before the request and closed on each reported
 * outcome. Most callbacks are posted through a Handler made at construction, so they run on that
 * thread's looper.
 */
package com.youku.laifeng.baselib.utils;

import Decoder.BASE64Decoder;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.decapi.DecAPI;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优酷加密工具类
 */
public class DecApiWrapper {

    private Context mContext;
    private OnDeEncryptListener mEncryptListener;
    /**
     * new Handler() binds to the looper of the constructing thread, so the wrapper must be built
     * on a thread that has one, such as the main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Filled from resources in the constructor and used as the raw AES key bytes by
     * aesDecryptByBytes.
     */
    private String aesKey = "";
    /**
     * Device ANDROID_ID, normalised to "" if absent; it is sent as "did" and passed to DecAPI as
     * gdid.
     */
    private String androidId = "";
    private boolean isShowLoading = false;

    public DecApiWrapper(Context context, OnDeEncryptListener listener) {
        this.mContext = context;
        this.mEncryptListener = listener;
        this.aesKey = mContext.getResources().getString(R.string.yk_aes_key);
        this.androidId = getAndroidID(mContext);
    }

    /**
     * Same as the two-argument constructor, with the loading dialog turned on or off for play.
     */
    public DecApiWrapper(final Context context, final OnDeEncryptListener listener,final boolean isShowLoading) {
        this(context,listener);
        this.isShowLoading = isShowLoading;
    }

    /**
     * Starts one asynchronous request and returns at once; the outcome arrives later through the
     * listener.
     */
    public void play(final String id) {
        if (this.isShowLoading) {
            WaitingProgressDialog.show(this.mContext, "获取视频信息中...", true, true);
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        // The "did" value may be empty when the device has no ANDROID_ID; ctype 24 matches the
        // last fixed argument given to DecAPI.
        builder.add("id", id).add("format", 6).add("did", this.androidId).add("ctype", 24).add("pid", "YOUR_PID");

        LFHttpClient.getInstance().getAsync(null, RestAPI.getInstance().LF_YOU_KU_GET_VIDEO_INFO, builder.build(), new LFHttpClient.RequestListener<String>() {

            @Override
            public void onCompleted(final LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccessCode() && !TextUtils.isEmpty(response.responseBody)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.responseBody);
                        // Any response that has a "code" key ends up in this branch, and only a
                        // code of zero or below reaches the listener. A non-integer code reads as
                        // -1, so it counts as a failure.
                        if (jsonObject.has("code")) {
                            int code = jsonObject.optInt("code", -1);
                            if (code <= 0) {
                                final String err_desc = jsonObject.optString("err_desc", "获取视频信息失败");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (DecApiWrapper.this.isShowLoading) {
                                            WaitingProgressDialog.close();
                                        }
                                        if (mEncryptListener != null) {
                                            mEncryptListener.deEncryptFailed(err_desc);
                                        }
                                    }
                                });
                            }
                        } else {
                            // With no "code" key, the payload is expected in "data". A missing
                            // value gives "", which decrypts to "" and takes the failure branch
                            // below.
                            String data = jsonObject.optString("data", "");
                            final String realDataStr = aesDecryptByBytes(data);
                            if (!TextUtils.isEmpty(realDataStr)) {
                                JSONObject dataObj = new JSONObject(realDataStr);

                                JSONObject sid_data = dataObj.optJSONObject("sid_data");
                                String token = sid_data.optString("token", "");
                                String sid = sid_data.optString("sid", "");
                                String oip = sid_data.optString("oip", "");

                                // Only the first m3u8 entry is used. With an empty array, url
                                // stays "" and is still passed to DecAPI.
                                JSONArray m3u8 = dataObj.optJSONObject("results").optJSONArray("m3u8");
                                String url = "";
                                String fileId = id;
                                if (m3u8.length() > 0) {
                                    JSONObject obj = (JSONObject) m3u8.get(0);
                                    url = obj.optString("url", "");
                                }
                                String gdid = androidId;
                                String ret = getEncrptUrl(url, fileId, token, oip, sid, gdid);


                                // For example, a DecAPI result of "u?x=1" with sid "s9" becomes
                                // "u?x=1&sid=s9".
                                final String final_ret = ret + "&sid=" + sid;

                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (DecApiWrapper.this.isShowLoading) {
                                            WaitingProgressDialog.close();
                                        }
                                        if (mEncryptListener != null) {
                                            mEncryptListener.deEncryptSuccess(final_ret);
                                        }
                                    }
                                });
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (DecApiWrapper.this.isShowLoading) {
                                            WaitingProgressDialog.close();
                                        }
                                        if (mEncryptListener != null) {
                                            mEncryptListener.deEncryptFailed("获取视频信息失败");
                                        }
                                    }
                                });
                            }
                        }

                    } catch (JSONException e) {
                        // Unlike the other outcomes, this path closes the dialog and calls the
                        // listener directly on the HTTP callback thread, not through mHandler.
                        e.printStackTrace();
                        if (DecApiWrapper.this.isShowLoading) {
                            WaitingProgressDialog.close();
                        }
                        if (mEncryptListener != null) {
                            mEncryptListener.deEncryptFailed("获取视频信息失败");
                        }
                    }

                } else {
                    // Covers a non-success HTTP code and an empty body alike.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (DecApiWrapper.this.isShowLoading) {
                                WaitingProgressDialog.close();
                            }
                            if (mEncryptListener != null) {
                                mEncryptListener.deEncryptFailed("获取视频信息失败");
                            }
                        }
                    });
                }
            }

            // A transport-level failure reports the same generic message as a bad response.
            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DecApiWrapper.this.isShowLoading) {
                            WaitingProgressDialog.close();
                        }
                        if (mEncryptListener != null) {
                            mEncryptListener.deEncryptFailed("获取视频信息失败");
                        }
                    }
                });

            }
        });
    }


    /**
     * Passes the six values through to DecAPI with two fixed trailing integers; the 24 equals the
     * ctype sent in play.
     */
    private String getEncrptUrl(String url, String fileId, String token, String oip, String sid, String gdid) {
        return DecAPI.getEncreptUrl(url, fileId, token, oip, sid, gdid, 5, 24);
    }

    /**
     * Base64-decodes the text and uses the UTF-8 bytes of aesKey directly as the AES key, so the
     * key string must encode to 16, 24 or 32 bytes. With ECB and no padding, the decoded length
     * must be a multiple of 16. Any exception leaves crypted null and returns "", which callers
     * treat as failure. The plaintext bytes are turned into a String with the platform default
     * charset.
     */
    private String aesDecryptByBytes(String data) {
        byte[] crypted = null;
        try {
            byte[] content = new BASE64Decoder().decodeBuffer(data);
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            byte[] raw = aesKey.getBytes("UTF-8");
            kgen.init(new SecureRandom(raw));
            SecretKeySpec secKey = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secKey);
            crypted = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return crypted == null ? "" : new String(crypted);
    }

    /**
     * Settings.Secure may return null or empty; both become "" so later concatenation and request
     * parameters never see null.
     */
    private String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = "";
        }
        return androidId;
    }


    /**
     * Reports either the final playback URL or a message describing why it could not be produced.
     */
    public interface OnDeEncryptListener {
        void deEncryptSuccess(String url);

        void deEncryptFailed(String msg);
    }

}
