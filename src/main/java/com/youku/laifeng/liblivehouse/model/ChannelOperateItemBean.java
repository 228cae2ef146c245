package com.youku.laifeng.liblivehouse.model;

/**
 * A row of liblivehouse's channel operation list (adapter/ChannelOperateAdapter), in no file of
 * the first commit: the text it shows and the flag that a tap on it reports.
 */
public class ChannelOperateItemBean {

    private String text;
    private int flag;

    public ChannelOperateItemBean(String text, int flag) {
        this.text = text;
        this.flag = flag;
    }

    /** The anchor room's channel menu (sopcast ChannelManagementUtil) gives the flag first. */
    public ChannelOperateItemBean(int flag, String text) {
        this(text, flag);
    }

    public String getText() {
        return text;
    }

    public int getFlag() {
        return flag;
    }
}
