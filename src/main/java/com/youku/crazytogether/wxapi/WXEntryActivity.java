/*
 * Receives WeChat callbacks for login and sharing. On creation or reuse, it fetches Umeng's WeChat
 * handler, initialises it with this activity and the WeChat platform config, and hands the intent
 * to that handler's WeChat API. The API then calls back onReq or onResp on this activity. onResp
 * routes login results to PassportManager and other successful responses to Umeng's event handler.
 * When a login code is present it also posts an EventBus event, and then the activity finishes.
 * onDestroy releases SessionManager.
 */
package com.youku.crazytogether.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;
import com.youku.crazytogether.app.wechat.session.SessionManager;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.usercenter.passport.PassportManager;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // Set reflectively by the instant-patch runtime; the name must stay as is.
    private static transient IpChange $ipChange;
    private final String TAG = WXEntryActivity.class.getSimpleName();
    /**
     * Stays null until onCreate or onNewIntent sets it, which is why onReq and onResp check it
     * before use.
     */
    protected UMWXHandler mWxHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the patch runtime supports this method id, the patched body runs and this one
        // returns early; every method in the class opens with the same guard.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14160")) {
            ipChange.ipc$dispatch("14160", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        LogUtil.i("create wx callback activity");
        // The handler is fetched and re-initialised with this activity on each entry, here and in
        // onNewIntent, before its WeChat API parses the intent.
        this.mWxHandler = (UMWXHandler) UMShareAPI.get(this).getHandler(SHARE_MEDIA.WEIXIN);
        LogUtil.e("xxxx wxhandler=" + this.mWxHandler);
        this.mWxHandler.onCreate(this, PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
        this.mWxHandler.getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14195")) {
            ipChange.ipc$dispatch("14195", new Object[]{this, intent});
            return;
        }
        LogUtil.d(this.TAG, "### WXEntryActivity   onNewIntent");
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one rather than the intent
        // that first launched the activity.
        setIntent(intent);
        this.mWxHandler = (UMWXHandler) UMShareAPI.get(this).getHandler(SHARE_MEDIA.WEIXIN);
        this.mWxHandler.onCreate(this, PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
        this.mWxHandler.getWXApi().handleIntent(intent, this);
        // Finishes right after dispatching, in addition to the finish calls made inside onReq and
        // onResp.
        finish();
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14215")) {
            ipChange.ipc$dispatch("14215", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Session state held by SessionManager is released whenever this callback activity is
        // destroyed.
        SessionManager.release();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14217")) {
            ipChange.ipc$dispatch("14217", new Object[]{this, baseReq});
            return;
        }
        // Requests are forwarded only if a handler was set up; the activity closes either way.
        UMWXHandler wxHandler = this.mWxHandler;
        if (wxHandler != null) {
            wxHandler.getWXEventHandler().onReq(baseReq);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14224")) {
            ipChange.ipc$dispatch("14224", new Object[]{this, baseResp});
            return;
        }
        // For errCode -4 or -2 (the SDK's auth-denied and user-cancel codes), a failed login is
        // reported only when the type is 1, the SendAuth command type. For errCode 0, type 1
        // passes the SendAuth code to PassportManager, while any other type, say 2, goes to
        // Umeng's handler with its exceptions caught. Every other errCode is ignored here.
        switch (baseResp.errCode) {
            case -4:
                if (1 == baseResp.getType()) {
                    PassportManager.getInstance().handleMMAuthFail();
                    break;
                }
                break;
            case -2:
                if (1 == baseResp.getType()) {
                    PassportManager.getInstance().handleMMAuthFail();
                    break;
                }
                break;
            case 0:
                if (1 != baseResp.getType()) {
                    if (this.mWxHandler != null) {
                        try {
                            this.mWxHandler.getWXEventHandler().onResp(baseResp);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                } else if (baseResp instanceof SendAuth.Resp) {
                    PassportManager.getInstance().handleMMAuth(((SendAuth.Resp) baseResp).code);
                    break;
                }
                break;
        }
        // This runs regardless of the switch, so a successful login with errCode 0 and a non-null
        // code reaches both PassportManager and any EventBus subscriber of WXLogin_Event.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            if (resp.code != null) {
                EventBus.getDefault().post(new LoginEvent.WXLogin_Event(resp.errCode, resp.code, resp.url, resp.state));
            }
        }
        finish();
    }
}
