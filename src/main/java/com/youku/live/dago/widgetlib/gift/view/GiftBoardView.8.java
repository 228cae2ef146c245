package com.youku.live.dago.widgetlib.gift.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.utils.ColorUtil;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftboardViewPagerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPosition;
import com.youku.live.dago.widgetlib.interactive.gift.behavior.GiftPanelBehaviorUtil;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftGuideManager;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.util.GiftLocalDataUtils;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftStateLayout;
import com.youku.live.dago.widgetlib.interactive.gift.view.NestViewPager;
import com.youku.live.dago.widgetlib.interactive.gift.view.ParticleSendGiftButton;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFGiftRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Gift panel with one page per gift category in a NestViewPager, a tab indicator and a send
 * button; implements the send button's OnSendListener.
 */
public class GiftBoardView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {

    private static transient IpChange $ipChange;
    List<GiftCategoryBean> categoryGiftBeanArrayList;
    private ParticleSendGiftButton mSendGiftButton;
    private Context mContext;
    private GiftboardViewPagerAdapter mGiftViewAdapter;
    private ProgressBar mLoadingView;
    private NestViewPager mViewPager;
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;
    private LinearLayout mGestureIndicatorContainer;
    private int mGiftRowNum;
    private int mThemeColor;
    private String mCurrentGroupId;
    private String mCurrentTitle;
    private ArrayList<String> mTitles;
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList;
    private String mLastSelectedGid;
    private String mLastCommonGiftId;
    private int mCurrentTabPosition;
    private GiftStateLayout mGiftStateLayout;
    private GiftInfoBean mSelectedGiftInfoBean;
    private boolean isFirstSend;
    private GiftGuideManager mGiftGuideManager;
    private FrameLayout mGiftGuideContainer;
    private boolean hasPack;

    private int mSelectGiftPos;
    private long mSelectedNum;
    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener;
    private GiftStateLayout.OnPropClickListener mPropClickListener;

    /**
     * Rebuilds every tab and page from GiftDataManager, restores the last selected gift, and binds
     * the pager, tab strip and state layout listeners.
     */
    public void refreshGiftInfo() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this id, the call is forwarded to
        // ipChange and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "34852")) {
            ipChange.ipc$dispatch("34852", new Object[]{this});
            return;
        }
        // Page views, titles and page types are rebuilt from scratch on each refresh, so they are
        // cleared first to keep them in step.
        if (mGiftBaseViews != null) {
            mGiftBaseViews.clear();
        }
        if (mTitles != null) {
            mTitles.clear();
        }
        if (mPageTypeList != null) {
            mPageTypeList.clear();
        }
        if (categoryGiftBeanArrayList != null) {
            categoryGiftBeanArrayList.clear();
            // When the board has a pack, the prop category is inserted at index 0 of the shared
            // GiftDataManager list itself, so later lookups by page position in that list line up
            // with the pager. The name check on the first entry keeps repeated refreshes from
            // inserting it again; with one category or none it is inserted without that check.
            if (hasPack) {
                if (GiftDataManager.getInstance().getGiftCategoryList().size() > 1) {
                    //防止重复添加
                    if (!"背包".equals(GiftDataManager.getInstance().getGiftCategoryList().get(0).name)) {
                        GiftDataManager.getInstance().getGiftCategoryList().add(0, GiftLocalDataUtils.getPropCategory());
                    }
                } else {
                    GiftDataManager.getInstance().getGiftCategoryList().add(0, GiftLocalDataUtils.getPropCategory());
                }
            }
            categoryGiftBeanArrayList.addAll(GiftDataManager.getInstance().getGiftCategoryList());
        }

        // With no categories, the refresh layout is shown and no pages, adapter or listeners are
        // set up.
        if (categoryGiftBeanArrayList == null || categoryGiftBeanArrayList.size() == 0) {
            showRefreshLayout(true);
            return;
        }
        MyLog.d("board-position", "categoryGiftBeanArrayList size = " + categoryGiftBeanArrayList.size());
        GiftPosition giftPosition = GiftDataManager.getInstance().getGiftPosition(mLastSelectedGid);
        boolean commonGiftTab = false;
        for (int i = 0; i < categoryGiftBeanArrayList.size(); i++) {
            GiftCategoryBean giftCategoryBean = categoryGiftBeanArrayList.get(i);
            if (giftCategoryBean == null) continue;
            // groupId "-2" marks the prop category, which goes through addPropTab rather than
            // getting a gift page. "-1" marks the common-gift tab that the board jumps to at the
            // end of the refresh.
            if ("-2".equals(giftCategoryBean.groupId)) {
                addPropTab();
            } else {
                if ("-1".equals(giftCategoryBean.groupId)) {
                    commonGiftTab = true;
                }
                mTitles.add(categoryGiftBeanArrayList.get(i).name);
                mPageTypeList.add(GiftboardViewPagerAdapter.PageType.PAGE_TYPE_GIFT);

                // Lets items draw past the page bounds instead of being clipped.
                final LFGiftRecyclerView yklGiftPageView = new LFGiftRecyclerView(mContext);
                yklGiftPageView.setClipChildren(false);
                yklGiftPageView.setGroupId(giftCategoryBean.groupId, giftCategoryBean.name, i);
                GiftUTUtils.giftBoardTabExpose(giftCategoryBean.groupId, giftCategoryBean.name, i);
                yklGiftPageView.setData(giftCategoryBean.giftInfos);

                // Copied into a final local so the scroll listener reports exposure with this
                // page's index.
                final int curPos = i;
                // Restores the selection saved in mLastSelectedGid. giftPosition gives the tab
                // index and the item index within that tab, and the item index is used directly to
                // pick from giftInfos.
                if (i == giftPosition.groupPosition) {
                    mCurrentGroupId = giftCategoryBean.groupId;
                    mCurrentTitle = giftCategoryBean.name;
                    if (giftCategoryBean.giftInfos != null && giftCategoryBean.giftInfos.size() > 0) {
                        MyLog.d("board-position", "");
                        mSelectedGiftInfoBean = giftCategoryBean.giftInfos.get(giftPosition.giftPosition);
                        MyLog.d("board-position", "mSelectedGiftInfoBean = " + mSelectedGiftInfoBean.girdViewType);
                        mSelectedGiftInfoBean.isChecked = true;
                        mLastSelectedGid = mSelectedGiftInfoBean.id;
                        if(mSendGiftButton != null){
                            mSendGiftButton.setCanCombo(mSelectedGiftInfoBean.continuousSend);
                        }
                        MyLog.d("board-position", "mLastSelectedGid = " + mLastSelectedGid);
                    }
                    yklGiftPageView.jumpToPosition(giftPosition.giftPosition);
                }
                yklGiftPageView.setItemClickInterface(new GiftBaseRecyclerView.OnItemClickInterface<GiftInfoBean>() {
                    private static transient IpChange $ipChange;
                    @Override
                    public void onItemClick(int position, final GiftInfoBean data, CommonRecyclerAdapter adapter) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "35047")) {
                            ipChange.ipc$dispatch("35047", new Object[]{this, Integer.valueOf(position), data, adapter});
                            return;
                        }

                        // Any item tap makes the next send count as a first send again.
                        isFirstSend = true;

                        if (mSelectedGiftInfoBean != null && !TextUtils.isEmpty(mSelectedGiftInfoBean.id)) {
                            mLastSelectedGid = mSelectedGiftInfoBean.id;
                        }

                        List items = adapter.getData();
                        if (items != null && items.size() > 0) {

                            GiftInfoBean itemInfo = (GiftInfoBean) adapter.getData().get(position);
                            if (itemInfo.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI) && !isGestureIndicatorDisabled()) {
                                setIndicatorVisibility(GiftBoardView.VISIBLE);
                                mGestureIndicatorContainer.setVisibility(VISIBLE);
                            } else {
                                mGestureIndicatorContainer.setVisibility(INVISIBLE);
                            }
                        }

                        // Clears the selected state on every page before marking the tapped item,
                        // so only one gift is checked across all tabs.
                        for (GiftBaseRecyclerView<?> recyclerView : mGiftBaseViews) {
                            recyclerView.updateSelectedState(false, mLastSelectedGid);
                        }

                        yklGiftPageView.updateSelectedState(true, position);

                        // mLastSelectedGid was set from the previous selection above, so this
                        // return fires when the already selected gift is tapped again. The count,
                        // descriptions and send button then stay as they were.
                        if (data != null && TextUtils.equals(mLastSelectedGid, data.id))
                            return;
                        mSelectedGiftInfoBean = data;
                        mSelectGiftPos = position;

                        if (mSelectedGiftInfoBean != null) {
                            // A newly selected gift always starts at a count of 1.
                            mSelectedNum = 1;
                            mGiftStateLayout.setSelNum(mSelectedNum);
                            changeDescVisible();
                            refreshGiftPopInfo();
                            GiftPanelBehaviorUtil.reportInteractionGiftSelected(mSelectedGiftInfoBean, mSelectedNum, mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(), mSelectGiftPos);
                        }

                        if (mSelectedGiftInfoBean != null) {
                            mLastSelectedGid = mSelectedGiftInfoBean.id;
                            // Only picks made in the common-gift tab are remembered as the last
                            // common gift.
                            if ("-1".equals(giftCategoryBean.groupId)) {
                                mLastCommonGiftId = mSelectedGiftInfoBean.id;
                            }
                        }

                        // girdViewType 1 passes false to switchSendButtonState; every other type,
                        // and no selection, passes true.
                        if (mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType == 1) {
                            switchSendButtonState(false);
                        } else {
                            switchSendButtonState(true);
                        }

                        if (mSelectedGiftInfoBean != null) {
                            mSendGiftButton.setGiftType(mSelectedGiftInfoBean.girdViewType);
                        }

                        // Each new selection enables combo and resets the button's progress.
                        mSendGiftButton.setCombo(true);
                        mSendGiftButton.resetProgress(false);

                        onRenew();

                        MyLog.d("boardGift",mSelectedGiftInfoBean.btn + " " + mSelectedGiftInfoBean.multiSend + " " + mSelectedGiftInfoBean.continuousSend);

                        if (!TextUtils.isEmpty(mSelectedGiftInfoBean.btn)) {
                            if (mSendGiftButton != null) {
                                mSendGiftButton.setSendText(mSelectedGiftInfoBean.btn);
                            }

                            if (mGiftStateLayout != null) {
                                mGiftStateLayout.setSendText(mSelectedGiftInfoBean.btn);
                            }

                        }

                        if (mSendGiftButton != null) {
                            mSendGiftButton.setCanCombo(mSelectedGiftInfoBean.continuousSend);
                        }

                    }
                });

                yklGiftPageView.setScrollChangedListener(new RecyclerView.OnScrollListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "35155")) {
                            ipChange.ipc$dispatch("35155", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                            return;
                        }

                        reportGiftItemExposure(yklGiftPageView, curPos);
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "35151")) {
                            ipChange.ipc$dispatch("35151", new Object[]{this, recyclerView, Integer.valueOf(newState)});

                        }
                    }
                });
                mGiftBaseViews.add(yklGiftPageView);

            }

        }

        // Applies the restored selection to the send button and the count once all pages are
        // built.
        if (mSelectedGiftInfoBean != null) {
            if (mSelectedGiftInfoBean.girdViewType == 1) {
                switchSendButtonState(false);
            } else {
                switchSendButtonState(true);
            }
            mGiftStateLayout.setSelNum(mSelectedNum);
        }

        // One row of gifts gets a 126dp pager; any other row count gets 240dp.
        if (mGiftRowNum == 1) {
            mViewPager.getLayoutParams().height = DensityUtil.dip2px(mContext, 126f);
        } else {
            mViewPager.getLayoutParams().height = DensityUtil.dip2px(mContext, 240f);
        }

        // Keeps up to four pages on each side of the current one attached, so swiping between
        // nearby tabs does not recreate their recycler views.
        mViewPager.setOffscreenPageLimit(4);
        mGiftViewAdapter = new GiftboardViewPagerAdapter(mGiftBaseViews, mTitles);
        mViewPager.setAdapter(mGiftViewAdapter);

        // The tab strip is hidden only when there are no gift titles and no pack.
        if (mTitles.size() <= 0 && !hasPack) {
            mYKLPagerTabIndicator.setVisibility(GONE);
        } else {
            mYKLPagerTabIndicator.setVisibility(VISIBLE);
        }

        // With one tab or fewer, the indicator is drawn in white with alpha 00, so no indicator
        // shows.
        if (mTitles.size() <= 1) {
            mYKLPagerTabIndicator.setIndicatorColor("#00FFFFFF");
        } else {
            mYKLPagerTabIndicator.setIndicatorColor(ColorUtil.getHexString(mThemeColor));
        }

        mYKLPagerTabIndicator.setViewPager(mViewPager, 0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35479")) {
                    ipChange.ipc$dispatch("35479", new Object[]{this, Integer.valueOf(i), Float.valueOf(v), Integer.valueOf(i1)});

                }
            }


            @Override
            public void onPageSelected(int position) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35486")) {
                    ipChange.ipc$dispatch("35486", new Object[]{this, Integer.valueOf(position)});
                    return;
                }

                MyLog.i("board-gift", "onPageSelected");
                isFirstSend = true;
                // Category, page type and page view are all looked up by the same pager position,
                // so the category list, mPageTypeList and mGiftBaseViews must stay in page order.
                ArrayList<GiftCategoryBean> typeCategoryBeans = GiftDataManager.getInstance().getGiftCategoryList();
                GiftCategoryBean categoryBean = typeCategoryBeans.get(position);
                GiftboardViewPagerAdapter.PageType pageType = mPageTypeList.get(position);
                if (categoryBean != null) {
                    mCurrentGroupId = categoryBean.groupId;
                    mCurrentTitle = categoryBean.name;
                }

                if (pageType == GiftboardViewPagerAdapter.PageType.PAGE_TYPE_GIFT && GiftDataManager.getInstance().getGiftCategoryList().size() > position) {
                    GiftPanelBehaviorUtil.reportGiftTabByType(mCurrentTitle, mCurrentGroupId, position);
                    if (mGiftBaseViews.size() > position && mGiftBaseViews.get(position) instanceof LFGiftRecyclerView) {
                        reportGiftItemExposure((LFGiftRecyclerView) mGiftBaseViews.get(position), position);
                        final LFGiftRecyclerView view = (LFGiftRecyclerView) mGiftBaseViews.get(position);
                        if (view.getData() != null) {
                            // Switching to a gift page always selects that page's first gift when
                            // it has data.
                            mSelectedGiftInfoBean = (GiftInfoBean) view.getData().get(0);
                            for (GiftBaseRecyclerView<?> recyclerView : mGiftBaseViews) {
                                if (recyclerView != null) {
                                    recyclerView.updateSelectedState(false, mLastSelectedGid);
                                }
                            }
                            view.updateSelectedState(true, 0);
                            mLastSelectedGid = mSelectedGiftInfoBean.id;

                            if (mSelectedGiftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI)) {
                                setIndicatorVisibility(VISIBLE);
                                mGestureIndicatorContainer.setVisibility(VISIBLE);
                            } else {
                                mGestureIndicatorContainer.setVisibility(INVISIBLE);
                            }

                            changeDescVisible();

                        }
                    }
                    changePanelState(false);
                } else {
                    // Any page that is not a gift page is handled as the prop panel and turns on
                    // the loading view.
                    GiftUTUtils.propTabClick();
                    changePanelState(true);
                    mLoadingView.setVisibility(VISIBLE);
                    GiftPanelBehaviorUtil.reportGiftBagClick(position);
                }

               changeGiftPanelBg(categoryBean);

                if (mGiftGuideManager != null && mGiftGuideContainer != null) {
                    mGiftGuideManager.showGuideView(mGiftGuideContainer, mSelectedGiftInfoBean);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35491")) {
                    ipChange.ipc$dispatch("35491", new Object[]{this, Integer.valueOf(i)});
                }
            }
        });

        mYKLPagerTabIndicator.setOnItemTabClickListener(new LFDynamicPagerIndicator.OnItemTabClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemTabClick(final int position) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35443")) {
                    ipChange.ipc$dispatch("35443", new Object[]{this, Integer.valueOf(position)});
                    return;
                }

                if (mPageTypeList.size() > position) {
                    mPageTypeList.get(position);
                }


                mCurrentTabPosition = position;
                if (mGiftBaseViews != null && mGiftBaseViews.size() > 0) {
                    mGiftBaseViews.size();
                }

                if (GiftDataManager.getInstance().getGiftCategoryList().size() > position) {
                    ArrayList<GiftCategoryBean> typeCategoryBeans = GiftDataManager.getInstance().getGiftCategoryList();
                    GiftCategoryBean categoryBean = typeCategoryBeans.get(position);

                    if (categoryBean != null) {
                        mCurrentGroupId = categoryBean.groupId;
                        mCurrentTitle = categoryBean.name;
                        GiftUTUtils.giftBoardTabClick(mCurrentGroupId, mCurrentTitle, position, categoryBean.giftInfos);
                    }

                }
            }
        });

        MyLog.d("board-gift", "giftPosition.groupPosition + " + giftPosition.groupPosition);

        mGiftStateLayout.setOnGiftStateClickListener(mOnGiftStateClickListener);
        mGiftStateLayout.setOnPropClickListener(mPropClickListener);

        // The background follows the category at mCurrentTabPosition, which here still holds the
        // last tapped tab index, or 0 before any tap.
        changeGiftPanelBg((GiftCategoryBean) GiftDataManager.getInstance().getGiftCategoryList().get(mCurrentTabPosition));

        changeDescVisible();

        /**
         * 如果当前布局中含有普通礼物的tab(groupId==-1)，默认跳转到该tab位置
         */
        if (commonGiftTab) {
            // The common-gift tab is taken to sit at page 1, or one further when the prop category
            // was prepended. For example, hasPack true gives 1 + 1 = 2. With a pack but no common
            // tab, page 1 is shown instead of the prop page at 0.
            mCurrentTabPosition = 1;
            if (hasPack) {
                mCurrentTabPosition++;
            }
            mViewPager.setCurrentItem(mCurrentTabPosition);
        } else if(hasPack){
            mViewPager.setCurrentItem(1);
        }
    }

    public interface BoardCallback {

    }

}
