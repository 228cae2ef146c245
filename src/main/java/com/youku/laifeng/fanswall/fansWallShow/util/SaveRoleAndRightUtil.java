/*
 * Holds a single process-wide copy of the user's room role and permission values. Both start at
 * -1, meaning not set, and clean puts them back to -1.
 */
package com.youku.laifeng.fanswall.fansWallShow.util;

/**
 * 保存角色和权限
 */

public class SaveRoleAndRightUtil {
    private static SaveRoleAndRightUtil mSaveRoleAndRightUtil;
    private int role = -1;//保存房间内最大角色
    private int right = -1;//保存房间内权限

    private SaveRoleAndRightUtil() {
    }

    public static SaveRoleAndRightUtil getInstance() {
        if (mSaveRoleAndRightUtil == null) {
            synchronized (SaveRoleAndRightUtil.class) {
                // The second null check stops two threads that passed the first check from each
                // building an instance.
                if (mSaveRoleAndRightUtil == null) {
                    mSaveRoleAndRightUtil = new SaveRoleAndRightUtil();
                }
            }
        }
        return mSaveRoleAndRightUtil;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void clean() {
        role = -1;
        right = -1;
    }
}
