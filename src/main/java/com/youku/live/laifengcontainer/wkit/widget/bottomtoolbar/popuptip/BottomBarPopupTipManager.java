/*
 * Fetches bubble tips for a room from an MTop API and shows them one after another in a single
 * shared popup window anchored to registered views. Callers register anchor views and click
 * listeners by string key, then call startTipTask; the async response is parsed into
 * TipResponseModel, turned into one TipShowTask per entry, and handed to a TipShowActionChain
 * starting at index 0. The chain holds the same two maps and popup, so later registrations under a
 * key are still seen by it. release dismisses the popup.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomBarPopupTipManager {
    private static transient IpChange $ipChange;
    private static final String MTOP_BOTTOM_TIP_API = "mtop.youku.garbeto.delivery.pop.info.get";
    private final LFGiftEnterPopupWindow popupWindow;
    /**
     * Keyed by the same strings as targetViewMap; a second put under a key replaces the earlier
     * listener.
     */
    private final Map<String, OnTipClickListener> targetListener = new HashMap<>();
    private final Map<String, View> targetViewMap = new HashMap<>();

    public interface OnTipClickListener {
        void onTipClick(String jumpUrl);
    }

    public void addTargetView(String key, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43904")) {
            ipChange.ipc$dispatch("43904", new Object[]{this, key, view});
            return;
        }
        this.targetViewMap.put(key, view);
    }

    public void addViewListener(String key, OnTipClickListener onTipClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43908")) {
            ipChange.ipc$dispatch("43908", new Object[]{this, key, onTipClickListener});
            return;
        }
        this.targetListener.put(key, onTipClickListener);
    }

    public BottomBarPopupTipManager(Context context) {
        this.popupWindow = new LFGiftEnterPopupWindow(context);
    }

    public void startTipTask(String roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43913")) {
            ipChange.ipc$dispatch("43913", new Object[]{this, roomId});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("position", "LF_BUBBLE");
        // The request carries the room id and the fixed position LF_BUBBLE at API version 1.0; the
        // result arrives in the INetCallback below.
        Dsl.getService(INetClient.class).createRequestWithMTop(MTOP_BOTTOM_TIP_API, "1.0", params, false, false).async(new INetCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFinish(INetResponse iNetResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43955")) {
                    ipChange.ipc$dispatch("43955", new Object[]{this, iNetResponse});
                } else if (iNetResponse != null && !TextUtils.isEmpty(iNetResponse.getSource())) {
                    BottomBarPopupTipManager.this.prepareTipTask(JSON.parseObject(iNetResponse.getSource(), TipResponseModel.class));
                }
            }
        });
    }

    private void prepareTipTask(TipResponseModel tipResponseModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43916")) {
            ipChange.ipc$dispatch("43916", new Object[]{this, tipResponseModel});
        } else if (tipResponseModel != null && tipResponseModel.data != null && tipResponseModel.data.data != null) {
            List<TipResponseModel.TipInfoModel> list = tipResponseModel.data.data;
            List<ITipShow> arrayList = new ArrayList<>();
            for (TipResponseModel.TipInfoModel tipInfoModel : list) {
                arrayList.add(new TipShowTask(tipInfoModel));
            }
            new TipShowActionChain(arrayList, list, 0, this.targetViewMap, this.targetListener, this.popupWindow).proceed();
        }
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43923")) {
            ipChange.ipc$dispatch("43923", new Object[]{this});
        } else if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }
}
