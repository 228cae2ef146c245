/*
 * Shows a title, a content line and two buttons in a dialog without a title bar, built in
 * onCreate. The constructors only store texts and listeners. onCreate inflates the layout, hides
 * an empty title or content view, and wires each button to its listener followed by dismiss.
 */
package com.youku.laifeng.baseutil.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.youku.laifeng.baselib.R;

/**
 * Centred confirmation dialog with a title, content text, a cancel button and a sure button.
 * Buttons read "取消" and "确定" unless other texts are given. The cancel button calls the cancel
 * listener and the sure button the click listener; either then closes the dialog. The views exist
 * once the dialog has been shown, so the button setters are called after show().
 */
public class LFDialog extends Dialog {

    private TextView textTitle;
    private TextView textContent;
    private Button btnCancel;
    private Button btnSure;

    /**
     * Listeners are read at click time, so the setter can replace them before or after show.
     */
    private OnClickListener onClickListener;
    private OnCancelListener onCancelListener;
    private String title;
    private String content;
    private String leftText;
    private String rightText;

    public interface OnClickListener {
        void onClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public LFDialog(String title, String content, Context context, int theme, OnClickListener listener) {
        // The shorter constructors pass null button texts, which fall back to the defaults in
        // initView.
        this(title, content, null, null, context, theme, listener, null);
    }

    public LFDialog(String title, String content, Context context, int theme, OnClickListener listener, OnCancelListener onCancelListener) {
        this(title, content, null, null, context, theme, listener, onCancelListener);
    }

    public LFDialog(String title, String content, String leftText, String rightText, Context context, int theme, OnClickListener listener) {
        this(title, content, leftText, rightText, context, theme, listener, null);
    }

    /**
     * theme goes to Dialog as the style resource; the rest is only stored until onCreate.
     */
    public LFDialog(String title, String content, String leftText, String rightText, Context context, int theme, OnClickListener listener, OnCancelListener onCancelListener) {
        super(context, theme);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.onClickListener = listener;
        this.onCancelListener = onCancelListener;
    }

    /**
     * This takes the class's own OnCancelListener, so it is an overload beside Dialog's
     * setOnCancelListener. It sets only the listener the cancel button calls.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * visible takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setCancelBtnVisible(int visible) {
        btnCancel.setVisibility(visible);
    }

    public void setSureBtnColor(int color) {
        btnSure.setTextColor(color);
    }

    public void setCancelBtnColor(int color) {
        btnCancel.setTextColor(color);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dialog);
        initView();
    }

    private void initView() {
        textTitle = (TextView) findViewById(R.id.textTitle);
        textContent = (TextView) findViewById(R.id.textContent);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSure = (Button) findViewById(R.id.btnSure);

        // An empty or null title hides the title view instead of leaving a blank line; content is
        // handled the same way below.
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        } else {
            textTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            textContent.setText(content);
        } else {
            textContent.setVisibility(View.GONE);
        }
        // null or empty button texts use the default labels.
        btnCancel.setText(TextUtils.isEmpty(leftText) ? "取消" : leftText);
        btnSure.setText(TextUtils.isEmpty(rightText) ? "确定" : rightText);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the cancel button: listener first, then close.
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
                dismiss();
            }
        });
    }
}
