package com.youku.laifeng.ugc.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.ugc.R;

/**
 * Small helpers shared by the dynamic lists.
 */
public class UgcCommonUtil {

    /**
     * Shows the network error toast when there is no connection; returns true in that case, so
     * the caller skips its request.
     */
    public static boolean showNetError(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.lf_notice_network_error));
            return true;
        }
        return false;
    }

    /**
     * Insets the view by marginDp on the left and the right.
     */
    public static void setMargins(View view, int marginDp) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int margin = UIUtil.dip2px(marginDp);
        params.leftMargin = margin;
        params.rightMargin = margin;
        view.setLayoutParams(params);
    }
}
