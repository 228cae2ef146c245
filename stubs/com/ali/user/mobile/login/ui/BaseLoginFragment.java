// Stand-in for the account SDK's base login page (com.ali.user.mobile, not served): inflates the
// page's layout, binds its views (initViews), fills in a remembered account (initMode), and is the
// screen its login presenter reports to. Pressing login checks the page (onCheckLogin) and then
// runs the page's action (doRealAction).
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.helper.ActivityHelper;
import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.login.AccountType;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;

import java.util.List;

public class BaseLoginFragment extends Fragment implements View.OnClickListener, BaseLoginView {
    protected String TAG = getClass().getSimpleName();
    protected AppCompatActivity mAttachedActivity;
    protected ActivityHelper mActivityHelper;
    protected View mRootView;
    protected View mFragmentView;
    protected boolean isHistoryMode;
    protected String mCurrentAccount;
    protected String mCurrentSelectedAccount;
    protected CheckBox mProtocolCB;
    protected TextView mProtocolTV;
    protected boolean mCheckBoxSwitch;
    private AlertDialog mAlertDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mAttachedActivity = (AppCompatActivity) context;
            mActivityHelper = new ActivityHelper(mAttachedActivity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutContent(), container, false);
        initViews(mRootView);
        initMode();
        return mRootView;
    }

    protected int getLayoutContent() {
        return 0;
    }

    protected void initViews(View rootView) {
        mProtocolCB = (CheckBox) rootView.findViewById(com.ali.user.mobile.ui.R.id.aliuser_protocol_checkbox);
        mProtocolTV = (TextView) rootView.findViewById(com.ali.user.mobile.ui.R.id.aliuser_protocol_tv);
        mCheckBoxSwitch = mProtocolCB != null;
        generateProtocol(null, null);
    }

    protected void initMode() {
    }

    protected void generateProtocol(String registerProtocol, String loginProtocol) {
    }

    protected void switchMode(boolean show, HistoryAccount account) {
    }

    protected void openHelp() {
    }

    // The page checks what login needs (the agreement ticked ...) and goes on with doRealAction.
    protected void onCheckLogin(int loginPage) {
        doRealAction(loginPage);
    }

    protected void doRealAction(int loginPage) {
    }

    @Override
    public void onClick(View v) {
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageSpm() {
        return "";
    }

    protected boolean isActivityAvaiable() {
        return mAttachedActivity != null && !mAttachedActivity.isFinishing() && isAdded();
    }

    // ---- BaseLoginView ----

    @Override
    public Activity getBaseActivity() {
        return mAttachedActivity;
    }

    @Override
    public void onSuccess(LoginParam param, RpcResponse response) {
        dismissLoading();
    }

    @Override
    public void onError(RpcResponse response) {
        dismissLoading();
        if (!loginFailHandler(response)) {
            toast(response == null ? null : response.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public boolean loginFailHandler(RpcResponse response) {
        return false;
    }

    @Override
    public void onNeedReg(Login2RegParam regParam) {
    }

    @Override
    public void onGetRegion(List<RegionInfo> list) {
    }

    @Override
    public void onPostSuccess(LoginParam loginParam, RpcResponse rpcResponse) {
    }

    @Override
    public void onNotify(RpcResponse rpcResponse) {
    }

    @Override
    public void alert(String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        if (!isActivityAvaiable()) {
            return;
        }
        dismissAlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(mAttachedActivity).setTitle(title).setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        mAlertDialog = builder.show();
    }

    @Override
    public void alertList(String[] items, DialogInterface.OnClickListener listener, boolean cancelable) {
        if (!isActivityAvaiable()) {
            return;
        }
        dismissAlertDialog();
        mAlertDialog = new AlertDialog.Builder(mAttachedActivity).setItems(items, listener).setCancelable(cancelable)
                .show();
    }

    @Override
    public void dismissAlertDialog() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    @Override
    public HistoryAccount getHistoryAccount() {
        return null;
    }

    @Override
    public boolean isHistoryMode() {
        return isHistoryMode;
    }

    @Override
    public AccountType getLoginType() {
        return AccountType.TAOBAO_ACCOUNT;
    }

    @Override
    public int getLoginSite() {
        return 0;
    }

    @Override
    public void setLoginAccountInfo(String account) {
        mCurrentAccount = account;
    }

    @Override
    public boolean isActive() {
        return isActivityAvaiable() && !isDetached();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void toast(String message, int duration) {
        if (mAttachedActivity != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(mAttachedActivity, message, duration).show();
        }
    }
}
