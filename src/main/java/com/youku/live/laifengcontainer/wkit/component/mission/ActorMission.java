/*
 * Weex component that hosts an ActorMissionsView and keeps it in step with room data and IM push
 * events. initComponentHostView builds the view, forwards its mission clicks to the Weex side as
 * the "missionclick" event, then calls init to register for the room-info key on the widget engine
 * and on the default EventBus. Room info arriving through onDataChanged gives the view its room
 * and screen ids and starts the first status queries. Mission-finish and weight-card events pass
 * fields read from their "body" to the view. destroy undoes both registrations and releases the
 * view.
 */
package com.youku.live.laifengcontainer.wkit.component.mission;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.laifengcontainer.wkit.component.mission.view.ActorMissionsView;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ActorMission extends ProxyWXComponent<FrameLayout>  implements IDataHandler {
    /**
     * Patch hook; when support accepts a method id, the call is sent to ipc$dispatch instead of
     * running the body.
     */
    private static transient IpChange $ipChange;

    /**
     * Null until initComponentHostView runs, which is why every handler checks it before use.
     */
    private ActorMissionsView mMissionsView;

    public ActorMission(WXSDKInstance instance, WXVContainer parent, String
            instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public ActorMission(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
                        BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public ActorMission(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public ActorMission(WXSDKInstance instance, WXVContainer parent, int type,
                        BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    public FrameLayout initComponentHostView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "40927")) {
            return (FrameLayout) $ipChange.ipc$dispatch("40927", new Object[]{this, context});
        } else {
            // The view is built before init registers any handler, so callbacks that arrive right
            // after registration already find it.
            mMissionsView = new ActorMissionsView(context);
            mMissionsView.setOnMissionClickListener(new ActorMissionsView.OnMissionClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onMissionClick() {
                    if (AndroidInstantRuntime.support($ipChange, "41002")) {
                        $ipChange.ipc$dispatch("41002", new Object[]{this});
                    } else {
                        fireEvent("missionclick");
                    }
                }
            });
            init();
            return mMissionsView;
        }
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "40931")) {
            $ipChange.ipc$dispatch("40931", new Object[]{this});
        } else {
            IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
            if (engineInstance != null) {
                // With no engine instance, no room info is delivered and the view only reacts to
                // IM events.
                engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            }
            // EventBus refuses a second registration of the same subscriber, so the check keeps
            // repeated init calls harmless.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void destroy() {
        if (AndroidInstantRuntime.support($ipChange, "40935")) {
            $ipChange.ipc$dispatch("40935", new Object[]{this});
        } else {
            super.destroy();
            // Removing the same key and receiver that init added stops room-info updates from
            // reaching a destroyed component.
            IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
            if (engineInstance != null) {
                engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (null != mMissionsView) {
                mMissionsView.release();
            }
        }
    }

    /**
     * The onEventMainThread name makes EventBus deliver this event on the main thread. The body's
     * s and at are read with optInt, so missing fields become 0; for example
     * {"body":{"s":2,"at":3}} leads to requestMissionStatus(2, 3, false).
     */
    public void onEventMainThread(ImDownEvents.ActorMissionFinishEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "40936")) {
            $ipChange.ipc$dispatch("40936", new Object[]{this, event});
        } else {
            if (mMissionsView != null && !TextUtils.isEmpty(event.responseArgs)) {

                try {
                    JSONObject jsonObject = new JSONObject(event.responseArgs);
                    JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                    int s = bodyJsonObject.optInt("s");
                    int at = bodyJsonObject.optInt("at");
                    mMissionsView.requestMissionStatus(s, at, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only s is read; responseArgs that are not JSON or lack a "body" object throw JSONException,
     * which is printed and the event dropped.
     */
    public void onEventMainThread(ImDownEvents.ActorWeightCardEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "40942")) {
            $ipChange.ipc$dispatch("40942", new Object[]{this, event});
        } else {
            if (mMissionsView != null) {

                try {
                    JSONObject jsonObject = new JSONObject(event.responseArgs);
                    JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                    int s = bodyJsonObject.optInt("s");

                    mMissionsView.requestExpireTime(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDataChanged(String key, Object data, Object o1) {
        if (AndroidInstantRuntime.support($ipChange, "40947")) {
            $ipChange.ipc$dispatch("40947", new Object[]{this, key, data, o1});
        } else {
            // Both the key and the data type must match; any other key or payload is ignored.
            if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)&& data instanceof LaifengRoomInfoData) {
                initWithRoomInfo((LaifengRoomInfoData)data);
            }
        }
    }

    private void initWithRoomInfo(LaifengRoomInfoData data) {
        if (AndroidInstantRuntime.support($ipChange, "40951")) {
            $ipChange.ipc$dispatch("40951", new Object[]{this, data});
        } else {
            // Nothing happens until the view exists and the data carries a room object.
            if (mMissionsView != null && data != null && data.room != null) {
                mMissionsView.setRoomData(String.valueOf(data.room.id), String.valueOf(data.room.screenId));
                // The first query uses fixed arguments with the flag true, while the event-driven
                // calls above pass false.
                mMissionsView.requestMissionStatus(1, 4, true);
                mMissionsView.requestExpireTime(1);//这里查看是否上卡了
            }
        }
    }
}
