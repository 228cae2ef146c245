/*
 * Adds one long, st, with its own getter and setter, to the inherited fields.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.model;

/**
 * 关注的直播详情
 */
public class LiveFollowUserInfo extends LiveFollowInfo {

    //开播时间
    private long st;

    public long getSt() {
        return st;
    }

    public void setSt(long st) {
        this.st = st;
    }
}
