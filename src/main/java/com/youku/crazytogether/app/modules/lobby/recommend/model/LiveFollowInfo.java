/*
 * Serializable holder for one followed live entry. Its private fields are read and written only
 * through matching getters and setters, with no checks or derived values.
 */
package com.youku.crazytogether.app.modules.lobby.recommend.model;

import java.io.Serializable;

/**
 * 表示关注的直播
 */
public class LiveFollowInfo implements Serializable {

    /**
     * Until a setter runs, the long and int fields hold 0, the strings hold null and showing is
     * false. No setter rejects any value.
     */
    private long aid;
    private String nn;
    private long rid;
    private long al;
    private boolean showing;

    private String link;
    private String furl;
    private String cl;
    private String scl;

    /**
     * Stored as a long, so large counts need no narrowing. Nothing here stops the value from being
     * negative.
     */
    private long online;//在线人数

    /**
     * Any int is accepted, since no set of allowed values is enforced here.
     */
    private int type;//关注类型

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public long getAl() {
        return al;
    }

    public void setAl(long al) {
        this.al = al;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public String getScl() {
        return scl;
    }

    public void setScl(String scl) {
        this.scl = scl;
    }

    public long getOnline() {
        return online;
    }

    public void setOnline(long online) {
        this.online = online;
    }

    public int getType() {
        return type;
    }

    /**
     * Only this field is overwritten. The instance is not copied, so every holder of the reference
     * sees the change.
     */
    public void setType(int type) {
        this.type = type;
    }
}
