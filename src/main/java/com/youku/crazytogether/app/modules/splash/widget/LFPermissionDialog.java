/*
 * Shows a bottom-sheet permission prompt with a title, body text and one confirm button. onCreate
 * inflates the layout and blocks outside-tap cancel while leaving back-key cancel on. It then
 * calls initView, which reads the title, content, contentGravity and rightText fields, so those
 * fields must be set before the dialog is first shown. The confirm button sets sureClicked before
 * dismissing, and the dismiss listener reads that flag to tell a confirm from any other dismissal.
 * Each method first hands its call to ipc$dispatch and skips its own body when
 * AndroidInstantRuntime.support accepts its key.
 */
package com.youku.crazytogether.app.modules.splash.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.core.R;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

public class LFPermissionDialog extends LFBottomSheetDialog {
    private static transient IpChange $ipChange;

    private String title;
    private String content;
    private TextView textTitle, textContent, textVice;
    private Button btnSure;
    private ImageView mIconView;
    private int contentGravity; //文字的对齐方式
    private String rightText;
    /**
     * Set only by the confirm button, so the dismiss listener can tell a confirm from a back-key
     * cancel. Nothing resets it, so once set it stays true for this instance.
     */
    private boolean sureClicked;
    private SureCallback sureListener;
    private DismissCallback dismissListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15193")) {
            change.ipc$dispatch("15193", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // Outside taps cannot close the dialog, but setCancelable(true) still lets the back key do
        // so, which reaches the dismiss listener with sureClicked false.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
        this.setContentView(R.layout.lf_dialog_permission);
        this.setWidthAndHeight(-1, -1);
        // Runs after setContentView so that findViewById can find the inflated views.
        initView();

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDismiss(DialogInterface dialog) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "15080")) {
                    change.ipc$dispatch("15080", new Object[]{this, dialog});
                    return;
                }
                // Only a dismissal that did not come from the confirm button passes this check.
                if (dismissListener != null && !sureClicked) {
                    DismissCallback callback = dismissListener;
                }
            }
        });
    }

    @Override
    public void setCanceledOnTouchOutside(boolean flag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15214")) {
            change.ipc$dispatch("15214", new Object[]{this, flag});
            return;
        }
        super.setCanceledOnTouchOutside(flag);
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15223")) {
            change.ipc$dispatch("15223", new Object[]{this});
            return;
        }

        textTitle = (TextView) findViewById(R.id.textTitle);
        textContent = (TextView) findViewById(R.id.textContent);
        textVice = (TextView) findViewById(R.id.viceContent);

        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        } else {
            // A null or empty title makes the view INVISIBLE, which keeps its space, whereas empty
            // content below uses GONE and gives its space up.
            textTitle.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(content)) {
            textContent.setText(content);
        } else {
            textContent.setVisibility(View.GONE);
        }
        // contentGravity 1 aligns left; any other value, including the default 0, centers the
        // text.
        if (contentGravity == 1) {
            textContent.setGravity(Gravity.LEFT);
        } else {
            textContent.setGravity(Gravity.CENTER);
        }
        btnSure = (Button) findViewById(R.id.btnSure);
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // default label.
        if (TextUtils.isEmpty(rightText)) {
            btnSure.setText("确定");
        } else {
            btnSure.setText(rightText);
        }
        btnSure.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "15134")) {
                    change.ipc$dispatch("15134", new Object[]{this, v});
                    return;
                }
                // Set before dismiss() so the flag is already true when the dismiss listener
                // checks it.
                sureClicked = true;
                if (sureListener != null) {
                    SureCallback callback = sureListener;
                }
                LFPermissionDialog.this.dismiss();
            }
        });
        mIconView = (ImageView) findViewById(R.id.dialog_icon);

    }

    protected LFPermissionDialog() {
        super(null);
    }

    public interface DismissCallback {
    }


    public interface SureCallback {
    }

}
