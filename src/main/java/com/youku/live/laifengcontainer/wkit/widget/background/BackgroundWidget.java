/*
 * Widget whose host view is a RoomAtmosphereView, repainted from two engine data keys: room info
 * sets the base background, and the game atmosphere key sets or clears a game overlay.
 * initHostView creates the view and then registers for room info, so the view exists before room
 * data can arrive; destroy unregisters that key and releases the view. The atmosphere key is
 * registered only while the widget is visible, from didAppear to didDisappear, and disappearing
 * also clears the game background.
 */
package com.youku.live.laifengcontainer.wkit.widget.background;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.game.bean.LFGameAtmosphereResourceModel;
import com.youku.live.laifengcontainer.wkit.ui.atmosphere.RoomAtmosphereView;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;

public class BackgroundWidget extends BaseWidget implements IDataHandler {
    private static transient IpChange $ipChange;
    private RoomAtmosphereView frameLayout;

    @Override
    public View initHostView(Context context) {
        // When the runtime reports support for this method id, the call goes to ipc$dispatch with
        // the same arguments and the body below is skipped; the same guard opens every method in
        // these files.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43342")) {
            return (View) ipChange.ipc$dispatch("43342", new Object[]{this, context});
        }
        // Assigned before init, because init registers onDataChanged, which dereferences
        // frameLayout.
        this.frameLayout = new RoomAtmosphereView(context);
        init();
        return this.frameLayout;
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43346")) {
            ipChange.ipc$dispatch("43346", new Object[]{this});
            return;
        }
        super.destroy();
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            // Only the room info key is removed here; the atmosphere key is removed in
            // didDisappear.
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        }
        if (this.frameLayout != null) {
            this.frameLayout.release();
        }
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43348")) {
            ipChange.ipc$dispatch("43348", new Object[]{this});
            return;
        }
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
        }
    }

    @Override
    public void didDisappear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43351")) {
            ipChange.ipc$dispatch("43351", new Object[]{this});
            return;
        }
        super.didDisappear();
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            engineInstance.removeDataHandler("DATA_KEY_GARBETO_ROOM_GAME_ATMOSPHERE_BG", this);
        }
        if (this.frameLayout != null) {
            // Passing null is the same call onDataChanged makes for non-model atmosphere data,
            // dropping the game background while the widget is hidden.
            this.frameLayout.updateGameBg(null);
        }
    }

    @Override
    public void didAppear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43354")) {
            ipChange.ipc$dispatch("43354", new Object[]{this});
            return;
        }
        super.didAppear();
        IEngineInstance engineInstance = getEngineInstance();
        if (engineInstance != null) {
            engineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_GAME_ATMOSPHERE_BG", this);
        }
    }

    @Override
    public void onDataChanged(String key, Object data, Object extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43358")) {
            ipChange.ipc$dispatch("43358", new Object[]{this, key, data, extra});
        } else if (!"mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
            if ("DATA_KEY_GARBETO_ROOM_GAME_ATMOSPHERE_BG".equals(key)) {
                if (data instanceof LFGameAtmosphereResourceModel) {
                    this.frameLayout.updateGameBg((LFGameAtmosphereResourceModel) data);
                } else {
                    this.frameLayout.updateGameBg(null);
                }
            }
        } else if (data instanceof LaifengRoomInfoData) {
            initWithRoomInfo((LaifengRoomInfoData) data);
        }
    }

    private void initWithRoomInfo(LaifengRoomInfoData garbetoRoomInfoData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43363")) {
            ipChange.ipc$dispatch("43363", new Object[]{this, garbetoRoomInfoData});
        } else if (garbetoRoomInfoData != null && garbetoRoomInfoData.anchor != null && garbetoRoomInfoData.anchor.faceUrl != null && garbetoRoomInfoData.room != null && this.frameLayout != null) {
            this.frameLayout.setBackground(Boolean.TRUE.equals(garbetoRoomInfoData.room.pk), Boolean.TRUE.equals(garbetoRoomInfoData.room.horizontalScreen), garbetoRoomInfoData.anchor.faceUrl);
        }
    }
}
