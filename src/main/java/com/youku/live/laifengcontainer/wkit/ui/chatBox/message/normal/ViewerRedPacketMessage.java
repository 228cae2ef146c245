/*
 * Parses a viewer red-packet push into public fields inside the constructor, reading every value
 * from the JSON object under body. aun is exposed as the chat text and aui as the user id. Most
 * fields get defaults before parsing, so a parse failure still leaves them defined. getType,
 * getStringContent and getUserId forward to $ipChange when that static field is set.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.laifeng.baseutil.utils.ConvertUtils;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.MessageType;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewerRedPacketMessage extends NormalMessage {

    public static transient volatile /* synthetic */ IpChange $ipChange;
    public long ac;
    public String aua;
    public int aui;
    public String aun;
    public int aut;
    public long at;
    public String _sid = "";
    public int c;

    /**
     * The constructor never assigns cd, so it stays 0 unless something outside sets it.
     */
    public int cd = 0;

    public int e;
    public long ct;

    public long id;

    public boolean ig;
    public String m3Text;
    public String s;

    public ViewerRedPacketMessage(String msg) {
        super(msg);
        this.m3Text = "";
        this.id = 0;
        this.ig = false;

        this.ac = 0;
        this.c = 0;
        this.e = 0;
        this.at = 0;
        this.s = "";
        this.ct = 0;

        // Only new JSONObject and getJSONObject("body") can throw here, on malformed text or a
        // missing or non-object body. After such a failure every field keeps its constructor
        // value, and aun, aua, aui and aut stay null or 0. The opt getters return 0 or an empty
        // string for absent keys instead of throwing.
        try {
            JSONObject object = new JSONObject(msg);
            JSONObject data = object.getJSONObject("body");
            this.aun = data.optString("aun");
            // id and ac are read as long, so values beyond the int range arrive intact.
            this.id = data.optLong("id");
            this.aui = data.optInt("aui");
            this.ac = data.optLong("ac");
            this.aua = data.optString("aua");
            this.aut = data.optInt("aut");

            this.c = data.optInt("c");
            this.e = data.optInt("e");
            this.at = data.optLong("at");
            this.ct = data.optLong("ct");
            this.s = data.optString("s");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.VIEWER_REDPACKET : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    @Override
    public String getStringContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.aun : (String) ipChange.ipc$dispatch("getStringContent.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * The id is built from the int aui, which is 0 when the key was absent or parsing failed.
     */
    @Override
    public String getUserId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? ConvertUtils.valueOf(Integer.valueOf(this.aui)) : (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
    }
}
