/*
 * Hosts the music library screen: a toolbar, a tab strip and a ViewPager with two fragments, the
 * category fragment at index 0 and the my-music fragment at index 1. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, so a FinishActivityEvent posted in between
 * closes it on the main thread. Leaving through the toolbar's left button or the back key pauses
 * the shared MusicPlayer. Selecting tab 0 stops playback in the my-music fragment, and finish adds
 * a slide-out exit animation.
 */
package com.youku.laifeng.ugcpub.musiclib.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.PagerSlidingTabStrip;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.musiclib.adapter.MusicLibPagerAdapter;
import com.youku.laifeng.ugcpub.musiclib.event.MusicLibEvent;
import com.youku.laifeng.ugcpub.musiclib.fragment.MusicLibCategoryFragment;
import com.youku.laifeng.ugcpub.musiclib.fragment.MusicLibMyFragment;
import com.youku.laifeng.ugcpub.widget.MusicPlayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐库
 */
public class MusicLibActivity extends FragmentActivity {
    private transient static IpChange $ipChange;
    private CommonToolBarLayout toolBar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager mViewPager;
    private MusicLibPagerAdapter pagerAdapter;
    private MusicLibCategoryFragment categoryFragment;
    private MusicLibMyFragment myFragment;
    /**
     * Fragments are added in the same order as the titles from getTabTitles, category first and
     * then my music, and both lists go to the pager adapter together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int currentPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "28666")) {
            $ipChange.ipc$dispatch("28666", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events are received only
        // while the activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_ugc_publish_music_lib_activity);
        UTAgent.skipPage(this);
        initView();
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "28681")) {
            $ipChange.ipc$dispatch("28681", new Object[]{this});
            return;
        }

        toolBar = (CommonToolBarLayout) findViewById(R.id.layoutCommonToolBar);
        toolBar.setTitleText(18, R.color.lf_color_424448, getString(R.string.lf_ugc_music_lib_select_music));
        toolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "28732")) {
                    $ipChange.ipc$dispatch("28732", new Object[]{this, v});
                    return;
                }

                // The shared player is paused before finish, so music does not keep playing after
                // the screen closes.
                if (MusicPlayer.getInstance().isPlaying()) {
                    MusicPlayer.getInstance().pause();
                }
                finish();
            }

            @Override
            public void rightClick(View v) {
                // The right button has no action beyond the dispatch check.
                if (AndroidInstantRuntime.support($ipChange, "28735")) {
                    $ipChange.ipc$dispatch("28735", new Object[]{this, v});
                }
            }
        });
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerSlidingTS);
        tabStrip.setFadeEnabled(true);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        Bundle categoryArgs = new Bundle();
        // Each fragment's arguments carry its page index under POSITION, 0 for categories and 1
        // for my music.
        categoryArgs.putInt("POSITION", 0);
        categoryFragment = MusicLibCategoryFragment.newInstance(categoryArgs);
        fragments.add(categoryFragment);

        Bundle myArgs = new Bundle();
        myArgs.putInt("POSITION", 1);
        myFragment = MusicLibMyFragment.newInstance(myArgs);
        fragments.add(myFragment);

        pagerAdapter = new MusicLibPagerAdapter(getSupportFragmentManager(), fragments, getTabTitles());
        // A limit of 3 is larger than the two pages, so both fragments stay created while the user
        // swipes between them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(mViewPager);
        tabStrip.setFadeEnabled(true);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (AndroidInstantRuntime.support($ipChange, "28746")) {
                    $ipChange.ipc$dispatch("28746", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
                    return;
                }


            }

            @Override
            public void onPageSelected(int position) {
                if (AndroidInstantRuntime.support($ipChange, "28751")) {
                    $ipChange.ipc$dispatch("28751", new Object[]{this, Integer.valueOf(position)});
                    return;
                }

                LogUtil.i("MusicLibActivity", "onPageSelected[]>>>>i = " + position);
                // Only selecting tab 0 stops playback. Moving to tab 1 leaves anything playing
                // from the category page running.
                if(position==0){
                    // 当滑到 tab0时 停止播放 我的音乐 中的
                    myFragment.stopPlayback();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (AndroidInstantRuntime.support($ipChange, "28755")) {
                    $ipChange.ipc$dispatch("28755", new Object[]{this, Integer.valueOf(state)});
                    return;
                }

            }
        });
    }

    private ArrayList<String> getTabTitles() {
        if (AndroidInstantRuntime.support($ipChange, "28687")) {
            return (ArrayList<String>) $ipChange.ipc$dispatch("28687", new Object[]{this});
        }

        // Titles are added in page order, library then my music, to line up with the fragments
        // list.
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.lf_ugc_music_lib_music_library));
        tabTitles.add(getString(R.string.lf_ugc_music_lib_my_music));
        return tabTitles;
    }

    @Override
    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "28689")) {
            $ipChange.ipc$dispatch("28689", new Object[]{this});
            return;
        }

        super.onPause();
        UTAgent.pageDisAppear(this);
    }

    @Override
    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "28691")) {
            $ipChange.ipc$dispatch("28691", new Object[]{this});
            return;
        }

        // The 0 gives the screen underneath no enter animation, while the closing screen slides
        // out.
        super.finish();
        //在finish() 之后 重写
        overridePendingTransition(0, R.anim.lf_umeng_socialize_slide_out_from_bottom);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "28703")) {
            $ipChange.ipc$dispatch("28703", new Object[]{this});
            return;
        }

        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support($ipChange, "28707")) {
            $ipChange.ipc$dispatch("28707", new Object[]{this});
            return;
        }

        // The player is paused after the default back handling, which normally ends in finish and
        // its exit animation.
        super.onBackPressed();
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        }
    }

    /**
     * EventBus calls this on the main thread for each FinishActivityEvent posted while the
     * activity is registered, closing it through finish.
     */
    public void onEventMainThread(MusicLibEvent.FinishActivityEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "28712")) {
            $ipChange.ipc$dispatch("28712", new Object[]{this, event});
            return;
        }

        finish();
    }
}
