/*
 * Fetches user profile lists from an MTOP endpoint, looked up either by uid or by ytid, and hands
 * the parsed UserBaseInfo to a Listener. Both request methods join the ids into one
 * comma-separated parameter. On a good response they store the raw JSON under a per-login-user
 * preference key and then parse it. When the response fails or errors, they read that stored JSON
 * back instead, so a list request can still show the last known profiles. Only list requests (type
 * 1) are stored or read back, and the uid and ytid paths keep separate stored copies.
 */
package com.youku.laifeng.messagesupport.chat.utils;

import android.text.TextUtils;

import com.youku.common.prefs.PreferenceUtil;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.messagesupport.chat.model.UserBaseInfo;
import com.youku.laifeng.module.login.controller.LoginController;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 聊天相关请求等辅助类
 */
public  class ContainerChatHelper {
    /**
     * 请求类型：请求聊天列表的用户信息
     */
    public static final int TYPE_REQUEST_CHAT_LIST_USERINFO = 1;
    /**
     * 请求类型：单聊界面，请求聊天对方的用户信息
     */
    public static final int TYPE_REQUEST_CHAT_ITEM_USERINFO = 2;


    /**
     *  请求用户基本信息
     *  @param requestype 1 为列表请求, 2为单条请求
     *  @param uids      uid（uds）
     *  */
    public static void getUserBaseInfo(final int requestype, List<String> uids, final Listener listener) {
        // An empty or null id list returns at once, so the listener is never called; callers must
        // not wait for a callback in that case.
        if(uids == null || uids.isEmpty()){
            return;
        }
        // Joins the ids with commas and no trailing separator, e.g. ["12","34","56"] becomes
        // "12,34,56".
        String ids = "";
        int len = uids.size();
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                ids += uids.get(i);
            } else {
                ids += "," + uids.get(i);
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("uIds", ids);
        // The listener only ever receives onSuccess, carrying the server's result, the stored
        // copy, or null when neither is available. Each branch checks the listener for null, so
        // passing a null listener is allowed.
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.USER_BASE_INFO, params, true, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo baseOutDo, Object object) {
                super.onSuccess(type, response, baseOutDo, object);
                // When the API reports failure, the same cache fallback as onError is used.
                if (response.isApiSuccess()) {
                    // The raw "data" JSON string is saved before it is parsed, so the stored copy
                    // is exactly what the server returned; a type 2 request skips the save.
                    String dataMap = response.getDataJsonObject().optString("data");
                    saveUserInfos(requestype, dataMap);
                    UserBaseInfo list = FastJsonTools.deserialize(dataMap, UserBaseInfo.class);
                    if (listener != null) {
                        listener.onSuccess(list);
                    }
                } else {
                    String data = getLastSaveUserInfos(requestype);
                    // For a type 2 request the stored value is always empty, so here the listener
                    // gets null.
                    UserBaseInfo list = TextUtils.isEmpty(data) ? null : FastJsonTools.deserialize(data, UserBaseInfo.class);
                    if (listener != null) {
                        listener.onSuccess(list);
                    }
                }
            }

            @Override
            public void onError(int type, MtopResponse response, Object object) {
                super.onError(type, response, object);
                // A request-level error falls back to the last stored list for type 1 and
                // otherwise reports null.
                String data = getLastSaveUserInfos(requestype);
                if (!TextUtils.isEmpty(data)) {
                    UserBaseInfo list = FastJsonTools.deserialize(data, UserBaseInfo.class);
                    if (listener != null) {
                        listener.onSuccess(list);
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object object) {
                super.onSystemError(type, response, object);
                // System errors take the same fallback path as onError.
                String data = getLastSaveUserInfos(requestype);
                if (!TextUtils.isEmpty(data)) {
                    UserBaseInfo list = FastJsonTools.deserialize(data, UserBaseInfo.class);
                    if (listener != null) {
                        listener.onSuccess(list);
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }
            }
        });
    }

    /**
     *  通过ytids请求用户基本信息
     *  @param requestype 1 为列表请求, 2为单条请求
     *  @param ytids      用户ID
     *  */
    public static void getUserBaseInfoByYtids(final int requestype, List<String> ytids, final Listener listener) {
        // Same flow as getUserBaseInfo, but it sends the ids as the "ytids" parameter to a
        // different endpoint and uses its own stored copy, so results looked up by ytid never
        // overwrite those looked up by uid.
        if(ytids == null || ytids.isEmpty()){
            return;
        }
        String ids = "";
        int len = ytids.size();
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                ids += ytids.get(i);
            } else {
                ids += "," + ytids.get(i);
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("ytids", ids);
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.USER_BASE_INFO_BY_YTIDS, params, true, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int type, MtopResponse response, BaseOutDo baseOutDo, Object object) {
                super.onSuccess(type, response, baseOutDo, object);
                if (response.isApiSuccess()) {
                    String dataMap = response.getDataJsonObject().optString("data");
                    // Stores under the ytid-specific key; type 2 requests are not stored.
                    saveYKUserInfos(requestype, dataMap);
                    UserBaseInfo list = FastJsonTools.deserialize(dataMap, UserBaseInfo.class);
                    if (listener != null) {
                        listener.onSuccess(list);
                    }
                } else {
                    String data = getLastSaveYKUserInfos(requestype);
                    UserBaseInfo list = TextUtils.isEmpty(data) ? null : FastJsonTools.deserialize(data, UserBaseInfo.class);
                    if (listener != null) {
                        listener.onSuccess(list);
                    }
                }
            }

            @Override
            public void onError(int type, MtopResponse response, Object object) {
                super.onError(type, response, object);
                // Same fallback as the uid path, reading the ytid-specific stored copy.
                String data = getLastSaveYKUserInfos(requestype);
                if (!TextUtils.isEmpty(data)) {
                    UserBaseInfo list = FastJsonTools.deserialize(data, UserBaseInfo.class);
                    if (listener != null) {
                        listener.onSuccess(list);
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }
            }

            @Override
            public void onSystemError(int type, MtopResponse response, Object object) {
                super.onSystemError(type, response, object);
                String data = getLastSaveYKUserInfos(requestype);
                if (!TextUtils.isEmpty(data)) {
                    UserBaseInfo list = FastJsonTools.deserialize(data, UserBaseInfo.class);
                    if (listener != null) {
                        listener.onSuccess(list);
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                }
            }
        });
    }


    // 取上次保存的用户信息
    public static String getLastSaveUserInfos(int requestype) {
        // Only list requests have a stored copy, and its key ends with the logged-in user id so
        // different accounts on one device keep separate data. Any other type returns an empty
        // string, which the callers treat as nothing stored.
        if (requestype == TYPE_REQUEST_CHAT_LIST_USERINFO) {
            return PreferenceUtil.getString("rong_user_info_list", "rong_user_info_list_" + LoginController.getInstance()
                .getUserId(), "");
        }
        return "";
    }

    // 保存用户信息
    public static void saveUserInfos(int requestype, String userinfo) {
        // Overwrites the previous copy, so only the latest successful list response is kept per
        // user.
        if (requestype == TYPE_REQUEST_CHAT_LIST_USERINFO) {
            PreferenceUtil.putString("rong_user_info_list", "rong_user_info_list_" + LoginController.getInstance()
                    .getUserId(), userinfo);
        }
    }

    // 取上次保存的用户信息
    public static String getLastSaveYKUserInfos(int requestype) {
        // Same rule as getLastSaveUserInfos, under a separate key used only by the ytid lookup.
        if (requestype == TYPE_REQUEST_CHAT_LIST_USERINFO) {
            return PreferenceUtil.getString("im_user_info_list_by_ytid", "im_user_info_list_by_ytid_" + LoginController.getInstance()
                    .getUserId(), "");
        }
        return "";
    }

    // 保存用户信息
    public static void saveYKUserInfos(int requestype, String userinfo) {
        // Overwrites the previous ytid-based copy for the logged-in user; only list requests are
        // stored.
        if (requestype == TYPE_REQUEST_CHAT_LIST_USERINFO) {
            PreferenceUtil.putString("im_user_info_list_by_ytid", "im_user_info_list_by_ytid_" + LoginController.getInstance()
                    .getUserId(), userinfo);
        }
    }

    /**
     * Single callback for every outcome; data may be null when the request failed and nothing was
     * stored.
     */
    public interface Listener{
        void onSuccess(UserBaseInfo data);
    }
}
