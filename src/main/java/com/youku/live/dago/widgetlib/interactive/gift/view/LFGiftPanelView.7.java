package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.customview.indicator.PropPagerTabView;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.ailpbaselib.image.ImageLoadListener;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftboardViewPagerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftLinkInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.utils.AnimUitls;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift board panel holding the gift/prop pager, link row, multi-target list, send button and
 * number keyboard. Panel actions are reported through mGiftBoardCallback, and every call on it is
 * skipped while it is null.
 */
public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG;
    private ArrayList<String> mTitles;
    // Indicator above the viewPager that shows the current item position
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;
    private NestViewPager mViewPager;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList;

    private ArrayList<Integer> selPositions;
    private boolean isTargetEvent;
    private LinearLayout mLinksViewLayout;
    private FrameLayout mRootView;
    private LFPropViewCreator mPropViewCreator;
    private GiftStateLayout mGiftStateLayout;
    private MultiTargetListView mMultiTargetLayout;

    private ParticleSendGiftButton mSendGiftButton;
    private VirtualCoinsTipsView mVirtualCoinsTips;
    private GiftNumKeyBoardView mNumkeyboardView;
    private IGiftBoardCallback mGiftBoardCallback;

    /**
     * 当前礼物面板所展示的礼物组id
     */
    private String mCurrentGroupId;
    /**
     * 单独打开的时候选中的礼物id
     */
    private String mLastSelectedGid;

    /**
     * 单独打开的时候选中的道具id
     */
    private String mLastSelectedPid;

    private boolean closeAll;
    /**
     * 是否为横屏
     */
    private boolean mIsLandscape;
    /**
     * 选中的目标id，以逗号分隔
     */
    private String mSelectedTargetIds;
    /**
     * 礼物列表一行的个数
     */
    private int mGiftRowNum;
    private boolean isShowCombo;
    private boolean isShowProp;
    private boolean hasPack;
    private boolean isClosing;

    /**
     * Builds one link entry and adds it to mLinksViewLayout at once, before its icon has loaded,
     * so entries keep the order in which they were added.
     */
    private void addLinkTextView(final GiftLinkInfoBean linkInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33409")) {
            ipChange.ipc$dispatch("33409", new Object[]{this, linkInfo});
            return;
        }
        final TextView linkTv = new TextView(getContext());
        linkTv.setText(linkInfo.name);
        // Unit 1 is dip, gravity 17 is center, and "#ccffffff" is white at alpha 0xcc.
        linkTv.setTextSize(1, 14.0f);
        linkTv.setTextColor(Color.parseColor("#ccffffff"));
        linkTv.setGravity(17);
        linkTv.setIncludeFontPadding(false);
        // Width wraps the text and height fills the link row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
        lp.leftMargin = DensityUtil.dip2px(getContext(), 10.0f);
        lp.rightMargin = DensityUtil.dip2px(getContext(), 10.0f);
        // One dip in pixels, used to scale the icon. For example, at density 3.0 the icon is 13 *
        // 3 = 39 px square and the gap to the text is 15 px.
        final int baseDp = DensityUtil.dip2px(getContext(), 1.0f);
        DagoImageLoader.getInstance().load(getContext(), linkInfo.icon, new ImageLoadListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // com.youku.live.dago.widgetlib.ailpbaselib.image.ImageLoadListener
            public void onSuccess(BitmapDrawable bitmapDrawable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34115")) {
                    ipChange.ipc$dispatch("34115", new Object[]{this, bitmapDrawable});
                    return;
                }
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they must
                // be set before attaching it.
                bitmapDrawable.setBounds(0, 0, baseDp * 13, baseDp * 13);
                linkTv.setCompoundDrawablePadding(baseDp * 5);
                linkTv.setCompoundDrawables(bitmapDrawable, null, null, null);
            }

            @Override // com.youku.live.dago.widgetlib.ailpbaselib.image.ImageLoadListener
            public void onFail() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34116")) {
                    ipChange.ipc$dispatch("34116", new Object[]{this});
                }
            }
        });
        this.mLinksViewLayout.addView(linkTv, lp);
        linkTv.setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33198")) {
                    ipChange.ipc$dispatch("33198", new Object[]{this, view});
                } else if (LFGiftPanelView.this.mGiftBoardCallback != null) {
                    LFGiftPanelView.this.mGiftBoardCallback.clickLink(linkInfo.id);
                }
            }
        });
    }

    /**
     * Flag 0 animates from the number keyboard back to the gift board, and flag 1 does the
     * reverse. Any other value does nothing.
     */
    private void switchDisplayBoard(int flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33415")) {
            ipChange.ipc$dispatch("33415", new Object[]{this, Integer.valueOf(flag)});
            return;
        }
        MyLog.d("liulei-gift", "switchDisplayBoard mIsLandscape = " + this.mIsLandscape);
        if (flag == 0) {
            AnimUitls.switchGiftBoardView(this.mRootView, this.mNumkeyboardView, this.mIsLandscape);
        } else if (flag == 1) {
            AnimUitls.switchKeyBoardView(this.mNumkeyboardView, this.mRootView, this.mIsLandscape);
        }
    }

    /**
     * Order matters here. The callback is told first, then the pager moves to the prop page, and
     * only then are the send button, tips and tab badge updated for the new mode.
     */
    public void changePanelState(boolean isProp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33418")) {
            ipChange.ipc$dispatch("33418", new Object[]{this, Boolean.valueOf(isProp)});
            return;
        }
        this.isShowProp = isProp;
        MyLog.i("liulei-prop", "switch prop = " + isProp);
        IGiftBoardCallback iGiftBoardCallback = this.mGiftBoardCallback;
        if (iGiftBoardCallback != null) {
            iGiftBoardCallback.switchToProp(isProp);
        }
        changTabToPropPanel(isProp);
        if (isProp) {
            onRenew();
            // While the prop panel is open, the count badge on the first tab is hidden. It is
            // shown again when switching back.
            if (this.mYKLPagerTabIndicator.getTabAt(0) instanceof PropPagerTabView) {
                ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabAt(0)).setCountPopVisible(8);
            }
            // Progress is reset before the button is hidden, so a half-finished send does not
            // reappear when the gift panel returns.
            this.mSendGiftButton.resetProgress(false);
            this.mSendGiftButton.setVisibility(8);
            this.mVirtualCoinsTips.hide();
        } else {
            this.mVirtualCoinsTips.show();
            if (this.mYKLPagerTabIndicator.getTabAt(0) instanceof PropPagerTabView) {
                ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabAt(0)).setCountPopVisible(0);
            }
            this.mSendGiftButton.setVisibility(0);
        }
        this.mGiftStateLayout.switchPropLayout(isProp);
    }

    public void changTabToPropPanel(boolean isProp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33426")) {
            ipChange.ipc$dispatch("33426", new Object[]{this, Boolean.valueOf(isProp)});
        } else if (isProp && this.mPageTypeList.get(0) == GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP) {
            // If the prop page is already current, nothing moves and only the tab-click log is
            // written.
            if (this.mViewPager.getCurrentItem() != 0) {
                this.mViewPager.setCurrentItem(0, true);
                GarbetoInvoker.logger().logw(TAG, "外部拉起背包");
                return;
            }
            GarbetoInvoker.logger().logw(TAG, "点击背包TAB");
        }
    }

    public void setHasProp(boolean hasProp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33436")) {
            ipChange.ipc$dispatch("33436", new Object[]{this, Boolean.valueOf(hasProp)});
            return;
        }
        this.hasPack = hasProp;
    }

    public void setGiftRowNum(int numPerPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33440")) {
            ipChange.ipc$dispatch("33440", new Object[]{this, Integer.valueOf(numPerPage)});
            return;
        }
        this.mGiftRowNum = numPerPage;
    }

    /**
     * isClosing makes repeated calls no-ops, so close() and the send-count report run at most
     * once. Nothing here sets it back to false.
     */
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33446")) {
            ipChange.ipc$dispatch("33446", new Object[]{this});
        } else if (this.isClosing) {
        } else {
            this.isClosing = true;
            if (this.mGiftBoardCallback != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("isCombo", Boolean.valueOf(this.isShowCombo));
                params.put("countdownTime", Integer.valueOf(getCountdownNum()));
                this.mGiftBoardCallback.close(params);
            }
            UTSendCount();
            this.closeAll = false;
        }
    }

    public void setSelectGid(String gid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33453")) {
            ipChange.ipc$dispatch("33453", new Object[]{this, gid});
            return;
        }
        MyLog.i("liulei-gift", "window set gid =  " + gid);
        this.mLastSelectedGid = gid;
    }

    public void setSelectTid(String tid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33455")) {
            ipChange.ipc$dispatch("33455", new Object[]{this, tid});
            return;
        }
        this.mSelectedTargetIds = tid;
    }

    public void refreshPropData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33458")) {
            ipChange.ipc$dispatch("33458", new Object[]{this});
            return;
        }
        this.mPropViewCreator.setSelectedProp(this.mLastSelectedPid);
        List<GiftPropBean> propList = new ArrayList<>();
        MyLog.d("liulei-position", "mHasStarGift");
        GiftPropBean giftPropBean = new GiftPropBean();
        // A fixed star entry with id "-9" always comes first, ahead of the prop list from
        // GiftDataManager.
        giftPropBean.id = "-9";
        giftPropBean.viewType = 1;
        giftPropBean.name = "星星";
        giftPropBean.desc = "观看直播可获得星星，赠送可增加主播人气";
        propList.add(giftPropBean);
        propList.addAll(GiftDataManager.getInstance().getGiftPropList());
        this.mPropViewCreator.setData(propList);
        setIndicatorVisibility(4);
        // Posted so the exposure report runs after the new data has been laid out, not during this
        // call.
        getHandler().post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34136")) {
                    ipChange.ipc$dispatch("34136", new Object[]{this});
                } else if (LFGiftPanelView.this.mPropViewCreator.getPropRecyclerView() != null) {
                    LFGiftPanelView lFGiftPanelView = LFGiftPanelView.this;
                    lFGiftPanelView.reportPropGiftItemExposure(lFGiftPanelView.mPropViewCreator.getPropRecyclerView());
                }
            }
        });
        if (this.mPropViewCreator.getSeletedProp() != null) {
            MyLog.i("liulei-prop", "mPropPagerView.getSeletedProp() != null");
            this.mGiftStateLayout.setVisibility(0);
            this.mGiftStateLayout.updatePropTip(this.mPropViewCreator.getSeletedProp().isGift(), this.mPropViewCreator.getSeletedProp().expire, this.mPropViewCreator.getSeletedProp().btn);
        } else {
            MyLog.i("liulei-prop", "mPropPagerView.getSeletedProp() == null");
        }
        // The tab indicator is hidden only when there are no titles and no pack. Either one keeps
        // it visible.
        if (this.mTitles.size() <= 0 && !this.hasPack) {
            this.mYKLPagerTabIndicator.setVisibility(8);
        } else {
            this.mYKLPagerTabIndicator.setVisibility(0);
        }
        updatePropCount();
    }

    public void updatePropCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33461")) {
            ipChange.ipc$dispatch("33461", new Object[]{this});
        } else if (this.mYKLPagerTabIndicator.getTabAt(0) instanceof PropPagerTabView) {
            ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabAt(0)).setCount(GiftDataManager.getInstance().getGiftPropCount());
            // For group "-2" the count is updated but the badge's visibility is left unchanged.
            if (!"-2".equals(this.mCurrentGroupId)) {
                ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabAt(0)).setCountPopVisible(0);
            }
        }
    }

    public void refreshTargetData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33465")) {
            ipChange.ipc$dispatch("33465", new Object[]{this});
        } else if (GiftDataManager.getInstance().hasTarget()) {
            this.mMultiTargetLayout.setVisibility(0);
            // When mSelectedTargetIds is empty, selPositions keeps the positions from the previous
            // refresh.
            if (!TextUtils.isEmpty(this.mSelectedTargetIds)) {
                // Ids are comma separated. Ids with no known position (-1) are dropped and the
                // rest are sorted ascending. For example, "b,a" where b is at 3 and a is at 1
                // gives [1, 3].
                String[] tags = this.mSelectedTargetIds.split(",");
                if (tags != null && tags.length > 0) {
                    this.selPositions.clear();
                    for (int i = 0; i < tags.length; i++) {
                        int position = GiftDataManager.getInstance().getTargetPosition(tags[i]);
                        if (position != -1) {
                            this.selPositions.add(Integer.valueOf(position));
                        }
                    }
                    Collections.sort(this.selPositions);
                }
            }
            this.mMultiTargetLayout.setTargetEvent(this.isTargetEvent);
            this.mMultiTargetLayout.setTargetList(GiftDataManager.getInstance().getGiftTargetList());
            ArrayList<Integer> arrayList = this.selPositions;
            // With no selection the list just scrolls to x = 1. Otherwise it selects the positions
            // and scrolls to them.
            if (arrayList == null || arrayList.size() <= 0) {
                this.mMultiTargetLayout.scrollTo(1, 0);
            } else {
                this.mMultiTargetLayout.selectAndScrollToPosition(this.selPositions);
            }
        } else {
            this.mMultiTargetLayout.setVisibility(8);
        }
    }
}
