/*
 * Parses a remote list of social-account bindings into an SnsBindInfoList for the stored callback.
 * On code 0 the message must be a JSON array; each element becomes one BindInfo appended in array
 * order, with absent keys taking the optX defaults of 0 or an empty string. Any Throwable while
 * parsing is reported as code -101 with a fixed message, and non-zero codes forward the remote
 * code and message to onFailure.
 */
package com.youku.usercenter.passport.api;

import android.os.RemoteException;

import com.youku.usercenter.passport.api.callback.ResultCallback;
import com.youku.usercenter.passport.api.result.SnsBindInfoList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Passport$12 extends Passport.IRemoteCallBack {
    ResultCallback callback;

    @Override
    public void onResult(int aCode, String aMessage) throws RemoteException {
        SnsBindInfoList result = new SnsBindInfoList();
        if (aCode == 0) {
            try {
                // An empty array succeeds with an empty list; a message that is not a JSON array
                // throws here and takes the -101 path.
                JSONArray array = new JSONArray(aMessage);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    SnsBindInfoList.BindInfo bindInfo = new SnsBindInfoList.BindInfo();
                    bindInfo.mCreateTime = jsonObject.optLong("createTime");
                    bindInfo.mPortrait = jsonObject.optString("portrait");
                    bindInfo.mNickName = jsonObject.optString("nickname");
                    bindInfo.mShareSet = jsonObject.optInt("shareSet");
                    bindInfo.mTlsite = jsonObject.optString("tlsite");
                    bindInfo.mYtid = jsonObject.optString("ytid");
                    bindInfo.mTuid = jsonObject.optString("tuid");
                    result.mBindInfos.add(bindInfo);
                }
                callback.onSuccess(result);
                return;
            } catch (Throwable e) {
                result.setResultCode(-101);
                result.setResultMsg("系统开小差，请重试");
                callback.onFailure(result);
                return;
            }
        }
        result.setResultCode(aCode);
        result.setResultMsg(aMessage);
        callback.onFailure(result);
    }
}
