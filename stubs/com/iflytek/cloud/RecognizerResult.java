// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): one result of a recognition session, as JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResult;

    public RecognizerResult(String result) {
        mResult = result;
    }

    public String getResultString() {
        return mResult;
    }
}
