package com.youku.laifeng.personalpage.realperson.presenter;

import android.app.Activity;
import android.content.Intent;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.personalpage.personalsetting.activity.ImageSelectorActivity;
import com.youku.laifeng.personalpage.realperson.activity.RealPersonCertificationActivity;
import com.youku.laifeng.personalpage.realperson.view.CertificationView;

/**
 * Drives the certification status screen: shows the state it is given (0 ready, 1 no pass,
 * 2 review, 3 success), keeps the agreement tick, and from the ready state starts the face check
 * once the agreement is ticked.
 */
public class CertificationPresenter {

    private final Activity mActivity;
    private final CertificationView mView;
    private boolean mProtocolChecked;
    private boolean mFromPersonPage;

    public CertificationPresenter(Activity activity, CertificationView view) {
        mActivity = activity;
        mView = view;
    }

    public void setup(int status, boolean fromPersonPage) {
        mFromPersonPage = fromPersonPage;
        UserInfo user = UserInfo.getInstance();
        switch (status) {
            case 1:
                mView.showNoPassState(user.getFaceUrl(), null);
                break;
            case 2:
                mView.showReviewState(user.getFaceUrl(), null);
                break;
            case 3:
                mView.showSuccessState(user.getFaceUrl(), user.getNickName());
                break;
            default:
                mView.showReadyState(user.getFaceUrl(), user.getNickName());
                break;
        }
        mView.setProtocolChecked(mProtocolChecked);
    }

    /** The certification agreement: its page's address is not in the tree, so it is not opened. */
    public void showProtocol() {
    }

    public void toggleCheck() {
        mProtocolChecked = !mProtocolChecked;
        mView.setProtocolChecked(mProtocolChecked);
    }

    public void startCertification() {
        if (!mProtocolChecked) {
            mView.showCenterToast("请先阅读并同意认证协议");
            return;
        }
        if (mActivity instanceof RealPersonCertificationActivity) {
            ((RealPersonCertificationActivity) mActivity).showLivingBody();
        }
    }

    /** A refused photo is changed through the avatar picker (the first cell of the photo wall). */
    public void changeAvatar() {
        ImageSelectorActivity.launchAtPosition(mActivity, "phone", 0);
    }

    /** A new start of the screen shows the state it carries. */
    public void handleIntent(Intent intent) {
        setup(intent.getIntExtra("status", 0), mFromPersonPage);
    }
}
