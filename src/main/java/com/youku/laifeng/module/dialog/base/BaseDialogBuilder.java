package com.youku.laifeng.module.dialog.base;

import android.content.Context;
import android.view.Gravity;

import com.youku.laifeng.module.dialog.R;

/**
 * Shared fields of the dialog builders: the style, cancel behaviour and the window settings that
 * each builder's create() hands to its LFBaseDialog. A negative width or height leaves the window
 * at match parent by wrap content.
 */
public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

    private final Context mContext;
    protected int mStyleResId = R.style.lf_module_dialog_base_style;
    protected boolean mIsCancel = true;
    protected boolean mCanceledOnTouchOutside = true;
    protected int mGravity = Gravity.CENTER;
    protected int mWidth = -1;
    protected int mHeight = -1;
    protected int mPaddingLeft;
    protected int mPaddingTop;
    protected int mPaddingRight;
    protected int mPaddingBottom;
    protected int mAnimResId;
    protected boolean mDimEnabled = true;
    protected float mDimAmount = 0.5f;

    public BaseDialogBuilder(Context context) {
        mContext = context;
    }

    protected Context getBaseContext() {
        return mContext;
    }

    @SuppressWarnings("unchecked")
    public T setCancelable(boolean cancelable) {
        mIsCancel = cancelable;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }
}
