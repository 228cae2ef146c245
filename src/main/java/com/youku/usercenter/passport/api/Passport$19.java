/*
 * Delivers refreshed user info as a UserInfoResult that always carries the remote code and
 * message. On code 0 the message is parsed into a UserInfo; a parse failure is only logged, and
 * onSuccess still runs without user info attached. Other codes go to onFailure, and a null
 * callback receives nothing.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;

import com.youku.usercenter.passport.api.callback.ResultCallback;
import com.youku.usercenter.passport.api.result.UserInfoResult;
import com.youku.usercenter.passport.remote.UserInfo;

import org.json.JSONObject;

public final class Passport$19 extends Passport.IRemoteCallBack {
    ResultCallback callback;

    @Override
    public void onResult(int aCode, String aMessage) throws RemoteException {
        UserInfoResult result = new UserInfoResult();
        result.setResultCode(aCode);
        result.setResultMsg(aMessage);
        if (callback != null) {
            if (aCode == 0) {
                UserInfo info = new UserInfo();
                try {
                    info.parseFrom(new JSONObject(aMessage));
                    result.setUserInfo(info);
                } catch (Exception e) {
                    Passport.logError(e, "getUpdatedUserInfo onResult");
                }
                callback.onSuccess(result);
                return;
            }
            callback.onFailure(result);
        }
    }
}
