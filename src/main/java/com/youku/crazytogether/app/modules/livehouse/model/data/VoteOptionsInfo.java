/*
 * Plain bean for one vote's options and their total. Nothing here parses or computes; every field
 * holds only what its setter was given.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

import java.util.List;

/**
 * The options of one vote, as the vote options request answers them (VoteLoader.GetVoteOption).
 */
public class VoteOptionsInfo {

    /**
     * Set apart from the list, so it need not equal the list's size or the sum of the items'
     * counts.
     */
    private int totalNum;
    /**
     * Null until setList is called.
     */
    private List<VoteOptionsItem> list;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<VoteOptionsItem> getList() {
        return list;
    }

    public void setList(List<VoteOptionsItem> list) {
        this.list = list;
    }

    /**
     * One option of the vote; its fields stay at 0 or null until set.
     */
    public static class VoteOptionsItem {
        private int id;
        private String description;
        private String url;
        private int num;
        /**
         * Held as a String, so any format it has is kept as it was set.
         */
        private String percent;
        private int quantity;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
