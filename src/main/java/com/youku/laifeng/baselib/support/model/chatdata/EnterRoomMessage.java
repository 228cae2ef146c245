/*
 * Holds the uc and code of a room entry in one process-wide instance, created lazily by
 * getInstance and reset by clean.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

public class EnterRoomMessage extends MessageInfo {
    public static final String ENTER_COMMAND = "command";

    private static volatile EnterRoomMessage mInstance;
    private static Object mMutex = new Object();
    
    public static final String ENTER_UC = "uc";
    public static final String ENTER_CODE = "code";
    public static final String EVENT_MESSAGE = "result";    
    private String uc = null;
    private String code = null;

    private EnterRoomMessage() {

    }

    public String getUc() {
        return uc;
    }

    public void setUc(String uc) {
        this.uc = uc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    
    /**
     * Double-checked locking: the volatile field plus the second null check under mMutex ensure
     * only one instance is built, even when threads race.
     */
    public static EnterRoomMessage getInstance() {
        if (mInstance == null) {
            synchronized (mMutex) {
                if (mInstance == null) {
                    mInstance = new EnterRoomMessage();
                }
            }
        }
        return mInstance;
    }

    public void clean() {
        // After clean the getters return "0" and "" rather than the initial nulls.
        uc = "0";
        code = "";
    }
}
