package com.youku.laifeng.baselib.event.room;

/**
 * 关闭点歌界面,打开主线程悬浮窗
 */
public class CloseVoiceFloatingEvents {

}
