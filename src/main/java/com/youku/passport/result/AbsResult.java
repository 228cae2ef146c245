package com.youku.passport.result;

/**
 * The answer of a passport request: a code (0 for success) and its message.
 */
public class AbsResult {
    private int mResultCode;
    private String mResultMsg;

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public String getResultMsg() {
        return mResultMsg;
    }

    public void setResultMsg(String resultMsg) {
        mResultMsg = resultMsg;
    }
}
