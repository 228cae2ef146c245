/*
 * A bottom sheet dialog offering three actions: microphone, background and an on/off toggle for
 * the third button. onCreate inflates the layout, sizes the window and wires all three buttons to
 * this dialog's onClick. Each click is passed to the OnItemClick callback held in mItemClick, and
 * the dialog then dismisses itself. The toggle value lives on the dialog instance, so it carries
 * over when the same dialog is shown again.
 */
package com.youku.live.laifengcontainer.wkit.ui.voicemic.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;

public class ShowVoiceMoreDialog extends Dialog implements View.OnClickListener {

    /**
     * Every method below checks this first. When AndroidInstantRuntime.support accepts it for that
     * method's key, the call goes to ipc$dispatch with this and the arguments, and the method's
     * own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private OnItemClick mItemClick;
    private TextView mBgBtn;
    private TextView mMicBtn;
    private TextView mTextAplusBtn;
    /**
     * Starts false, so the first toggle click reports true and the second reports false.
     */
    private boolean isAplus;

    public ShowVoiceMoreDialog(Context context) {
        super(context, R.style.lfcontainer_MoreDialogStyle);
    }

    /**
     * onClick reads the field when a click happens, so the callback can be set before or after the
     * dialog is shown.
     */
    public void setItemClick(OnItemClick mItemClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41868")) {
            ipChange.ipc$dispatch("41868", new Object[]{this, mItemClick});
            return;
        }
        this.mItemClick = mItemClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41874")) {
            ipChange.ipc$dispatch("41874", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.lfcontainer_dialog_actor_voice_more);
        setDialogWindow();
        initView();
    }

    private void setDialogWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41879")) {
            ipChange.ipc$dispatch("41879", new Object[]{this});
            return;
        }
        Window window = getWindow();
        // Without a window the dialog keeps its default placement and size.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full-width panel anchored to the bottom of the screen
        wl.gravity = Gravity.BOTTOM;

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wl);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41884")) {
            ipChange.ipc$dispatch("41884", new Object[]{this});
            return;
        }
        // All three ids must exist in the inflated layout, because the listeners below are
        // attached without null checks.
        mMicBtn = findViewById(R.id.lf_more_mic_voice);
        mBgBtn = findViewById(R.id.lf_more_redpacket);
        mTextAplusBtn = findViewById(R.id.lf_more_aplus_voice);

        mMicBtn.setOnClickListener(this);
        mBgBtn.setOnClickListener(this);
        mTextAplusBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41890")) {
            ipChange.ipc$dispatch("41890", new Object[]{this, v});
            return;
        }
        // With no callback set, a click does nothing and the dialog stays open.
        if (null == mItemClick) {
            return;
        }
        if (v.getId() == R.id.lf_more_mic_voice) {
            mItemClick.onMicPhoneClick();
            dismiss();
        } else if (v.getId() == R.id.lf_more_redpacket) {
            mItemClick.onBgClick();
            dismiss();
        } else if (v.getId() == R.id.lf_more_aplus_voice) {
            // The flag is flipped before the callback runs, so onAplus receives the new state.
            isAplus = !isAplus;
            mItemClick.onAplus(isAplus);
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41896")) {
            ipChange.ipc$dispatch("41896", new Object[]{this});
            return;
        }
        super.dismiss();
    }

    public interface OnItemClick {

        void onMicPhoneClick();

        void onBgClick();

        void onAplus(boolean isAplus);
    }
}
