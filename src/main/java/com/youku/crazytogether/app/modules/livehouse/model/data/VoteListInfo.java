/*
 * Holds the room's votes as VoteListItem beans. An item is filled either from one JSON object
 * through the JSONObject constructor or field by field through its setters.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

import org.json.JSONObject;

import java.util.List;

/**
 * The room's votes, as the vote list request answers them (VoteLoader.GetVoteList) and as a
 * voteStatus message carries one of them ("v").
 */
public class VoteListInfo {

    /**
     * Holds whatever list setList was given, and stays null until then.
     */
    private List<VoteListItem> list;

    public List<VoteListItem> getList() {
        return list;
    }

    public void setList(List<VoteListItem> list) {
        this.list = list;
    }

    /**
     * One vote. The JSON constructor fills six of its fields; show and extend are never read from
     * JSON and change only through their setters.
     */
    public static class VoteListItem {
        private int id;
        private String title;
        private int price;
        private int status;
        /**
         * Kept as an int exactly as the JSON gives it, not as a boolean.
         */
        private int isFree;
        private boolean voted;
        private boolean show;
        private boolean extend;

        public VoteListItem() {
        }

        /**
         * Uses the opt readers, so a missing key leaves 0, an empty title or false instead of
         * throwing. A null object leaves every field at its default.
         */
        public VoteListItem(JSONObject v) {
            if (v != null) {
                id = v.optInt("id");
                title = v.optString("title");
                price = v.optInt("price");
                status = v.optInt("status");
                isFree = v.optInt("isFree");
                voted = v.optBoolean("voted");
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public boolean isVoted() {
            return voted;
        }

        public void setVoted(boolean voted) {
            this.voted = voted;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public boolean isExtend() {
            return extend;
        }

        public void setExtend(boolean extend) {
            this.extend = extend;
        }
    }
}
