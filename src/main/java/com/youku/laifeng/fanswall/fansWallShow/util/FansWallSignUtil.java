/*
 * Posts a sign value for the wall and hands the server's JSON reply to a SignListener, with a
 * waiting dialog shown during the request. requestSign stores the value and listener, shows the
 * dialog and sends an async POST. The shared callback closes the dialog on any answer and calls
 * onDataSuccess only on success.
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

import android.content.Context;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class FansWallSignUtil {
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;

    Context context;
    SignListener listener;

    private String signValue = "";
    LFHttpClient.ResponseCallback<String> responseCallback = new LFHttpClient.ResponseCallback<String>() {
        @Override
        public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            // An unsuccessful response, a null listener or unparseable data ends silently with the
            // dialog closed, and the listener gets no failure callback.
            if (response.isSuccess() && listener != null) {
                try {
                    listener.onDataSuccess(new JSONObject(response.responseData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(LFHttpClient.OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
        }
    };

    public FansWallSignUtil(Context context) {
        this.context = context;
    }

    public void requestSign(String value, SignListener listener) {
        WaitingProgressDialog.show(context, "", false, true);
        // A later call replaces the value and the listener, so the reply to an earlier pending
        // request goes to the newer listener.
        signValue = value;
        this.listener = listener;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("", signValue);
            LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().fansWallSignUrl, map, responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The wall's sign listener (the adapter's and the sign-in strip's). */
    public interface FansWallSignlistener extends SignListener {
    }
}
