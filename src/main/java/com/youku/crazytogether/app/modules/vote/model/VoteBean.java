/*
 * Serializable vote record holding id, owner, title, template, price, status, the voted and show
 * flags and a vote total, with int constants for status, template and free or paid type.
 * VoteFragment sets status to VOTE_STATUS_OVER when a vote closes.
 */
package com.youku.crazytogether.app.modules.vote.model;

import java.io.Serializable;

public class VoteBean implements Serializable {
    public static final int VOTE_STATUS_PROGRESSING = 2;
    public static final int VOTE_STATUS_OVER = 3;
    public static final int VOTE_STATUS_OFF = 4;
    public static final int VOTE_TEMPLATE_IMAGE = 1;
    public static final int VOTE_TEMPLATE_TEXT = 2;
    public static final int VOTE_TEMPLATE_TEXT_IMAGE = 3;
    public static final int VOTE_TYPE_FREE = 1;
    public static final int VOTE_TYPE_PAID = 2;

    public int id;
    public int owner;
    public String title;
    public int template;
    public int isFree;
    public int price;
    public int status; // VOTE_STATUS_*
    public boolean voted;
    public boolean show;
    public int totalNum;

    public VoteBean() {
    }

    /**
     * Copies all ten values as given, with no range checks.
     */
    public VoteBean(int id, int owner, String title, int template, int isFree, int price, int status, boolean voted, boolean show, int totalNum) {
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
