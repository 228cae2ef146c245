/*
 * Requests message-tab user info for a list of ids through LFMtopHttpHelper and hands the parsed
 * MsgTabUserInfoArray to a Listener. A successful response with non-empty data is cached in
 * preferences under a key tied to the logged-in user id. On system errors, other errors or an
 * empty data field, the last cached JSON is parsed instead. Listener.onSuccess is the only
 * callback, and it receives null when an error occurs and nothing is cached.
 */
package com.youku.laifeng.im.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.common.prefs.PreferenceUtil;
import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.im.model.MsgTabUserInfoArray;
import com.youku.laifeng.module.login.controller.LoginController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ChatMtopHelper {
    private static transient IpChange $ipChange;
    /**
     * API name sent with each request; the version "2.0" is passed separately to doRequest.
     */
    private static final String MTOP_MSGTAB_INFO = "mtop.youku.laifeng.dolphin.im.chat.getUserInfoList";

    /**
     * One callback for both fresh and cached results, so implementations must accept a null
     * argument from the error paths.
     */
    public interface Listener {
        void onSuccess(MsgTabUserInfoArray msgTabUserInfoArray);
    }

    public static void getMsgTabInfo(List<String> ytidList, final Listener listener) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime supports this key, ipc$dispatch handles the call and no
        // request is built here; every method in this class, including the anonymous callbacks,
        // starts with such a check.
        if (AndroidInstantRuntime.support(ipChange, "24160")) {
            ipChange.ipc$dispatch("24160", new Object[]{ytidList, listener});
        } else if (ytidList != null && !ytidList.isEmpty()) {
            int count = ytidList.size();
            String idListParam = "";
            // Joins the ids with commas and wraps them in brackets: the list a, b, c becomes
            // "[a,b,c]", sent as the single ytidList parameter.
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    idListParam = idListParam + ytidList.get(i);
                } else {
                    idListParam = idListParam + "," + ytidList.get(i);
                }
            }
            idListParam = "[" + idListParam + "]";
            Map<String, String> params = new HashMap<>();
            params.put("ytidList", idListParam);
            BaseCommentModel.logInfo("MessageTab", "消息tab请求信息参数：" + idListParam);
            // All response handling happens in this anonymous listener, which captures the final
            // listener parameter and null-checks it before each call.
            LFMtopHttpHelper.getInstance().doRequest(MTOP_MSGTAB_INFO, params, true, new LFMtopRequestListner() {
                private static transient IpChange $ipChange;

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24152")) {
                        ipChange.ipc$dispatch("24152", new Object[]{this, Integer.valueOf(requestType), mtopResponse, objectExt});
                        return;
                    }
                    super.onSystemError(requestType, mtopResponse, objectExt);
                    BaseCommentModel.logError("MessageTab", "消息tab获取用户信息 error：" + mtopResponse.getRetCode() + mtopResponse.getRetMsg());
                    // System errors fall back to the cached JSON for the current user, reporting
                    // null when the stored string is empty.
                    String userInfosStr = ChatMtopHelper.getLastSaveUserInfos();
                    if (!TextUtils.isEmpty(userInfosStr)) {
                        MsgTabUserInfoArray userInfoArray = FastJsonTools.deserialize(userInfosStr, MsgTabUserInfoArray.class);
                        if (listener != null) {
                            listener.onSuccess(userInfoArray);
                        }
                    } else if (listener != null) {
                        listener.onSuccess(null);
                    }
                }

                @Override
                public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24154")) {
                        ipChange.ipc$dispatch("24154", new Object[]{this, Integer.valueOf(requestType), response, baseOutDo, objectExt});
                        return;
                    }
                    super.onSuccess(requestType, response, baseOutDo, objectExt);
                    // The response body is read only when the API reports success, taking the data
                    // field as a string.
                    if (response.isApiSuccess()) {
                        String userInfos = response.getDataJsonObject().optString("data");
                        BaseCommentModel.logInfo("MessageTab", "消息tab获取用户信息 ：" + userInfos);
                        // Non-empty data overwrites the cache, so a later failure shows this list;
                        // empty data is replaced by the last saved string before parsing.
                        if (!TextUtils.isEmpty(userInfos)) {
                            ChatMtopHelper.saveUserInfos(userInfos);
                        } else {
                            userInfos = ChatMtopHelper.getLastSaveUserInfos();
                        }
                        MsgTabUserInfoArray userInfoArray = FastJsonTools.deserialize(userInfos, MsgTabUserInfoArray.class);
                        if (listener != null) {
                            listener.onSuccess(userInfoArray);
                        }
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24156")) {
                        ipChange.ipc$dispatch("24156", new Object[]{this, Integer.valueOf(requestType), mtopResponse, objectExt});
                        return;
                    }
                    super.onError(requestType, mtopResponse, objectExt);
                    // Same fallback as onSystemError, without the error log line.
                    String userInfosStr = ChatMtopHelper.getLastSaveUserInfos();
                    if (TextUtils.isEmpty(userInfosStr)) {
                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    } else if (listener != null) {
                        listener.onSuccess(FastJsonTools.deserialize(userInfosStr, MsgTabUserInfoArray.class));
                    }
                }
            }, "2.0", false);
        }
    }

    /**
     * Returns the cached JSON from the msgtab_user_info_list preferences under a key ending in the
     * current user id, so each account keeps its own cache; callers treat an empty result as
     * nothing stored.
     */
    public static String getLastSaveUserInfos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24162")) {
            return (String) ipChange.ipc$dispatch("24162", new Object[0]);
        }
        return PreferenceUtil.getString("msgtab_user_info_list", "msgtab_user_info_list_" + LoginController.getInstance().getUserId(), "");
    }

    /**
     * Writes userInfos under the same per-user key that getLastSaveUserInfos reads, replacing the
     * previous value.
     */
    public static void saveUserInfos(String userInfos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24165")) {
            ipChange.ipc$dispatch("24165", new Object[]{userInfos});
        } else {
            PreferenceUtil.putString("msgtab_user_info_list", "msgtab_user_info_list_" + LoginController.getInstance().getUserId(), userInfos);
        }
    }
}
