/*
 * Exposes four actions to web pages through the WindVane JS bridge. execute picks a handler by
 * action name. Each handler parses the params string as JSON, then applies one setting or starts
 * one request, and returns false if parsing or the call throws. The settings changed here are kept
 * in static fields elsewhere or in shared preferences, so they affect the whole process rather
 * than this plugin instance.
 */
package com.youku.poplayer.mock;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.octopus.util.ToastUtil;
import com.youku.poplayer.util.PopLayerGlobal;
import com.youku.poplayer.util.PopLayerSharedPreference;
import com.youku.poplayer.util.PopLayerLog;
import com.youku.poplayer.config.ConfigService;
import com.youku.poplayer.view.custom.CustomBaseView;

import org.json.JSONObject;

public class MockPlugin extends WVApiPlugin {
    //更改 root path 的 action
    private static final String ACTION_ROOT_PATH = "rootPath";
    private static final String ACTION_DEBUG_STATUS = "debugStatus";
    private static final String ACTION_MOCK_CONFIG = "mockTest";
    /**
     * Pages send this action as openRealLoadMock, and it is routed to realLoadMockStatus.
     */
    private static final String ACTION_PLAY_MOCK_STATUS = "openRealLoadMock";

    /**
     * This is the same dispatch hook: when it is set, each method forwards to it and returns its
     * result.
     */
    public static transient volatile IpChange $ipChange;

    public MockPlugin() {
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callbackContext})).booleanValue();
        } else {
            // A handler that fails returns false here without calling error on the callback
            // itself, so the page gets an error callback only for an unknown action or an
            // exception that escapes a handler.
            boolean returnValue = false;

            try {
                if (ACTION_MOCK_CONFIG.equals(action)) {
                    returnValue = mockTest(params, callbackContext);
                } else if (ACTION_ROOT_PATH.equals(action)) {
                    returnValue = rootPath(params, callbackContext);
                } else if (ACTION_DEBUG_STATUS.equals(action)) {
                    returnValue = debugStatus(params, callbackContext);
                } else if (ACTION_PLAY_MOCK_STATUS.equals(action)) {
                    returnValue = realLoadMockStatus(params, callbackContext);
                } else {
                    callbackContext.error();
                }
            } catch (Throwable throwable) {
                // In this case returnValue keeps its false value when the throw happens before a
                // handler returns.
                callbackContext.error();
            }

            return returnValue;
        }
    }

    //请求mock配置
    private boolean mockTest(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("mockTest.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, params, callbackContext})).booleanValue();
        } else {
            boolean returnValue = true;

            try {
                JSONObject jsonObject = new JSONObject(params);
                // A missing mockRequestTime key or invalid JSON throws JSONException, which is
                // logged and makes the result false. The callback context is passed on, and this
                // method calls neither success nor error itself.
                String mockRequestTime = jsonObject.getString("mockRequestTime");
                //开始请求数据
                MockGrayConfigManager.getInstance().requestMock(mockRequestTime, callbackContext);
            } catch (Exception e) {
                PopLayerLog.error("MockPlugin.mockGrayConfig.fail", e);
                returnValue = false;
            }
            return returnValue;
        }
    }

    //更改root path
    private boolean rootPath(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("rootPath.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, params, callbackContext})).booleanValue();
        } else {
            boolean returnValue = true;

            try {
                JSONObject jsonObject = new JSONObject(params);
                String rootPath = jsonObject.getString("rootPath");

                // The new root path is set in memory for this process and also saved in shared
                // preferences under the key below.
                PopLayerGlobal.rootPath = rootPath;
                PopLayerSharedPreference.putString("poplayer_root_patch_cache_key", rootPath);
                ToastUtil.show(Toast.makeText(mContext, "rootPath:" + rootPath + ".change.success", Toast.LENGTH_SHORT));
            } catch (Exception e) {
                PopLayerLog.error("MockPlugin.rootPath.fail", e);
                returnValue = false;
            }
            return returnValue;
        }
    }

    //设置是否显示debug状态
    private boolean debugStatus(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("debugStatus.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, params, callbackContext})).booleanValue();
        } else {
            boolean returnValue = true;

            try {
                JSONObject jsonObject = new JSONObject(params);
                // getBoolean accepts a JSON boolean or the strings true and false in any case. Any
                // other value throws, and the action fails.
                boolean debugStatus = jsonObject.getBoolean("debugStatus");

                // The value is written to a static field that is shared across the process.
                CustomBaseView.showDimBackground = debugStatus;
                ToastUtil.show(Toast.makeText(mContext, "debugStatus:" + debugStatus + ".change.success", Toast.LENGTH_SHORT));
            } catch (Exception e) {
                PopLayerLog.error("MockPlugin.debugStatus.fail", e);
                returnValue = false;
            }

            return returnValue;
        }
    }

    //设置不同mock的状态
    private boolean realLoadMockStatus(String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean)ipChange.ipc$dispatch("realLoadMockStatus.(Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, params, callbackContext})).booleanValue();
        } else {
            boolean returnValue = true;

            try {
                JSONObject jsonObject = new JSONObject(params);
                boolean realLoadMockSwitch = jsonObject.getBoolean("realLoadMockSwitch");
                // Both keys must be present, and if either is missing, nothing is refreshed.
                String mockRequestTime = jsonObject.getString("mockRequestTime");

                //刷新config
                ConfigService.getInstance().refreshConfig(realLoadMockSwitch, mockRequestTime);
            } catch (Exception e) {
                // This uses the same log tag as mockTest, so the log alone cannot tell the two
                // failures apart.
                PopLayerLog.error("MockPlugin.mockGrayConfig.fail", e);
                returnValue = false;
            }
            return returnValue;
        }
    }

}
