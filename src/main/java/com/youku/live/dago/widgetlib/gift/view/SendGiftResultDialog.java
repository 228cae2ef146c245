/*
 * Shows a gift-send result dialog with HTML middle text, plain lower text, a check toggle and a
 * confirm button. The constructor only stores the texts and the side flag, and onCreate builds the
 * views, places the window and wires the clicks. rightSide makes setDialogWindow choose between a
 * right-hand panel and a bottom sheet. Clicks report to the optional listener: the toggle calls
 * onCheckChanged with its new state, confirm calls onConfirm and then dismisses, and a tap on the
 * container only dismisses.
 */
package com.youku.live.dago.widgetlib.gift.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailproom.utils.DensityUtil;

public class SendGiftResultDialog extends Dialog {
    private static transient IpChange $ipChange;
    /**
     * The check button shows one of these two icons, chosen by checked each time the state is set
     * or shown.
     */
    private static String checkedIconUrl = "https://gw.alicdn.com/imgextra/i2/O1CN01NWrecK274LQcCEHkZ_!!6000000007743-2-tps-48-48.png";
    private static String uncheckedIconUrl = "https://gw.alicdn.com/imgextra/i4/O1CN018DGUqL1eTQFYlMflD_!!6000000003872-2-tps-48-48.png";

    /**
     * These stay null until onCreate binds them from the layout.
     */
    private TextView awardMiddleText, awardDownText, confirmButton;
    private ImageView checkButton;
    /**
     * Starts false; each tap on the check button flips it, and only the listener sees the new
     * value.
     */
    private boolean checked = false;

    /**
     * Parsed as HTML when shown, unlike awardDown, which is set as plain text.
     */
    private String awardMiddleHtml;
    private String awardDown;
    private boolean rightSide;

    /**
     * May be null; each callback checks it, so clicks still work without one.
     */
    private ConfirmListener listener;

    /**
     * No views exist yet; the texts are applied later in onCreate.
     */
    public SendGiftResultDialog(@NonNull Context context, String awardMiddle, String awardDown, boolean rightSide) {
        super(context, R.style.dago_send_gift_result_dialog);
        this.awardMiddleHtml = awardMiddle;
        this.awardDown = awardDown;
        this.rightSide = rightSide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34826")) {
            ipChange.ipc$dispatch("34826", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        // A touch outside the window cancels the dialog.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dago_send_gift_result_dialog);
        setDialogWindow();
        awardMiddleText = (TextView) findViewById(R.id.tv_award_middle);
        awardDownText = (TextView) findViewById(R.id.tv_award_down);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        checkButton = (ImageView) findViewById(R.id.iv_check_btn);
        // A tap on the container dismisses without calling the listener; when the layout lacks the
        // container, no handler is set.
        RelativeLayout containerView = (RelativeLayout) findViewById(R.id.dago_send_gift_result_container);
        if (containerView != null) {
            containerView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "34803")) {
                        ipChange.ipc$dispatch("34803", new Object[]{this, v});
                        return;
                    }
                    SendGiftResultDialog.this.dismiss();
                }
            });
        }
        // Shows the icon that matches the current state, which is false for a new dialog.
        if (this.checked) {
            Phenix.instance().load(checkedIconUrl).into(this.checkButton);
        } else {
            Phenix.instance().load(uncheckedIconUrl).into(this.checkButton);
        }
        // A null or empty text leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(this.awardMiddleHtml)) {
            this.awardMiddleText.setText(Html.fromHtml(this.awardMiddleHtml));
        }
        if (!TextUtils.isEmpty(this.awardDown)) {
            this.awardDownText.setText(this.awardDown);
        }
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34812")) {
                    ipChange.ipc$dispatch("34812", new Object[]{this, v});
                    return;
                }
                // The listener runs before the dismiss, so it can still read the dialog's state.
                if (SendGiftResultDialog.this.listener != null) {
                    SendGiftResultDialog.this.listener.onConfirm();
                }
                SendGiftResultDialog.this.dismiss();
            }
        });
        this.checkButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34816")) {
                    ipChange.ipc$dispatch("34816", new Object[]{this, v});
                    return;
                }
                // Flip first, then show the icon and report. For example, false becomes true, the
                // checked icon loads, and onCheckChanged(true) is called.
                SendGiftResultDialog.this.checked = !SendGiftResultDialog.this.checked;
                if (SendGiftResultDialog.this.checked) {
                    Phenix.instance().load(SendGiftResultDialog.checkedIconUrl).into(SendGiftResultDialog.this.checkButton);
                } else {
                    Phenix.instance().load(SendGiftResultDialog.uncheckedIconUrl).into(SendGiftResultDialog.this.checkButton);
                }
                if (SendGiftResultDialog.this.listener != null) {
                    SendGiftResultDialog.this.listener.onCheckChanged(SendGiftResultDialog.this.checked);
                }
            }
        });
    }

    private void setDialogWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34828")) {
            ipChange.ipc$dispatch("34828", new Object[]{this});
            return;
        }
        // With no window, the placement is skipped and the style's defaults apply.
        Window window = getWindow();
        if (window != null) {
            if (this.rightSide) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Full height and a 375dp width make a side panel.
                lp.gravity = Gravity.RIGHT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.width = DensityUtil.dip2px(getContext(), 375.0f);
                window.setAttributes(lp);
                // The return keeps the bottom-sheet settings below from overwriting the side
                // panel.
                window.setWindowAnimations(R.style.dago_more_live_right_anim);
                return;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // The height wraps the content and the width fills the screen.
            lp.gravity = Gravity.BOTTOM;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.dago_pgc_user_card_bottom_anim);
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown;
     * passing null stops the callbacks.
     */
    public void setListener(ConfirmListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34829")) {
            ipChange.ipc$dispatch("34829", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    /**
     * onCheckChanged fires on every toggle with the new state; onConfirm fires once, just before
     * the confirm button dismisses the dialog.
     */
    public interface ConfirmListener {
        void onCheckChanged(boolean checked);

        void onConfirm();
    }
}
