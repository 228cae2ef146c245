package com.youku.laifeng.livestudio.model;

/**
 * One entry of a chat row's long-press menu: its id (1 copy, 2 @TA, 3 report, 4 manage) and label.
 */
public class MenuItem2 {

    public int id;
    public String content;

    public MenuItem2(int id, String content) {
        this.id = id;
        this.content = content;
    }
}
