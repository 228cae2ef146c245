/*
 * Base of fans wall detail entries: subclasses set detail_type, which has no setter here, and
 * content starts empty rather than null.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

public abstract class BaseFansWallDetailInfo {
    protected int detail_type;
    protected String content = "";

    protected BaseFansWallDetailInfo() {

    }

    public int getDetail_type() {
        return detail_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

}
