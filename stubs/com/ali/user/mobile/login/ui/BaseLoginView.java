// Stand-in for the account SDK's login screen contract (com.ali.user.mobile, not served): what a
// login presenter calls back on the screen that shows the login.
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.login.AccountType;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;

import java.util.List;

public interface BaseLoginView {
    void onSuccess(LoginParam param, RpcResponse response);

    void onError(RpcResponse response);

    Activity getBaseActivity();

    boolean loginFailHandler(RpcResponse response);

    void onNeedReg(Login2RegParam regParam);

    void onGetRegion(List<RegionInfo> list);

    void onPostSuccess(LoginParam loginParam, RpcResponse rpcResponse);

    void onNotify(RpcResponse rpcResponse);

    void alert(String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
               String negative, DialogInterface.OnClickListener negativeListener);

    void alertList(String[] items, DialogInterface.OnClickListener listener, boolean cancelable);

    void dismissAlertDialog();

    HistoryAccount getHistoryAccount();

    boolean isHistoryMode();

    AccountType getLoginType();

    int getLoginSite();

    void setLoginAccountInfo(String account);

    boolean isActive();

    void showLoading();

    void dismissLoading();

    void toast(String message, int duration);

    String getPageName();
}
