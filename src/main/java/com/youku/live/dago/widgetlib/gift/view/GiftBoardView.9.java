package com.youku.live.dago.widgetlib.gift.view;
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
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumSelectView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftStateLayout;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropPanelView;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropViewCreator;
import com.youku.live.dago.widgetlib.interactive.gift.view.NestViewPager;
import com.youku.live.dago.widgetlib.interactive.gift.view.ParticleSendGiftButton;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFGiftRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFPropRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import com.youku.live.dago.widgetlib.util.ToastUtil;
import com.youku.live.livesdk.wkit.utils.DpUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * The gift panel view. It keeps the tab pages, the selected gift and quantity, and the send, star
 * and recharge actions, and it receives send-button taps through onSend.
 */
public class GiftBoardView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {
    /**
     * In every method, when a replacement is registered for the method's id, the call is forwarded
     * to it and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private IGiftBoardCallback mGiftBoardCallback;
    private ViewGroup mGiftBoardRootView;
    private GiftNumSelectView mGiftNumSelectView;
    private TUrlImageView mGiftPanelBg;
    private TUrlImageView mGiftPanelBgMask;
    private LinearLayout mGiftShowLayout;
    private GiftStateLayout mGiftStateLayout;
    private GiftboardViewPagerAdapter mGiftViewAdapter;
    private MultiTargetListView mMultiTargetLayout;
    private LFPropViewCreator mPropViewCreator;
    private View mRefreshLayout;
    private ParticleSendGiftButton mSendGiftButton;
    private NestViewPager mViewPager;

    private GiftInfoBean mSelectedGiftInfoBean;
    private int mSelectGiftPos;
    private long mSelectedNum;
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews;
    private ArrayList<String> mTitles;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList;
    private String mTabLastName;
    List<GiftCategoryBean> categoryGiftBeanArrayList;

    private boolean mIsLandscape;

    private boolean isComboSend;
    private boolean isFirstSend;

    private String mCurrentGroupId;

    private LFPropPanelView.PropListener mPropListener;
    private String mRoomId;

    public enum GiftBoardFrom {
        LIVEROOM,
        GAME
    }

    private GiftBoardFrom boardFrom;
    private boolean isShowProp;


    private void addPropTab() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34853")) {
            ipChange.ipc$dispatch("34853", new Object[]{this});
            return;
        }
        // The prop tab goes in at index 0 of three parallel lists: titles, page types and page
        // views. All three must get the same insert so that one pager index selects the matching
        // title, type and view. Every existing tab moves right by one.
        mTitles.add(0, mTabLastName);
        mPageTypeList.add(0, GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP);
        LFPropRecyclerView propView = mPropViewCreator.from(getContext())
                .setListener(mPropListener)
                .createPropView()
                .build();
        // Prop exposure is reported on every scroll callback of the prop list. Scroll-state
        // changes report nothing.
        propView.setScrollChangedListener(new RecyclerView.OnScrollListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35553")) {
                    ipChange.ipc$dispatch("35553", new Object[]{this, recyclerView, Integer.valueOf(i), Integer.valueOf(i2)});
                    return;
                }
                GiftBoardView.this.reportPropGiftItemExposure(propView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35546")) {
                    ipChange.ipc$dispatch("35546", new Object[]{this, recyclerView, Integer.valueOf(i)});
                    return;
                }
            }
        });
        mGiftBaseViews.add(0, propView);
    }

    private void reportGiftItemExposure(LFGiftRecyclerView lfGiftRecyclerView, int pos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34854")) {
            ipChange.ipc$dispatch("34854", new Object[]{this, lfGiftRecyclerView, Integer.valueOf(pos)});
            return;
        }
        // Only the page the pager is showing reports exposure. Scroll events from offscreen pages
        // are ignored.
        int curItem = mViewPager.getCurrentItem();
        if (curItem != pos) {
            return;
        }
        if (lfGiftRecyclerView == null || lfGiftRecyclerView.getRecyclerView() == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = lfGiftRecyclerView.getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            // subList needs the last visible position to be inside the data. With first=2 and
            // last=5, subList(2, 6) reports 4 items starting at position 2. If nothing is visible,
            // both positions are negative, and the check below returns.
            if (lfGiftRecyclerView.getData().size() <= findLastVisibleItemPosition)
                return;
            // categoryGiftBeanArrayList is indexed by the pager's current item, so the report is
            // skipped when that index is past the end of the list.
            if (categoryGiftBeanArrayList.size() <= curItem || findFirstVisibleItemPosition < 0) {
                return;
            }

            GiftCategoryBean giftCategoryBean = categoryGiftBeanArrayList.get(curItem);
            GiftPanelBehaviorUtil.giftBoardPageChange(giftCategoryBean.groupId, giftCategoryBean.name, curItem, lfGiftRecyclerView.getData().subList(findFirstVisibleItemPosition, findLastVisibleItemPosition + 1), findFirstVisibleItemPosition);
        }
    }

    private void reportPropGiftItemExposure(LFPropRecyclerView lfGiftRecyclerView) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "34855")) {
            if (lfGiftRecyclerView == null || lfGiftRecyclerView.getRecyclerView() == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = lfGiftRecyclerView.getRecyclerView().getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                if (lfGiftRecyclerView.getData().size() <= findLastVisibleItemPosition) {
                    return;
                }
                if (findFirstVisibleItemPosition >= 0) {
                    GiftPanelBehaviorUtil.giftPropPageChange(lfGiftRecyclerView.getData().subList(findFirstVisibleItemPosition, findLastVisibleItemPosition + 1), findFirstVisibleItemPosition);
                }
            }
        } else {
            ipChange.ipc$dispatch("34855", new Object[]{this, lfGiftRecyclerView});
        }
    }

    private void updateFrequentGiftList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34866")) {
            ipChange.ipc$dispatch("34866", new Object[]{this});
            return;
        }
        // This assumes the frequent-gift page is at index 1 of both mGiftBaseViews and
        // categoryGiftBeanArrayList, and it only fills that page when the category groupId is
        // "-1". If either list has fewer than two entries, get(1) throws, and the catch below
        // drops the update without any effect.
        if (!mGiftBaseViews.isEmpty()) {
            try {
                GiftBaseRecyclerView giftFragment = mGiftBaseViews.get(1);
                GiftCategoryBean giftCategoryBean = categoryGiftBeanArrayList.get(1);

                List<GiftInfoBean> list = GiftDataRepository.getInstance().getFrequentGifts();
                if ("-1".equals(giftCategoryBean.groupId) && giftFragment != null) {
                    giftFragment.setData(list);
                }
            } catch (Exception e) {
            }
        }
    }

    private void switchSendButtonState(boolean isSend) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34868")) {
            ipChange.ipc$dispatch("34868", new Object[]{this, Boolean.valueOf(isSend)});
            return;
        }
        if (mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType == 1) {
            mGiftStateLayout.switchSendButton(false);
            mSendGiftButton.switchSendBtnStyle(false);
        } else {
            mGiftStateLayout.switchSendButton(isSend);
            mSendGiftButton.switchSendBtnStyle(isSend);
        }
    }

    private void showRefreshLayout(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34870")) {
            ipChange.ipc$dispatch("34870", new Object[]{this, Boolean.valueOf(isShow)});
            return;
        }
        if (isShow) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the gift area's layout space while the refresh view covers it, so
            // the panel does not change size.
            mGiftShowLayout.setVisibility(View.INVISIBLE);
            mSendGiftButton.setVisibility(View.INVISIBLE);
            mGiftStateLayout.setVisibility(View.INVISIBLE);
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            mGiftShowLayout.setVisibility(View.VISIBLE);
            mSendGiftButton.setVisibility(View.VISIBLE);
            mGiftStateLayout.setVisibility(View.VISIBLE);
        }
    }

    private void changeGiftPanelBg(GiftCategoryBean categoryBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34873")) {
            ipChange.ipc$dispatch("34873", new Object[]{this, categoryBean});
            return;
        }
        // With no background picture, the layouts get their opaque backgrounds (alpha 255) and the
        // panel image is hidden through alpha 0.
        if (categoryBean == null || TextUtils.isEmpty(categoryBean.bgPic)) {
            mGiftShowLayout.getBackground().setAlpha(255);
            mGiftStateLayout.getBackground().setAlpha(255);
            mGiftPanelBg.setImageAlpha(0);
            mGiftPanelBgMask.setVisibility(View.GONE);
            return;
        }
        // With a background picture, both layout backgrounds become fully transparent so the panel
        // image shows through them.
        mGiftShowLayout.getBackground().setAlpha(0);
        mGiftStateLayout.getBackground().setAlpha(0);
        mGiftPanelBg.setImageAlpha(255);
        // Category "-2" uses square corners, and every other category rounds the top corners by
        // 9dp.
        if ("-2".equals(categoryBean.groupId)) {
            mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(DpUtil.dip2px(0), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
        } else {
            //设置左上右上圆角
            mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(DpUtil.dip2px(9), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
        }
        if (!TextUtils.isEmpty(categoryBean.bgPic)) {
            mGiftPanelBg.setImageUrl(categoryBean.bgPic);
        }
        // The mask is shown only when bgMask is set. Otherwise it keeps the image and visibility
        // it had before.
        if (!TextUtils.isEmpty(categoryBean.bgMask)) {
            mGiftPanelBgMask.setImageUrl(categoryBean.bgMask);
            mGiftPanelBgMask.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34875")) {
            ipChange.ipc$dispatch("34875", new Object[]{this, configuration});
            return;
        }
        super.onConfigurationChanged(configuration);
        // Any configuration change, such as rotation, closes the board instead of relaying it out.
        dismiss();
    }

    public void updateUserCoins(String userCoins) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34877")) {
            ipChange.ipc$dispatch("34877", new Object[]{this, userCoins});
            return;
        }
        if (mGiftStateLayout != null) {
            mGiftStateLayout.updateCoins(userCoins);
        }
    }

    public void updateUserCoinTickets(String userCoins) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34879")) {
            ipChange.ipc$dispatch("34879", new Object[]{this, userCoins});
            return;
        }
        if (mGiftStateLayout != null) {
            mGiftStateLayout.updateCoinTickets(userCoins);
        }
    }

    public void setSelectNum(int num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34880")) {
            ipChange.ipc$dispatch("34880", new Object[]{this, Integer.valueOf(num)});
            return;
        }
        // Zero or negative counts are clamped to 1.
        if (num <= 0) {
            mSelectedNum = 1;
        } else {
            mSelectedNum = (long) num;
        }
        mGiftStateLayout.setSelNum(mSelectedNum);
    }

    private int numBottom;
    private Context mContext;

    private void showGiftNumListView(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34882")) {
            ipChange.ipc$dispatch("34882", new Object[]{this, Boolean.valueOf(isShow)});
            return;
        }
        // This runs in landscape only. numBottom -1 means the gap has not been measured yet. It is
        // measured once as root bottom minus state-layout bottom: 1080 - 900 gives 180. It is
        // applied only while bottomMargin is still 0, so the margin is set only once.
        if (mIsLandscape) {
            if (numBottom == -1) {
                numBottom = mGiftBoardRootView.getBottom() - mGiftStateLayout.getBottom();
            }
            if (numBottom > 0) {
                LayoutParams layoutParams = (LayoutParams) mGiftNumSelectView.getLayoutParams();
                if (layoutParams != null && layoutParams.bottomMargin == 0) {
                    layoutParams.bottomMargin = numBottom;
                    mGiftNumSelectView.setLayoutParams(layoutParams);
                }
            }
        }
        if (mSelectedGiftInfoBean == null) {
            return;
        }
        MyLog.d("mtester-num", "Open showGiftNumListView isShow = " + isShow);
        // A list that is already visible is left as it is, so its data is not reset while the user
        // is looking at it.
        if (isShow && mGiftNumSelectView.getVisibility() == View.VISIBLE) {
            MyLog.d("mtester-num", "mGiftNumSelectView.getVisibility() == VISIBLE");
            return;
        }

        // An empty or null numList keeps whatever list data was set before.
        if (isShow && mSelectedGiftInfoBean.numList != null && !mSelectedGiftInfoBean.numList.isEmpty()) {
            mGiftNumSelectView.setData(mSelectedGiftInfoBean.numList);
        }
        mGiftNumSelectView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private boolean isGameMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34887")) {
            return ((Boolean) ipChange.ipc$dispatch("34887", new Object[]{this})).booleanValue();
        }
        return boardFrom == GiftBoardFrom.GAME;
    }

    private void displaySimulationKeyBord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34890")) {
            ipChange.ipc$dispatch("34890", new Object[]{this});
            return;
        }
        switchDisplayBoard(1);
    }

    private void sendGift() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34892")) {
            ipChange.ipc$dispatch("34892", new Object[]{this});
            return;
        }
        // Graffiti gifts are refused in game mode with a toast, before anything is sent or
        // recorded.
        if(mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI)
                && isGameMode()) {
            ToastUtil.showCenter(mContext, "游戏模式下暂时不支持~");
            return;
        }
        // The quantity sent is read back from the state layout at send time. It replaces whatever
        // setSelectNum last stored.
        mSelectedNum = mGiftStateLayout.getTvNum();
        if (mGiftBoardCallback != null && mSelectedGiftInfoBean != null) {
            mGiftBoardCallback.onSendGift(mSelectedNum, mSelectedGiftInfoBean, mMultiTargetLayout.getTargetInfos());
        }
        // This record call runs whether or not the callback above fired.
        GiftDataRepository.getInstance().recordGiftSend(mSelectedGiftInfoBean, 1);
        int curItem = mViewPager.getCurrentItem();
        // The category for reporting comes from GiftDataManager's list, indexed by the pager's
        // current item. If that index is out of range or the entry is null, the send is not
        // reported.
        if (GiftDataManager.getInstance().getGiftCategoryList().size() > curItem) {
            GiftCategoryBean giftCategoryBean = GiftDataManager.getInstance().getGiftCategoryList().get(curItem);
            if (giftCategoryBean == null) {
                return;
            }
            // isCombo is "yes" only for a combo send that is not the first one. isFirstSend is
            // cleared after the first report, so later sends in the same combo count as combo.
            String isCombo = "no";
            if (isComboSend) {
                if (isFirstSend) {
                    isCombo = "no";
                } else {
                    isCombo = "yes";
                }
            }

            this.isFirstSend = false;

            StringBuilder stringBuilder = new StringBuilder();

            // Target ids are joined with commas and no trailing comma. For example, ids 11, 22 and
            // 33 give "11,22,33", and no targets give an empty string.
            if (mMultiTargetLayout != null && mMultiTargetLayout.getTargetInfos() != null) {
                for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
                    GiftTargetInfoBean bean = mMultiTargetLayout.getTargetInfos().get(i);
                    if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
                        stringBuilder.append(bean.id + ",");
                    } else {
                        stringBuilder.append(bean.id);
                    }
                }
            }

            GiftPanelBehaviorUtil.reportInteractionGiftSent(giftCategoryBean.groupId, mSelectedGiftInfoBean, mSelectGiftPos, mSelectedNum, isCombo, stringBuilder.toString());
        }
    }

    private void sendStar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34898")) {
            ipChange.ipc$dispatch("34898", new Object[]{this});
            return;
        }
        GiftStarItemView starItemView = null;
        // The star item is taken from the prop creator when props are showing, and from the gift
        // pager adapter otherwise.
        if (isShowProp) {
            if (mPropViewCreator != null) {
                starItemView = mPropViewCreator.getStarItemView();
            }
        } else {
            if (mGiftViewAdapter != null) {
                MyLog.i("mtester-star", "gift 这里这么获取roomid");
                starItemView = mGiftViewAdapter.getStarItemView();
            }
        }
        // Nothing is sent without a star item and a non-empty room id.
        if (starItemView == null || TextUtils.isEmpty(mRoomId))
            return;
        starItemView.sendStar(mRoomId);
    }

    private void recharge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34904")) {
            ipChange.ipc$dispatch("34904", new Object[]{this});
            return;
        }
        GiftUTUtils.rechargeClick();
        if (mGiftBoardCallback != null) {
            mGiftBoardCallback.onRecharge();
        }
    }

    @Override
    public void onSend() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34909")) {
            ipChange.ipc$dispatch("34909", new Object[]{this});
            return;
        }
        MyLog.i("mtester-star", "onSend 目前没用");
        if(mSelectedGiftInfoBean == null){
            return;
        }
        // A tap through onSend always clears isComboSend, so sendGift reports it with isCombo
        // "no".
        isComboSend = false;
        // Items with girdViewType 1 go to sendStar and never reach sendGift. This is the same case
        // in which switchSendButtonState keeps the send button switched off.
        if (mSelectedGiftInfoBean.girdViewType == 1) {
            MyLog.i("mtester-star", "//送星星 ");
            sendStar();
            return;
        } else if (!mSelectedGiftInfoBean.continuousSend) {
            MyLog.i("mtester-star", "GiftInfoBean send ");
            if (!checkCost() ) {
                if(mSelectedGiftInfoBean == null){
                    MyLog.i("mtester-star", "mSelectedGiftInfoBean == null ");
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
}
