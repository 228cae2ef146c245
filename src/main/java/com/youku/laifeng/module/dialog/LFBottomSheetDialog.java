/*
 * Abstract base for dialogs pinned to the bottom of the screen. The one-argument constructor uses
 * the base style and then applies bottom gravity, the bottom animation, no cancelling and no dim.
 * The two-argument constructor applies none of these. Subclasses call initDefaultWidthAndHeight()
 * themselves when they want full size with no padding.
 */
package com.youku.laifeng.module.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.dialog.base.LFBaseDialog;

public abstract class LFBottomSheetDialog extends LFBaseDialog {

    private transient static IpChange $ipChange;

    private static final int DEFAULT_STYLE_RES_ID = R.style.lf_module_dialog_base_style;


    public LFBottomSheetDialog(Context context) {
        super(context, DEFAULT_STYLE_RES_ID);
        initDefault();
    }

    /**
     * Skips initDefault(), so gravity, animation, cancel and dim stay as LFBaseDialog leaves them.
     */
    public LFBottomSheetDialog(Context context, int styleResId) {
        super(context, styleResId);
    }

    private void initDefault() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16723")) {
            ipChange.ipc$dispatch("16723", new Object[]{this});
            return;
        }
        setGravity(Gravity.BOTTOM);
        setAnimResId(R.style.lf_module_dialog_bottom_anim);
        // With both flags false, neither the back key nor a touch outside closes the dialog, so
        // only code can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setDimEnabled(false);
    }

    /**
     * Must be called explicitly, since neither constructor calls it; it removes all padding and
     * sets both dimensions to MATCH_PARENT.
     */
    public void initDefaultWidthAndHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16727")) {
            ipChange.ipc$dispatch("16727", new Object[]{this});
            return;
        }
        setPadding(0, 0, 0, 0);
        setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
