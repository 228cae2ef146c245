package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFGiftRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Gift panel that builds one ViewPager page per gift category, keeps a single selected gift across
 * all pages, and receives the send button's callbacks as its OnSendListener.
 */
public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {

    private GiftboardViewPagerAdapter mGiftViewAdapter;
    private NestViewPager mViewPager;
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;
    private ParticleSendGiftButton mSendGiftButton;
    private GiftStateLayout mGiftStateLayout;

    private LinearLayout mGestureIndicatorContainer;

    private FrameLayout mGiftGuideContainer;
    private GiftGuideManager mGiftGuideManager;

    private ProgressBar mLoadingView;
    private int mThemeColor;

    private Context mContext;

    private long mSelectedNum;

    private int mGiftRowNum;
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews;
    private ArrayList<String> mTitles;
    /**
     * Gift pages add a title and a PAGE_TYPE_GIFT entry together. Page-change and tab-click
     * handlers index this list by pager position, so it has to line up with the pages.
     */
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList;
    List<GiftCategoryBean> categoryGiftBeanArrayList;
    private GiftInfoBean mSelectedGiftInfoBean;
    private int mSelectGiftPos;
    private String mLastSelectedGid;
    private int mCurrentTabPosition;
    private String mCurrentGroupId;
    private String mCurrentTitle;
    private boolean isFirstSend;
    private String mLastCommonGiftId;
    private boolean hasPack;
    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener;
    private GiftStateLayout.OnPropClickListener mPropClickListener;

    /**
     * Rebuilds the whole panel from GiftDataManager's category list. The per-page lists are
     * cleared first so a repeated call does not append a second set of pages. With no categories
     * it shows the refresh layout instead.
     */
    public void refreshGiftInfo() {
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
            // This writes into the manager's shared list, not only the local copy. With more than
            // one category, the name check on entry 0 stops repeated refreshes from inserting the
            // prop category again. With one or no categories it is inserted without that check.
            if (hasPack){
                if (GiftDataManager.getInstance().getGiftCategoryList().size() > 1){
                    if (! "\u80cc\u5305".equals(GiftDataManager.getInstance().getGiftCategoryList().get(0).name)){
                        GiftDataManager.getInstance().getGiftCategoryList().add(0,GiftLocalDataUtils.getPropCategory());
                    }
                }else{
                    GiftDataManager.getInstance().getGiftCategoryList().add(0,GiftLocalDataUtils.getPropCategory());
                }
            }
            // Copied after the insert, so at this point the local list and the manager's list have
            // the same order and indices.
            categoryGiftBeanArrayList.addAll(GiftDataManager.getInstance().getGiftCategoryList());
        }

        // Becomes 1 once a category with groupId "-1" is seen. It decides which tab opens at the
        // end of this method.
        int commonIndex = 0;
        if (categoryGiftBeanArrayList != null && categoryGiftBeanArrayList.size() != 0) {

            MyLog.d("wangwu-position", "categoryGiftBeanArrayList size = " + categoryGiftBeanArrayList.size());
            // Position of the last selected gift id. groupPosition is compared with category
            // indices and giftPosition indexes that category's gifts.
            GiftPosition giftPosition = GiftDataManager.getInstance().getGiftPosition(mLastSelectedGid);
            for (int i = 0; i < categoryGiftBeanArrayList.size(); i++) {
                final GiftCategoryBean categoryBean = categoryGiftBeanArrayList.get(i);
                if (categoryBean != null) {

                    //处理道具背包tab
                    if ("-2".equals(categoryBean.groupId)) {
                        addPropTab();
                        continue;
                    }

                    if ("-1".equals(categoryBean.groupId)) {
                        commonIndex = 1;
                    }
                    mTitles.add(categoryGiftBeanArrayList.get(i).name);
                    mPageTypeList.add(GiftboardViewPagerAdapter.PageType.PAGE_TYPE_GIFT);

                    final LFGiftRecyclerView ykGiftPageView = new LFGiftRecyclerView(mContext);
                    ykGiftPageView.setClipChildren(false);
                    // i is the index in the full category list, counting any "-2" entry that was
                    // skipped.
                    ykGiftPageView.setGroupId(categoryBean.groupId, categoryBean.name, i);
                    GiftUTUtils.giftBoardTabExpose(categoryBean.groupId, categoryBean.name, i);
                    ykGiftPageView.setData(categoryBean.giftInfos);

                    // Restores the earlier selection on its page. The bean is marked checked, its
                    // id is recorded, combo sending follows its continuousSend flag, and the page
                    // scrolls to it.
                    if (i == giftPosition.groupPosition) {
                        mCurrentGroupId = categoryBean.groupId;
                        mCurrentTitle = categoryBean.name;
                        if (categoryBean.giftInfos != null && categoryBean.giftInfos.size() > 0) {
                            MyLog.d("wangwu-position", "");
                            mSelectedGiftInfoBean = categoryBean.giftInfos.get(giftPosition.giftPosition);
                            MyLog.d("wangwu-position", "mSelectedGiftInfoBean = " + mSelectedGiftInfoBean.girdViewType);
                            mSelectedGiftInfoBean.isChecked = true;
                            mLastSelectedGid = mSelectedGiftInfoBean.id;
                            if (mSendGiftButton!=null){
                                mSendGiftButton.setCanCombo(mSelectedGiftInfoBean.continuousSend);
                            }
                            MyLog.d("wangwu-position", "mLastSelectedGid = " + mLastSelectedGid);
                        }

                        ykGiftPageView.jumpToPosition(giftPosition.giftPosition);
                    }

                    ykGiftPageView.setItemClickInterface(new GiftBaseRecyclerView.OnItemClickInterface<GiftInfoBean>() {
                        @Override
                        public void onItemClick(int position, GiftInfoBean bean, CommonRecyclerAdapter adapter) {
                            // mLastSelectedGid holds the previous selection here. That lets every
                            // page clear that gift's checked state before the clicked item is
                            // checked.
                            isFirstSend = true;
                            if (mSelectedGiftInfoBean != null && !TextUtils.isEmpty(mSelectedGiftInfoBean.id)) {
                                mLastSelectedGid = mSelectedGiftInfoBean.id;
                            }

                            List<GiftInfoBean> data = adapter.getData();
                            if (data!=null && data.size()>0){
                                if (((GiftInfoBean) adapter.getData().get(position)).checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI)){
                                    setIndicatorVisibility(View.VISIBLE);
                                    mGestureIndicatorContainer.setVisibility(View.VISIBLE);
                                }else{
                                    mGestureIndicatorContainer.setVisibility(View.INVISIBLE);
                                }
                            }

                            for (GiftBaseRecyclerView baseView : mGiftBaseViews) {
                                baseView.updateSelectedState(false, mLastSelectedGid);
                            }
                            ykGiftPageView.updateSelectedState(true, position);

                            /******************添加上报********************/
                            if(bean != null && TextUtils.equals(mLastSelectedGid,bean.id)) {
                                //相同礼物无需上报
                                return;
                            }

                            mSelectedGiftInfoBean = bean;
                            mSelectGiftPos = position;

                            if (mSelectedGiftInfoBean != null) {
                                // Picking a different gift resets the send count to 1.
                                mSelectedNum = 1;
                                mGiftStateLayout.setSelNum(mSelectedNum);
                                changeDescVisible();
                                refreshGiftPopInfo();
                                GiftPanelBehaviorUtil.reportInteractionGiftSelected(mSelectedGiftInfoBean, mSelectedNum, mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(), mSelectGiftPos);
                            }
                            /*********************更新info*********************/
                            if (mSelectedGiftInfoBean != null) {
                                mLastSelectedGid = mSelectedGiftInfoBean.id;
                                // The last pick from the "-1" category is also kept separately in
                                // mLastCommonGiftId.
                                if ("-1".equals(categoryBean.groupId)) {
                                    mLastCommonGiftId = mSelectedGiftInfoBean.id;
                                }
                            }

                            // girdViewType 1 puts the send button in its false state; every other
                            // type uses true. The same rule is applied after the page loop.
                            if (mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType == 1) {
                                switchSendButtonState(false);
                            } else {
                                switchSendButtonState(true);
                            }

                            if (mSelectedGiftInfoBean != null) {
                                mSendGiftButton.setGiftType(mSelectedGiftInfoBean.girdViewType);
                            }
                            // The button goes back to combo mode with its progress cleared before
                            // onRenew runs.
                            mSendGiftButton.setCombo(true);
                            mSendGiftButton.resetProgress(false);
                            onRenew();
                            MyLog.d("zhaoliuGift", mSelectedGiftInfoBean.btn + " " + mSelectedGiftInfoBean.multiSend + " " + mSelectedGiftInfoBean.continuousSend);
                            // An empty btn leaves the send text from the previous gift in place.
                            if (!TextUtils.isEmpty(mSelectedGiftInfoBean.btn)) {
                                if (mSendGiftButton != null) {
                                    mSendGiftButton.setSendText(mSelectedGiftInfoBean.btn);
                                }
                                if (mGiftStateLayout != null) {
                                    mGiftStateLayout.setSendText(mSelectedGiftInfoBean.btn);
                                }
                            }

                            if (mSendGiftButton!=null){
                                mSendGiftButton.setCanCombo(mSelectedGiftInfoBean.continuousSend);
                            }
                        }
                    });
                    // Final copy of the loop index so the scroll listener reports the page it was
                    // created for.
                    final int curPos = i;
                    ykGiftPageView.setScrollChangedListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // Exposure is reported on every onScrolled callback, not once per
                            // scroll.
                            reportGiftItemExposure(ykGiftPageView, curPos);
                        }
                    });
                    mGiftBaseViews.add(ykGiftPageView);
                }
            }

            // After all pages are built, the send button state and the count match the restored
            // selection.
            if (mSelectedGiftInfoBean != null) {
                if (mSelectedGiftInfoBean.girdViewType == 1) {
                    switchSendButtonState(false);
                } else {
                    switchSendButtonState(true);
                }
                mGiftStateLayout.setSelNum(mSelectedNum);
            }

            // A single row gives a 126dp pager. Any other row count, including 0, gives 240dp.
            if (mGiftRowNum == 1) {
                mViewPager.getLayoutParams().height = DensityUtil.dip2px(mContext, 126);
            } else {
                mViewPager.getLayoutParams().height = DensityUtil.dip2px(mContext, 240);
            }

            // Keeps up to 4 pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(4);
            mGiftViewAdapter = new GiftboardViewPagerAdapter(mGiftBaseViews, mTitles);
            mViewPager.setAdapter(mGiftViewAdapter);

            // The tab strip shows when there is at least one gift tab or a pack tab.
            if (mTitles.size() > 0 || hasPack) {
                mYKLPagerTabIndicator.setVisibility(View.VISIBLE);
            } else {
                mYKLPagerTabIndicator.setVisibility(View.GONE);
            }

            // With one tab or none, the indicator color has alpha 00, so it is fully transparent.
            if (mTitles.size() <= 1) {
                mYKLPagerTabIndicator.setIndicatorColor("#00FFFFFF");
            } else {
                mYKLPagerTabIndicator.setIndicatorColor(ColorUtil.getHexString(mThemeColor));
            }

            mYKLPagerTabIndicator.setViewPager(mViewPager, 0);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    MyLog.i("wangwu-gift", "onPageSelected");
                    isFirstSend = true;
                    // The position is looked up in the manager's list and in mPageTypeList, both
                    // indexed by pager position.
                    GiftCategoryBean categoryBean = GiftDataManager.getInstance().getGiftCategoryList().get(position);
                    GiftboardViewPagerAdapter.PageType mPageType = mPageTypeList.get(position);
                    if (categoryBean != null) {
                        mCurrentGroupId = categoryBean.groupId;
                        mCurrentTitle = categoryBean.name;
                    }

                    // A gift page selects its first gift and clears the checked state on all other
                    // pages. Any other page type switches the panel to its prop state and shows
                    // the loading view.
                    if (mPageType == GiftboardViewPagerAdapter.PageType.PAGE_TYPE_GIFT && GiftDataManager.getInstance().getGiftCategoryList().size() > position) {
                        GiftPanelBehaviorUtil.reportGiftTabByType(mCurrentTitle, mCurrentGroupId, position);
                        //选中该页第一个礼物
                        if (mGiftBaseViews.size() > position && mGiftBaseViews.get(position) instanceof LFGiftRecyclerView) {

                            reportGiftItemExposure((LFGiftRecyclerView) mGiftBaseViews.get(position), position);

                            LFGiftRecyclerView recyclerView = (LFGiftRecyclerView) mGiftBaseViews.get(position);
                            if (recyclerView.getData() != null) {
                                mSelectedGiftInfoBean = (GiftInfoBean) recyclerView.getData().get(0);
                                for (GiftBaseRecyclerView baseView : mGiftBaseViews) {
                                    baseView.updateSelectedState(false, mLastSelectedGid);
                                }
                                recyclerView.updateSelectedState(true, 0);
                                mLastSelectedGid = mSelectedGiftInfoBean.id;

                                if (mSelectedGiftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI)){
                                    setIndicatorVisibility(View.VISIBLE);
                                    mGestureIndicatorContainer.setVisibility(View.VISIBLE);
                                }else{
                                    mGestureIndicatorContainer.setVisibility(View.INVISIBLE);
                                }
                                changeDescVisible();
                            }
                        }
                        changePanelState(false);
                    } else {
                        GiftUTUtils.propTabClick();
                        changePanelState(true);
                        mLoadingView.setVisibility(View.VISIBLE);
                        GiftPanelBehaviorUtil.reportGiftBagClick(position);
                    }

                    // Runs for both page types and may be passed a null category.
                    changeGiftPanelBg(categoryBean);

                    // The guide is refreshed on every page change, using the selection made above.
                    if (mGiftGuideManager!=null && mGiftGuideContainer!=null){
                        mGiftGuideManager.showGuideView(mGiftGuideContainer,mSelectedGiftInfoBean);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // A tab click only records the position and reports it. The selection logic runs in
            // onPageSelected.
            mYKLPagerTabIndicator.setOnItemTabClickListener(new LFDynamicPagerIndicator.OnItemTabClickListener() {
                @Override
                public void onItemTabClick(int position) {
                    GiftboardViewPagerAdapter.PageType mPageType = null;
                    if (mPageTypeList.size() > position) {
                        mPageType = mPageTypeList.get(position);
                    }
                    mCurrentTabPosition = position;

                    if (mPageType == GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP) {

                    }

                    int size = 0;
                    if (mGiftBaseViews != null && mGiftBaseViews.size() > 0) {
                        size = mGiftBaseViews.size();
                    }

                    // The bounds check keeps a tab position past the end of the category list from
                    // being looked up.
                    if (GiftDataManager.getInstance().getGiftCategoryList().size() > position) {
                        GiftCategoryBean categoryBean = GiftDataManager.getInstance().getGiftCategoryList().get(position);
                        if (categoryBean != null) {
                            mCurrentGroupId = categoryBean.groupId;
                            mCurrentTitle = categoryBean.name;
                            GiftUTUtils.giftBoardTabClick(mCurrentGroupId, mCurrentTitle, position, categoryBean.giftInfos);
                        }
                    }
                }
            });

            MyLog.d("wangwu-gift", "giftPosition.groupPosition + " + giftPosition.groupPosition);
            mGiftStateLayout.setOnGiftStateClickListener(mOnGiftStateClickListener);
            mGiftStateLayout.setOnPropClickListener(mPropClickListener);

            // mCurrentTabPosition still holds the value from earlier tab clicks or an earlier
            // refresh at this point.
            changeGiftPanelBg(GiftDataManager.getInstance().getGiftCategoryList().get(mCurrentTabPosition));
            changeDescVisible();
            // Opening tab: with a "-1" category it is tab 1, or tab 2 when the pack tab is
            // present. Without a "-1" category it is tab 1 with a pack tab, otherwise the pager
            // keeps its current item.
            if (commonIndex != 0) {
                mCurrentTabPosition = 1;
                if (hasPack){
                    mCurrentTabPosition++;
                }
                mViewPager.setCurrentItem(mCurrentTabPosition);
            }else{
                if (hasPack){
                    mViewPager.setCurrentItem(1);
                }
            }
        } else {
            showRefreshLayout(true);
        }
    }

}
