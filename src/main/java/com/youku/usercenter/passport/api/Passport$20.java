/*
 * Wraps the remote code and message in an AbsResult2, sending code 0 to onSuccess and any other
 * code to onFailure. A null callback is skipped, and exceptions thrown by the callback are caught
 * and logged.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;

import com.youku.usercenter.passport.api.callback.ResultCallback;
import com.youku.usercenter.passport.api.result.AbsResult2;

public final class Passport$20 extends Passport.IRemoteCallBack {
    ResultCallback callback;

    @Override
    public void onResult(int aCode, String aMessage) throws RemoteException {
        try {
            if (callback != null) {
                AbsResult2 result = new AbsResult2();
                result.setResultCode(aCode);
                result.setResultMsg(aMessage);
                if (aCode == 0) {
                    callback.onSuccess(result);
                    return;
                }
                callback.onFailure(result);
            }
        } catch (Exception e) {
            Passport.logError(e, "checkAndLoginTaobao onResult");
        }
    }
}
