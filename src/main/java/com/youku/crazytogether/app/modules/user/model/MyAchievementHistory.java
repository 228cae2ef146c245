/*
 * Serializable record of one achievement entry, pairing a record id with an achievement id, a
 * finish time and a description; the fields are public and are also reachable through plain
 * getters and setters.
 */
package com.youku.crazytogether.app.modules.user.model;

import java.io.Serializable;

/**
 * 勋章历史
 */
public class MyAchievementHistory implements Serializable{
    public int id;
    public int achId;
    /**
     * A long value, so it can hold a millisecond timestamp; the code sets no unit.
     */
    public long finishT;
    public String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAchId() {
        return achId;
    }

    public void setAchId(int achId) {
        this.achId = achId;
    }

    public long getFinishT() {
        return finishT;
    }

    public void setFinishT(long finishT) {
        this.finishT = finishT;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
