/*
 * Screen with two tabs of web pages, for consumption and popularity, plus a back button and a
 * grade button. onCreate reads URLs and the isActor flag from the intent extras, then initView
 * builds the fragments, the pager adapter and the listeners. The fragments list is shared by the
 * adapter, the page-change listener and initView. The grade button posts an inner-protocol event
 * on EventBus so that myLevUrl opens in a web view.
 */
package com.youku.crazytogether.app.modules.livehouse.parts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.core.R;
import com.youku.laifeng.module.room.livehouse.viewer.show.WebViewFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopConsumeActivity extends FragmentActivity {
    private static transient IpChange $ipChange;
    TabViewPager viewPager;
    PagerSlidingTabStrip tabStrip;
    ImageView backButton, gradeButton;
    private boolean isActor;
    private String popUrl, myLevUrl;
    private String consumeUrl;
    /**
     * Index 0 holds the consume page and index 1 the popularity page; getPageTitle relies on this
     * order.
     */
    private ArrayList<WebViewFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3477")) {
            ipChange.ipc$dispatch("3477", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_layout_pop_consume);
        this.tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerTabStrip);
        this.viewPager = (TabViewPager) findViewById(R.id.interactViewpager);
        this.backButton = (ImageView) findViewById(R.id.id_iv_back);
        this.gradeButton = (ImageView) findViewById(R.id.id_grade);

        // Precondition: the launching intent carries extras, because the bundle is used below
        // without a null check.
        Bundle bundle = getIntent().getExtras();
        this.consumeUrl = bundle.getString("consumeUrl");
        this.popUrl = bundle.getString("popUrl");
        this.myLevUrl = bundle.getString("myLevUrl");
        // With no "isActor" extra the flag defaults to true, so the grade button is hidden.
        this.isActor = bundle.getBoolean("isActor", true);

        // Must run after the extras are read, since it builds the fragments from the URLs and uses
        // isActor.
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3498")) {
            ipChange.ipc$dispatch("3498", new Object[]{this});
            return;
        }
        // The emptiness check means fragments are only added once per activity instance, even if
        // initView runs again.
        if (fragments.isEmpty()) {
            fragments.add(WebViewFragment.newInstance(consumeUrl));
            fragments.add(WebViewFragment.newInstance(popUrl));
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            private static transient IpChange $ipChange;

            @Override
            public Fragment getItem(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3575")) {
                    return (Fragment) ipChange.ipc$dispatch("3575", new Object[]{this, Integer.valueOf(position)});
                }
                return PopConsumeActivity.this.fragments.get(position);
            }

            @Override
            public int getCount() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3596")) {
                    return ((Integer) ipChange.ipc$dispatch("3596", new Object[]{this})).intValue();
                }
                return PopConsumeActivity.this.fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3603")) {
                    return (CharSequence) ipChange.ipc$dispatch("3603", new Object[]{this, Integer.valueOf(position)});
                }
                // Position 1 is titled "人气" and every other position "消费", which matches the
                // fragment order.
                return (position != 1 ? "消费" : "人气");
            }
        });
        this.tabStrip.setViewPager(this.viewPager);

        // Actors never see the grade button.
        this.gradeButton.setVisibility(this.isActor ? View.GONE : View.VISIBLE);

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3652")) {
                    ipChange.ipc$dispatch("3652", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
                }
            }

            @Override
            public void onPageSelected(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3669")) {
                    ipChange.ipc$dispatch("3669", new Object[]{this, Integer.valueOf(position)});
                } else if (position < PopConsumeActivity.this.fragments.size()) {
                    WebViewFragment fragment = PopConsumeActivity.this.fragments.get(position);
                    if (fragment != null) {
                        fragment.showFooterLoading();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3684")) {
                    ipChange.ipc$dispatch("3684", new Object[]{this, Integer.valueOf(state)});
                }
            }
        });

        // Looks up the same view already held in backButton and sets its click handler to close
        // the screen.
        findViewById(R.id.id_iv_back).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3418")) {
                    ipChange.ipc$dispatch("3418", new Object[]{this, v});
                } else {
                    PopConsumeActivity.this.finish();
                }
            }
        });

        findViewById(R.id.id_grade).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3743")) {
                    ipChange.ipc$dispatch("3743", new Object[]{this, v});
                } else {
                    // Opens the level page through openLevelPage, which posts the EventBus
                    // request.
                    PopConsumeActivity.this.openLevelPage();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3516")) {
            ipChange.ipc$dispatch("3516", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3529")) {
            ipChange.ipc$dispatch("3529", new Object[]{this});
            return;
        }
        super.finish();
        // Called right after super.finish() so that the left-fade animations replace the default
        // exit transition.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    public void openLevelPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3538")) {
            ipChange.ipc$dispatch("3538", new Object[]{this});
            return;
        }
        // The map carries the level page under the "url" key; if the extra was absent, the value
        // is null and the event is still posted.
        Map<String, String> param = new HashMap<>();
        param.put("url", this.myLevUrl);
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://webview", param));
    }
}
