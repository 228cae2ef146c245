package com.youku.usercenter.passport.sns;

import android.app.Activity;
import android.content.Intent;

import com.youku.usercenter.passport.FingerPrintCallbacks;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.util.ToastUtil2;

/**
 * Runs a login through a third-party site (tl_site) for the page that hosts it. The sites'
 * sign-in SDKs are not here: the page is told the service is unavailable and asked to close.
 */
public class SnsLoginHelper {
    private Activity mActivity;
    private final String mFrom;

    public SnsLoginHelper(Activity activity, String from) {
        mActivity = activity;
        mFrom = from;
    }

    public void startLogin(String site) {
        Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        ToastUtil2.showToast(activity, activity.getString(R.string.passport_service_unavailable));
        if (activity instanceof FingerPrintCallbacks.SnsCallback) {
            ((FingerPrintCallbacks.SnsCallback) activity).onCloseRequested();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        mActivity = null;
    }
}
