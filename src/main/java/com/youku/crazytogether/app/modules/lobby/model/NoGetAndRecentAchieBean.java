/*
 * Serializable pair of an achievement id and its finish time, with getters, setters and a toString
 * that prints both.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import java.io.Serializable;

public class NoGetAndRecentAchieBean implements Serializable {

    private int achId;

    private long finishT;

    /**
     * finishT stays 0 when only the id is given.
     */
    public NoGetAndRecentAchieBean(int achId) {
        this.achId = achId;
    }

    public NoGetAndRecentAchieBean(int achId, long finishT) {
        this.achId = achId;
        this.finishT = finishT;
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

    /**
     * Gives, for example, NoGetAndRecentAchieBean{achId=5, finishT=0} for a bean built with id 5
     * only.
     */
    @Override
    public String toString() {
        return "NoGetAndRecentAchieBean{" +
                "achId=" + achId +
                ", finishT=" + finishT +
                '}';
    }
}
