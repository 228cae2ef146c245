/*
 * Lets Weex JavaScript running in a pop layer call native operations and answer through a success
 * or error callback. Each annotated method first finds the PopLayerWeexView that directly hosts
 * the module's Weex container view. It fails with an empty error when there is none, and otherwise
 * hands the action or query to that view. Queries return their data as JSON strings. Parsing or
 * lookup failures inside try blocks are logged and reported through the error callback, not thrown
 * back to the script. consoleLog has no callbacks and simply does nothing when no host view
 * exists.
 */
package com.youku.laifeng.lib.poplayer.view.weextool;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.youku.poplayer.view.PopLayerWeexView;

import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 跟踪埋点事件对应的JS Module
 */
public class PopLayerTrackingEventModule extends WXModule {
    /**
     * Prefixed onto every log line through the leading "%s" placeholder, so messages read like
     * "PopLayerTrackingEventModule.close.success".
     */
    public static final String TAG = PopLayerTrackingEventModule.class.getSimpleName();

    /**
     * Instance close button
     * @param params
     * @param successCB
     * @param errorCB
     */
    @WXModuleAnno
    public void close(Map<String,String> params, JSCallback successCB, JSCallback errorCB) {
        PopLayerWeexView weexView = findRootView();
        if (weexView == null) {
            // A null host means the Weex instance is not placed inside a pop layer view; the
            // script gets an error with no payload, and nothing else is done.
            errorCB.invoke(null);
            return;
        }

        weexView.close();
        PopLayerLog.Logi("%s.jsClose.success", TAG);
        successCB.invoke(null);
    }

    @WXModuleAnno
    public void navToUrl(Map<String,String> params, JSCallback successCB, JSCallback errorCB) {
        PopLayerLog.Logi("%s.NavToUrl?params=%s", TAG, params);

        PopLayerWeexView weexView = findRootView();
        if (weexView == null) {
            errorCB.invoke(null);
            return;
        }

        // A missing "url" key yields null, which is passed to navToUrl as is.
        String url = params.get("url");
        weexView.navToUrl(url);
        successCB.invoke(null);
    }

    /**
     * 增加弹层次数
     * @param params
     * @param successCB
     * @param errorCB
     */
    @WXModuleAnno
    public void increaseReadTimes(Map<String,String> params, JSCallback successCB, JSCallback errorCB) {
        PopLayerLog.Logi("%s.increaseReadTimes", TAG);

        PopLayerWeexView weexView = findRootView();
        if (weexView == null) {
            errorCB.invoke(null);
            return;
        }

        HuDongPopRequest request = weexView.getPopRequest();
        if (request == null) {
            // Unlike the missing-view case, this error carries a message, so the script can tell a
            // missing request apart from a missing host view.
            errorCB.invoke("request is null");
            return;
        }

        // The uuid of the request's config item selects which pop configuration has its read count
        // raised.
        weexView.increaseReadTimes(request.getConfigItem().uuid);
        PopLayerLog.Logi("%s.increaseReadTimes.success", TAG);
        successCB.invoke(null);

    }

    /**
     * 设置弹层阀值
     * @param params
     * @param successCB
     * @param errorCB
     */
    @WXModuleAnno
    public void setModalThreshold(Map<String, String> params, JSCallback successCB, JSCallback errorCB) {
        PopLayerLog.Logi("%s.setModalThreshold?params=%s", TAG, params);

        PopLayerWeexView weexView = findRootView();
        if (weexView == null) {
            errorCB.invoke(null);
            return;
        }

        HuDongPopRequest request = weexView.getPopRequest();
        if (request == null) {
            errorCB.invoke("request is null");
            return;
        }

        try {
            // The threshold is a fraction scaled to an alpha from 0 to 255; for example, 0.5 gives
            // (int)127.5 = 127, and 1.0 gives 255. A missing key makes parseDouble throw a
            // NullPointerException, and text that is not a number throws a NumberFormatException.
            // The catch turns either one into an error callback. Values outside 0 to 1 are passed
            // on without clamping.
            double modalThreshold = Double.parseDouble(params.get("modalThreshold"));
            weexView.setPenetrateAlpha((int)(255.0d * modalThreshold));
            successCB.invoke(null);
        }catch (Throwable e) {
            PopLayerLog.dealException("setModalThreshold error", e);
            errorCB.invoke(null);
        }
    }
    /**
     * 显示层
     * @param params
     * @param successCB
     * @param errorCB
     */
    @WXModuleAnno
    public void display(Map<String,String> params, JSCallback successCB, JSCallback errorCB) {
        PopLayerLog.Logi("%s.displayMe.", TAG);

        PopLayerWeexView weexView = findRootView();
        if (weexView == null) {
            errorCB.invoke(null);
            return;
        }

        weexView.displayMe();
        successCB.invoke(null);
    }

    /**
     * Strategy模式,批量执行命令
     * @param params
     * @param successCB
     * @param errorCB
     */
    @WXModuleAnno
    public void selectAndOperate(String params, JSCallback successCB, JSCallback errorCB) {
        PopLayerLog.Logi("%s.setModalThreshold?params=%s", TAG, params);

        PopLayerWeexView weexView = findRootView();
        if (weexView == null) {
            errorCB.invoke(null);
            return;
        }

        try {
            // Here params arrives as raw JSON text, not a map. nextValue reads the first JSON
            // value, and the cast throws ClassCastException if that value is an array or a
            // primitive. Malformed text throws JSONException. The catch reports both as an error.
            JSONTokener jsonParser = new JSONTokener(params);
            JSONObject  xxx = (JSONObject)jsonParser.nextValue();
            weexView.selectAndOperate(xxx);
            successCB.invoke(null);
        }catch (Throwable e) {
            PopLayerLog.dealException("selectAndOperate.error.", e);
            errorCB.invoke(null);
        }

    }

    /**
     * 得到触发当前请求的Event信息
     * @param params
     * @param successCB
     * @param errorCB
     */
    @WXModuleAnno
    public void getTriggerEventInfo(Map<String, String> params, JSCallback successCB, JSCallback errorCB) {
        PopLayerLog.Logi("%s.getTriggerEventInfo?params=%s", TAG, params);

        PopLayerWeexView weexView = findRootView();
        if (weexView == null) {
            errorCB.invoke(null);
            return;
        }

        try {
            JSONObject jsonObj= new JSONObject();
            // getPopRequest() and its event are not checked for null here. A NullPointerException
            // from either is caught below and reported as an error instead of sending a partial
            // result.
            jsonObj.put("uri", weexView.getPopRequest().getEvent().uri);
            jsonObj.put("param", weexView.getPopRequest().getEvent().param);

            String result = jsonObj.toString();
            PopLayerLog.Logi("%s.jsGetTriggerEventInfo?nativeInfo=%s", TAG, result);
            successCB.invoke(result);
            return;
        }catch (Throwable e) {
            PopLayerLog.dealException("getTriggerEventInfo.error.", e);
            errorCB.invoke(null);
        }
    }

    @WXModuleAnno
    public void getPopLayerVersion(Map<String, String> params, JSCallback successCB, JSCallback errorCB) {
        PopLayerLog.Logi("%s.getPopLayerVersion?params=%s", TAG, params);

        PopLayerWeexView weexView = findRootView();
        if (weexView == null) {
            errorCB.invoke(null);
            return;
        }

        try {
            // The version is wrapped in literal quote characters, so for a version v the JSON
            // field holds "PopLayer/v" with the quotes included in the string value.
            String poplayerUA = String.format("\"PopLayer/%s\"", PopLayer.getReference().getVersion());
            JSONObject jsonObj= new JSONObject();
            jsonObj.put("version", poplayerUA);

            String result = jsonObj.toString();
            PopLayerLog.Logi("%s.PopLayerVersion?version=%s", TAG, poplayerUA);
            successCB.invoke(result);
            return;
        }catch (Throwable e) {
            PopLayerLog.dealException("getTriggerEventInfo.error.", e);
            errorCB.invoke(null);
        }
    }

    /**
     *  fireEvent
     * @param params
     * @param successCB
     * @param errorCB
     */
    @WXModuleAnno
    public void fireEvent(Map<String, String> params, JSCallback successCB, JSCallback errorCB) {
        PopLayerLog.Logi("%s.fireEvent?params=%s", TAG, params);

        PopLayerWeexView weexView = findRootView();
        if (weexView == null) {
            errorCB.invoke(null);
            return;
        }

        PopLayerLog.Logi("%s.fireEvent.params{%s}", TAG, params);
        // Wrapping the string map in a JSONObject lets optString supply null defaults.
        // "operationName" is required, and "params" is forwarded as a string or null.
        JSONObject paramsJson = new JSONObject(params);
        String opreationName = paramsJson.optString("operationName", null);
        // TextUtils.isEmpty rejects both a missing name and an empty one, so no event is fired
        // without a name.
        if (TextUtils.isEmpty(opreationName)) {
            errorCB.invoke(null);
            return;
        }

        // Success is reported as soon as the call to the view returns; the callback carries no
        // outcome from the dispatch itself.
        weexView.fireEventToMasterIfExist(opreationName, paramsJson.optString("params", null));
        successCB.invoke(null);
    }

    /**
     * TrackingView的操作指令
     * @param params
     * @param successCB
     * @param errorCB
     */
    @WXModuleAnno
    public void operateTrackingView(Map<String, String> params, JSCallback successCB, JSCallback errorCB) {
        PopLayerLog.Logi("%s.operateTrackingView?params=%s", TAG, params);

        PopLayerWeexView weexView = findRootView();
        if (weexView == null) {
            errorCB.invoke(null);
            return;
        }


        JSONObject paramsJson = new JSONObject(params);
        String groupId = paramsJson.optString("groupId",null);
        String opreationName = paramsJson.optString("operationName", null);
        // Both groupId and operationName must be non-empty. If either is missing or empty, the
        // call fails before anything is sent to the tracking views.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(opreationName)) {
            errorCB.invoke(null);
            return;
        }

        weexView.fireEventToTracks(groupId, opreationName, paramsJson.optString("params", null));
        successCB.invoke(null);
    }

    @WXModuleAnno
    public void consoleLog(String log) {
        // With no callbacks to report through, the message is always written to the native log
        // first. It is echoed into the view's console at info level only when a host view is
        // found.
        PopLayerLog.Logi("%s.consolelog?log=%s", TAG, log);
        PopLayerWeexView weexView = findRootView();
        if (weexView != null) {
            weexView.consoleLog(log, ConsoleLogger.Level.I);
        }
    }

    /**
     * 得到当前命令的执行容器
     * @return
     */
    private PopLayerWeexView findRootView() {
        PopLayerWeexView view = null;
        // The module may not yet be bound to a Weex instance, in which case no host can be found
        // and null is returned.
        if (mWXSDKInstance != null) {
            View view1 = mWXSDKInstance.getContainerView();
            // Only the direct parent of the container view is checked. A PopLayerWeexView higher
            // up the hierarchy is not found, and every caller then takes its error path.
            if (view1 != null && view1.getParent() != null && view1.getParent() instanceof PopLayerWeexView) {
                view = (PopLayerWeexView) view1.getParent();
            }
        }
        return view;
    }
}
