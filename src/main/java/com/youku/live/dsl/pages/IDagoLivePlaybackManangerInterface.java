/*
 * Registers the playback parts with the Application and builds a ckey info string from a context
 * and a string map.
 */
package com.youku.live.dsl.pages;

import android.app.Application;
import android.content.Context;
import java.util.Map;

public interface IDagoLivePlaybackManangerInterface {
    void registerAll(Application application);
    String getCkeyInfoForRoomSwitchList(Context context, Map<String, String> map);
}
