/*
 * Defines the login-specific status codes and extra response fields on top of the SMS result type.
 * The constructor picks which success text is stored for code 0, so a merge and a plain login
 * report different messages.
 */
package com.youku.usercenter.passport.result;

/**
 * YOUKU LOGIN RESULT
 * 
 * 
 */
public class LoginResult extends SMSResult {

	/**
	 * USERNAME & PASSWORD NULL
	 */
	public static final int PASSPORT_NULL = 563;
	/**
	 * PASSWORD NULL
	 */
	public static final int PASSWORD_NULL = 572;

	/**
	 * USER LOGIN EXCEED
	 */
	public static final int USER_LOGIN_EXCEED = 799;
	/**
	 * USER FORBID
	 */
	public static final int USER_FORBIDDEN = 590;

	/**
	 * Further login and risk-control status codes, kept as plain int constants alongside the SMS
	 * ones inherited from the parent result.
	 */
	public static final int NOT_TRUST_DEVICE = 740;

	public static final int LOGIN_FORBID_THREE_HOURS = 744;
	public static final int BIND_MOBILE_REQUIRED = 888;

	public static final int TOKEN_NOT_EXSIT = 905;

	public static final int USER_NOT_REG = 908;
	public static final int NEED_RECOMMEND_LOGIN_ERROR = 899;

	public static final int MERGE_ERROR_EXIST_NOUN = 916;
	public static final int RISK_USER_INTERCEPTOR_FOR_RESET_PWD = 316;
	public static final int RISK_USER_INTERCEPTOR_FOR_VALIDATE_MOBILE = 317;
	public static final int RISK_USER_INTERCEPTOR_FOR_BIND_MOBILE = 318;

	public static final int RISK_USER_INTERCEPTOR_FOR_VALIDATE_MOBILE_WARN_RESET_PWD = 319;
	public static final int RISK_USER_WARN_RESET_PWD = 320;
	public static final int RISK_USER_WARN_FOR_BIND_MOBILE = 321;

	public static final int USER_CANCELLED = 644;

	public static final String MSG_SUCCESS = "登录成功";
	public static final String MSG_MERGE_SUCCESS = "合并成功";

    public String mRegion;
    public String mMobile;
    public String mMaskMobile;
	public String mModifyMobileUrl;
	public String mModifyMobileText;
	public String mTlsite;
	public String mPreRegAuthCode;
	public String mTuserInfoKey;
	public String mUserInfoToken;
	public String mOldNickName;
	public String mYtid;
	public boolean mNeedBindMobile;
	public boolean mShowNicknamePop = false;
	
	public int mRiskErrorCode;
	public String mRiskUserInterceptorUrl;
	/**
	 * The isMerge flag only changes the text stored under code 0 in the inherited message map:
	 * true stores MSG_MERGE_SUCCESS, false stores MSG_SUCCESS.
	 */
	public LoginResult(boolean isMerge) {
		super();
		if(isMerge)
			mMsgMap.put(0, MSG_MERGE_SUCCESS);
		else
			mMsgMap.put(0, MSG_SUCCESS);
	}

	/**
	 * Delegates with false, so a result built this way carries the plain login success message.
	 */
	public LoginResult() {
		this(false);
	}
}
