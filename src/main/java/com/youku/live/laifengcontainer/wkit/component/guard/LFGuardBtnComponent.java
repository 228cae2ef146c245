/*
 * Shows an LFAnchorGuardButton as a Weex component and feeds it orientation and room data from the
 * widget engine. The button is created when first needed in initComponentHostView and told
 * willAppear. After the host view is initialized, the component registers for two data keys.
 * onDataChanged turns orientation maps into a full-screen flag, and turns room info into the room
 * id, anchor ytid and screen id strings that the button takes. destroy calls didDisappear, drops
 * the button and unregisters both keys.
 */
package com.youku.live.laifengcontainer.wkit.component.guard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.dago.widgetlib.view.guard.LFAnchorGuardButton;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.Map;

public class LFGuardBtnComponent extends ProxyWXComponent<View> implements Destroyable, IDataHandler {
    private static transient IpChange $ipChange;
    private static final String TAG = "LFAnchorGuardButton";
    private LFAnchorGuardButton mAnchorGuardBtn;

    public LFGuardBtnComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method's key, the call goes to the dispatcher
        // and the body is skipped. Each method here opens with the same check.
        if (AndroidInstantRuntime.support(ipChange, "40595")) {
            return (View) ipChange.ipc$dispatch("40595", new Object[]{this, context});
        }
        // An existing button is reused if the host view is built again, but willAppear is called
        // on every build.
        if (mAnchorGuardBtn == null) {
            mAnchorGuardBtn = new LFAnchorGuardButton(context);
        }
        mAnchorGuardBtn.willAppear();
        return mAnchorGuardBtn;
    }

    @Override
    protected void onHostViewInitialized(View host) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40596")) {
            ipChange.ipc$dispatch("40596", new Object[]{this, host});
            return;
        }
        super.onHostViewInitialized(host);
        // Registration waits until super has initialized the host view, so mAnchorGuardBtn is
        // already set when the first update arrives.
        initData();
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40629")) {
            ipChange.ipc$dispatch("40629", new Object[]{this});
            return;
        }
        // With no engine instance, no handlers are added and the button never gets orientation or
        // room data.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.addDataHandler("OrientationChange", this);
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40636")) {
            ipChange.ipc$dispatch("40636", new Object[]{this});
            return;
        }
        super.destroy();
        // The engine is looked up after super.destroy. A null result makes
        // destroyWithEngineInstance do nothing.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (mAnchorGuardBtn != null) {
            // didDisappear pairs with the willAppear call made when the view was built. Clearing
            // the field makes any later room update skip the button.
            mAnchorGuardBtn.didDisappear();
            mAnchorGuardBtn = null;
        }
        destroyWithEngineInstance(engineInstance);
    }

    private void destroyWithEngineInstance(IEngineInstance engineInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40642")) {
            ipChange.ipc$dispatch("40642", new Object[]{this, engineInstance});
        } else if (engineInstance != null) {
            engineInstance.removeDataHandler("OrientationChange", this);
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        }
    }

    @Override
    public void onDataChanged(String key, Object newObject, Object extraObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40646")) {
            ipChange.ipc$dispatch("40646", new Object[]{this, key, newObject, extraObject});
        } else if ("OrientationChange".equals(key)) {
            if (newObject != null && (newObject instanceof Map)) {
                onOrientationChanged((Map) newObject);
            }
        } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key) && mAnchorGuardBtn != null && newObject != null && (newObject instanceof LaifengRoomInfoData)) {
            LaifengRoomInfoData roomInfoData = (LaifengRoomInfoData) newObject;
            // Missing parts become empty strings: with no anchor the ytid is "", and with no room
            // both ids are "". Otherwise each value is concatenated into a string, so a room id of
            // 100 and a screenId of 200 give "100" and "200".
            String anchorYtid = "";
            if (roomInfoData.anchor != null) {
                anchorYtid = anchorYtid + roomInfoData.anchor.ytid;
            }
            String roomId = "";
            String oriRoomId = "";
            if (roomInfoData.room != null) {
                roomId = "" + roomInfoData.room.id;
                oriRoomId = "" + roomInfoData.room.screenId;
            }
            LogUtil.i(TAG, "mAnchorGuardBtn.setRoomInfo =  " + roomId);
            mAnchorGuardBtn.setRoomInfo(roomId, anchorYtid, oriRoomId);
        }
    }

    private void onOrientationChanged(Map<String, Object> mapObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40718")) {
            ipChange.ipc$dispatch("40718", new Object[]{this, mapObject});
            return;
        }
        LogUtil.i(TAG, " LFAnchorGuardButton");
        if (mapObject != null) {
            // The flag defaults to false. The three landscape names set it to true, while the two
            // portrait names, any other string, a non-string or a missing value all leave it
            // false.
            boolean isFullScreen = false;
            Object orientation = mapObject.get("orientation");
            if (orientation instanceof String) {
                String orientationStr = (String) orientation;
                if ("portrait".equals(orientationStr) || "portraitUpsideDown".equals(orientationStr)) {
                    isFullScreen = false;
                } else if ("landscape".equals(orientationStr) || "landscapeRight".equals(orientationStr) || "landscapeLeft".equals(orientationStr)) {
                    isFullScreen = true;
                }
            }
            // The button is null after destroy, so the flag is passed on only while the button
            // still exists.
            if (mAnchorGuardBtn != null) {
                LogUtil.i(TAG, "  mAnchorGuardBtn.setFullScreen(isLandscape); " + isFullScreen);
                mAnchorGuardBtn.setFullScreen(isFullScreen);
            }
        }
    }
}
