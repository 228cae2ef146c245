/*
 * Builds the publish screen as a two-page ViewPager with a tab strip. Page 0 is a PreShowFragment
 * that shares this fragment's data handler, and page 1 is a MultiImageSelectorFragment wired to a
 * camera listener. onCreateView binds the views, and onActivityCreated creates both child
 * fragments and schedules setupViewPager. setupViewPager attaches the adapter, may jump to the
 * photo page depending on the launching intent, and shows a one-time tips popup. Activity results
 * are forwarded to both children, and onStop hides the popup if it is showing.
 */
package com.youku.crazytogether.app.modules.livehouse_new.actor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.PreferenceUtils;
import com.youku.crazytogether.app.modules.livehouse.parts.control.widget.TipsPopupWindow;
import com.youku.crazytogether.app.modules.livehouse_new.controller.actor.ActorDataHandler;
import com.youku.crazytogether.app.modules.livehouse_new.fragment.LiveBaseFragment;
import com.youku.crazytogether.app.modules.ugc2.fragment.MultiImageSelectorFragment;
import com.youku.crazytogether.app.widgets.PagerSlidingTabStrip;

/**
 * 直播发布页
 */
public class PublishFragment extends LiveBaseFragment<ActorDataHandler> {

    /**
     * Its length fixes the page count at two, and getPageTitle indexes into it by position.
     */
    private static final String[] tabTitles = new String[]{"直播", "照片"};
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    private PreShowFragment preShowFragment;
    private MultiImageSelectorFragment imageSelectorFragment;
    private TipsPopupWindow tipsPopupWindow;
    /**
     * Built at field initialisation with this fragment and handed to the image selector in
     * onActivityCreated.
     */
    MultiImageSelectorFragment.CameraListener selectorListener = new SelectorCameraListener(this);

    public PublishFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lf_fragment_publish, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        preShowFragment = new PreShowFragment();
        // The child receives the same dataHandler this fragment holds, so both work on one
        // handler.
        preShowFragment.setDataHandler(dataHandler);

        Bundle bundle = new Bundle();
        bundle.putInt("select_count_mode", 1);
        imageSelectorFragment = MultiImageSelectorFragment.newInstance(bundle);
        imageSelectorFragment.setCameraListener(selectorListener);
        // Adapter and tab strip are attached 300 ms after activity creation instead of at once,
        // unless the fragment has left its activity by then.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    setupViewPager();
                }
            }
        }, 300);

    }

    final void setupViewPager() {
        mViewPager.setAdapter(new PublishPagerAdapter(getChildFragmentManager()));
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new PublishPageChangeListener(this));

        // A publish-type extra of 1 opens on page 1, the image selector; any other value, or no
        // extra (default 0), stays on page 0.
        int publishType = getActivity().getIntent().getIntExtra("publish-type", 0);
        if (publishType == 1) {
            mViewPager.setCurrentItem(1);
            mPagerSlidingTabStrip.refreshTabs();
        }

        // The default of true shows the tips on first run; writing false right after means later
        // calls skip the popup.
        if (PreferenceUtils.getBoolean(getActivity(), "isShowPublisTips", true)) {
            tipsPopupWindow = new TipsPopupWindow(getActivity());
            tipsPopupWindow.show(mPagerSlidingTabStrip);//v:显示该popupwindow的View
            PreferenceUtils.putBoolean(getActivity(), "isShowPublisTips", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both children must already exist, which holds once onActivityCreated has run; each
        // receives every result regardless of request code.
        preShowFragment.onActivityResult(requestCode, resultCode, data);
        imageSelectorFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup exists only if setupViewPager showed it, hence the null check.
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.hide();
        }
    }

    class PublishPagerAdapter extends FragmentPagerAdapter {

        public PublishPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postition) {
            Fragment fragment = null;
            switch (postition) {
                case 0:
                    fragment = preShowFragment;
                    break;
                case 1:
                    fragment = imageSelectorFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range; for example, position 2 maps to index 0.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }

}
