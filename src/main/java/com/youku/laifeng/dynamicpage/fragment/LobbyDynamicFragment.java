/*
 * Hosts the dynamic feed screen: a ViewPager showing a follow-feed page, preceded by a square page
 * when a remote config switch is on, with either a tab indicator or a plain title above it.
 * onCreate reads the switch, and onViewCreated binds the views and posts setupViewPager, which
 * builds the child list, the adapter and the listeners. The shared currentFragment field decides
 * which page name the appear and disappear reports carry; it is set by the one-page case or by
 * page selection. Header buttons open the publishing, history and follow-list screens through view
 * intents on app URIs, and each sends a tracking event.
 */
package com.youku.laifeng.dynamicpage.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageDynamic;
import com.youku.laifeng.baselib.ut.page.UTPageMy;
import com.youku.laifeng.baselib.ut.params.SocialParamsBuilder;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.tablayout.GarbetoPagerIndicator;
import com.youku.laifeng.dynamicpage.R;
import com.youku.laifeng.dynamicpage.adapter.DynamicPagerAdapter;
import com.youku.laifeng.dynamicpage.report.DynamicReportService;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also serves as the click listener for the header's history, love, follow and chanced views; see
 * onClick for which of them act.
 */
public class LobbyDynamicFragment extends Fragment implements View.OnClickListener {
    private static transient IpChange $ipChange;

    private TextView mTitleTv;
    private ViewPager mViewPager;
    private RelativeLayout noNetworkLayout = null;
    private Button noNetworkRetryButton = null;
    /**
     * True only when the remote config value is exactly "1". It is read once in onCreate, and
     * setupViewPager uses it to decide both the page list and whether the indicator or the title
     * is shown.
     */
    private boolean squareSwitchEnabled;
    private GarbetoPagerIndicator pagerIndicator;
    private LinearLayout publishLayout = null;//发布动态

    private int pendingPosition = 0;//刷新动态列表时, 需要跳转到的位置
    /**
     * Set when the fragment becomes visible to the user and cleared on the next hidden hint, so
     * that path sends a disappear report only after it has reported an appear.
     */
    private boolean hasStarted = false;

    private ImageView followButtonIcon;

    private View topView;
    private DynamicSquareFragment squareFragment;
    private DynamicAttentionFragment attentionFragment;

    /**
     * Page whose name goes into reports. It is null until a single-page setup or onPageSelected
     * sets it, and while it is null reportPageAppear and reportPageDisappear send nothing.
     */
    private BaseFragment currentFragment;
    /**
     * Pager pages in display order: [square, attention] when the switch is on, otherwise
     * [attention]. Tab clicks and page selection index it directly by position.
     */
    private List<BaseFragment> childFragments;

    private DynamicPagerAdapter pagerAdapter;
    private TextView chancedTextView;
    private TextView historyTextView;
    private ImageView loveIcon;

    /**
     * Builds the fragment and stores position in its arguments under the key "position".
     */
    public static LobbyDynamicFragment newInstance(int position) {
        IpChange change = $ipChange;
        // When the runtime supports a replacement for this method id, the call is forwarded with
        // the same arguments and the body below is skipped. Every method in this class starts with
        // this guard.
        if (AndroidInstantRuntime.support(change, "9784")) {
            return (LobbyDynamicFragment) change.ipc$dispatch("9784", new Object[]{position});
        }

        LobbyDynamicFragment dynamicContainerFragment = new LobbyDynamicFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        dynamicContainerFragment.setArguments(arguments);
        return dynamicContainerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9795")) {
            change.ipc$dispatch("9795", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // A missing config yields the default "0", which keeps the square page off; any value
        // other than "1" does the same.
        String enableString = OrangeConfig.getInstance().getConfig("laifeg_flutter", "switch_dynamic_square", "0");
        squareSwitchEnabled = "1".equals(enableString);

        if (getArguments() != null) {
            getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9825")) {
            return (View) change.ipc$dispatch("9825", new Object[]{this, inflater, container, savedInstanceState});
        }

        // The inflated view is not attached to container here; the fragment framework adds it.
        return inflater.inflate(R.layout.lf_dyc_fragment_dynamic_container, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9872")) {
            change.ipc$dispatch("9872", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        initView(view);
        // Posting defers setupViewPager until after this callback returns, once the views bound by
        // initView are in the hierarchy. On a state restore nothing is posted, so the pager is not
        // built from here.
        if (savedInstanceState == null) {
            view.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "9741")) {
                        change.ipc$dispatch("9741", new Object[]{this});
                        return;
                    }
                    setupViewPager();
                }
            });
        }
    }

    private void initView(View dynamicView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9893")) {
            change.ipc$dispatch("9893", new Object[]{this, dynamicView});
            return;
        }
        topView = dynamicView.findViewById(R.id.top);

        mViewPager = (ViewPager) dynamicView.findViewById(R.id.viewPager);
        noNetworkLayout = (RelativeLayout) dynamicView.findViewById(R.id.lf_rl_no_network);
        noNetworkRetryButton = (Button) dynamicView.findViewById(R.id.lf_bt_no_network_retry);
        pagerIndicator = (GarbetoPagerIndicator) dynamicView.findViewById(R.id.dynamic_pager_indicator);
        mTitleTv = (TextView) dynamicView.findViewById(R.id.titleTv);
        // 点击发布按钮，进入发布动态页
        publishLayout = (LinearLayout) dynamicView.findViewById(R.id.lf_attention_publish);
        publishLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "10183")) {
                    change.ipc$dispatch("10183", new Object[]{this, v});
                    return;
                }
                // Opens the publish screen through a view intent whose dismissOpenUrl query
                // parameter carries another app URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://publishdynamic?dismissOpenUrl=garbeto://tabbarnew/2")));

                UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
                utPageDynamic.setPageFrom("attention_page");
                // Reports the click with page source attention_page and an empty scm, whichever
                // pager page is showing.
                ServiceLocator.getService(IUTService.class).send(utPageDynamic.getDynamicVideoClickEntity(2101, new SocialParamsBuilder().setScm("").build()));
            }
        });

        chancedTextView = (TextView) dynamicView.findViewById(R.id.lf_attention_bt_chanced);
        historyTextView = (TextView) dynamicView.findViewById(R.id.lf_attention_tv_history);
        loveIcon = (ImageView) dynamicView.findViewById(R.id.lf_attention_iv_love);
        followButtonIcon = (ImageView) dynamicView.findViewById(R.id.lf_attention_bt_follow);

        // These four views route their clicks to this fragment's onClick; publishLayout has its
        // own listener above.
        chancedTextView.setOnClickListener(this);
        followButtonIcon.setOnClickListener(this);
        historyTextView.setOnClickListener(this);
        loveIcon.setOnClickListener(this);

    }

    @SuppressWarnings("ConstantConditions")
    private void setupViewPager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9900")) {
            change.ipc$dispatch("9900", new Object[]{this});
            return;
        }
        // An existing list is reused and appended to, so this method expects to run once per view.
        if (childFragments == null) {
            childFragments = new ArrayList<>();
        }
        if (squareSwitchEnabled) {
            if (squareFragment == null) {
                squareFragment = DynamicSquareFragment.newInstance();
            }
            childFragments.add(squareFragment);
        }
        if (attentionFragment == null) {
            attentionFragment = DynamicAttentionFragment.newInstance();
        }
        childFragments.add(attentionFragment);
        pagerAdapter = new DynamicPagerAdapter(getChildFragmentManager(), childFragments);
        // With one page there is no page-selected callback for the initial page, so the follow
        // page is made current here. With two pages, currentFragment waits for onPageSelected.
        if (pagerAdapter.getCount() == 1 && attentionFragment != null) {
            currentFragment = attentionFragment;
        }
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setHorizontalFadingEdgeEnabled(false);
        // A first setup holds at most two pages, so a limit of 3 keeps every page alive while the
        // user swipes.
        mViewPager.setOffscreenPageLimit(3);
        pagerIndicator.setViewPager(mViewPager);
        pagerIndicator.setOnItemTabClickListener(new DynamicPagerIndicator.OnItemTabClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemTabClick(int position) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "10133")) {
                    change.ipc$dispatch("10133", new Object[]{this, position});
                    return;
                }
                // Maps the clicked tab's title to a report page name: the first literal gives
                // recommend_page, the second gives attention_page, and any other title falls back
                // to recommend_page.
                String title = childFragments.get(position).getTitle();
                String pageFrom;
                if (title.equals("推荐")) {
                    pageFrom = "recommend_page";
                } else if (title.equals("关注")) {
                    pageFrom = "attention_page";
                } else {
                    pageFrom = "recommend_page";
                }
                UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
                utPageDynamic.setPageFrom(pageFrom);
                ServiceLocator.getService(IUTService.class).send(utPageDynamic.getDynamicTabEntity(2101, new SocialParamsBuilder().setScm("").build()));

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9750")) {
                    change.ipc$dispatch("9750", new Object[]{this, position, positionOffset, positionOffsetPixels});
                }
            }

            @Override
            public void onPageSelected(int position) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9756")) {
                    change.ipc$dispatch("9756", new Object[]{this, position});
                    return;
                }
                // Keeps currentFragment in step with the pager, so later appear and disappear
                // reports name the page now shown.
                currentFragment = childFragments.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9760")) {
                    change.ipc$dispatch("9760", new Object[]{this, state});
                }
            }
        });

        // Two pages get the tab indicator; a single page hides it and shows the plain title
        // instead.
        if (squareSwitchEnabled) {
            pagerIndicator.setVisibility(View.VISIBLE);
            mTitleTv.setVisibility(View.GONE);
        } else {
            pagerIndicator.setVisibility(View.GONE);
            mTitleTv.setVisibility(View.VISIBLE);
        }
        // With pendingPosition at 0, the follow list refreshes when it is the only page, and the
        // pager stays on page 0.
        refreshListView(pendingPosition);
    }


    /**
     * Pairs visibility changes with appear and disappear reports; a hidden hint reports a
     * disappearance only if a visible hint came first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9934")) {
            change.ipc$dispatch("9934", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            LogUtil.v("DynamicContainerFragment", "utFragment isVisibleToUser onResume");
            reportPageAppear();
        } else {
            if (hasStarted) {
                hasStarted = false;
                LogUtil.v("DynamicContainerFragment", "utFragment isVisibleToUser onPause");
                reportPageDisappear();
            }
        }
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9948")) {
            change.ipc$dispatch("9948", new Object[]{this});
            return;
        }
        super.onResume();
        // Reports an appearance on resume only while the user-visible hint is true, so a fragment
        // resumed off-screen inside a host pager sends nothing.
        if (getUserVisibleHint()) {
            reportPageAppear();
        }
    }

    /**
     * Sends a page-appear event whose page source depends on the current child: recommend_page for
     * the square page and attention_page for the follow page. Nothing is sent when currentFragment
     * is null or of another type.
     */
    public void reportPageAppear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9955")) {
            change.ipc$dispatch("9955", new Object[]{this});
            return;
        }
        if (currentFragment instanceof DynamicSquareFragment) {
            LogUtil.d("DynamicContainerFragment", "utFragmentChild DynamicSquareFragment utOnResume");
            UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
            utPageDynamic.setPageFrom("recommend_page");
            ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), utPageDynamic);
        } else if (currentFragment instanceof DynamicAttentionFragment) {
            LogUtil.d("DynamicContainerFragment", "utFragmentChild DynamicAttentionFragment utOnResume");
            UTPageDynamic utPageDynamic = UTPageDynamic.getInstance();
            utPageDynamic.setPageFrom("attention_page");
            ServiceLocator.getService(IUTService.class).pageAppear(getActivity(), utPageDynamic);
        }
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9973")) {
            change.ipc$dispatch("9973", new Object[]{this});
            return;
        }
        super.onPause();
        reportPageDisappear();
    }

    /**
     * Ends the page report for the activity; like reportPageAppear, it sends nothing when
     * currentFragment is null. onPause calls it without checking visibility.
     */
    public void reportPageDisappear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9976")) {
            change.ipc$dispatch("9976", new Object[]{this});
            return;
        }
        if (currentFragment instanceof DynamicSquareFragment) {
            LogUtil.d("DynamicContainerFragment", "utFragmentChild DynamicSquareFragment utOnPause");
            ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
        } else if (currentFragment instanceof DynamicAttentionFragment) {
            LogUtil.d("DynamicContainerFragment", "utFragmentChild DynamicAttentionFragment utOnPause");
            ServiceLocator.getService(IUTService.class).pageDisAppear(getActivity());
        }
    }

    /**
     * Hides the root view whenever the host marks this fragment's menu invisible, and shows it
     * again when visible. Before onCreateView there is no view, so only the superclass call runs.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9982")) {
            change.ipc$dispatch("9982", new Object[]{this, visible});
            return;
        }
        super.setMenuVisibility(visible);
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Refreshes the follow page directly once it has been created, whether or not the pager itself
     * has been set up.
     */
    public void refreshAttentionFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9985")) {
            change.ipc$dispatch("9985", new Object[]{this});
            return;
        }
        if (attentionFragment != null) {
            attentionFragment.refreshListView();
        }
    }

    public void refreshCurrentPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9988")) {
            change.ipc$dispatch("9988", new Object[]{this});
            return;
        }
        // Page 0 is used when no pager exists yet.
        int currentPage = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        refreshListView(currentPage);
    }

    /**
     * Acts only when the first page is the follow page, which is the case when the square switch
     * is off; with the square page first, the call only logs. Example: with the switch off the
     * list is [attention], so a call with 0 refreshes that list.
     */
    public void refreshListView(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9993")) {
            change.ipc$dispatch("9993", new Object[]{this, position});
            return;
        }
        LogUtil.i("DynamicContainerFragment", "refreshListView: " + position);
        if (childFragments != null && !childFragments.isEmpty()) {
            if (childFragments.get(0) instanceof DynamicAttentionFragment) {
                DynamicAttentionFragment attentionFragment = (DynamicAttentionFragment) childFragments.get(0);
                if (attentionFragment != null) {
                    attentionFragment.refreshListView();
                }
                // Moves the pager back to position only if it lies before the current page; a
                // position at or after the current page leaves the pager where it is.
                if (position < mViewPager.getCurrentItem()) {
                    mViewPager.setCurrentItem(position);
                }
            }
        }
    }

    /**
     * The history text and the love icon share one action, and the follow icon opens the follow
     * list. Other clicked ids, such as the chanced view, do nothing.
     */
    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10006")) {
            change.ipc$dispatch("10006", new Object[]{this, view});
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.lf_attention_tv_history || viewId == R.id.lf_attention_iv_love) {//历史浏览列表
            openScanList();
            DynamicReportService.reportHistoryClick(UserInfo.getInstance().getUserID(), null);
        } else if (viewId == R.id.lf_attention_bt_follow) {//关注列表
            this.openAttentionList();
            DynamicReportService.reportFollowClick(UserInfo.getInstance().getUserID(), null);
        }
    }

    /**
     * Sends the follow-click tracking call and event before it launches the follow-list screen.
     */
    private void openAttentionList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10010")) {
            change.ipc$dispatch("10010", new Object[]{this});
            return;
        }
        UTManager.MessageTrack.trackFollowClick();
        HashMap<String, String> map = new HashMap<>();
        UTEntity utEntity = UTPageMy.getInstance().getMyFollowButttonEntity(2101, map);
        ServiceLocator.getService(IUTService.class).send(utEntity);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://attentionlist"));
        // The current user's id string is converted to a long and passed as the UserID extra.
        intent.putExtra("UserID", NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getId()));
        startActivity(intent);
    }

    /**
     * Works like openAttentionList but for the browsing-history screen, and puts no extras on the
     * intent.
     */
    private void openScanList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10017")) {
            change.ipc$dispatch("10017", new Object[]{this});
            return;
        }
        UTManager.MessageTrack.trackHistoryClick();
        HashMap<String, String> map = new HashMap<>();
        UTEntity utEntity = UTPageMy.getInstance().getMyHistoryEntity(2101, map);
        ServiceLocator.getService(IUTService.class).send(utEntity);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("garbeto://scanlist"));
        startActivity(intent);
    }


}
