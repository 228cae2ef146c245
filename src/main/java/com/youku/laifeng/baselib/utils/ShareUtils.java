/*
 * Fetches share content from the server and turns each JSON reply into a string map handed to a
 * GetResultListener, and also builds JSON strings describing the client and share events. The two
 * get overloads and getLiteVideoShare send a shareType to the share-topic endpoint.
 * getTopicShare(url, params, listener) is the shared request path behind the topic and live-topic
 * lookups. Every request reads response.code: "SUCCESS" leads to onSuc with the URL keys plus a
 * topic or title, and any other code leads to onErr with the server message. Parse failures and
 * network failures reach onErr with fixed texts, and getClientInfo embeds a device token cached in
 * the default SharedPreferences.
 */
package com.youku.laifeng.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取分享的内容
 *
 */
public class ShareUtils {
    /**
     * Integer codes sent as the "shareType" request parameter. Inside this class only LITEVIDEO is
     * sent, by getLiteVideoShare. Callers pass the other codes to the get overloads.
     */
    public static final int LIVETOPICWITHTHEME = 1; //有主题的直播分享
    public static final int LIVETOPIC = 2; //无主题的直播分享
    public static final int USERSHARETOPICWITHTHEME = 3; //登录用户有主题的分享
    public static final int USERSHARETOPIC = 4; //登录用户无主题的分享
    public static final int SHAREPRAISEWIN = 5; //分享点赞页面
    public static final int SHAREREDPACKETS = 6; //分享红包页面
    public static final int SHAREREPLAY_SELF = 7; //分享自己的录播
    public static final int SHAREREPLAY_OTHER = 8; //分享别人的录播
    public static final int LITEVIDEO = 10; //分享轻视频作品

    /**
     * These keys do double duty: each names a field read from the server's data object and the
     * matching key in the map given to onSuc. Callers therefore read results with these same
     * constants.
     */
    public static final String WEIXIN_URL = "weixin_url"; //链接分享给微信好友
    public static final String WEIBO_URL = "weibo_url";    //分享到微博有关内容
    public static final String OTHER_URL = "other_url";     //普通分享内容
    /**
     * SHARETOPIC is filled by the get overloads and getLiteVideoShare. SHARETITLE is filled by
     * getLiteVideoShare and getTopicShare, so a caller must read the key that matches the method
     * it called.
     */
    public static final String SHARETOPIC = "shareTopic";
    public static final String SHARETITLE = "shareTitle";

    /**
     * String values of the kind getDataInfo writes into its "userType" and "roomtype" fields. Room
     * type and user type share the values "1" and "2", so the field a value goes into decides its
     * meaning.
     */
    public static final String ROOMTYPE_SHOW = "1";
    public static final String ROOMTYPE_PEOPLE = "2";
    public static final String USERTYPE_USER = "1";
    public static final String USERTYPE_ACHOR = "2";

    //进入直播后，分享到朋友圈的点击
    public static final String APP_ROOM_PENGYOU_SHARE_CLICK
                       = "app_room_pengyou_share_click";
    //进入直播后，分享到朋友圈成功的数据统计
    public static final String APP_ROOM_PENGYOU_SHARE_CLICK_SUCCESSFUL
                       = "app_room_pengyou_share_click_successful";
    //进入直播后，分享到微博的分享点击
    public static final String APP_ROOM_WEIBO_SHARE_CLICK
                       = "app_room_weibo_share_click";
    //进入直播后，分享到微博点击成功次数
    public static final String APP_ROOM_WEIBO_SHARE_CLICK_SUCCESSFUL
                       = "app_room_weibo_share_click_successful";
    //进入直播后，分享到微信好友的点击
    public static final String APP_ROOM_WEIXIN_SHARE_CLICK
                       = "app_room_weixin_share_click";
    //进入直播后，分享到微信好友点击成功的次数
    public static final String APP_ROOM_WEIXIN_SHARE_CLICK_SUCCESSFUL
                       = "app_room_weixin_share_click_successful";

    //分享到QQ点击
    public static final String APP_ROOM_QQ_SHARE_CLICK
                       = "app_room_qq_share_click";
    //分享QQ成功统计
    public static final String APP_ROOM_QQ_SHARE_CLICK_SUCCESSFUL
                       = "app_room_qq_share_click_successful";
    //分享到QQ空间点击
    public static final String APP_ROOM_QZONE_SHARE_CLICK
                       = "app_room_qzone_share_click";
    //分享QQ空间成功统计
    public static final String APP_ROOM_QZONE_SHARE_CLICK_SUCCESSFUL
                       = "app_room_qzone_share_click_successful";

    //复制链接分享点击
    public static final String APP_ROOM_LINK_SHARE_CLICK
                        = "app_room_link_share_click";

    //房间页分享按钮点击
    public static final String APP_ROOM_SHARE_CLICK
                       = "app_room_share_click";

    //房间页推广点击
    public static final String APP_ROOM_PROMOTION_CLICK
                       = "app_room_promotion_click";

    //开播页面分享朋友圈的点击
    public static final String APP_LIVEBEFORE_PENGYOU_SHARE_CLICK
                       = "app_Livebefore_pengyou_share_click";
    //开播页面分享到朋友圈成功的数据统计
    public static final String APP_LIVEBEFORE_PENGYOU_SHARE_CLICK_SUCCESSFUL
                       = "app_Livebefore_pengyou_share_click_successful";
    //开播页面分享到微博的数据统计
    public static final String APP_LIVEBEFORE_WEIBO_SHARE_CLICK
                       = "app_Livebefore_weibo_share_click";
    /**
     * Success counterpart of APP_LIVEBEFORE_WEIBO_SHARE_CLICK. Like the other Livebefore keys, its
     * value keeps the capital L, so retyping it in lower case would give a different event name.
     */
    public static final String APP_LIVEBEFORE_WEIBO_SHARE_CLICK_SUCCESSFUL
                       = "app_Livebefore_weibo_share_click_successful";
    //开播页面分享到微信好友的数据统计
    public static final String APP_LIVEBEFORE_WEIXIN_SHARE_CLICK
                       = "app_Livebefore_weixin_share_click";
    /**
     * Success counterpart of APP_LIVEBEFORE_WEIXIN_SHARE_CLICK on the pre-broadcast page.
     */
    public static final String APP_LIVEBEFORE_WEIXIN_SHARE_CLICK_SUCCESSFUL
                       = "app_Livebefore_weixin_share_click_successful";
    //开播页面分享到QQ的数据统计
    public static final String APP_LIVEBEFORE_QQ_SHARE_CLICK
                       = "app_Livebefore_qq_share_click";
    /**
     * Success counterpart of APP_LIVEBEFORE_QQ_SHARE_CLICK on the pre-broadcast page.
     */
    public static final String APP_LIVEBEFORE_QQ_SHARE_CLICK_SUCCESSFUL
                       = "app_Livebefore_qq_share_click_successful";

    //开播页面分享到QQ空间的点击
    public static final String APP_LIVEBEFORE_QZONE_SHARE_CLICK
                       = "app_Livebefore_qzone_share_click";
    //开播页面分享到QQ空间成功的数据统计
    public static final String APP_LIVEBEFORE_QZONE_SHARE_CLICK_SUCCESSFUL
                       = "app_Livebefore_qzone_share_click_successful";

    //横幅点击
    public static final String APP_BANNER_CLICK_CLICK
                       = "app_banner_click_click";

    //推广分享按钮的点击
    public static final String APP_PROMOTION_SHARE_CLICK
                       = "app_promotion_share_click";
    //推广分享朋友圈的点击
    public static final String APP_PROMOTION_PENGYOU_SHARE_CLICK
                       = "app_promotion_pengyou_share_click";

    /**
     * Success counterpart of APP_PROMOTION_PENGYOU_SHARE_CLICK. Each promotion key pairs a click
     * value with the same value plus "_successful".
     */
    public static final String APP_PROMOTION_PENGYOU_SHARE_CLICK_SUCCESSFUL
                       = "app_promotion_pengyou_share_click_successful";
    //推广分享微博的点击
    public static final String APP_PROMOTION_WEIBO_SHARE_CLICK
                       = "app_promotion_weibo_share_click";

    /**
     * Success counterpart of APP_PROMOTION_WEIBO_SHARE_CLICK.
     */
    public static final String APP_PROMOTION_WEIBO_SHARE_CLICK_SUCCESSFUL
                       = "app_promotion_weibo_share_click_successful";

    //推广分享微信的点击
    public static final String APP_PROMOTION_WEIXIN_SHARE_CLICK
                       = "app_promotion_weixin_share_click";

    /**
     * Success counterpart of APP_PROMOTION_WEIXIN_SHARE_CLICK.
     */
    public static final String APP_PROMOTION_WEIXIN_SHARE_CLICK_SUCCESSFUL
                       = "app_promotion_weixin_share_click_successful";
    //推广分享QQ的点击
    public static final String APP_PROMOTION_QQ_SHARE_CLICK
                       = "app_promotion_qq_share_click";

    /**
     * Success counterpart of APP_PROMOTION_QQ_SHARE_CLICK.
     */
    public static final String APP_PROMOTION_QQ_SHARE_CLICK_SUCCESSFUL
                       = "app_promotion_qq_share_click_successful";
    //推广分享复制链接的点击事件统计
    public static final String APP_PROMOTION_LINK_SHARE_CLICK
                        = "app_promotion_link_share_click";

    //推广分享QQ空间的点击
    public static final String APP_PROMOTION_QZONE_SHARE_CLICK
                       = "app_promotion_qzone_share_click";

    /**
     * Success counterpart of APP_PROMOTION_QZONE_SHARE_CLICK.
     */
    public static final String APP_PROMOTION_QZONE_SHARE_CLICK_SUCCESSFUL
                       = "app_promotion_qzone_share_click_successful";

    //活动推广h5分享页面，分享按钮的点击
    public static final String APP_PROMOTION_H5_SHARE_CLICK
                       = "app_promotion_h5_share_click";

    //活动推广H5分享到朋友圈的点击
    public static final String APP_PROMOTION_H5_PENGYOU_SHARE_CLICK
                        = "app_promotion_h5_pengyou_share_click";

    //活动推广H5分享到朋友圈点击成功的数据统计
    public static final String APP_PROMOTION_H5_PENGYOU_SHARE_CLICK_SUCCESSFUL
                        = "app_promotion_h5_pengyou_share_click_successful";

    //活动推广H5分享到QQ的点击
    public static final String APP_PROMOTION_H5_QQ_SHARE_CLICK
                       = "app_promotion_h5_qq_share_click";

    //活动推广H5分享到QQ成功的数据统计
    public static final String APP_PROMOTION_H5_QQ_SHARE_CLICK_SUCCESSFUL
                       = "app_promotion_h5_qq_share_click_successful";

    //活动推广H5分享到QQ空间的点击
    public static final String APP_PROMOTION_H5_QZONE_SHARE_CLICK
                       = "app_promotion_h5_qzone_share_click";

    //活动推广H5分享到QQ空间成功的数据统计
    public static final String APP_PROMOTION_H5_QZONE_SHARE_CLICK_SUCCESSFUL
                       = "app_promotion_h5_qzone_share_click_successful";

    //活动推广H5分享到微信好友的点击
    public static final String APP_PROMOTION_H5_WEIXIN_SHARE_CLICK
                       = "app_promotion_h5_weixin_share_click";

    //活动推广H5分享到微信好友成功的数据统计
    public static final String APP_PROMOTION_H5_WEIXIN_SHARE_CLICK_SUCCESSFUL
                       = "app_promotion_h5_weixin_share_click_successful";


    //活动推广h5分享页面，分享微博的点击
    public static final String APP_PROMOTION_H5_WEIBO_SHARE_CLICK
                       = "app_promotion_h5_weibo_share_click";

    //活动推广h5分享页面，分享微博成功的数据统计
    public static final String APP_PROMOTION_H5_WEIBO_SHARE_CLICK_SUCCESSFUL
                       = "app_promotion_h5_weibo_share_click_successful";

    //分享H5页面复制链接的点击事件统计
    public static final String APP_PROMOTION_H5_LINK_SHARE_CLICK
                        = "app_promotion_h5_link_share_click";

    /**
     * Callback for every request method here. onCompleted calls onSuc or onErr, and onException
     * calls onErr. Because onSuc runs inside the same try block, an exception thrown by onSuc is
     * caught there, and onErr then also runs with the generic failure text.
     */
    public interface GetResultListener {
        void onSuc(HashMap<String, String> shareMap);
        void onErr(String errMsg);
    }

    /**
     * 分享的有关内容
     *
     * @param shareType 1-直播有主题分享；2-直播无主题分享； 3-有主题分享；4-无主题分享
     * @param resultListener
     */
    public static void get(int shareType, long roomId, final GetResultListener resultListener) {
        // Uses the shared client instance. Parameters are collected in a builder and only turned
        // into the request by params.build() in the call below.
        LFHttpClient lfHttpClient = LFHttpClient.getInstance();
        final LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        // shareType is always sent. roomId is added only when positive, so for example roomId 0
        // sends the shareType alone.
        params.add("shareType", shareType);

        if (roomId > 0) {
            params.add("roomId", roomId);
        }

        // Sends a GET to LF_GET_SHARE_TOPIC. The anonymous listener captures resultListener, which
        // is why that parameter is final.
        lfHttpClient.get(null, RestAPI.getInstance().LF_GET_SHARE_TOPIC, params.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    // The body is expected to look like
                    // {"response":{"code":...,"message":...,"data":{...}}}. A non-JSON body, a
                    // missing "response" or a non-object "response" throws here or on the cast,
                    // and all of these end in the catch below.
                    JSONObject responseObj = new JSONObject(response.responseBody);
                    JSONObject rspObject = (JSONObject) responseObj.get("response");
                    // getString throws when "code" or "message" is absent. So even a successful
                    // reply must carry a message field, or the caller receives the generic failure
                    // text instead.
                    String code = rspObject.getString("code");
                    String message = rspObject.getString("message");
                    // Exact, case-sensitive match. Any other code, including "success", is treated
                    // as a server-side error.
                    if (code.equals("SUCCESS")) {
                        // optJSONObject returns null when "data" is missing or not an object. The
                        // next optString then throws a NullPointerException, which the catch turns
                        // into the generic failure text.
                        JSONObject json = rspObject.optJSONObject("data");
                        // optString yields an empty string for an absent key, so each map value is
                        // a string even when the server omits that field.
                        String shareTopic = json.optString(SHARETOPIC);
                        String weixin_url = json.optString(WEIXIN_URL);
                        String weibo_url = json.optString(WEIBO_URL);
                        String other_url = json.optString(OTHER_URL);

                        // The map passed to onSuc always holds exactly these four keys.
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put(WEIXIN_URL, weixin_url);
                        hashMap.put(WEIBO_URL, weibo_url);
                        hashMap.put(OTHER_URL, other_url);
                        hashMap.put(SHARETOPIC, shareTopic);
                        resultListener.onSuc(hashMap);
                    } else {
                        // The server's message is forwarded unchanged as the error text.
                        resultListener.onErr(message);
                    }
                } catch (Exception e) {
                    // Every parsing problem is reported with one fixed text, so the caller cannot
                    // tell a malformed body from a missing field.
                    e.printStackTrace();
                    resultListener.onErr("获取信息失败");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                // Transport failures get their own fixed text. The error response object is not
                // inspected.
                resultListener.onErr("网络异常");
            }
        });
    }

    /**
     * Same request and parsing as the overload above, plus screenId. It is sent only when
     * positive, so roomId 0 and screenId 3 send shareType and screenId but no roomId.
     */
    public static void get(int shareType, long roomId, int screenId, final GetResultListener resultListener) {
        LFHttpClient lfHttpClient = LFHttpClient.getInstance();
        final LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("shareType", shareType);

        if (roomId > 0) {
            params.add("roomId", roomId);
        }
        // Like roomId, a zero or negative screenId is left out of the request rather than sent.
        if (screenId > 0) {
            params.add("screenId", screenId);
        }

        lfHttpClient.get(null, RestAPI.getInstance().LF_GET_SHARE_TOPIC, params.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    JSONObject responseObj = new JSONObject(response.responseBody);
                    JSONObject rspObject = (JSONObject) responseObj.get("response");
                    String code = rspObject.getString("code");
                    String message = rspObject.getString("message");
                    if (code.equals("SUCCESS")) {
                        JSONObject json = rspObject.optJSONObject("data");
                        String shareTopic = json.optString(SHARETOPIC);
                        String weixin_url = json.optString(WEIXIN_URL);
                        String weibo_url = json.optString(WEIBO_URL);
                        String other_url = json.optString(OTHER_URL);

                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put(WEIXIN_URL, weixin_url);
                        hashMap.put(WEIBO_URL, weibo_url);
                        hashMap.put(OTHER_URL, other_url);
                        hashMap.put(SHARETOPIC, shareTopic);
                        resultListener.onSuc(hashMap);
                    } else {
                        resultListener.onErr(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultListener.onErr("获取信息失败");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                resultListener.onErr("网络异常");
            }
        });
    }

    /**
     * Sends topicId to LF_TOPIC_SHARE through the shared getTopicShare path. The resulting map
     * carries SHARETITLE, not SHARETOPIC.
     */
    public static void getTopicShare(int topicId, final GetResultListener resultListener) {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("topicId", topicId);
        getTopicShare(RestAPI.getInstance().LF_TOPIC_SHARE, params, resultListener);
    }

    /**
     * Requests share content for an item identified by bid, using the share-topic endpoint with
     * shareType LITEVIDEO.
     */
    public static void getLiteVideoShare(long bid, final GetResultListener resultListener) {
        LFHttpClient lfHttpClient = LFHttpClient.getInstance();
        final LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("shareType", ShareUtils.LITEVIDEO);
        // Unlike roomId in get, bid is sent whatever its value, including zero.
        params.add("bid", bid);

        lfHttpClient.get(null, RestAPI.getInstance().LF_GET_SHARE_TOPIC, params.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    JSONObject responseObj = new JSONObject(response.responseBody);
                    JSONObject rspObject = (JSONObject) responseObj.get("response");
                    String code = rspObject.getString("code");
                    String message = rspObject.getString("message");
                    if (code.equals("SUCCESS")) {
                        JSONObject json = rspObject.optJSONObject("data");
                        // This is the only parser that reads both SHARETOPIC and SHARETITLE, so
                        // its map holds five keys.
                        String shareTopic = json.optString(ShareUtils.SHARETOPIC);
                        String shareTitle = json.optString(ShareUtils.SHARETITLE);
                        String weixin_url = json.optString(ShareUtils.WEIXIN_URL);
                        String weibo_url = json.optString(ShareUtils.WEIBO_URL);
                        String other_url = json.optString(ShareUtils.OTHER_URL);

                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put(ShareUtils.WEIXIN_URL, weixin_url);
                        hashMap.put(ShareUtils.WEIBO_URL, weibo_url);
                        hashMap.put(ShareUtils.OTHER_URL, other_url);
                        hashMap.put(ShareUtils.SHARETOPIC, shareTopic);
                        hashMap.put(ShareUtils.SHARETITLE, shareTitle);
                        resultListener.onSuc(hashMap);
                    } else {
                        resultListener.onErr(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultListener.onErr("获取信息失败");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                resultListener.onErr("网络异常");
            }
        });
    }

    /**
     * Sends the parameter "id" to LF_LIVE_TOPIC_SHARE and reuses the shared parser.
     */
    public static void getLiveTopicShare(int id, final GetResultListener resultListener) {
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.add("id", id);
        getTopicShare(RestAPI.getInstance().LF_LIVE_TOPIC_SHARE, params, resultListener);
    }

    /**
     * Shared request path. The caller supplies the endpoint and a filled builder, and
     * params.build() runs here, so every parameter must be added before this call. Parsing matches
     * get except that SHARETITLE replaces SHARETOPIC.
     */
    public static void getTopicShare(String url, LFHttpClient.ParamsBuilder params, final GetResultListener resultListener) {
        LFHttpClient client = LFHttpClient.getInstance();
        // The callback is wired the same way as in get: onCompleted parses the reply and
        // onException reports a network error.
        client.get(null, url, params.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                try {
                    JSONObject responseObj = new JSONObject(response.responseBody);
                    JSONObject rspObject = (JSONObject) responseObj.get("response");
                    String code = rspObject.getString("code");
                    String message = rspObject.getString("message");
                    if (code.equals("SUCCESS")) {
                        JSONObject json = rspObject.optJSONObject("data");
                        // Topic replies are read for a title field. A server reply carrying only
                        // shareTopic would give an empty title here.
                        String shareTitle = json.optString(SHARETITLE);
                        String weixin_url = json.optString(WEIXIN_URL);
                        String weibo_url = json.optString(WEIBO_URL);
                        String other_url = json.optString(OTHER_URL);

                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put(WEIXIN_URL, weixin_url);
                        hashMap.put(WEIBO_URL, weibo_url);
                        hashMap.put(OTHER_URL, other_url);
                        hashMap.put(SHARETITLE, shareTitle);
                        resultListener.onSuc(hashMap);
                    } else {
                        resultListener.onErr(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultListener.onErr("获取信息失败");
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                resultListener.onErr("网络异常");
            }
        });
    }

    /**
     * Builds a string of the form {"dataInfo":{...}} for one share event. userId comes from the
     * UserInfo singleton at call time, and logtime is the current epoch milliseconds.
     */
    private static String getDataInfo(String event, String userType, String roomId, String roomType) {
        // dataInfo is assigned only after the whole object is built, so any exception during
        // building makes the method return an empty string rather than partial JSON.
        String dataInfo = "";
        try {
            JSONObject obj = new JSONObject();

            JSONObject dataObj = new JSONObject();
            dataObj.put("category", "event");
            dataObj.put("event", event);
            dataObj.put("userId", UserInfo.getInstance().getUserID());
            dataObj.put("userType", userType);
            dataObj.put("roomId", roomId);
            // activityid, touristId and duration are always written as empty strings, so the
            // fields exist but carry no value.
            dataObj.put("activityid", "");
            dataObj.put("roomtype", roomType);
            dataObj.put("touristId", "");
            dataObj.put("duration", "");
            dataObj.put("logtime", System.currentTimeMillis());
            obj.put("dataInfo", dataObj);
            // The full JSON is written to the debug log before it is returned.
            MyLog.d("---Share",obj.toString());
            dataInfo = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataInfo;
    }

    /**
     * Builds a string of the form {"clientInfo":{...}} describing the app and device. A null
     * channel is written as an empty string, and on any exception the method returns an empty
     * string.
     */
    public static String getClientInfo(String channel) {
        String clientInfo = "";
        try {
            JSONObject obj = new JSONObject();

            JSONObject dataObj = new JSONObject();
            dataObj.put("channel", channel == null ? "" : channel);
            dataObj.put("appId", "1001");
            dataObj.put("appVersion", Utils.getVersionName());
            // The OS release is prefixed, so a release string of "9" becomes "Android_9".
            dataObj.put("osVersion", "Android_" + android.os.Build.VERSION.RELEASE);
            // Obtaining the token may read settings and write preferences, so each call to
            // getClientInfo can touch storage.
            dataObj.put("deviceToken", getDeviceToken());
            dataObj.put("userAgent", "");
            obj.put("clientInfo", dataObj);
            MyLog.d("---Share",obj.toString());
            clientInfo = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clientInfo;
    }

    /**
     * Returns the device ANDROID_ID, cached under the key "android_id" in the default
     * SharedPreferences. UIUtil.getContext() must return a usable context, because both the
     * preferences and the settings lookup need it.
     */
    private static String getDeviceToken() {
        Context context = UIUtil.getContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String android_id = sharedPreferences.getString("android_id", "");
        // A missing or empty cached value falls through to a fresh read from Settings.Secure.
        if (android_id == null || android_id.length() <= 0) {
            android_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            // When the system also returns nothing, the method returns an empty string and caches
            // nothing, so the next call queries the settings again.
            if (android_id == null || android_id.length() <= 0) {
                android_id = "";
            } else {
                // apply() updates the in-memory preferences at once and writes to disk
                // asynchronously, so later calls in the same process already see the cached id.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("android_id", android_id).apply();
            }
        }
        return android_id;
    }

}
