/*
 * Resolves chat-room noble level ids to display styles (ChatNobleLevel), keeping two id-keyed
 * maps: one for chat message styles and one for card styles. The single shared instance is built
 * lazily. Its constructor seeds both maps from a bundled JSON asset, then init starts one
 * asynchronous network fetch whose successful reply replaces both maps wholesale. Until that reply
 * arrives, or if it fails, lookups answer from the asset data. Both the asset and the reply are
 * parsed by getMapForJson, which turns a JSON object of id to style into a map.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.level;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.utils.AssetsFileUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.network.INetCallback;
import com.youku.live.dsl.network.INetClient;
import com.youku.live.dsl.network.INetRequest;
import com.youku.live.dsl.network.INetResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//聊天室消息用户等级
public class ChatLevelTemplate {

    private static transient IpChange $ipChange;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile ChatLevelTemplate sInstance;
    private final Map<String, ChatNobleLevel> nobleChatMap = new HashMap<>();
    private final Map<String, ChatNobleLevel> nobleCardMap = new HashMap<>();
    /**
     * Set only after a network reply has replaced both maps; init returns early once it is true.
     */
    private boolean isInitialize = false;

    public static ChatLevelTemplate getInstance() {
        IpChange change = $ipChange;
        // When a runtime patch is registered for this id, the call is forwarded to it and the body
        // below is skipped; the same guard opens every method here.
        if (AndroidInstantRuntime.support(change, "35768")) {
            return (ChatLevelTemplate) change.ipc$dispatch("35768", new Object[0]);
        }

        if (sInstance == null) {
            synchronized (ChatLevelTemplate.class) {
                if (sInstance == null) {
                    sInstance = new ChatLevelTemplate();
                }
            }
        }
        return sInstance;
    }

    private ChatLevelTemplate() {
        String fileString = AssetsFileUtil.getJSONString("lf_chat_level_template.json");
        try {
            // The asset must be an object with "noble" and "nobleCard" keys. If parsing fails or
            // "noble" is missing, the exception skips seeding both maps, and the network fetch
            // below still runs.
            String nobleStr = new JSONObject(fileString).get("noble").toString();
            nobleChatMap.clear();
            nobleChatMap.putAll(getMapForJson(nobleStr, ChatNobleLevel.class));

            String nobleCardStr = new JSONObject(fileString).get("nobleCard").toString();
            nobleCardMap.clear();
            nobleCardMap.putAll(getMapForJson(nobleCardStr, ChatNobleLevel.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs once, on the first getInstance, since the constructor is private.
        init();

    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35772")) {
            change.ipc$dispatch("35772", new Object[]{this});
            return;
        }

        if (isInitialize) {
            return;
        }
        /**
         * Mtop.youku.garbeto.base.level.config.get
         */
        INetRequest request = Dsl.getService(INetClient.class).createRequestWithMTop("mtop.youku.garbeto.base.level.config.get", "1.0", null, true, false);
        if (request != null) {
            request.async(new INetCallback() {

                private static transient IpChange $ipChange;

                @Override
                public void onFinish(INetResponse response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "35738")) {
                        change.ipc$dispatch("35738", new Object[]{this, response});
                        return;
                    }

                    try {
                        // Any other return code leaves the asset-seeded maps in place.
                        if ("SUCCESS".equals(response.getRetCode())) {
                            JSONObject result = new JSONObject(response.getSource());
                            JSONObject data = result.optJSONObject("data");

                            // A missing "data", "noble" or "nobleCard" object leads to a null
                            // dereference, which the catch below swallows, so the maps stay
                            // unchanged.
                            JSONObject nobleJson = data.optJSONObject("noble");
                            Map<String, ChatNobleLevel> newNobleMap = getMapForJson(nobleJson.toString(), ChatNobleLevel.class);

                            JSONObject nobleCardJson = data.optJSONObject("nobleCard");
                            Map<String, ChatNobleLevel> newCardMap = getMapForJson(nobleCardJson.toString(), ChatNobleLevel.class);

                            // Clearing replaces rather than merges, so ids absent from the
                            // new config stop resolving. Both maps are parsed before either
                            // is touched, so a missing or unparsable entry keeps both.
                            if (newNobleMap != null && newCardMap != null) {
                                nobleChatMap.clear();
                                nobleChatMap.putAll(newNobleMap);

                                nobleCardMap.clear();
                                nobleCardMap.putAll(newCardMap);

                                isInitialize = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public ChatNobleLevel findNobleChatStyleById(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35775")) {
            return (ChatNobleLevel) change.ipc$dispatch("35775", new Object[]{this, id});
        }

        // Returns null for an id absent from the current map, for example one the latest reply
        // dropped.
        return nobleChatMap.get(id);
    }

    public ChatNobleLevel findNobleCardStyleById(String id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35777")) {
            return (ChatNobleLevel) change.ipc$dispatch("35777", new Object[]{this, id});
        }

        return nobleCardMap.get(id);
    }

    /**
     * Iterates the object's keys and deserializes each value into cls, so {"1":{...},"2":{...}}
     * yields a map with keys "1" and "2". Any failing entry discards the whole map and returns
     * null, never a partial one.
     */
    private <M> Map<String, M> getMapForJson(String jsonStr, Class<M> cls) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35780")) {
            return (Map<String, M>) change.ipc$dispatch("35780", new Object[]{this, jsonStr, cls});
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Map<String, M> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                valueMap.put(key, FastJsonTools.deserialize(jsonObject.getString(key), cls));
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
