package com.youku.usercenter.passport.result;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of a request that sends or checks an SMS code: a result code without a message of its
 * own gets the message the result keeps for it.
 */
public class SMSResult extends Result {
    protected final Map<Integer, String> mMsgMap = new HashMap<>();

    @Override
    public String getResultMsg() {
        String msg = super.getResultMsg();
        return TextUtils.isEmpty(msg) ? mMsgMap.get(getResultCode()) : msg;
    }
}
