/*
 * Runs one signed HTTP request to the REST API on a worker thread and hands the result to either
 * an IDataManagerServiceListener or an OnDataLoaderListener, and optionally to an OnGroupListener.
 * run() first checks for a token: when none was passed, it fetches one synchronously, stores it in
 * DataLoader and replays the requests DataLoader kept for restoring, instead of sending this one.
 * Otherwise mType picks an OkHttp GET or POST. Each builds a query string from mArgs, signs the
 * sorted argument values with the token and secret, and fills the shared mResponse. run() then
 * unwraps the "response" JSON envelope, updates app-wide singletons for certain URLs and may queue
 * follow-up tasks, such as the room-info, gift-sign, gift-list chain.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import android.content.Context;
import android.os.RemoteException;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.R;
import com.youku.laifeng.libcuteroom.model.data.BeanHttpResponse;
import com.youku.laifeng.lib.gift.common.model.GiftConfig;
import com.youku.laifeng.libcuteroom.model.data.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.module.room.livehouse.model.UserStarInfo;
import com.youku.laifeng.libcuteroom.model.listener.OnDataLoaderListener;
import com.youku.laifeng.libcuteroom.model.listener.OnGroupListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDataManagerServiceListener$Stub;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.sword.log.LogManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance carries one request and is meant to run once: run() clears every listener
 * reference when it ends, so a second run would deliver no callbacks.
 */
public class DataLoadRunnable implements Runnable {

    private static final String CLASS_NAME = DataLoadRunnable.class
            .getSimpleName();

    private String mUrl = null;
    /**
     * Request kind read by run(): 16 and 19 send a GET, 17 sends a POST without mBigArgs, and 18
     * sends a POST whose form body is mBigArgs; any other value sends nothing.
     */
    private int mType = 16;
    /**
     * Set only by the second and third constructors; postErr() notifies this listener in
     * preference to mBroadListener.
     */
    private IDataManagerServiceListener mListener = null;
    /**
     * Set only by the first constructor, so at most one of the two result listeners is non-null
     * for a task.
     */
    private OnDataLoaderListener mBroadListener = null;
    /**
     * Query arguments, always non-null after construction and always holding "v" and "cl"; their
     * values also feed the request signature.
     */
    private Map<String, String> mArgs = null;
    /**
     * Sent as a form-encoded body only when mType is 18; otherwise ignored by the OkHttp methods.
     */
    private Map<String, String> mBigArgs = null;
    /**
     * One result object per task: the HTTP methods store body and status in it, run() adds code,
     * data and message, and the same object goes to every callback, including error callbacks.
     */
    private BeanHttpResponse mResponse = null;
    /**
     * Sent verbatim as the Cookie header when non-null; the first constructor never sets it.
     */
    private String mCookies = null;

    /**
     * A null token makes run() take the token-fetch path instead of sending the request.
     */
    private String mToken = null;
    /**
     * Appended to the MD5 input of the Authorization header; it is never put on the wire itself.
     */
    private String SecretKey = null;

    /**
     * In-process listener for the gift-sign request that run() queues after room info loads; it
     * decides whether the full gift list must be downloaded again.
     */
    private IDataManagerServiceListener mGiftVersionListener = new IDataManagerServiceListener$Stub() {

        @Override
        public void onResponseWithCode(String url, int errCode, BeanHttpResponse response) throws RemoteException {
        }

        @Override
        public void onResponse(String url, BeanHttpResponse response) throws RemoteException {
            // run() sets "SUCCESS" only when the server's code is SUCCESS, so parser data is read
            // only from a successful response.
            if (response.getExtraData().equals("SUCCESS")) {
                try {
                    JSONObject jsonObject;
                    String sign;
                    jsonObject = new JSONObject(response.getParserData());
                    sign = jsonObject.optString("sign");
                    // When the server's sign differs from the one GiftConfig holds, the full gift
                    // list is requested as a GET with no listener; its success branch in run()
                    // then refreshes GiftConfig.
                    if (!sign.equals(GiftConfig.getInstance().getSign())) {
                        DataLoader.getLoader().insertTask(null, RestAPI.getInstance().CHAT_GIFT_GET, null, 16, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Group id handed back to mGroupListener in finish() and cancel(); only the second constructor
     * sets either field.
     */
    private String mGroypId;
    private OnGroupListener mGroupListener;

    /**
     * Only sets a flag: the request still goes out and URL side effects still happen. run() checks
     * the flag just before notifying, and a cancelled task reports cancel() to the group instead
     * of calling the result listeners.
     */
    public void cancelTask() {
        mIsCancel = true;
    }

    private boolean mIsCancel;

    /**
     * Constructor for local callers: results go to the OnDataLoaderListener, with no cookie and no
     * group.
     */
    public DataLoadRunnable(OnDataLoaderListener l, String u, int type,
                            Map<String, String> args, Map<String, String> bigArgs, String token,
                            String key) {
        mBroadListener = l;
        mUrl = u;
        mType = type;
        mArgs = args;
        mBigArgs = bigArgs;
        // When the caller passes a map, "v" and "cl" are written into that same map, so the caller
        // sees them too.
        if (mArgs == null) {
            mArgs = new HashMap<String, String>();
        }
        mArgs.put("v", Utils.getVersionCode());
        mArgs.put("cl", Utils.getChannel());

        mListener = null;
        mToken = token;
        SecretKey = key;
        mResponse = new BeanHttpResponse();
        // Records the args parameter, not mArgs, so when no map was passed the recorded request
        // comes from null rather than from the map holding "v" and "cl".
        mResponse.setRequest(Utils.convertMapToStr(args));
    }

    /**
     * Constructor for service callers that belong to a group; the group listener is told when this
     * task finishes or is cancelled.
     */
    public DataLoadRunnable(IDataManagerServiceListener l, String u, int type,
                            Map<String, String> args, Map<String, String> bigArgs, String cookie, String groupId, OnGroupListener listener, String token,
                            String key) {
        mGroypId = groupId;
        mGroupListener = listener;
        mListener = l;
        mUrl = u;
        mType = type;
        mArgs = args;
        mBigArgs = bigArgs;
        if (mArgs == null) {
            mArgs = new HashMap<String, String>();
        }
        mArgs.put("v", Utils.getVersionCode());
        mArgs.put("cl", Utils.getChannel());

        mCookies = cookie;

        mBroadListener = null;
        mToken = token;
        SecretKey = key;
        mResponse = new BeanHttpResponse();
        mResponse.setRequest(Utils.convertMapToStr(args));
    }

    /**
     * Same as the grouped constructor but with no group, so run() never calls finish() or cancel()
     * for this task.
     */
    public DataLoadRunnable(IDataManagerServiceListener l, String u, int type,
                            Map<String, String> args, Map<String, String> bigArgs, String cookie, String token,
                            String key) {

        mIsCancel = false;
        mListener = l;
        mUrl = u;
        mType = type;
        mArgs = args;
        mBigArgs = bigArgs;
        if (mArgs == null) {
            mArgs = new HashMap<String, String>();
        }
        mArgs.put("v", Utils.getVersionCode());
        mArgs.put("cl", Utils.getChannel());

        mCookies = cookie;

        mBroadListener = null;
        mToken = token;
        SecretKey = key;
        mResponse = new BeanHttpResponse();
        mResponse.setRequest(Utils.convertMapToStr(args));
    }

    /**
     * Called on a loader thread; all network calls below block, so it must not run on the UI
     * thread.
     */
    @Override
    public void run() {

        String response = null;

        // No token yet: this run fetches credentials and does not send its own request.
        if (mToken == null) {
            JSONObject jsonObject = null;
            // Synchronous token request through DataLoader; a failed or non-SUCCESS result leaves
            // mToken null.
            BeanHttpResponse resp = DataLoader.getLoader()
                    .getResposne(RestAPI.getInstance().LOGIN_CUSTOM_TOKEN_GET, null, 16);
            if (resp.getExtraData().equals("SUCCESS")) {
                try {
                    jsonObject = new JSONObject(resp.getParserData());
                    mToken = jsonObject.optString("token");
                    SecretKey = jsonObject.optString("secretKey");
                    DataLoader.getLoader().setToken(mToken);
                    DataLoader.getLoader().setKey(SecretKey);

                    // The token fetch succeeded, so the requests DataLoader kept back are replayed
                    // now that the token and key are stored.
                    List<DataLoader.RestoreQuest> mapList = DataLoader.getLoader().getRestore();

                    for (int i = 0; i < mapList.size(); i++) {
                        DataLoader.RestoreQuest restoreQuest = mapList.get(i);
                        // Removing the entry and stepping i back keeps i at 0, so the loop takes
                        // the first entry each time until the returned list is empty.
                        mapList.remove(i--);
                        DataLoader.getLoader().questRestore(
                                restoreQuest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached whether or not the token fetch succeeded: this task's listener always gets
            // error 8193, and the caller must resend the request once a token exists.
            postErr(8193, "ERR_IO_EXCEPTION");
            mListener = null;
            mBroadListener = null;
            if (mGroupListener != null) {
                mGroupListener.finish(mGroypId, this);
            }
            mGroupListener = null;
            LogManager.i(CLASS_NAME, mUrl);
        } else {
            try {
                // The switch sends at most one request. On the default branch response stays null,
                // so no result callback fires and only the listeners are cleared.
                switch (mType) {
                    case 16:
                        response = okhttpGet();
                        break;
                    case 17:
                        response = okhttpPost(false);
                        break;
                    case 18:
                        response = okhttpPost(true);
                        break;
                    case 19:
                        response = okhttpGet();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mUrl != null) {
                    LogManager.e("important crash", "http crash,url:" + mUrl);
                }
                if (mGroupListener != null) {
                    mGroupListener.finish(mGroypId, this);
                }
                mGroupListener = null;
                return;
            }

            try {
                // A null or empty response means the HTTP method already reported the failure
                // through postErr(), so there is no parse and no result callback.
                if (response != null && !response.equals("")) {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonValues = jsonObject
                            .optJSONObject("response");
                    if (null != jsonValues) {
                        // The envelope is {"response":{"code":...,"data":...,"message":...}}; on
                        // SUCCESS the "data" value is kept as a string for listeners to parse.
                        if (jsonValues.optString("code").equals("SUCCESS")) {
                            mResponse.setExtraData("SUCCESS");
                            mResponse.setParserData(jsonValues.optString("data"));

                            // URL-specific side effects on shared singletons; each receives the
                            // whole raw response string, not only the data part.
                            if (!mUrl
                                    .equals(RestAPI.getInstance().LOGIN_CUSTOM_TOKEN_GET)) {
                                if (mUrl.equals(RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB)) {
                                    // After the user profile loads, the user's star info is queued
                                    // so UserStarInfo is filled as well.
                                    UserInfo.getInstance().updateUserInfo(response, mToken, SecretKey, "", -1);
                                    DataLoader.getLoader().insertTask(null, RestAPI.getInstance().USER_STAR_GET, null, 16);
                                } else if (mUrl.equals(RestAPI.getInstance().ROOM_INFO_GET)) {
                                    // Room info starts a chain: the gift-sign request checks
                                    // through mGiftVersionListener whether the cached gift list is
                                    // out of date.
                                    RoomInfo.getInstance().builderRoomInfo(response);
                                    DataLoader.getLoader().insertTask(mGiftVersionListener, RestAPI.getInstance().CHAT_GIFT_SIGN_GET, null, 16, null);
                                } else if (mUrl.equals(RestAPI.getInstance().CHAT_GIFT_GET)) {
                                    GiftConfig.getInstance().updateGiftConfig(response);
                                } else if (mUrl.equals(RestAPI.getInstance().MODIFY_NICKNAME_POST) && mArgs != null) {
                                    UserInfo.getInstance().updateUserName(mArgs.get("nickName"));
                                } else if (mUrl.equals(RestAPI.getInstance().MODIFY_GENDER_POST) && mArgs != null) {
                                    UserInfo.getInstance().updateGender(mArgs.get("gender"));
                                } else if (mUrl.equals(RestAPI.getInstance().MODIFY_BIRTHDAY_POST) && mArgs != null) {
                                    UserInfo.getInstance().updateBirthday(mArgs.get("birthStr"));
                                } else if (mUrl.equals(RestAPI.getInstance().MODIFY_CITY_POST) && mArgs != null) {
                                    UserInfo.getInstance().updateCity(mArgs.get("city"));
                                } else if (mUrl.equals(RestAPI.getInstance().LF_BIND_PHONE) && mArgs != null) {
                                    UserInfo.getInstance().updateTel(mArgs.get("tel"));
                                } else if (mUrl.equals(RestAPI.getInstance().USER_SEND_STAR_POST)) {
                                    JSONObject data = jsonValues.optJSONObject("data");
                                    // The star count left after sending comes from the data object
                                    // and falls back to "0" when the key is absent.
                                    String startAvail = data.optString("leftStars", "0");
                                    UserStarInfo.getInstance().updateStarInfoByKey("starAvail", startAvail);
                                } else if (mUrl.equals(RestAPI.getInstance().USER_STAR_GET)) {
                                    UserStarInfo.getInstance().updateStarInfo(response);
                                }
                            }

                        } else if (jsonValues.optString("code").equals(
                                "VERSION_UPGRAD")) {
                            // VERSION_UPGRAD leaves mResponse's code unset. The upgrade broadcast
                            // is sent only while the app is in the foreground and
                            // Utils.isVersionUpgrade is false, and listeners are still notified
                            // below.
                            Context context = LibAppApplication.getInstance().getApplicationContext();
                            if (Utils.isAppOnForeground(context) && !Utils.isVersionUpgrade) {
                                BroadCastConst
                                        .sendVersionUpgradeBroadCast(LibAppApplication
                                                .getInstance());
                            }
                        } else {
                            // Any other code is copied as-is into mResponse, so listeners can
                            // branch on strings such as INVALID_TOKEN.
                            mResponse.setExtraData(jsonValues.optString("code"));
                            mResponse.setMessage(jsonValues.optString("message"));

                            // INVALID_TOKEN sends the token broadcast; LOGIN_INNEED takes no extra
                            // action here.
                            if (mResponse.getExtraData().equals("INVALID_TOKEN")) {
                                BroadCastConst
                                        .sendTokenValidBroadCast(LibAppApplication
                                                .getInstance());
                            } else if (mResponse.getExtraData().equals("LOGIN_INNEED")) {


                            }
                            // The server's message is shown as a toast unless this URL is listed
                            // in user_block_servicetips.
                            if (!(RestAPI.getInstance().user_block_servicetips.contains(mUrl))) {
                                showError(mResponse.getMessage());
                            }
                        }
                    } else {
                        // A body without a "response" object is only counted as an analytics
                        // event; listeners are still notified below with whatever mResponse holds.
                        MobclickAgent.onEvent(LibAppApplication.getInstance(), "rest_api_resp_parser_error");
                    }

                    // The cancel flag is checked only here, after the request and every side
                    // effect are done, so cancelling suppresses callbacks only.
                    if (mIsCancel) {
                        if (mGroupListener != null) {
                            mGroupListener.cancel(mGroypId, this);
                        }
                    } else {
                        // Order: group finish, then the service listener, then the local listener.
                        // A RemoteException from onResponse skips the local listener.
                        if (mGroupListener != null) {
                            mGroupListener.finish(mGroypId, this);
                        }

                        if (mListener != null) {
                            mListener.onResponse(mUrl, mResponse);
                        }

                        if (mBroadListener != null) {
                            mBroadListener
                                    .onDataLoaderComplitionListener(mUrl, mResponse);
                        }
                    }
                }

            } catch (RemoteException e) {
                // A failed remote callback is only logged; no error is posted for it.
                e.printStackTrace();
            } catch (JSONException e) {
                // Body that is not valid JSON: counted as an analytics event and reported to the
                // listener as 8195.
                MobclickAgent.onEvent(LibAppApplication.getInstance(), "rest_api_resp_parser_error");
                e.printStackTrace();
                postErr(8195, "ERR_PARSE_EXCEPTION");
            }

            // Dropping the references lets the listeners be released even if this runnable is
            // still held somewhere.
            mListener = null;
            mBroadListener = null;
            mGroupListener = null;
        }
    }


    /**
     * Concatenates the argument values in sorted order, used as part of the request signature.
     */
    private String sort(SortedMap<String, String> args) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> value2 : args.entrySet()) {
            list.add(value2.getValue());
        }
        // Keys are discarded and only the values are sorted; for example {v=5, cl=a} yields the
        // values "5" and "a", which concatenate to "5a".
        Collections.sort(list);
        StringBuilder buf = new StringBuilder();
        for (String i : list) {
            buf.append(i);
        }

        return buf.toString();
    }

    /**
     * OkHttp POST for types 17 and 18. Arguments always travel in the query string, and only type
     * 18 also posts mBigArgs as a form body. Returns the body text, or null after an exception or
     * an empty successful body.
     */
    private String okhttpPost(boolean isbigfile) {
        String response = null;
        String value1 = "";
        String value3 = mUrl;
        OkHttpClient http = new OkHttpClient();
        SortedMap<String, String> args = null;
        Set<Entry<String, String>> value;
        Iterator<Entry<String, String>> value2;
        Entry<String, String> value4;
        String log = null;
        long id = System.currentTimeMillis();
        try {
            // A new client is created per call, with a 10 s connect timeout and 60 s write and
            // read timeouts to allow large bodies.
            http.setConnectTimeout(10, TimeUnit.SECONDS);
            http.setWriteTimeout(60, TimeUnit.SECONDS);
            http.setReadTimeout(60, TimeUnit.SECONDS);
            String Str1 = "";
            // The query string follows mArgs' own iteration order, while the signature uses the
            // TreeMap and sorted values, so the two need not be in the same order.
            if (mArgs != null) {
                args = new TreeMap<String, String>();
                value = mArgs.entrySet();
                value2 = value.iterator();
                while (value2.hasNext()) {
                    value4 = value2.next();
                    args.put(value4.getKey(), value4.getValue());
                    value1 += "&" + value4.getKey() + "="
                            + URLEncoder.encode(value4.getValue(), "UTF-8");
                }
                if (!value1.equals("")) {
                    value1 = value1.replaceFirst("&", "?");
                    value3 += value1;
                }
                // Str1 is the signing input built from the unencoded values, not from the
                // URL-encoded query.
                Str1 = sort(args);
            }

            Request.Builder requestbuild = new Request.Builder().url(value3);

            // The mBigArgs pairs go through FormEncodingBuilder, which URL-encodes them.
            if (isbigfile && mBigArgs != null) {
                FormEncodingBuilder formBodybuilder = new FormEncodingBuilder();
                value = mBigArgs.entrySet();
                value2 = value.iterator();
                while (value2.hasNext()) {
                    value4 = value2.next();
                    formBodybuilder.add(value4.getKey(), value4.getValue());
                }
                RequestBody formBody = formBodybuilder.build();
                requestbuild.post(formBody);
            } else {
                FormEncodingBuilder formBodybuilder = new FormEncodingBuilder();
                // Without big arguments a form body built from one empty pair is posted, so the
                // request still goes out as a POST with a form body.
                formBodybuilder.add("", "");
                RequestBody formBody = formBodybuilder.build();
                requestbuild.post(formBody);
            }

            requestbuild.url(value3);
            String Authorization = "";
            // mac = MD5(ts + nonce + Str1 + SecretKey). The server needs the same ts and nonce,
            // which are sent alongside it; without a token or key the header value is empty.
            if (mToken != null && SecretKey != null) {
                String ts = String.valueOf(System.currentTimeMillis());
                String nonce = Utils.getRandomStr();
                Authorization = "MAC id=" + mToken + ",ts=" + ts + ",nonce="
                        + nonce + ",mac=" + SecurityMD5.ToMD5(ts
                        + nonce + Str1
                        + SecretKey);
            }
            requestbuild.addHeader("Authorization", Authorization);
            String userID = UserInfo.getInstance().getUserID();

            // When no user is logged in, the "info" header is built for user id "-1".
            if (Utils.isNull(userID)) {
                userID = "-1";
            }
            String info = Utils.buildClientInfo(userID);
            requestbuild.addHeader("info", info);
            if (null != mCookies) {
                LogManager.d(CLASS_NAME, "mCookies = ***");
                requestbuild.addHeader("Cookie", mCookies);
            }
            Request request = requestbuild.build();
            // Only header names are logged, so the token, cookie and mac values do not reach the
            // log.
            log = "BEGIN:" + id + ",Url:" + request.url().toString()
                    + " ,Method:" + "POST" + ",Header"
                    + request.headers().names();
            LogManager.d(CLASS_NAME, log);

            Response httpResponse = http.newCall(request).execute();
            // The body is read before the status is checked, so error pages are logged and passed
            // on as well.
            response = httpResponse.body().string();
            log = "END:" + id + ",Url:" + request.url().toString()
                    + " ,Result:" + response;
            LogManager.d(CLASS_NAME, log);

            // Success requires a 2xx status; the stored status is 200 whatever the actual 2xx code
            // was.
            if (httpResponse.isSuccessful()) {
                mResponse.setBody(response);
                mResponse.setRespStatusCode(200);

                if (!mResponse.getBody().equals("")) {

                } else {
                    // An empty successful body counts as a parse failure: the real HTTP code is
                    // posted and null is returned, so run() skips parsing.
                    postErr(httpResponse.code(),
                            "ParseException");
                    response = null;
                }
            } else {
                // Non-2xx: the listener gets the HTTP code and body, but the body is still
                // returned, so run() also tries to parse it and may deliver a second callback.
                postErr(httpResponse.code(), response);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            // Raised by URLEncoder while building the query string; it has its own code, 8196, so
            // it is not reported as an I/O error.
            postErr(8196,
                    "ERR_UNSUPPORTED_ENCODING_EXCEPTION");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8192,
                    "ERR_CLIENT_PROTOCOL_EXCEPTION");
        } catch (IOException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            // Connection, timeout and read failures all land here as 8193; response stays null
            // unless the body had already been read.
            postErr(8193, "ERR_IO_EXCEPTION");
        } catch (ParseException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8195, "ERR_PARSE_EXCEPTION");
        } finally {
            // Runs after success and failure alike, so each "BEGIN:id" log line has a matching
            // "id, over" line.
            String requestLogOverStr = "id:" + id;
            requestLogOverStr += ", over";
            LogManager.d(CLASS_NAME, requestLogOverStr);
        }

        return response;
    }

    /**
     * httpclient POST protocol
     *
     * @param isbigfile whether mBigArgs are sent as the form body
     */
    private String httpPost(boolean isbigfile) {

        String response = null;
        String value1 = "";
        String value3 = mUrl;
        DefaultHttpClient http = null;
        List<NameValuePair> nvps;
        SortedMap<String, String> args = null;
        HttpPost request = null;
        Set<Entry<String, String>> value;
        Iterator<Entry<String, String>> value2;
        Entry<String, String> value4;
        String log = null;
        long id = System.currentTimeMillis();

        // Uses the client shared through BaseHttpClient; the 15000 ms timeout is set on that
        // shared object, not per request.
        http = BaseHttpClient.getHttpObject().getHttpClient();
        BaseHttpClient.getHttpObject().setTimeout(15000L);
        try {
            request = new HttpPost();

            String requestLogStr = "id:" + id;
            requestLogStr += ",mArgs = " + mArgs;
            String Str1 = "";
            if (mArgs != null) {
                args = new TreeMap<String, String>();
                value = mArgs.entrySet();
                value2 = value.iterator();
                while (value2.hasNext()) {
                    value4 = value2.next();
                    args.put(value4.getKey(), value4.getValue());
                    value1 += "&" + value4.getKey() + "="
                            + URLEncoder.encode(value4.getValue(), "UTF-8");
                }
                if (!value1.equals("")) {
                    value1 = value1.replaceFirst("&", "?");
                    value3 += value1;
                }
                Str1 = sort(args);
            }

            // Without isbigfile no entity is attached, so the POST carries its arguments in the
            // URL only.
            if (isbigfile && mBigArgs != null) {
                nvps = new ArrayList<NameValuePair>();
                value = mBigArgs.entrySet();
                value2 = value.iterator();
                while (value2.hasNext()) {
                    value4 = value2.next();
                    nvps.add(new BasicNameValuePair(value4.getKey(), value4
                            .getValue()));
                }
                request.setEntity(new UrlEncodedFormEntity(nvps,
                        "UTF-8"));
            }
            requestLogStr += ",mUrl = " + value3;
            requestLogStr += ",Str1 = " + Str1;
            // The URL with its query is parsed into a URI here, so a malformed URL ends in the
            // URISyntaxException branch.
            request.setURI(new URI(value3));
            String Authorization = "";
            if (null != mToken && null != SecretKey) {
                String ts = String.valueOf(System.currentTimeMillis());
                String nonce = Utils.getRandomStr();
                Authorization = "MAC id=" + mToken + ",ts=" + ts + ",nonce="
                        + nonce + ",mac=" + SecurityMD5.ToMD5(ts
                        + nonce + Str1
                        + SecretKey);
            }
            requestLogStr += ",Authorization = ***";

            request.addHeader("Authorization", Authorization);
            String userID = UserInfo.getInstance().getUserID();

            if (Utils.isNull(userID)) {
                userID = "-1";
            }
            String info = Utils.buildClientInfo(userID);

            request.addHeader("info", info);
            requestLogStr += ",info = " + Utils.buildClientInfo(userID);

            if (null != mCookies) {
                requestLogStr += ",mCookies = ***";
                request.addHeader("Cookie", mCookies);
            }
            LogManager.d(CLASS_NAME, requestLogStr);
            HttpResponse httpResponse = http.execute(request);
            // Only status 200 counts as success here, not the whole 2xx range.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                response = EntityUtils
                        .toString(entity, "UTF-8");

                LogManager.d(CLASS_NAME, "id:" + id + ",result = " + response
                        + "(" + "mUrl = " + value3 + "Str1 = " + Str1 + ")");
                mResponse.setBody(response);
                if (null != entity) {
                    // Releases the entity's stream once its text has been read.
                    entity.consumeContent();
                }

                mResponse.setRespStatusCode(200);

                if (!mResponse.getBody().equals("")) {

                } else {
                    postErr(httpResponse.getStatusLine().getStatusCode(),
                            "ParseException");
                    response = null;
                }
            } else {
                // Unlike the OkHttp versions, a non-200 reply returns null, so run() neither
                // parses it nor calls the result listeners.
                postErr(httpResponse.getStatusLine().getStatusCode(),
                        EntityUtils
                                .toString(httpResponse.getEntity(),
                                        "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8196,
                    "ERR_UNSUPPORTED_ENCODING_EXCEPTION");
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8192,
                    "ERR_CLIENT_PROTOCOL_EXCEPTION");
        } catch (IOException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8193, "ERR_IO_EXCEPTION");
        } catch (ParseException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8195, "ERR_PARSE_EXCEPTION");
        } catch (URISyntaxException e) {
            // A malformed URI is only logged; no postErr() call, so the listener gets no error
            // code, and null is returned.
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
        } finally {
            String requestLogOverStr = "id:" + id;
            requestLogOverStr += ", over";
            LogManager.d(CLASS_NAME, requestLogOverStr);
        }

        return response;
    }

    /**
     * OkHttp GET request
     */
    private String okhttpGet() {

        String response = null;
        String value1 = "";
        String value3 = mUrl;
        OkHttpClient httpClient = null;
        SortedMap<String, String> args = null;
        Set<Entry<String, String>> value;
        Iterator<Entry<String, String>> value2;
        Entry<String, String> value4;
        String log = null;
        long id = System.currentTimeMillis();

        try {

            // OkHttp GET for types 16 and 19, with a 10 s connect, 10 s write and 30 s read
            // timeout; the query string and signature are built the same way as in okhttpPost().
            httpClient = new OkHttpClient();
            httpClient.setConnectTimeout(10, TimeUnit.SECONDS);
            httpClient.setWriteTimeout(10, TimeUnit.SECONDS);
            httpClient.setReadTimeout(30, TimeUnit.SECONDS);

            String Str1 = "";
            // Here an UnsupportedEncodingException from URLEncoder is an IOException, so it is
            // reported as 8193 and not 8196.
            if (mArgs != null) {
                args = new TreeMap<String, String>();
                value = mArgs.entrySet();
                value2 = value.iterator();
                while (value2.hasNext()) {
                    value4 = value2.next();
                    value1 += "&" + value4.getKey() + "="
                            + URLEncoder.encode(value4.getValue(), "UTF-8");
                    args.put(value4.getKey(), value4.getValue());

                }
                if (!value1.equals("")) {
                    value1 = value1.replaceFirst("&", "?");
                    value3 += value1;
                }
                Str1 = sort(args);
            }

            Request.Builder request = new Request.Builder().url(value3);

            String Authorization = "";
            if (mToken != null && SecretKey != null) {
                String ts = String.valueOf(System.currentTimeMillis());
                String nonce = Utils.getRandomStr();
                Authorization = "MAC id=" + mToken
                        + ",ts=" + ts + ",nonce=" + nonce + ",mac="
                        + SecurityMD5.ToMD5(ts + nonce
                        + Str1 + SecretKey);
            }

            request.addHeader("Authorization", Authorization);
            String userID = UserInfo.getInstance().getUserID();

            if (Utils.isNull(userID)) {
                userID = "-1";
            }
            String info = Utils.buildClientInfo(userID);

            request.addHeader("info", info);

            if (null != mCookies) {
                request.addHeader("Cookie", mCookies);
            }

            Request httpGet = request.build();

            log = "BEGIN:" + id + ",Url:" + httpGet.url().toString()
                    + " ,Method:" + "GET" + ",Header"
                    + httpGet.headers().names();
            LogManager.d(CLASS_NAME, log);

            // Blocks until the whole body is read; any RuntimeException from here escapes to
            // run()'s catch, which finishes the group without a result callback.
            Response httpResponse = httpClient.newCall(httpGet).execute();
            response = httpResponse.body().string();

            log = "END:" + id + ",Url:" + httpGet.url().toString()
                    + " ,Result:" + response;
            LogManager.d(CLASS_NAME, log);

            if (httpResponse.isSuccessful()) {
                mResponse.setBody(response);
                mResponse.setRespStatusCode(200);

                if (!mResponse.getBody().equals("")) {

                } else {
                    postErr(httpResponse.code(),
                            "ParseException");
                    response = null;
                }
            } else {
                // As in okhttpPost(), the error body is both posted and returned, so run() still
                // parses it.
                postErr(httpResponse.code(), response);
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8192,
                    "ERR_CLIENT_PROTOCOL_EXCEPTION");
        } catch (IOException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8193, "ERR_IO_EXCEPTION");
            // A network-error toast appears only for URLs that LoaderContent.isShowErrorWithUrl()
            // accepts, on top of the 8193 error callback.
            if (LoaderContent.isShowErrorWithUrl(mUrl)) {
                showError(LibAppApplication.getInstance().getResources()
                        .getString(R.string.notice_network_error));
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8195, "ERR_PARSE_EXCEPTION");
        } finally {
            String requestLogOverStr = "id:" + id;
            requestLogOverStr += ", over";
            LogManager.d(CLASS_NAME, requestLogOverStr);
        }

        return response;
    }

    /**
     * httpclient GET protocol
     *
     * @param isPlayUrl whether the play client is used instead of the default client
     */
    private String httpGet(boolean isPlayUrl) {
        String response = null;
        String value1 = "";
        String value3 = mUrl;
        DefaultHttpClient http = null;

        SortedMap<String, String> args = null;
        Set<Entry<String, String>> value;
        Iterator<Entry<String, String>> value2;
        Entry<String, String> value4;
        String log = null;
        long id = System.currentTimeMillis();

        // isPlayUrl chooses BaseHttpClient's play client instead of its default client; either way
        // the 15000 ms timeout is applied through the shared object.
        if (isPlayUrl) {
            http = BaseHttpClient.getHttpObject().getPlayClient();
        } else {
            http = BaseHttpClient.getHttpObject().getHttpClient();
        }
        BaseHttpClient.getHttpObject().setTimeout(15000L);
        try {
            String Str1 = "";
            if (mArgs != null) {
                args = new TreeMap<String, String>();
                value = mArgs.entrySet();
                value2 = value.iterator();
                while (value2.hasNext()) {
                    value4 = value2.next();

                    value1 += "&" + value4.getKey() + "="
                            + URLEncoder.encode(value4.getValue(), "UTF-8");
                    args.put(value4.getKey(), value4.getValue());

                }
                if (!value1.equals("")) {
                    value1 = value1.replaceFirst("&", "?");
                    value3 += value1;
                }
                Str1 = sort(args);
            }

            String requestLogStr = "id:" + id;
            requestLogStr += ",mUrl = " + value3;
            HttpGet request = new HttpGet(value3);

            String Authorization = "";
            if (mToken != null && SecretKey != null) {
                String ts = String.valueOf(System.currentTimeMillis());
                String nonce = Utils.getRandomStr();
                Authorization = "MAC id=" + mToken
                        + ",ts=" + ts + ",nonce=" + nonce + ",mac="
                        + SecurityMD5.ToMD5(ts + nonce
                        + Str1 + SecretKey);
            }

            requestLogStr += ",Authorization = ***";

            request.addHeader("Authorization", Authorization);
            String userID = UserInfo.getInstance().getUserID();

            if (Utils.isNull(userID)) {
                userID = "-1";
            }
            String info = Utils.buildClientInfo(userID);

            request.addHeader("info", info);

            requestLogStr += ",info = " + Utils.buildClientInfo(userID);

            if (null != mCookies) {
                requestLogStr += ",mCookies = ***";
                request.addHeader("Cookie", mCookies);
            }

            LogManager.d(CLASS_NAME, requestLogStr);
            HttpResponse httpResponse = http.execute(request);

            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                response = EntityUtils
                        .toString(entity, "UTF-8");

                LogManager.d(CLASS_NAME, "id:" + id + ",result = " + response
                        + "(" + "mUrl = " + value3 + "Str1 = " + Str1 + ")");
                mResponse.setBody(response);

                if (null != entity) {
                    entity.consumeContent();
                }

                mResponse.setRespStatusCode(200);

                if (!mResponse.getBody().equals("")) {

                } else {
                    postErr(httpResponse.getStatusLine().getStatusCode(),
                            "ParseException");
                    response = null;
                }
            } else {
                // The error body is read only to build the message; null is returned, so run()
                // does not parse it.
                postErr(httpResponse.getStatusLine().getStatusCode(),
                        EntityUtils
                                .toString(httpResponse.getEntity(), "UTF-8"));

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8192,
                    "ERR_CLIENT_PROTOCOL_EXCEPTION");
        } catch (IOException e) {

            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8193, "ERR_IO_EXCEPTION");
            // As in okhttpGet(), the network-error toast depends on the URL, while the error code
            // is always posted.
            if (LoaderContent.isShowErrorWithUrl(mUrl)) {

                showError(LibAppApplication.getInstance().getResources()
                        .getString(R.string.notice_network_error));
            }
        } catch (ParseException e) {
            // Show the exception message if is exists.
            String tarceStr = e.getMessage();
            if (tarceStr != null) {
                log = "id:" + id + ", " + tarceStr;
                LogManager.e(CLASS_NAME, log);
            }
            postErr(8195, "ERR_PARSE_EXCEPTION");
        } finally {
            String requestLogOverStr = "id:" + id;
            requestLogOverStr += ", over";
            LogManager.d(CLASS_NAME, requestLogOverStr);
        }

        return response;
    }

    /**
     * Post error code and infomation to listener, may be local listener or
     * broadcast listener.
     *
     * @param errCode The error code.
     * @param msg     The error messge.
     */
    private void postErr(int errCode, String msg) {
        // The code and message overwrite mResponse's fields, so a later onResponse for the same
        // task carries them too.
        mResponse.setRespStatusCode(errCode);
        mResponse.setMessage(msg);

        // Only one listener is told: the service listener if set, otherwise the local one. If
        // run() has already cleared both, the error is dropped.
        if (mListener != null) {
            try {
                mListener.onResponseWithCode(mUrl, errCode, mResponse);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (mBroadListener != null) {
            mBroadListener.onErrorDataLoaderListener(mUrl, errCode, mResponse);
        }
    }

    private void showError(String messge) {

        // Surrounding whitespace is trimmed first, so a message of only spaces shows no toast once
        // Utils.isNull treats the trimmed text as empty.
        messge = messge.trim();

        if (!Utils.isNull(messge)) {
            LibAppApplication.getInstance().showShortToast(messge);

        }
    }

}
