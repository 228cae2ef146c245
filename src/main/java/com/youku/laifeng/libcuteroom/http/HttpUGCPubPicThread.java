/*
 * Runnable that performs one picture-posting POST and reports the result to a listener. The
 * constructor adds v and cl to the args and prepares a UGCPubPicResponse. run calls okhttpPost,
 * which puts the args into the URL query, signs their sorted values into a MAC Authorization
 * header, posts the form body, and either fills the body and status or reports an error. run then
 * parses the JSON envelope, reacts to server codes with broadcasts or a toast, and calls
 * onComplete unless the task was cancelled. Every error path goes through postErr to onException.
 */
package com.youku.laifeng.libcuteroom.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.broadcast.BroadCastConst;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.model.data.UserInfo;
import com.youku.laifeng.libcuteroom.utils.RestAPI;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.sword.log.LogManager;
import com.youku.laifeng.sword.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *从任务队列中取出任务进行http传送
 *
 **/

public class HttpUGCPubPicThread implements Runnable {

    /**
     * Server codes that run compares with response.code: an upgrade broadcast, a token broadcast,
     * or no action beyond the error toast.
     */
    public final static String INVALID_TOKEN = "INVALID_TOKEN";
    public final static String VERSION_UPGRAD = "VERSION_UPGRAD";
    public final static String LOGIN_INNEED = "LOGIN_INNEED";


    private UGCPubPicListener mListener = null;
    private Map<String, String> mArgs = null;
    private Map<String, String> mBigArgs = null;
    /**
     * One result object that okhttpPost, run and postErr fill step by step and then hand to both
     * listener callbacks.
     */
    private UGCPubPicResponse mResponse = null;
    private String mCookies = null;

    private String mToken = null;
    private String mSecretKey = null;

    /**
     * Volatile because cancelTask may be called from another thread while run executes on a pool
     * thread.
     */
    private volatile boolean mIsCancel = false;
    private String mUrl = null;

    private static final String CLASS_NAME = HttpUGCPubPicThread.class.getSimpleName();

    public HttpUGCPubPicThread(final UGCPubPicListener listener,
                               final String url, final Map<String, String> postArgs,
                               final Map<String, String> postBigArgs,
                               final String cookie, final String token, final String key) {
        mListener = listener;
        mUrl = url;
        mArgs = postArgs;
        mBigArgs = postBigArgs;
        // The caller's map is changed in place: v and cl are added to it, and a null map is
        // replaced by a new one, so the query string and signature always include these two keys.
        if (mArgs == null) {
            mArgs = new HashMap<String, String>();
        }

        // 先加app version信息
        mArgs.put("v", Utils.getVersionCode());
        mArgs.put("cl", Utils.getChannel());

        // cookies
        mCookies = cookie;

        // token signature
        mToken = token;
        mSecretKey = key;

        //　初始化返回
        mResponse = new UGCPubPicResponse();
        mResponse.url = url;
        // Built from the caller's map reference, which by now holds v and cl unless postArgs was
        // null.
        mResponse.request = Utils.convertMapToStr(postArgs);
    }

    @Override
    public void run() {
        String result = null;
        try {
            // An unchecked exception escaping the request ends the task after logging, and neither
            // callback is called.
            result = okhttpPost(true);
        } catch (Exception e) {
            e.printStackTrace();
            if (mUrl != null) {
                LogManager.e("important crash", "http crash,url:" + mUrl);
            }
            return;
        }
        try {
            // An empty result means okhttpPost has already reported through postErr, so no further
            // callback is made here.
            if (StringUtils.isNotEmpty(result)) {
                JSONObject jsonres = new JSONObject(result);
                // The server wraps its reply in a response object with code, message and data;
                // data is kept as a JSON string, or null when absent.
                JSONObject responseRoot=jsonres.optJSONObject("response");
                if(responseRoot!=null) {
                    mResponse.body = result;
                    mResponse.code = responseRoot.optString("code");
                    mResponse.message = responseRoot.optString("message");
                    JSONObject data = responseRoot.optJSONObject("data");
                    mResponse.data = data != null ? data.toString() : null;
                    /**
                     * 检查resopnse code，code不成功，弹出错误信提示
                     */
                    if (!mResponse.code.equals("SUCCESS")) {
                        // A version-upgrade code shows no toast; the broadcast goes out only when
                        // the app is in the foreground and the upgrade flag is not already set.
                        if (mResponse.code.equals(VERSION_UPGRAD)) {
                            /**
                             * 版本升级
                             */
                            boolean isforeground = Utils.isAppOnForeground(LibAppApplication.getInstance()
                                    .getApplicationContext());
                            if (isforeground && !LibAppApplication.isVersionUpgrade) {
                                BroadCastConst.sendVersionUpgradeBroadCast(LibAppApplication.getInstance());
                            }
                        } else {
                            if (mResponse.code.equals(INVALID_TOKEN)) {
                                /**
                                 * 无效的token
                                 */
                                BroadCastConst.sendTokenValidBroadCast(LibAppApplication.getInstance());
                            } else if (mResponse.code.equals(LOGIN_INNEED)) {
                                /**
                                 * 需要登录
                                 */
                            }
                            // Any other failing code shows its message as a toast, unless this URL
                            // is in user_block_servicetips.
                            if(!RestAPI.getInstance().user_block_servicetips.contains(mUrl)){
                                showError(mResponse.message);
                            }
                        }
                    }
                }else{
                    /**
                     * 监控数据解析的错误
                     */
                    MobclickAgent.onEvent(LibAppApplication.getInstance(), "rest_api_resp_parser_error");
                }
                // Cancelling only suppresses onComplete: the request has already run, and postErr
                // still sends errors. A reply without a response object still reaches onComplete,
                // with code, message and data unset.
                if (!mIsCancel) {
                    mListener.onComplete(mResponse);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON reports 8195, the same code okhttpPost uses for ParseException.
            postErr(8195, "ERR_PARSE_EXCEPTION");
        }
    }

    //okhttp
    private String okhttpPost(boolean isBigArgs) {
        OkHttpClient httpclient = new OkHttpClient();
        // Creates a new client for every request, with a 10 s connect timeout and 60 s write and
        // read timeouts.
        httpclient.setConnectTimeout(10, TimeUnit.SECONDS);
        httpclient.setWriteTimeout(60, TimeUnit.SECONDS);
        httpclient.setReadTimeout(60, TimeUnit.SECONDS);
        Response httpResponse;
        String result = null;
        String requestLog = "";

        String url = mUrl;

        // generate request id
        long id = System.currentTimeMillis();

        try {

            //generate post request url&&signature
            String signature = "";
            // The constructor guarantees mArgs is non-null, so this block always runs.
            if (null != mArgs) {
                String usnPostStr = "";
                SortedMap<String, String> paramMap = new TreeMap<String, String>();

                // 构建url中的get带的args
                Set<Map.Entry<String, String>> entrys = mArgs.entrySet();
                Iterator<Map.Entry<String, String>> iter = entrys.iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();

                    // Each arg goes into both the sorted map used for the signature and the query
                    // string; URLEncoder.encode throws on a null value.
                    paramMap.put(entry.getKey(), entry.getValue());

                    usnPostStr = usnPostStr + "&" + entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8");
                }

                if (!usnPostStr.equals("")) {
                    // Example: args v=12 and cl=ab produce "&v=12&cl=ab" in map iteration order,
                    // and replacing the first & gives "?v=12&cl=ab", which is appended to the URL.
                    usnPostStr = usnPostStr.replaceFirst("&", "?");
                    url = url + usnPostStr;
                }

                // 构建签名
                signature = sort(paramMap);
            }

            //generate okhttp request
            Request.Builder builder = new Request.Builder().url(url);
            //设置发送的pic参数
            if (isBigArgs && null != mBigArgs) {
                //表单编码传数据
                FormEncodingBuilder formBodybuilder = new FormEncodingBuilder();
                // Big args are form-encoded into the POST body and are left out of the signature.
                Set<Map.Entry<String, String>> entrys = mBigArgs.entrySet();
                Iterator<Map.Entry<String, String>> it = entrys.iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    formBodybuilder.add(entry.getKey(), entry.getValue());
                }
                RequestBody formBody = formBodybuilder.build();
                builder.post(formBody);
            } else {
                FormEncodingBuilder formBodybuilder = new FormEncodingBuilder();
                // Without big args, a form body with one empty field is posted so the request is
                // still a POST.
                formBodybuilder.add("", "");
                RequestBody formBody = formBodybuilder.build();
                builder.post(formBody);
            }
            builder.url(url);
            String Authorization = "";
            // 添加 authorization, token id加密
            // mac＝md5（ts + nonce + 请求参数拼接字符串 + key）
            if (mToken != null && mSecretKey != null) {
                // The mac is md5 of ts + nonce + sorted arg values + secret key; for example, ts
                // 1000, nonce abc and values 10 and a hash "1000abc10a" followed by the key.
                String ts = String.valueOf(System.currentTimeMillis());
                String nonce = Utils.getRandomStr();

                Authorization = "MAC id=" + mToken + ",ts=" + ts + ",nonce=" + nonce + ",mac="
                        + SecurityMD5.ToMD5(ts + nonce + signature + mSecretKey);
            }
            // The header is sent empty when either credential is null; empty-string credentials
            // still produce a MAC header.
            builder.addHeader("Authorization", Authorization);

            //添加UserInfo
            String useridStr = UserInfo.getInstance().getUserID();
            if (Utils.isNull(useridStr)) {
                // A missing user id is sent as -1 in the info header.
                useridStr = "-1";
            }
            builder.addHeader("info", Utils.buildClientInfo(useridStr));

            // 发送cookies信息
            if (mCookies != null) {
                LogManager.d(CLASS_NAME, "mCookies set");
                builder.addHeader("Cookie", mCookies);
            }

            Request request = builder.build();

            // id, the request start time in milliseconds, ties together the BEGIN, END and over
            // log lines of one request.
            LogManager.d(CLASS_NAME, "BEGIN:" + id + "," + "Url:" + request.url().toString() + " ," + "Method:"
                    + "POST");

            httpResponse = httpclient.newCall(request).execute();
            result = httpResponse.body().string();

            LogManager.d(CLASS_NAME, "END:" + id + ",Url:"
                    + request.url().toString() + " ,"
                    + "Result:" + result);

            if (!httpResponse.isSuccessful()) {
                // A non-2xx status reports the HTTP code with the body as the message, and returns
                // null so run skips parsing.
                postErr(httpResponse.code(), result);
                result = null;
            } else {
                mResponse.body = result;
                // Any 2xx status is recorded as 200 rather than the actual code.
                mResponse.statusCode = 200;
                if (StringUtils.isEmpty(mResponse.body)) {
                    // An empty 2xx body reports the HTTP code with "ParseException", replacing the
                    // 200 just set.
                    postErr(httpResponse.code(), "ParseException");
                    result = null;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                LogManager.e(CLASS_NAME, "id:" + id + ", " + tarceStr);
            }
            // Each caught exception maps to its own local error code and leaves result null.
            postErr(8196, "ERR_UNSUPPORTED_ENCODING_EXCEPTION");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                LogManager.e(CLASS_NAME, "id:" + id + ", " + tarceStr);
            }
            // ClientProtocolException is a subclass of IOException, so its catch must come before
            // the IOException one.
            postErr(8192, "ERR_CLIENT_PROTOCOL_EXCEPTION");
        } catch (IOException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                LogManager.e(CLASS_NAME, "id:" + id + ", " + tarceStr);
            }
            postErr(8193, "ERR_IO_EXCEPTION");
        } catch (ParseException e) {
            e.printStackTrace();
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                LogManager.e(CLASS_NAME, "id:" + id + ", " + tarceStr);
            }
            postErr(8195, "ERR_PARSE_EXCEPTION");
        } finally {
            // Runs for every outcome, including an unchecked exception passing through to run.
            requestLog = "id:" + id;
            requestLog += ", over";
            LogManager.d(CLASS_NAME, requestLog);
        }

        return result;
    }

    /**
     * Builds the signature string: keys are dropped, and the values are sorted in natural String
     * order and joined, so values b, a and 10 give "10ab".
     */
    private String sort(SortedMap<String, String> arg) {
        List<String> result = new ArrayList<String>();
        Iterator<Map.Entry<String, String>> iter = arg.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, String> tmp = iter.next();
            result.add(tmp.getValue());
        }
        Collections.sort(result);
        StringBuilder sb = new StringBuilder();
        for (String str : result) {
            sb.append(str);
        }
        return sb.toString();
    }

    public void cancelTask() {
        // Only sets the flag checked before onComplete; it does not stop a request in flight or
        // suppress onException.
        mIsCancel = true;
    }

    private void postErr(int errCode, String msg) {
        // statusCode ends up holding either an HTTP code or one of the local codes 8192, 8193,
        // 8195 or 8196.
        mResponse.statusCode = errCode;
        mResponse.message = msg;
        if (mListener != null) {
            mListener.onException(mResponse);
        }
    }

    private void showError(String msg) {
        // msg always comes from optString, which returns an empty string instead of null, so trim
        // never sees null.
        String tmp = msg.trim();
        if (!Utils.isNull(tmp)) {
            LibAppApplication.getLibInstance().ShowToast(tmp);
        }
    }

}
