/*
 * Holds the medal table for the whole process as a singleton keyed by medal id. updateAllMedals
 * rebuilds the table from a JSON array, and each getter reads one medal, giving a fixed default
 * for an unknown id.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The medal list of the live server (id, icon url, type and icon size), filled by MedalLoader and
 * read by the chat list and the user card.
 */
public class MedalsConfig {

    public static class Medal {
        public long medalId;
        public String url;
        public int type;
        public int width;
        public int height;
    }

    /**
     * A ConcurrentHashMap, so the getters can read without locking while updateAllMedals is
     * synchronized.
     */
    private final Map<Long, Medal> medalsById = new ConcurrentHashMap<Long, Medal>();

    private static class InstanceHolder {
        private static final MedalsConfig INSTANCE = new MedalsConfig();
    }

    public static MedalsConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MedalsConfig() {
    }

    public String getAllMedalUrl(long medalId) {
        Medal medal = medalsById.get(medalId);
        return medal != null && medal.url != null ? medal.url : "";
    }

    public int getAllMedalType(long medalId) {
        Medal medal = medalsById.get(medalId);
        // Type 1 is the default both here for an unknown id and in parsing for an item without
        // "type".
        return medal != null ? medal.type : 1;
    }

    public int[] getAllMedalSize(long medalId) {
        Medal medal = medalsById.get(medalId);
        // A new {width, height} array on each call, or {0, 0} when the id is unknown.
        return medal != null ? new int[]{medal.width, medal.height} : new int[]{0, 0};
    }

    public synchronized void updateAllMedals(JSONArray list) {
        if (list == null) {
            return;
        }
        // A null list returned above and kept the old table; any other list replaces it, so an
        // empty array leaves no medals.
        medalsById.clear();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Medal medal = new Medal();
            medal.medalId = item.optLong("medalId");
            medal.url = item.optString("url");
            medal.type = item.optInt("type", 1);
            medal.width = item.optInt("width");
            medal.height = item.optInt("height");
            // Items with the same medalId overwrite each other and the last one wins; an item
            // without medalId is stored under 0.
            medalsById.put(medal.medalId, medal);
        }
    }
}
