/*
 * Turns the raw (code, content) reply of a remote passport call into a typed ResultCallback by
 * parsing the JSON content into the callback's result type T and routing it to onSuccess or
 * onFailure.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.passport.util.GenericTypes;
import com.youku.usercenter.passport.api.callback.ResultCallback;
import com.youku.usercenter.passport.api.result.AbsResult2;

import java.lang.reflect.Type;

public class RemoteAdapter<T extends AbsResult2> extends Passport.IRemoteCallBack {
    private static transient IpChange $ipChange;
    private ResultCallback<T> callback = null;

    public RemoteAdapter(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int code, String content) throws RemoteException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55827")) {
            change.ipc$dispatch("55827", new Object[]{this, code, content});
            return;
        }

        // T is read from the callback's generic type argument. A parse failure is only printed and
        // leaves jsonResult null.
        Type type = GenericTypes.resolveTypeArgument(callback, ResultCallback.class);
        T jsonResult = null;
        try {
            jsonResult = JSON.parseObject(content, type);
        } catch (Throwable ce) {
            ce.printStackTrace();
        }

        // Code 0 with parsed content goes to onSuccess. Code 0 with unparsable content sends a
        // fresh T to onFailure. If T cannot be created, only a log line is written and the
        // callback is not called.
        if (code == 0) {
            if (jsonResult != null) {
                callback.onSuccess(jsonResult);
            } else {
                try {
                    T failureResult = (T) GenericTypes.instantiateResult(callback, ResultCallback.class);
                    callback.onFailure(failureResult);
                } catch (Throwable e) {
                    AdapterForTLog.loge("YKLogin.PassportSDK-Api", "Initiate T extends AbsResult fails when call onFailure()");
                }
            }
        } else {
            if (jsonResult == null) {
                // With code 5 and content "x", the new T gets resultCode 5 and resultMsg "x".
                jsonResult = (T) GenericTypes.instantiateResult(callback, ResultCallback.class);
                jsonResult.setResultCode(code);
                jsonResult.setResultMsg(content);
            }
            callback.onFailure(jsonResult);
        }
    }
}
