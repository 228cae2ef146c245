/*
 * Sends one POST request to mUrl on whatever thread runs this Runnable, with mArgs as URL query
 * parameters and mBigArgs as the form body, then reads the JSON reply into a UGCPubPicResponse for
 * a UGCPubPicListener. The constructor adds the "v" and "cl" parameters and seeds the response
 * with the URL and request text. run calls okhttpPost, which sends the request and reports
 * transport or HTTP failures through postErr. run then parses the "response" envelope, sends
 * broadcasts for upgrade or token codes, shows a toast for other failures, and calls onComplete
 * unless cancelTask has set the flag. mResponse is the one object that all these steps fill in and
 * hand to the listener.
 */
package com.youku.laifeng.baselib.support.http;

import android.net.ParseException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.service.diff.IBaseWidgetDiff;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.interceptor.HttpsInterceptor;
import com.youku.laifeng.baselib.support.http.utils.LFHttpUtils;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUGCPubPicThread implements Runnable {
    
    private static final String TAG = "HttpUGCPubPicThread";

    private static transient /* synthetic */ IpChange $ipChange;
    private String                              mUrl                    = null;
    private UGCPubPicListener                   mListener               = null;
    private Map<String, String>                 mArgs                   = null;
    private Map<String, String>                 mBigArgs                = null;
    private UGCPubPicResponse                   mResponse               = null;
    private String                              mCookies                = null;
    private String                              mToken                  = null;
    private String                              SecretKey              = null;

    /**
     * Written by cancelTask, possibly from another thread, and read in run just before onComplete.
     * Cancelling neither stops the request nor blocks onException.
     */
    private volatile boolean mIsCancel = false;

    public final static String INVALID_TOKEN = "INVALID_TOKEN";

    public final static String LOGIN_INNEED = "LOGIN_INNEED";
    
    public static final String VERSION_UPGRAD = "VERSION_UPGRAD";

    /**
     * The args map is used directly, not copied, so a caller's map gains the "v" and "cl" entries.
     * When args is non-null it is the same object as mArgs, so the request string also shows those
     * two entries.
     */
    public HttpUGCPubPicThread(UGCPubPicListener listener, String url,
            Map<String, String> args, Map<String, String> bigArgs, String cookies, String token, String sk) {
        mListener = listener;
        mUrl = url;
        mArgs = args;
        mBigArgs = bigArgs;

        if (mArgs == null) {
            mArgs = new HashMap<String, String>();
        }
        mArgs.put("v", Utils.getVersionCode());
        mArgs.put("cl", Utils.getChannel());
        mCookies = cookies;
        mToken = token;
        SecretKey = sk;
        mResponse = new UGCPubPicResponse();
        mResponse.url = url;
        mResponse.request = Utils.convertMapToStr(args);
    }

    @Override
    public void run() {
        // When the runtime reports a replacement for this method, the call goes to $ipChange with
        // the same arguments and the body below is skipped. Every method except the constructor
        // opens with this guard.
        if (AndroidInstantRuntime.support($ipChange, "7431")) {
            $ipChange.ipc$dispatch("7431", new Object[]{this});
            return;
        }

        String responseStr = null;
        try {
            // An exception not handled inside okhttpPost is only logged here, and run returns
            // without calling either listener method.
            responseStr = okhttpPost(true);
        } catch (Exception e) {
            e.printStackTrace();
            if (mUrl != null){
                LogUtil.e("important crash", "http crash,url:"+mUrl);
            }
            return;
        }
        try {
            if (NumberUtil.isNotEmpty(responseStr)) {
                JSONObject json = new JSONObject(responseStr);
                JSONObject jsonOrigin = json.optJSONObject("response");
                if (jsonOrigin != null) {
                    mResponse.body = responseStr;
                    // optString gives an empty string for a missing key, so the equals checks
                    // below run on a non-null code.
                    mResponse.code = jsonOrigin.optString("code");
                    mResponse.message = jsonOrigin.optString("message");
                    JSONObject jsonData = jsonOrigin.optJSONObject("data");
                    mResponse.data = jsonData != null ? jsonData.toString() : null;
                    if (!mResponse.code.equals("SUCCESS")) {
                        if (mResponse.code.equals("VERSION_UPGRAD")) {
                            // The upgrade broadcast is sent only when the app is in the foreground
                            // and Utils.isVersionUpgrade is still false. An upgrade code never
                            // leads to a toast.
                            if (Utils.isAppOnForeground(
                                    AppContext.getAppContext()
                                            .getApplicationContext())
                                    && !Utils.isVersionUpgrade) {
                                BroadCastConst.sendVersionUpgradeBroadCast(AppContext.getAppContext());

                            }
                        }else{
                            // Both token codes send the same broadcast. They still fall through to
                            // the toast check below.
                            if (mResponse.code.equals(INVALID_TOKEN) ||  mResponse.code.equals(LOGIN_INNEED)) {
                                LogUtil.e(INVALID_TOKEN, "http failed, url  =  PIc thread");
                                BroadCastConst.sendTokenValidBroadCast(AppContext.getAppContext());
                            }
                            // URLs in the config's ignore list fail without a toast, but they
                            // still reach onComplete.
                            if (!UrlConfig.getInstance().ignoreErrorUrls.contains(mUrl)) {
                                showError(mResponse.message);
                            }
                        }
                        
                    }
                } else {
                    // A reply without a "response" object reports a parser error to the host and still reaches
                    // onComplete, with code, message and data left unset.
                    IBaseWidgetDiff clientInfoService = ServiceLocator
                            .getService(IBaseWidgetDiff.class);
                    if (clientInfoService != null) {
                        clientInfoService.statisticsApiParserError();
                    }
                }

                // onComplete is also reached for failure codes, so the listener must check
                // mResponse.code itself.
                if (!mIsCancel) {
                    mListener.onComplete(mResponse);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not valid JSON goes to onException with the same code and message as
            // a ParseException in okhttpPost.
            postErr(8195, "ERR_PARSE_EXCEPTION");
        }
        
    }

    

    private String okhttpPost(boolean isEncryPt) {
        if (AndroidInstantRuntime.support($ipChange, "7439")) {
            return (String)$ipChange.ipc$dispatch("7439", new Object[]{this, Boolean.valueOf(isEncryPt)});
        }
        // A new client is built for each request, with a 10 s connect timeout and 60 s read and
        // write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(new HttpsInterceptor())
            .build();
        LFHttpUtils.supportHTTPS(client);
        String urlStr = mUrl;
        String responseJson = null;
        long id = System.currentTimeMillis();
        try {
            if (mArgs != null){
                SortedMap<String, String> sortedMap = new TreeMap<String, String>();

                String str = "";
                // Only values are URL-encoded, not keys. For example, v=12 and cl="a b" give
                // "&v=12&cl=a+b", and replaceFirst turns the first '&' into '?' before the text is
                // appended to the URL. HashMap order decides the order of the parameters.
                for (Map.Entry<String, String> entry
                     : mArgs.entrySet()) {
                    sortedMap.put(entry.getKey(), entry.getValue());
                    str += "&" + entry.getKey() +"="+ URLEncoder.encode(entry.getValue(),"UTF-8");
                }
                if (!str.equals("")) {
                    urlStr += str.replaceFirst("&", "?");
                }
            }

            Request.Builder requestBuilder = new Request.Builder().url(urlStr);
            // The else branch still sends a POST, with a form body made of one empty name and
            // value pair.
            if (isEncryPt && mBigArgs != null) {
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : mBigArgs.entrySet()){
                    builder.add(entry.getKey(), entry.getValue());
                }
                requestBuilder.post(builder.build());
            } else {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("","");
                requestBuilder.post(builder.build());
            }
            requestBuilder.url(urlStr);
            String loginId = UserInfo.getInstance().getUserID();

            // The "info" header is built with "-1" as the user ID when no login ID is set.
            requestBuilder.addHeader("info", Utils
                    .buildClientInfo(Utils.isNull(loginId) ? "-1" : loginId));
            requestBuilder.addHeader("cps", AppContext.getCps());
            // Only whether cookies exist is logged, never their value.
            LogUtil.d(TAG, "mCookies = " + (mCookies == null ? "null" : "***"));
            requestBuilder.addHeader("Cookie", LFHttpClient.getInstance().fetchCookies(mCookies));

            Request request = requestBuilder.build();

            LogUtil.d(TAG, "BEGIN:" + id + ",Url:" + request.url().toString() + " ,Method:POST,Header" + request.headers().names());
            Response response = client.newCall(request).execute();
            // The body is read in full before the status is checked, so a non-2xx body can be
            // passed to postErr as its message.
            responseJson = response.body().string();

            LogUtil.d(TAG, "END:" + id + ",Url:" + request.url().toString() + " ,Result:" + responseJson);
            if (response.isSuccessful()) {
                mResponse.body = responseJson;
                // Any 2xx status is recorded as 200.
                mResponse.statusCode = 200;

                // A 2xx reply with an empty body goes to onException with the real HTTP code, and
                // null is returned instead of the empty text.
                if (NumberUtil.isEmpty(mResponse.body)) {
                    postErr(
                            response.code(),
                            "ParseException");
                    return null;
                }
            } else {
                // Null is returned after a non-2xx reply, so run does not parse the body again.
                postErr(response.code(), responseJson);
                return null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String errMsg = e.getMessage();
            if (errMsg != null) {
                LogUtil.e(TAG, "id:" + id + ", " + errMsg);
            }
            postErr(8196,
                    "ERR_UNSUPPORTED_ENCODING_EXCEPTION");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            String errMsg = e.getMessage();
            if (errMsg != null) {
                LogUtil.e(TAG, "id:" + id + ", " + errMsg);
            }
            postErr(8192,
                    "ERR_CLIENT_PROTOCOL_EXCEPTION");
        } catch (IOException e) {
            e.printStackTrace();
            String errMsg = e.getMessage();
            if (errMsg != null) {
                LogUtil.e(TAG, "id:" + id + ", " + errMsg);
            }
            postErr(8193,
                    "ERR_IO_EXCEPTION");
        } catch (ParseException e) {
            e.printStackTrace();
            String errMsg = e.getMessage();
            if (errMsg != null) {
                LogUtil.e(TAG, "id:" + id + ", " + errMsg);
            }
            postErr(8195,
                    "ERR_PARSE_EXCEPTION");
        } finally {
            // Runs for every outcome, including the early returns, so each "BEGIN" log line with
            // this id gets a matching "over" line.
            LogUtil.d(TAG, "id:" + id + ", over");
        }
        return responseJson;
    }

    /**
     * Builds a string from the map's values, not its keys, sorted as strings and joined with no
     * separator. For example, {a:"z", b:"m"} gives "mz". An empty map gives "".
     */
    private String sort(
            SortedMap<String, String> sortedMap) {
        if (AndroidInstantRuntime.support($ipChange, "7523")) {
            return (String)$ipChange.ipc$dispatch("7523", new Object[]{this, sortedMap});
        }
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
            keys.add(entry.getValue());
        }
        Collections.sort(keys);

        StringBuilder result = new StringBuilder();
        for (String str : keys) {
            result.append(str);

        }
        return result.toString();
    }

    public void cancelTask() {
        if (AndroidInstantRuntime.support($ipChange, "7526")) {
            $ipChange.ipc$dispatch("7526", new Object[]{this});
            return;
        }
        mIsCancel = true;
    }

    /**
     * Overwrites statusCode and message on the shared mResponse, leaving the url, request and any
     * body already set. The listener is called only when it is non-null.
     */
    private void postErr(int errCode, String errMsg) {
        if (AndroidInstantRuntime.support($ipChange, "7529")) {
            $ipChange.ipc$dispatch("7529", new Object[]{this, Integer.valueOf(errCode), errMsg});
            return;
        }
        mResponse.statusCode = errCode;
        mResponse.message = errMsg;
        if (mListener != null) {
            mListener.onException(mResponse);
        }
    }

    private void showError(String message){
        if (AndroidInstantRuntime.support($ipChange, "7531")) {
            $ipChange.ipc$dispatch("7531", new Object[]{this, message});
            return;
        }
        // The message is trimmed first, so text made only of whitespace shows no toast.
        message = message.trim();
        if (!Utils.isNull(message)){
            ToastUtil.showToast(AppContext.getAppContext(), message);
        }
    }
}
