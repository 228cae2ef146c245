package com.garbeto.rtpmediasdk.uploader;

import android.content.Context;

/**
 * LiveRTP sdk 参数
 * **/
public class LFRtpLiveParam {
    
    /**
     * Fields are package-private and set only by the constructor. No argument is checked, so null
     * strings or a null context are stored as given.
     */
    Context context;                       // 当前Android应用的上下文
    String appId;                          // 应用ID
    String token;                          // 推流Token
    String alias;                          // 推流标示ID    
    String lapiUrl;                        // LAPI接口   
    String uid;                            // 设备唯一ID
    int videoBps;                          // 推流视频码率
    int logLevel;                          // Log级别
    String extraParam;                     // 扩展参数
    int lapiVersion;                       // LAPI版本
    
    public LFRtpLiveParam(Context ctx,String appid,String tk,String als,String host, String deviceid,int vBps, int loglevel,String exparams, int lapiversion){
    	context = ctx;
        appId = appid;
        token = tk;
        alias = als;
        // The constructor's host argument is what ends up in lapiUrl.
        lapiUrl = host;
        uid = deviceid;
        videoBps = vBps;
        logLevel = loglevel;
        extraParam = exparams;
        lapiVersion = lapiversion;
    }
}
