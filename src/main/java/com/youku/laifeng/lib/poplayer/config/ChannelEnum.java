/*
 * Labels which source a config update came from; its string value appears in update log lines.
 */
package com.youku.laifeng.lib.poplayer.config;

public enum ChannelEnum {

    HTTPS("https"),
    ORANGE("orange"),
    CACHE("cache");

    private String mValue;

    ChannelEnum(String value) {
        this.mValue = value;
    }

    public String getValue(){
        return mValue;
    }
}
