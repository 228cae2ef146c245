// Stand-in for the account SDK's SMS login presenter (com.ali.user.mobile, not served). Codes are
// sent by the account server, which is not here: no SMS is sent, a request for a well-formed
// number succeeds (the page counts down to the next request), any code then logs it in; a
// request for another number ends in an error answer.
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;

public class UserMobileLoginPresenter extends BaseLoginPresenter {
    private static final long RESEND_MILLIS = 60 * 1000L;

    public UserMobileLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }

    public void sendSMS(String mobile, boolean voice) {
        if (!isMobile(mobile)) {
            mViewer.onError(answer(CODE_INVALID_PARAM, "invalid mobile number"));
        } else if (mViewer instanceof AliUserMobileLoginFragment) {
            ((AliUserMobileLoginFragment) mViewer).onSendSMSSuccess(RESEND_MILLIS);
        }
    }
}
