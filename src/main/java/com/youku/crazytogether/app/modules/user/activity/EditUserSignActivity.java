/*
 * Lets the user edit their signature and returns it to the caller. start opens the screen for a
 * result with the previous signature, and onCreate reads it in initData. initView then fills the
 * field and a live length counter. The toolbar's right button runs submitSign, which posts the
 * field's text asynchronously. The HTTP callback hands the raw body to mHandler, whose
 * handleMessage parses it and, on a SUCCESS code, finishes with RESULT_OK and the text under
 * "key_sign".
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;

import org.json.JSONObject;

public class EditUserSignActivity extends Activity {

    private static transient IpChange $ipChange;

    private EditText signEdit;
    private TextView lengthText;
    /**
     * This is the signature passed in by start under "key_pre_user_sign". When it is null, the
     * field keeps whatever the layout gives it.
     */
    private String preSign;
    /**
     * Holds the text last submitted, which handleMessage returns. A later submit before the reply
     * changes what is returned.
     */
    private String sign;
    /**
     * This is the same value as the literal 5 in handleMessage and onCompleted; all three must
     * stay equal for replies to be handled.
     */
    private final int successWhat = 5;

    private Handler mHandler = new Handler() {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            // A supported id hands the call to $ipChange and skips the body; every guard of this
            // form in the file behaves alike.
            if (AndroidInstantRuntime.support(ipChange, "15507")) {
                ipChange.ipc$dispatch("15507", new Object[]{this, msg});
            } else if (msg.what == 5) {
                try {
                    // A body that is not JSON, or that lacks a "response" object or a "code"
                    // string, throws into the catch, which shows the failure toast.
                    JSONObject rootData = (JSONObject) new JSONObject((String) msg.obj).get("response");
                    // Any code other than SUCCESS falls through with no toast and no result,
                    // leaving the screen open.
                    if (rootData != null && rootData.getString("code").equals("SUCCESS")) {
                        ToastUtil.showToast(EditUserSignActivity.this, rootData.getString("message"));
                        Intent intent = new Intent();
                        intent.putExtra("key_sign", EditUserSignActivity.this.sign);
                        EditUserSignActivity.this.setResult(RESULT_OK, intent);
                        EditUserSignActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(EditUserSignActivity.this, "修改失败");
                }
            }
        }
    };

    public static void start(Activity activity, String oldSign, int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15670")) {
            ipChange.ipc$dispatch("15670", new Object[]{activity, oldSign, Integer.valueOf(code)});
            return;
        }
        Intent intent = new Intent(activity, EditUserSignActivity.class);
        intent.putExtra("key_pre_user_sign", oldSign);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15672")) {
            ipChange.ipc$dispatch("15672", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_edit_user_sign);
        // When StatusBarLightMode returns 0, setColor gets 40 as its last argument; for any other
        // return it gets 0.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        // initData must come before initView, which reads preSign to prefill the field.
        initData();
        initActionBar();
        initView();
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15674")) {
            ipChange.ipc$dispatch("15674", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            this.preSign = intent.getStringExtra("key_pre_user_sign");
        }
    }

    private void initActionBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15680")) {
            ipChange.ipc$dispatch("15680", new Object[]{this});
            return;
        }
        CommonToolBarLayout toolbarLayout = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_eidt_name);
        toolbarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            private static transient IpChange $ipChange;

            @Override
            public void leftClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15539")) {
                    ipChange.ipc$dispatch("15539", new Object[]{this, view});
                    return;
                }
                EditUserSignActivity.this.finish();
                // overridePendingTransition directly after finish replaces the default exit
                // animation.
                EditUserSignActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15540")) {
                    ipChange.ipc$dispatch("15540", new Object[]{this, view});
                } else {
                    EditUserSignActivity.this.submitSign();
                }
            }
        });
        toolbarLayout.setRightText(14, R.color.lf_color_black, getString(R.string.lf_str_finished));
        toolbarLayout.setTitleText(18, R.color.lf_color_black, "签名");
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15681")) {
            ipChange.ipc$dispatch("15681", new Object[]{this});
            return;
        }
        this.signEdit = (EditText) findViewById(R.id.edit_user_sign);
        this.lengthText = (TextView) findViewById(R.id.tv_content_length);
        this.signEdit.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void afterTextChanged(Editable s) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15616")) {
                    ipChange.ipc$dispatch("15616", new Object[]{this, s});
                    return;
                }
                // The counter shows the current length over a fixed 25, so a 12-character
                // signature shows "12/25". The 25 is plain text in this string.
                EditUserSignActivity.this.lengthText.setText(s.length() + "/25");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15607")) {
                    ipChange.ipc$dispatch("15607", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15614")) {
                    ipChange.ipc$dispatch("15614", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                }
            }
        });
        // The watcher is attached before setText, so the prefilled text updates the counter at
        // once. For example, a 7-character preSign shows "7/25".
        try {
            if (this.preSign != null) {
                this.signEdit.setText(this.preSign);
                this.signEdit.requestFocus();
                // Puts the cursor after the last character. setSelection throws if the index is
                // past the field's text length, and the catch keeps onCreate from failing then.
                this.signEdit.setSelection(this.preSign.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitSign() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15684")) {
            ipChange.ipc$dispatch("15684", new Object[]{this});
            return;
        }
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        // Any text is sent, including an empty string or the unchanged preSign; no check runs
        // before the request.
        this.sign = this.signEdit.getText().toString();
        params.add("sign", this.sign);
        // Posts the single form field sign to the signature URL from UrlConfig.
        LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().updateSignUrl, params.build(), new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                // Outside the dispatch guard this callback has no body, so a failed request leaves
                // the screen unchanged.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15625")) {
                    ipChange.ipc$dispatch("15625", new Object[]{this, okHttpResponse});
                }
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15624")) {
                    ipChange.ipc$dispatch("15624", new Object[]{this, okHttpResponse});
                    return;
                }
                // Passed to mHandler with what set to 5, so parsing and UI updates run on the main
                // thread.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = okHttpResponse.responseBody;
                EditUserSignActivity.this.mHandler.sendMessage(msg);
            }
        });
    }
}
