/*
 * Subscribes one data handler to a fixed set of eleven data keys on an engine instance, and
 * unsubscribes it from the same keys. Registration also stores the audio room type under
 * DATA_KEY_GARBETO_ROOM_TYPE, and unregistration leaves that value in place. Both methods return
 * at once when either argument is null.
 */
package com.youku.live.laifengcontainer.wkit.widget.voicemic;

import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;

public class VoiceMicDataHandlerManager {
    /**
     * The handler receives updates for room info, live id, the mic array, room exit and finish,
     * slide up and down, and the record-audio permission, all through the same handler instance.
     */
    public static void registerDataHandler(final IEngineInstance engineInstance, final IDataHandler dataHandler) {
        if (engineInstance == null || dataHandler == null) {
            return;
        }

        engineInstance.addDataHandler("mtop.youku.live.com.livefullinfo", dataHandler);
        engineInstance.addDataHandler("dagoLiveIdProp", dataHandler);
        engineInstance.addDataHandler("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", dataHandler);
        engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", dataHandler);
        engineInstance.addDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", dataHandler);
        engineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", dataHandler);
        engineInstance.addDataHandler("LiveFullInfo.Widget.Player.TrustData", dataHandler);
        engineInstance.addDataHandler("DATA_ROOM_FINISH", dataHandler);
        engineInstance.addDataHandler("DATA_GARBETO_ROOM_SLIDE_UP", dataHandler);
        engineInstance.addDataHandler("DATA_GARBETO_ROOM_SLIDE_DOWN", dataHandler);
        engineInstance.addDataHandler("DATA_KEY_GARBETO_RECORD_AUDIO_PERMISSION",dataHandler);
        // Mark the room as an audio room
        engineInstance.putData("DATA_KEY_GARBETO_ROOM_TYPE", RoomType.AUDIO);
    }

    /**
     * Uses the same eleven keys as registerDataHandler. A key added there but not here would keep
     * the handler subscribed after this call. The removal must also pass the same handler instance
     * that was registered.
     */
    public static void unRegisterDataHandler(final IEngineInstance engineInstance, final IDataHandler dataHandler) {
        if (engineInstance == null || dataHandler == null) {
            return;
        }

        engineInstance.removeDataHandler("mtop.youku.live.com.livefullinfo", dataHandler);
        engineInstance.removeDataHandler("dagoLiveIdProp", dataHandler);
        engineInstance.removeDataHandler("DATA_KEY_GARBETO_AUDIO_MIC_ARRAY", dataHandler);
        engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", dataHandler);
        engineInstance.removeDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", dataHandler);
        engineInstance.removeDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", dataHandler);
        engineInstance.removeDataHandler("LiveFullInfo.Widget.Player.TrustData", dataHandler);
        engineInstance.removeDataHandler("DATA_ROOM_FINISH", dataHandler);
        engineInstance.removeDataHandler("DATA_GARBETO_ROOM_SLIDE_UP", dataHandler);
        engineInstance.removeDataHandler("DATA_GARBETO_ROOM_SLIDE_DOWN", dataHandler);
        engineInstance.removeDataHandler("DATA_KEY_GARBETO_RECORD_AUDIO_PERMISSION",dataHandler);
    }
}
