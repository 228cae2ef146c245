/*
 * Encodes a user's roles and permissions in a room as single-bit int flags, so one int can carry
 * several of them OR-ed together. haveRole and haveAuthority test a mask with bitwise AND.
 * getMaxRoleDrawable uses haveRole to pick one badge icon by fixed precedence.
 */
package com.youku.laifeng.ugc.util;

import com.youku.laifeng.ugc.R;

/**
 * 角色权限工具类
 */
public class RoleAndAuthorityUtil {

    //房间中用户角色分类
    public static int role_tourist = 0X01<<0;//游客:                  1
    public static int role_super_admin = 0X01<<1;//超级管理员         2
    public static int role_ancher = 0X01<<2;//主播                   4
    public static int role_guard = 0X01<<3;//守护                     8
    public static int role_channel = 0X01<<4;//频道管理员             16
    /**
     * Fans uses bit 6 (64). Bit 5 (32) is not assigned to any role.
     */
    public static int role_fans = 0X01<<6;//粉丝                     64

    //权限判定
    public static int authority_enter = 0X01<<0;//                     1
    public static int authority_send_graphic = 0X01<<1;//             2
    public static int authority_send_mood_note = 0X01<<2;//           4
    public static int authority_repley = 0X01<<3;//                    8
    public static int authority_enjoy = 0X01<<4;//                    16
    public static int authority_delete = 0X01<<5;//                    32
    public static int authority_interact = 0X01<<6;//                  64
    public static int authority_kick = 0X01<<7;//                      128

    //判断是否有这个角色
    public static boolean haveRole(int owner,int role){
        // True when any bit of role is set in owner. Passing a combined mask such as 4|8 therefore
        // asks whether the owner has any of these roles, not all of them.
        if ((owner&role)!=0){
            return true;
        }else {
            return false;
        }
    }

    //判断是否有这个权限
    public static boolean haveAuthority(int owner,int authority){
        if ((owner&authority)!=0){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 获取角色的icon drawable
     * @return 最高角色对应的drawable，无对应角色时返回-1
     */
    public static int getMaxRoleDrawable(int role){
        // Checks run from super admin down to channel manager, and the first match wins. For
        // example, role 12 (anchor 4 + guard 8) returns the anchor icon. Tourist or fans alone
        // fall through to -1.
        if (haveRole(role,role_super_admin)){//超管
            return R.drawable.lf_super_icon;
        }else if(haveRole(role,role_ancher)){//主播
            return R.drawable.lf_icon_boke;
        }else if (haveRole(role,role_guard)){//守护
            return R.drawable.lf_tiefen_corner;
        }else if(haveRole(role,role_channel)){//频道管理员
            return R.drawable.lf_role_channel_manger;
        }else {
            return -1;
        }
    }

}
