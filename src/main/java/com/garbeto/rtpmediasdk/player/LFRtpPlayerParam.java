package com.garbeto.rtpmediasdk.player;

import android.content.Context;

/**
 * Package-private fields with no getters, so only code in this package reads them.
 */
public class LFRtpPlayerParam {
    Context context;            //上下文对象
    String appId;               //appid
    String token;               //验证token
    String alias;               //别名
    String lapiUrl;             //服务器地址
    String uid;                 //设备uid
    int logLevel;               //日志级别
    String extraParam;          //额外参数
    boolean enable_getPlaylist; //是否获取播放列表
    int lapiVersion;            //lapi_version

    //播放器初始化参数
    //context 上下文对象
    //appid appid
    //token 用于验证信息
    //alias 播放器别名
    //lapiUrl 服务器地址
    //uid 设备uid
    //logLevel 日志级别
    //extraParam 额外参数
    //enable_getPlaylist 是否获取播放列表
    //lapiVersion lapi_version
    public LFRtpPlayerParam(Context ctx, String appid, String tk, String als, String host, String deviceid, int loglevel, String exparams, boolean enable_getplaylist, int lapiversion){
        // Argument names differ from fields: host goes to lapiUrl, deviceid to uid. Nothing is
        // validated; nulls and any logLevel are kept.
        context = ctx;
        appId = appid;
        token = tk;
        alias = als;
        lapiUrl = host;
        uid = deviceid;
        logLevel = loglevel;
        extraParam = exparams;
        enable_getPlaylist = enable_getplaylist;
        lapiVersion = lapiversion;
    }
}
