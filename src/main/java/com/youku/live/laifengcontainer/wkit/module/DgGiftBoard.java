/*
 * Weex module that opens and closes the room's gift board through the engine plugin registered as
 * "Gift". When AppContext.needLoginCheck is set, open() first passes a login check. It then
 * chooses the prop board, a specific gift or the default board from the script's map. It registers
 * mGiftBoardCallback on the plugin and stores the script callback, so a later onClose from the
 * plugin reaches script as a {"close": ""} message, and the callback stays alive for repeated
 * messages.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.wkit.plugin.GiftPlugin;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;
import java.util.Map;

public class DgGiftBoard extends WXModule implements Destroyable {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Plugin-side listener; only onClose does work, and the two open callbacks have no body past
     * the dispatch guard.
     */
    private GiftPlugin.IGiftPluginCallback mGiftBoardCallback = new GiftPlugin.IGiftPluginCallback() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onOpenProp() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42682")) {
                ipChange.ipc$dispatch("42682", new Object[]{this});
            }
        }

        @Override
        public void onClose() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42685")) {
                ipChange.ipc$dispatch("42685", new Object[]{this});
            } else if (DgGiftBoard.this.mJSCallback != null) {
                Map hashMap = new HashMap();
                hashMap.put("close", "");
                DgGiftBoard.this.mJSCallback.invokeAndKeepAlive(hashMap);
            }
        }

        @Override
        public void onOpen() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42677")) {
                ipChange.ipc$dispatch("42677", new Object[]{this});
            }
        }
    };
    JSCallback mJSCallback;
    GiftPlugin mGiftPlugin;

    @JSMethod
    public void open(Map<String, String> map, JSCallback jSCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42634")) {
            ipChange.ipc$dispatch("42634", new Object[]{this, map, jSCallback});
        } else if (!AppContext.needLoginCheck || ServiceLocator.getService(ILogin.class) == null || !ServiceLocator.getService(ILogin.class).needLogin(getActivity(), UTPageLiveRoom.getInstance().getPageName())) {
            IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
            if (widgetEngineInstance != null) {
                IPlugin findPluginByName = widgetEngineInstance.findPluginByName("Gift");
                if (findPluginByName instanceof GiftPlugin) {
                    int i = 0;
                    long j;
                    if (map != null) {
                        // "showPack" must be exactly the string "1" to choose the prop board; any
                        // other value falls through to the gift board.
                        if (map.containsKey("showPack") && "1".equals(map.get("showPack"))) {
                            i = 1;
                        }
                        // dgid is turned into text and parsed as a long, and a missing map leaves
                        // it 0. For example, dgid "1005" gives openWithGiftId(1005), or
                        // openPropBoard(1005) when showPack is "1".
                        j = NumberUtil.parse2Long(String.valueOf(map.get("dgid")));
                    } else {
                        j = 0;
                    }
                    // Sent empty to script right after opening, as an acknowledgement with no
                    // fields.
                    Map hashMap = new HashMap();
                    this.mGiftPlugin = (GiftPlugin) findPluginByName;
                    this.mGiftPlugin.setCallback(this.mGiftBoardCallback);
                    this.mJSCallback = jSCallback;
                    if (i != 0) {
                        this.mGiftPlugin.openPropBoard(j);
                    } else if (j != 0) {
                        this.mGiftPlugin.openWithGiftId(j);
                    } else {
                        this.mGiftPlugin.open();
                    }
                    if (jSCallback != null) {
                        jSCallback.invokeAndKeepAlive(hashMap);
                    }
                }
            }
        }
    }

    /**
     * Looks the plugin up again instead of using mGiftPlugin, so it works even if open() never ran
     * on this module.
     */
    @JSMethod
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42638")) {
            ipChange.ipc$dispatch("42638", new Object[]{this});
            return;
        }
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (widgetEngineInstance != null) {
            IPlugin findPluginByName = widgetEngineInstance.findPluginByName("Gift");
            if (findPluginByName instanceof GiftPlugin) {
                ((GiftPlugin) findPluginByName).close();
            }
        }
    }

    private Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42639")) {
            return (Activity) ipChange.ipc$dispatch("42639", new Object[]{this});
        }
        return ViewUtils.getActivity(this.mWXSDKInstance.getContext());
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42628")) {
            ipChange.ipc$dispatch("42628", new Object[]{this});
        }
    }
}
