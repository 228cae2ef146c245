/*
 * Bean for a section-title row, holding its title text and reporting TYPE_TITLE.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.bean;

public class AudioUserTitle implements IAudioMicListBean {
    public String title;

    public AudioUserTitle(String title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return TYPE_TITLE;
    }
}
