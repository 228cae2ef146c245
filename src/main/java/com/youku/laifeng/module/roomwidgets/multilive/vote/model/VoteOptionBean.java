/*
 * Serializable holder for one vote option, pairing its description and image URL with its id and
 * the counters num, percent and quantity.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.model;

import java.io.Serializable;

/**
 * 选项信息
 */
public class VoteOptionBean implements Serializable {
    /**
     * description 信息
     */
    public String description;
    /**
     *选项id
     */
    public int id;
    /**
     * 选项num信息
     */
    public int num;
    /**
     * 百分比
     */
    public int percent;
    /**
     * 数量
     */
    public int quantity;
    /**
     * 图片URL
     */
    public String url;

    public VoteOptionBean() {
    }

    /**
     * Copies each argument into its field as given; the strings may be null and no range is
     * enforced on percent.
     */
    public VoteOptionBean(String description, int id, int num, int percent,
                          int quantity, String url) {
        this.description = description;
        this.id = id;
        this.num = num;
        this.percent = percent;
        this.quantity = quantity;
        this.url = url;
    }
}
