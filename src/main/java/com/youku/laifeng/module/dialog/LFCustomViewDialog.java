/*
 * Wraps either a layout resource or a ready-made view in an LFBaseDialog. The Builder holds that
 * content together with the BaseDialogBuilder options. create() picks the content, constructs the
 * dialog and copies the cancel, gravity, size, padding, animation and dim settings onto it.
 * show(), dismiss() and init() add only the IpChange hook check before their normal work.
 */
package com.youku.laifeng.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.dialog.base.BaseDialogBuilder;
import com.youku.laifeng.module.dialog.base.LFBaseDialog;

public class LFCustomViewDialog extends LFBaseDialog {

    private transient static IpChange $ipChange;

    private BaseCommentModel listener;
    private static final int DEFAULT_STYLE_RES_ID = R.style.lf_module_dialog_base_style;

    /**
     * setContentView runs before init(), so the content is already in place when init() runs.
     */
    public LFCustomViewDialog(Context context, int styleResId, int layoutResID, BaseCommentModel listener) {
        super(context, styleResId);
        setContentView(layoutResID);
        this.listener = listener;
        init();
    }

    public LFCustomViewDialog(Context context, int styleResId, View view, BaseCommentModel listener) {
        super(context, styleResId);
        setContentView(view);
        this.listener = listener;
        init();
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16697")) {
            ipChange.ipc$dispatch("16697", new Object[]{this});
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16704")) {
            ipChange.ipc$dispatch("16704", new Object[]{this});
            return;
        }
        super.dismiss();
    }

    /**
     * Apart from offering the call to the hook, this method has no body.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16689")) {
            ipChange.ipc$dispatch("16689", new Object[]{this});
        }
    }


    public static class Builder extends BaseDialogBuilder<Builder> {

        private transient static IpChange $ipChange;

        /**
         * -1 means no layout id; when one is set, create() prefers it over mContentView.
         */
        private int layoutResId = -1;
        private View mContentView;
        private BaseCommentModel listener;

        /**
         * The view becomes the content whenever no layout id is set, and the style is reset to the
         * base dialog style.
         */
        public Builder(Context context, @NonNull View view) {
            super(context);
            this.mContentView = view;
            mStyleResId = DEFAULT_STYLE_RES_ID;
        }

        public Dialog create() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16740")) {
                return (Dialog) ipChange.ipc$dispatch("16740", new Object[]{this});
            }
            LFCustomViewDialog dialog = null;
            // When both a layout id and a view are present, the dialog is built from the layout
            // and the view is ignored.
            if (layoutResId != -1) {
                dialog = new LFCustomViewDialog(getBaseContext(), mStyleResId, layoutResId, listener);
            } else if (mContentView != null) {
                dialog = new LFCustomViewDialog(getBaseContext(), mStyleResId, mContentView, listener);
            }
            // Returns null when there is neither a layout nor a view, so callers must check the
            // result before calling show().
            if (dialog == null) return null;
            dialog.setCancelable(mIsCancel);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setGravity(mGravity);
            dialog.setWidthAndHeight(mWidth, mHeight);
            dialog.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            dialog.setAnimResId(mAnimResId);
            dialog.setDimEnabled(mDimEnabled);
            dialog.setDimAmount(mDimAmount);
            return dialog;
        }
    }
}
