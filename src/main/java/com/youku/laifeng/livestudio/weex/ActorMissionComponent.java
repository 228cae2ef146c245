/*
 * Hosts a mission view inside a Weex component and fills it in once room data arrives. When the
 * host view is ready, the component registers itself on the widget engine as the handler for the
 * room-info key, and it removes itself in destroy. onDataChanged turns the room and screen ids
 * into strings. Only when the remote switch reads "1" does it pass them to the view, ask the view
 * for mission status and expiry, and set itself as the view's callback. The view reports a URL
 * through setWeexUrl, which republishes it on the same engine under its own key.
 */
package com.youku.laifeng.livestudio.weex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.orange.OrangeConfig;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.livestudio.view.mission.ActorMissionsView;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.component.ProxyWXComponent;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

/**
 * 主播任务
 */

public class ActorMissionComponent extends ProxyWXComponent<View> implements
        ActorMissionsView.WeexUrlCallback ,
        IDataHandler {
    private static final String TAG = "dg-actor-mission";

    /**
     * Created in initComponentHostView and null before that, which is why initActorMissionView
     * checks it.
     */
    private ActorMissionsView mActorMissionsView;

    public ActorMissionComponent(WXSDKInstance wxSDKInstance, WXVContainer wxvContainer, BasicComponentData data) {
        super(wxSDKInstance, wxvContainer, data);
    }

    public ActorMissionComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        MyLog.i(TAG, "initComponentHostView");

        mActorMissionsView = new ActorMissionsView(context);
        return mActorMissionsView;
    }

    @Override
    protected void onHostViewInitialized(View host) {
        super.onHostViewInitialized(host);
        MyLog.i(TAG, "onHostViewInitialized");

        // With no engine, nothing is registered and room data never reaches onDataChanged, so the
        // view stays unseeded.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        MyLog.i(TAG, "destroy");

        // Uses the same key and handler as the registration in onHostViewInitialized, so the
        // engine stops calling this component once it is destroyed.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        }
    }

    private void initActorMissionView(String roomId, String screenId){
        //任务开关
        String isNewActorMission = OrangeConfig.getInstance().getConfig("garbeto_live_config",
                "isNewActorMission", "0");

        MyLog.d("initActorMissionView", "isNewActorMission = " + isNewActorMission);

        // Any value other than exactly "1" returns early, including the default "0" used when the
        // key is missing, and the view then gets no ids, requests or callback.
        if(!isNewActorMission.equals("1"))
        {
            return;
        }

        if(mActorMissionsView != null) {
            mActorMissionsView.setRoomData(roomId, screenId);
            mActorMissionsView.requestMissionStatus(1, 4, true);
            mActorMissionsView.requestExpireTime(1);

            // setWeexUrl below is this component's side of this callback.
            mActorMissionsView.setCallback(this);
        }
    }

    @Override
    public void onDataChanged(String key, Object newData, Object oldData) {
        // Other keys, and payloads that are not LaifengRoomInfoData (including null), are ignored.
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key) && newData instanceof LaifengRoomInfoData) {
            LaifengRoomInfoData data = (LaifengRoomInfoData) newData;
            // Concatenating with "" turns each id into text whatever its type; data.room is
            // dereferenced here, so it must be non-null.
            initActorMissionView("" + data.room.id, "" + data.room.screenId);
        }
    }

    @Override
    public void setWeexUrl(String url) {
        // With no engine the URL is dropped.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.putData("ActorMissionWeexUrl", url);
        }
    }
}
