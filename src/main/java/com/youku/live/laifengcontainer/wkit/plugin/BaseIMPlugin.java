/*
 * Engine plugin that ties the live room's socket.io IM connection to the plugin's visibility.
 * Appearing registers it on the event bus and as a data handler for four engine keys. Disappearing
 * or destroy unregisters both and disconnects. onDataChanged remembers the live id from
 * dagoLiveIdProp, disconnecting any earlier one, and opens a socket from room-info data that
 * carries an IM gate and token. The stored liveId is the only key disconnect uses, so a connection
 * is closed only after a live id has arrived.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import android.text.TextUtils;

import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.im.socketio.IMClientInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPluginData;

public class BaseIMPlugin extends BasePlugin implements IDataHandler {

    public static final String PLUGIN_NAME = "LiveChannel";
    /**
     * Id of the current connection target, null when there is none; disconnect consumes and clears
     * it.
     */
    private String liveId;

    @Override
    public void bindEngineInstance(IEngineInstance engine) {
        super.bindEngineInstance(engine);
    }

    @Override
    public void willAppear() {
        onActiveStateChanged(true);
    }

    @Override
    public void didDisappear() {
        onActiveStateChanged(false);
    }


    /**
     * true comes from willAppear, false from didDisappear or destroy; false also drops the
     * connection through releaseWithLiveSDK.
     */
    public void onActiveStateChanged(boolean active) {
        if (active) {
            EventBusHelper.register(this);
            initWithLiveSDK();
        } else {
            EventBusHelper.unregister(this);
            releaseWithLiveSDK();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Deactivating here removes the handlers even without a prior didDisappear; running it
        // twice is harmless because disconnect does nothing once liveId is null.
        onActiveStateChanged(false);
    }

    private void initWithLiveSDK() {
        IEngineInstance instance = getEngineInstance();
        if (instance != null) {
            // Of these keys, onDataChanged acts only on the live id and the room-info key.
            instance.addDataHandler("dagoLiveIdProp", this);
            instance.addDataHandler("dagoLiveFullInfoDataProp", this);
            instance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            instance.addDataHandler("DATA_ROOM_FINISH", this);
        }
    }

    private void releaseWithLiveSDK() {
        //退出直播间时断开连接
        disconnect();
        IEngineInstance instance = getEngineInstance();
        if (instance != null) {
            instance.removeDataHandler("dagoLiveIdProp", this);
            instance.removeDataHandler("dagoLiveFullInfoDataProp", this);
            instance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            instance.removeDataHandler("DATA_ROOM_FINISH", this);
        }
    }

    @Override
    public void initWithData(IEngineInstance engine, IPluginData plugin) {
        super.initWithData(engine, plugin);
    }

    public void connectWS() {

    }

    public void connectMC() {

    }

    /**
     * Does nothing when liveId is null and clears it afterwards, so repeated calls disconnect at
     * most once.
     */
    public void disconnect() {
        if (liveId != null) {
            SocketIOClient.getInstance().socketDisconnect(liveId);
            liveId = null;
        }
    }

    @Override
    public void onDataChanged(String key, Object newData, Object oldData) {
        // Updates to the full-info key are ignored.
        if (!TextUtils.equals(key, "dagoLiveFullInfoDataProp")) {
            if (TextUtils.equals(key, "dagoLiveIdProp")) {
                if (newData instanceof String) {
                    // The previous live id is disconnected before being replaced, then a null
                    // value is posted under the connected key.
                    disconnect();
                    liveId = (String) newData;
                    getEngineInstance().putData("DATA_GARBETO_CONNECTION_CONNECTED", null);
                }
            } else if (TextUtils.equals(key, "mtop.youku.laifeng.ilm.getLfRoomInfo")) {
                // Both room-info types build the same IMClientInfo from gate, room id, token,
                // current user id, room type and the current time; data lacking im or room is
                // skipped.
                if (newData instanceof LaifengRoomInfoData) {
                    LaifengRoomInfoData roomInfo = (LaifengRoomInfoData) newData;
                    if (roomInfo.im != null && roomInfo.room != null) {
                        final long now = System.currentTimeMillis();

                        final IMClientInfo params = new IMClientInfo(roomInfo.im.gate, String
                                .valueOf(roomInfo.room.id), roomInfo.im.token, UserInfo.getInstance().getUserInfo().getId(), roomInfo.room.type, now);
                        SocketIOClient.getInstance().newSocketIO(params);
                    }
                } else if (newData instanceof ActorRoomInfo) {
                    ActorRoomInfo roomInfo = (ActorRoomInfo) newData;
                    if (roomInfo.im != null && roomInfo.room != null) {
                        final long now = System.currentTimeMillis();
                        final IMClientInfo params = new IMClientInfo(roomInfo.im.gate, String
                                .valueOf(roomInfo.room.id), roomInfo.im.token, UserInfo.getInstance().getUserInfo().getId(), roomInfo.room
                                .type, now);
                        SocketIOClient.getInstance().newSocketIO(params);
                    }
                }
            }
        }
    }

    /**
     * 登录和注销时触发
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event event) {
    }
}
