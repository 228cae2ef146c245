/*
 * Builds a UserIdResult from a remote user-id reply and hands it to the stored callback. On code 0
 * the message is read as JSON, where userId and reqId must be present and the other keys may be
 * absent; any parse failure is reported as code -101 with a fixed message. Other codes pass the
 * remote code and message straight to onFailure.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;

import com.youku.usercenter.passport.api.callback.ResultCallback;
import com.youku.usercenter.passport.api.result.UserIdResult;

import org.json.JSONObject;

public final class Passport$11 extends Passport.IRemoteCallBack {
    ResultCallback callback;

    @Override
    public void onResult(int aCode, String aMessage) throws RemoteException {
        UserIdResult result = new UserIdResult();
        if (aCode == 0) {
            try {
                JSONObject jsonObject = new JSONObject(aMessage);
                result.userIdType = jsonObject.optString("userIdType");
                result.mUserId = jsonObject.getString("userId");
                result.reqId = jsonObject.getString("reqId");
                result.tags = jsonObject.optJSONObject("tags");
                result.tagValues = jsonObject.optJSONObject("tagValues");
                result.resultKey = jsonObject.optString("resultKey");
                result.setResultCode(0);
            } catch (Exception e) {
                result.setResultCode(-101);
                result.setResultMsg("系统开小差，请重试");
                callback.onFailure(result);
                return;
            }
            // onSuccess stays outside the try, so an exception thrown by the callback is not
            // turned into a -101 failure.
            callback.onSuccess(result);
            return;
        }
        result.setResultCode(aCode);
        result.setResultMsg(aMessage);
        callback.onFailure(result);
    }
}
