/*
 * Handles an incoming link by reading the first path segment of the intent's data URI, running the
 * action that matches it, and then closing. A missing or empty path closes the activity straight
 * away. Only the segment userVerify triggers an action, which starts verification through the
 * VerifyHelper singleton.
 */
package com.youku.laifeng.baselib;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.utils.verify.VerifyHelper;

/**
 * 根据链接的第一段路径执行对应操作后立即关闭
 */
public class CommonUndertakeActivity extends PermissionFragmentActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When the runtime reports support for this key, the whole call is handed to $ipChange and
        // the body below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "4673")) {
            $ipChange.ipc$dispatch("4673", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        // Both checks are needed. For example, a URI whose path is just "/" has a non-empty path
        // but no segments, so it falls through to finish().
        if (uri != null && !TextUtils.isEmpty(uri.getPath()) && uri.getPathSegments().size() > 0) {
            String firstPath = uri.getPathSegments().get(0);
            handlePathSegment(firstPath);
        } else {
            finish();
        }
    }

    private void handlePathSegment(String first) {
        if (AndroidInstantRuntime.support($ipChange, "4676")) {
            $ipChange.ipc$dispatch("4676", new Object[]{this, first});
            return;
        }
        if (TextUtils.equals(first, "userVerify")) {
            VerifyHelper.getInstance().startVerify();
        }
        // Runs for every segment, matched or not, so the activity does not stay open after
        // handling the link.
        finish();
    }
}
