/*
 * Shows a pager of recommended anchor cards, lets the user follow them, and counts those follows
 * to enable a finish button. The presenter's loadRecommendData leads to showLoading and then to
 * showRecommendations or showMessage, which switch mMultiStateView between loading, content, empty
 * and error. showRecommendations fills the pager with AnchorView cards; a card's follow callback
 * moves to the next card and raises attentionCount, and each page change reloads the background
 * image from that card's faceUrlBig. The count is mirrored into RecommendDataManager and also
 * comes back through onActivityResult and EventBus events.
 */
package com.youku.crazytogether.app.modules.lobby.attention_rcm.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.crazytogether.app.base.mvp.MvpBaseFragment;
import com.youku.crazytogether.app.base.mvp.MvpPresenter;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.lobby.RecommendEmptyEvent;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.AttentionRcmEvents;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendDataManager;
import com.youku.crazytogether.lobby.components.attention.rcm.model.RecommendResult;
import com.youku.crazytogether.lobby.components.attention.rcm.view.AnchorView;
import com.youku.crazytogether.lobby.components.attention.rcm.view.IndicatorView;
import com.youku.crazytogether.app.modules.lobby.attention_rcm.presenter.RecommendAttPresenter;
import com.youku.laifeng.baselib.commonwidget.base.adapter.ViewListPagerAdapter;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecommendAttFragment extends MvpBaseFragment<RecommendAttPresenter, MvpView>
        implements MvpView {

    @Bind(R.id.id_vp)
    ViewPager mViewPager;
    @Bind(R.id.id_indicator)
    IndicatorView mIndicatorView;
    @Bind(R.id.id_title_layout)
    LinearLayout mLayoutTitle;
    @Bind(R.id.id_tv_title)
    TextView mTextViewTitle;
    @Bind(R.id.id_rcm_finished)
    TextView mTextViewFinished;
    @Bind(R.id.id_multiStateView)
    MultiStateView mMultiStateView;

    @Bind(R.id.id_iv_bg)
    ImageView mImageViewBg;

    /**
     * bigCount comes from the server result and caps how many cards the pager shows;
     * recommendCount is how many it actually shows.
     */
    int bigCount;
    int attentionCount;
    int recommendCount;
    /**
     * True when the result has more entries than bigCount; a blank trailing page is then added,
     * and every card is told so.
     */
    boolean hasMore = true;

    /**
     * Lets onStart load only the first time, so coming back to the fragment does not refetch;
     * retry is the way to load again.
     */
    private boolean hasRequested;

    /**
     * When bigCount is smaller than the result, this is a subList view over the manager's list
     * rather than a copy.
     */
    List<RecommendResult.RecommendBean> displayedList;

    private Bitmap defaultAvatar;
    /**
     * The bitmap drawn as background; each new load resets it to defaultAvatar, and it is replaced
     * when the image arrives.
     */
    Bitmap currentFaceBitmap;

    public static RecommendAttFragment newInstance() {
        Bundle args = new Bundle();
        RecommendAttFragment fragment = new RecommendAttFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lf_att_recommend_layout;
    }

    @Override
    protected MvpPresenter<MvpView> createPresenter() {
        return new RecommendAttPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Keeps up to ten pages on each side of the current one alive, so nearby cards are not
        // rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(10);
        mViewPager.addOnPageChangeListener(pageChangeListener);

        String nickName = LibAppApplication.getInstance().getUserInfo().getNickName();
        mTextViewTitle.setText(String.format(getResources().getString(R.string.lf_a_r_t_m), nickName));
        // Starts disabled and dimmed, because attentionCount is zero on first creation.
        updateFinishButton();

        defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.lf_viewer_nohead_default);

        scheduleBackgroundLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!hasRequested) {
            hasRequested = true;
            presenter.loadRecommendData();
        }
    }

    @OnClick(R.id.buttonLoadError)
    public void retry() {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ViewUtils.showToast(getResources().getString(R.string.notice_network_error));
        } else {
            presenter.loadRecommendData();
        }
    }

    @OnClick(R.id.buttonLoadEmpty)
    public void empty() {
        EventBus.getDefault().post(new RecommendEmptyEvent());
    }

    @OnClick(R.id.id_rcm_finished)
    public void close() {
        LFStatistics.onEvent("home_tab_att_recommend_click_finish");
        // Acts only when the back stack has entries. A null name with POP_BACK_STACK_INCLUSIVE
        // pops every entry, and the closed event is posted before the pop.
        if (((FragmentActivity) context).getSupportFragmentManager().getBackStackEntryCount() > 0) {
            EventBus.getDefault().post(new AttentionRcmEvents.RecommendClosedEvent());
            ((FragmentActivity) context).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED, for example when the other screen was left
        // without setting a result, and it is ignored. RecommendAttMoreActivity finishes with 49
        // from its left toolbar button and with 50 from its right one, each carrying
        // attentionCount. A missing extra keeps the current count.
        if (requestCode == 48 && resultCode != 0) {
            attentionCount = data.getIntExtra("attentionCount", attentionCount);
            RecommendDataManager.getInstance().setAttentionCount(attentionCount);
            switch (resultCode) {
                // 49 only refreshes the finish button for the new count.
                case 49:
                    updateFinishButton();
                    break;
                // 50 leaves the recommendation flow at once, but only if something was followed.
                case 50:
                    if (attentionCount > 0) {
                        close();
                    }
                    break;
            }
        }
    }

    // the card sends the follow itself (its follow key, with the network check and the tap count) and reports it here
    private AnchorView.OnAttentionListener attentionListener = new AnchorView.OnAttentionListener() {

        // Moves to the next card with smooth scrolling; on the last page ViewPager stays where it
        // is. The count goes up, and the manager and the finish button are kept in step with it.
        @Override
        public void attSuccess(int position) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            attentionCount++;
            RecommendDataManager.getInstance().setAttentionCount(attentionCount);
            updateFinishButton();
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Positions past displayedList belong to the blank trailing page added when
                    // hasMore is set. For that page a null url is passed, so the default avatar
                    // shows. Example: with 5 cards and hasMore, position 5 takes the else branch.
                    if (position < displayedList.size()) {
                        loadFaceImage(displayedList.get(position).faceUrlBig);
                    } else {
                        loadFaceImage(null);
                    }
                }
            };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ButterKnife.unbind nulls the view fields; the null check in loadFaceImage's callback
        // relies on this when an image arrives after destruction.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        RecommendDataManager.getInstance().clear();
        defaultAvatar = null;
        currentFaceBitmap = null;
    }

    /**
     * Sets the default avatar first, so anything that draws currentFaceBitmap before the load
     * completes shows it. The image is requested at a 50 by 50 target size, and a null result on
     * completion also falls back to defaultAvatar.
     */
    final void loadFaceImage(String url) {
        currentFaceBitmap = defaultAvatar;
        ImageLoader.getInstance().loadImage(url, new ImageSize(50, 50), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (null != bitmap)
                    currentFaceBitmap = bitmap;
                else
                    currentFaceBitmap = defaultAvatar;
                if (mImageViewBg != null)
                    mImageViewBg.setImageBitmap(currentFaceBitmap);
            }
        });
    }

    /**
     * Posting to the view defers the work until the UI thread runs the posted task. It does
     * nothing if no bitmap has been chosen yet.
     */
    final void scheduleBackgroundLayout() {
        mImageViewBg.post(new Runnable() {
            @Override
            public void run() {
                if (currentFaceBitmap != null) {
                    mImageViewBg.setImageBitmap(currentFaceBitmap);
                }
            }
        });
    }

    /**
     * Sizes the pager from the screen width and splits the leftover height 2:1 between the title
     * and the indicator. The pager height is the width minus dp2px(32) per side plus dp2px(110).
     * The leftover is the content height minus dp2px(45), dp2px(50) and the pager height. Example:
     * a remainHeight of 100 gives the title 100/3*2 = 66 and the indicator 33, because integer
     * division drops a pixel.
     */
    private void adjustLayoutHeights() {
        int pp = ViewUtils.dp2px(32) * 2;
        int controlViewHeight = (getResources().getDisplayMetrics().widthPixels - pp) + ViewUtils.dp2px(110);
        int screenHeight = ViewUtils.getScreenHeight((Activity) context);
        int statusBarHeight = ViewUtils.getStatusBarHeight(context);
        int contentHeight = screenHeight;
        if (!Build.MANUFACTURER.toLowerCase().equals("") || !Build.DEVICE.toLowerCase().equals("")) {
            contentHeight = screenHeight - statusBarHeight;
        }
        int bottomHeight = contentHeight - ViewUtils.dp2px(45) - ViewUtils.dp2px(50);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        lp.height = controlViewHeight;
        mViewPager.setLayoutParams(lp);

        int remainHeight = bottomHeight - controlViewHeight;

        lp = (LinearLayout.LayoutParams) mLayoutTitle.getLayoutParams();
        lp.height = remainHeight / 3 * 2;
        mLayoutTitle.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) mIndicatorView.getLayoutParams();
        lp.height = remainHeight / 3;
        mIndicatorView.setLayoutParams(lp);
    }

    /**
     * Finish works only once something has been followed; alpha 0.3 makes the disabled state
     * visible.
     */
    final void updateFinishButton() {
        if (attentionCount > 0) {
            mTextViewFinished.setEnabled(true);
            mTextViewFinished.setAlpha(1f);
        } else {
            mTextViewFinished.setEnabled(false);
            mTextViewFinished.setAlpha(0.3f);
        }
    }

    /**
     * Unfollow events lower only the manager's count, never below zero; the attentionCount field
     * and the finish button are not changed here.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent follow) {
        int new_count = RecommendDataManager.getInstance().getAttentionCount() - 1;
        RecommendDataManager.getInstance().setAttentionCount(new_count < 0 ? 0 : new_count);
    }

    /**
     * Follow events raise only the manager's count, not the field or the button.
     */
    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent follow) {
        int new_count = RecommendDataManager.getInstance().getAttentionCount() + 1;
        RecommendDataManager.getInstance().setAttentionCount(new_count);
    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
        // Any message puts the screen into the error state, where the buttonLoadError view bound
        // to retry applies.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void showRecommendations(RecommendResult result) {
        bigCount = result.bigCount;
        RecommendDataManager.getInstance().setRecommendList(result.arc);

        List<RecommendResult.RecommendBean> list = RecommendDataManager.getInstance().getRecommendList();
        // Example: 8 results with bigCount 5 show 5 cards plus a blank page, with hasMore true;
        // bigCount 10 shows all 8, with hasMore false. A null or empty list goes straight to the
        // empty state.
        if (null != list && list.size() > 0) {
            if (bigCount <= list.size()) {
                displayedList = list.subList(0, bigCount);
            } else {
                displayedList = list;
            }

            hasMore = bigCount < list.size();
            recommendCount = displayedList.size();

            List<View> viewList = new ArrayList<>();

            for (int i = 0; i < recommendCount; ++i) {
                AnchorView view = new AnchorView(getContext());
                view.setOnAttentionListener(attentionListener);
                // Each card gets its index, its bean, whether it is the last card, and hasMore.
                view.initData(i, displayedList.get(i), i == recommendCount - 1, hasMore);
                viewList.add(view);
            }
            if (hasMore) {
                viewList.add(new View(getContext()));
            }

            ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);
            mViewPager.setAdapter(adapter);
            // The indicator learns about the trailing blank page through hasMore.
            mIndicatorView.setViewPager(mViewPager, hasMore);

            // Heights are fixed and the first card's image is requested before the content state
            // is shown.
            if (viewList.size() > 0) {
                adjustLayoutHeights();
                loadFaceImage(displayedList.get(0).faceUrlBig);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    @Override
    public void showLoading(String message) {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }
}
