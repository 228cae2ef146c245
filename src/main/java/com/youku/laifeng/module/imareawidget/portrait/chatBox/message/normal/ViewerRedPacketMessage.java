/*
 * Builds a chat-box entry announcing a red packet sent by a viewer. The constructor copies the
 * "body" object of the raw JSON into the short-named public fields. The display text and user id
 * then come from "aun" and "aui". A missing "body" or malformed JSON is only printed, so every
 * field keeps its initial value.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal;

import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewerRedPacketMessage extends NormalMessage {

    /**
     * The constructor never assigns _sid, cd, m or ig, so they keep these initial values.
     */
    public String _sid = "";
    public int cd = 0;
    public String m = "";
    public long id = 0;
    public boolean ig = false;
    public long ac = 0;
    public int c = 0;
    public int e = 0;
    public long at = 0;
    public String s = "";
    public long ct = 0;
    public String aun;
    public int aui;
    public String aua;
    public int aut;

    public ViewerRedPacketMessage(String content) {
        super(content);
        try {
            JSONObject object = new JSONObject(content);
            JSONObject body = object.getJSONObject("body");
            aun = body.optString("aun");
            id = body.optLong("id");
            aui = body.optInt("aui");
            ac = body.optLong("ac");
            aua = body.optString("aua");
            aut = body.optInt("aut");
            c = body.optInt("c");
            this.e = body.optInt("e");
            at = body.optLong("at");
            ct = body.optLong("ct");
            s = body.optString("s");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MessageType getType() {
        return MessageType.VIEWER_REDPACKET;
    }

    @Override
    protected String getStringContent() {
        // This is the raw "aun" string: empty if the key is absent, or null if parsing failed
        // before it was set.
        return aun;
    }

    @Override
    public String getUserId() {
        // An absent "aui" (or a failed parse) leaves aui at 0, so this returns "0".
        return String.valueOf(aui);
    }
}
