/*
 * Mutable holder of a response's raw bytes, source text, return code, message and success flag:
 * each setter stores its argument as given and the matching INetResponse getter returns it, so
 * getRawData hands back the very array passed in. Fields never set read as null, or false for
 * isSuccess.
 */
package com.youku.live.dsl.network;

public class INetResponseImp implements INetResponse {
    private byte[] mRawData;
    private String mSource;
    private String mRetCode;
    private String mRetMessage;
    private boolean mSuccess;

    public void setRawData(byte[] rawData) {
        mRawData = rawData;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setRetCode(String retCode) {
        mRetCode = retCode;
    }

    public void setRetMessage(String retMessage) {
        mRetMessage = retMessage;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    @Override
    public byte[] getRawData() {
        return mRawData;
    }

    @Override
    public String getSource() {
        return mSource;
    }

    @Override
    public String getRetCode() {
        return mRetCode;
    }

    @Override
    public String getRetMessage() {
        return mRetMessage;
    }

    @Override
    public boolean isSuccess() {
        return mSuccess;
    }
}
