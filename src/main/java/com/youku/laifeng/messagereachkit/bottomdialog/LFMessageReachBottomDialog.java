/*
 * Shows a bottom sheet that asks the user to confirm or refuse. It holds a title, a circular
 * avatar over an animated border, a description and a ten-second countdown. Callers set the text
 * and avatar URL through the chained setters, attach a MessageReachDialogCallback, then call
 * show(). show() builds the views on first use, starts the timer and pushes the stored values into
 * the views. The buttons only forward to the callback, and the timer closes the dialog when it
 * runs out.
 */
package com.youku.laifeng.messagereachkit.bottomdialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.messagereachkit.R;
import com.youku.laifeng.messagereachkit.dialogcontroller.callback.MessageReachDialogCallback;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

public class LFMessageReachBottomDialog extends LFBottomSheetDialog implements View.OnClickListener {

    /**
     * Hook slot read at the top of each method except the constructor. When
     * AndroidInstantRuntime.support reports a replacement for the method's string key, the call
     * and its arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    private final Context mContext;
    private TextView mTvTitle;
    private ImageView headerImage;
    private ImageView headerBorder;
    private TextView describeText;
    private TextView confirmButton;
    private TextView refuseButton;
    /**
     * Created in initView during onCreate and started only in show(), so it stays null until the
     * dialog has been created once.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * May stay null, in which case clicks on both buttons do nothing.
     */
    private MessageReachDialogCallback callback;
    private ImageView bgImage;

    public LFMessageReachBottomDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23369"))
            change.ipc$dispatch("23369", new Object[]{this, savedInstanceState});
        else {
            super.onCreate(savedInstanceState);
            // The layout must be set before initView, because initView looks up its child views by
            // id.
            setContentView(R.layout.lf_msg_reach_bottom_dialog_layout);
            // Back presses and outside touches cancel the dialog, and Dialog.cancel() ends in
            // dismiss(), so the overridden dismiss() still stops the timer.
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            initDefaultWidthAndHeight();
            setDimEnabled(true);
            initView();
        }

    }

    /**
     * Runs once per created dialog, from onCreate. It binds the views, routes both buttons to
     * onClick, loads the fixed images and creates the countdown without starting it.
     */
    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23371")) {
            change.ipc$dispatch("23371", new Object[]{this});
            return;
        }
        bgImage = (ImageView) findViewById(R.id.iv_bottom_dialog_bg);
        mTvTitle = (TextView) findViewById(R.id.tv_bottom_dialog_title);
        headerBorder = (ImageView) findViewById(R.id.iv_bottom_dialog_header_border);
        headerImage = (ImageView) findViewById(R.id.iv_bottom_dialog_header);
        describeText = (TextView) findViewById(R.id.tv_bottom_dialog_describe);
        refuseButton = (TextView) findViewById(R.id.tv_bottom_dialog_refause);
        refuseButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.tv_bottom_dialog_confirm);
        confirmButton.setOnClickListener(this);

        // The background and border come from fixed addresses that do not depend on caller data;
        // only the avatar uses setHeaderImageUrl.
        Phenix.instance().load("https://img.alicdn.com/imgextra/i1/O1CN01YFRGif1ouZusbRUiJ_!!6000000005285-2-tps-1125-978.png").into(bgImage);
        Phenix.instance().load("https://img.alicdn.com/imgextra/i1/O1CN01EymkJ41uUMwL5X7we_!!6000000006040-54-tps-264-264.apng").into(headerBorder);
        startCountDown();
    }

    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23374")) {
            change.ipc$dispatch("23374", new Object[]{this, view});
            return;
        }
        // Dispatches on the view id, and any other id is ignored. Neither branch dismisses, so
        // after a click the dialog stays open until something else closes it or the timer
        // finishes.
        int vId = view.getId();
        if (vId == R.id.tv_bottom_dialog_refause) {//拒绝
            if (callback != null) {
                callback.onRefuse();
            }
        } else if (vId == R.id.tv_bottom_dialog_confirm) {
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    /**
     * Replaces any earlier callback; passing null makes both buttons do nothing.
     */
    public void setListener(MessageReachDialogCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23381")) {
            change.ipc$dispatch("23381", new Object[]{this, callback});
            return;
        }
        this.callback = callback;
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23383")) {
            change.ipc$dispatch("23383", new Object[]{this});
            return;
        }
        // super.show() triggers onCreate on first display, which creates the views and the timer.
        // Calling start() or refreshViews() before it would find them null. start() on an existing
        // timer begins a fresh ten seconds on every show.
        super.show();
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
        // Copies the setter values into the views. Setters called while the dialog is already
        // showing take effect only on the next show().
        refreshViews();
    }

    @Override
    public void dismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23386")) {
            change.ipc$dispatch("23386", new Object[]{this});
            return;
        }
        super.dismiss();
        if (mCountDownTimer != null) {
            // Stops further ticks and the finish call once the dialog is gone. When reached from
            // onFinish, the timer has already ended and cancel() has nothing left to stop.
            mCountDownTimer.cancel();
        }
    }

    private void startCountDown() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23395")) {
            change.ipc$dispatch("23395", new Object[]{this});
            return;
        }
        // Runs ten seconds in total, with a tick every second.
        mCountDownTimer = new CountDownTimer(10 * 1000, 1 * 1000) {
            private static transient IpChange $ipChange;

            @Override
            public void onTick(long millisUntilFinished) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23351")) {
                    change.ipc$dispatch("23351", new Object[]{this, millisUntilFinished});
                    return;
                }
                if (refuseButton != null) {
                    // Integer division drops the fraction: 7400 ms left shows 拒绝(7s), and 999 ms
                    // would show 拒绝(0s).
                    refuseButton.setText("拒绝(" + millisUntilFinished / 1000 + "s)");
                }
            }

            @Override
            public void onFinish() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23353")) {
                    change.ipc$dispatch("23353", new Object[]{this});
                    return;
                }
                // Closes the dialog when time runs out, through the overridden dismiss(). The
                // callback is not told that this happened.
                dismiss();
            }
        };
    }

    /**
     * These values are only stored here; refreshViews applies them during show().
     */
    private String mTitle;
    //头像
    private String headerImageUrl;
    //描述
    private String describeContent;

    /**
     * Returns this so the setters can be chained before show().
     */
    public LFMessageReachBottomDialog setTitleText(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23399")) {
            return (LFMessageReachBottomDialog) change.ipc$dispatch("23399", new Object[]{this, title});
        }
        this.mTitle = title;
        return this;
    }

    public LFMessageReachBottomDialog setHeaderImageUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23413")) {
            return (LFMessageReachBottomDialog) change.ipc$dispatch("23413", new Object[]{this, url});
        }
        this.headerImageUrl = url;
        return this;
    }

    public LFMessageReachBottomDialog setDescribeContent(String describeContent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23418")) {
            return (LFMessageReachBottomDialog) change.ipc$dispatch("23418", new Object[]{this, describeContent});
        }
        this.describeContent = describeContent;
        return this;
    }

    private void refreshViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23432")) {
            change.ipc$dispatch("23432", new Object[]{this});
            return;
        }
        if (mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
        if (headerImage != null) {
            // Loads the avatar with a circular crop from whatever URL was last stored, every time
            // the dialog is shown.
            Phenix.instance().load(headerImageUrl)
                    .bitmapProcessors(new CropCircleBitmapProcessor())
                    .into(headerImage);
        }
        if (describeText != null) {
            describeText.setText(describeContent);
        }
    }

}
