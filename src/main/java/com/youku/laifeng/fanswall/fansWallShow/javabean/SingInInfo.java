/*
 * Holds one sign-in entry of the wall, read from a JSON object and kept Serializable. The JSON
 * constructor leaves type at its default.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import java.io.Serializable;

import org.json.JSONObject;

public class SingInInfo implements Serializable {

    public String uID;
    public int role;
    public String nickName;
    public String ul;
    public String fu;
    public long tt;
    public int type;

    private final String uidKey = "uid";
    private final String roleKey = "role";
    private final String nickNameKey = "nn";
    private final String userLevelKey = "";
    private final String fansLevelKey = "";
    private final String timeKey = "tt";

    public SingInInfo() {
    }

    /**
     * Both level fields are read with optString, so a missing key gives an empty string. A missing
     * time gives 0.
     */
    public SingInInfo(JSONObject object) {
        uID = object.optString(uidKey);
        role = object.optInt(roleKey);
        nickName = object.optString(nickNameKey);
        ul = object.optString(userLevelKey);
        fu = object.optString(fansLevelKey);
        tt = object.optLong(timeKey);
    }
}
