// Stand-in for the account SDK's page that binds a mobile number to a third-party login by SMS
// code (com.ali.user.mobile, not served): the SMS login page, for the account of that login.
package com.ali.user.mobile.login.ui;

public class AliUserSNSToSMSLoginFragment extends AliUserMobileLoginFragment {
}
