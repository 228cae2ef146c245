/*
 * Builds one horizontal row of equally wide login choices per LoginGroup and routes each tap by
 * login type. The Builder collects the pager, indicator, groups and text colour. The constructor
 * draws one indicator dot per group and follows page changes to move the dark dot. The four
 * listeners are read only when a choice is tapped, so they may be set at any point after build.
 */
package com.youku.usercenter.passport.view;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.listener.OauthListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of login methods: each page a row of methods, each with its icon and label (in the
 * page's text colour, rgb). Choosing a method hands it on: a third-party platform to the oauth
 * listener, password login, SMS (or SIM) login and fingerprint login to their listeners. The
 * indicator marks the page in front.
 */
public class LoginPagerAdapter extends PagerAdapter {
    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final List<LoginGroup> mLoginGroups;
    private final String mRgb;
    private OauthListener mOauthListener;
    private View.OnClickListener mGoAccountListener;
    private View.OnClickListener mGoFingerPrintListener;
    private View.OnClickListener mGoSMSListener;

    private LoginPagerAdapter(Builder builder) {
        mViewPager = builder.viewPager;
        mIndicator = builder.indicator;
        // A null list becomes an empty one, so getCount and the indicator see zero pages instead
        // of failing.
        mLoginGroups = builder.loginGroups == null ? new ArrayList<LoginGroup>() : builder.loginGroups;
        mRgb = builder.rgb;
        // Dots are made here once, one per group present at build time.
        setupIndicator();
    }

    public void setOauthListener(OauthListener listener) {
        mOauthListener = listener;
    }

    public void setGoAccountListener(View.OnClickListener listener) {
        mGoAccountListener = listener;
    }

    public void setGoFingerPrintListener(View.OnClickListener listener) {
        mGoFingerPrintListener = listener;
    }

    public void setGoSMSListener(View.OnClickListener listener) {
        mGoSMSListener = listener;
    }

    @Override
    public int getCount() {
        return mLoginGroups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.HORIZONTAL);
        page.setGravity(Gravity.CENTER);
        // A group with null items still gives an empty page, which keeps page positions aligned
        // with the dots.
        List<LoginItem> items = mLoginGroups.get(position).getLoginItems();
        if (items != null) {
            for (LoginItem item : items) {
                // Width 0 with weight 1 shares the row equally: three items get a third of the
                // width each.
                page.addView(itemView(container, item),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // The pager needs the page added to its container; destroyItem takes it off again.
        container.addView(page);
        return page;
    }

    private View itemView(ViewGroup container, final LoginItem item) {
        TextView view = new TextView(container.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(AccountLoginType.getLoginText(item.loginType));
        // The icon is drawn above the label; a value of 0 or less means no icon.
        int icon = AccountLoginType.getLoginIcon(item.loginType);
        if (icon > 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        if (!TextUtils.isEmpty(mRgb)) {
            // parseColor throws for text it cannot read, such as "#12", and the default colour is
            // then kept; "#FF6600" gives orange.
            try {
                view.setTextColor(Color.parseColor(mRgb));
            } catch (IllegalArgumentException ignore) {
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, item);
            }
        });
        return view;
    }

    private void onItemClick(View v, LoginItem item) {
        String type = item.loginType;
        View.OnClickListener listener = null;
        // Each check calls equals on the constant, so a null type is safe here and falls through.
        // With a null type or no oauth listener, it reaches the final check with no listener, and
        // the tap does nothing.
        if (AccountLoginType.LOGIN_TYPE_PASSWORD.loginType.equals(type)) {
            listener = mGoAccountListener;
        } else if (AccountLoginType.LOGIN_TYPE_SMS.loginType.equals(type)
                || AccountLoginType.LOGIN_TYPE_SIM.loginType.equals(type)) {
            // SMS and SIM login go to the same listener.
            listener = mGoSMSListener;
        } else if (AccountLoginType.LOGIN_TYPE_FINGER.loginType.equals(type)) {
            listener = mGoFingerPrintListener;
        } else if (mOauthListener != null && type != null) {
            // When no platform is returned for the type, the tap is dropped.
            SNSPlatform platform = PassportSNSWidget.findPlatform(type);
            if (platform != null) {
                mOauthListener.onOauthClick(v, platform);
            }
            // Returns early, so a third-party tap never reaches the step below.
            return;
        }
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void setupIndicator() {
        if (mIndicator == null) {
            return;
        }
        mIndicator.removeAllViews();
        for (int i = 0; i < mLoginGroups.size(); i++) {
            View dot = new View(mIndicator.getContext());
            // 6dp in pixels; at density 3 that is 18px, with 9px margins on both sides, so
            // neighbouring dots sit 18px apart.
            int size = (int) (6 * mIndicator.getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            mIndicator.addView(dot, params);
        }
        // The first page is marked here because the pager does not report the page it starts on.
        markPage(0);
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    markPage(position);
                }
            });
        }
    }

    private void markPage(int position) {
        // The current page's dot is dark grey and the rest are light grey; a position outside the
        // dots leaves all of them light.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setBackgroundColor(i == position ? Color.DKGRAY : Color.LTGRAY);
        }
    }

    /**
     * Every Builder field is optional; unset ones stay null.
     */
    public static class Builder {
        private ViewPager viewPager;
        private LinearLayout indicator;
        private List<LoginGroup> loginGroups;
        private String rgb;
        private String euid;

        public Builder viewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder indicator(LinearLayout indicator) {
            this.indicator = indicator;
            return this;
        }

        public Builder loginGroups(List<LoginGroup> loginGroups) {
            this.loginGroups = loginGroups;
            return this;
        }

        public Builder rgb(String rgb) {
            this.rgb = rgb;
            return this;
        }

        // The tracking id of the page that shows the pager.
        public Builder euid(String euid) {
            this.euid = euid;
            return this;
        }

        public LoginPagerAdapter build() {
            return new LoginPagerAdapter(this);
        }
    }
}
