/*
 * Single shared holder for the current user's manager and super-manager flags, a long-press flag
 * and a sid string, reachable only through getInstance. Flags start false and sid starts null
 * until set. The fields are plain, with no synchronization.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox;

import java.io.Serializable;

public class UserRoleBean implements Serializable {
    /**
     * Created at class load; the private constructor allows no other instance.
     */
    private static UserRoleBean instance = new UserRoleBean();
    private  boolean IsManager = false;
    private  boolean IsSuperManager = false;
    private  boolean IsLongPress = false;
    private String sid;

    private UserRoleBean() {
    }

    public static UserRoleBean getInstance() {
        return instance;
    }

    public boolean isManager() {
        return IsManager;
    }

    public void setIsManager(boolean isManager) {
        IsManager = isManager;
    }

    public boolean isSuperManager() {
        return IsSuperManager;
    }

    public void setIsSuperManager(boolean isSuperManager) {
        IsSuperManager = isSuperManager;
    }

    public boolean isLongPress() {
        return IsLongPress;
    }

    public void setIsLongPress(boolean isLongPress) {
        IsLongPress = isLongPress;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
