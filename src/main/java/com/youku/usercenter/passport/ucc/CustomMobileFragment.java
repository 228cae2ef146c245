/*
 * Customizes the SMS-code mobile login screen on top of the base mobile-login fragment. On start
 * it may prefill the phone field, either from the current account (masked) or from a saved SMS
 * record that has not expired. Typing, clearing and focus events keep the clear button, send-code
 * button and login button enabled or hidden. A successful login saves the number and region as a
 * new SMS record, which a later initMode reads back.
 */
package com.youku.usercenter.passport.ucc;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.ui.StatusBarHelper;
import com.ali.user.mobile.data.model.Login2RegParam;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportConfig2;
import com.youku.usercenter.passport.AccountStore;
import com.youku.usercenter.passport.config.SwitchConfig;
import com.youku.usercenter.passport.data.SMSRecord;
import com.youku.usercenter.passport.fragment.ProtocolHelper2;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ScaleUtil;
import com.youku.usercenter.passport.util.ToastUtil2;

public class CustomMobileFragment extends AliUserMobileLoginFragment implements View.OnFocusChangeListener{

	private View containersView;

	/**
	 * Lets the first text change on the mobile field keep history mode on, so text set during
	 * prefill does not count as user edits.
	 */
	private boolean ignoreFirstTextChange = true;

	@Override
	protected void onCheckLogin(int loginPage) {
		// When the protocol checkbox is in use and unchecked, the keyboard is hidden, a hint is
		// toasted and no login runs. In every other case doRealAction proceeds.
		if (mCheckBoxSwitch && mProtocolCB != null){
			if (!mProtocolCB.isChecked()) {
				if(mActivityHelper != null){
					mActivityHelper.hideInputMethod();
				}
				
				ToastUtil2.showToast(mAttachedActivity, getString(R.string.aliuser_sms_check_protocol_hint));
				return;
			}
			doRealAction(loginPage);
		} else {
			doRealAction(loginPage);
		}
	}

	@Override
	protected TextWatcher getMobileTextWatcherAPI21() {
		return getMobileTextWatcher();
	}

	@Override
	protected void generateProtocol(String registerProtocal, String loginProtocal){
		ProtocolHelper2.setupProtocol(mAttachedActivity, mProtocolTV);
	}

	@Override
	protected void showSendSMSTip(boolean success){
		if (success) {
			toast(getString(R.string.aliuser_youku_code_sent), Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void setTipGone() {

	}

	@Override
	protected void initMode() {

	    // With this switch on, no prefill happens and the field starts empty.
	    if (SwitchConfig.isEnabled("rollback_read_record")) {
	        return;
        }

		// A current account takes priority over any saved record and is shown masked through
		// MiscUtil.hideAccount.
		if (!TextUtils.isEmpty(mCurrentAccount)) {
			isHistoryMode = true;
			mCurrentSelectedAccount = mCurrentAccount;
			mMobileET.setText(MiscUtil.hideAccount(mCurrentSelectedAccount));
			mSendSMSCodeBtn.setEnabled(true);

			resizeMobileETPadding();
			adjustMobileETMaxLength();
		} else {
			SMSRecord record = AccountStore.getInstance(mAttachedActivity).getSmsRecord();
			if (record != null) {
			    // 判断记录是否过期
                if (System.currentTimeMillis() - record.loginTime > 889032704L) {
                    Logger.e(TAG, "record expires");
                    return;
                }

				mCurrentSelectedAccount = record.mobile;
				isHistoryMode = true;

				String account = mCurrentSelectedAccount;
				if (!TextUtils.isEmpty(account)) {
					mMobileET.setText(account);
					mSendSMSCodeBtn.setEnabled(true);

					// Region text and the padding and max-length adjustments are applied only when
					// the record stored a region.
					if (record.regionInfo != null) {
						mRegionTV.setVisibility(View.VISIBLE);
						mRegionInfo = record.regionInfo;
						mRegionTV.setText(mRegionInfo.code);

						resizeMobileETPadding();
						adjustMobileETMaxLength();
					}
				}
			}
		}
	}

	@Override
	protected void onAccountTextChanged(EditText v, CharSequence s) {
		if(v.getId() == com.ali.user.mobile.ui.R.id.aliuser_login_mobile_et && mMobileClearBtn != null){
			if (s == null || s.length() == 0) {
				if(mMobileClearBtn.getVisibility() != View.GONE){
					mMobileClearBtn.setVisibility(View.GONE);
				}
			} else {
				// mobileUT makes the "InputPhone" event fire only once, on the first non-empty
				// text.
				if(mobileUT){
					mobileUT = false;
					UserTrackAdapter.sendUT(getPageName(), "InputPhone");
				}
				if(mMobileClearBtn.getVisibility() != View.VISIBLE && mMobileClearBtn.isEnabled()){
					mMobileClearBtn.setVisibility(View.VISIBLE);
				}
			}
			// The first change is skipped; any later edit turns history mode off, so the field's
			// text is used instead of the remembered account.
			if (ignoreFirstTextChange) {
				ignoreFirstTextChange = false;
			} else {
				isHistoryMode = false;
			}
		}else if(v.getId() == com.ali.user.mobile.ui.R.id.aliuser_register_sms_code_et){
			if(s!= null && s.length() > 0 && checkcodeUT){
				checkcodeUT = false;
				UserTrackAdapter.sendUT(getPageName(), "InputCode");
			}
		}

		checkSignInable(v);
	}

	@Override
	protected void checkSignInable(EditText editText) {

		// If either input is missing, login stays disabled and the send-code button is left as it
		// was.
		if (mMobileET == null || mSMSCodeET == null) {
			mLoginBtn.setEnabled(false);
			return;
		}

		if(editText == null){
			return;
		}

		String accountStr = mMobileET.getText().toString();

		if(editText.getId() == com.ali.user.mobile.ui.R.id.aliuser_login_mobile_et){
			// The send-code button is re-enabled only when the number is non-empty and no
			// countdown is running, so typing cannot cut a countdown short.
			if (!TextUtils.isEmpty(accountStr) && !mSendSMSCodeBtn.isCountDowning()) {
				mSendSMSCodeBtn.setEnabled(true);
			} else {
				mSendSMSCodeBtn.setEnabled(false);
			}
		}
		String smsCode = mSMSCodeET.getText().toString();
		// Login needs a non-empty number and a code of at least 4 characters; for example a code
		// of "123" keeps the button disabled.
		boolean enabled = !(TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(smsCode) || smsCode.length() < 4);
		mLoginBtn.setEnabled(enabled);
	}

	@Override
	protected void onClearAccountBtnClickAction() {
		// Clearing the field also drops history and voice modes and hides the voice row, so the
		// next send uses what the user types.
		mMobileET.getEditableText().clear();
		mMobileET.setEnabled(true);

		isHistoryMode = false;
		isVoice = false;

		setTipGone();

		if (mVoiceRR != null) {
			mVoiceRR.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutContent() {
		return R.layout.aliuser_fragment_mobile_login_u;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragment = super.onCreateView(inflater, container, savedInstanceState);
		mFragmentView = fragment;
		if (mAttachedActivity.getSupportActionBar() != null) {
			// The title depends on isBindPhone: the bind-mobile string or the SMS-login string.
			mAttachedActivity.getSupportActionBar().setTitle(isBindPhone?getString(R.string.passport_bind_mobile):getString(R.string.passport_login_sms));
		}
		StatusBarHelper.setStatusBarMode(mAttachedActivity, false);

		containersView = fragment.findViewById(R.id.aliuser_containers_sv);

		TextView helpTV = (TextView) fragment.findViewById(R.id.passport_help);
		if (helpTV != null) {
			helpTV.setOnClickListener(this);
		}

		fragment.findViewById(R.id.passport_youku_logo);

		//动态计算元素和字体大小等
		ScaleUtil.scaleLogo((ImageView) mRootView.findViewById(R.id.passport_youku_logo));
		ScaleUtil.scaleLoginButton(mLoginBtn);
		ScaleUtil.scaleSmsCodeButton(mSendSMSCodeBtn);

		Logger.e("isLogining: "+PassportManager.getInstance().isLogining());
		return fragment;
	}


	@Override
	public void initViews(View rootView) {
		super.initViews(rootView);

		mMobileET.setOnFocusChangeListener(this);

		PassportConfig2 config = PassportManager.getInstance().getConfig();
		if(config != null && config.mHideAccountPhoneSwitch){
			mSwitchPwdLoginBtn.setVisibility(View.GONE);
		}

		//适配
		float fontScale = PassportManager.getFontScale();
		mRegionTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mMobileET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		Drawable rightDrawable = getActivity().getResources().getDrawable(R.drawable.passport_region_select_u);
		// The drawable is sized from its minimum size times the font scale; for example a minimum
		// width of 20 with scale 1.5 gives bounds 30 wide.
		rightDrawable.setBounds(0, 0, (int)(rightDrawable.getMinimumWidth() * fontScale), (int)(rightDrawable.getMinimumHeight() * fontScale));
		mRegionTV.setCompoundDrawables(null, null, rightDrawable, null);

		MiscUtil.fontScale(getBaseActivity());

	}

	@Override
	public void onFocusChange(View view, boolean isFocus) {
		if(mMobileET == view){
			// The clear button shows only while the field has focus and holds text.
			if(isFocus && mMobileET.getText().length() >0) {
						mMobileClearBtn.setVisibility(View.VISIBLE);
					}else{
						mMobileClearBtn.setVisibility(View.GONE);
					}		
			}
		}

	@Override
	public void onNeedReg (Login2RegParam login2RegParam) {
		String token = login2RegParam.token;
		boolean needTaobao = login2RegParam.needTaobao;
		if (isActive()) {
			UserTrackAdapter.sendControlUT(getPageName(), "Button-AgreeReg");

			RegistParam registerInfo = createRegistParam();

			// needTaobao sets registerSiteString to "taobao"; otherwise the param keeps only the
			// current site from createRegistParam.
			if (needTaobao) {
				registerInfo.registerSiteString = "taobao";
			}

			mMobileLoginPresenter.directRegister(registerInfo, token, "");
		}
	}

	@NonNull
	private RegistParam createRegistParam() {
		RegistParam registerInfo = new RegistParam();
		registerInfo.userSiteHere = true;
		registerInfo.registSite = PassportManager.getInstance().getCurrentSite();
		return registerInfo;
	}

    @Override
	public void onClick(View v) {
		if(R.id.passport_help == v.getId()) {
		    openHelp();
		} else {
            super.onClick(v);
        }
	}

	@Override
	protected void openHelp() {
		if (!isActivityAvaiable()) {
			return;
		}
		UrlParam urlParam = new UrlParam();
		PassportConfig2 config = PassportManager.getInstance().getConfig();
		// The help URL is used only when one is configured, with the feedback spm appended. The
		// click is tracked either way, but a page opens only when a URL was set.
		if (config != null && !TextUtils.isEmpty(config.mHelpUrl)) {
			urlParam.url = config.mHelpUrl + "&a21et.12493091.feedback.1";
		}

		PassportTracker.trackClick("page_loginpassport", "YKLoginPageClickHelp", "a21et.12493091.feedback.1");

		if(!TextUtils.isEmpty(urlParam.url)){
            ServiceFactory.getService(NavigatorService.class).openWebViewPage(mAttachedActivity, urlParam);
		}
	}

	@Override
	protected void switchMode(boolean show, HistoryAccount account) {

	}

	@Override
	public void onSuccess(LoginParam param, RpcResponse rpcResponse) {
		// The presenter handles the success first; the SMS record is written afterwards and only
		// when saving records is enabled in the config.
		dismissLoading();
		mMobileLoginPresenter.onLoginSuccess(param, rpcResponse);

		//记录登录数据
		SMSRecord record = new SMSRecord();
		// loginTime is what initMode later compares against to decide whether this record has
		// expired.
		record.loginTime = System.currentTimeMillis();
		record.mobile = getAccountName();
		record.regionInfo = mRegionInfo;
		if (PassportConfig2.isSaveSmsRecordEnabled()) {
			AccountStore.getInstance(mAttachedActivity).saveSmsRecord(record);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public String getPageSpm() {
		// The spm value for this page; openHelp appends the same prefix to the help URL and
		// tracking.
		return "a21et.12493091";
	}
}
