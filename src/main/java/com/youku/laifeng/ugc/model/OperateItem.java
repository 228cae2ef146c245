package com.youku.laifeng.ugc.model;

/**
 * One action of an operation list: its id and its label.
 */
public class OperateItem {
    public int id;
    public String text;

    public OperateItem(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
