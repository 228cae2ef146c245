/*
 * Converts a mobile-verification reply into a VerifyMobileResult; nothing is delivered when
 * callback is null. Code 0 parses the message as JSON into the result before onSuccess, while
 * other codes forward the remote code and message to onFailure.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;

import com.youku.passport.result.VerifyMobileResult;
import com.youku.usercenter.passport.api.callback.ResultCallback;

import org.json.JSONObject;

public final class Passport$17 extends Passport.IRemoteCallBack {
    ResultCallback callback;

    @Override
    public void onResult(int aCode, String aMessage) throws RemoteException {
        // The outer catch logs exceptions thrown by the callback itself so they do not escape back
        // to whoever invoked onResult.
        try {
            if (callback != null) {
                VerifyMobileResult result = new VerifyMobileResult();
                if (aCode == 0) {
                    // A parse failure is logged and reported through onFailure.
                    try {
                        result.parseFrom(new JSONObject(aMessage));
                    } catch (Exception e) {
                        Passport.logError(e, "initWithCallback onResult");
                        callback.onFailure(result);
                        return;
                    }
                    callback.onSuccess(result);
                    return;
                }
                result.setResultCode(aCode);
                result.setResultMsg(aMessage);
                callback.onFailure(result);
            }
        } catch (Exception e) {
            Passport.logError(e, "initWithCallback onResult");
        }
    }
}
