/*
 * Shows a message dialog at the bottom of the screen. It has a title, scrolling main text, a
 * clickable secondary line, an optional icon and a row of two buttons. Builder collects texts,
 * listeners and layout options, and create() builds the dialog and pushes each value in through
 * the dialog's setters. The constructor inflates the layout and runs initView() before any setter
 * can be called, and every setter null-checks the view it touches. Clicks are forwarded to
 * listeners stored on the dialog, which are read at click time. Each method first offers its call
 * to the IpChange hook and returns early when the hook handles it.
 */
package com.youku.laifeng.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.module.dialog.base.BaseDialogBuilder;
import com.youku.laifeng.module.dialog.base.LFBaseDialog;

/**
 * <p>
 * des:底部显示的对话框
 */

public class LFBottomMessageDialog extends LFBaseDialog {

    /**
     * This hook is shared by all instances; when AndroidInstantRuntime reports support for a
     * method's key, that method's own body is skipped.
     */
    private transient static IpChange $ipChange;

    private Context context;
    private TextView mTitleView;
    private TextView contentView;
    private TextView viceContentView;
    private TextView cancelButton;
    private TextView sureButton;
    private ImageView topBgView;
    private ImageView mIconView;
    private View spaceView;
    private View buttonsView;
    /**
     * Both listeners are read when a click happens, so a listener set after initView() still takes
     * effect; null makes that click do nothing.
     */
    private Builder.OnButtonClickListener clickListener;
    private Builder.OnMessageClickListener messageClickListener;

    public LFBottomMessageDialog(Context context, int styleResId) {
        super(context, styleResId);
        this.context = context;
        // The layout must be in place before initView(), because findViewById searches this
        // content view.
        setContentView(R.layout.lf_dialog_module_bottom_message);
        initView();
    }

    /**
     * Finds the views, wires the three click handlers and starts the header image load. If the
     * hook handles this call, the view fields stay null and every setter below does nothing.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16693")) {
            ipChange.ipc$dispatch("16693", new Object[]{this});
            return;
        }
        mTitleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        viceContentView = (TextView) findViewById(R.id.viceContent);
        // Lets content longer than the TextView's bounds scroll inside it.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        sureButton = (TextView) findViewById(R.id.btn_sure);
        topBgView = (ImageView) findViewById(R.id.iv_top_bg);
        mIconView = (ImageView) findViewById(R.id.iv_icon);
        spaceView = findViewById(R.id.v_space);
        buttonsView = findViewById(R.id.btns);

        // Tapping the secondary text passes this dialog to onMessageClick; nothing here dismisses
        // the dialog.
        viceContentView.setOnClickListener(new View.OnClickListener() {

            private transient static IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16864")) {
                    ipChange.ipc$dispatch("16864", new Object[]{this, v});
                    return;
                }
                if (messageClickListener != null) {
                    messageClickListener.onMessageClick(LFBottomMessageDialog.this);
                }
            }
        });

        // The cancel button maps to onLeftClickListener and the sure button below maps to
        // onRightClickListener. Neither handler dismisses the dialog by itself.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            private transient static IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16872")) {
                    ipChange.ipc$dispatch("16872", new Object[]{this, v});
                    return;
                }
                if (clickListener != null) {
                    clickListener.onLeftClickListener(LFBottomMessageDialog.this);
                }
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {

            private transient static IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16797")) {
                    ipChange.ipc$dispatch("16797", new Object[]{this, v});
                    return;
                }
                if (clickListener != null) {
                    clickListener.onRightClickListener(LFBottomMessageDialog.this);
                }
            }
        });

        // Hands the header background image to Phenix, which loads it into topBgView once per
        // dialog constructed.
        Phenix.instance().load("https://cdn.example/images/bottom_dialog_top_bg.png").into(topBgView);
    }

    /**
     * Visibility follows the text: null or empty hides the title row with GONE, and any non-empty
     * text makes it visible again.
     */
    public void setDialogTitle(CharSequence text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16699")) {
            ipChange.ipc$dispatch("16699", new Object[]{this, text});
            return;
        }
        if (mTitleView != null) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置内容
     */
    public void setContentText(CharSequence text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16706")) {
            ipChange.ipc$dispatch("16706", new Object[]{this, text});
            return;
        }
        // Unlike the title and secondary text, the content view keeps its visibility even when the
        // text is empty.
        if (contentView != null) {
            contentView.setText(text);
        }
    }
    /**
     * 设置viceContentView内容
     */
    public void setViceContentText(CharSequence text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16710")) {
            ipChange.ipc$dispatch("16710", new Object[]{this, text});
            return;
        }
        // For example, "" or null gives GONE and "more" gives VISIBLE, so an unset secondary line
        // takes no space and cannot be clicked.
        if (viceContentView != null) {
            viceContentView.setText(text);
            viceContentView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置图标
     *
     * @param resId 资源id
     */
    public void setIconResId(int resId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16713")) {
            ipChange.ipc$dispatch("16713", new Object[]{this, resId});
            return;
        }
        // -1 is the Builder's no-icon value and leaves the icon view as the layout declares it.
        // Any other id is loaded and made visible, and this method never hides the icon.
        if (mIconView != null && resId != -1) {
            mIconView.setImageResource(resId);
            mIconView.setVisibility(View.VISIBLE);
        }
    }

    public void setSpaceVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16716")) {
            ipChange.ipc$dispatch("16716", new Object[]{this, visible});
            return;
        }
        // GONE rather than INVISIBLE, so a hidden spacer takes up no room.
        if (spaceView != null) {
            spaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setButtonsVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16718")) {
            ipChange.ipc$dispatch("16718", new Object[]{this, visible});
            return;
        }
        // Hides both buttons at once as one container; for example,
        // Builder.setButtonsVisible(false) removes the whole row.
        if (buttonsView != null) {
            buttonsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setContentGravity(int gravity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16724")) {
            ipChange.ipc$dispatch("16724", new Object[]{this, gravity});
            return;
        }
        if (contentView != null) {
            contentView.setGravity(gravity);
        }
    }

    public void setSureText(CharSequence text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16731")) {
            ipChange.ipc$dispatch("16731", new Object[]{this, text});
            return;
        }
        if (sureButton != null) {
            sureButton.setText(text);
        }
    }

    public void setCancelText(CharSequence text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16745")) {
            ipChange.ipc$dispatch("16745", new Object[]{this, text});
            return;
        }
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off both button callbacks.
     */
    public void setOnButtonClickListener(Builder.OnButtonClickListener clickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16754")) {
            ipChange.ipc$dispatch("16754", new Object[]{this, clickListener});
            return;
        }
        this.clickListener = clickListener;
    }

    public void setOnMessageClickListener(Builder.OnMessageClickListener messageClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16775")) {
            ipChange.ipc$dispatch("16775", new Object[]{this, messageClickListener});
            return;
        }
        this.messageClickListener = messageClickListener;
    }

    /**
     * Each setter stores one value and returns this for chaining. Nothing reaches a dialog until
     * create() copies the values across.
     */
    public static class Builder extends BaseDialogBuilder<Builder> {

        private transient static IpChange $ipChange;

        private CharSequence mMessage;
        private CharSequence title;
        private CharSequence viceContent;
        /**
         * These default labels are used unless setCancelText or setSureText replaces them; passing
         * null there leaves that button with empty text.
         */
        private CharSequence cancelText = "取消";
        private CharSequence sureText = "确定";
        private OnButtonClickListener clickListener;
        private OnMessageClickListener messageClickListener;
        /**
         * -1 means no icon; create() forwards it, and the dialog's setIconResId ignores it.
         */
        private int mIconResId = -1;
        /**
         * No setter in this class changes contentGravity, so create() always passes
         * Gravity.CENTER.
         */
        private int contentGravity = Gravity.CENTER;
        /**
         * spaceVisible is protected and has no setter here, so only a subclass or same-package
         * code can turn the spacer on; by default it is hidden.
         */
        protected boolean spaceVisible = false;
        private boolean buttonsVisible = true;

        /**
         * Replaces the base defaults with bottom gravity, the bottom animation style and a 0.4 dim
         * amount.
         */
        public Builder(Context context) {
            super(context);
            mGravity = Gravity.BOTTOM;
            mAnimResId = R.style.lf_module_dialog_bottom_anim;
            mDimAmount = 0.4f;
        }

        /**
         * 设置内容
         *
         * @param message 内容
         */
        public Builder setMessage(CharSequence message) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16812")) {
                return (Builder) ipChange.ipc$dispatch("16812", new Object[]{this, message});
            }
            mMessage = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16818")) {
                return (Builder) ipChange.ipc$dispatch("16818", new Object[]{this, title});
            }
            this.title = title;
            return this;
        }


        public Builder setViceContent(CharSequence viceContent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16820")) {
                return (Builder) ipChange.ipc$dispatch("16820", new Object[]{this, viceContent});
            }
            this.viceContent = viceContent;
            return this;
        }


        public Builder setCancelText(CharSequence cancelText) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16827")) {
                return (Builder) ipChange.ipc$dispatch("16827", new Object[]{this, cancelText});
            }
            this.cancelText = cancelText;
            return this;
        }


        public Builder setSureText(CharSequence sureText) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16833")) {
                return (Builder) ipChange.ipc$dispatch("16833", new Object[]{this, sureText});
            }
            this.sureText = sureText;
            return this;
        }


        public Builder setOnButtonClickListener(OnButtonClickListener clickListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16837")) {
                return (Builder) ipChange.ipc$dispatch("16837", new Object[]{this, clickListener});
            }
            this.clickListener = clickListener;
            return this;
        }

        public Builder setOnMessageClickListener(OnMessageClickListener messageClickListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16840")) {
                return (Builder) ipChange.ipc$dispatch("16840", new Object[]{this, messageClickListener});
            }
            this.messageClickListener = messageClickListener;
            return this;
        }


        public Builder setIconResId(int iconResId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16841")) {
                return (Builder) ipChange.ipc$dispatch("16841", new Object[]{this, iconResId});
            }
            this.mIconResId = iconResId;
            return this;
        }


        public Builder setButtonsVisible(boolean buttonsVisible) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16848")) {
                return (Builder) ipChange.ipc$dispatch("16848", new Object[]{this, buttonsVisible});
            }
            this.buttonsVisible = buttonsVisible;
            return this;
        }

        /**
         * Builds a fresh dialog on each call. Cancel flags, gravity, size, animation and dim come
         * from BaseDialogBuilder fields, and texts, listeners, icon and visibility come from this
         * Builder.
         */
        public Dialog create() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16850")) {
                return (Dialog) ipChange.ipc$dispatch("16850", new Object[]{this});
            }
            // The constructor inflates the layout and finds the views, so every setter below has
            // its target view.
            LFBottomMessageDialog dialog = new LFBottomMessageDialog(getBaseContext(), mStyleResId);
            dialog.setCancelable(mIsCancel);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setDialogTitle(title);
            dialog.setContentText(mMessage);
            dialog.setViceContentText(viceContent);
            dialog.setContentGravity(contentGravity);
            dialog.setOnButtonClickListener(clickListener);
            dialog.setOnMessageClickListener(messageClickListener);
            dialog.setGravity(mGravity);
            dialog.setWidthAndHeight(mWidth, mHeight);
            dialog.setAnimResId(mAnimResId);
            // With the default -1, this call leaves the icon as the layout declares it.
            dialog.setIconResId(mIconResId);
            dialog.setDimAmount(mDimAmount);
            dialog.setSpaceVisible(spaceVisible);
            dialog.setButtonsVisible(buttonsVisible);
            dialog.setSureText(sureText);
            dialog.setCancelText(cancelText);
            return dialog;
        }

        /**
         * Left is the cancel button and right is the sure button; both callbacks receive the
         * dialog that was clicked.
         */
        public interface OnButtonClickListener {
            void onLeftClickListener(Dialog dialog);

            void onRightClickListener(Dialog dialog);
        }

        public interface OnMessageClickListener {
            void onMessageClick(Dialog dialog);
        }
    }

}
