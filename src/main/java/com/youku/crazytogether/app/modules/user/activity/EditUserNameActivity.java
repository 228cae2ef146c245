/*
 * Lets the user change their nickname and returns it to the caller. start opens this screen for a
 * result, passing the current name as an extra, and onCreate reads it and wires the toolbar and
 * the text field. The toolbar's right button runs submitName, which validates the text and posts
 * it asynchronously. The HTTP callback passes the raw body to mHandler, whose handleMessage parses
 * it on the main thread. On a SUCCESS code it finishes with RESULT_OK and the new name under
 * "key_name".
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
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;

import org.json.JSONObject;

public class EditUserNameActivity extends Activity implements View.OnClickListener {

    private static transient IpChange $ipChange;
    private ImageView clearButton;
    private EditText nameEdit;
    /**
     * Set at each submit before validation and read back when the server reply arrives. A second
     * submit before the first reply changes what the first reply returns.
     */
    private String newName;
    /**
     * This is the name passed in by start. It is null when the extra is absent, and then the
     * unchanged-name check in submitName lets every non-empty name through.
     */
    private String oldName;
    /**
     * The msg.what that onCompleted sets and handleMessage checks.
     */
    private final int successWhat = 1;

    /**
     * Created during field initialization on the thread that builds the activity, so messages are
     * handled on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            // A supported id hands the message to $ipChange and skips the handling below; every
            // guard of this form in the file behaves alike.
            if (AndroidInstantRuntime.support(ipChange, "15577")) {
                ipChange.ipc$dispatch("15577", new Object[]{this, msg});
            } else if (msg.what == successWhat) {
                try {
                    // The body must be a JSON object holding a "response" object. An unparsable
                    // body, a missing key or a non-object value throws, and the catch shows the
                    // generic failure toast.
                    JSONObject rootData = (JSONObject) new JSONObject((String) msg.obj).get("response");
                    if (rootData != null) {
                        // On SUCCESS the server's message is shown, the new name goes back with
                        // RESULT_OK and the screen closes. Any other code shows the server's
                        // message and leaves the screen open for another try.
                        if (rootData.getString("code").equals("SUCCESS")) {
                            ToastUtil.showToast(EditUserNameActivity.this, rootData.getString("message"));
                            Intent data = new Intent();
                            data.putExtra("key_name", EditUserNameActivity.this.newName);
                            EditUserNameActivity.this.setResult(RESULT_OK, data);
                            EditUserNameActivity.this.finish();
                        } else {
                            ToastUtil.showToast(EditUserNameActivity.this, rootData.getString("message"));
                        }
                    } else {
                        ToastUtil.showToast(EditUserNameActivity.this, "修改失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(EditUserNameActivity.this, "修改失败");
                }
            }
        }
    };

    /**
     * The caller receives the result in onActivityResult under the same request code. The old name
     * travels as "key_old_user_name", which initData reads.
     */
    public static void start(Activity activity, String oldUserName, int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15497")) {
            ipChange.ipc$dispatch("15497", new Object[]{activity, oldUserName, Integer.valueOf(code)});
            return;
        }
        Intent intent = new Intent(activity, EditUserNameActivity.class);
        intent.putExtra("key_old_user_name", oldUserName);
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15509")) {
            ipChange.ipc$dispatch("15509", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_edit_user_name);
        // When StatusBarLightMode returns 0, setColor gets 40 as its last argument; for any other
        // return it gets 0.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        // initData runs first so oldName is set before any submit. initView must also have run
        // before the first submit, since rightClick hands nameEdit to submitName.
        initData();
        initActionBar();
        initView();
    }

    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15513")) {
            ipChange.ipc$dispatch("15513", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            this.oldName = intent.getStringExtra("key_old_user_name");
        }
    }

    private void initActionBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15518")) {
            ipChange.ipc$dispatch("15518", new Object[]{this});
            return;
        }
        CommonToolBarLayout toolbarLayout = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_eidt_name);
        toolbarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            private static transient IpChange $ipChange;

            @Override
            public void leftClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15617")) {
                    ipChange.ipc$dispatch("15617", new Object[]{this, view});
                    return;
                }
                // overridePendingTransition has to follow finish directly to replace the default
                // exit animation.
                EditUserNameActivity.this.finish();
                EditUserNameActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15619")) {
                    ipChange.ipc$dispatch("15619", new Object[]{this, view});
                } else {
                    // Passes the field itself, so submitName reads its text at click time.
                    EditUserNameActivity.this.submitName(EditUserNameActivity.this.nameEdit);
                }
            }
        });
        toolbarLayout.setRightText(14, R.color.lf_color_black, getString(R.string.lf_str_finished));
        toolbarLayout.setTitleText(18, R.color.lf_color_black, "昵称");
        toolbarLayout.setVisibility(View.VISIBLE);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15520")) {
            ipChange.ipc$dispatch("15520", new Object[]{this});
            return;
        }
        this.nameEdit = (EditText) findViewById(R.id.found_search_edit);
        this.clearButton = (ImageView) findViewById(R.id.id_del_edit_id);
        this.clearButton.setOnClickListener(this);
        // Only afterTextChanged does work; the other two callbacks do nothing beyond the dispatch
        // guard.
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void afterTextChanged(Editable s) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15567")) {
                    ipChange.ipc$dispatch("15567", new Object[]{this, s});
                    return;
                }
                EditUserNameActivity.this.editAfterTextChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15553")) {
                    ipChange.ipc$dispatch("15553", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "15557")) {
                    ipChange.ipc$dispatch("15557", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                }
            }
        });
    }

    private void submitName(EditText editText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15524")) {
            ipChange.ipc$dispatch("15524", new Object[]{this, editText});
            return;
        }
        // newName is stored before the checks so that handleMessage can return it once the server
        // accepts it.
        this.newName = editText.getText().toString();
        String previousName = this.oldName;
        // Only the exact empty string is rejected. A name made of spaces passes and is sent as
        // typed.
        if (this.newName.equals("")) {
            ToastUtil.showToast(this, "用户名不能为空");
        } else if (previousName == null || !this.newName.equalsIgnoreCase(previousName)) {
            // The network check comes after validation, so input errors are reported even offline,
            // and no request is made without a connection.
            if (!NetWorkUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(this, "网络连接失败，请稍后重试");
                return;
            }
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            params.add("nickName", this.newName);
            // Posts the single form field nickName to the nickname URL from UrlConfig. The reply
            // arrives through one of the two callbacks below.
            LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().updateNicknameUrl, params.build(), new LFHttpClient.RequestListener<String>() {
                private static transient IpChange $ipChange;

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15602")) {
                        ipChange.ipc$dispatch("15602", new Object[]{this, okHttpResponse});
                    } else {
                        // This toast is posted with runOnUiThread because this callback is not
                        // routed through mHandler.
                        EditUserNameActivity.this.runOnUiThread(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "15453")) {
                                    ipChange.ipc$dispatch("15453", new Object[]{this});
                                } else {
                                    ToastUtil.showToast(EditUserNameActivity.this, "修改失败");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15600")) {
                        ipChange.ipc$dispatch("15600", new Object[]{this, okHttpResponse});
                        return;
                    }
                    // Handed to mHandler so parsing and UI work happen on the main thread.
                    Message msg = new Message();
                    msg.what = successWhat;
                    msg.obj = okHttpResponse.responseBody;
                    EditUserNameActivity.this.mHandler.sendMessage(msg);
                }
            });
        } else {
            ToastUtil.showToast(this, "用户名不能和之前的一样");
        }
    }

    public void clearInput() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15528")) {
            ipChange.ipc$dispatch("15528", new Object[]{this});
            return;
        }
        UIUtil.showSoftInputBox(this);
        // Clearing the editable fires afterTextChanged, which hides the clear button.
        // showSoftInputBox and requestFocus keep the keyboard up for the new name.
        this.nameEdit.getEditableText().clear();
        this.nameEdit.requestFocus();
    }

    public void editAfterTextChanged(Editable mEditable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15531")) {
            ipChange.ipc$dispatch("15531", new Object[]{this, mEditable});
            return;
        }
        boolean hasText = true;
        // For example, after clearInput the length is 0 and hasText becomes false, so the button
        // hides. Typing "a" makes the length 1 and shows it again.
        if (mEditable.toString().length() == 0) {
            hasText = false;
        }
        // The clear button is shown only while the field has text and hidden otherwise.
        this.clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15537")) {
            ipChange.ipc$dispatch("15537", new Object[]{this, v});
        } else if (v.getId() == R.id.id_del_edit_id) {
            clearInput();
        }
    }
}
