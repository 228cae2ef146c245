/*
 * Hosts a two-page pager under a pair of radio tabs: a square feed at index 0 and an attention
 * feed at index 1. It also holds a live button and a badge on the tabs. The tab group and the
 * pager drive each other: checking a tab moves the pager, and selecting a page checks the matching
 * tab. Bus events and main-thread handler messages feed the badge, which shows either a count
 * (non-empty text) or a plain dot (empty text); the show and hide methods read that text to tell
 * the two apart. Views exist only after onViewCreated, which builds the pages and then sets
 * initialized.
 */
package com.youku.crazytogether.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.DynamicPagerAdapter;
import com.youku.crazytogether.data.SquareTabEvent;
import com.youku.crazytogether.event.CountResetEvent;
import com.youku.crazytogether.fragment.AttentionFragment;
import com.youku.crazytogether.fragment.SquareFragment;
import com.youku.crazytogether.home.activity.HomeActivity;
import com.youku.crazytogether.livehouse.module.control.widget.LiveControlDialog;
import com.youku.laifeng.Message.event.ChatRoomEvent;
import com.youku.laifeng.Message.event.NewAttentionEvent;
import com.youku.laifeng.Message.event.NoticeClearEvent;
import com.youku.laifeng.Message.event.NoticeCountEvent;
import com.youku.laifeng.libcuteroom.data.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.data.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.event.BadgeResetEvent;
import com.youku.laifeng.libcuteroom.event.MissionUpdateEvent;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.laifeng.sword.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DynamicFragment extends Fragment {

    private RadioGroup tabGroup;
    RadioButton squareButton;
    RadioButton attentionButton;
    /**
     * Shown either as a numeric count or as a 10 dp dot with empty text; whether its text is empty
     * is the mode flag the badge methods check.
     */
    private TextView badgeView;
    private BadgeAnimator badgeAnimator = null;
    ViewPager viewPager;
    private ImageView livingButton;
    HomeActivity activity;
    private DynamicPagerAdapter pagerAdapter;
    /**
     * Stays false until onViewCreated has built the views and pages, so setUserVisibleHint, which
     * can be called before the view exists, never touches a null viewPager.
     */
    private boolean initialized;
    /**
     * Kept as a field so the attention page can be refreshed directly when the fragment becomes
     * visible while on page 1.
     */
    Fragment attentionFragment;

    /**
     * Bound to the main looper so badge updates posted from other threads touch the views on the
     * UI thread; a message whose obj is not a Long is dropped.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // message carries the new badge count
            if (msg.obj instanceof Long) {
                updateBadgeCount((Long) msg.obj);
            }
        }
    };

    /**
     * The requested page index is stored under the key "position" in the arguments bundle.
     */
    public static DynamicFragment newInstance(int defaultPagerNumber) {
        DynamicFragment fragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", defaultPagerNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView() is null before onCreateView and after the view is destroyed, so the visibility
        // change is skipped then.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("DynamicFragment", "setUserVisibleHint()" + isVisibleToUser);
        // Only a true value is forwarded to the square page; becoming hidden sets nothing on it.
        if (isVisibleToUser) {
            // The adapter is null until initPages runs.
            if (pagerAdapter != null) {
                SquareFragment fragment = (SquareFragment) pagerAdapter.getItem(0);
                if (fragment != null) {
                    fragment.setParentVisible(isVisibleToUser);
                    Logger.debug("DynamicFragment", "setUserVisibleHint[]>>>>set parent visible");
                }
            }

            if (initialized && activity.hasNewAttention()) {
                if (viewPager.getCurrentItem() == 1) {
                        ((AttentionFragment)attentionFragment).refresh();
                } else {
                    // Checking the tab fires checkedChangeListener, which moves the pager to page
                    // 1; the direct refresh call is made only when that page is already showing.
                    attentionButton.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeActivity; any other activity throws ClassCastException here.
        this.activity = (HomeActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().a(this);
        badgeAnimator = new BadgeAnimator();
        initialized = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dynamic_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first because initPages uses viewPager, attentionButton and
        // badgeView.
        initViews(view);

        initPages();

        initialized = true;
    }

    private void initViews(View view) {
        tabGroup = (RadioGroup) view.findViewById(R.id.dynamic_rg_btn);
        squareButton = (RadioButton) view.findViewById(R.id.btn_dynamic_square);
        attentionButton = (RadioButton) view.findViewById(R.id.btn_dynamic_attentation);
        tabGroup.setOnCheckedChangeListener(checkedChangeListener);

        badgeView = (TextView) view.findViewById(R.id.dynamic_badge_view);

        viewPager = (ViewPager) view.findViewById(R.id.dynamic_viewpager);

        livingButton = (ImageView) view.findViewById(R.id.home_living);
        livingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLiveHouse();
            }
        });
    }

    /**
     * Without a connection only a short toast is shown and no dialog is opened.
     */
    final void openLiveHouse() {
        if (NetWorkUtil.isNetworkConnected(getActivity())) {
            final LiveControlDialog dialog = new LiveControlDialog(getActivity());
            dialog.open();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.notice_network_error), Toast
                    .LENGTH_SHORT).show();
        }
    }

    private void initPages() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        Bundle bundle;
        bundle = new Bundle();
        // Page order matters: index 0 is the square page and index 1 the attention page, matching
        // the casts in refreshCurrentPage and setUserVisibleHint and the indices in both tab
        // listeners.
        fragments.add(SquareFragment.newInstance(bundle));
        bundle = new Bundle();
        attentionFragment =  AttentionFragment.newInstance(bundle);
        fragments.add(attentionFragment);

        pagerAdapter = new DynamicPagerAdapter(activity.getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.a(pageChangeListener);

        SquareUserInfo userInfo = UserInfoManager.getInstance(getActivity()).getUserInfo();
        if (userInfo != null && userInfo.userType == 2) {
            new UserTaskThread(this).start();
        }

        // A pending new attention shows the dot and, through the tab listener, opens page 1 on
        // first display.
        if (getActivity() != null && ((HomeActivity) getActivity()).hasNewAttention()) {
            showBadgeDot();
            attentionButton.setChecked(true);
        }
    }

    /**
     * Page 0 gets a full refresh while page 1 only gets refreshExposure; nothing happens before
     * the pages are built.
     */
    public void refreshCurrentPage() {
        if (pagerAdapter != null) {
            if (viewPager.getCurrentItem() == 0) {
                ((SquareFragment) pagerAdapter.getItem(0)).refresh();
            } else if (viewPager.getCurrentItem() == 1) {
                ((AttentionFragment)pagerAdapter.getItem(1)).refreshExposure();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().d(this);
    }

    /**
     * Methods named onEventMainThread are called by greenrobot EventBus on the main thread with
     * events of their parameter type.
     */
    public void onEventMainThread(SquareTabEvent event) {
        squareButton.setChecked(true);
    }

    public void onEventMainThread(NoticeCountEvent event) {
        // Only type 6 counts update this badge; other types are ignored.
        if (event.type == 6) {
            updateBadgeCount(event.count);
        }
    }

    /**
     * A zero count hides a numeric badge but leaves a dot in place.
     */
    public void onEventMainThread(NoticeClearEvent event) {
        updateBadgeCount(0);
    }

    public void onEventMainThread(NewAttentionEvent event) {
        showBadgeDot();
    }

    public void onEventMainThread(ChatRoomEvent event) {
        hideBadgeDot();
    }

    /**
     * Clears both forms: the zero count hides a numeric badge and hideBadgeDot hides a dot.
     */
    public void onEventMainThread(MissionUpdateEvent event) {
        updateBadgeCount(0);
        hideBadgeDot();
    }

    public void onEventMainThread(CountResetEvent event) {
        updateBadgeCount(0);
    }

    public void onEventMainThread(BadgeResetEvent event) {
        updateBadgeCount(0);
    }

    /**
     * For example, 42 shows "42" and 150 shows "99+", sized to wrap the text. Zero or a negative
     * count hides the badge only when it is visible with text, so a dot survives.
     */
    private void updateBadgeCount(long count) {
        if (count > 0) {
            if (count > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(count + "");
            }

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            badgeView.setLayoutParams(params);

            badgeAnimator.show(badgeView, 300, 0);
        } else {
            if (badgeView.getVisibility() == View.VISIBLE && StringUtils.isNotEmpty(badgeView.getText().toString())) {
                badgeAnimator.hide(badgeView, 300, 0);
            }
        }
    }

    private void showBadgeDot() {
        // Does nothing while any badge is visible, so a showing count is never turned into a dot.
        if (badgeView.getVisibility() != View.VISIBLE) {
            // The text is cleared first so the dot stays blank and hideBadgeDot can later
            // recognise it.
            badgeView.setText("");

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badgeView.getLayoutParams();
            params.width = DensityUtil.dip2px(10.0F);
            params.height = DensityUtil.dip2px(10.0F);
            badgeView.setLayoutParams(params);

            badgeAnimator.show(badgeView, 300, 0);
        }
    }

    private void hideBadgeDot() {
        // Only a dot (empty text) is hidden here; a numeric badge is left for updateBadgeCount to
        // clear.
        if (badgeView.getVisibility() == View.VISIBLE && StringUtils.isEmpty(badgeView.getText().toString())) {
            badgeAnimator.hide(badgeView, 300, 0);
        }
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked id other than the square button selects page 1.
            if (squareButton.getId() == checkedId) {//广场
                viewPager.setCurrentItem(0);
            } else {//关注
                viewPager.setCurrentItem(1);
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Checking an already-checked button fires no change, so when a swipe checks a tab,
            // its listener only asks the pager for the page it already shows.
            switch (position) {
                case 0:
                    squareButton.setChecked(true);
                    break;
                case 1:
                    attentionButton.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    };
}
