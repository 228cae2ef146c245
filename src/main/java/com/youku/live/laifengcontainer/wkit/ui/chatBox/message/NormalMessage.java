/*
 * Base for chat messages that arrive as JSON text. Parsing keeps the roomid string and the body
 * object, and takes the m entry as the message content. The getters for name, level, id, gender,
 * medals and colour all read string entries from the stored body through getBodyValueByKey, so
 * they return the empty string, not null, when the body or key is absent. Display text flows from
 * getStringContent, which subclasses may override, into getSpannableContent and getContent. As in
 * Message, each method apart from the constructor checks the static $ipChange hook first.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message;

import android.text.SpannableString;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NormalMessage extends Message {
    /**
     * JSON keys for the top-level object and its body; the parsing code and getters use the same
     * text as literals.
     */
    public static final String BODY = "body";
    public static final String BODY_ANCHOR_LEVEL = "al";
    public static final String BODY_GUANFANG = "gf";
    public static final String BODY_ID = "i";
    public static final String BODY_LEVEL = "l";
    public static final String BODY_MEDALS = "oms";
    public static final String BODY_MSG = "m";
    public static final String BODY_NAME = "n";
    public static final String BODY_TARGET_INFOS = "targetInfos";
    public static final String BODY_VIP_COLOR = "fc";
    public static final String BODY_XINGBIE = "gd";
    public static final String ROOM_ID = "roomid";
    public static transient volatile IpChange $ipChange;
    /**
     * The parsed body object; null when parsing failed or there is no body object, which makes
     * every body getter return its empty fallback.
     */
    public JSONObject mBody;
    /**
     * The value of body key m at parse time; later changes to mBody do not refresh it.
     */
    public String mContent;
    public boolean mIsAnchorMsg;
    public boolean mIsMyMsg;
    public JSONArray mMultiArray;
    /**
     * Hides the private mRoomId in Message; getRoomId below returns this one, filled from the
     * roomid key.
     */
    public String mRoomId;

    public abstract MessageType getType();

    /**
     * On a JSONException the stack trace is printed and all fields keep their defaults, so
     * mContent stays null.
     */
    public NormalMessage(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            object = null;
        }
        if (object != null) {
            // optString gives the empty string when roomid is missing.
            this.mRoomId = object.optString("roomid");
            this.mBody = object.optJSONObject("body");
            // This must follow the mBody assignment; it is a virtual call made during
            // construction, so an override would run before the subclass's own field initialisers.
            this.mContent = getBodyValueByKey("m");
        }
    }

    /**
     * Re-parses into the same fields as the constructor; if the new text fails to parse, values
     * from the earlier parse stay in place.
     */
    public void parseJsonString(String json) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject object = null;
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (object != null) {
                this.mRoomId = object.optString("roomid");
                this.mBody = object.optJSONObject("body");
                this.mContent = getBodyValueByKey("m");
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("parseJsonString.(Ljava/lang/String;)V", new Object[]{this, json});
    }

    /**
     * The anchor and own-message flags are plain setters not taken from the JSON, and they stay
     * false until set.
     */
    public void setAnchorMsg(boolean anchorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mIsAnchorMsg = anchorMsg;
        } else {
            ipChange.ipc$dispatch("setAnchorMsg.(Z)V", new Object[]{this, new Boolean(anchorMsg)});
        }
    }

    public void setMyMsg(boolean myMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mIsMyMsg = myMsg;
        } else {
            ipChange.ipc$dispatch("setMyMsg.(Z)V", new Object[]{this, new Boolean(myMsg)});
        }
    }

    public boolean isAnchorMsg() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mIsAnchorMsg : ((Boolean) ipChange.ipc$dispatch("isAnchorMsg.()Z", new Object[]{this})).booleanValue();
    }

    @Override
    public String getRoomId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mRoomId : (String) ipChange.ipc$dispatch("getRoomId.()Ljava/lang/String;", new Object[]{this});
    }

    public boolean isOfficia() {
        IpChange ipChange = $ipChange;
        // getBodyValueByKey returns a non-null string here, so this is true only when gf holds
        // exactly "1"; a body with gf 0, or with no gf, gives false.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey("gf").equals("1") : ((Boolean) ipChange.ipc$dispatch("isOfficia.()Z", new Object[]{this})).booleanValue();
    }

    public String getUserName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey("n") : (String) ipChange.ipc$dispatch("getUserName.()Ljava/lang/String;", new Object[]{this});
    }

    public String getMedals() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey("oms") : (String) ipChange.ipc$dispatch("getMedals.()Ljava/lang/String;", new Object[]{this});
    }

    public String getAnchorLevel() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey("al") : (String) ipChange.ipc$dispatch("getAnchorLevel.()Ljava/lang/String;", new Object[]{this});
    }

    public String getUserLevel() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey("l") : (String) ipChange.ipc$dispatch("getUserLevel.()Ljava/lang/String;", new Object[]{this});
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey("i") : (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
    }

    public String getUserGender() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey("gd") : (String) ipChange.ipc$dispatch("getUserGender.()Ljava/lang/String;", new Object[]{this});
    }

    public String getVipColor() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? getBodyValueByKey("fc") : (String) ipChange.ipc$dispatch("getVipColor.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Starts from an empty value, so a missing body or key yields the empty string; a non-string
     * entry comes back as its text form, so 5 becomes "5".
     */
    public String getBodyValueByKey(String key) {
        IpChange ipChange = $ipChange;
        String value = "";
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject body = this.mBody;
            if (body != null) {
                // a null key returns the whole body as JSON text
                if (key == null) {
                    value = body.toString();
                } else {
                    value = body.optString(key, value);
                }
            }
            return value;
        }
        return (String) ipChange.ipc$dispatch("getBodyValueByKey.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, key});
    }

    /**
     * Picks the content form by comparing class names: SpannableString gives getSpannableContent,
     * String gives getStringContent, and any other class gives null. The cast to T is unchecked.
     */
    public <T> T getContent(Class<T> cls) {
        IpChange ipChange = $ipChange;
        Object content = null;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (cls.getName().equals(SpannableString.class.getName())) {
                content = getSpannableContent();
            } else if (cls.getName().equals(String.class.getName())) {
                content = getStringContent();
            }
            return (T) content;
        }
        return (T) ipChange.ipc$dispatch("getContent.(Ljava/lang/Class;)Ljava/lang/Object;", new Object[]{this, cls});
    }

    /**
     * Returns null when there is no body, or when the key is missing or not an array.
     */
    public JSONArray getBodyArrayByKey(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mBody == null ? null : this.mBody.optJSONArray(key);
        }
        return (JSONArray) ipChange.ipc$dispatch("getBodyArrayByKey.(Ljava/lang/String;)Lorg/json/JSONArray;", new Object[]{this, key});
    }

    public SpannableString getSpannableContent() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // getStringContent is virtual, so subclass overrides decide this text. A null
            // mContent, left by a failed parse, yields an empty SpannableString.
            String text = getStringContent();
            return new SpannableString(text == null ? "" : text);
        }
        return (SpannableString) ipChange.ipc$dispatch("getSpannableContent.()Landroid/text/SpannableString;", new Object[]{this});
    }

    /**
     * Returns the content parsed from key m; a subclass override changes what the two methods
     * above return.
     */
    public String getStringContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mContent : (String) ipChange.ipc$dispatch("getStringContent.()Ljava/lang/String;", new Object[]{this});
    }

    public boolean isMyMsg() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mIsMyMsg : ((Boolean) ipChange.ipc$dispatch("isMyMsg.()Z", new Object[]{this})).booleanValue();
    }
}
