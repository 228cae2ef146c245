/*
 * Serializable data holder for one vote: its id, owner, question title, display template, free or
 * paid flag with price, status, voted and show flags and a total count. The int fields carry the
 * codes named by the constants below, and both constructors set the fields directly with no
 * checks.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.model;

import java.io.Serializable;

public class VoteBean implements Serializable {

    public int id;
    public int owner;
    public String title;// 题干
    public int template;// 模板1.图片；2文字；3图文混排
    public int isFree;// 1.免费 2.支付
    public int price;

    public int status;// 1.新建 2.进行中 3.结束 4.关闭
    public boolean voted;
    public boolean show;
    public int totalNum;

    /**
     * Codes for template, matching the 1, 2 and 3 values noted on that field.
     */
    public static final int VOTE_TEMPLATE_IMAGE = 1;
    public static final int VOTE_TEMPLATE_TEXT = 2;
    public static final int VOTE_TEMPLATE_TEXT_IMAGE = 3;

    /**
     * Codes for isFree; any other int is still stored unchanged.
     */
    public static final int VOTE_TYPE_FREE = 1;
    public static final int VOTE_TYPE_PAID = 2;

    public static final int VOTE_STATUS_PROGRESSING = 2;
    public static final int VOTE_STATUS_OVER = 3;
    public static final int VOTE_STATUS_OFF = 4;

    public VoteBean() {
    }

    public VoteBean(int id, int owner, String title, int template,
            int isFree, int price, int status, boolean voted, boolean show, int totalNum) {
        this.id = id;
        this.owner = owner;
        this.title = title;
        this.template = template;
        this.isFree = isFree;
        this.price = price;
        this.status = status;
        this.voted = voted;
        this.show = show;
        this.totalNum = totalNum;
    }
}
