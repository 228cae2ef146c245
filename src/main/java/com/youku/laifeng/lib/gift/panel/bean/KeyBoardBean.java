package com.youku.laifeng.lib.gift.panel.bean;

/**
 * One key of the gift number keyboard: its text and its type (0 a digit, 1 and 2 the special
 * keys).
 */
public class KeyBoardBean {
    public String name;
    public int type;

    public KeyBoardBean(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
