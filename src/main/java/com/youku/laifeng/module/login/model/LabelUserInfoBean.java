/*
 * A serializable user profile with public fields that are set and read directly, with no logic of
 * its own.
 */
package com.youku.laifeng.module.login.model;

import java.io.Serializable;

public class LabelUserInfoBean implements Serializable {
    public long userYid;
    public long userYtid;
    public String nickName;
    public int gender;
    public String faceUrl;
    public String invitationCode;
    public String birthday;
    public boolean genderSetFlag;
    public boolean flag;
}
