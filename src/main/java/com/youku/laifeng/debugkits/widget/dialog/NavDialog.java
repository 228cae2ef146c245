/*
 * Lets a developer pick a route schema, type a page host and manage saved key:value params, then
 * opens that page through the GarbetoInvoker navigator. Input state lives in DebugKitsPrefs. The
 * host, schema and params are read from it when the view is built, and written back on confirm or
 * when NavParamsDialog returns. The saved params string is parsed by one rule twice: once into a
 * JSON preview shown in the dialog, and once into the Bundle of extras handed to the navigator.
 */
package com.youku.laifeng.debugkits.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.debugkits.prefs.DebugKitsPrefs;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.nav.LFNavUri;
import com.youku.laifeng.laifenginterface.nav.GarbetoNavUri;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

/**
 * 功能自述：页面路由Dialog
 * 类的职责：设置路由schema、页面及参数，并进行跳转
 */
public class NavDialog extends LFBottomSheetDialog {

    private Context context;

    public NavDialog(Context context) {
        super(context);
        this.context = context;
        // initView runs in the constructor, so the host field and schema radio show the prefs as
        // they were when this instance was created.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        window.setDimAmount(0.4F);
        // Back key and outside touch are disabled, and confirm does not dismiss, so only the
        // cancel button closes this dialog and confirm leaves it showing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.lf_debugkits_nav_dialog, null);
        // Radio分组
        final RadioGroup schemaGroup = view.findViewById(R.id.lf_debugkits_nav_dialog_schema_type);
        // 页面路由
        final EditText hostInput = view.findViewById(R.id.lf_debugkits_nav_dialog_host);
        hostInput.setText(DebugKitsPrefs.getNavHost());
        // 路由schema
        String schema = DebugKitsPrefs.getNavSchema();
        final RadioButton lfButton = view.findViewById(R.id.lf_debugkits_nav_dialog_schema_lf);
        final RadioButton garbetoButton = view.findViewById(R.id.lf_debugkits_nav_dialog_schema_garbeto);
        // Any saved value other than "lf", including null, selects the garbeto schema.
        if ("lf".equals(schema)) {
            lfButton.setChecked(true);
            garbetoButton.setChecked(false);
        } else {
            lfButton.setChecked(false);
            garbetoButton.setChecked(true);
        }
        final TextView paramsView = view.findViewById(R.id.lf_debugkits_nav_dialog_show_params);
        // Preview of the saved params as JSON. For example, a saved "a:1,b:2" shows the keys a and
        // b with the string values "1" and "2".
        paramsView.setText(buildParamsJson());

        // 取消按钮
        view.findViewById(R.id.lf_debugkits_nav_dialog_cancel_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        // 确认按钮
        view.findViewById(R.id.lf_debugkits_nav_dialog_confirm_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host is trimmed and saved before the schema check, so it is kept
                        // even if neither radio id matches.
                        String host = hostInput.getText().toString().trim();
                        int checkedId = schemaGroup.getCheckedRadioButtonId();
                        DebugKitsPrefs.saveNavHost(host);

                        // At most one branch runs because a RadioGroup holds a single checked id.
                        // Extras are rebuilt from prefs on every click, so params edited in
                        // NavParamsDialog take effect without reopening this dialog.
                        if (checkedId == R.id.lf_debugkits_nav_dialog_schema_lf) {
                            GarbetoInvoker.nav()
                                    .from(context)
                                    .withExtras(buildNavExtras())
                                    .toUri(LFNavUri.page(host));
                            // The schema is saved only after the navigation call, under the same
                            // string that initView compares with "lf" to restore the selection.
                            DebugKitsPrefs.saveNavSchema("lf");
                        }
                        if (checkedId == R.id.lf_debugkits_nav_dialog_schema_garbeto) {
                            GarbetoInvoker.nav()
                                    .from(context)
                                    .withExtras(buildNavExtras())
                                    .toUri(GarbetoNavUri.page(host));
                            DebugKitsPrefs.saveNavSchema("garbeto");
                        }
                    }
                });
        // 新增参数
        view.findViewById(R.id.lf_debugkits_nav_dialog_add_params)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new params dialog is made on each click and prefilled with the saved
                        // string. Its result goes straight to prefs, and the preview here is
                        // rebuilt from them.
                        NavParamsDialog dialog = new NavParamsDialog(context);
                        dialog.setParams(DebugKitsPrefs.getNavParams());
                        dialog.setOnParamsListener(new NavParamsDialog.ParamsListener() {
                            @Override
                            public void onParamsConfirmed(String params) {
                                // An empty result clears both the shown text and the saved params.
                                if (!TextUtils.isEmpty(params)) {
                                    DebugKitsPrefs.saveNavParams(params);
                                    paramsView.setText(buildParamsJson());
                                } else {
                                    DebugKitsPrefs.saveNavParams("");
                                    paramsView.setText("");
                                }
                            }
                        });
                        dialog.show();
                    }
                });

        setContentView(view);
    }

    /**
     * 保存的参数（逗号分隔的key:value）拼装成Bundle
     *
     * @return Bundle
     */
    private Bundle buildNavExtras() {
        Bundle navExtras = new Bundle();
        String saveParams = DebugKitsPrefs.getNavParams();
        // An empty saved string gives an empty Bundle. Entries without ':' are skipped, as are
        // entries with an empty value, because split drops trailing empty strings: "a:1,b,c:"
        // yields only a=1. A repeated key keeps its last value.
        String[] array = saveParams.split(",");
        for (int i = 0; i < array.length; i++) {
            String keyValue = array[i];
            if (keyValue.contains(":")) {
                String[] arr = keyValue.split(":");
                if (arr.length > 1) {
                    navExtras.putString(arr[0], arr[1]);
                }
            }
        }
        return navExtras;
    }

    /**
     * Dialog上展示的JSON参数
     *
     * @return JSON
     */
    private String buildParamsJson() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        String saveParams = DebugKitsPrefs.getNavParams();
        // Uses the same parsing rule as buildNavExtras, so the preview lists exactly the keys and
        // string values that navigation will send.
        String[] array = saveParams.split(",");
        for (int i = 0; i < array.length; i++) {
            String keyValue = array[i];
            if (keyValue.contains(":")) {
                String[] arr = keyValue.split(":");
                if (arr.length > 1) {
                    jsonObject.put(arr[0], arr[1]);
                }
            }
        }
        return jsonObject.toJSONString();
    }

}
