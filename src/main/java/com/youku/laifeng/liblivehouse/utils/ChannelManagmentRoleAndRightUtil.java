/*
 * Defines bit flags for channel roles and rights and tests whether a value has a flag set; the
 * flags are static fields, while the two tests sit on a lazily created singleton.
 */
package com.youku.laifeng.liblivehouse.utils;

/**
 * 管理员和超级管理员的角色判定管理类
 */
public class ChannelManagmentRoleAndRightUtil {
    private static ChannelManagmentRoleAndRightUtil mInstance;
    private ChannelManagmentRoleAndRightUtil(){
    }

    /**
     * Creation happens inside the class lock so only one instance is ever made.
     */
    public static ChannelManagmentRoleAndRightUtil getInstance() {
        synchronized (ChannelManagmentRoleAndRightUtil.class) {
            if (mInstance == null) {
                mInstance = new ChannelManagmentRoleAndRightUtil();
            }
        }
        return mInstance;
    }

    // 角色判断
    public static int role_super_admin = 1 << 1;
    public static int role_ancher=1<<2;
    public static int role_channel=1<<3;



    /**
     * For role 6 (super admin 2 plus anchor 4), checking role_ancher gives true and checking
     * role_channel (8) gives false.
     */
    public boolean haveRole(int role, int compareRoleValue) {
        return (role & compareRoleValue) != 0;
    }
    //权限判断
    public static int right_disable_sendmsg=1<<0;
    public static int right_kickout=1<<1;
    public static int right_managment_admin=1<<2;
    public static int right_kickout_global=1<<3;

    public boolean haveRight(int right,int compareRightValue){
        return (right&compareRightValue)!=0;
    }
}
