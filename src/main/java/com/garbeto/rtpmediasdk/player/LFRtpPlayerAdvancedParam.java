/*
 * Bundles the connection settings for direct-stream playback, each stored as a string and set only
 * by the constructor.
 */
package com.garbeto.rtpmediasdk.player;

public class LFRtpPlayerAdvancedParam {
    String ip;          //直流地址
    String udpport;     //udp穿透端口
    String tcpport;     //tcp穿透端口
    String httpport;    //http端口
    String streamid;    //直流ID
    String token;       //token
    String playurl;     //拼接好的url地址

    /**
     * Copies the arguments with no checks; ports stay unparsed strings, and playurl is kept as
     * given rather than built from the other values.
     */
    public LFRtpPlayerAdvancedParam(String _ip, String _udpport, String _tcpport, String _httpport, String _streamid, String _token, String _playurl){
        ip = _ip;
        udpport = _udpport;
        tcpport = _tcpport;
        httpport = _httpport;
        streamid = _streamid;
        token = _token;
        playurl = _playurl;
    }
}
