/*
 * Row interface for the mic list; each shown bean's getType returns one code below.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.bean;

public interface IAudioMicListBean {

    int TYPE_EMPTY = 1;
    int TYPE_TITLE = 2;
    int TYPE_CONTENT = 3;
    int TYPE_MORE = 4;

    int getType();
}
