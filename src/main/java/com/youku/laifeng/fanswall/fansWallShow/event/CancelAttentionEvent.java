/*
 * Carries a new role and a new right as two plain ints. The empty constructor leaves both at 0 for
 * the setters to fill, and the two-argument constructor sets both together.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * 取消关注
 */
public class CancelAttentionEvent {

    private int newRole;
    private int newRight;

    public CancelAttentionEvent() {
    }

    public CancelAttentionEvent(int role, int right) {
        this.newRole = role;
        this.newRight = right;
    }

    public int getNewRole() {
        return newRole;
    }

    public void setNewRole(int newRole) {
        this.newRole = newRole;
    }

    public int getNewRight() {
        return newRight;
    }

    public void setNewRight(int newRight) {
        this.newRight = newRight;
    }
}
