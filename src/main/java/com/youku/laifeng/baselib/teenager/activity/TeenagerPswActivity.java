/*
 * Collects a teenager-mode password through two PswInputView widgets and sends it to one of three
 * remote APIs, depending on which input callback fires. The startType extra selects the texts, the
 * visible views, the status bar colour and what happens after a successful request. Responses
 * reach mtoplistener, are packed into a Message by sendResult and come back through mWeakHandler
 * to handleResult, which updates flags in the "teenager" group of AppStateHolder and navigates.
 * For start types 2 and 3 the back key is ignored, and onCreate and finish set and clear
 * psw_need_show around the screen's lifetime.
 */
package com.youku.laifeng.baselib.teenager.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.teenager.widget.PswInputView;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.RoundToast;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class TeenagerPswActivity extends AppCompatActivity implements View.OnClickListener, PswInputView.InputListener {
    private static Context sContext;
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView forgetPswView;
    private PswInputView pswInputView;
    private PswInputView confirmInputView;
    private ImageView antiAddictionIcon;
    /**
     * Read once from the intent in initState. Values 0 to 3 drive initInputView, onCreate,
     * onBackPressed, finish and handleResult; any other value leaves both texts empty and the
     * layout's default visibility.
     */
    private int startType;

    //输入的第一次密码
    private String firstPsw;

    /**
     * Each API is used by exactly one callback: setModel by onConfirmPassword, checkModel by
     * onPasswordEntered, existModel by onCloseTeenagerPassword.
     */
    private final String setModelApi = "mtop.youku.laifeng.younger.setModel";
    private final String checkModelApi = "mtop.youku.laifeng.younger.checkModel";
    private final String existModelApi = "mtop.youku.laifeng.younger.existModel";

    /**
     * Every result from sendResult ends here. arg1 of 200 means success and any other code (the
     * listener uses -200) means failure; obj carries the server's message for the failure toast.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean isSuccess = msg.arg1 == 200;
            String errorMsg = (String) msg.obj;
            handleResult(isSuccess, errorMsg);
            return false;
        }
    });


    /**
     * The extra key "startType" must match the one initState reads, otherwise the screen falls
     * back to type 0.
     */
    public static void start(Context context, int startType) {
        sContext = context.getApplicationContext();
        Intent intent = new Intent(context, TeenagerPswActivity.class);
        intent.putExtra("startType", startType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_psw);
        // initState has to run before initView, because initInputView switches on startType.
        initState();
        initView();
        AppStateHolder appStateHolder = AppStateHolder.getInstance();
        // For types 2 and 3 the watch-time counter is reset to 0, psw_need_show is set and the
        // type is stored; finish clears psw_need_show again for the same two types.
        if (startType == 2 || startType == 3) {
            appStateHolder.putInt("teenager", "watch_time", 0);
            appStateHolder.putBoolean("teenager", "psw_need_show", true);
            appStateHolder.putInt("teenager", "start_type", startType);
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.titleBar);
        backButton = findViewById(R.id.lf_iv_back);
        forgetPswView = findViewById(R.id.lf_teenager_psw_forget);
        pswInputView = findViewById(R.id.pswInput);
        confirmInputView = findViewById(R.id.pswConfirm);
        antiAddictionIcon = findViewById(R.id.iv_anti);
        // Runs after all findViewById calls, because it changes visibility on titleBar,
        // forgetPswView and antiAddictionIcon.
        initInputView();
        initForgetLink();
        backButton.setOnClickListener(this);
        pswInputView.setOnInputListener(this);
        confirmInputView.setOnInputListener(this);
    }

    private void initState() {
        startType = getIntent().getIntExtra("startType", 0);
    }

    private void initInputView() {
        String title = "";
        String desc = "";
        // For example, type 1 shows the title bar and the forget link on a white status bar, while
        // types 2 and 3 hide the title bar, show the anti-addiction icon and forget link on a
        // black status bar, and differ only in the description text.
        switch (startType) {
            case 0:
                title = getResources().getString(R.string.input_psw);
                desc = getResources().getString(R.string.input_psw_desc);
                titleBar.setVisibility(View.VISIBLE);
                forgetPswView.setVisibility(View.GONE);
                antiAddictionIcon.setVisibility(View.GONE);
                StatusBarUtils.setColor(TeenagerPswActivity.this, getResources().getColor(R.color.lf_color_white), 0);
                break;
            case 1:
                title = getResources().getString(R.string.close_teenager);
                desc = getResources().getString(R.string.input_psw_please);
                titleBar.setVisibility(View.VISIBLE);
                forgetPswView.setVisibility(View.VISIBLE);
                antiAddictionIcon.setVisibility(View.GONE);
                StatusBarUtils.setColor(TeenagerPswActivity.this, getResources().getColor(R.color.lf_color_white), 0);
                break;
            case 2:
                title = getResources().getString(R.string.anti_addiction_tips);
                desc = getResources().getString(R.string.anti_addiction_tips_desc);
                titleBar.setVisibility(View.GONE);
                forgetPswView.setVisibility(View.VISIBLE);
                antiAddictionIcon.setVisibility(View.VISIBLE);
                StatusBarUtils.setColor(TeenagerPswActivity.this, getResources().getColor(R.color.lf_black), 0);
                break;
            case 3:
                title = getResources().getString(R.string.anti_addiction_tips);
                desc = getResources().getString(R.string.forty_minute_tips);
                titleBar.setVisibility(View.GONE);
                forgetPswView.setVisibility(View.VISIBLE);
                antiAddictionIcon.setVisibility(View.VISIBLE);
                StatusBarUtils.setColor(TeenagerPswActivity.this, getResources().getColor(R.color.lf_black), 0);
                break;
            default:
                break;
        }
        pswInputView.setTitleAndDesc(title, desc);
        // The confirm view gets the same texts for every start type; only the first input's texts
        // vary.
        confirmInputView.setTitleAndDesc(getResources().getString(R.string.confirm_psw), getResources().getString(R.string.confirm_psw_desc));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes back to the first input on each resume, not to the confirm input.
        pswInputView.requestInputFocus();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lf_iv_back) {
            finish();
        }
    }


    private void initForgetLink() {
        setLinkText(forgetPswView);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setLinkText(TextView view) {
        // Handles the link click itself on ACTION_UP by hit-testing the text; on other actions, or
        // when the text is not a SpannableString, nothing happens but the touch is still consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                if (text instanceof SpannableString) {
                    if (action == MotionEvent.ACTION_UP) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Converts the touch point into layout coordinates by removing padding and
                        // adding scroll; for example x=120 with left padding 20 and scrollX 0
                        // becomes 100.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();
                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        // getSpans(off, off) returns spans covering the character at that offset;
                        // only the first one found is clicked.
                        int off = layout.getOffsetForHorizontal(line, x);

                        ClickableSpan[] spans = ((SpannableString) text).getSpans(off, off, ClickableSpan.class);
                        if (spans.length != 0) {
                            spans[0].onClick(widget);
                        }
                    }
                }
                // Returning true for every action keeps the TextView's own onTouchEvent, and so
                // the movement method, from seeing the touch, leaving the code above as the only
                // click path.
                return true;
            }
        });


        // The prefix stays plain text; only the appended part carries the ClickableSpan.
        final String loginRegister = "忘记了？";
        String forgetPsw = "找回密码";

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(loginRegister);
        spannableStringBuilder.append(createForgetLink(forgetPsw));


        // A transparent highlight stops a coloured background from appearing on the link when
        // pressed.
        view.setHighlightColor(Color.TRANSPARENT);
        view.setText(spannableStringBuilder);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wraps the whole given text in a ClickableSpan that opens TeenagerForgetActivity.
     */
    private CharSequence createForgetLink(String text) {
        SpannableString spanableInfo = new SpannableString(text);
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                // Fixed blue colour with no underline and no bold, overriding the default link
                // style.
                ds.setColor(Color.parseColor("#24A5FF"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(false);
            }

            @Override
            public void onClick(View widget) {
                final Intent intent = new Intent(TeenagerPswActivity.this, TeenagerForgetActivity.class);
                startActivity(intent);
            }
        };
        spanableInfo.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }


    @Override
    public void onBackPressed() {
        // In types 2 and 3 the back key does nothing; the title-bar back button is hidden in those
        // types, so the screen closes only through handleResult or the forget flow.
        if (startType != 2 && startType != 3) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSetPassword(String psw) {
        // Keeps the first entry for onConfirmPassword to compare against, then swaps the two
        // inputs with slide animations and moves focus to the confirm input.
        firstPsw = psw;
        Animation outToLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.out_of_left);
        Animation inFromRightAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_right);

        pswInputView.setVisibility(View.GONE);
        confirmInputView.setVisibility(View.VISIBLE);

        pswInputView.startAnimation(outToLeftAnimation);
        confirmInputView.startAnimation(inFromRightAnimation);

        confirmInputView.requestInputFocus();
    }

    @Override
    public void onConfirmPassword(String psw) {
        // A mismatch only shows a toast and sends nothing. For example, first entry 1234 and
        // confirmation 1243 never reach setModel.
        if (psw.equals(firstPsw)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", UserInfo.getInstance().getUserID());
            // The value sent is read from the confirm view, not from the psw argument.
            params.put("password", confirmInputView.getPsw());
            LFMtopHttpHelper.getInstance().doRequest(setModelApi, params, true, mtoplistener);
        } else {
            RoundToast.showCenterTips(TeenagerPswActivity.this, getResources().getString(R.string.lf_confirm_psw_error), UIUtil.dip2px(-18));
        }
    }

    @Override
    public void onCloseTeenagerPassword(String password) {
        // Sends userId and the first input's password to existModel; the result goes through the
        // same listener and handleResult as the other requests.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserInfo.getInstance().getUserID());
        params.put("password", pswInputView.getPsw());
        LFMtopHttpHelper.getInstance().doRequest(existModelApi, params, true, mtoplistener);
    }

    @Override
    public void onPasswordEntered(String password) {
        // Sends userId and the first input's password to checkModel.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserInfo.getInstance().getUserID());
        params.put("password", pswInputView.getPsw());
        LFMtopHttpHelper.getInstance().doRequest(checkModelApi, params, true, mtoplistener);
    }

    @Override
    public void finish() {
        // Flags are cleared after super.finish for types 2 and 3, and type 2 also clears
        // needShowAntiAddiction; this runs on every finish, whether from the back button or
        // handleResult.
        super.finish();
        if (startType == 2 || startType == 3) {
            AppStateHolder.getInstance().putBoolean("teenager", "psw_need_show", false);
        }
        if (startType == 2){
            AppStateHolder.getInstance().putBoolean("teenager", "needShowAntiAddiction", false);
        }
    }

    /**
     * Shared by all three requests. onSuccess and onError go through sendResult and the handler,
     * while onSystemError shows the server message straight away without reaching handleResult.
     */
    LFMtopRequestListner mtoplistener = new LFMtopRequestListner() {
        @Override
        public void onSystemError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            LogUtil.e("TeenagerPswActivity", "onSystemError=" + requestType);
            RoundToast.showCenterTips(TeenagerPswActivity.this, mtopResponse.getRetMsg(), UIUtil.dip2px(-18));
        }

        @Override
        public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
            // Only a retCode of exactly "SUCCESS" counts as success; any other code in onSuccess
            // is sent on as -200.
            if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                sendResult(200, mtopResponse.getRetMsg());
            } else {
                sendResult(-200, mtopResponse.getRetMsg());
            }
        }

        @Override
        public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
            // FAIL_BIZ_FAILED is shown directly. Other errors are passed on as a failure result.
            if ("FAIL_BIZ_FAILED".equals(mtopResponse.getRetCode())) {
                RoundToast.showCenterTips(TeenagerPswActivity.this, mtopResponse.getRetMsg(), UIUtil.dip2px(-18));
            } else {
                sendResult(-200, mtopResponse.getRetMsg());
            }
        }
    };

    /**
     * what is set to 6, but the callback reads only arg1 and obj. The handler was created with the
     * activity on the main thread, so handleResult runs on that thread.
     */
    private void sendResult(int resultCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = resultCode;
        msg.obj = errorMsg;
        mWeakHandler.sendMessage(msg);
    }

    /**
     * On success, type 0 sets isTeenager, shows a toast, opens TeenagerVideoActivity and finishes;
     * type 1 clears isTeenager, sets backFromTeenager, posts an inner-protocol event for the home
     * route and shows a toast without calling finish here; other types just finish.
     */
    public void handleResult(boolean isSuccess, String errorMsg) {
        if (isSuccess) {
            if (startType == 0) {
                AppStateHolder.getInstance().putBoolean("teenager", "isTeenager", true);
                RoundToast.showCenterTips(this, getResources().getString(R.string.teenager_is_opened), UIUtil.dip2px(-18));
                Intent intent = new Intent(this, TeenagerVideoActivity.class);
                startActivity(intent);
                finish();
            } else if (startType == 1) {
                AppStateHolder.getInstance().putBoolean("teenager", "isTeenager", false);
                AppStateHolder.getInstance().putBoolean("teenager", "backFromTeenager", true);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://homev3"));
                RoundToast.showCenterTips(this, getResources().getString(R.string.teenager_is_closed), UIUtil.dip2px(-18));
            } else {
                finish();
            }
        } else {
            // Failure is handled the same for every start type: only a header toast with the
            // server message, and the inputs are left as they are.
            ToastUtil.showHeaderToast(UIUtil.getContext(), errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending result messages so handleResult does not run on a destroyed activity.
        mWeakHandler.removeCallbacksAndMessages(null);
    }
}
