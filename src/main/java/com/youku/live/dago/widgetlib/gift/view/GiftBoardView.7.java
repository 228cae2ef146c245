package com.youku.live.dago.widgetlib.gift.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.customview.indicator.PropPagerTabView;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftboardViewPagerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftBannerBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftGuideManager;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftPopInfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumKeyBoardView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftStateLayout;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropViewCreator;
import com.youku.live.dago.widgetlib.interactive.gift.view.NestViewPager;
import com.youku.live.dago.widgetlib.interactive.gift.view.ParticleSendGiftButton;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.utils.AnimUitls;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift panel view that switches between the gift pages, the prop (pack) page and a numeric
 * keyboard, and reports send events as a ParticleSendGiftButton listener.
 */
public class GiftBoardView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {


    /**
     * Every method first asks AndroidInstantRuntime whether a replacement is registered for its
     * key; if so, the call is forwarded through this field and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = GiftBoardView.class.getSimpleName();

    private ArrayList<String> mTitles;

    private Context mContext;
    private FrameLayout mRootView;
    private NestViewPager mViewPager;
    private ImageView mBannerView;
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;
    private LFPropViewCreator mPropViewCreator;
    private GiftStateLayout mGiftStateLayout;
    private MultiTargetListView mMultiTargetLayout;
    private FrameLayout mGiftGuideContainer;
    private GiftNumKeyBoardView mNumkeyboardView;
    private VirtualCoinsTipsView mVirtualCoinsTips;
    private ParticleSendGiftButton mSendGiftButton;
    private IGiftBoardCallback mGiftBoardCallback;

    private GiftGuideManager mGiftGuideManager;

    private int mGiftRowNum;

    private ArrayList<Integer> selPositions;

    private boolean mIsLandscape;
    private boolean closeAll;
    private String mCurrentGroupId;
    private long mSelectedNum;

    private boolean isShowProp;
    private boolean isShowCombo;
    private String mLastSelectedGid;
    private String mLastSelectedPid;
    private String mSelectedTargetIds;

    public enum GiftBoardFrom {
        LIVEROOM,
        GAME
    }

    private GiftBoardFrom boardFrom;

    private GiftInfoBean mSelectedGiftInfoBean;
    private boolean hasPack;
    private boolean isTargetEvent;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList = new ArrayList();

    public void refreshGiftBanner() {
        if (AndroidInstantRuntime.support($ipChange, "34834")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34834", new Object[]{this});
            return;
        }
        final GiftBannerBean giftBannerBean = GiftDataManager.getInstance().getGiftBanner();
        if (giftBannerBean == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the banner's space in the layout. The banner is hidden
        // in landscape or when either URL is empty, since it needs both an image and a target.
        if (TextUtils.isEmpty(giftBannerBean.getIconUrl()) || TextUtils.isEmpty(giftBannerBean.getJumpUrl()) || mIsLandscape) {
            mBannerView.setVisibility(View.INVISIBLE);
        } else {
            mBannerView.setVisibility(View.VISIBLE);
            // The parent must use RelativeLayout params, or this cast throws ClassCastException.
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Height keeps a 60:375 ratio to screen width, e.g. a 750 px wide screen gives a 120
            // px banner.
            layoutParams.height = (int) (60 * UIUtil.getScreenWidth(mContext) / 375.0f);
            Phenix.instance().load(giftBannerBean.getIconUrl()).into(mBannerView);
        }
    }

    public void setGiftBoardFrom(final GiftBoardFrom boardFrom) {
        if (AndroidInstantRuntime.support($ipChange, "34835")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34835", new Object[]{this, boardFrom});
            return;
        }
        this.boardFrom = boardFrom;
    }

    public void refreshGiftPopInfo() {
        if (AndroidInstantRuntime.support($ipChange, "34837")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34837", new Object[]{this});
            return;
        }
        // The guide is shown only in portrait; landscape leaves it untouched.
        if (mIsLandscape) {
            return;
        }
        final GiftPopInfoModel giftPopInfo = GiftDataManager.getInstance().getGiftPopInfo();
        if (giftPopInfo == null) {
            return;
        }
        if (this.shouldLockUserExpLevel()) {
            this.mGiftGuideManager.lockUserExpLevelIndex(true);
        } else {
            this.mGiftGuideManager.lockUserExpLevelIndex(false);
        }
        // Callback and pop info must be set before showGuideView, which uses them.
        this.mGiftGuideManager.setGiftBoardCallback(this.mGiftBoardCallback);
        this.mGiftGuideManager.setGiftPopInfo(giftPopInfo);
        this.mGiftGuideManager.showGuideView(this.mGiftGuideContainer, this.mSelectedGiftInfoBean);
        try {
            // Value is coins times the selected count, computed as a long, e.g. coins "10" and 5
            // selected gives 50. A non-numeric coins string is only logged, and the guide stays
            // shown.
            this.mGiftGuideManager.updateLevelSetValue(Integer.parseInt(mSelectedGiftInfoBean.coins) * mSelectedNum);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    public void updatePropCount() {
        if (AndroidInstantRuntime.support($ipChange, "34840")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34840", new Object[]{this});
            return;
        }
        // Only the first tab can carry the prop count, and only when it is a PropPagerTabView.
        if (this.mYKLPagerTabIndicator.getTabViewAt(0) instanceof PropPagerTabView) {
            ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabViewAt(0)).setCount(GiftDataManager.getInstance().getGiftPropCount());
        }
    }

    private void switchDisplayBoard(final int n) {
        if (AndroidInstantRuntime.support($ipChange, "34841")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34841", new Object[]{this, n});
            return;
        }
        MyLog.d("liulei-gift", "switchDisplayBoard mIsLandscape = " + this.mIsLandscape);
        // 0 brings the gift board back over the keyboard, 1 shows the keyboard. Any other value
        // does nothing.
        switch (n) {
            case 0: {
                AnimUitls.switchGiftBoardView(this.mRootView, this.mNumkeyboardView, this.mIsLandscape);
                break;
            }
            case 1: {
                AnimUitls.switchKeyBoardView(this.mNumkeyboardView, this.mRootView, this.mIsLandscape);
                break;
            }
        }
    }

    public void changePanelState(boolean isShowProp) {
        if (AndroidInstantRuntime.support($ipChange, "34842")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34842", new Object[]{this, isShowProp});
            return;
        }
        this.isShowProp = isShowProp;
        MyLog.i("liulei-prop", "switch prop = " + isShowProp);
        // The callback hears about the switch before the tab and layout change here.
        if (this.mGiftBoardCallback != null) {
            this.mGiftBoardCallback.switchToProp(isShowProp);
        }
        this.changTabToPropPanel(isShowProp);
        // In prop mode the send button's progress is reset before it is hidden, so no half-filled
        // progress shows when it returns.
        if (isShowProp) {
            this.onRenew();
            if (this.mYKLPagerTabIndicator.getTabViewAt(0) instanceof PropPagerTabView) {
                ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabViewAt(0)).setCountPopVisible(View.GONE);
            }
            this.mSendGiftButton.resetProgress(false);
            this.mSendGiftButton.setVisibility(View.GONE);
            this.mVirtualCoinsTips.hide();
        } else {
            this.mVirtualCoinsTips.show();
            if (this.mYKLPagerTabIndicator.getTabViewAt(0) instanceof PropPagerTabView) {
                ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabViewAt(0)).setCountPopVisible(View.VISIBLE);
            }
            this.mSendGiftButton.setVisibility(View.VISIBLE);
        }
        this.mGiftStateLayout.switchPropLayout(isShowProp);
    }

    public void changTabToPropPanel(final boolean b) {
        if (AndroidInstantRuntime.support($ipChange, "34843")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34843", new Object[]{this, b});
            return;
        }
        // Only acts when switching to props and the first page is the prop page. With b true the
        // page type list must not be empty, or get(0) throws.
        if (!b || (GiftboardViewPagerAdapter.PageType) mPageTypeList.get(0) != GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP) {
            return;
        }
        // The two branches log different warnings depending on whether the pager had to move to
        // the prop page.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0, true);
            GarbetoInvoker.logger().logw(TAG, "\u5916\u90e8\u62c9\u8d77\u80cc\u5305");
        } else {
            GarbetoInvoker.logger().logw(TAG, "\u70b9\u51fb\u80cc\u5305TAB");
        }
    }

    public void setHasProp(final boolean hasPack) {
        if (AndroidInstantRuntime.support($ipChange, "34844")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34844", new Object[]{this, hasPack});
            return;
        }
        this.hasPack = hasPack;
    }

    public void setGiftRowNum(final int mGiftRowNum) {
        if (AndroidInstantRuntime.support($ipChange, "34845")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34845", new Object[]{this, mGiftRowNum});
            return;
        }
        this.mGiftRowNum = mGiftRowNum;
    }

    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "34846")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34846", new Object[]{this});
            return;
        }
        // The close payload carries the combo state and remaining countdown. UTSendCount and the
        // closeAll reset run even with no callback.
        if (this.mGiftBoardCallback != null) {
            final Map<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("isCombo", this.isShowCombo);
            hashMap.put("countdownTime", this.getCountdownNum());
            this.mGiftBoardCallback.close(hashMap);
        }
        this.UTSendCount();
        this.closeAll = false;
    }

    public void setSelectGid(final String mLastSelectedGid) {
        if (AndroidInstantRuntime.support($ipChange, "34847")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34847", new Object[]{this, mLastSelectedGid});
            return;
        }
        MyLog.i("liulei-gift", "window set gid =  " + mLastSelectedGid);
        this.mLastSelectedGid = mLastSelectedGid;
    }

    public void setSelectTid(final String mSelectedTargetIds) {
        if (AndroidInstantRuntime.support($ipChange, "34848")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34848", new Object[]{this, mSelectedTargetIds});
            return;
        }
        this.mSelectedTargetIds = mSelectedTargetIds;
    }

    public void refreshPropData() {
        if (AndroidInstantRuntime.support($ipChange, "34849")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34849", new Object[]{this});
            return;
        }
        // The selection is set before setData, so the new list can show the last selected prop.
        this.mPropViewCreator.setSelectedProp(this.mLastSelectedPid);
        final List<GiftPropBean> list = new ArrayList<GiftPropBean>();
        MyLog.d("liulei-position", "mHasStarGift");
        // A fixed entry with id "-9" and viewType 1 is always put first, ahead of the props from
        // GiftDataManager.
        final GiftPropBean giftPropBean = new GiftPropBean();
        giftPropBean.id = "-9";
        giftPropBean.viewType = 1;
        giftPropBean.name = "\u661f\u661f";
        giftPropBean.desc = "\u89c2\u770b\u76f4\u64ad\u53ef\u83b7\u5f97\u661f\u661f\uff0c\u8d60\u9001\u53ef\u589e\u52a0\u4e3b\u64ad\u4eba\u6c14";
        list.add(giftPropBean);
        list.addAll(GiftDataManager.getInstance().getGiftPropList());
        this.mPropViewCreator.setData(list);
        this.setIndicatorVisibility(4);
        // Exposure is reported from a posted task, so it runs after this method returns.
        // getHandler() is non-null only while the view is attached.
        this.getHandler().post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "34809")) {
                    final IpChange ipChange$ = $ipChange;
                    ipChange$.ipc$dispatch("34809", new Object[]{this});
                    return;
                }
                if (GiftBoardView.this.mPropViewCreator.getPropRecyclerView() != null) {
                    GiftBoardView.this.reportPropGiftItemExposure(GiftBoardView.this.mPropViewCreator.getPropRecyclerView());
                }

            }
        });
        if (this.mPropViewCreator.getSeletedProp() != null) {
            MyLog.i("liulei-prop", "mPropPagerView.getSeletedProp() != null");
            this.mGiftStateLayout.setVisibility(View.VISIBLE);
            this.mGiftStateLayout.updatePropTip(this.mPropViewCreator.getSeletedProp().isGift(), this.mPropViewCreator.getSeletedProp().expire, this.mPropViewCreator.getSeletedProp().btn);
        } else {
            MyLog.i("liulei-prop", "mPropPagerView.getSeletedProp() == null");
        }
        // The tab indicator is hidden only when there are no titles and no pack.
        if (this.mTitles.size() <= 0 && !this.hasPack) {
            this.mYKLPagerTabIndicator.setVisibility(View.GONE);
        } else {
            this.mYKLPagerTabIndicator.setVisibility(View.VISIBLE);
        }
        this.updatePropCount();
        // The count badge is shown on the prop tab unless the current group is "-2".
        if (!"-2".equals(this.mCurrentGroupId) && this.mYKLPagerTabIndicator.getTabViewAt(0) instanceof PropPagerTabView) {
            ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabViewAt(0)).setCountPopVisible(View.VISIBLE);
        }
    }

    public void refreshTargetData() {
        if (AndroidInstantRuntime.support($ipChange, "34850")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34850", new Object[]{this});
            return;
        }
        if (GiftDataManager.getInstance().hasTarget()) {
            mMultiTargetLayout.setVisibility(View.VISIBLE);
            // With no ids given, selPositions keeps whatever the previous call left in it.
            if (!TextUtils.isEmpty(mSelectedTargetIds)) {
                final String[] split = mSelectedTargetIds.split(",");
                if (split != null && split.length > 0) {
                    // Ids that GiftDataManager cannot place (-1) are dropped, and the rest are
                    // sorted, e.g. "a,b" with b at 3 and a at 1 gives [1, 3].
                    selPositions.clear();
                    for (int i = 0; i < split.length; ++i) {
                        final int targetPosition = GiftDataManager.getInstance().getTargetPosition(split[i]);
                        if (targetPosition != -1) {
                            selPositions.add(targetPosition);
                        }
                    }
                    Collections.sort(selPositions);
                }
            }
            // The target event flag is set before the list, so the list is built with it.
            mMultiTargetLayout.setTargetEvent(isTargetEvent);
            mMultiTargetLayout.setTargetList(GiftDataManager.getInstance().getGiftTargetList());
            if (selPositions != null && selPositions.size() > 0) {
                mMultiTargetLayout.selectAndScrollToPosition(selPositions);
            } else {
                // With nothing selected the list is scrolled by one pixel horizontally instead of
                // to a position.
                mMultiTargetLayout.scrollTo(1, 0);
            }
        } else {
            mMultiTargetLayout.setVisibility(View.GONE);
        }
    }
}
