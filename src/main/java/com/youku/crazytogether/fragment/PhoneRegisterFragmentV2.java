/*
 * Runs a phone registration form made of a captcha image, an SMS code request and the final
 * registration request. The captcha loads through ImageLoader once the view exists and again on
 * each change tap, and updateButtons enables the send-code and submit buttons from the field
 * contents, the agreement box and the countdown. Sending a code passes the phone, captcha text and
 * cookies to the server; submitting posts the phone, an MD5 of the password and the SMS code, plus
 * a room id when one was given. handleRegisterResult, reached through the static
 * dispatchRegisterResult, stores the token, registers for push and requests the attention list,
 * while countdown work on a WeakHandler is removed in onDestroy.
 */
package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.user.model.UserInfoData;
import com.youku.laifeng.WebViewActivity;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.storagedata.CommonSettingRecode;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;
import com.youku.laifeng.baseutil.utils.SecurityMD5;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.loader.ImageLoader;
import com.youku.laifeng.libcuteroom.model.port.aidl.IBitmapManagerServiceListener;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegisterFragmentV2 extends Fragment implements View.OnClickListener
{
    Activity activity;
    
    private EditText phoneInput;
    private EditText codeInput;
    EditText captchaInput;
    private EditText passwordInput;
    private CheckBox agreeCheckBox;
    private Button submitButton;
    Button sendCodeButton;
    /**
     * While above 0, updateButtons keeps the send-code button disabled.
     */
    int countdown;
    
    ImageView captchaImage;
    /**
     * Sent as cookies with the SMS code request; null until assigned.
     */
    String cookies;
    ViewSwitcher captchaSwitcher;
    
    /**
     * Filled from a successful registration response with token, secret key, user type 2 and
     * nickname.
     */
    LoginDBInfo.UserInfo loginData = new LoginDBInfo.UserInfo();
    String nickName;
    String faceUrl;
    
    /**
     * Filled once in initViews for indexes 0 to 253.
     */
    char[] captchaChars = new char[254];

    /**
     * Static entry points that let other classes in the package reach the private result and toast
     * methods.
     */
    static void dispatchRegisterResult(PhoneRegisterFragmentV2 fragment, LFHttpClient.OkHttpResponse<String> result)
    {
        fragment.handleRegisterResult(result);
    }

    static void dispatchToast(PhoneRegisterFragmentV2 fragment, String text)
    {
        fragment.showToast(text);
    }

    /**
     * The bundle may carry "intent.room.id", which register forwards as rid.
     */
    public static Fragment newInstance(Bundle arguments)
    {
        PhoneRegisterFragmentV2 fragment = new PhoneRegisterFragmentV2();
        fragment.setArguments(arguments);
        
        return fragment;
    }
    
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        
        // getActivity already returns the host activity during onAttach.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {   
        return inflater.inflate(R.layout.phonelregister_layout_2, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        
        initViews(view);
        
        // Requested after initViews so the captcha views are bound before the image can arrive.
        ImageLoader.getLoader().insertTask(captchaListener, UrlConfig.getInstance().captchaUrl);
    }

    private void initViews(View view)
    {
        phoneInput = (EditText) view.findViewById(R.id.editText_phone_id);
        codeInput = (EditText) view.findViewById(R.id.editText_code_id);
        passwordInput = (EditText) view.findViewById(R.id.editText_pwd_id);
        captchaInput = (EditText) view.findViewById(R.id.edit_captcha);
        sendCodeButton = (Button) view.findViewById(R.id.btn_send_code_id);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.checkBox_id);
        TextView protocolText = (TextView) view.findViewById(R.id.textView_protocol_id);
        submitButton = (Button) view.findViewById(R.id.btn_submit_id);
        captchaImage = (ImageView) view.findViewById(R.id.netimage_captcha);
        LinearLayout changeCaptchaButton = (LinearLayout) view.findViewById(R.id.btn_change_captcha);
        captchaSwitcher = (ViewSwitcher) view.findViewById(R.id.id_captchaViewSwitcher);
        
        
        sendCodeButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        changeCaptchaButton.setOnClickListener(this);
        
        // Both buttons start disabled; updateButtons decides their later state.
        submitButton.setEnabled(false);
        sendCodeButton.setEnabled(false);
        
        phoneInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
        captchaInput.addTextChangedListener(inputWatcher);
        
        agreeCheckBox.setOnCheckedChangeListener(checkedListener);
        
        // Key listeners restrict which characters each field accepts.
        phoneInput.setKeyListener(phoneKeyListener);
        captchaInput.setKeyListener(codeKeyListener);
        codeInput.setKeyListener(codeKeyListener);
        
        // every character code below 254 except the space
        for(int i = 0; i < captchaChars.length; i++)
        {
            if (i == 32)
                continue;
            captchaChars[i] = (char)i;
        }
        
        passwordInput.setKeyListener(passwordKeyListener);
    }
    
    IBitmapManagerServiceListener captchaListener = new CaptchaCallback(this);
    
    /**
     * Send-code needs a non-blank phone and captcha and no running countdown, e.g. countdown 30
     * keeps it disabled even with both filled; submit also needs password, SMS code and the
     * agreement box, and takes no account of the countdown.
     */
    final void updateButtons()
    {
        if (phoneInput.getText().toString().trim().length() == 0 || captchaInput.getText().toString().trim().length() == 0) {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setBackgroundResource(R.drawable.reg_bg_captcha_disenable);
        } else {
            if (countdown <= 0) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setBackgroundResource(R.drawable.reg_bg_captcha_enable);
            } else {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setBackgroundResource(R.drawable.reg_bg_captcha_disenable);
            }
        }

        if (phoneInput.getText().toString().trim().length()==0 || captchaInput.getText().toString().trim().length()==0 || passwordInput.getText().toString().trim().length()==0 || codeInput.getText().toString().trim().length()==0 || !agreeCheckBox.isChecked()) {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.reg_bg_captcha_disenable);
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.reg_bg_captcha_enable);
        }
    }
    
    private TextWatcher inputWatcher = new InputTextWatcher(this);
    
    private NumberKeyListener codeKeyListener = new CodeKeyListener(this);
    
    private NumberKeyListener phoneKeyListener = new PhoneKeyListener(this);
    
    private NumberKeyListener passwordKeyListener = new PasswordKeyListener(this);
    
    private CompoundButton.OnCheckedChangeListener checkedListener = new AgreeCheckedListener(this);

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_change_captcha:
                // A new captcha is fetched only when online; the old text and image are cleared
                // and child 0 of the switcher is shown first.
                if (NetWorkUtil.isNetworkConnected(activity))
                {
                    captchaSwitcher.setDisplayedChild(0);
                    captchaInput.setText("");
                    captchaImage.setImageBitmap(null);
                    
                    ImageLoader.getLoader().insertTask(captchaListener, UrlConfig.getInstance().captchaUrl);
                }
                else
                {
                    showToast(activity.getResources().getString(R.string.lf_net_error));
                }
                break;
            case R.id.textView_protocol_id:
                WebViewActivity.launch(activity, UrlConfig.getInstance().protocolUrl);
                // overridePendingTransition has to follow the activity launch for the slide
                // animation to apply to it.
                activity.overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                break;
            case R.id.btn_send_code_id:
                if (!NetWorkUtil.isNetworkConnected(activity))
                {
                    showToast(activity.getResources().getString(R.string.lf_net_error));
                    return;
                }
                
                final String phoneNumber = phoneInput.getText().toString().trim();
                // Blank inputs are rejected with a toast and focus moved to the offending field,
                // before any dialog or request.
                if (phoneNumber.equalsIgnoreCase(""))
                {
                    showToast(activity.getResources().getString(R.string.lf_phone_number_illegal));
                    phoneInput.requestFocus();
                    return;
                }
                
                final String captcha = captchaInput.getText().toString().trim();
                if (captcha.equalsIgnoreCase(""))
                {
                    showToast(activity.getResources().getString(R.string.lf_phone_captcha_illegal));
                    captchaInput.requestFocus();
                    return;
                }
                
                WaitingProgressDialog.show(activity, "获取手机验证码中...", true, true);
                
                LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
                params.put("tel", phoneNumber);
                params.put("pcode", captcha);
                
                // Passed as is, so a null value is sent when nothing has been assigned.
                params.put("cookies", cookies);
                
                LFHttpClient.getInstance().getAsync(activity, UrlConfig.getInstance().sendCodeUrl, params.build(), new SendCodeCallback(this));
                break;
            case R.id.btn_submit_id:

                if (!NetWorkUtil.isNetworkConnected(activity))
                {
                    showToast(activity.getResources().getString(R.string.lf_net_error));
                    return;
                }

                register();
                break;
        }
    }
    
    private void register()
    {
        try 
        {
            // Length is counted after trimming: 6 to 16 characters pass, so "abc12" with 5 is
            // rejected before any request.
            final int pwdLen = passwordInput.getText().toString().trim().length();
            if (pwdLen < 6 || pwdLen > 16)
            {
                showToast(activity.getResources().getString(R.string.lf_pwd_illegal));
                passwordInput.requestFocus();
                return;
            }
            
            // The untrimmed phone text is saved as the logged-in user before the request is sent,
            // whatever its outcome.
            CommonSettingRecode.getInstance().setLoginedUser(phoneInput.getText().toString());
            
            WaitingProgressDialog.show(activity, "手机注册中...", true, true);
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            
            // The password leaves the device only as the MD5 of its trimmed text.
            params.put("tel", phoneInput.getText().toString().trim())
                  .put("password", SecurityMD5.ToMD5(passwordInput.getText().toString().trim()))
                  .put("captcha", codeInput.getText().toString().trim());
            
            // A missing arguments bundle throws NullPointerException here, which the catch turns
            // into a closed dialog; an empty room id just omits rid.
            String roomId = getArguments().getString("intent.room.id", "");
            if (!TextUtils.isEmpty(roomId))
                params.put("rid", String.valueOf(roomId));
            
            LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().registerUrl, params.build(), new RegisterCallback(this));
        } 
        catch (Exception e)
        {
            // Any exception after the dialog opened closes it so it is not left showing.
            e.printStackTrace();
            WaitingProgressDialog.close();
        }
    }
    
    private void handleRegisterResult(LFHttpClient.OkHttpResponse<String> result)
    {
        try 
        { 
            // A response that is not a success gets no handling in this method.
            if (result.isSuccess())
            {
                showToast("注册成功");
                JSONObject json = new JSONObject(result.responseData);
                // getString throws JSONException when token or secretKey is absent, landing in the
                // catch after the success toast has already shown.
                String cookie = json.getString("token");
                String secretKey = json.getString("secretKey");
                // optString yields "" for a missing nickName or faceUrl.
                String nickName = json.optString("nickName");
                String faceUrl = json.optString("faceUrl");
                loginData.mToken = cookie;
                loginData.mSecretKey = secretKey;
                loginData.mUserType = 2;
                loginData.mUserName = nickName;
                this.nickName = nickName;
                this.faceUrl = faceUrl;
                
                // Token and secret key are stored in the HTTP client before the push registration
                // and attention list calls that follow.
                LFHttpClient.getInstance().saveToken(cookie, secretKey, "", -1);
                
                registerPush();
                
                LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
                params.put("tag", "att");
                // Requests the attention list with tag "att"; PushCallback receives the reply.
                LFHttpClient.getInstance().getAsync(getActivity(), UrlConfig.getInstance().attentionListUrl, params.build(), new PushCallback(this));
                
            } 
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            showToast("注册失败!");
        }
    }
    
    private void showToast(String text)
    {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
        // Long, centered toast.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    
    // a null json broadcasts the logged-out state
    public void sendLoginBroadcast(JSONObject json)
    {
        // A non-null json yields type 1 with name and face URL from nn and furl; a missing key
        // throws JSONException, which is logged, and the intent still goes out with whatever
        // extras were set.
        Intent intent = new Intent("broadcast.person");
        UserInfoData infoProvider = new UserInfoData();
        if (json != null)
        {
            intent.putExtra("type", 1);
            try
            {
                intent.putExtra("name", json.getString("nn"));
                intent.putExtra("faceurl", json.getString("furl"));
                infoProvider.setNickname(json.getString("nn"));
                infoProvider.setFaceurl(json.getString("furl"));
                infoProvider.setIslogin(true);
            } 
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            intent.putExtra("type", 2);
            infoProvider.setIslogin(false);
        }
        // The broadcast is sent in both the logged-in and logged-out case.
        activity.sendBroadcast(intent);
    }
    
    private void registerPush()
    {
        Logger.d("PhoneRegisterFragmentV2", "registerPush");
        
        PackageInfo packageInfo;
        try
        {
            // Looks up this app's own package; NameNotFoundException is only logged and push
            // registration is skipped.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            // Sends the device token from PushManager, the app version code and fixed "0"
            // coordinates, with a null callback.
            params.put("deviceId", PushManager.getToken(activity))
                  .put("v", packageInfo.versionCode)
                  .put("latitude", "0")
                  .put("longitude", "0");
            LFHttpClient.getInstance().postAsync(getActivity(), UrlConfig.getInstance().pushRegisterUrl, params.build(), null);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // Removes queued countdown work so it does not run after the fragment is destroyed.
        if (countdownRunnable != null)
            handler.removeCallbacks(countdownRunnable);
    }
    
    Runnable countdownRunnable = new CountdownRunnable(this);
    
    /**
     * Built at construction with a CountdownTaskCallback; onDestroy removes countdownRunnable from
     * it.
     */
    com.badoo.mobile.util.WeakHandler handler = new com.badoo.mobile.util.WeakHandler(new CountdownTaskCallback(this));
}
