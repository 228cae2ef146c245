// Stand-in for the account SDK's SMS login presenter (com.ali.user.mobile, not served). Codes are
// sent by the account server, which is not here: sending one ends in an error answer.
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;

public class UserMobileLoginPresenter extends BaseLoginPresenter {
    public UserMobileLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }

    public void sendSMS(String mobile, boolean voice) {
        RpcResponse response = new RpcResponse();
        response.code = CODE_NO_SERVICE;
        response.message = "sms service unavailable";
        mViewer.onError(response);
    }
}
