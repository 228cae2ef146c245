/*
 * Signs in for an anchor with one POST to the sign endpoint and hands the response body straight
 * to the listener, with no follow-up fetch of refreshed sign data. The anchor id and listener are
 * kept in fields for the shared response listener. A waiting dialog stays up until either callback
 * closes it.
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

public class NewDynamicSignUtil {

    private Context mContext;
    private String anchorId = "";
    /**
     * Replaced on every requestSign call, so a response always reports to the most recent
     * listener.
     */
    private DynamicSignListener listener;

    public NewDynamicSignUtil(Context context) {
        this.mContext = context;
    }

    public void requestSign(String anathorId, DynamicSignListener listener) {
        this.anchorId = anathorId;
        this.listener = listener;
        WaitingProgressDialog.show(mContext, "正在签到...", true, true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("aid", anchorId);
        LFHttpClient.getInstance().post(null, RestAPI.getInstance().LF_DYNAMIC_WALL_SIGN, params, mRequestListener);
    }

    LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            // Responses from any other URL only close the dialog.
            if (response.url.equals(RestAPI.getInstance().LF_DYNAMIC_WALL_SIGN)) {
                if (response.responseCode.equals("SUCCESS")) {
                    if (listener !=  null){
                        listener.onSignSuccess(response.responseData,anchorId);
                    }
                } else if (TextUtils.isEmpty(response.responseMessage)) {
                    // The toast shows only when the server gave no message; a non-SUCCESS code
                    // never reaches the listener.
                    ToastUtil.showToast(mContext, mContext.getString(R.string.f_w_s_u_failed));
                }
            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
            WaitingProgressDialog.close();
            if (listener != null){
                // Transport failures report the error code as part of the message string.
                listener.onSignFailed("处理失败，错误码:" + error.code);
            }
        }
    };

    public interface DynamicSignListener{
        void onSignSuccess(String response,String anchroId);
        void onSignFailed(String message);
    }
}
