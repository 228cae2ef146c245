/*
 * Bean for the empty-list row, carrying only the title text and reporting TYPE_EMPTY.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.bean;

public class AudioUserEmpty implements IAudioMicListBean {

    public String title;

    public AudioUserEmpty(String title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return TYPE_EMPTY;
    }
}
