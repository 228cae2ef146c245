/*
 * Holds the inputs of one ckey as plain mutable fields, each with a getter and a setter; nothing
 * is checked or derived, so a caller fills the fields it has and passes the object to
 * AntiTheftChain.getCkey.
 */
package com.youku.antitheftchain.interfaces;

import android.content.Context;

/**
 * The inputs of a ckey: server environment, client code, client address and time, the context
 * the client type, the video id and the device utdid.
 */
public class AntiTheftChainParam {
    /**
     * The only numeric input, and it stays 0 when never set; every other field stays null until
     * its setter is called.
     */
    private int serverEnv;
    private String ccode;
    private String clientIP;
    /**
     * Kept as a string, so the unit and format of the time are up to the caller.
     */
    private String clientTs;
    /**
     * The object keeps this Context reference for as long as it lives.
     */
    private Context context;
    private AntiTheftChainClientType antiTheftChainClientType;
    private String vid;
    private String utid;

    public int getServerEnv() {
        return serverEnv;
    }

    public void setServerEnv(int serverEnv) {
        this.serverEnv = serverEnv;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public String getClientTs() {
        return clientTs;
    }

    public void setClientTs(String clientTs) {
        this.clientTs = clientTs;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public AntiTheftChainClientType getAntiTheftChainClientType() {
        return antiTheftChainClientType;
    }

    public void setAntiTheftChainClientType(AntiTheftChainClientType antiTheftChainClientType) {
        this.antiTheftChainClientType = antiTheftChainClientType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }
}
