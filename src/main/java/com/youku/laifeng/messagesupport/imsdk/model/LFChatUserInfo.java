/*
 * Holds one chat participant's profile as a serializable value: id, display name, avatar, age,
 * gender, two levels and four flags. Every accessor, and the static obtain, first asks
 * AndroidInstantRuntime.support whether $ipChange handles its key. If it does, the call is
 * forwarded through ipc$dispatch with the receiver and arguments, and the method's own body is
 * skipped. Otherwise the field is read or written directly. obtain builds an instance from a
 * ChatUserInfo by copying fields through the setters, so each copied field passes through the same
 * dispatch check.
 */
package com.youku.laifeng.messagesupport.imsdk.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.messagesupport.chat.model.ChatUserInfo;

import java.io.Serializable;

public class LFChatUserInfo implements Serializable {
    /**
     * Static, so one handler is shared by all instances, and it is never serialized. A method runs
     * its local body only when AndroidInstantRuntime.support returns false for that method's key.
     */
    private transient static IpChange $ipChange;
    /**
     * Kept as text. obtain fills it with String.valueOf(ChatUserInfo.age), so an age of 25 is
     * stored as "25".
     */
    private String age;
    private int anchorLevel;
    private boolean isAnchor;
    private boolean isCallRecord;
    private boolean isFollow;
    private boolean isSuperManager;
    private int gender;
    private String icon;
    /**
     * obtain fills this with the String.valueOf form of ChatUserInfo.ytid, so it is never null for
     * instances built there.
     */
    private String id;
    private String name;
    /**
     * Public, unlike the other fields, so callers can assign it directly without passing through
     * setUserLevel and its dispatch check.
     */
    public int userLevel;

    /**
     * Leaves strings null, ints 0 and flags false; obtain starts from this state and then fills
     * fields through the setters.
     */
    public LFChatUserInfo() {
    }

    /**
     * Assigns the three fields directly with no dispatch check; age, gender, levels and flags keep
     * their defaults (null, 0, false).
     */
    public LFChatUserInfo(String id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        // Getter pattern used throughout: if support reports a handler for this key, its result is
        // cast and returned; otherwise the field is returned.
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25107")) {
            return (String) LFChatUserInfo.$ipChange.ipc$dispatch("25107",
                    new Object[]{this});
        } else {
            return id;
        }
    }

    public void setId(String id) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25108")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25108",
                    new Object[]{this, id});
        } else {
            this.id = id;
        }
    }

    public String getName() {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25109")) {
            return (String) LFChatUserInfo.$ipChange.ipc$dispatch("25109",
                    new Object[]{this});
        } else {
            return name;
        }
    }

    public void setName(String name) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25110")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25110",
                    new Object[]{this, name});
        } else {
            this.name = name;
        }
    }

    public String getIcon() {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25111")) {
            return (String) LFChatUserInfo.$ipChange.ipc$dispatch("25111",
                    new Object[]{this});
        } else {
            return icon;
        }
    }

    public void setIcon(String icon) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25112")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25112",
                    new Object[]{this, icon});
        } else {
            this.icon = icon;
        }
    }

    public String getAge() {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25113")) {
            return (String) LFChatUserInfo.$ipChange.ipc$dispatch("25113",
                    new Object[]{this});
        } else {
            return age;
        }
    }

    public void setAge(String age) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25114")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25114",
                    new Object[]{this, age});
        } else {
            this.age = age;
        }
    }

    public int getGender() {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25116")) {
            // The dispatched result is cast to Integer and then unboxed to int, so a handler must
            // return a non-null Integer or this line throws NullPointerException.
            return (Integer) LFChatUserInfo.$ipChange.ipc$dispatch("25116",
                    new Object[]{this});
        } else {
            return gender;
        }
    }

    public void setGender(int gender) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25118")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25118",
                    new Object[]{this, gender});
        } else {
            this.gender = gender;
        }
    }

    public int getAnchorLevel() {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25120")) {
            return (Integer) LFChatUserInfo.$ipChange.ipc$dispatch("25120",
                    new Object[]{this});
        } else {
            return anchorLevel;
        }
    }

    public void setAnchorLevel(int anchorLevel) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25122")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25122",
                    new Object[]{this, anchorLevel});
        } else {
            this.anchorLevel = anchorLevel;
        }
    }

    public int getUserLevel() {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25123")) {
            return (Integer) LFChatUserInfo.$ipChange.ipc$dispatch("25123",
                    new Object[]{this});
        } else {
            return userLevel;
        }
    }

    public void setUserLevel(int userLevel) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25124")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25124",
                    new Object[]{this, userLevel});
        } else {
            this.userLevel = userLevel;
        }
    }

    public boolean isFollow() {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25126")) {
            // As with the int getters, the Boolean result is unboxed, so the handler must return a
            // non-null value.
            return (Boolean) LFChatUserInfo.$ipChange.ipc$dispatch("25126",
                    new Object[]{this});
        } else {
            return isFollow;
        }
    }

    /**
     * The setter name drops the "is" prefix but writes isFollow; the same pattern holds for
     * setAnchor, setSuperManager and setCallRecord.
     */
    public void setFollow(boolean follow) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25127")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25127",
                    new Object[]{this, follow});
        } else {
            isFollow = follow;
        }
    }

    public boolean isAnchor() {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25128")) {
            return (Boolean) LFChatUserInfo.$ipChange.ipc$dispatch("25128",
                    new Object[]{this});
        } else {
            return isAnchor;
        }
    }

    public void setAnchor(boolean anchor) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25129")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25129",
                    new Object[]{this, anchor});
        } else {
            isAnchor = anchor;
        }
    }

    public boolean isSuperManager() {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25130")) {
            return (Boolean) LFChatUserInfo.$ipChange.ipc$dispatch("25130",
                    new Object[]{this});
        } else {
            return isSuperManager;
        }
    }

    public void setSuperManager(boolean superManager) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25131")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25131",
                    new Object[]{this, superManager});
        } else {
            isSuperManager = superManager;
        }
    }

    public boolean isCallRecord() {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25132")) {
            return (Boolean) LFChatUserInfo.$ipChange.ipc$dispatch("25132",
                    new Object[]{this});
        } else {
            return isCallRecord;
        }
    }

    public void setCallRecord(boolean callRecord) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25133")) {
            LFChatUserInfo.$ipChange.ipc$dispatch("25133",
                    new Object[]{this, callRecord});
        } else {
            isCallRecord = callRecord;
        }
    }

    /**
     * chatUserInfo must be non-null: its fields are read directly, so null throws
     * NullPointerException. A new instance is returned on every call.
     */
    public static LFChatUserInfo obtain(ChatUserInfo chatUserInfo) {
        if (AndroidInstantRuntime.support(LFChatUserInfo.$ipChange, "25134")) {
            return (LFChatUserInfo) LFChatUserInfo.$ipChange.ipc$dispatch("25134",
                    new Object[]{chatUserInfo});
        }
        LFChatUserInfo userInfo = new LFChatUserInfo();
        userInfo.setIcon(chatUserInfo.faceUrl);
        userInfo.setId(String.valueOf(chatUserInfo.ytid));
        userInfo.setName(chatUserInfo.nickName);
        userInfo.setGender(chatUserInfo.gender);
        userInfo.setAge(String.valueOf(chatUserInfo.age));
        userInfo.setAnchorLevel(chatUserInfo.anchorLevel);
        userInfo.setUserLevel(chatUserInfo.userLevel);
        // Only the value 1 maps to true; 0, 2 or any other value gives false. For example,
        // isAnchor 2 yields a non-anchor.
        userInfo.setAnchor(chatUserInfo.isAnchor == 1);
        // Same rule as isAnchor: isAttention equal to 1 sets follow to true, and anything else
        // sets it to false.
        userInfo.setFollow(chatUserInfo.isAttention == 1);
        // isSuperManager and isCallRecord are not copied, so the returned object has both false
        // until a caller sets them.
        return userInfo;
    }
}
