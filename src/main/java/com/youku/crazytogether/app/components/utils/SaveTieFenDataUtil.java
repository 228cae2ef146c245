package com.youku.crazytogether.app.components.utils;

import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;

import java.util.ArrayList;
import java.util.List;

/**
 * The user ids of the room's guards (tie fen), kept for the room's tabs and bullet comments
 * while the room is open.
 */
public class SaveTieFenDataUtil {

    private static SaveTieFenDataUtil sInstance;

    private final ArrayList<String> tieFenList = new ArrayList<String>();

    private SaveTieFenDataUtil() {
    }

    public static synchronized SaveTieFenDataUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SaveTieFenDataUtil();
        }
        return sInstance;
    }

    /** The list itself: later updates change what the caller holds. */
    public synchronized ArrayList<String> getTieFenList() {
        return tieFenList;
    }

    public synchronized void updateTieFenList(List<GuardGod> guardGodList) {
        tieFenList.clear();
        for (GuardGod guard : guardGodList) {
            tieFenList.add(guard.u);
        }
    }

    public synchronized void clean() {
        tieFenList.clear();
    }
}
