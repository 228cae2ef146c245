/*
 * Hosts a video player for a Weex page inside an empty FrameLayout and passes JS calls such as
 * play, stop and mute to the PlayerManager singleton. Player callbacks (start, end, error) and
 * page or app lifecycle changes received over EventBus go back to JS as global events. The last
 * play map, set either by the "options" attribute or by play, is kept in mPlayInfo so that
 * playerNeedStart can replay it. The host view must exist before play runs, because play hands
 * mRootView to the manager. Event registration begins once the host view is initialized and ends
 * in destroy.
 */
package com.youku.laifeng.lib.weex.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.weex.event.PageLifecycleEvents;
import com.youku.laifeng.lib.weex.e.PlayerManager;
import com.youku.laifeng.lib.weex.e.PlayerListener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WeexPlayerComponent extends WXComponent implements PlayerListener {

    private static final String NAME = "lf-weex-player";

    /**
     * Container that the player draws into; it is created in initComponentHostView and set to null
     * in destroy.
     */
    private FrameLayout mRootView;
    /**
     * Raw play parameters from JS; they are replayed by playerNeedStart and are never cleared.
     */
    private Map mPlayInfo;


    public WeexPlayerComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexPlayerComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        LogUtil.i(NAME, "JSMethod initComponentHostView");

        // 用来承载播放器的视图
        mRootView = new FrameLayout(context);

        return mRootView;
    }

    @Override
    protected void onHostViewInitialized(View host) {
        super.onHostViewInitialized(host);
        LogUtil.i(NAME, "JSMethod onHostViewInitialized");
        // 注册监听事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check stops a second initialization from registering this component
            // twice, which EventBus would reject.
            EventBus.getDefault().register(this);
        }

        Map attrs = getBasicComponentData().getAttrs();
        // 预加载播放器
        PlayerManager.getInstance();
    }

    @Override
    public void destroy() {
        super.destroy();
        LogUtil.i(NAME, "JSMethod destroy");
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering here means no lifecycle event reaches a component that has been
            // destroyed.
            EventBus.getDefault().unregister(this);
        }

        // 停止播放，销毁播放器，防止内存泄漏
        PlayerManager.getInstance().stop();
        PlayerManager.getInstance().release();

        if (mRootView != null) {
            mRootView = null;
        }
    }


    /**
     * Weex runs this on the UI thread, which the player view needs.
     */
    @JSMethod(uiThread = true)
    public void play(Map playInfo) {
        this.mPlayInfo = playInfo;
        LogUtil.i(NAME, "JSMethod play: " + playInfo);
        String source = getValue(playInfo, "source");
        String liveId = getValue(playInfo, "liveId");
        String playInfoString = getValue(playInfo, "play_info");
        String liveStatus = getValue(playInfo, "liveStatus");
        // If "isMuted" is missing, getValue returns null and Boolean.parseBoolean(null) gives
        // false. Only a string equal to "true" (case ignored) gives true.
        boolean isMuted = getValueBoolean(playInfo, "isMuted");
        Map<String, String> report = getReportExtend(playInfo);

        String playInfoJson = null;
        // The "play_info" entry is a JSON string whose "playInfo" member is passed on in string
        // form. For example, {"playInfo":{"url":"x"}} gives playInfoJson = the string form of
        // {"url":"x"}. If the entry is empty or the member is missing, playInfoJson stays null.
        if (!TextUtils.isEmpty(playInfoString)) {
            Map playInfoMap = JSON.parseObject(playInfoString, HashMap.class);
            if (playInfoMap != null && playInfoMap.containsKey("playInfo")) {
                playInfoJson = String.valueOf(playInfoMap.get("playInfo"));
            }
        }

        LogUtil.i(NAME, "liveId: " + liveId + ", playInfo: " + playInfoJson + ", reportExtend: " + report);
        // 开始播放
        PlayerManager.getInstance().play(mRootView, playInfoJson, liveId, isMuted, report, this);
    }


    /**
     * 获取上报相关参数
     */
    private Map<String, String> getReportExtend(Map map) {
        // The result is never null. A missing or unparsable "report" leaves it empty.
        Map<String, String> reportExtend = new HashMap<>();
        if (map != null && map.containsKey("report")) {
            // The value is turned into its string form and parsed again as a JSON object, so it
            // can arrive either as a JSON string or as a nested map.
            Map reports = JSON.parseObject(String.valueOf(map.get("report")));
            if (reports != null) {
                for (Object o : reports.entrySet()) {
                    // Keys are cast to String and every value is stringified. For example,
                    // {"a":1,"b":null} becomes {"a":"1","b":"null"}.
                    reportExtend.put((String) ((Map.Entry) o).getKey(), String.valueOf(((Map.Entry) o).getValue()));
                }
            }
        }
        return reportExtend;
    }


    /**
     * 获取 Map 里的值
     *
     * @param map  map
     * @param name key 的名字
     * @return Map里的值
     */
    private String getValue(Map map, String name) {
        // Returns null when the map is null or the key is absent. A key that is present with a
        // null value gives the text "null", not null. Any exception also gives null.
        try {
            if (map != null && map.containsKey(name)) {
                return String.valueOf(map.get(name));
            }
        } catch (Exception e) {
            // 取值失败时返回 null
        }
        return null;
    }


    /**
     * 获取 Map 里的值
     *
     * @param map  map
     * @param name key 的名字
     * @return Map里的值
     */
    private boolean getValueBoolean(Map map, String name) {
        try {
            String value = getValue(map, name);
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            // 取值失败时返回 false
        }
        return false;
    }



    /**
     * Binds the "options" attribute. It only stores the map and does not start playback.
     */
    @WXComponentProp(name = "options")
    public void setPlayInfo(Map playInfo) {
        LogUtil.i(NAME, "WXComponentProp setPlayInfo");
        this.mPlayInfo = playInfo;
    }


    @JSMethod(uiThread = true)
    public void stop() {
        LogUtil.i(NAME, "JSMethod stop");
        // Also called from playerNeedStop, so a player-triggered stop goes through this same path.
        PlayerManager.getInstance().stop();
    }

    @JSMethod(uiThread = true)
    public void pause() {
        LogUtil.i(NAME, "JSMethod pause");

    }

    @JSMethod(uiThread = true)
    public void setLooping(boolean looping) {
        LogUtil.i(NAME, "JSMethod setLooping");
    }


    @JSMethod(uiThread = true)
    public void setMuted(boolean muted) {
        LogUtil.i(NAME, "JSMethod setMuted");
        // The value is not written back into mPlayInfo, so a later replay through playerNeedStart
        // uses the original "isMuted".
        PlayerManager.getInstance().setMuted(muted);
    }



    @JSMethod(uiThread = true)
    public void seekTo(int time) {
        LogUtil.i(NAME, "JSMethod seekTo");
    }


    @Override
    public void playerNeedStop() {
        LogUtil.d(NAME, "onVideoEndEvent");
        // Stops first, then tells JS with no parameters.
        stop();
        // 全局事件，播放完后回调到JS端
        getInstance().fireGlobalEventCallback("onVideoEndEvent", null);
    }


    public void playerNeedStart() {
        LogUtil.d(NAME, "playerNeedStart: " + mPlayInfo);
        // Does nothing until play or the "options" attribute has supplied a map.
        if (mPlayInfo != null) {
            play(mPlayInfo);
        }
    }


    @Override
    public void playerError(int code, String msg, Map<String, String> extendInfo){
        LogUtil.d(NAME, "onVideoErrorEvent");
        // 全局事件，播放异常时回调到JS端
        Map<String, Object> params = new HashMap<>();
        // JS receives code, msg and ext under those keys. ext may be whatever map the player gave,
        // including null.
        params.put("code", code);
        params.put("msg", msg);
        params.put("ext", extendInfo);
        getInstance().fireGlobalEventCallback("onVideoErrorEvent", params);
    }


    @Override
    public void onVideoStart() {
        LogUtil.d(NAME, "onVideoStartEvent");
        // 全局事件，播放准备完成，可以开始播放，回调到JS端
        getInstance().fireGlobalEventCallback("onVideoStartEvent", null);

    }


    // -----------------------------------处理页面生命周期----------------------------------------------------

    public void onEventMainThread(PageLifecycleEvents.PageAppearEvent event) {
        fireGlobalEventPageStateChanged("DAGOPageAppear");
    }

    public void onEventMainThread(PageLifecycleEvents.PageDisappearEvent event) {
        fireGlobalEventPageStateChanged("DAGOPageDisappear");
    }


    public void onEventMainThread(AppEvents.AppForeBackStateChange event) {
        // Fore/back states other than Back and Fore fire nothing.
        if (event.getState() == AppEvents.AppForeBackStateChange.EnumForeBackState.Back) {
            fireGlobalEventPageStateChanged("DAGOPageBackground");
        }

        if (event.getState() == AppEvents.AppForeBackStateChange.EnumForeBackState.Fore) {
            fireGlobalEventPageStateChanged("DAGOPageForeground");
        }
    }

    /**
     * 回调页面生命周期状态
     */
    private void fireGlobalEventPageStateChanged(String state) {
        // Only the four known state names set "state". Any other string still fires
        // "DAGOPageStateChanged", but with an empty map.
        Map<String, Object> params = new HashMap<>();
        if ("DAGOPageAppear".equals(state)) {
            params.put("state", "DAGOPageAppear");
        } else if ("DAGOPageDisappear".equals(state)) {
            params.put("state", "DAGOPageDisappear");
        } else if ("DAGOPageBackground".equals(state)) {
            params.put("state", "DAGOPageBackground");
        } else if ("DAGOPageForeground".equals(state)) {
            params.put("state", "DAGOPageForeground");
        }
        LogUtil.i(NAME, "fireGlobalEventPageStateChanged: " + state);
        getInstance().fireGlobalEventCallback("DAGOPageStateChanged", params);
    }
}
