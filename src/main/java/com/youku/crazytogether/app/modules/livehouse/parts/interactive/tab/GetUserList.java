/*
 * Builds an IM send event that asks for a room's user list. The constructor packs the batch and
 * room id into a JSON object, serializes it, and hands it to makeIOSendEvent with the "userlist"
 * command. If building the JSON fails, the error is only printed, so the event is never given its
 * arguments.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import com.youku.laifeng.baselib.support.im.send.IOSendEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserList extends IOSendEvent {


    public static final String EVENT_COMMAND="command";
    public static final String EVENT_USER_LIST="userlist";
    public static final String EVENT_USER_COUNT="usercount";
    public static final String EVENT_NAME="userlist";
    private static final String ROOM_ID = "roomid";
    private static final String BATCH = "batch";
    private String args;



    public GetUserList(String batch, String roomid) {
        super();
        JSONObject tmp=new JSONObject();
        try {
            tmp.put(BATCH, batch);
            tmp.put(ROOM_ID, roomid);
            args=tmp.toString();
            makeIOSendEvent(EVENT_USER_LIST, args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
