/*
 * Binds a voice-room card layout to its pager and switch container, and ties media playback to the
 * user's swiping. The constructor looks up both views and attaches a page-change listener. On
 * scroll-state changes, that listener stops playback through the presenter when a drag begins and
 * restarts it once a drag-driven scroll comes to rest. mIsDragging and mLastScrollState carry
 * state between callbacks, so the logic depends on seeing every state change in order. The two
 * getters hand these same views to the presenter side.
 */
package com.youku.laifeng.cms.bizcomponent.voiceroom.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.view.AbsView;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.cms.R;
import com.youku.laifeng.cms.bizcomponent.voiceroom.contract.LFVoiceRoomContract;

public class LFVoiceRoomListView extends AbsView<LFVoiceRoomContract.Presenter> implements LFVoiceRoomContract.View<LFVoiceRoomContract.Presenter> {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Found by id in the constructor; if the layout lacks the id, findViewById yields null and the
     * listener registration below then throws.
     */
    protected ViewPager mViewPager;
    private ViewGroup itemSwitchContainer;
    /**
     * True from the start of a drag until the pager next goes idle; a settle that directly follows
     * a drag keeps it true, so the idle that ends the scroll restarts playback.
     */
    private boolean mIsDragging;
    /**
     * Scroll state from the previous callback, compared before it is overwritten so a settle can
     * be told apart as drag-driven or programmatic.
     */
    private int mLastScrollState;

    public LFVoiceRoomListView(View view) {
        super(view);
        mViewPager = (ViewPager) view.findViewById(R.id.rl_voice_room_card);
        itemSwitchContainer = (ViewGroup) view.findViewById(R.id.voice_room_card_item_switch);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22127")) {
                    ipChange.ipc$dispatch("22127", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});
                }
            }

            @Override
            public void onPageSelected(int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "22180")) {
                    ipChange.ipc$dispatch("22180", new Object[]{this, Integer.valueOf(position)});
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "22211")) {
                    LogUtil.d("ClubHouse", "onPageScrollStateChanged state :" + state + " , IsDragging : " + mIsDragging);
                    LogUtil.d("ClubHouse", "onPageScrollStateChanged mLastScrollState :" + mLastScrollState);
                    // States follow ViewPager: 1 dragging, 2 settling, 0 idle. Example: a swipe
                    // gives 1 (stopPlay), then 2 with last 1 (still dragging), then 0 (startPlay).
                    // A programmatic page change gives 2 with last 0, then 0, so it clears the
                    // flag and leaves playback alone.
                    if (state == 1) {
                        mIsDragging = true;
                        mPresenter.stopPlay();
                    } else if (state == 2 && mLastScrollState == 1) {
                        // settling straight after a drag still counts as dragging
                        mIsDragging = true;
                    } else if (state == 0 && mIsDragging) {
                        mIsDragging = false;
                        mPresenter.startPlay();
                    } else {
                        mIsDragging = false;
                    }
                    mLastScrollState = state;
                    return;
                }
                ipChange.ipc$dispatch("22211", new Object[]{this, Integer.valueOf(state)});
            }
        });
    }

    @Override
    public ViewPager getViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22313")) {
            return (ViewPager) ipChange.ipc$dispatch("22313", new Object[]{this});
        }
        return this.mViewPager;
    }

    @Override
    public ViewGroup getContainerView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22318")) {
            return (ViewGroup) ipChange.ipc$dispatch("22318", new Object[]{this});
        }
        return this.itemSwitchContainer;
    }
}
