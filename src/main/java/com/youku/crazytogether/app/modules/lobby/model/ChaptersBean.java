/*
 * Holds a chapter's display data on top of what Chapter provides: a type code that starts at 2,
 * two lists of NoGetAndRecentAchieBean entries, a description and the next chapter's name. Every
 * field is read and written only through plain getters and setters, which store and return the
 * references as given, with no checks.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import java.util.List;

public class ChaptersBean extends Chapter{

    //私有属性

    private int type = 2;

    private List<NoGetAndRecentAchieBean> noGetRewardList; //章节奖励列表
    private List<NoGetAndRecentAchieBean> recentAchieList; //本章成就

    private String desc; //章节描述文字

    private String nextAchapterName; //下一章名字


    //公开方法及构造方法

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves type at its default of 2.
     */
    public ChaptersBean() {
    }

    /**
     * Overrides the default type of 2 at construction. setType can change it later.
     */
    public ChaptersBean(int type) {
        this.type = type;
    }

    /**
     * Null until setNoGetRewardList is called, because the field has no initializer.
     */
    public List<NoGetAndRecentAchieBean> getNoGetRewardList() {
        return noGetRewardList;
    }

    public void setNoGetRewardList(List<NoGetAndRecentAchieBean> noGetRewardList) {
        this.noGetRewardList = noGetRewardList;
    }

    /**
     * Null until setRecentAchieList is called.
     */
    public List<NoGetAndRecentAchieBean> getRecentAchieList() {
        return recentAchieList;
    }

    public void setRecentAchieList(List<NoGetAndRecentAchieBean> recentAchieList) {
        this.recentAchieList = recentAchieList;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNextAchapterName() {
        return nextAchapterName;
    }

    public void setNextAchapterName(String nextAchapterName) {
        this.nextAchapterName = nextAchapterName;
    }
}
