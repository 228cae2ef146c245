/*
 * Hosts a topic page for one topic id: a collapsing header above a ViewPager with two fragments,
 * TopicDynamicRecommendFragment at position 0 and TopicDynamicNewFragment at position 1. onCreate
 * runs its steps in a fixed order: window setup, then reading the topic id and name, then view
 * binding, then building the pager. That order matters because setupViewPager needs both mTopicId
 * and mViewPager. Both fragments report back through TopicInfoCallback; the topic details fill the
 * header and title, while a load error closes the page. Scrolling the app bar fades in the toolbar
 * and title. The publish button posts an in-app protocol event carrying the topic, and tab taps
 * and page visibility are reported to IUTService.
 */
package com.youku.laifeng.topic;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.youku.laifeng.util.DensityUtil2;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageTopic;
import com.youku.laifeng.baselib.ut.params.SocialParamsBuilder;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.tablayout.GarbetoPagerIndicator;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.dynamicpage.R;
import com.youku.laifeng.dynamicpage.adapter.DynamicPagerAdapter;
import com.youku.laifeng.dynamicpage.fragment.BaseFragment;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.topic.callback.TopicInfoCallback;
import com.youku.laifeng.topic.fragment.TopicDynamicNewFragment;
import com.youku.laifeng.topic.fragment.TopicDynamicRecommendFragment;
import com.youku.laifeng.topic.model.TopicDynamicTopicModel;
import com.youku.laifeng.topic.widget.TopicDynamicHeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicDynamicListPageActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, TopicInfoCallback {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's string key, that method
     * passes its arguments to this field's ipc$dispatch and skips its own body; the anonymous
     * listeners keep their own field of the same kind.
     */
    private static transient IpChange $ipChange;
    private GarbetoPagerIndicator pagerIndicator;
    private ViewPager mViewPager;
    private DynamicPagerAdapter pagerAdapter;
    /**
     * Page list shared with pagerAdapter and indexed directly by onPageSelected. Index 0 holds the
     * recommend fragment and index 1 holds the new fragment.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Set only in onPageSelected, so it stays null until the user changes page.
     */
    private BaseFragment currentFragment;
    private int tabIndex = 0;

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private View publishView;
    private TopicDynamicHeaderView headerView;

    private Toolbar mToolbar;
    private TextView mTitle;

    private TopicDynamicRecommendFragment recommendFragment;
    private TopicDynamicNewFragment newFragment;

    private String mTopicId;
    /**
     * Taken first from the intent or the link, then replaced whenever showTopicInfo receives a
     * model. It is sent with the publish event and may be null if neither source supplied it.
     */
    private String topicName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10134")) {
            ipChange.ipc$dispatch("10134", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_topic_dyc_activity_dynamic_list_page);
        initWindow();
        // If this step calls finish(), the activity is only scheduled to close, so bindViews,
        // initView and setupViewPager still run.
        parseIntent();
        bindViews();
        initView();
        setupViewPager();
    }

    private void initWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10135")) {
            ipChange.ipc$dispatch("10135", new Object[]{this});
            return;
        }
        StatusBarUtils.setTranslucent(this, true, false);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
    }

    private void parseIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10136")) {
            ipChange.ipc$dispatch("10136", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Intent extras are tried first. The link's topicId and topicName query parameters are
        // read only when the extra id is empty, and then both values come from the link; a name
        // given in the extras is overwritten.
        mTopicId = intent.getStringExtra(LinkConstants.TOPIC_ID);
        topicName = intent.getStringExtra(LinkConstants.TOPIC_NAME);


        if (TextUtils.isEmpty(mTopicId)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mTopicId = uri.getQueryParameter("topicId");
                topicName = uri.getQueryParameter("topicName");
            }
        }
        // The id is still empty after both sources, so the page is closed.
        if (TextUtils.isEmpty(mTopicId)) {
            finish();
        }
    }

    private void bindViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10137")) {
            ipChange.ipc$dispatch("10137", new Object[]{this});
            return;
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.lf_topic_dyc_list_header_appbarlayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.lf_topic_dyc_list_header_collaps_layout);
        mToolbar = (Toolbar) findViewById(R.id.lf_topic_dyc_list_toolbar);
        mTitle = (TextView) findViewById(R.id.lf_topic_dyc_list_title);
        findViewById(R.id.lf_topic_dyc_list_title_back_icon).setOnClickListener(this);

        // App-bar scroll offsets from here on arrive in onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10138")) {
            ipChange.ipc$dispatch("10138", new Object[]{this});
            return;
        }
        headerView = (TopicDynamicHeaderView) findViewById(R.id.lf_topic_dyc_list_header);
        pagerIndicator = (GarbetoPagerIndicator) findViewById(R.id.lf_topic_dyc_list_pager_indicator);
        mViewPager = (ViewPager) findViewById(R.id.lf_topic_dyc_list_pager);
        publishView = findViewById(R.id.lf_topic_dyc_list_publish);
        publishView.setOnClickListener(this);
    }

    private void setupViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10139")) {
            ipChange.ipc$dispatch("10139", new Object[]{this});
            return;
        }
        // Clearing first means a second call rebuilds the list instead of appending duplicate
        // pages.
        fragments.clear();
        // Both fragments get the same topic id and this activity as their TopicInfoCallback, so
        // either one can fill the header or close the page.
        recommendFragment = TopicDynamicRecommendFragment.newInstance(mTopicId);
        recommendFragment.setTopicCallback(this);
        fragments.add(recommendFragment);
        newFragment = TopicDynamicNewFragment.newInstance(mTopicId);
        newFragment.setTopicInfoListener(this);
        fragments.add(newFragment);

        pagerAdapter = new DynamicPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setHorizontalFadingEdgeEnabled(false);
        // With only two pages, a limit of 2 keeps both fragments created while the user swipes.
        mViewPager.setOffscreenPageLimit(2);
        // The page opens on position 1, the new fragment. The page-change listener is added
        // further down, after this call, so this initial selection does not set currentFragment.
        mViewPager.setCurrentItem(1);
        pagerIndicator.setViewPager(mViewPager);

        pagerIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemTabClick(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10132")) {
                    ipChange.ipc$dispatch("10132", new Object[]{this, position});
                    return;
                }
                // Only tab taps are tracked. Swiping between pages goes through onPageSelected,
                // which sends nothing.
                if (position == 0) {
                    trackCommendTabClick();
                } else if (1 == position) {
                    trackNewTabClick();
                }
            }

        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10191")) {
                    ipChange.ipc$dispatch("10191", new Object[]{this, position, positionOffset, positionOffsetPixels});
                    return;
                }

            }


            @Override
            public void onPageSelected(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10235")) {
                    ipChange.ipc$dispatch("10235", new Object[]{this, position});
                    return;
                }

                // The ViewPager position doubles as the index into fragments, so the list order
                // must match the adapter's page order.
                currentFragment = fragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "10242")) {
                    ipChange.ipc$dispatch("10242", new Object[]{this, state});
                    return;
                }

            }
        });
    }


    @Override
    public void showTopicInfo(TopicDynamicTopicModel topicInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10140")) {
            ipChange.ipc$dispatch("10140", new Object[]{this, topicInfo});
            return;
        }
        // A null model hides the header but leaves the title text and topicName as they were.
        if (topicInfo == null) {
            headerView.setVisibility(View.GONE);
            return;
        }
        // A hash is put before the name; for example, the name abc gives #abc.
        mTitle.setText(String.format("#%s", topicInfo.topicName));

        // Kept so that a later publish tap carries the name reported by the fragment.
        topicName = topicInfo.topicName;
        headerView.setData(topicInfo);

        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10141")) {
            ipChange.ipc$dispatch("10141", new Object[]{this, message});
            return;
        }
        // A load error from either page shows the message and closes the whole activity.
        ToastUtil.showCenterToast(this, message);
        finish();
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10142")) {
            ipChange.ipc$dispatch("10142", new Object[]{this, v});
            return;
        }
        if (v.getId() == R.id.lf_topic_dyc_list_title_back_icon) {
            finish();
        } else if (v.getId() == R.id.lf_topic_dyc_list_publish) {

            LogUtil.d("topic", "send");
            Map<String, String> map = new HashMap<>();
            // The event map holds go=my_dynamic plus the topic id and name, under the same
            // LinkConstants keys that parseIntent reads.
            map.put("go", "my_dynamic");
            map.put(LinkConstants.TOPIC_ID, mTopicId);
            map.put(LinkConstants.TOPIC_NAME, topicName);

            LogUtil.d("topic", "name" + topicName);

            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://ugc_publish_entry", map));

        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10143")) {
            ipChange.ipc$dispatch("10143", new Object[]{this, appBarLayout, verticalOffset});
            return;
        }
        // Fade in the toolbar background and title over the first 20dp of scrolling.
        int maxHeight = DensityUtil2.dip2px(this, 20);
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses. p
        // is the scrolled distance divided by 20dp, capped at 1. For example, if 20dp is 60px, an
        // offset of -30 gives p = 0.5, and -90 gives p = 1.
        float p = (Math.abs(verticalOffset) * 1F / maxHeight);
        p = p > 1F ? 1F : p;
        // White with alpha p, so the toolbar is fully opaque once 20dp have been scrolled.
        mToolbar.setBackgroundColor(withAlpha(p, 0xFFFFFFFF));
        mTitle.setAlpha(p);
    }

    /**
     * Keeps the red, green and blue of color and replaces its alpha with ratio times 255, rounded.
     * For example, ratio 0.5 gives Math.round(127.5) = 128, so 0xFFFFFFFF becomes 0x80FFFFFF. The
     * ratio is not clamped here; onOffsetChanged caps it at 1 before calling.
     */
    public static int withAlpha(@FloatRange(from = 0.0, to = 1.0) float ratio, int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10144")) {
            return (Integer) ipChange.ipc$dispatch("10144", new Object[]{ratio, color});
        }
        int baseAlpha = Math.round(ratio * 255f);
        // Masks and shifts take each 8-bit channel out of the packed int. The original alpha byte
        // is dropped.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = color & 0x0000ff;
        return Color.argb(baseAlpha, red, green, blue);
    }


    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10145")) {
            ipChange.ipc$dispatch("10145", new Object[]{this});
            return;
        }
        super.onResume();

        // Each resume reports the shared UTPageTopic page as appearing, and onPause reports the
        // matching disappearance.
        UTPageTopic utPage = UTPageTopic.getInstance();
        ServiceLocator.getService(IUTService.class).pageAppear(this, utPage);
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10146")) {
            ipChange.ipc$dispatch("10146", new Object[]{this});
            return;
        }
        super.onPause();

        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
    }

    private void trackNewTabClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10147")) {
            ipChange.ipc$dispatch("10147", new Object[]{this});
            return;
        }
        UTPageTopic utPage = UTPageTopic.getInstance();
        // Sends the new-tab click with the value 2101 and an empty scm parameter.
        // trackCommendTabClick sends the same values and differs only in the entity getter it
        // calls.
        ServiceLocator.getService(IUTService.class).send(
                utPage.getNewTabClickEntity(
                        2101,
                        new SocialParamsBuilder()
                                .setScm("")
                                .build()
                )
        );
    }

    private void trackCommendTabClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10152")) {
            ipChange.ipc$dispatch("10152", new Object[]{this});
            return;
        }
        UTPageTopic utPage = UTPageTopic.getInstance();
        ServiceLocator.getService(IUTService.class).send(
                utPage.getCommendTabClickEntity(
                        2101,
                        new SocialParamsBuilder()
                                .setScm("")
                                .build()
                )
        );
    }

}
