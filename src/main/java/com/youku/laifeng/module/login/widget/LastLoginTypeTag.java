/*
 * Shows a badge on a login option only when that option matches the last login type stored in
 * LoginEnvironment. Callers assign the option with setType and then call refreshVisibility. The
 * tag keeps its current visibility until refreshVisibility runs, so changing the type has no
 * visible effect until it is called again.
 */
package com.youku.laifeng.module.login.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.login.R;
import com.youku.laifeng.module.login.loginenv.LoginEnvironment;

public class LastLoginTypeTag extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * This is the login option this tag marks, and it stays null until setType is called.
     */
    private String loginType;

    public LastLoginTypeTag(@NonNull final Context context) {
        this(context, null);
    }

    public LastLoginTypeTag(@NonNull final Context context, @Nullable final AttributeSet set) {
        this(context, set, 0);
    }

    public LastLoginTypeTag(@NonNull final Context context, @Nullable final AttributeSet set, final int n) {
        super(context, set, n);
        this.initView(context);
    }

    private void initView(final Context context) {
        final IpChange $ipChange = LastLoginTypeTag.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13095")) {
            $ipChange.ipc$dispatch("13095", new Object[] { this, context });
            return;
        }
        // Attaches the tag's layout as children of this FrameLayout.
        inflate(context, R.layout.lf_tag_last_login_type, this);
    }

    public void refreshVisibility() {
        final IpChange $ipChange = LastLoginTypeTag.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13110")) {
            $ipChange.ipc$dispatch("13110", new Object[] { this });
            return;
        }
        final String lastLoginType = LoginEnvironment.getLastLoginType();
        // An unset or empty type always hides the tag, even when the stored type is also empty.
        // Otherwise the match is an exact, case-sensitive comparison, and a null stored type also
        // hides it.
        if (!TextUtils.isEmpty(this.loginType) && this.loginType.equals(lastLoginType)) {
            this.setVisibility(View.VISIBLE);
            return;
        }
        this.setVisibility(View.GONE);
    }

    public void setType(final String loginType) {
        final IpChange $ipChange = LastLoginTypeTag.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "13107")) {
            $ipChange.ipc$dispatch("13107", new Object[] { this, loginType });
            return;
        }
        // Only stores the value; visibility is not recomputed here.
        this.loginType = loginType;
    }
}
