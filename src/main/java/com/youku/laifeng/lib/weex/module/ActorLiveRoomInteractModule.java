/*
 * Turns a JS request to open the gift panel into an ActorLiveRoomEvents.OpenGiftPanel event and
 * posts it on the default EventBus. Values are read from the optional params map, and whichever
 * subscriber handles the event acts on it.
 */
package com.youku.laifeng.lib.weex.module;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.event.room.ActorLiveRoomEvents;
import com.youku.laifeng.baseutil.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ActorLiveRoomInteractModule extends WXModule {
    private static transient IpChange $ipChange;

    public static String KEY_OPEN_GIFT_PANEL = "openGiftPanel";

    @JSMethod(uiThread = true)
    public void openGiftPanel(Map<String, String> params, JSCallback callback) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the whole call and its arguments go to
        // ipChange and the body below is skipped. Every method in these modules opens with the
        // same guard.
        if (AndroidInstantRuntime.support(ipChange, "31281")) {
            ipChange.ipc$dispatch("31281", new Object[]{this, params, callback});
            return;
        }
        LogUtil.i("weex", "ActorLiveRoomInteractModule openGiftPanel");
        ActorLiveRoomEvents.OpenGiftPanel event = new ActorLiveRoomEvents.OpenGiftPanel();
        if (params != null) {
            // A missing key becomes "" instead of null, so the three event fields below never
            // receive null from this path.
            String giftId = params.get("giftId") == null ? "" : "" + params.get("giftId");
            String taskId = params.get("tid") == null ? "" : "" + params.get("tid");
            String taskType = params.get("pid") == null ? "" : "" + params.get("pid");
            // giftId is set only when non-empty, so an absent giftId leaves the event's own
            // default in place. taskId and taskType are always assigned, possibly as "".
            if (!TextUtils.isEmpty(giftId)) {
                event.giftId = giftId;
            }
            event.taskId = taskId;
            event.taskType = taskType;
        }
        EventBus.getDefault().post(event);
    }
}
