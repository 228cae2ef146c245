/*
 * Unchecked exception that carries an integer error code and an optional detail message. The
 * code-and-message constructor builds the Throwable message through format. The code-and-cause
 * constructor leaves mMsg null and takes its message from the cause, while the message-only one
 * uses code 0 and the raw message. getCode and getMsg return the stored values unchanged.
 */
package com.youku.usercenter.passport.exception;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * SSOException with a specific error code that helps us
 * identify the error string.
 *
 */
public class SSOException extends RuntimeException {
    private static transient IpChange $ipChange;

    /**
     * Serial version ID.
     */
    private static final long serialVersionUID = -2814983847052662937L;

    /**
     * detailed error message.
     */
    private String mMsg;

    /**
     * error code.
     */
    private int mCode;

    /**
     * getMessage returns the formatted text, while getMsg returns msg as it was passed in.
     */
    public SSOException(Integer code, String msg) {
        super(format(code, msg));
        mCode = code;
        mMsg = msg;
    }

    public SSOException(Integer code, Throwable throwable) {
        // Throwable builds its message from the cause's toString; mMsg stays null, so getMsg
        // returns null.
        super(throwable);
        mCode = code;
    }

    public SSOException(String msg) {
        super(msg);
        mCode = 0;
        mMsg = msg;
    }

    /**
     * Returns the error code.
     */
    public int getCode() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "58147")) {
            return (Integer) ipChange$.ipc$dispatch("58147", new Object[]{this});
        }
        return mCode;
    }

    /**
     * Returns the detailed error message.
     */
    public String getMsg() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "58150")) {
            return (String) ipChange$.ipc$dispatch("58150", new Object[]{this});
        }
        return mMsg;
    }

    /**
     * Code 5 with "x" gives "SSOException: [5] : x"; a null code drops the bracket part, and a
     * null msg leaves the text ending in " : ".
     */
    protected static String format(Integer code, String msg) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "58152")) {
            return (String) ipChange$.ipc$dispatch("58152", new Object[]{code, msg});
        }
        StringBuilder sb = new StringBuilder();
        final String splitStr = " : ";
        sb.append("SSOException: ");

        if (null != code) {
            sb.append("[").append(code).append("]");
        }
        sb.append(splitStr);

        if (null != msg) {
            sb.append(msg);
        }
        return sb.toString();
    }

}
