/*
 * Collects the route parameter string as free text and hands it back through a ParamsListener. The
 * input is bound in the constructor, so setParams can prefill it before show(). Confirm delivers
 * the trimmed text to the listener, if one is set, and then closes the dialog. Cancel closes it
 * without any callback.
 */
package com.youku.laifeng.debugkits.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.youku.laifeng.debugkits.R;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

/**
 * 功能自述：路由参数Dialog
 * 类的职责：添加进行路由时所携带的参数
 */
public class NavParamsDialog extends LFBottomSheetDialog {

    private Context context;

    private EditText paramsInput;

    public NavParamsDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        window.setDimAmount(0.4f);
        setCancelable(false);
        // Back key and outside touch are disabled, so only the two buttons close this dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
        }
    }

    public void setParams(String params) {
        // Empty or null input is ignored, which leaves the field as the layout defines it rather
        // than clearing it.
        if (!TextUtils.isEmpty(params)) {
            paramsInput.setText(params);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        View view = getLayoutInflater().inflate(R.layout.lf_debugkits_nav_params_dialog, null);
        paramsInput = view.findViewById(R.id.lf_debugkits_nav_params_dialog_params);

        // 取消按钮
        view.findViewById(R.id.lf_debugkits_nav_params_dialog_cancel_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // 确认按钮
        view.findViewById(R.id.lf_debugkits_nav_params_dialog_confirm_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener the typed text is dropped. The listener runs before
                        // dismiss, so it sees the dialog still showing.
                        if (paramsListener != null) {
                            paramsListener.onParamsConfirmed(paramsInput.getText().toString().trim());
                        }
                        dismiss();
                    }
                });

        setContentView(view);
    }

    private ParamsListener paramsListener;

    public interface ParamsListener {
        void onParamsConfirmed(String params);
    }

    public void setOnParamsListener(ParamsListener listener) {
        // Replaces any earlier listener. The field is read at click time, so it can be set before
        // or after show().
        this.paramsListener = listener;
    }

}
