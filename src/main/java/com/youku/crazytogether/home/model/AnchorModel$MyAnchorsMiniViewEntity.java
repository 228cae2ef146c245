/*
 * Serializable holder for one anchor entry nested inside AnchorModel: twelve private fields, each
 * reached only through one setter and one getter. Setters store the argument as given with no
 * checks, and getters return the stored value. Unset fields read as 0, false or null.
 */
package com.youku.crazytogether.home.model;

import java.io.Serializable;

public class AnchorModel$MyAnchorsMiniViewEntity implements Serializable {
        private int anchorId;
        private String nickName;
        private int rid;
        /**
         * showTime is the only long field; setSt and getSt carry it unchanged.
         */
        private long showTime;
        private int audienceLevel;
        private String faceUrl;
        private String coverLink;
        private String smallCoverLink;
        private int onlineNum;
        private int type;
        private boolean showing;
        private String link;

        /**
         * Accessors use short names such as setAid for anchorId, setNn for nickName and setScl for
         * smallCoverLink, while rid, type, showing and link keep the field name. Search by
         * accessor name, not by field name.
         */
        public void setAid(int anchorId) {
            this.anchorId = anchorId;
        }

        public void setNn(String nickName) {
            this.nickName = nickName;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setSt(long showTime) {
            this.showTime = showTime;
        }

        public void setAl(int audienceLevel) {
            this.audienceLevel = audienceLevel;
        }

        public void setFurl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setCl(String coverLink) {
            this.coverLink = coverLink;
        }

        public void setScl(String smallCoverLink) {
            this.smallCoverLink = smallCoverLink;
        }

        public void setOnline(int onlineNum) {
            this.onlineNum = onlineNum;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setShowing(boolean showing) {
            this.showing = showing;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getAid() {
            return anchorId;
        }

        public String getNn() {
            return nickName;
        }

        public int getRid() {
            return rid;
        }

        public long getSt() {
            return showTime;
        }

        public int getAl() {
            return audienceLevel;
        }

        public String getFurl() {
            return faceUrl;
        }

        public String getCl() {
            return coverLink;
        }

        public String getScl() {
            return smallCoverLink;
        }

        public int getOnline() {
            return onlineNum;
        }

        public int getType() {
            return type;
        }

        public boolean isShowing() {
            return showing;
        }

        public String getLink() {
            return link;
        }
    }
