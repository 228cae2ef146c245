/*
 * Hosts the recommended-anchor pager. On the first start it asks RecommendPresenter for
 * recommendations, then builds one AnchorView per bean, up to bigCount. When more beans exist than
 * that, a blank trailing page is added. Dragging past the last card opens
 * RecommendAttMoreActivity, and landing on the blank page snaps back to the last card.
 * attentionCount counts follows and is mirrored into the RecommendData singleton. The finish
 * button is enabled only while that count is above zero, and tapping it posts a pop event and pops
 * the back stack. MultiStateView receives 3 while loading, 0 with content, 2 with no data and 1 on
 * failure.
 */
package com.youku.laifeng.module.ugc.attention.rcm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.crazytogether.app.base.mvp.MvpBaseFragment;
import com.youku.laifeng.baselib.commonwidget.base.mvp.Presenter;
import com.youku.laifeng.baselib.event.ugc.UGCEvent;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.ugcattention.IRecommendAttFragment;
import com.youku.laifeng.module.ugc.attention.R;
import com.youku.laifeng.module.ugc.attention.rcm.AttRcmProxy;
import com.youku.laifeng.baselib.commonwidget.base.adapter.ViewListPagerAdapter;
import com.youku.laifeng.module.ugc.attention.rcm.model.RecommendData;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendResult;
import com.youku.laifeng.module.ugc.attention.rcm.presenter.RecommendPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注主页
 */
public class RecommendAttFragment extends MvpBaseFragment<RecommendPresenter, IRecommendView> implements IRecommendView,
        View.OnClickListener {

    ViewPager mViewPager;
    IndicatorView mIndicatorView;
    LinearLayout mLayoutTitle;
    TextView mTextViewTitle;
    TextView mTextViewFinished;
    MultiStateView mMultiStateView;

    private List<RecommendResult.RecommendBean> mListShowData;
    private int showCardDataSize;
    /**
     * Starts true and is recomputed from bigCount in recommendSuccess.
     */
    private boolean isShouldShowMore = true;
    /**
     * Maximum number of cards from the server. It is also forwarded to the more activity.
     */
    private int bigCount;
    /**
     * Net follows counted through card callbacks and the more activity's result. It drives the
     * finish button.
     */
    private int attentionCount;
    /**
     * Makes onStart load only once per fragment instance. Later loads come from retry.
     */
    private boolean loadFlag;

    public static RecommendAttFragment newInstance() {
        Bundle args = new Bundle();
        RecommendAttFragment fragment = new RecommendAttFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard avoids a second registration if the view is created again while the fragment
        // is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        // Keeps up to ten pages on each side of the current one alive instead of destroying them.
        mViewPager.setOffscreenPageLimit(10);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        //更新一下头布局的名字
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        String nickName = userInfo.getNickName();
        mTextViewTitle.setText(String.format(getResources().getString(R.string.lf_a_r_t_m), nickName));
        // attentionCount is still 0 at this point, so the finish button starts disabled and
        // dimmed.
        updateFinishUi();
    }

    private void calViewHeight() {
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.id_vp);
        mIndicatorView = (IndicatorView) view.findViewById(R.id.id_indicator);
        mLayoutTitle = (LinearLayout) view.findViewById(R.id.id_title_layout);
        mTextViewTitle = (TextView) view.findViewById(R.id.id_tv_title);
        mTextViewFinished = (TextView) view.findViewById(R.id.id_rcm_finished);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.id_multiStateView);
        mTextViewFinished.setOnClickListener(this);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Latch so one drag opens the more activity only once. It resets when scrolling returns to
        // idle.
        private boolean lastIsReach;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Fires when the last card is dragged at least 10% toward the blank page. For example,
            // with 5 cards, position 4 and an offset of 0.15, the activity launches. A later
            // callback with offset 0.3 is blocked by the latch.
            if (!lastIsReach && isShouldShowMore && position == (showCardDataSize - 1) && positionOffset >= 0.1F) {
                lastIsReach = true;
                Intent intent = new Intent(context, RecommendAttMoreActivity.class);
                intent.putExtra("bigCount", bigCount);
                intent.putExtra("attentionCount", attentionCount);
                // Request code 48 is what onActivityResult matches.
                startActivityForResult(intent, 48);
                ((FragmentActivity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
            }
        }

        @Override
        public void onPageSelected(int position) {
            LaifengService.getService(IRecommendAttFragment.class).attRecommendSwitchLeftRight();
            // Index showCardDataSize is the blank trailing page. After 310 ms the pager moves back
            // to the last card, so the blank page never stays showing.
            if (position == showCardDataSize) {
                mViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewPager.setCurrentItem(showCardDataSize - 1);
                    }
                }, 310);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (lastIsReach && state == ViewPager.SCROLL_STATE_IDLE) {
                lastIsReach = false;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        if(!loadFlag){
            loadFlag = true;
            presenter.getRecommend();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.buttonLoadError) {
            retry();
        } else if (i == R.id.buttonLoadEmpty) {
            empty();
        } else if (i == R.id.id_rcm_finished) {
            close();
        }
    }

    public void retry() {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.notice_network_error));
        } else {
            presenter.getRecommend();
        }
    }

    public void empty() {
        EventBus.getDefault().post(new UGCEvent.HomeActivtyTabChangeEvent());
    }

    public void close() {
        LaifengService.getService(IRecommendAttFragment.class).attRecommendClickFinish();
        // Closing happens only when the activity's back stack has entries. The pop event is posted
        // before popping.
        if (((FragmentActivity) context).getSupportFragmentManager().getBackStackEntryCount() > 0) {
            EventBus.getDefault().post(new AttRcmProxy.HomeAttentionRecommendPop());
            ((FragmentActivity) context).getSupportFragmentManager()
                    .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is skipped, so data is read only for other result codes. The count
        // falls back to its current value if the extra is missing.
        if (requestCode == 48 && resultCode != Activity.RESULT_CANCELED) {
            attentionCount = data.getIntExtra("attentionCount", attentionCount);
            RecommendData.getInstance().setAttentionCount(attentionCount);
            switch (resultCode) {
                // 49 only refreshes the finish button. 50 closes the page when at least one anchor
                // is followed. Any other code just stores the count.
                case 49:
                    //只要返回  头布局就更新
                    updateFinishUi();
                    break;
                case 50:
                    //关注至少一个就关闭父页面
                    if (attentionCount > 0) {
                        close();
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics failures are printed rather than thrown, so they cannot break resume or pause.
        try {
            UTManager.ATTENTION.pv_recommend_onResume(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            UTManager.ATTENTION.pv_recommend_onPause(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared recommendation data together with the fragment, after unregistering
        // from EventBus.
        RecommendData.getInstance().release();
    }

    @Override
    protected int getContentId() {
        return R.layout.lf_att_recommend_layout;
    }

    @Override
    protected Presenter<IRecommendView> initPresenter() {
        return new RecommendPresenter();
    }

    /**
     * 更新 完成 按钮的可点击状态
     */
    private void updateFinishUi() {
        if (attentionCount > 0) {
            //设置可点击
            mTextViewFinished.setEnabled(true);
            mTextViewFinished.setAlpha(1f);

        } else {
            //设置不可点击
            mTextViewFinished.setEnabled(false);
            mTextViewFinished.setAlpha(0.3f);
        }
    }

    /**
     * 取关
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event){
        // Works on the singleton's count, not attentionCount, so the finish button does not
        // change. The count is clamped at zero.
        int count = RecommendData.getInstance().getAttentionCount();
        --count;
        RecommendData.getInstance().setAttentionCount((count >= 0) ? count : 0);
    }

    /**
     * 新用户关注此用户结果
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event){
        // Increments the singleton's count only. Unlike unfollow, there is no clamp.
        int count = RecommendData.getInstance().getAttentionCount();
        ++count;
        RecommendData.getInstance().setAttentionCount(count);
    }


    /**
     * One listener is shared by every card. Each callback adjusts attentionCount, copies it into
     * RecommendData and refreshes the finish button.
     */
    private AnchorView.OnAttentionListener mOnAttentionListener = new AnchorView.OnAttentionListener(){

        @Override
        public void attSuccess(int position) {
            ++attentionCount;
            RecommendData.getInstance().setAttentionCount(attentionCount);
            updateFinishUi();
        }

        @Override
        public void unAttSuccess(int position) {
            --attentionCount;
            RecommendData.getInstance().setAttentionCount(attentionCount);
            updateFinishUi();
        }
    };

    @Override
    public void showLoading(String msg) {
        super.showLoading(msg);
        mMultiStateView.setViewState(3);
    }

    @Override
    public void recommendSuccess(RecommendResult recommendResult) {
        bigCount = recommendResult.bigCount;

        // The list is stored in the singleton and read back, so the cards work on the same bean
        // objects that RecommendData holds.
        RecommendData.getInstance().setRecommendBeanList(recommendResult.arc);
        List<RecommendResult.RecommendBean> dataAll = RecommendData.getInstance().getRecommendBeanList();
        // A null or empty list shows state 2 and returns before any pager or indicator is set up.
        if(dataAll == null || dataAll.size() <= 0){
            mMultiStateView.setViewState(2);
            return;
        }
        //先拿到上限数据源
        if(bigCount <= dataAll.size()){
            mListShowData = dataAll.subList(0, bigCount);
        } else {
            mListShowData = dataAll;
        }
        isShouldShowMore = bigCount < dataAll.size() ? true : false;
        showCardDataSize = mListShowData.size();

        List<View> listViews = new ArrayList<View>();

        for(int i = 0; i < showCardDataSize; i++){
            AnchorView anchorView = new AnchorView(getContext());
            anchorView.setOnAttentionListener(mOnAttentionListener);
            // Only the last card is told it is final, so only that card can show the right arrow.
            anchorView.initData(i, mListShowData.get(i), i == (showCardDataSize - 1), isShouldShowMore);
            listViews.add(anchorView);
        }
        if(isShouldShowMore){
            // This blank page is what onPageScrolled detects and onPageSelected bounces off.
            View space = new View(getContext());
            listViews.add(space);
        }

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(listViews);
        mViewPager.setAdapter(adapter);
        // Must come after setAdapter, because setViewPager throws when the pager has no adapter.
        // The blank page gets the indicator's invisible last bar.
        mIndicatorView.setViewPager(mViewPager, isShouldShowMore);

        if(listViews.size() > 0){
            calViewHeight();
            mMultiStateView.setViewState(0);
        } else {
            mMultiStateView.setViewState(2);
        }
    }

    @Override
    public void recommendFailed(String msg) {
        // Failure shows state 1. onClick maps buttonLoadError to retry, which reloads only when
        // the network is connected.
        mMultiStateView.setViewState(1);
    }
}
