/*
 * Bridges three actions from a web page's JavaScript to native code: login, opening a recharge
 * panel, and going back home. execute routes by action name. login either replies at once or
 * starts the login flow, and relies on mIAccountListener to answer the saved callback once the
 * user logs in. payPage builds one RechargeNewController per plugin and replies with the trade id
 * after a successful recharge. onDestroy unregisters the listener so a destroyed plugin is not
 * called on later logins.
 */
package com.youku.laifeng.module.windvane.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.user.GoHomeEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.module.login.passport.LoginStateManager;
import com.youku.live.recharge.RechargeNewController;
import com.youku.live.recharge.model.RechargeFrom;

import de.greenrobot.event.EventBus;

/**
 * 来疯充值H5插件
 * 包含：login：调起登录组件；自带success回调。
 * paypage：调起充值面版；会回调充值流水号
 * logout：跳转到主页
 */
public class GarbeToRechargeWVApiPlugin extends WVApiPlugin {
    private static transient IpChange $ipChange;
    /**
     * Created on the first paypage call that passes the login check and reused after that; the
     * recharge success listener reads its trade id.
     */
    private RechargeNewController mRechargeBoardController;
    /**
     * Callback of the latest login request that had to start the login flow; a later request
     * replaces it, so only the newest page call is answered on login.
     */
    private WVCallBackContext mLoginWVCallback;

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13104")) {
            return ((Boolean) ipChange.ipc$dispatch("13104", new Object[]{this, action, params, callBackContext})).booleanValue();
        }
        // Returning true tells the bridge the action was handled; any other action name, for
        // example "share", returns false.
        if ("login".equals(action)) {
            login(callBackContext, params);
            return true;
        } else if ("paypage".equals(action)) {
            payPage(callBackContext, params);
            return true;
        } else if (!"logout".equals(action)) {
            return false;
        } else {
            logout();
            return true;
        }
    }

    private void logout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13108")) {
            ipChange.ipc$dispatch("13108", new Object[]{this});
        } else {
            // Posts a GoHomeEvent on the default EventBus for its subscribers to handle; the page
            // receives no callback for this action.
            EventBus.getDefault().post(new GoHomeEvent());
        }
    }

    private void login(final WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13111")) {
            ipChange.ipc$dispatch("13111", new Object[]{this, callBackContext, params});
            return;
        }
        LogUtil.d("dev-test", "login");
        // Without a login service or a callback there is nothing to start or answer, so the
        // request is dropped with no reply.
        if (ServiceLocator.getService(ILogin.class) == null || callBackContext == null) {
            return;
        }
        this.mLoginWVCallback = callBackContext;
        // Already logged in: reply success at once, without starting login or registering the
        // listener.
        if (ServiceLocator.getService(ILogin.class).isLogin()) {
            callBackContext.success();
            return;
        }
        // Starts login, then registers the listener whose onLogin answers mLoginWVCallback;
        // onLogout does nothing, so this class sends no error reply when login does not complete.
        ServiceLocator.getService(ILogin.class).login(this.mContext);
        LoginStateManager.getInstance().addListener(this.mIAccountListener);
    }

    private void payPage(final WVCallBackContext callBackContext, String params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13119")) {
            ipChange.ipc$dispatch("13119", new Object[]{this, callBackContext, params});
            return;
        }
        LogUtil.d("dev-test", "payPage");
        if (ServiceLocator.getService(ILogin.class) == null) {
            return;
        }
        // payPage never starts login itself; a logged-out user gets an error reply, or nothing if
        // there is no callback.
        if (!ServiceLocator.getService(ILogin.class).isLogin()) {
            if (callBackContext != null) {
                callBackContext.error();
                return;
            }
            return;
        }
        if (this.mRechargeBoardController == null) {
            this.mRechargeBoardController = new RechargeNewController(this.mContext, "", "");
        }
        this.mRechargeBoardController.startRecharge(RechargeFrom.FROM_OTHER);
        // The success listener is replaced on every paypage call, so only the latest call's
        // callback receives the result.
        this.mRechargeBoardController.setRechargeSuccessListener(new RechargeNewController.RechargeSuccessListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onRechargeSuccess() {
                IpChange $ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support($ipChange2, "13142")) {
                    $ipChange2.ipc$dispatch("13142", new Object[]{this});
                    return;
                }
                LogUtil.d("dev-test", "onRechargeSuccess");
                // Replies with orderId set to the controller's trade id, then hides the panel;
                // both trade id reads happen before hidePanel.
                if (callBackContext != null && GarbeToRechargeWVApiPlugin.this.mRechargeBoardController != null) {
                    WVResult wvResult = new WVResult();
                    wvResult.addData("orderId", GarbeToRechargeWVApiPlugin.this.mRechargeBoardController.getTradeId());
                    callBackContext.success(wvResult);
                    LogUtil.d("dev-test", GarbeToRechargeWVApiPlugin.this.mRechargeBoardController.getTradeId());
                    GarbeToRechargeWVApiPlugin.this.mRechargeBoardController.hidePanel();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13129")) {
            ipChange.ipc$dispatch("13129", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Removes the same listener instance that login added.
        LoginStateManager.getInstance().removeListener(this.mIAccountListener);
    }

    /**
     * One listener instance per plugin, so the add in login and the remove in onDestroy refer to
     * the same object. Only onLogin acts, by sending success to the saved login callback; logout
     * and token refresh are ignored.
     */
    private LoginStateManager.LoginStateListener mIAccountListener = new LoginStateManager.LoginStateListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onLogin() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13231")) {
                ipChange.ipc$dispatch("13231", new Object[]{this});
            } else if (GarbeToRechargeWVApiPlugin.this.mLoginWVCallback != null) {
                GarbeToRechargeWVApiPlugin.this.mLoginWVCallback.success();
            }
        }

        @Override
        public void onLogout() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13235")) {
                ipChange.ipc$dispatch("13235", new Object[]{this});
            }
        }

        @Override
        public void onTokenRefresh() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13240")) {
                ipChange.ipc$dispatch("13240", new Object[]{this});
            }
        }
    };
}
