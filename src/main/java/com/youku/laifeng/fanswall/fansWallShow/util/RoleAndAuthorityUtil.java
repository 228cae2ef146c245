/*
 * Treats roles and permissions as bit masks. It tests single bits, expands a mask into a list of
 * known flags, and picks the icon for the highest-ranked role. For example, mask 0x0006 expands to
 * [0x0002, 0x0004] and yields super_icon. getRoles and getAuthorities refill and return the same
 * instance lists each time. A list returned earlier therefore changes on the next call, and also
 * when isAncher or clear runs. The flag constants are static but not final, and the arrays copy
 * their values when the instance is built. Reassigning a constant after that does not change which
 * flags are expanded.
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

import com.youku.laifeng.liblivehouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户是否有某种角色.
 * <p>
 * 用来获取当前用户的角色或者权限.
 * <p/>
 */
public class RoleAndAuthorityUtil {
    //////////角色///////////////
    public static  int role_tourist = 0x0001; //游客身份
    public static  int role_super_admin = 0x0002; //超级管理员
    public static  int role_ancher = 0x0004;//主播
    public static  int role_guard = 0x0008;//守护团
    public static  int role_channel = 0x0010;//频道管理员
    /**
     * Bit 0x0020 has no role, so a mask holding only that bit expands to an empty role list.
     */
    public static  int role_fans = 0x0040;//粉丝

    /////////权限///////////////
    public static  int authority_enter = 0x0001;//允许进入涂鸦墙
    public static  int authority_send_graphic = 0x0002;//允许发表涂鸦
    public static  int authority_send_mood_note = 0x0004;//允许发表心情贴
    public static  int authority_repley = 0x0008;//允许回复心情贴
    public static  int authority_enjoy = 0x0010;//允许欣赏心情贴
    public static  int authority_delete = 0x0020;//允许删除心情贴
    public static  int authority_interact = 0x0040;//允许互动
    public static  int authority_kick = 0x0080;//允许踢人
    ///-------////////////////////
    private static  RoleAndAuthorityUtil mSingleTon = null;
    private List<Integer> roles = new ArrayList<Integer>();
    private List<Integer> authorities = new ArrayList<Integer>();
    /**
     * The order in this array sets the order of the list getRoles returns, from lowest bit to
     * highest.
     */
    private int roleArray[] = {role_tourist, role_super_admin, role_ancher, role_guard, role_channel, role_fans};
    private int authorityArray[] = {authority_enter, authority_send_graphic
            , authority_send_mood_note, authority_repley, authority_enjoy, authority_delete, authority_interact, authority_kick};

    private RoleAndAuthorityUtil() {
    }

    public static RoleAndAuthorityUtil getInstance() {
        // The instance is created lazily on the first call, and the same object is returned from
        // then on.
        if (mSingleTon == null) {
            synchronized (RoleAndAuthorityUtil.class) {
                mSingleTon = new RoleAndAuthorityUtil();
            }
        }
        return mSingleTon;
    }

    public boolean haveRole(int currentRole, int role) {
        // The result is true if any bit is shared. For example, haveRole(0x0006, 0x000C) is true
        // through 0x0004, and a role of 0 always gives false.
        if ((currentRole & role) != 0)
            return true;
        return false;
    }

    /**
     * @param currentAuthority  当前身份所拥有的权限
     * @param authority 需要判断的权限
     * @return  是否拥有该权限
     */
    public boolean haveAuthority(int currentAuthority, int authority) {
        if ((currentAuthority & authority) != 0)
            return true;
        return false;
    }

    /**
     * @param currentRole  当前用户拥有的角色  数字表示
     * @return 当前用户拥有的角色集合
     */
    public List<Integer> getRoles(int currentRole) {
        // The shared list is cleared, so a caller still holding the previous result sees it
        // emptied and refilled.
        roles.clear();
        for (int role : roleArray) {
            if (haveRole(currentRole, role)) {
                roles.add(role);
            }
        }
        return roles;
    }

    /** ==================================================================
     * @param currentAuthority  用户在该房间中拥有的权限
     * @return  当前用户在该房间中对应的权限的集合
     */
    public List<Integer> getAuthorities(int currentAuthority) {
        // Same reuse as getRoles, applied to the authorities list, with authorityArray fixing the
        // order.
        authorities.clear();
        for (int authority : authorityArray) {
            if (haveAuthority(currentAuthority, authority)) {
                authorities.add(authority);
            }
        }
        return authorities;
    }

    public void clear() {
        roles.clear();
        authorities.clear();
    }
    // 根据角色数字获取最高角色的图标
    public int getMaxRoleDrawable(int roleNum) {
        // The checks run in priority order: super admin, then anchor, then guard, then channel.
        // Mask 0x000C returns lf_icon_boke, because anchor is checked before guard. Tourist-only
        // or fans-only masks return -1.
        if (haveRole(roleNum, role_super_admin)) { // 超级管理员
            return R.drawable.super_icon;
        } else if (haveRole(roleNum, role_ancher)) { // 主播
            return R.drawable.lf_icon_boke;
        } else if (haveRole(roleNum, role_guard)) { // 守护团
            return R.drawable.lf_tiefen_corner;
        } else if (haveRole(roleNum, role_channel)) { // 房管
            return R.drawable.lf_role_channel_manger;
        } else { // 普通用户
            return -1;
        }
    }

    public boolean isAncher(int roleNum) {
        // The result equals haveRole(roleNum, role_ancher), but going through getRoles also
        // overwrites the shared roles list.
        List<Integer> roles = getRoles(roleNum);
        for (int role : roles) {
            if (role == role_ancher) {
                return true;
            }
        }
        return false;
    }
}
