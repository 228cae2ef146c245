/*
 * Starts an external verification flow. doVerify first asks hasApplication whether any activity
 * handles the alipays scheme. If one does, it opens a platformapi URL that carries authInfo as
 * appId and the encoded requestUrl. Otherwise it shows a confirmation dialog whose button opens a
 * download page in a browser.
 */
package com.youku.laifeng.baselib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;

import java.net.URLEncoder;
import java.util.List;

public class ZhimaUtil {
    private static final String TAG = "ZhimaUtil";

    // 将URL编码而得到的字符串作为url=后面的值传入
    public static void doVerify(final Context context, String authInfo,
                                String requestUrl) {
        // A null context makes the call a silent no-op, so nothing is shown or launched.
        if (context == null) {
            return;
        }
        if (hasApplication(context)) {
            //如果已经安装了支付宝客户端，启动Intent，使用支付宝打开网页
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Encoding keeps the request's own ? & = from splitting the outer url parameter; for
            // example, a?b=1&c=2 becomes a%3Fb%3D1%26c%3D2. authInfo is appended unencoded.
            String url = "alipays://platformapi/startapp?appId=" + authInfo
                    + "&url=" + URLEncoder.encode(requestUrl);
            MyLog.d(TAG, "doVerify= " + url);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } else {
            //如果没有安装支付宝客户端，提示下载支付宝
            new LFDialog("提示", "是否下载并安装支付宝完成认证?", context, R.style.DialogStyle, new LFDialog.OnClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://m.alipay.com"));
                    context.startActivity(intent);
                }
            }).show();
        }
    }

    // 判断该手机是否已经安装了支付宝客户端
    public static boolean hasApplication(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        }
        PackageManager manager = context.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        // The flag only adds filter details to each match; the answer rests solely on whether any
        // match exists.
        List<ResolveInfo> list = manager.queryIntentActivities(action,
                PackageManager.GET_RESOLVED_FILTER);

        // A null list and an empty list both mean no handler, so result stays false.
        if (list != null && list.size() > 0) {
            result = true;
        }
        return result;
    }
}
