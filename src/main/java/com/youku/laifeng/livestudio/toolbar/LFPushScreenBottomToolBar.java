package com.youku.laifeng.livestudio.toolbar;

/**
 * The bottom tool bar widget of the studio's screen-record room ("LFPushScreenBottomToolBar"): the
 * same bar, which offers the record panel by the room's live type.
 */
public class LFPushScreenBottomToolBar extends LFPushBottomToolBar {
}
