package com.youku.live.livesdk.constants;

import com.youku.crazytogether.app.application.manager.preload.LiveVideoCacheController;

/**
 * Recognises the links that open a room.
 */
public class SchemaConstants {

    /**
     * True for the room links the app's preload controller knows (http(s) room pages, garbeto://room,
     * lfsdk://room).
     */
    public static boolean isGarbetoSchema(String schema) {
        return new LiveVideoCacheController().isGarbetoSchema(schema);
    }
}
