package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.adapter;

import com.youku.live.dago.widgetlib.ailproom.manager.BaseInfoBean;

/** One yell: the picture shown in its place (url, w by h dp) and the tag that stands for it in chat. */
public class YellInfoBean extends BaseInfoBean {
    public String tag;
    public String url;
    public int w;
    public int h;
}
