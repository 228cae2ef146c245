/*
 * Serializable record of one user's card data, read by UserCardOperateUtil. That class compares u
 * with the current user's id and tests role bits in or. It reads rs as a permission bit mask and
 * im1, im2, ib, ik and ika as 0/1 state flags, and these choose which moderation actions are
 * offered.
 */
package com.youku.crazytogether.app.modules.user_card_new.data;

import java.io.Serializable;
import java.util.List;

public class NewUserCardUserInfo implements Serializable {
    public int gd;
    public int u;// 用户id
    public String n;// 昵称
    public String f;
    public int ag;
    public int l;
    public int ia;
    public String uc;
    public int bk;
    public int al;
    public int r;
    public int iad;
    public String sg;
    public int ic;
    public int im1;// 是否身份1管理员
    public int im2;// 是否身份2管理员
    public int ik;// 是否被T出
    public int ib;// 是否被禁言
    public int ibu;
    public int ika;// 是否被全站T出
    public int or;
    /**
     * Bit mask tested with UserCardOperateUtil.hasFlag: 1 allows ban, 2 kick, 4 admin changes, 8
     * site-wide kick.
     */
    public int rs;// 能否操作权限信息
    public int tr;
    public int atn;
    public int il;
    public List<Integer> oms;
    public int vi;
    public int fs;
    public int tt;


    /**
     * Only gd carries a label. The other values follow in a fixed order, with bk placed after vi,
     * and nothing separates them. For example, u=5 and n="a" give "...5a...".
     */
    @Override
    public String toString() {
        return "NewUserCardUserInfo{" +
            "gd=" + gd + "" +
            u + "" +
            n + "" +
            f + "" +
            ag + "" +
            l + "" +
            ia + "" +
            uc + "" +
            al + "" +
            r + "" +
            iad + "" +
            sg + "" +
            ic + "" +
            im1 + "" +
            im2 + "" +
            ik + "" +
            ib + "" +
            ibu + "" +
            ika + "" +
            or + "" +
            rs + "" +
            tr + "" +
            atn + "" +
            il + "" +
            oms + "" +
            vi + "" +
            bk + "" +
            fs + "" +
            tt +
            "}";
    }
}
