/*
 * Tests role and permission bit masks and picks a badge drawable for the highest-ranked role that
 * is present.
 */
package com.youku.laifeng.usercard.live.portrait.util;

import com.youku.laifeng.usercard.R;

public class RoleAndAuthorityUtil {
    //角色类型，按位组合
    public static int role_tourist = 1;
    public static int role_super_admin = 2;
    public static int role_ancher = 4;
    public static int role_guard = 8;
    public static int role_channel = 16;
    public static int role_fans = 64;

    //用户权限，按位组合
    public static int authority_enter = 1;
    public static int authority_send_graphic = 2;
    public static int authority_send_mood_note = 4;
    public static int authority_repley = 8;
    public static int authority_enjoy = 16;
    public static int authority_delete = 32;
    public static int authority_interact = 64;
    public static int authority_kick = 128;

    /**
     * True if any bit of roleType is set in role; e.g. role 12 (anchor 4 | guard 8) with roleType
     * 8 gives 12 & 8 = 8, so the result is true.
     */
    public static boolean haveRole(int role,int roleType){
        return (role & roleType) != 0;
    }

    //判断是否拥有某项权限
    public static boolean haveAuthority(int authority,int authorityType){
        return (authority & authorityType) != 0;
    }

    /**
     * Roles are checked in a fixed rank order, so role 6 (super admin 2 | anchor 4) yields the
     * super admin icon; a mask with only tourist or fans bits, or 0, yields -1.
     */
    public static int getMaxRoleDrawable(int role){
        if(haveRole(role,role_super_admin)){
            return R.drawable.lf_user_card_super_icon;
        }else if(haveRole(role,role_ancher)){
            return R.drawable.lf_user_card_icon_boke;
        }else if(haveRole(role,role_guard)){
            return R.drawable.lf_user_card_tiefen_corner;
        }else if(haveRole(role,role_channel)){
            return R.drawable.lf_user_card_role_channel_manger;
        }
        return -1;
    }
}
