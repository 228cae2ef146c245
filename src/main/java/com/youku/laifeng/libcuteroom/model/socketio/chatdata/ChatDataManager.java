package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import android.text.TextUtils;

import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The room's users as its socket's user list answers give them (in no file; written from the
 * anchor room's screen and fans tab): the anchor first, then each user once, in the order they
 * came. Its rows are the answers' user objects (uid, nickname, avtarURL, level, anchorLevel).
 */
public class ChatDataManager {
    private static ChatDataManager sInstance;
    private final List<JSONObject> users = new ArrayList<JSONObject>();
    private final Set<String> ids = new HashSet<String>();

    public static synchronized ChatDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatDataManager();
        }
        return sInstance;
    }

    public void clear() {
        users.clear();
        ids.clear();
    }

    /** Adds the users of a user list answer ({"data": [...]}) of the room; true when one was added. */
    public boolean update(String data, BeanRoomInfo room) {
        boolean changed = false;
        try {
            String anchorId = room == null ? null : room.getAnchorInfoByKey("id");
            if (!TextUtils.isEmpty(anchorId) && ids.add(anchorId)) {
                JSONObject anchor = new JSONObject();
                anchor.put("uid", anchorId);
                anchor.put("nickname", room.getAnchorInfoByKey("nickName"));
                anchor.put("avtarURL", room.getAnchorInfoByKey("faceUrl"));
                anchor.put("anchorLevel", room.getAnchorInfoByKey("level"));
                users.add(0, anchor);
                changed = true;
            }
            changed |= add(new JSONObject(data).optJSONArray("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return changed;
    }

    /** Adds the users not yet listed; true when one was. */
    public boolean add(JSONArray list) {
        boolean changed = false;
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject user = list.optJSONObject(i);
            if (user != null && ids.add(user.optString("uid"))) {
                users.add(user);
                changed = true;
            }
        }
        return changed;
    }

    public List<JSONObject> getUsers() {
        return users;
    }
}
