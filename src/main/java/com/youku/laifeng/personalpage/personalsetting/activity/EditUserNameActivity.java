/*
 * Lets the user change their nickname: the old name arrives through the launch intent and
 * pre-fills the edit field, and a clear button beside the field shows only while the text is
 * non-empty. The toolbar's right action runs local checks and sends the name to the
 * nickname-update API. The success callback hands the response JSON to mHandler, which returns the
 * new name to the caller and finishes. A separate quota request fills the change-count text when
 * the screen opens and again after each successful update call.
 */
package com.youku.laifeng.personalpage.personalsetting.activity;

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
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.support.mtop.ApiConstants;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.personalpage.R;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 编辑用户昵称
 */
public class EditUserNameActivity extends Activity implements View.OnClickListener {

    private final int minLength = 1;
    private final int maxLength = 200;
    /**
     * Set by submitName just before the request is sent; mHandler reads it on success to return
     * this exact value under "key_name".
     */
    private String newName;
    /**
     * Name from the launch intent, or null when the extra is absent; it pre-fills the field, and a
     * submission must differ from it.
     */
    private String oldName;
    private EditText name_Edit;
    private ImageView clear_Button;
    /**
     * 更改昵称的次数
     */
    private TextView mAmountText;

    /**
     * The caller receives the outcome in onActivityResult under reqCode. On success the data
     * intent carries the new name under "key_name". The right-side fade pair is played on entry.
     */
    public static void launch(Activity activity, String name, int reqCode) {
        Intent intent = new Intent(activity, EditUserNameActivity.class);
        intent.putExtra("key_old_user_name", name);
        activity.startActivityForResult(intent, reqCode);
        activity.overridePendingTransition(R.anim.lf_activity_right_fade_in,
                R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_person_edit_user_name);

        // When StatusBarLightMode returns 0, 40 is passed as setColor's third argument; any other
        // return passes 0.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }

        // initData must run before initView, because initView reads oldName to pre-fill the field.
        initData();
        initActionBar();
        initView();

        // Fired at once, so the count text can fill in while the user is still editing.
        loadNameQuota();
    }

    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            oldName = intent.getStringExtra("key_old_user_name");
        }
    }

    private void initActionBar() {
        CommonToolBarLayout toolBar = findViewById(R.id.lf_actionbar_eidt_name);
        toolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED, so a
                // cancelled edit is never mistaken for a change.
                EditUserNameActivity.this.finish();
                EditUserNameActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in,
                        R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {
                // Submits whatever the field holds at tap time, not the text it had when the
                // screen opened.
                submitName(name_Edit);
            }
        });
        toolBar.setRightText(14, R.color.lf_color_black,
                getString(R.string.lf_str_finished));
        toolBar.setTitleText(18, R.color.lf_color_black, "昵称");
        toolBar.setVisibility(View.VISIBLE);
    }

    private void initView() {
        name_Edit = this.findViewById(R.id.found_search_edit);
        clear_Button = this.findViewById(R.id.id_del_edit_id);
        mAmountText = this.findViewById(R.id.tv_edit_amount);

        clear_Button.setOnClickListener(this);
        // Only afterTextChanged does any work; it keeps the clear button's visibility in step with
        // the text.
        name_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editAfterTextChanged(s);
            }
        });

        // setText also fires the watcher, so a non-empty old name shows the clear button straight
        // away. The cursor is placed at the end, e.g. "Tom" puts it at 3. Any exception here
        // leaves the field empty.
        try {
            if (null != oldName) {
                name_Edit.setText(oldName);
                name_Edit.requestFocus();
                name_Edit.setSelection(oldName.length());
            }
        } catch (Exception ex) {
        }

    }

    /**
     * The checks run in this order and each one returns early with a toast: empty text first, then
     * same as old name, then no network. Only input that passes all three reaches the request.
     */
    private void submitName(final EditText et) {

        newName = et.getText().toString();
        String oldName = this.oldName;

        if (newName.equals("")) {
            ToastUtil.showToast(EditUserNameActivity.this, "用户名不能为空");
            return;
        } else if (oldName != null && newName.equalsIgnoreCase(oldName)) {
            ToastUtil.showToast(EditUserNameActivity.this, "用户名不能和之前的一样");
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, "网络连接失败，请稍后重试");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nickName", newName);
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.UPDATE_NICK_NAME, params, false, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
                super.onSuccess(requestType, response, baseOutDo, objectExt);
                // A null response ends the call silently, with no toast and no quota refresh.
                if (response == null) {
                    return;
                }
                // The no-argument Handler was built on the thread that created the activity.
                // Sending through it moves the JSON parsing and UI work onto that thread's looper.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = response.getDataJsonObject();
                mHandler.sendMessage(msg);
                // Refreshed after every non-null response, even when the status inside it turns
                // out not to be 200.
                loadNameQuota();
            }

            @Override
            public void onError(int requestType, MtopResponse response, Object objectExt) {
                super.onError(requestType, response, objectExt);
                // Posted through runOnUiThread, so the toast shows no matter which thread delivers
                // the error.
                EditUserNameActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.showToast(EditUserNameActivity.this, "修改失败");
                    }
                });

            }
        });
    }

    public void clearInput() {

        UIUtil.showSoftInputBox(this);
        // Clearing the editable fires afterTextChanged with empty text, which hides the clear
        // button.
        name_Edit.getEditableText().clear();
        name_Edit.requestFocus();

    }

    public void editAfterTextChanged(Editable s) {
        // An empty string gives GONE, and any other length gives VISIBLE.
        clear_Button.setVisibility(s.toString().length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_del_edit_id) {
            clearInput();
        }

    }


    /**
     * Handles what == 1 from submitName. Status 200 toasts the "data" string and finishes, handing
     * the new name back under "key_name" (the key the settings screen reads); any
     * other status toasts "msg". A null object, missing keys or a non-JSONObject obj all end in
     * "修改失败".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                try {
                    String msgStr = "";
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject == null) {
                        ToastUtil.showToast(EditUserNameActivity.this, "修改失败");
                        return;
                    }
                    int status = jsonObject.getInt("status");
                    if (status == 200) {
                        msgStr = jsonObject.getString("data");
                        Intent intent = new Intent();
                        intent.putExtra("key_name", newName);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        msgStr = jsonObject.getString("msg");
                    }
                    ToastUtil.showToast(EditUserNameActivity.this, msgStr);
                    EditUserNameActivity.this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(EditUserNameActivity.this, "修改失败");
                }
            }

        }
    };

    /**
     * 获取可以使用修改名称的次数
     */
    public void loadNameQuota() {
        // Sends no parameters and shows the "data" string exactly as received. If the data object
        // is missing or has no "data" key, the exception is logged and the count text stays as it
        // was.
        LFMtopHttpHelper.getInstance().doRequest(ApiConstants.NICK_NAME_QUOTA, null, true, new LFMtopRequestListner() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object objectExt) {
                super.onSuccess(requestType, response, baseOutDo, objectExt);
                if (response != null) {
                    try {
                        String msgStr = response.getDataJsonObject().getString("data");
                        mAmountText.setText(msgStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
