/*
 * Interprets one social-binding reply as a SingleBindResult. Code 0 always succeeds: a non-empty
 * message is parsed into a BindInfo, and bound becomes true only when its mTuid is non-empty,
 * while an empty message gives bound false with no bindInfo. Non-zero codes go to onFailure with
 * the remote code and message, and so does any Throwable, which is also printed and logged under
 * getSNSBindInfo2.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;
import android.text.TextUtils;

import com.youku.usercenter.passport.api.callback.ResultCallback;
import com.youku.usercenter.passport.api.result.SingleBindResult;
import com.youku.usercenter.passport.api.result.SnsBindInfoList;

public final class Passport$14 extends Passport.IRemoteCallBack {
    ResultCallback callback;

    @Override
    public void onResult(int aCode, String aMessage) throws RemoteException {
        SingleBindResult result = new SingleBindResult();
        try {
            // Starting from false means every path reports unbound unless a non-empty tuid was
            // parsed.
            result.bound = false;
            if (aCode == 0) {
                if (!TextUtils.isEmpty(aMessage)) {
                    SnsBindInfoList.BindInfo bindInfo = new SnsBindInfoList.BindInfo();
                    bindInfo.parseFrom(aMessage);
                    result.bindInfo = bindInfo;
                    if (!TextUtils.isEmpty(bindInfo.mTuid)) {
                        result.bound = true;
                    }
                    result.setResultCode(0);
                    callback.onSuccess(result);
                    return;
                }
                result.setResultCode(0);
                result.bound = false;
                result.bindInfo = null;
                callback.onSuccess(result);
                return;
            }
            result.setResultCode(aCode);
            result.setResultMsg(aMessage);
            callback.onFailure(result);
        } catch (Throwable e) {
            e.printStackTrace();
            result.setResultCode(aCode);
            result.setResultMsg(aMessage);
            callback.onFailure(result);
            Passport.logError(e, "getSNSBindInfo2");
        }
    }
}
