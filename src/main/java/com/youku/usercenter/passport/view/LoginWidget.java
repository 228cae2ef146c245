/*
 * Hosts a ViewPager of login-method pages plus a page indicator, inflated from one layout into
 * this FrameLayout. setLoginGroups drops null or empty item lists and wraps each remaining list in
 * a LoginGroup. It then builds a LoginPagerAdapter carrying the pager, indicator, groups and the
 * rgb and euid strings. The listener setters only forward to the current adapter, so a listener
 * reaches the pages only when set after setLoginGroups has built one. Each setLoginGroups call
 * replaces the adapter, so listeners must be set again afterwards.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.listener.OauthListener;
import com.youku.usercenter.passport.login.R;

import java.util.ArrayList;
import java.util.List;

public class LoginWidget extends FrameLayout {

    private static transient IpChange $ipChange;

    private ViewPager mViewPager;
    private LinearLayout indicatorLayout;
    private LoginPagerAdapter loginAdapter;

    public LoginWidget(Context context) {
        super(context);
        init(context, null);
    }

    public LoginWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // When the runtime reports a replacement for this key, the call is forwarded with the
        // receiver and arguments and the local body is skipped. Each method here begins with the
        // same guard.
        if (AndroidInstantRuntime.support($ipChange, "56888")) {
            $ipChange.ipc$dispatch("56888", new Object[]{this, context, attrs});
            return;
        }
        // With this view as the root, the layout's children are attached to the widget, and the
        // returned view is the widget itself.
        View loginWidget = LayoutInflater.from(context).inflate(R.layout.passport_login_group, this);
        mViewPager = (ViewPager) loginWidget.findViewById(R.id.passport_viewpager);
        indicatorLayout = (LinearLayout) loginWidget.findViewById(R.id.passport_indicator);
    }

    /**
     * 设置页面样式
     *
     * @param loginItemGroups 登录方式组
     */
    public void setLoginGroups(List<List<LoginItem>> loginItemGroups, String rgb, String euid) {
        if (AndroidInstantRuntime.support($ipChange, "56890")) {
            $ipChange.ipc$dispatch("56890", new Object[]{this, loginItemGroups, rgb, euid});
            return;
        }
        List<LoginGroup> loginGroups = new ArrayList<>();
        // For null or empty input, the method returns before touching the indicator or the pager,
        // so any earlier adapter and visibility stay in place.
        if (loginItemGroups == null || loginItemGroups.isEmpty()) {
            return;
        }
        boolean canScroll = false;
        // Example: [[a], [], null, [b, c]] yields two groups, [a] and [b, c], so canScroll becomes
        // true. A single usable list leaves it false.
        for (int i = 0; i < loginItemGroups.size(); i++) {
            List<LoginItem> loginItems = loginItemGroups.get(i);
            if (loginItems != null && !loginItems.isEmpty()) {
                LoginGroup loginGroup = new LoginGroup();
                loginGroup.setLoginItems(loginItems);
                loginGroups.add(loginGroup);
                // The indicator is shown only when more than one non-empty group is kept as a page.
                if (loginGroups.size() > 1) {
                    canScroll = true;
                }
            }
        }
        // Visibility is set even when the pager is missing and no adapter is built.
        indicatorLayout.setVisibility(canScroll ? View.VISIBLE : View.GONE);
        if (mViewPager == null) {
            return;
        }
        // A new adapter replaces the previous one, and listeners given to the old adapter are not
        // copied over.
        loginAdapter = new LoginPagerAdapter.Builder()
				.viewPager(mViewPager)
				.indicator(indicatorLayout)
				.loginGroups(loginGroups)
				.rgb(rgb)
				.euid(euid)
				.build();
        mViewPager.setAdapter(loginAdapter);
    }

	/**
	 * 设置第三方登录
	 */
	public void setOauthListener(OauthListener listener) {
		if (AndroidInstantRuntime.support($ipChange, "56893")) {
			$ipChange.ipc$dispatch("56893", new Object[] {this, listener});
			return;
		}

		// Before setLoginGroups builds an adapter, the listener is silently dropped. The same
		// holds for the other setters below.
		if (loginAdapter != null) {
			loginAdapter.setOauthListener(listener);
		}
	}

    /**
     * 设置账号登录
     */
    public void setGoAccountListener(View.OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "56895")) {
            $ipChange.ipc$dispatch("56895", new Object[]{this, listener});
            return;
        }
        if (loginAdapter != null) {
            loginAdapter.setGoAccountListener(listener);
        }
    }

	/**
	 * 设置指纹登录
	 */
	public void setGoFingerPrintListener(View.OnClickListener listener) {
		if (AndroidInstantRuntime.support($ipChange, "56897")) {
			$ipChange.ipc$dispatch("56897", new Object[] {this, listener});
			return;
		}

		if (loginAdapter != null) {
			loginAdapter.setGoFingerPrintListener(listener);
		}
	}

	/**
	 * 设置短信登录
	 */
	public void setGoSMSListener(View.OnClickListener listener) {
		if (AndroidInstantRuntime.support($ipChange, "56899")) {
			$ipChange.ipc$dispatch("56899", new Object[] {this, listener});
			return;
		}

		if (loginAdapter != null) {
			loginAdapter.setGoSMSListener(listener);
		}
	}

}
