/*
 * Bean for the more row: it holds title text and reports TYPE_MORE to the list.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.bean;

public class AudioUserMore implements IAudioMicListBean {

    public String title;

    public AudioUserMore(String title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return TYPE_MORE;
    }
}
