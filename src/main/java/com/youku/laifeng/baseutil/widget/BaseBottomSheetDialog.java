package com.youku.laifeng.baseutil.widget;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the bottom sheets that build their own content in onCreateDialog: the dialog they get
 * from super.onCreateDialog is the BottomSheetDialog of BottomSheetDialogFragment.
 */
public class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Whether dragging the sheet down closes it. Call after the content view is set on the dialog.
     */
    protected void supportPullDownToClose(View contentView, boolean support) {
        if (contentView == null || !(contentView.getParent() instanceof View)) {
            return;
        }
        ViewGroup.LayoutParams params = ((View) contentView.getParent()).getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) params).getBehavior()).setHideable(support);
        }
    }
}
