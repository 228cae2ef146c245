/*
 * Shows a dialog with no window title. Its title, body text and button labels come from fields
 * that are read once, when the dialog is created. onCreate installs the layout, and initView then
 * binds each view: an empty title is hidden but keeps its space, an empty body is removed, and
 * empty button texts fall back to default labels. A background image is fetched asynchronously and
 * applied only when loading succeeds. Either button closes the dialog, and the back key does too,
 * while taps outside it do not.
 */
package com.youku.live.recharge.widgets;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.youku.live.recharge.R;

/**
 * Recharge Dialog
 */
public class ReChargeDialog extends Dialog {

    /**
     * Checked at the start of each method: when it supports the method's key, the call is
     * dispatched to it instead of running the body.
     */
    private static transient IpChange $ipChange;
    private Button btnCancel;
    private Button btnSure;
    /**
     * content, title, leftText and rightText are read only in initView, so they must be set before
     * onCreate runs; later changes do not reach the views.
     */
    private String content;
    private CancelListener cancelListener;
    private String leftText;
    private TextView textContent;
    private TextView textTitle;
    private TextView textVice;
    private String title;
    private ConfirmListener sureListener;
    private ImageView backgroundView;
    private String rightText;

    public interface ConfirmListener {
    }

    public interface CancelListener {
    }

    protected ReChargeDialog() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46219")) {
            ipChange.ipc$dispatch("46219", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to come before setContentView and throws if
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside leave the dialog open, while setCancelable(true) still lets the back key
        // dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.dago_recharge_dialog_account_security);
        // initView finds views by id, so it has to run after setContentView has inflated the
        // layout.
        initView();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46220")) {
            ipChange.ipc$dispatch("46220", new Object[]{this, Boolean.valueOf(cancel)});
            return;
        }
        super.setCanceledOnTouchOutside(cancel);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46224")) {
            ipChange.ipc$dispatch("46224", new Object[]{this});
            return;
        }
        this.textTitle = (TextView) findViewById(R.id.textTitle);
        this.textContent = (TextView) findViewById(R.id.textContent);
        this.textVice = (TextView) findViewById(R.id.viceContent);
        if (!TextUtils.isEmpty(this.title)) {
            this.textTitle.setText(this.title);
        } else {
            // INVISIBLE keeps the title's space in the layout, whereas an empty body uses GONE and
            // collapses.
            this.textTitle.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(this.content)) {
            this.textContent.setText(this.content);
        } else {
            this.textContent.setVisibility(View.GONE);
        }
        this.btnCancel = (Button) findViewById(R.id.btnCancel);
        // TextUtils.isEmpty treats null and "" alike, so an unset label falls back to the built-in
        // Chinese text for cancel; the confirm button below works the same way.
        if (TextUtils.isEmpty(this.leftText)) {
            this.btnCancel.setText("取消");
        } else {
            this.btnCancel.setText(this.leftText);
        }
        this.btnSure = (Button) findViewById(R.id.btnSure);
        if (TextUtils.isEmpty(this.rightText)) {
            this.btnSure.setText("确定");
        } else {
            this.btnSure.setText(this.rightText);
        }
        this.backgroundView = (ImageView) findViewById(R.id.iv_background);
        // The image loads asynchronously, so the dialog first appears without this background.
        Phenix.instance().load("https://img.alicdn.com/tfs/TB1yax6iQcx_u4jSZFlXXXnUFXa-534-422.png").succListener(new IPhenixListener<SuccPhenixEvent>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46238")) {
                    return ((Boolean) ipChange.ipc$dispatch("46238", new Object[]{this, event})).booleanValue();
                } else if (!(event.isIntermediate() || event.getDrawable() == null)) {
                    BitmapDrawable drawable = event.getDrawable();
                    ReChargeDialog.this.backgroundView.setBackground(drawable);
                }
                // Returns true for every event, including the ones it ignored.
                return true;
            }
        }).fetch();
        // Each button click ends by dismissing the dialog.
        this.btnCancel.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46260")) {
                    ipChange.ipc$dispatch("46260", new Object[]{this, v});
                    return;
                }
                if (ReChargeDialog.this.cancelListener != null) {
                }
                ReChargeDialog.this.dismiss();
            }
        });
        this.btnSure.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46250")) {
                    ipChange.ipc$dispatch("46250", new Object[]{this, v});
                    return;
                }
                if (ReChargeDialog.this.sureListener != null) {
                }
                ReChargeDialog.this.dismiss();
            }
        });
    }
}
