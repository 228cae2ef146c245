/*
 * Plain holder of three strings, ytid, type and thumb, each with an unchecked getter and setter;
 * all start as null.
 */
package com.youku.yktalk.sdk.base.api.mtop.model;

public class Target {
    private String ytid;
    private String type;
    private String thumb;

    public String getYtid() {
        return ytid;
    }

    public void setYtid(String ytid) {
        this.ytid = ytid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
