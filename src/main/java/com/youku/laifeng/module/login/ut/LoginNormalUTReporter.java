/*
 * Reports click and page-visibility events for the normal login page to the analytics service
 * reached through GarbetoInvoker. Each public click method passes one fixed control name to send,
 * which tags the event with this page's SPM constants. pageAppear and pageDisAppear mark when the
 * page is shown and hidden, and the overrides give the GarbetoUTPage base the same page name and
 * SPM B value.
 */
package com.youku.laifeng.module.login.ut;

import android.util.Log;

import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.analytics.GarbetoUTPage;

import java.util.HashMap;

public class LoginNormalUTReporter extends GarbetoUTPage {
    static final String SPM_PAGE = "page_garbeto_normallogin";
    static final String SPM_B = "normallogin";
    static final String SPM_C = "button";

    /**
     * 支付宝
     */
    public void thirdAlipay() {
        send("Alipay");
    }

    /**
     * 微博
     */
    public void thirdWeiBo() {
        send("weibo");
    }

    /**
     * 其他手机号
     */
    public void thirdPhone() {
        Log.e("spm-test","spm phone");
        send("phone");
    }

    /**
     * 不同意
     */
    public void thirdDisagree() {
        send("disagree");
    }

    /**
     * QQ
     */
    public void thirdQQ() {
        send("QQ");
    }

    /**
     * 微信
     */
    public void thirdWeChat() {
        send("WeChat");
    }


    /**
     * Builds a new property map for every event, so no map is shared between calls, and adds only
     * the spm-cnt value that the base class returns from getSpm.
     */
    private void send(String controlName) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("spm-cnt", getSpm());
        GarbetoInvoker.analytics().track4Click(SPM_PAGE, SPM_B, SPM_C, controlName, properties);
    }

    /**
     * 页面弹出互动
     */
    public void pageAppear() {
        GarbetoInvoker.analytics().pageAppear(SPM_PAGE, this);
    }

    /**
     * 页面消失互动
     */
    public void pageDisAppear() {
        GarbetoInvoker.analytics().pageDisAppear(SPM_PAGE);
    }

    @Override
    public String getPageName() {
        return SPM_PAGE;
    }

    @Override
    public String getSpmB() {
        return SPM_B;
    }

    @Override
    public boolean isActivity() {
        return true;
    }
}
