/*
 * Shows a room theme image under a half-transparent black overlay and keeps it updated from two
 * sources. Room info published on the engine under the room-info key sets the image once it
 * arrives, and theme-change messages from the DagoChannel plugin replace it later. The data
 * handler is registered while the host view is built and removed in destroy. The channel listener
 * is added on didAppear and removed on didDisappear, so theme messages only arrive while the
 * widget is visible. Both paths load through Phenix into the same ImageView, with a placeholder
 * drawable on error.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.intf.Phenix;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.bean.model.ThemeModel;
import com.youku.live.laifengcontainer.wkit.widget.base.LiveBaseWidget;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPlugin;
import com.youku.live.widgets.protocol.IResult;

import java.util.HashMap;
import java.util.Map;

public class PartyHouseBackgroundWidget extends LiveBaseWidget implements IDataHandler, IResult {

    private FrameLayout frameLayout;

    /**
     * Shared target of both image paths; it stays null until initHostView creates it.
     */
    private ImageView bgIv;

    @Override
    public View initHostView(Context context) {
        frameLayout = new FrameLayout(context);
        // The handler is registered before bgIv exists, which is why onDataChanged checks bgIv for
        // null.
        init();
        bgIv = new ImageView(context);
        bgIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(bgIv, -1, -1);
        View view = new View(context);
        // An alpha of 0x80 over black gives a roughly half-opaque dark tint above the image.
        view.setBackgroundColor(Color.parseColor("#80000000"));
        frameLayout.addView(view, -1, -1);
        return frameLayout;
    }

    @Override
    public void destroy() {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfoV2", this);
        }
        super.destroy();
    }

    private void init() {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfoV2", this);
        }
    }

    @Override
    public void didAppear() {
        super.didAppear();
        connectMessageChannel();
    }

    @Override
    public void didDisappear() {
        super.didDisappear();
        disconnectMessageChannel();
    }

    @Override
    public void onDataChanged(String key, Object token, Object data) {
        // The room info is read from the token argument, not from data.
        if ("mtop.youku.laifeng.ilm.getLfRoomInfoV2".equals(key) && bgIv != null && token instanceof LaifengRoomInfoData) {
            LaifengRoomInfoData roomInfo = (LaifengRoomInfoData) token;
            // This default image is kept when the room or its themeImgUrl is missing or empty.
            String themeUrl = "https://image.example/image/80D79E66DD98431C91E414AF528E823F";
            if (roomInfo != null && roomInfo.room != null && !TextUtils.isEmpty(roomInfo.room.themeImgUrl)) {
                themeUrl = roomInfo.room.themeImgUrl;
            }
            Phenix.instance().load(themeUrl).error(R.drawable.lf_voice_house_placeholder).into(bgIv);
        }
    }

    @Override
    public void onResult(Map<String, Object> map) {
        // The listener is registered for every message type, so all other types are filtered out
        // here.
        String msgType = (String) map.get("msgType");
        if ("live_them_change".equals(msgType)) {
            String data = (String) map.get("data");
            JSONObject jsonObject = JSON.parseObject(data);
            if (null != jsonObject) {
                // The expected shape is a JSON object in data whose args array holds, at index 0,
                // an object with a body string that is itself JSON for ThemeModel; each step stops
                // without effect when its part is missing.
                JSONArray argsJsonArray = jsonObject.getJSONArray("args");
                if (null != argsJsonArray && argsJsonArray.size() > 0) {
                    JSONObject subJsonObject = argsJsonArray.getJSONObject(0);
                    if (null != subJsonObject) {
                        String body = subJsonObject.getString("body");
                        ThemeModel themeModel = JSON.parseObject(body, ThemeModel.class);
                        // An empty imgUrl leaves the current image unchanged.
                        if (themeModel != null && !TextUtils.isEmpty(themeModel.imgUrl)) {
                            Phenix.instance().load(themeModel.imgUrl).error(R.drawable.lf_voice_house_placeholder).into(bgIv);
                        }
                    }
                }
            }
        }
    }

    private void connectMessageChannel() {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
            if (plugin instanceof ICall) {
                ICall mtopCall = (ICall) plugin;
                Map<String, Object> param = new HashMap<>();
                param.put("msgType", "*");
                // This widget is the receiver, so the channel's messages come back through
                // onResult.
                param.put("receiver", this);
                mtopCall.call(engineInstance, "addListener", param, null, null);
            }
        }
    }

    private void disconnectMessageChannel() {
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            IPlugin plugin = engineInstance.findPluginByName("DagoChannel");
            if (plugin instanceof ICall) {
                ICall mtopCall = (ICall) plugin;
                // Same parameters as connectMessageChannel, with removeListener as the method.
                Map<String, Object> param = new HashMap<>();
                param.put("msgType", "*");
                param.put("receiver", this);
                mtopCall.call(engineInstance, "removeListener", param, null, null);
            }
        }
    }
}
