package com.youku.laifeng.baseutil.widget;

import android.support.design.widget.BottomSheetDialogFragment;

/**
 * Base of the bottom sheets that build their own content in onCreateDialog: the dialog they get
 * from super.onCreateDialog is the BottomSheetDialog of BottomSheetDialogFragment.
 */
public class BaseBottomSheetDialog extends BottomSheetDialogFragment {
}
