/*
 * Data bean for one user row in the audio mic list; it reports the content row type, and its
 * link-mic state constants are -1 idle, 0 applying and 1 on mic.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.bean;

public class AudioUser implements IAudioMicListBean{
    public static final int LINK_MIC_STATE_IDLE = -1;
    public static final int LINK_MIC_STATE_APPLYING = 0;
    public static final int LINK_MIC_STATE_ON_MIC= 1;

    public String name;
    public String avatar;
    public String yid;
    public int identify;
    public int role;
    public String ytid;
    public int level;
    public int isAnchor = 0;
    public int state;
    public int mute;
    public int micNo;
    public int viewPosition;
    public boolean invited = false; // 是否已经邀请了


    @Override
    public int getType() {
        return TYPE_CONTENT;
    }

}
