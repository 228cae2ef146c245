/*
 * Base for the parameter builders. It declares a package-private abstract build that returns a
 * HashMap, so only classes in this package can implement it. It also defines the string keys those
 * builders write; the key values, not the constant names, appear in the built maps.
 */
package com.youku.laifeng.baselib.ut.params;

import java.util.HashMap;

public abstract class UTParams {

    abstract HashMap<String, String> build();

    //common key
    public static final String KEY_SCM = "scm";
    public static final String KEY_SPM_NAME = "spm-name";
    public static final String KEY_SPM_URL = "spm-url";
    public static final String KEY_SPM_PRE = "spm-pre";

    //room key
    public static final String KEY_DIRECTION = "direction";
    public static final String KEY_ROOMID = "roomid";
    public static final String KEY_LIVEID = "liveid";
    public static final String KEY_SCREENID = "screenid";
    public static final String KEY_UID = "uid";
    public static final String KEY_BIZTYPE = "biztype";
    public static final String KEY_PLAYTYPE = "playtype";

    public static final String KEY_TOPIC_ID = "topicid";
    /**
     * Constant names and values differ here: KEY_ATTENTION writes "type", and KEY_HOST_ID writes
     * "hostytid".
     */
    public static final String KEY_ATTENTION = "type";

    public static final String KEY_HOST_ID = "hostytid";
    public static final String KEY_GUEST_ID = "guestytid";

    public static final String KEY_DYNAMIC_ID = "bid";
}
