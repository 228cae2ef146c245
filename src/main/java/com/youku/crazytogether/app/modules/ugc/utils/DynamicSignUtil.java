/*
 * Runs a two-step sign-in for an anchor: a POST to the sign endpoint and, on success, a GET of
 * refreshed sign data limited to a count, whose body goes to the listener. Both requests share one
 * response listener that branches on the response URL. The anchor id, limit and listener are kept
 * in fields so the second step reuses the first call's arguments. A waiting dialog is shown for
 * each request and closed in either callback.
 */
package com.youku.crazytogether.app.modules.ugc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class DynamicSignUtil {

    private Context mContext;
    private String anchorId = "";
    /**
     * Default number of sign records to request; every request call overwrites it.
     */
    private int limit = 7;
    private DynamicSignListener listener;

    public DynamicSignUtil(Context context) {
        this.mContext = context;
    }

    public void requestSign(String anathorId, int limit, DynamicSignListener listener) {
        this.anchorId = anathorId;
        this.limit = limit;
        this.listener = listener;
        WaitingProgressDialog.show(mContext, "正在签到...", true, true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("aid", anchorId);
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_DYNAMIC_WALL_SIGN, params, mRequestListener);
    }

    public void requestNewSignData(String anatherId, int limit, DynamicSignListener listener) {
        this.anchorId = anatherId;
        this.limit = limit;
        this.listener = listener;
        WaitingProgressDialog.show(mContext, "正在更新签到数据...", true, true);
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("aid", anchorId);
        parms.put("limit", String.valueOf(limit));
        LFHttpClient.getInstance().get(null, RestAPI.getInstance().LF_DYNAMIC_AFTER_SIGN, parms, mRequestListener);
    }

    /**
     * Shared by both requests; a response whose URL matches neither endpoint only closes the
     * dialog.
     */
    LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            if (response.url.equals(RestAPI.getInstance().LF_DYNAMIC_WALL_SIGN)) {
                if (response.responseCode.equals("SUCCESS")) {
                    // Chains the refresh, which shows its own dialog right after the close above
                    // and reuses the stored anchor id, limit and listener.
                    requestNewSignData(anchorId, limit, listener);
                } else if (TextUtils.isEmpty(response.responseMessage)) {
                    // The generic failure toast appears only when the server sent no message; a
                    // non-SUCCESS code never reaches the listener.
                    ToastUtil.showToast(mContext, mContext.getString(R.string.f_w_s_failed));
                }
            } else if (response.url.equals(RestAPI.getInstance().LF_DYNAMIC_AFTER_SIGN)) {
                if (response.responseCode.equals("SUCCESS")) {
                    if (listener != null) {
                        listener.onSignSuccess(response.responseData, anchorId);
                    }
                } else if (TextUtils.isEmpty(response.responseMessage)) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.f_w_s_u_failed));
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            WaitingProgressDialog.close();
            if (listener != null) {
                // Transport failures in either step reach the listener with the error code
                // appended to the message.
                listener.onSignFailed("处理失败，错误码:" + error.code);
            }

        }
    };

    public interface DynamicSignListener {
        void onSignSuccess(String response, String anchroId);

        void onSignFailed(String message);
    }
}
