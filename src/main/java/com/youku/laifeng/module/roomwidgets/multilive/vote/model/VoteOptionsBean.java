/*
 * Serializable wrapper pairing a total count with the list of vote options.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoteOptionsBean implements Serializable {
    public int totalNum;
    /**
     * Starts as an empty list, so a no-arg instance has a non-null list; the two-argument
     * constructor stores the given reference, which may be null.
     */
    public List<VoteOptionBean> options = new ArrayList<>();

    public VoteOptionsBean() {
    }

    public VoteOptionsBean(int totalNum, List<VoteOptionBean> options) {
        this.totalNum = totalNum;
        this.options = options;
    }
}
