/*
 * An eagerly created, process-wide single instance that holds the current user's manager and
 * super-manager flags, a long-press flag and an sid string, each read and written through plain
 * getters and setters.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox;

import java.io.Serializable;

public class UserRoleBean implements Serializable {
    private boolean IsManager = false;
    private boolean IsSuperManager = false ;//是否是超级管理员
    private boolean IsLongPress = false;//当前这个用户是否处在长按的状态
    private String sid;
    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way
     * code outside this class gets the object.
     */
    private static UserRoleBean instance = new UserRoleBean();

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
