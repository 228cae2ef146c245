/*
 * Voice chat message adding duration, local file path and remote URL.
 */
package com.youku.laifeng.im.lib.bean;

public class VoiceMsg extends BaseMsg {
    public long duration; //语音消息的时长
    public String voiceLocalPath; //本地声音的地址
    public String remoteUrl;  //服务器的url
}
