/*
 * Phone login screen shown after a social sign-in, used to bind a mobile number; it swaps in its
 * own layout, scales the logo and buttons, and sets the action-bar title. The agreement text below
 * the form is picked when the view is created: a bind-agreement sentence with one link when a
 * certain service is found in ServiceFactory, else the shared protocol text from MiscUtil. Clicks
 * on the help view are caught before the base click handling and open a help page built from the
 * config's help URL. When the server says the number needs an account, a register call goes
 * straight to the presenter, and login success is passed on to the presenter after the spinner is
 * closed.
 */
package com.youku.usercenter.passport.ucc;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.ui.StatusBarHelper;
import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.AliUserSNSToSMSLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportConfig2;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ScaleUtil;
import com.youku.usercenter.passport.view.BindProtocolClickSpan;

public class CustomSNSSMSFragment extends AliUserSNSToSMSLoginFragment {

    protected ImageView youkuLogoView;
    /**
     * Filled in onCreateView, before either protocol setup method runs.
     */
    private TextView mProtocolView;



    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_sns_sms_login_u;
    }

    @Override
    protected void showSendSMSTip(boolean isVoice) {
        // Only the voice-code path shows a toast; a text SMS send shows no tip.
        if(isVoice){
            toast(getString(R.string.aliuser_youku_code_sent),Toast.LENGTH_SHORT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        StatusBarHelper.setStatusBarMode(mAttachedActivity, false);
        TextView helpTv = (TextView) view.findViewById(R.id.passport_help);
        // The help view may be absent from the layout, so the listener is only attached when it is
        // found.
        if(helpTv !=null) helpTv.setOnClickListener(this);

        // Looked up in mRootView, which the super.onCreateView call above is relied on to set.
        youkuLogoView = (ImageView) mRootView.findViewById(R.id.passport_youku_logo);
        ScaleUtil.scaleImage(youkuLogoView);
        ScaleUtil.scaleButton(mLoginBtn);
        ScaleUtil.scaleView(mSendSMSCodeBtn);

        mProtocolView = (TextView) view.findViewById(R.id.passport_login_protocol);
        // A non-null lookup picks the bind agreement; any null result falls back to the default
        // protocol text.
        if(ServiceFactory.getService(HuaweiService.class)!=null){
            setupBindProtocol();
        }else{
            setupDefaultProtocol();
        }

        return view;
    }

    private void setupBindProtocol() {
        Resources resources = mAttachedActivity.getResources();
        int scale = ScaleUtil.getScale(resources);
        String bind = resources.getString(R.string.passport_bind);
        String bindProtocol = resources.getString(R.string.passport_bind_protocol,bind);
        PassportConfig2 config = PassportManager.getInstance().getConfig();
        BindProtocolClickSpan buttonSpan = new BindProtocolClickSpan(mAttachedActivity, config.mBindUrl, bind, scale, null);
        SpannableString protocol = new SpannableString(bindProtocol);
        // The link covers only the first place the bind label appears in the formatted sentence.
        int findIndex = bindProtocol.indexOf(bind);
        int start = findIndex + bind.length();
        protocol.setSpan(buttonSpan, findIndex, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        mProtocolView.setText(protocol);
        // Highlight color 0 is fully transparent, so a tapped link shows no highlight box.
        mProtocolView.setHighlightColor(0);
        mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupDefaultProtocol() {
        MiscUtil.initProtocol(mAttachedActivity, mProtocolView, R.string.passport_sns_login_protocol);
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        if(mAttachedActivity.getSupportActionBar() != null)
            mAttachedActivity.getSupportActionBar().setTitle(getResources().getString(R.string.passport_bind_mobile));
        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
    }

    @Override
    public void onNeedReg(Login2RegParam login2RegParam) {
        String token = login2RegParam.token;
        boolean showTaobaoReg = login2RegParam.needTaobao;
        // The register call is skipped when the fragment is no longer active, so a late server
        // reply does not act on a closed screen.
        if (isActive()) {
            UserTrackAdapter.sendControlUT(getPageName(), "Button-AgreeReg");
            RegistParam param = createSnsRegisterParam();
            if (showTaobaoReg) {
                // A needTaobao flag sends a fixed site string with the request; otherwise only
                // registSite from the current site is sent.
                param.registerSiteString = "taobao";
            }
            // The server token from the login attempt ties this register call to that attempt; the
            // last argument is left empty.
            mMobileLoginPresenter.directRegister(param , token , "");
        }
    }

    @NonNull
    private RegistParam createSnsRegisterParam() {
        RegistParam param = new RegistParam();
        param.userSiteHere = true;
        param.registSite = PassportManager.getInstance().getCurrentSite();
        return param;
    }

    @Override
    public void onClick(View view) {
        // Help clicks are handled here and return early; all other views go to the base click
        // handling.
        if(R.id.passport_help == view.getId()){
            openHelp();
            return;
        }
        super.onClick(view);
    }

    @Override
    protected void setTipGone() {
        //do nothing
    }

    @Override
    protected void switchMode(boolean mobileMode, HistoryAccount historyAccount) {
        //do nothing
    }

    @Override
    protected void openHelp() {
        // Stops before any tracking or navigation when the activity is not available.
        if(!isActivityAvaiable())
            return;
        UrlParam param = new UrlParam();
        PassportConfig2 config = PassportManager.getInstance().getConfig();
        if (config != null && !TextUtils.isEmpty(config.mHelpUrl)) {
            // A tracking suffix is appended to the configured help URL; a null config or empty
            // help URL leaves the url unset.
            param.url = config.mHelpUrl+"&a21et.12493091.feedback.1";
        }
        // Tracking fires even when no URL was set and no page opens below.
        PassportTracker.trackControl("page_loginpassport", "YKLoginPageClickHelp", "a21et.12493091.feedback.1");
        if (!TextUtils.isEmpty(param.url)) {
            ServiceFactory.getService(NavigatorService.class).openWebViewPage(mAttachedActivity, param);
        }
    }

    @Override
    public void onSuccess(LoginParam what, RpcResponse rpcResponse) {
        // The loading indicator is closed before the presenter takes over the success flow.
        dismissLoading();
        mMobileLoginPresenter.onLoginSuccess(what, rpcResponse);
    }

    @Override
    public String getPageSpm() {
        return "a2h21.12490934";
    }
}
