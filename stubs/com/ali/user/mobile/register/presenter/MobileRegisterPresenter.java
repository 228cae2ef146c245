// Stand-in for the account SDK's register presenter (com.ali.user.mobile, not served). Codes and
// accounts come from the account server, which is not here: no code is sent (so there is no
// session) and a registration ends in an error answer.
package com.ali.user.mobile.register.presenter;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.RegistParam;

public class MobileRegisterPresenter {
    private final BaseLoginView mViewer;
    private String mSessionId;

    public MobileRegisterPresenter(BaseLoginView viewer) {
        mViewer = viewer;
    }

    // The session of the code sent for this registration; empty until one was sent.
    public String getSessionId() {
        return mSessionId;
    }

    public void sendSMS(String mobile, boolean voice) {
        mViewer.toast("sms service unavailable", 0);
    }

    public void register(RegistParam base, RegistParam form) {
        mViewer.toast("register service unavailable", 0);
    }
}
