package com.youku.laifeng.homepage.operator;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The popup under the home screen's add icon. Its entries are not in this build: it opens as an
 * empty panel that closes on an outside tap.
 */
public class OperatorPopupWindow extends PopupWindow {

    public OperatorPopupWindow(Context context) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
