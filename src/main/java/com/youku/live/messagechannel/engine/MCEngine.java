package com.youku.live.messagechannel.engine;

import android.content.Context;

import com.youku.live.messagechannel.channel.MCChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the message channel engine: one engine per app id, which hands out channels by
 * channel id. The channel server is not here (see MCChannel).
 */
public class MCEngine {
    private static final Map<Long, MCEngine> sEngines = new HashMap<>();

    private final long mAppId;

    private MCEngine(long appId) {
        this.mAppId = appId;
    }

    public static synchronized MCEngine getInstance(long appId) {
        MCEngine engine = sEngines.get(appId);
        if (engine == null) {
            engine = new MCEngine(appId);
            sEngines.put(appId, engine);
        }
        return engine;
    }

    public MCChannel createChannel(Context context, String channelId) {
        return new MCChannel(context, mAppId, channelId);
    }
}
