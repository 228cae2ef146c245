/*
 * Serializable pair of a vote's option list and its total. The no-argument form starts with an
 * empty list.
 */
package com.youku.crazytogether.app.modules.vote.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoteOptionsBean implements Serializable {
    public List<VoteOptionBean> options = new ArrayList<>();
    public int totalNum; // 投票总数

    public VoteOptionsBean() {

    }

    public VoteOptionsBean(int totalNum, List<VoteOptionBean> options) {
        this.totalNum = totalNum;
        this.options = options;
    }
}
