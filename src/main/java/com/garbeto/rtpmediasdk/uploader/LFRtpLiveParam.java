/*
 * Holds the ten settings for starting a live RTP upload: the Android context, application and
 * stream credentials, the LAPI endpoint and version, the device id, the video bitrate, the log
 * level and extra parameters. The fields are public and mutable, and the constructor does nothing
 * but assign them.
 */
package com.garbeto.rtpmediasdk.uploader;

import android.content.Context;

/**
 * LiveRTP sdk 参数
 * **/
public class LFRtpLiveParam {
    
    public Context context;                       // 当前Android应用的上下文
    public String appId;                          // 应用ID
    public String token;                          // 推流Token
    public String alias;                          // 推流标示ID    
    public String lapiUrl;                        // LAPI接口   
    public String uid;                            // 设备唯一ID
    public int videoBps;                          // 推流视频码率
    public int logLevel;                          // Log级别
    public String extraParam;                     // 扩展参数
    public int lapiVersion;                       // LAPI版本
    
    /**
     * Assigns each argument to its field in order, without validation or copying, so null strings
     * stay null. The abbreviated parameter names map as follows: tk to token, als to alias, host
     * to lapiUrl, deviceid to uid.
     */
    public LFRtpLiveParam(Context ctx,String appid,String tk,String als,String host, String deviceid,int vBps, int loglevel,String exparams, int lapiversion){
    	context = ctx;
        appId = appid;
        token = tk;
        alias = als;
        lapiUrl = host;
        uid = deviceid;
        videoBps = vBps;
        logLevel = loglevel;
        extraParam = exparams;
        lapiVersion = lapiversion;
    }
}
