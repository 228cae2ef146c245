/*
 * Lets the user edit their signature, with the previous signature passed in through the launch
 * intent to pre-fill the field. A live counter shows the current length against 25. The toolbar's
 * right action posts the text through LFHttpClient, and the raw response body is relayed to
 * mHandler under what 5. mHandler parses the body's "response" object, then either returns the new
 * signature to the caller and finishes, or shows the server's failure message.
 */
package com.youku.laifeng.personalpage.personalsetting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.personalpage.R;

import org.json.JSONObject;

/**
 * 编辑用户签名
 */
public class EditUserSignActivity extends Activity {
    /**
     * Ties the message built in submitSign to the check in mHandler, so both places must use this
     * same value.
     */
    private final int signMessageWhat = 5;
    private EditText signEdit;
    private TextView lengthText;
    private String oldSign;
    /**
     * Captured at submit time and returned under "key_sign" only after the server reports SUCCESS.
     */
    private String newSign;

    /**
     * The caller reads "key_sign" from the result under reqCode. Closing through the toolbar's
     * left action gives RESULT_CANCELED.
     */
    public static void launch(Activity activity, String sign, int reqCode) {
        Intent intent = new Intent(activity, EditUserSignActivity.class);
        intent.putExtra("key_pre_user_sign", sign);
        activity.startActivityForResult(intent, reqCode);
        activity.overridePendingTransition(R.anim.lf_activity_right_fade_in,
                R.anim.lf_activity_right_fade_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_edit_user_sign);

        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);

        }

        // initData fills oldSign before initView uses it to pre-fill the field.
        initData();
        initActionBar();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            oldSign = intent.getStringExtra("key_pre_user_sign");
        }
    }

    private void initActionBar() {
        CommonToolBarLayout toolBar = findViewById(R.id.lf_actionbar_eidt_name);
        toolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                EditUserSignActivity.this.finish();
                EditUserSignActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in,
                        R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
                submitSign();
            }
        });
        toolBar.setRightText(14, R.color.lf_color_black,
                getString(R.string.lf_str_finished));
        toolBar.setTitleText(18, R.color.lf_color_black, "签名");
        toolBar.setVisibility(View.VISIBLE);
    }

    private void initView() {
        signEdit = this.findViewById(R.id.edit_user_sign);
        lengthText = this.findViewById(R.id.tv_content_length);

        signEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed on every edit, e.g. 7 characters shows "7/25". The pre-filled text
                // also fires this, so the counter is correct from the start.
                int length = s.length();
                lengthText.setText(length + "/" + 25);
            }
        });

        // The cursor goes after the last character of the old signature. A failure here is logged
        // and the field stays empty.
        try {
            if (null != oldSign) {
                signEdit.setText(oldSign);
                signEdit.requestFocus();
                signEdit.setSelection(oldSign.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No local checks are made, so an empty or unchanged signature is still posted under the
     * "sign" form key.
     */
    private void submitSign() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();

        newSign = signEdit.getText().toString();

        builder.add("sign", newSign);

        LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().updateSignUrl,
                builder.build(),
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        // Only the raw body string is sent on; all parsing waits until mHandler
                        // runs on its looper.
                        Message msg = new Message();
                        msg.what = signMessageWhat;
                        msg.obj = response.responseBody;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    }
                });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == signMessageWhat) {
                try {
                    // The code expects a body shaped like {"response":{"code":...}}. Invalid JSON,
                    // a missing "response" key or a non-object value each throws, and the catch
                    // block shows "修改失败".
                    JSONObject jsonObject = (JSONObject) new JSONObject(
                            (String) msg.obj).get("response");
                    if (jsonObject != null) {
                        // Only "SUCCESS" and "FAILED" are acted on. Any other code shows nothing
                        // and leaves the screen open.
                        String code = jsonObject.getString("code");
                        if (code.equals("SUCCESS")) {
                            ToastUtil.showCenterToast(
                                    EditUserSignActivity.this,
                                    "发布成功，审核通过后Ta人可见");
                            Intent i = new Intent();
                            i.putExtra("key_sign", newSign);
                            setResult(RESULT_OK, i);
                            finish();
                            EditUserSignActivity.this.overridePendingTransition(
                                    R.anim.activity_left_fade_in,
                                    R.anim.activity_left_fade_out);
                        } else if ("FAILED".equals(code)) {
                            // getString throws when "message" is missing, so that case also ends
                            // in the catch block's "修改失败". An empty message falls back to the same
                            // text here.
                            String msg2 = jsonObject.getString("message");
                            if (!TextUtils.isEmpty(msg2)) {
                                ToastUtil.showCenterToast(EditUserSignActivity.this, msg2);
                            } else {
                                ToastUtil.showCenterToast(EditUserSignActivity.this, "修改失败");
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showCenterToast(EditUserSignActivity.this, "修改失败");
                }
            }

        }
    };
}
