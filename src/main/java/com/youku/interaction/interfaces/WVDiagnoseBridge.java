/*
 * Handles startDiagnose by uploading the app's log files as feedback through TLogFileUploader. The
 * work runs on a new thread, so execute returns true at once and the page hears success or error
 * later from that thread. The upload is tagged with type feedback, an empty title, the trimmed
 * content from params and, when AppInfoService is available, the device utdid.
 */
package com.youku.interaction.interfaces;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.Logger;
import com.taobao.tlog.adapter.TLogFileUploader;
import com.youku.service.ServiceLocator;
import com.youku.service.appinfo.AppInfoService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WVDiagnoseBridge extends WVApiPlugin {

    public static transient volatile IpChange $ipChange;
    public static final String PLUGIN_NAME = "WVDiagnoseBridge";
    private static final String TAG = "YKWeb.WVDiagnoseBridge";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext})).booleanValue();
        } else if (!"startDiagnose".equals(action)) {
            return false;
        } else {
            startDiagnose(params, callbackContext);
            return true;
        }
    }

    /**
     * params and callbackContext are final so the Runnable can read them after this method has
     * returned.
     */
    private void startDiagnose(final String params, final WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startDiagnose.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)V", new Object[]{this, params, callbackContext});
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    String content;
                    try {
                        // optString gives "" for a missing key, so params of {} still lead to an
                        // upload with empty content.
                        content = new JSONObject(params).optString("content");
                    } catch (JSONException e) {
                        // This error reply is sent from the background thread.
                        callbackContext.error();
                        return;
                    }
                    if (content != null) {
                        Logger.d(WVDiagnoseBridge.TAG, "TLogFileUploader.uploadLogFile");
                        // Capacity 4 matches the at most four keys put here: type, utdid, title
                        // and content.
                        HashMap<String, Object> attr = new HashMap<>(4);
                        attr.put("type", "feedback");
                        // A failed service lookup is only logged, and the upload proceeds without
                        // utdid.
                        try {
                            AppInfoService appInfoService = ServiceLocator.getService(AppInfoService.class);
                            if (appInfoService != null) {
                                attr.put("utdid", appInfoService.getUtdid());
                            }
                        } catch (Throwable throwable) {
                            Logger.d(WVDiagnoseBridge.TAG, throwable);
                        }
                        attr.put("title", "");
                        attr.put("content", content.trim());
                        // The third argument is null; success below is sent as soon as
                        // uploadLogFile returns, and nothing here waits for or checks the upload's
                        // outcome.
                        TLogFileUploader.uploadLogFile(WVDiagnoseBridge.this.mWebView.getContext(), attr, null);
                    }
                    callbackContext.success();
                }
            }).start();
        }
    }
}
