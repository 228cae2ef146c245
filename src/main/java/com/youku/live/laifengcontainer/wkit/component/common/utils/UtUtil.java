/*
 * Two static builders, each returning a new HashMap of five tracking keys; null arguments are
 * stored as null values, which HashMap allows.
 */
package com.youku.live.laifengcontainer.wkit.component.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the arguments of the room's tracking events. The room id is sent as both roomid and
 * liveid.
 */
public class UtUtil {

    /**
     * Page-view variant, carrying the spm-d and spm-url values.
     */
    public static Map<String, String> getUTArgs(String roomId, String screenId, String spmD, String spmUrl) {
        Map<String, String> args = new HashMap<>();
        args.put("roomid", roomId);
        args.put("liveid", roomId);
        args.put("screenid", screenId);
        args.put("spm-d", spmD);
        args.put("spm-url", spmUrl);
        return args;
    }

    /**
     * Final variant: anchorid and guid take the place of the spm fields.
     */
    public static Map<String, String> getFinalUTArgs(String roomId, String screenId, String anchorId, String guid) {
        Map<String, String> args = new HashMap<>();
        args.put("roomid", roomId);
        args.put("liveid", roomId);
        args.put("screenid", screenId);
        args.put("anchorid", anchorId);
        args.put("guid", guid);
        return args;
    }
}
