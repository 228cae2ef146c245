/*
 * A phone-number registration screen built on the library's register fragment: it swaps in its own
 * layout, scales views and hint text to the passport font scale, and sets the action-bar title.
 * Taps flow from the send-code and register buttons through the tracker into the base fragment's
 * SMS sending and the presenter's register call. Registration needs a session id from an earlier
 * code send and a typed code. Any login action is blocked until the terms checkbox is ticked. The
 * terms sentence gets three tappable links, one each for the agreement, privacy and child-notice
 * labels.
 */
package com.youku.usercenter.passport.ucc;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.register.ui.AliUserMobileRegisterFragment;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportConfig2;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.util.MiscUtil;
import com.youku.usercenter.passport.util.ScaleUtil;
import com.youku.usercenter.passport.view.ProtocolClickSpan;

import java.util.HashMap;

public class CustomRegisterFragment extends AliUserMobileRegisterFragment {

    /**
     * Wrapper around the terms checkbox; it is shaken when the user acts without agreeing.
     */
    protected View protocolContentView;
    /**
     * Set in initViews; when null, onCheckLogin lets actions through without a checkbox test.
     */
    protected CheckBox protocolCheckBox;

    @Override
    public String getPageName() {
        return "SMS_register";
    }

    @Override
    public String getPageSpm() {
        return "a21et.12493115";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking runs on every resume, not once, so returning to the screen is counted
        // again.
        PassportTracker.trackPage(getActivity(),getPageName(),getPageSpm(),new HashMap<String,String>());
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_mobile_register_u;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        float mFontScale = PassportManager.getFontScale();

        ScaleUtil.scaleView(mSendSMSCodeBtn);
        ScaleUtil.scaleButton(mRegBtn);
        ScaleUtil.scaleImage((ImageView) rootView.findViewById(R.id.aliuser_reg_logo));
        ScaleUtil.scaleText((TextView) rootView.findViewById(R.id.aliuser_reg_title));

        protocolContentView = rootView.findViewById(R.id.aliuser_login_protocol_content);
        protocolCheckBox = (CheckBox) rootView.findViewById(R.id.aliuser_protocol_checkbox);

        SpannableString ss = new SpannableString(getString(R.string.aliuser_phone_hint));
        // Hint size is 15 dip times the font scale, truncated by the int cast: a scale of 1.1
        // gives 16.5, sent as 16 dip; true marks the size as dip, not pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) (15 * mFontScale),true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMobileET.setHint(new SpannedString(ss));
        SpannableString telCode = new SpannableString(getString(R.string.aliuser_sms_hint));
        AbsoluteSizeSpan telCodeass = new AbsoluteSizeSpan((int) (15 * mFontScale),true);
        telCode.setSpan(telCodeass, 0, telCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The code hint gets the same 15-dip scaled size as the phone hint above.
        mSMSCodeET.setHint(new SpannableString(telCode));

        if (mAttachedActivity.getSupportActionBar() != null) {
            mAttachedActivity.getSupportActionBar().setTitle(getString(R.string.passport_register));
        }

        Logger.e("isLogining: " + PassportManager.getInstance().isLogining());
        MiscUtil.viewScale(mFontScale,protocolCheckBox);


        Drawable rightArrowDrawable = getActivity().getResources().getDrawable(R.drawable.passport_region_select_u);
        // setCompoundDrawables draws nothing unless bounds are set, so they are set here and
        // scaled: a 24x24 minimum at scale 1.5 becomes 36x36.
        rightArrowDrawable.setBounds(0,0 , (int)(rightArrowDrawable.getMinimumWidth() * mFontScale) , (int)(rightArrowDrawable.getMinimumHeight() * mFontScale) );
        mRegionTV.setCompoundDrawables(null, null, rightArrowDrawable, null);
        MiscUtil.fontScale(getBaseActivity());
    }

    @Override
    protected void onCheckLogin(int type) {
        //服务条款 需要勾选的操作
        if (protocolCheckBox != null && !protocolCheckBox.isChecked()) {
            toast(getString(com.ali.user.mobile.ui.R.string.aliuser_sms_check_protocol_hint), Toast.LENGTH_SHORT);
            protocolContentView.startAnimation(shakeAnimation(3));
            return;
        } else {
            doRealAction(type);
        }
    }

    @Override
    protected void sendCodeAction() {
        //发码点击逻辑
        isVoice = false;
        // The text-code flag is cleared before tracking and sending, so the send below goes out as
        // a text SMS and not a voice call.
        PassportTracker.trackControl(getPageName(),"get",getPageSpm()+".get.1");
        try {
            // Any Throwable from the send is printed and swallowed, so a failed send leaves the
            // screen running instead of crashing the click.
            onSendSMSAction(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void switchSendSMSTipVisibility(int type) {

    }
    @Override
    protected void registerAction() {
        //注册点击逻辑
        confirmRegister();
    }

    protected void confirmRegister() {
        PassportTracker.trackControl(getPageName(),"confirm",getPageSpm()+".confirm.1");
        // The tracking event fires before validation, so taps that fail the checks below are
        // counted too.
        checkAndRegister();
    }


    /**
     * 输入验证确认
     * @return boolean
     */
    public boolean checkAndRegister() {
        // The session id comes back from an earlier code send, so a register tap before any send
        // stops here with a toast.
        if (TextUtils.isEmpty(mPresenter.getSessionId())) {
            toast(getString(R.string.aliuser_send_sms_first), Toast.LENGTH_SHORT);
            return false;
        }
        if (TextUtils.isEmpty(mSMSCodeET.getText())){
            toast(getString(R.string.aliuser_sms_code_hint), Toast.LENGTH_SHORT);
            return false;
        }
        // Only reached with a session id and a non-empty code; the base param carries the site,
        // and buildRegisterParam adds the form input.
        mPresenter.register(createBaseRegisterParam(), buildRegisterParam());
        return true;
    }

    /**
     * 震动效果
     */
    protected Animation shakeAnimation(int CycleTimes) {
        // Moves the view from 0 to 10 pixels on the x axis only; the cycle interpolator swings it
        // back and forth CycleTimes times in 500 ms, so 3 gives three shakes.
        Animation shake = new TranslateAnimation(0f, 10f, 0f, 0f);
        shake.setInterpolator(new CycleInterpolator(CycleTimes));
        shake.setDuration(500L);
        return shake;
    }

    protected RegistParam createBaseRegisterParam() {
        RegistParam param = new RegistParam();
        // The register site is set to whatever PassportManager reports as current at call time.
        param.userSiteHere = true;
        param.registSite = PassportManager.getInstance().getCurrentSite();
        return param;
    }


    @Override
    protected void generateProtocol() {
        //服务条款
        initProtocol(mAttachedActivity, mProtocolTV, R.string.passport_reg_protocol);
    }

    /**
     * Fills fmtId with the agreement, privacy and notice labels, then turns each label into a
     * ProtocolClickSpan pointing at its URL from the passport config. A label gets a link only at
     * its first place in the text, and each label must appear in the formatted text for its span
     * range to be valid.
     */
    public void initProtocol(Activity activity, TextView protocolView, @StringRes int fmtId) {
        Resources resources = activity.getResources();
        int scale = ScaleUtil.getScale(resources);
        String agreement = resources.getString(R.string.passport_agreement);
        String privacy = resources.getString(R.string.passport_privacy);
        String notice = resources.getString(R.string.passport_child);
        String content = resources.getString(fmtId, agreement,privacy,notice);

        // Formatting runs before the indexOf searches below, so the spans are placed by positions
        // in the final text.
        content = ScaleUtil.formatText(content);

        PassportConfig2 config = PassportManager.getInstance().getConfig();
        ProtocolClickSpan agreementSpan = new ProtocolClickSpan(
                activity, config.mAgreementUrl, agreement, scale, null);
        ProtocolClickSpan privacySpan = new ProtocolClickSpan(
                activity, config.mPrivacyUrl, privacy, scale, null);
        ProtocolClickSpan noticeSpan = new ProtocolClickSpan(
                mAttachedActivity, config.mChildUrl, notice, scale, null);

        SpannableString protocol = new SpannableString(content);
        int findIndex;
        int start;

        findIndex = content.indexOf(agreement);
        // The end of the range is the match index plus the label length: a 4-character label found
        // at 10 covers 10 to 14.
        start = findIndex + agreement.length();
        protocol.setSpan(agreementSpan, findIndex, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        findIndex = content.indexOf(privacy);
        start = findIndex + privacy.length();
        protocol.setSpan(privacySpan, findIndex, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        findIndex = content.indexOf(notice);
        start = findIndex + notice.length();
        protocol.setSpan(noticeSpan, findIndex, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        protocolView.setText(protocol);
        protocolView.setHighlightColor(0); // GONE High light background
        // LinkMovementMethod is what makes the click spans respond to taps; without it the links
        // would only be styled text.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the help item is handled here; it is tracked, opens a fixed help URL in the
        // navigator's web view, and returns true to consume the tap.
        if (item.getItemId() == com.ali.user.mobile.ui.R.id.aliuser_menu_item_help) {
            addControl("Button-Help");
            UrlParam param = new UrlParam();
            PassportManager.getInstance().getConfig();
            param.url = "https://support.example/feedback-web/help?style=190625";
            PassportTracker.trackControl(getPageName(),getPageSpm(),getPageSpm()+".help.1");
            if (!TextUtils.isEmpty(param.url)) {
                ServiceFactory.getService(NavigatorService.class).openWebViewPage(mAttachedActivity, param);
            }
            return true;
        }
        // Every other menu item goes to the base fragment.
        return super.onOptionsItemSelected(item);
    }
}
