/*
 * Serializable vote option. VoteFragment copies num into quantity for every option when a vote
 * result arrives.
 */
package com.youku.crazytogether.app.modules.vote.model;

import java.io.Serializable;

public class VoteOptionBean implements Serializable {
    public String description;
    public int id;
    public int num;
    public int percent;
    public int quantity;
    public String url;

    public VoteOptionBean() {

    }


    public VoteOptionBean(String description, int id, int num, int percent, int quantity, String url) {
        this.description = description;
        this.id = id;
        this.num = num;
        this.percent = percent;
        this.quantity = quantity;
        this.url = url;
    }
}
