/*
 * Builds a row of third-party login buttons from the passport_oauth layout. For each entry in
 * platformNames, the constructor looks up numbered title, image and layout views by resource name,
 * then labels, sizes and shows them and registers itself as click listener on the icons. A click
 * on an icon maps the icon's index back to a platform name, resolves it to an SNSPlatform with
 * findPlatform and passes both to the OauthListener set through setOauthListener. platformNames is
 * a static list shared by all instances; it gains a third entry when a HuaweiService is registered
 * at class load.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.service.HuaweiService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ResourceUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.listener.OauthListener;
import com.youku.usercenter.passport.login.R;

public class PassportSNSWidget extends LinearLayout implements View.OnClickListener {
    private static transient IpChange $ipChange;

    /**
     * The holder delays creating the oval provider until the holder is first used, which the
     * constructor does only on API 21 and later, where ViewOutlineProvider exists.
     */
    private static class OutlineProviderHolder {
        @RequiresApi(21)
        private static ViewOutlineProvider ovalOutlineProvider = new ViewOutlineProvider() {
            private transient IpChange $ipChange;

            @Override
            public void getOutline(View view, Outline outline) {
                if (AndroidInstantRuntime.support($ipChange, "68156")) {
                    $ipChange.ipc$dispatch("68156", new Object[]{this, view, outline});
                    return;
                }

                // The oval fills the view's full bounds, so a square view gets a circular outline.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        };
    }

    /**
     * Both arrays are indexed by position in platformNames; a slot stays null where the layout
     * lacks that view.
     */
    protected TextView[] titleViews;
    protected ImageView[] iconViews;
    /**
     * Each name feeds resource lookups under the passport_new_login_ and passport_login_dialog_
     * prefixes, and also findPlatform, so every entry needs a matching string and drawable.
     */
    public static String[] platformNames = new String[]{"taobao", "alipay"};

    /**
     * Caps how many entries are shown; it stays at 3 in this class.
     */
    private int displayCount = 3;
    private boolean enabled = true;
    protected OauthListener oauthListener;

    static {
        // Runs once, when the class loads; a HuaweiService registered after that does not change
        // the list.
        if (ServiceFactory.getService(HuaweiService.class) != null) {
            platformNames = new String[]{"taobao", "alipay", "huawei"};
        }
    }

    public PassportSNSWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a non-positive cap, nothing is inflated and both view arrays stay null.
        if (displayCount <= 0) {
            TLogAdapter.e("YKLogin.snsSet", "invalid oauth count!!!");
            return;
        }

        // Inflated with this widget as parent and attached to it, so the findViewById calls below
        // search its children.
        LayoutInflater.from(context).inflate(R.layout.passport_oauth, this, true);
        if (platformNames == null || platformNames.length == 0) {
            return;
        }

        try {
            //创建view holders
            int actualCount = Math.min(platformNames.length, displayCount);
            // A list longer than three leaves both arrays null, so no view is set up.
            if (platformNames.length > 0 && platformNames.length <= 3) {
                titleViews = new TextView[actualCount];
                iconViews = new ImageView[actualCount];

                for (int i = 0; i < actualCount; i++) {
                    // Ids are resolved by name (aliuser_oauth_0, aliuser_oauth_1 and so on), so
                    // the layout must declare one for each shown index.
                    TextView title = (TextView) findViewById(ResourceUtil.getViewId("aliuser_oauth_" + i));
                    titleViews[i] = title;
                    if (title != null) {
                        //文字配置
                        try {
                            // A missing string resource loses only this label, and the rest of the
                            // setup goes on.
                            title.setText(ResourceUtil.getStringById("passport_new_login_" + platformNames[i]));
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        //背景配置
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            title.setOutlineProvider(OutlineProviderHolder.ovalOutlineProvider);
                        }
                    }

                    ImageView titleImage = (ImageView) findViewById(ResourceUtil.getViewId("aliuser_oauth_image" + i));
                    if (titleImage != null) {
                        //icon配置
                        try {
                            titleImage.setImageResource(ResourceUtil.getDrawableId("passport_login_dialog_" + platformNames[i]));
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // Icons are 65dp square, or 50dp when exactly three are shown.
                        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());
                        if (actualCount == 3) {
                            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                        }
                        titleImage.getLayoutParams().width = size;
                        titleImage.getLayoutParams().height = size;

                        // Only icons get the click listener, not titles, so onClick matches the
                        // clicked view against iconViews.
                        iconViews[i] = titleImage;
                        titleImage.setOnClickListener(this);
                    }

                    View titleLayout = findViewById(ResourceUtil.getViewId("aliuser_oauth_" + i + "_layout"));
                    if (titleLayout != null) {
                        // Only the numbered rows for shown indices are made visible.
                        titleLayout.setVisibility(VISIBLE);
                    }
                }
            }
        } catch (Throwable t) {
            // A failure here stops the setup where it happened and is printed, leaving the widget
            // partly built.
            t.printStackTrace();
        }
    }

    public int getDisplayCount() {
        if (AndroidInstantRuntime.support($ipChange, "68294")) {
            return (Integer) $ipChange.ipc$dispatch("68294", new Object[]{this});
        }

        return displayCount;
    }

    public void setOauthListener(OauthListener oauthListener) {
        if (AndroidInstantRuntime.support($ipChange, "68317")) {
            $ipChange.ipc$dispatch("68317", new Object[]{this, oauthListener});
            return;
        }

        this.oauthListener = oauthListener;
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "68327")) {
            $ipChange.ipc$dispatch("68327", new Object[]{this, v});
            return;
        }

        // Clicks that arrive before setOauthListener has been called are ignored.
        if (oauthListener == null) {
            return;
        }

        // Compares the clicked view by identity with each icon; the matching index picks the name,
        // findPlatform turns it into an SNSPlatform, and names it cannot resolve are dropped.
        for (int i = 0; i < titleViews.length; i++) {
            if (v == iconViews[i]) {
                String[] names = platformNames;
                if (names != null && i < names.length) {
                    SNSPlatform platform = findPlatform(names[i]);
                    if (platform != null) {
                        oauthListener.onOauthClick(v, platform);
                    }
                }
            }
        }
    }

    public static SNSPlatform findPlatform(String platformName) {
        if (AndroidInstantRuntime.support($ipChange, "68346")) {
            return (SNSPlatform) $ipChange.ipc$dispatch("68346", new Object[]{platformName});
        }

        SNSPlatform[] platforms = SNSPlatform.values();
        for (SNSPlatform p : platforms) {
            // The first platform in enum order wins. It matches when its name equals platformName
            // ignoring case, or when its lower-cased name contains platformName. Only the platform
            // side is lower-cased, so an upper-case argument matches only through the equality
            // test.
            if (p.getPlatform().equalsIgnoreCase(platformName) || p.getPlatform().toLowerCase().contains(platformName)) {
                return p;
            }
        }
        // Returns null when nothing matches, and onClick then skips the listener.
        return null;
    }
}
