/*
 * Process-wide holder for the current user's role and permission bit masks, defaulting to tourist
 * (1) and enter (1). clean restores those defaults.
 */
package com.youku.laifeng.ugc.util;

/**
 * 为了保存角色信息,做成单例
 */
public class SaveRoleAndRightUtil {

    /**
     * The nested holder class is initialized on the first getInstance call, which creates the
     * single instance lazily under JVM class-initialization rules.
     */
    private static class HolderClass{
        private static final SaveRoleAndRightUtil instance=new SaveRoleAndRightUtil();
    }

    public static SaveRoleAndRightUtil getInstance(){
        return HolderClass.instance;
    }

    /**角色*/
    private int role = RoleAndAuthorityUtil.role_tourist;

    /**权限*/
    private int right = RoleAndAuthorityUtil.authority_enter;

    private SaveRoleAndRightUtil() {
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

    public void clean(){
        role = RoleAndAuthorityUtil.role_tourist;
        right = RoleAndAuthorityUtil.authority_enter;
    }
}
