package com.youku.crazytogether.app.components.utils;

import android.content.Context;

import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

/**
 * Small helpers of the older room's lists.
 */
public class CommonUtil {

    /**
     * Shows the network error toast when there is no connection; returns true in that case, so
     * the caller sends no request.
     */
    public static boolean showNetError(Context context) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getResources().getString(R.string.lf_notice_network_error));
            return true;
        }
        return false;
    }

    /** The number of viewers as the room shows it: up to 9999 as it is, then in 万 and 亿. */
    public static String formatOnLinePeopleNumber(long number) {
        return ShowNumberUtils.fixCoinsShow(number);
    }
}
