package com.youku.android.liveservice.bean;

import java.io.Serializable;

/**
 * Flags arrive as ints or strings. Per the field notes, any value other than 1 is treated as off,
 * including unexpected values.
 */
public class PlayerWidget implements Serializable {
    public String clientConfig;
    public int ahbrVerify;
    public int micMode;//player:audio 模式播放
    public int ahbrPlay;//auto语义逻辑值的细分 1:chd模式  2:sr模式
    public int ahbrPlayDefault;//默认播放模式配置
    public String postProcessConfig;
    public int postProcess;//“1”表示后处理资源已准备好，客户端可使用。其余值表示后处理资源尚未准备好，客户端不可使用
    public int bgPlay;//"0"表示进入后台不继续播放，"1"表示进入后台继续播放。异常情况，按"0"处理。非上述两个值，按"0"处理。
    public int seiDecode; //"1" 表示开启，"0" 表示不开启。异常情况，默认不开启。
    public int applyMic;//"1"表示开启；"0"表示不开启。异常情况，默认不开启。
    public String castScreen;//"1"表示开启；"0"表示不开启。异常情况，默认不开启
    public String fullScreen;//"1"表示使用 tbplayer 全屏播放能力；"0"表示不使用 tbplayer 全屏播放能力。
}
