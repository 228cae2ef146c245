/*
 * Runs a password-reset screen: a captcha image is loaded, the user enters phone and captcha to
 * request an SMS code, then enters that code and a new password and submits the reset. One shared
 * TextWatcher on all four fields calls updateButtonStates after every edit, so both buttons always
 * reflect the current input and the countdown. The captcha callback stores a cookie that sendCode
 * later sends back with the phone and typed captcha. A successful code request sets
 * countdownSeconds to 60 and starts countdownTimer, which decrements it tick by tick and keeps the
 * send button disabled until it reaches zero.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.method.NumberKeyListener;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.library.util.scheduler.CountdownScheduler;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.BeanBitmap;
import com.youku.laifeng.libcuteroom.model.port.aidl.IBitmapManagerServiceListener;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重新设置密码的Activity
 * 
 */
public class RetrievePasswordActivity2 extends Activity {
    private EditText phoneEdit, codeEdit, pwdEdit;
    Button sendCodeButton;
    EditText captchaEdit;
    ImageView captchaImage;
    ViewSwitcher captchaSwitcher;
    private Button submitButton;
    char[] charTable = new char[0xfe];
    private NumberKeyListener phoneKeyListener = new NumberKeyListener() {

        @Override
        public int getInputType() {
            // The accepted characters come only from charTable.
            return InputType.TYPE_NULL;
        }

        @Override
        protected char[] getAcceptedChars() {
            return charTable;
        }
    };
    /**
     * Accepts digits only, with no sign and no decimal point; shared by the SMS code field and the
     * captcha field.
     */
    private NumberKeyListener digitsKeyListener = new DigitsKeyListener(false,
            false);
    /**
     * Password listener; it reads the same charTable as the phone listener, so both fields accept
     * the same characters.
     */
    private NumberKeyListener pwdKeyListener = new NumberKeyListener() {
        @Override
        public int getInputType() {
            return 0;
        }

        @Override
        protected char[] getAcceptedChars() {
            return charTable;
        }
    };
    /**
     * Receives the captcha image for every request made through ImageLoader.insertTask, both the
     * first one in initViews and each refresh from onClickGetCaptcha.
     */
    IBitmapManagerServiceListener bitmapListener = new IBitmapManagerServiceListener()
    {
        @Override
        public IBinder asBinder()
        {
            return null;
        }

        @Override
        public void onReceiveBitmap(BeanBitmap bean)
        {
            final Bitmap bitmap = bean.getBitmap();
            // The captcha's cookie goes back with the code request.
            cookies = bean.getCooike();
            {
                // The background step just hands the bitmap on; onPostExecute runs on the main
                // thread, so the ImageView and switcher are only touched there.
                AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>()
                {
                    @Override
                    protected Bitmap doInBackground(Void... params)
                    {
                        return bitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap result)
                    {
                        super.onPostExecute(result);
                        if (result == null)
                        {
                            // A null bitmap shows the launcher icon instead and leaves the
                            // switcher on whichever child it already shows.
                            captchaImage.setImageResource(R.drawable.ic_launcher);
                            return;
                        }
                        
                        captchaImage.setImageBitmap(result);
                        // A ViewSwitcher has two children; a successful load flips to the image
                        // only when it is not already shown.
                        if (captchaSwitcher.getCurrentView() != captchaImage) {
                            captchaSwitcher.showNext();
                        }
                    }
                };

                task.execute();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the app-wide activity list before any view exists; onDestroy removes it
        // again.
        LibAppApplication.addActivity(this);
        this.setContentView(R.layout.layout_activity_retrievepassword_2);
        initActionBar();
        initViews();
    }

    /**
     * Finds the views, disables both buttons until updateButtonStates enables them, installs
     * watchers and key listeners, fills charTable, turns the help link into a dialing span and
     * requests the first captcha.
     */
    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.editText_phone_id);
        codeEdit = (EditText) findViewById(R.id.editText_code_id);
        pwdEdit = (EditText) findViewById(R.id.editText_pwd_id);
        captchaEdit = (EditText) findViewById(R.id.edit_captcha);
        TextView helpText = (TextView) findViewById(R.id.textView_help_id);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code_id);
        // Keeps the button's original label so the countdown can restore it when it ends.
        sendCodeText = sendCodeButton.getText();
        submitButton = (Button) findViewById(R.id.btn_submit_id);
        captchaImage = (ImageView) findViewById(R.id.netimage_captcha);
        captchaSwitcher = (ViewSwitcher) findViewById(R.id.id_captchaViewSwitcher);
        submitButton.setEnabled(false);
        sendCodeButton.setEnabled(false);
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        pwdEdit.addTextChangedListener(textWatcher);
        captchaEdit.addTextChangedListener(textWatcher);
        phoneEdit.setKeyListener(this.phoneKeyListener);
        codeEdit.setKeyListener(digitsKeyListener);
        captchaEdit.setKeyListener(digitsKeyListener);
        // The key listeners ask for charTable on each key, so filling it after they were installed
        // still takes effect.
        for (int i = 0; i < this.charTable.length; i++) {
            if (i != 32) {// 去除空格
                this.charTable[i] = (char) i;
            }
        }
        pwdEdit.setKeyListener(this.pwdKeyListener);
        helpText.setText(Html.fromHtml("如果您不记得自己绑定的手机号,可以致电"
                + "<a href=\"tel\">4001234567</a> 寻求客服帮助."));

        helpText.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = helpText.getText();

        // Html.fromHtml returns a Spanned; when it is also Spannable, each URLSpan is copied into
        // a fresh builder as a MyURLSpan over the same range, so a tap runs MyURLSpan.onClick
        // instead of opening the href.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) helpText.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            helpText.setText(style);
        }

        // The result arrives asynchronously in bitmapListener, which also records the cookie
        // needed by sendCode.
        com.youku.laifeng.libcuteroom.model.loader.ImageLoader.getLoader().insertTask(bitmapListener,
                UrlConfig.getInstance().captchaUrl);
    }

    /**
     * Length is checked first (it shows its own toast), then the network; the password is sent
     * trimmed while phone and code are sent as typed.
     */
    public void onClickSubmit(View v) {
        if (this.validatePassword()) {
            if (!NetWorkUtil.isNetworkConnected(this)) {// 没有网络
                showToast(getResources().getString(R.string.lf_net_error));
                return;
            }
            
            submitPasswordReset(phoneEdit.getText().toString(), pwdEdit
                    .getText().toString().trim(), codeEdit.getText().toString());
        }
    }
    
    /**
     * Clearing the captcha text also disables both buttons through the text watcher, until a new
     * captcha is typed.
     */
    public void onClickGetCaptcha(View view)
    {
        if (!NetWorkUtil.isNetworkConnected(this)) {// 没有网络
            showToast(getResources().getString(R.string.lf_net_error));
            return;
        }
        captchaEdit.setText("");
        captchaImage.setImageBitmap(null);
        com.youku.laifeng.libcuteroom.model.loader.ImageLoader.getLoader().insertTask(bitmapListener, UrlConfig.getInstance().captchaUrl);
    }

    // 校验密码 密码不能小于6位或大于16位
    private boolean validatePassword() {
        // Length counts after trimming, so "  abcdef  " passes with 6 characters; onClickSubmit
        // sends the same trimmed value.
        String password = pwdEdit.getText().toString().trim();
        int lenght = password.length();

        if (lenght >= 6 && lenght <= 16) {
            return true;
        }

        showToast(getResources().getString(R.string.lf_pwd_illegal));
        return false;
    }

    /**
     * Shared by the phone, code, password and captcha fields; only afterTextChanged does work.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonStates();
        }
    };

    /**
     * Phone and captcha gate everything: if either is blank after trimming, both buttons go
     * disabled. Otherwise the send button follows countdownSeconds and submit also needs the
     * password and SMS code.
     */
    final void updateButtonStates() {
        if (phoneEdit.getText().toString().trim().length() == 0 || captchaEdit.getText().toString().trim().length() == 0)
        {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setBackgroundResource(R.drawable.reg_bg_captcha_disenable);
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.reg_bg_captcha_disenable);
        }
        else
        {
            // 验证码按钮
            if (countdownSeconds <= 0) {
                sendCodeButton.setEnabled(true);
                sendCodeButton
                        .setBackgroundResource(R.drawable.reg_bg_captcha_enable);
            } else {
                sendCodeButton.setEnabled(false);
                sendCodeButton
                        .setBackgroundResource(R.drawable.reg_bg_captcha_disenable);
            }

            // 提交按钮
            if (phoneEdit.getText().toString().length() != 0
                    && pwdEdit.getText().toString().trim().length() != 0
                    && captchaEdit.getText().toString().trim().length() != 0
                    && codeEdit.getText().toString().trim().length() != 0)// 四项资料不能为空
            {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.reg_bg_captcha_enable);
            } else {// 按钮不可点
                submitButton.setEnabled(false);
                submitButton
                        .setBackgroundResource(R.drawable.reg_bg_captcha_disenable);
            }
        }
    }

    /**
     * The network check comes before sendCode so no waiting dialog opens when offline.
     */
    public void onClickSendCode(View view) {
        if (!NetWorkUtil.isNetworkConnected(this)) {// 没有网络
            showToast(getResources().getString(R.string.lf_net_error));
            return;
        }
        sendCode();
    }

    /**
     * Zero until a code request succeeds; the send button stays disabled while it is above zero.
     */
    int countdownSeconds;
    private CharSequence sendCodeText;
    /**
     * Each tick either ends the countdown, restoring the label and recomputing the buttons, or
     * decrements and re-arms through startCountdown. From 60 the label shows 60, then 59, down to
     * 0; the tick after 0 restores the label.
     */
    CountdownScheduler countdownTimer = new CountdownScheduler(new CountdownScheduler.Listener() {
        @Override
        public void onTick(int what) {
            if (countdownSeconds <= 0) {
                sendCodeButton.setText(sendCodeText);
                updateButtonStates();
                return;
            }
            countdownSeconds--;
            startCountdown();
        }
    });
    
    /**
     * Shows the remaining seconds through a format string, disables the send button and schedules
     * the next tick under code 19, the same code stopCountdown cancels.
     */
    final void startCountdown() {
        String text = getString(R.string.lf_phone_register_send_code_prompt,
                countdownSeconds);
        sendCodeButton.setText(text);
        sendCodeButton.setEnabled(false);
        sendCodeButton.setBackgroundResource(R.drawable.reg_bg_captcha_disenable);
        countdownTimer.schedule(19);
    }

    private void stopCountdown() {
        countdownTimer.cancel(19);
    }

    /**
     * Placed over each link of the help text; a tap starts an ACTION_CALL intent for the support
     * number in a new task.
     */
    class MyURLSpan extends ClickableSpan {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Intent callPhoneIntent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + "4001234567"));
            callPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(callPhoneIntent);
        }
    }

    /**
     * Inflates a custom bar as wide as the screen with the height from a dimension resource, hides
     * the home icon and title, and sends its back image to onBackPressed.
     */
    private void initActionBar() {
        View abView = this.getLayoutInflater().inflate(
                R.layout.layout_actionbar_common, null);
        this.getActionBar().setCustomView(
                abView,
                new ActionBar.LayoutParams(
                        this.getResources().getDisplayMetrics().widthPixels,
                        (int) this.getResources().getDimension(
                                R.dimen.lf_week_start_actionbar_h)));
        this.getActionBar().setDisplayShowHomeEnabled(false);
        this.getActionBar().setDisplayShowTitleEnabled(false);
        this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        this.getActionBar().setDisplayShowCustomEnabled(true);
        ((TextView) abView.findViewById(R.id.title)).setText(this
                .getResources().getString(R.string.lf_retrieve_password));
        ImageView backButton = (ImageView) abView.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetrievePasswordActivity2.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Result code 101 reaches the activity that opened this screen through start with request
        // code 102.
        this.setResult(101);
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.activity_left_fade_in,
                R.anim.activity_left_fade_out);
    }

    /**
     * The context must be an Activity, since the casts throw ClassCastException otherwise.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RetrievePasswordActivity2.class);
        ((Activity) context).startActivityForResult(intent, 102);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause, paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        LibAppApplication.removeActivity(this);
        super.onDestroy();
        // Cancels any pending countdown tick so none fires after the activity is gone.
        stopCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStatisticsUtil.recordResume();
    }

    /**
     * Every path of the response handler closes the waiting dialog before its toast: state 1 shows
     * success, any other state shows the server message, and a non-200 status, unreadable JSON or
     * a failure show a retry message.
     */
    private void submitPasswordReset(String phone, String pwd, String codeEdit) {
        WaitingProgressDialog.show(this, "重置密码中", false, true);
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        // The password is passed through its MD5 before sending, and the SMS code travels
        // under the key "captcha".
        params.put("tel", phone).put("pwd", (com.youku.laifeng.baseutil.utils.SecurityMD5.ToMD5(pwd)))
                .put("captcha", codeEdit);
        LFHttpClient.getInstance().post(this, UrlConfig.getInstance().resetPasswordUrl,
                params.build(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (statusCode == 200) {
                            try {
                                JSONObject json = new JSONObject(content);
                                // getInt throws JSONException when state is missing, which lands
                                // in the retry branch; optString gives an empty string when
                                // message is missing.
                                int state = json.getInt("state");
                                String message = json.optString("message");
                                if (state == 1) {
                                    WaitingProgressDialog.close();
                                    showToast("重置密码成功");
                                } else {
                                    WaitingProgressDialog.close();
                                    showToast(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                WaitingProgressDialog.close();
                                showToast("请稍后再试");
                            } catch (Exception e) {
                                e.printStackTrace();
                                WaitingProgressDialog.close();
                                showToast("请稍后再试");
                            }
                        } else {
                            WaitingProgressDialog.close();
                            showToast("请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        WaitingProgressDialog.close();
                        showToast("请稍后再试");
                    }

                });
    }

    /**
     * Checks the trimmed phone and then the captcha, focusing the first blank one; then sends tel,
     * the typed captcha as pcode, and the cookie saved with the captcha image, which stays null
     * until a captcha has arrived.
     */
    private void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.equalsIgnoreCase("")) {
            showToast(getResources().getString(
                    R.string.lf_phone_number_illegal));
            phoneEdit.requestFocus();
            return;
        }
        String captcha = captchaEdit.getText().toString().trim();
        if (captcha.equalsIgnoreCase("")) {
            showToast(getResources().getString(
                    R.string.lf_phone_captcha_illegal));
            captchaEdit.requestFocus();
            return;
        }
        
        WaitingProgressDialog.show(this, "获取手机验证码...", true, true);
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("tel", phone);
        params.put("pcode", captcha);
        params.put("cookies", cookies);
        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().sendCodeUrl, params.build(), new SendCodeResponseHandler());
    }
    String cookies;

    /**
     * Long toast centered on the screen.
     */
    private void showToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    /**
     * Hides the soft keyboard before finishing; peekDecorView returns null when no decor view
     * exists yet, and the hide step is then skipped.
     */
    @Override
    public void finish() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.finish();
    }
    
    /**
     * On status 200 it closes the dialog and parses state: 1 starts the countdown from 60 and
     * shows the server message, any other state shows the message alone, and unreadable JSON shows
     * a retry message.
     */
    private class SendCodeResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, String content) {
            if (statusCode == 200) {
                WaitingProgressDialog.close();
                try {
                    JSONObject json = new JSONObject(content);
                    int state = json.getInt("state");
                    String message = json.optString("message");
                    if (state == 1) {// 短信发送成功
                        countdownSeconds = 60;
                        startCountdown();
                        showToast(message);
                    } else {// 发送失败
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("请稍后再试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Throwable error) {
            WaitingProgressDialog.close();
            showToast("请稍后再试");
        }
    }
}
