package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.live.dago.data.gift.GiftDataRepository;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftboardViewPagerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.behavior.GiftPanelBehaviorUtil;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.star.GiftStarItemView;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFGiftRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFPropRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import com.youku.live.dago.widgetlib.interactive.utils.VibrateUtil;
import com.youku.live.livesdk.wkit.utils.DpUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Gift panel with paged gift and prop tabs, number selection and a send button. It receives the
 * particle button's single and combo sends.
 */
public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, that method
     * forwards its receiver and boxed arguments to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private String mCurrentGroupId;
    private NestViewPager mViewPager;
    private GiftboardViewPagerAdapter mGiftViewAdapter;
    private MultiTargetListView mMultiTargetLayout;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList;
    private LFPropViewCreator mPropViewCreator;
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews;
    private ArrayList<String> mTitles;
    private boolean isShowProp;
    private String mTabLastName;
    /**
     * Indexed by pager position, the same index used by reportGiftItemExposure.
     */
    List<GiftCategoryBean> categoryGiftBeanArrayList;
    private Context mContext;
    private int numBottom;
    private String mSelectedTargetIds;
    private String mRoomId;

    private LFPropPanelView.PropListener mPropListener;

    /**
     * 添加道具礼物view
     */
    private void addPropTab() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33474")) {
            change.ipc$dispatch("33474", new Object[]{this});
        } else {
            // Title, page type and view are all inserted at index 0, so the three lists stay
            // aligned by pager index. The prop tab becomes the first page and every other tab
            // moves up by one.
            mTitles.add(0, mTabLastName);
            mPageTypeList.add(0,GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP);
            final LFPropRecyclerView propRecyclerView = mPropViewCreator.from(getContext()).setListener(mPropListener).createPropView().build();
            propRecyclerView.setScrollChangedListener(new RecyclerView.OnScrollListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "33962")) {
                        change.ipc$dispatch("33962", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    } else {
                        // Exposure is reported on every scroll callback. The scroll-state callback
                        // does nothing beyond the dispatch check.
                        reportPropGiftItemExposure(propRecyclerView);
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "33960")) {
                        change.ipc$dispatch("33960", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    }
                }
            });
            mGiftBaseViews.add(0, propRecyclerView);
        }
    }

    private void reportGiftItemExposure(LFGiftRecyclerView LFGiftRecyclerView,int selectPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33476")) {
            change.ipc$dispatch("33476", new Object[]{this, LFGiftRecyclerView, Integer.valueOf(selectPosition)});
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        // Only the page the pager is showing may report exposure. Scrolling on any other page is
        // ignored, as is a null view or an inner RecyclerView that isn't there yet.
        if (!(currentItem != selectPosition || LFGiftRecyclerView == null || LFGiftRecyclerView.getRecyclerView() == null)) {
            RecyclerView.LayoutManager layoutManager = LFGiftRecyclerView.getRecyclerView().getLayoutManager();
            if ((layoutManager instanceof LinearLayoutManager)) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Each guard keeps subList in range. The last visible index must be below the data
                // size because the end bound is last + 1. A first index of -1 means nothing is
                // laid out. The category list needs an entry for the current page. For example,
                // first 4 and last 11 pass subList(4, 12): eight gifts, reported with offset 4.
                if (LFGiftRecyclerView.getData().size() > findLastVisibleItemPosition && categoryGiftBeanArrayList.size() > currentItem && findFirstVisibleItemPosition >= 0) {
                    GiftCategoryBean giftCategoryBean = categoryGiftBeanArrayList.get(currentItem);
                    GiftPanelBehaviorUtil.giftBoardPageChange(giftCategoryBean.groupId, giftCategoryBean.name, currentItem, LFGiftRecyclerView.getData().subList(findFirstVisibleItemPosition, findLastVisibleItemPosition + 1), findFirstVisibleItemPosition);
                }
            }
        }
    }

    private void reportPropGiftItemExposure(LFPropRecyclerView propRecyclerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33482")) {
            change.ipc$dispatch("33482", new Object[]{this, propRecyclerView});
            return;
        }
        if (!(propRecyclerView == null || propRecyclerView.getRecyclerView() == null)) {
            RecyclerView.LayoutManager layoutManager = propRecyclerView.getRecyclerView().getLayoutManager();
            if ((layoutManager instanceof LinearLayoutManager)) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Same bounds rules as the gift tab, but without a current-page check.
                if (propRecyclerView.getData().size() > findLastVisibleItemPosition && findFirstVisibleItemPosition >= 0) {
                    GiftPanelBehaviorUtil.giftPropPageChange(propRecyclerView.getData().subList(findFirstVisibleItemPosition, findLastVisibleItemPosition + 1), findFirstVisibleItemPosition);
                }
            }
        }
    }

    private void updateFrequentGiftList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33510")) {
            change.ipc$dispatch("33510", new Object[]{this});
            return;
        }
        // Only emptiness is checked here. With a single tab, get(1) throws, the exception is
        // swallowed below, and the tab keeps its current data.
        if (!mGiftBaseViews.isEmpty()) {
            try {
                // the second tab holds the frequently sent gifts when its group id is "-1"
                GiftBaseRecyclerView giftBaseRecyclerView = mGiftBaseViews.get(1);
                GiftCategoryBean giftCategoryBean = categoryGiftBeanArrayList.get(1);
                List<GiftInfoBean> frequentGifts = GiftDataRepository.getInstance().getFrequentGiftList();
                if ("-1".equals(giftCategoryBean.groupId) && giftBaseRecyclerView != null) {
                    giftBaseRecyclerView.setData(frequentGifts);
                }
            } catch (Exception e) {
            }
        }
    }

    private void switchSendButtonState(boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33520")) {
            change.ipc$dispatch("33520", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        // Items with girdViewType 1 always keep the send button off, whatever z asks for.
        if (mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType == 1) {
            mGiftStateLayout.switchSendButton(false);
            mSendGiftButton.switchSendBtnStyle(false);
            return;
        }
        mGiftStateLayout.switchSendButton(z);
        mSendGiftButton.switchSendBtnStyle(z);
    }

    private void showRefreshLayout(boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33525")) {
            change.ipc$dispatch("33525", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        if (z) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps these views' space, so the panel keeps its size
            // while the refresh layout is showing.
            mGiftShowLayout.setVisibility(View.INVISIBLE);
            mSendGiftButton.setVisibility(View.INVISIBLE);
            mGiftStateLayout.setVisibility(View.INVISIBLE);
            return;
        }
        mRefreshLayout.setVisibility(View.GONE);
        mGiftShowLayout.setVisibility(View.VISIBLE);
        mSendGiftButton.setVisibility(View.VISIBLE);
        mGiftStateLayout.setVisibility(View.VISIBLE);
    }

    private boolean mIsLandscape;
    private long mSelectedNum;
    private boolean isFirstSend;
    private boolean isComboSend;

    private IGiftBoardCallback mGiftBoardCallback;
    private GiftInfoBean mSelectedGiftInfoBean;
    private ViewGroup mGiftBoardRootView;
    private int mSelectGiftPos;
    private GiftNumSelectView mGiftNumSelectView;
    private GiftStateLayout mGiftStateLayout;
    private CombWaveView mCombWaveView;
    private CombFloatingView mCombFloatingView;
    private LinearLayout mGiftShowLayout;
    private ParticleSendGiftButton mSendGiftButton;
    private View mRefreshLayout;
    private boolean isOldSend;
    private TUrlImageView mGiftPanelBg;
    private TUrlImageView mGiftPanelBgMask;
    private String mLastSelectedGid;

    private void displaySimulationKeyBord() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33570")) {
            change.ipc$dispatch("33570", new Object[]{this});
        } else {
            switchDisplayBoard(1);
        }
    }

    private void sendGift() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33573")) {
            change.ipc$dispatch("33573", new Object[]{this});
            return;
        }
        // The count is read from the state layout on every send, so the latest selection is used.
        mSelectedNum = mGiftStateLayout.getTvNum();
        if (!(mGiftBoardCallback == null || mSelectedGiftInfoBean == null)) {
            mGiftBoardCallback.onSendGift(mSelectedNum, mSelectedGiftInfoBean, mMultiTargetLayout.getTargetInfos());
        }
        GiftDataRepository.getInstance().recordSentGift(mSelectedGiftInfoBean, 1);
        int currentItem = mViewPager.getCurrentItem();
        // The category is looked up by pager index in GiftDataManager's list. The size check keeps
        // an index beyond that list from throwing.
        if (GiftDataManager.getInstance().getGiftCategoryList().size() > currentItem) {
            GiftCategoryBean giftCategoryBean = GiftDataManager.getInstance().getGiftCategoryList().get(currentItem);
            if (giftCategoryBean != null) {
                // The third argument of the report is "yes" only for combo sends after the first.
                // A combo that starts with isFirstSend true reports "no" and clears the flag, so
                // the next combo send reports "yes".
                String str = "no";
                if (isComboSend) {
                    if (!isFirstSend) {
                        str = "yes";
                    }
                }
                if (isFirstSend) {
                    isFirstSend = false;
                }
                // Target ids are joined with commas and no trailing comma: ids 7 and 9 give "7,9".
                // A null target list gives an empty string.
                StringBuilder sb = new StringBuilder();
                if (!(mMultiTargetLayout == null || mMultiTargetLayout.getTargetInfos() == null)) {
                    for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
                        GiftTargetInfoBean giftTargetInfoBean = mMultiTargetLayout.getTargetInfos().get(i);
                        if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
                            sb.append(giftTargetInfoBean.id);
                            sb.append(",");
                        } else {
                            sb.append(giftTargetInfoBean.id);
                        }
                    }
                }
                GiftPanelBehaviorUtil.reportInteractionGiftSent(giftCategoryBean.groupId, mSelectedGiftInfoBean, mSelectGiftPos, mSelectedNum, str, sb.toString());
            }
        }
    }

    private void sendStar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33580")) {
            change.ipc$dispatch("33580", new Object[]{this});
            return;
        }
        GiftStarItemView giftStarItemView = null;
        // Which view holds the star item depends on whether the prop tabs are showing.
        if (isShowProp) {
            if (mPropViewCreator != null) {
                giftStarItemView = mPropViewCreator.getStarItemView();
            }
        } else if (mGiftViewAdapter != null) {
            MyLog.i("giftdev-star", "gift 这里这么获取roomid");
            giftStarItemView = mGiftViewAdapter.getStarItemView();
        }
        if (giftStarItemView != null && !TextUtils.isEmpty(this.mRoomId)) {
            mPropViewCreator.getStarItemView().sendStar(this.mRoomId);
        }
    }

    private void recharge() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33587")) {
            change.ipc$dispatch("33587", new Object[]{this});
            return;
        }
        // The click is reported even when no callback is set.
        GiftUTUtils.rechargeClick();
        IGiftBoardCallback iGiftBoardCallback = mGiftBoardCallback;
        if (iGiftBoardCallback != null) {
            iGiftBoardCallback.onRecharge();
        }
    }

    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33590")) {
            change.ipc$dispatch("33590", new Object[]{this});
            return;
        }
        // Only the selection state is cleared; views, tabs and listeners are kept.
        mLastSelectedGid = null;
        mSelectedTargetIds = null;
        mSelectedGiftInfoBean = null;
    }
    
    @Override
    public void onSend() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33595")) {
            change.ipc$dispatch("33595", new Object[]{this});
            return;
        }
        MyLog.i("giftdev-star", "onSend 目前没用");
        if (mSelectedGiftInfoBean == null) {
            return;
        }
        // A single tap clears the combo flag, so its report says "no".
        isComboSend = false;
        // Items with girdViewType 1 go through sendStar and never reach the gift send or its
        // report.
        if (mSelectedGiftInfoBean.girdViewType == 1) {
            MyLog.i("giftdev-star", "//送星星 ");
            sendStar();
            return;
        }
        // Continuous-send gifts skip the cost check and the click report here; only sendGift runs
        // for them.
        if (!mSelectedGiftInfoBean.continuousSend) {
            MyLog.i("giftdev-star", "GiftInfoBean send ");
            // When checkCost() returns true, the button progress is reset and onRenew() runs.
            // sendGift() still runs after either branch.
            if (!checkCost()) {
                if (mSelectedGiftInfoBean == null) {
                    MyLog.i("giftdev-star", "mSelectedGiftInfoBean == null ");
                    return;
                }
                GiftUTUtils.comboClickMultiTarget(mCurrentGroupId, mSelectedGiftInfoBean, mMultiTargetLayout.getTargetInfos());
            } else {
                mSendGiftButton.resetProgress(false);
                onRenew();
            }
        }
        sendGift();
    }

    @Override
    public void onCombSend(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33600")) {
            change.ipc$dispatch("33600", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        if (mSelectedGiftInfoBean == null) {
            return;
        }
        if (mSelectedGiftInfoBean.girdViewType == 1) {
            MyLog.i("giftdev-star", "//送星星 ");
            sendStar();
            return;
        }
        MyLog.i("giftdev-star", "GiftInfoBean send ");
        if (!checkCost()) {
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            // Set before sendGift so this send is reported as part of a combo.
            isComboSend = true;
            // isOldSend chooses the older progress animation over the floating, wave and vibration
            // effects.
            if (isOldSend) {
                mSendGiftButton.oldStartShowProgress();
            } else {
                if (mCombFloatingView != null) {
                    mCombFloatingView.startFloatingAnim(i);
                }
                // getHandler() is null while the view is detached. The delayed effects are then
                // skipped, but the vibration still runs.
                if (getHandler() != null) {
                    // The wave, shot and icon effects start 100 ms after the floating animation
                    // begins.
                    getHandler().postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "32988")) {
                                change.ipc$dispatch("32988", new Object[]{this});
                                return;
                            }
                            if (mCombWaveView != null) {
                                mCombWaveView.start();
                            }
                            startBomShot();
                            startGiftIconFloating();
                            if (mCombWaveView != null) {
                                mCombWaveView.stop();
                            }
                        }
                    },100);
                }
                VibrateUtil.vSimple(mContext,50);
            }
            calculateSendNum(i);
            GiftUTUtils.comboClickMultiTarget(mCurrentGroupId, mSelectedGiftInfoBean, mMultiTargetLayout.getTargetInfos());
        }
        sendGift();
    }

    private void  changeGiftPanelBg(GiftCategoryBean giftCategoryBean){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33532")) {
            change.ipc$dispatch("33532", new Object[]{this, giftCategoryBean});
        } else {
            // Without a background picture, the layouts draw their own opaque backgrounds and the
            // picture is hidden through alpha 0. With one, the layouts go transparent so the
            // picture shows through. Both layouts must already have a background drawable.
            if (giftCategoryBean == null || TextUtils.isEmpty(giftCategoryBean.bgPic)) {
                mGiftShowLayout.getBackground().setAlpha(255);
                mGiftStateLayout.getBackground().setAlpha(255);
                mGiftPanelBg.setImageAlpha(0);
                mGiftPanelBgMask.setVisibility(View.GONE);
            } else {
                mGiftShowLayout.getBackground().setAlpha(0);
                mGiftStateLayout.getBackground().setAlpha(0);
                mGiftPanelBg.setImageAlpha(255);

                // Group "-2" gets square corners; every other group gets 9 dp rounded top corners.
                if ("-2".equals(giftCategoryBean.groupId)) {
                        mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(DpUtil.dip2px(0.0F), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
                } else {
                    mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(DpUtil.dip2px(9.0F), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
                }
                mGiftPanelBg.setImageUrl(giftCategoryBean.bgPic);

                // The mask is shown only when the category supplies one.
                if (!TextUtils.isEmpty(giftCategoryBean.bgMask)) {
                    mGiftPanelBgMask.setImageUrl(giftCategoryBean.bgMask);
                    mGiftPanelBgMask.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33541")) {
            change.ipc$dispatch("33541", new Object[]{this, configuration});
            return;
        }
        super.onConfigurationChanged(configuration);
        // The panel is dismissed on any configuration change, such as rotation, after the
        // superclass has handled it.
        dismiss();
    }

    public void updateUserCoins(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33544")) {
            change.ipc$dispatch("33544", new Object[]{this, str});
        }
        else if (mGiftStateLayout != null) {
            mGiftStateLayout.updateCoins(str);
        }
    }

    public void updateUserCoinTickets(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33551")) {
            change.ipc$dispatch("33551", new Object[]{this, str});
        }
        else if (mGiftStateLayout != null) {
            mGiftStateLayout.updateCoinTickets(str);
        }
    }

    public void setSelectNum(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33555")) {
            change.ipc$dispatch("33555", new Object[]{this, Integer.valueOf(i)});
        } else {
            // Zero or negative counts become 1, for example 0 gives 1 and 5 stays 5. The field and
            // the state layout get the same value.
            int i2 = i <= 0 ? 1 : i;
            long j = (long) i2;
            mSelectedNum = j;
            mGiftStateLayout.setSelNum(j);
        }
    }

    private void showGiftNumListView(boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33560")) {
            change.ipc$dispatch("33560", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        if (mIsLandscape) {
            // A numBottom of -1 means not measured yet. It is measured once, as the gap between
            // the state layout's bottom and the root's bottom. For example, a root bottom of 1080
            // and a state bottom of 900 give 180.
            if (numBottom == -1) {
                numBottom = mGiftBoardRootView.getBottom() - mGiftStateLayout.getBottom();
            }
            if (numBottom > 0) {
                LayoutParams layoutParams = (LayoutParams) mGiftNumSelectView.getLayoutParams();
                // The margin is applied only while it is still 0, so reopening the list never
                // overwrites a margin that was already set.
                if (layoutParams != null && layoutParams.bottomMargin == 0) {
                    layoutParams.bottomMargin = numBottom;
                    mGiftNumSelectView.setLayoutParams(layoutParams);
                }
            }
        }
        // The landscape margin adjustment above runs even when no gift is selected. Only showing
        // the list needs a selection.
        if (mSelectedGiftInfoBean == null) {
            return;
        }
        MyLog.d("giftdev-num", "Open showGiftNumListView isShow = " + z);
        // VISIBLE is 0. Asking to show a list that is already visible does nothing, so its current
        // data is not reset.
        if (z && mGiftNumSelectView.getVisibility() == 0) {
            MyLog.d("giftdev-num", "mGiftNumSelectView.getVisibility() == VISIBLE");
            return;
        }
        if (z) {
            // A null or empty numList keeps whatever numbers the view held before.
            if (!(mSelectedGiftInfoBean.numList == null || mSelectedGiftInfoBean.numList.isEmpty())) {
                mGiftNumSelectView.setData(mSelectedGiftInfoBean.numList);
            }
        }
        mGiftNumSelectView.setVisibility(z ? VISIBLE : GONE);
    }
}
