/*
 * Manages a recommendation fragment in a given container of a FragmentActivity. It adds the
 * fragment as a back stack entry when an empty-attention event arrives on EventBus, and later
 * hides, re-shows or pops it. The constructor registers the object with the default EventBus, so
 * release() must be called to unregister it. popOrShow() picks between popping and showing using a
 * local flag set by setAttentionFlag() and the attention count held by the RecommendData
 * singleton. show() and hide() check the back stack first and do nothing until add() has pushed an
 * entry.
 */
package com.youku.laifeng.module.ugc.attention.rcm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.lib.diff.service.ugcattention.IAttRcmProxy;
import com.youku.laifeng.module.ugc.attention.rcm.model.RecommendData;
import com.youku.laifeng.module.ugc.attention.rcm.view.RecommendAttFragment;

import de.greenrobot.event.EventBus;

public class AttRcmProxy {

    private FragmentActivity mFragmentActivity;
    private Fragment mFragment;
    private int layoutId;
    /**
     * Set by setAttentionFlag(); the next popOrShow() then pops, resets the stored count to 0 and
     * clears this flag.
     */
    private boolean flagForMyAttentionUi;

    public AttRcmProxy(FragmentActivity fragmentActivity, int layoutId) {
        this.mFragmentActivity = fragmentActivity;
        this.layoutId = layoutId;
        EventBus.getDefault().register(this);
    }

    public void popOrShow() {
        if (flagForMyAttentionUi) {
            pop();
            RecommendData.getInstance().setAttentionCount(0);
            flagForMyAttentionUi = false;
        } else {
            int count = RecommendData.getInstance().getAttentionCount();
            // Any positive stored count pops the recommendation; zero re-shows the fragment, which
            // only has an effect while it is still on the back stack.
            if (count > 0) {
                pop();
            } else {
                show();
            }
        }
    }

    private void show() {
        int backStackCount = mFragmentActivity.getSupportFragmentManager().getBackStackEntryCount();
        if ((backStackCount == 0) || mFragment == null) return;
        FragmentTransaction transaction = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        transaction.show(mFragment);
        transaction.commitAllowingStateLoss();
    }

    private void add() {
        int backStackCount = mFragmentActivity.getSupportFragmentManager().getBackStackEntryCount();
        // Only one entry is pushed: if the back stack already has entries, no new fragment is
        // created and mFragment keeps its earlier value.
        if (backStackCount == 0) {
            mFragment = RecommendAttFragment.newInstance();
            mFragmentActivity.getSupportFragmentManager().beginTransaction()
                    .add(layoutId, mFragment, null)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    public void hide() {
        int backStackCount = mFragmentActivity.getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount == 0 || mFragment == null) return;
        mFragmentActivity.getSupportFragmentManager().beginTransaction()
                .hide(mFragment)
                .commitAllowingStateLoss();
    }

    private void pop() {
        int backStackCount = mFragmentActivity.getSupportFragmentManager().getBackStackEntryCount();
        if (backStackCount > 0) {
            //清除之前的栈
            mFragmentActivity.getSupportFragmentManager().popBackStackImmediate(null, 1);
            EventBus.getDefault().post(new HomeAttentionRecommendPop());
        } else if (flagForMyAttentionUi){
            EventBus.getDefault().post(new HomeAttentionRecommendPop());
        }
    }

    /**
     * EventBus calls this on the main thread when a HomeAttentionEmptyEvent is posted; it reports
     * the show to the IAttRcmProxy service, then adds the fragment.
     */
    public void onEventMainThread(HomeAttentionEmptyEvent emptyEvent) {
        LaifengService.getService(IAttRcmProxy.class).attRecommendShow();
        add();
    }

    public void setAttentionFlag() {
        LaifengService.getService(IAttRcmProxy.class).attRecommendShow();
        flagForMyAttentionUi = true;
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    public static final class HomeAttentionEmptyEvent {}

    public static final class HomeAttentionRecommendPop {}

    public static final class HomeAttentionRecommendPopForMyAttentionUi {}

}
