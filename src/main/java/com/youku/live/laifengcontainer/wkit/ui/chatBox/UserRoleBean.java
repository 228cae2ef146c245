/*
 * Holds one set of user flags for the whole process: manager, super manager, long press, and an
 * sid string, all behind plain getters and setters. The single instance is created eagerly when
 * the class loads and is reached through getInstance. When an IpChange is installed, every
 * accessor hands its call to ipc$dispatch instead of reading or writing the field.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class UserRoleBean implements Serializable {
    public static transient volatile IpChange $ipChange;
    /**
     * Created during class initialization, so on the local path getInstance never returns null and
     * needs no locking.
     */
    private static UserRoleBean instance = new UserRoleBean();

    /**
     * Private, so other code can reach the object only through getInstance.
     */
    private UserRoleBean() {
    }

    public static UserRoleBean getInstance() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? instance : (UserRoleBean) ipChange.ipc$dispatch("getInstance.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/UserRoleBean;", new Object[0]);
    }

    private boolean IsManager = false;//是否是主播的管理员
    private boolean IsSuperManager = false;//是否是超级管理员
    private boolean IsLongPress = false;//是否是长按
    /**
     * Null until setSid is called; the three flags above start false until their setters run.
     */
    private String sid;

    public boolean isManager() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? IsManager : ((Boolean) ipChange.ipc$dispatch("isManager.()Z", new Object[]{this})).booleanValue();
    }

    public void setIsManager(boolean isManager) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IsManager = isManager;
        } else {
            ipChange.ipc$dispatch("setIsManager.(Z)V", new Object[]{this, new Boolean(isManager)});
        }
    }

    public boolean isSuperManager() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? IsSuperManager : ((Boolean) ipChange.ipc$dispatch("isSuperManager.()Z", new Object[]{this})).booleanValue();
    }

    public void setIsSuperManager(boolean isSuperManager) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IsSuperManager = isSuperManager;
        } else {
            ipChange.ipc$dispatch("setIsSuperManager.(Z)V", new Object[]{this, new Boolean(isSuperManager)});
        }
    }

    public boolean isLongPress() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? IsLongPress : ((Boolean) ipChange.ipc$dispatch("isLongPress.()Z", new Object[]{this})).booleanValue();
    }

    public void setIsLongPress(boolean isLongPress) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IsLongPress = isLongPress;
        } else {
            ipChange.ipc$dispatch("setIsLongPress.(Z)V", new Object[]{this, new Boolean(isLongPress)});
        }
    }

    public String getSid() {
        IpChange ipChange = $ipChange;
        // Returns the stored reference as is, which may be null if setSid has not been called.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sid : (String) ipChange.ipc$dispatch("getSid.()Ljava/lang/String;", new Object[]{this});
    }

    public void setSid(String sid) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.sid = sid;
        } else {
            ipChange.ipc$dispatch("setSid.(Ljava/lang/String;)V", new Object[]{this, sid});
        }
    }
}
