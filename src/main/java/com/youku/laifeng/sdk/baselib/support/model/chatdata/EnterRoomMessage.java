/*
 * Keeps a process-wide pair of uc and code strings in a lazily created singleton; callers read and
 * write them through the accessors, and clean resets them.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

public class EnterRoomMessage extends MessageInfo {
    public static final String ENTER_UC = "uc";
    public static final String ENTER_CODE = "code";
    public static final String ENTER_COMMAND = "command";
    public static final String EVENT_MESSAGE = "result";
    /**
     * Marked volatile so that a thread seeing a non-null reference also sees a fully built object
     * in the double-checked lock below.
     */
    private static volatile EnterRoomMessage mInstance = null;
    private static Object mMutex = new Object();

    private EnterRoomMessage() {

    }

    private String uc = null;
    private String code = null;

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
     * Checks once without the lock and again while holding mMutex, so racing threads still create
     * only one instance and later calls skip locking.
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

    /**
     * Resets to "0" and an empty string, not to the null values a fresh instance starts with.
     */
    public void clean() {
        uc = "0";
        code = "";
    }

}
