package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.model;

/**
 * A city of the city list: its name, its code and the letter it is filed under.
 */
public class SortModel {
    private String name;
    private int code;
    private String sortKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
