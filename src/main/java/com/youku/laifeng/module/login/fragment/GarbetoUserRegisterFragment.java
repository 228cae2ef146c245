/*
 * Customizes an inherited passport registration screen with its own layout, a back button, a help
 * link and two agreement links, and it blocks registration until the privacy row has been tapped.
 * Views are looked up in initViews after the superclass has done its own setup, so inherited
 * fields such as mProtocolTV, mPasswordET and mSMSCodeET are used alongside the ones found here.
 * The mChecked flag is flipped by taps on the privacy row and read by both submitRegisterForm and
 * registerAction. Only when it is true does the flow reach the superclass submit or
 * checkAndRegister, which validates the inputs and hands a RegistParam to mPresenter. Text
 * watchers on the phone and SMS fields brighten the register button once both fields have changed.
 */
package com.youku.laifeng.module.login.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.register.ProtocolModel;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.login.R;
import com.youku.usercenter.passport.ucc.CustomRegisterFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GarbetoUserRegisterFragment extends CustomRegisterFragment {
    private TextView mTitleView;
    private ImageView closeButton;
    private TextView rightTitleView;
    private Button registerButton;
    private EditText smsCodeET;
    private EditText mobileET;
    /**
     * smsTyped and mobileTyped record that each field has changed at least once. They are only
     * ever set to true, so once both are set the register button stays bright even if a field is
     * later emptied.
     */
    private boolean smsTyped = false;
    private boolean mobileTyped = false;
    private View privacyCheckLayout;//协议布局
    private ImageView privacyCheckBtn;//隐私协议按钮
    /**
     * Starts unchecked, so the user must tap the privacy row an odd number of times before either
     * register path goes ahead.
     */
    private boolean mChecked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The status bar is tinted before the superclass builds the view. If StatusBarLightMode
        // returns 0, the color is set with 40 as the last argument; any other result passes 0.
        if (StatusBarUtils.StatusBarLightMode(getActivity()) == 0) {
            StatusBarUtils.setColor(getActivity(), getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(getActivity(), getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.lf_fragment_mobile_register_u;
    }

    @Override
    public void initViews(View view) {
        // Runs first so the inherited view setup is finished before this method adds its own
        // listeners and text.
        super.initViews(view);

        mTitleView = view.findViewById(R.id.tv_title);
        closeButton = view.findViewById(R.id.iv_close);
        rightTitleView = view.findViewById(R.id.tv_Right);
        privacyCheckLayout = view.findViewById(R.id.privacy_check_layout);
        privacyCheckBtn = view.findViewById(R.id.privacy_check_btn);

        closeButton.setImageResource(R.drawable.lf_passport_login_back_icon);
        mTitleView.setText("注册");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GarbetoUserRegisterFragment.this.getActivity() != null) {
                    GarbetoUserRegisterFragment.this.getActivity().onBackPressed();
                }
            }
        });

        privacyCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the flag and swaps the icon to match, so the icon always shows
                // the state that the register gates will read.
                mChecked = !mChecked;
                privacyCheckBtn.setImageResource(mChecked ? R.drawable.lf_passport_login_privacy_seclected : R.drawable.lf_passport_register_privacy_unselected);
            }
        });

        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("url", "https://support.example/feedback-web/alicare?style=1068");
                AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(
                        getContext(), "lf://webview", param);
                EventBus.getDefault().post(event);
            }
        });

        // Runs on the view's queue two seconds after setup, and only then makes the inherited
        // protocol text black and visible.
        mProtocolTV.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProtocolTV.setTextColor(Color.BLACK);
                mProtocolTV.setVisibility(View.VISIBLE);
            }
        }, 2000);

        // The service view receives both agreement links. The service1 view gets only the shared
        // touch handling.
        setupAgreementLinks((TextView) view.findViewById(R.id.service), (TextView) view.findViewById(R.id.service1));

        registerButton = view.findViewById(R.id.aliuser_register_reg_btn);
        // Drawable alpha ranges from 0 to 255, so 127 shows the button at about half opacity until
        // both watchers have fired.
        registerButton.getBackground().setAlpha(127);

        smsCodeET = view.findViewById(R.id.aliuser_register_sms_code_et);
        mobileET = view.findViewById(R.id.aliuser_register_mobile_et);
        smsCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including a deletion, sets the flag. Example: the user types a phone
                // digit first, so mobileTyped becomes true while smsTyped is still false and the
                // button stays dim. The first SMS digit then finds mobileTyped true and sets alpha
                // to 255.
                smsTyped = true;
                if (mobileTyped) {
                    registerButton.setTextColor(getContext().getResources().getColor(R.color.lf_text_color_agree));
                    registerButton.getBackground().setAlpha(255);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mobileET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the SMS watcher, so the button brightens on whichever field changes
                // second.
                mobileTyped = true;
                if (smsTyped) {
                    registerButton.setTextColor(getContext().getResources().getColor(R.color.lf_text_color_agree));
                    registerButton.getBackground().setAlpha(255);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean submitRegisterForm() {
        // Gate on the submit path. Without the agreement it shows a centered toast and returns
        // false without calling the superclass.
        if (mChecked) {
            return super.submitRegisterForm();
        } else {
            ToastUtil.showCenterToast(getActivity(), "请先阅读并同意相关协议");
            return false;
        }
    }

    @Override
    protected RegistParam createBaseRegisterParam() {
        RegistParam param = new RegistParam();
        // Fixed registration values. checkAndRegister builds a separate RegistParam with the same
        // two values instead of calling this method.
        param.userSiteHere = true;
        param.registSite = 23;
        return param;
    }

    @Override
    protected void registerAction() {
        // Gate on the action path. It gives the same toast as submitRegisterForm, but returns
        // nothing because the method is void.
        if (mChecked) {
            checkAndRegister();
        } else {
            ToastUtil.showCenterToast(getActivity(), "请先阅读并同意相关协议");
        }
    }

    @Override
    public boolean checkAndRegister() {
        // Each format check runs only when the data provider enables it and the field exists. A
        // null field skips the check instead of failing.
        if (DataProviderFactory.getDataProvider().enableRegPwdCheck() && mPasswordET != null) {
            String pass = mPasswordET.getText().toString().trim();
            if (!isPasswordValid(pass)) {
                toast("密码格式错误", Toast.LENGTH_SHORT);
                return false;
            }
        }
        if (DataProviderFactory.getDataProvider().enableRegEmailCheck() && mEmailET != null) {
            String email = mEmailET.getText().toString().trim();
            if (!isEmailValid(email)) {
                toast("邮箱格式错误", Toast.LENGTH_SHORT);
                return false;
            }
        }
        // An empty session id means no SMS code has been requested yet, so registration stops
        // before the code field is even checked.
        if(TextUtils.isEmpty(mPresenter.getSessionId())){
            toast(getString(R.string.aliuser_send_sms_first), Toast.LENGTH_SHORT);
            return false;
        }
        // This reads the inherited mSMSCodeET field, not the smsCodeET found in initViews.
        if(TextUtils.isEmpty(mSMSCodeET.getText())){
            toast(getString(R.string.aliuser_sms_code_hint), Toast.LENGTH_SHORT);
            return false;
        }
        RegistParam param = new RegistParam();
        param.userSiteHere = true;
        param.registSite = 23;
        // The fixed RegistParam and the output of buildRegisterParam go to the presenter together.
        // Returning true only means the request was handed off, not that registration succeeded.
        mPresenter.register(param, buildRegisterParam());
        return true;
    }

    /**
     * Return the clickable spannable
     *
     * @param text  Show text
     * @param dest  Jump link
     */
    private CharSequence makeLinkText(String text, final String dest) {
        // The single ClickableSpan covers the whole text, from 0 to its length, so any tap on it
        // opens dest. updateDrawState overrides the default link look with a fixed blue, no
        // underline and no fake bold.
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#3e95ff"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(false);
            }

            @Override
            public void onClick(View widget) {
                Map params = new HashMap();
                params.put("url", dest);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(), "lf://webview", params));
            }
        }, 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public void setupAgreementLinks(TextView textView,TextView textViewone){
        // One listener instance is shared by both agreement views. It only acts on ACTION_UP, and
        // only when the view's text is a SpannableString.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                TextView tv = (TextView) v;
                // 获取文字
                CharSequence text = tv.getText();

                if (text instanceof SpannableString) {
                    // 获取可点击的区域
                    ClickableSpan[] spans;
                    // 基于用户操作事件来确定事件响应动作
                    switch (action) {

                        // 点击事件（一个完整动作：按下->抬起）
                        case MotionEvent.ACTION_UP:
                            // 确定点击坐标
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            // 设置相对点击坐标
                            x -= tv.getTotalPaddingLeft();
                            // Converts the raw touch point into layout coordinates. Example: a
                            // touch at x=50 with 10 px of total left padding and scrollX 0 gives
                            // x=40 inside the text layout.
                            y -= tv.getTotalPaddingTop();
                            // 设置偏移后的点击相对点击坐标
                            x += tv.getScrollX();
                            y += tv.getScrollY();
                            Layout layout = tv.getLayout();

                            int line = layout.getLineForVertical(y);
                            // Maps the point to a line, then to a character offset on that line.
                            // getSpans(off, off) then returns the spans that cover that single
                            // offset.
                            int off = layout.getOffsetForHorizontal(line, x);
                            // 获取可点击的区域
                            spans = ((SpannableString) text).getSpans(off, off,
                                    ClickableSpan.class);
                            // Only the first matching span is clicked, so overlapping spans would
                            // not all fire.
                            if (spans.length != 0) {
                                // 设置点击事件的响应动作
                                spans[0].onClick(tv);
                            }

                            break;
                    }

                }

                // Returns true for every action, including ACTION_DOWN, so the listener consumes
                // the whole touch sequence.
                return true;
            }
        };

        textView.setOnTouchListener(onTouchListener);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder ssb = new SpannableStringBuilder();

        // Builds the agreement line from two link spans joined by a colored separator, each link
        // carrying its own URL.
        ssb.append(makeLinkText("《用户协议》", "http://h5.example/app/agreement2017.html?spm=a1z3i.a4.0.0.66cdbae4rXZvbF"));
        ssb.append(makeColoredText("和", "#cc000000"));
        ssb.append(makeLinkText("《来疯隐私政策》", "https://terms.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other202003071207_59198.html"));
        textView.setText(ssb);

        textViewone.setOnTouchListener(onTouchListener );
        textViewone.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableStringBuilder ssbone = new SpannableStringBuilder();

    }
    private CharSequence makeColoredText(String text, String colorString) {
        // Color.parseColor accepts #AARRGGBB, so "#cc000000" is black with alpha 0xcc, which is
        // 204 of 255 or about 80 percent opacity. The span covers the full text.
        SpannableString coloredText = new SpannableString(text);
        coloredText.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)), 0,
                text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return coloredText;
    }

    @Override
    protected void generateProtocol() {
    }

    @Override
    protected ProtocolModel getProtocolModel() {

        return null;
    }
}
