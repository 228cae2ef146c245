/*
 * Carries a new role and a new right as two ints. The empty constructor leaves both at 0 until the
 * setters fill them, while the two-argument constructor sets both at once.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

/**
 * 关注
 */
public class AttentionEvent {

    private int newRole;
    private int newRight;

    public AttentionEvent() {
    }

    public AttentionEvent(int role, int right) {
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
