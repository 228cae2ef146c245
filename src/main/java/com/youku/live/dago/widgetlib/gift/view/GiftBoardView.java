/*
 * Provides the live-room gift panel: a FrameLayout that lists gift categories and bag props on
 * pages, tracks which gift, how many and to whom, and sends them. refreshGiftInfo rebuilds the
 * pages from the shared GiftDataManager category list. When the board has a pack, a prop page goes
 * first, and the three parallel lists mTitles, mPageTypeList and mGiftBaseViews are kept in pager
 * order. Tap, page and keyboard handlers update the shared selection fields
 * (mSelectedGiftInfoBean, mSelectedNum, mLastSelectedGid, mCurrentGroupId). Sending then passes
 * through checkCost and sendGift to IGiftBoardCallback, while combo effects run and combo counters
 * build up until dismiss reports and resets them. Many setters only store a value that the next
 * refreshGiftInfo, refreshPropData or send reads, and many methods first hand their call to
 * $ipChange when AndroidInstantRuntime supports their id.
 */
package com.youku.live.dago.widgetlib.gift.view;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.giftdata.repository.GiftDataRepository;
import com.youku.live.dago.giftdata.repository.listener.GiftListUpdateListener;
import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.customview.indicator.PropPagerTabView;
import com.youku.live.dago.utils.ColorUtil;
import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.ParseUtils;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftboardViewPagerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftBannerBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPosition;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.behavior.GiftPanelBehaviorUtil;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.config.GiftTheme;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftGuideManager;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftPopInfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.level.UserLevelnfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.star.GiftStarItemView;
import com.youku.live.dago.widgetlib.interactive.gift.util.GiftLocalDataUtils;
import com.youku.live.dago.widgetlib.view.DagoExternalComboFloatingView;
import com.youku.live.dago.widgetlib.interactive.gift.view.CombGiftView;
import com.youku.live.dago.widgetlib.interactive.gift.view.CombWaveView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumKeyBoardView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumSelectView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftStateLayout;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropPanelView;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropViewCreator;
import com.youku.live.dago.widgetlib.interactive.gift.view.NestViewPager;
import com.youku.live.dago.widgetlib.interactive.gift.view.Particle.ParticleSystem;
import com.youku.live.dago.widgetlib.interactive.gift.view.ParticleSendGiftButton;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.Floating;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.FloatingBuilder;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.effect.CombSendFloatingTransition;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFGiftRecyclerView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.LFPropRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.AnimUitls;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import com.youku.live.dago.widgetlib.interactive.utils.ThemeUtils;
import com.youku.live.dago.widgetlib.interactive.utils.VibrateUtil;
import com.youku.live.dago.widgetlib.util.OrangeUtil;
import com.youku.live.dago.widgetlib.util.ToastUtil;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The view is its own send-button listener: initView registers it with mSendGiftButton, so taps on
 * that button arrive at onSend, onCombSend, checkCost, onRenew and onTouchDown below, which share
 * the selection fields with the page and state-bar handlers.
 */
public class GiftBoardView extends FrameLayout implements
        ParticleSendGiftButton.OnSendListener {

    /**
     * Read at the top of most methods: when AndroidInstantRuntime.support returns true for the
     * method's id, the arguments are passed to ipc$dispatch on this object and the local body is
     * skipped, or its boxed result is returned.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "GiftBoardView";

    /**
     * Root of the gift board area; showGiftNumListView measures its bottom against the state bar
     * to place the number list in landscape.
     */
    private ViewGroup mGiftBoardRootView;
    /**
     * Container that switchDisplayBoard swaps with the number keyboard, and the decor view that
     * mFloating draws the flying gift icons on.
     */
    private FrameLayout mRootView;
    private RelativeLayout mGiftBoardLayout;
    /**
     * Custom quantity keyboard, gone at start; mClickSureListener takes its confirmed number and
     * always animates back to the board.
     */
    private GiftNumKeyBoardView mNumkeyboardView;

    /**
     * Index of the selected gift inside its page, set on item tap and passed to selection and send
     * reports; page switches leave it unchanged.
     */
    private int mSelectGiftPos = 0;
    /**
     * A value of 1 gives the pager a 126dp height in refreshGiftInfo; any other value gives 240dp.
     * It takes effect only on the next refresh.
     */
    private int mGiftRowNum = 2;
    /**
     * Vertical end point for flying gift icons, stored by setGiftFloatingEndXY and passed to
     * CombSendFloatingTransition; it stays 0 until that setter runs.
     */
    private int y;
    /**
     * Finals: they cannot change after they are set.
     */
    private final int DISPLAY_GIFT_BOARD = 0;
    /**
     * switchDisplayBoard switches on the literals 0 and 1, so these two constants must keep those
     * values for the callers that pass them.
     */
    private final int DISPLAY_NUM_KEY_BOARD = 1;

    /**
     * Gift that sends, cost checks, descriptions and guide updates act on. It stays null until
     * refreshGiftInfo restores a stored position or a gift is tapped, and selecting a gift page
     * replaces it with that page's first gift.
     */
    private GiftInfoBean mSelectedGiftInfoBean = null;

    /**
     * Tab strip bound to mViewPager. Its tab 0 may be a PropPagerTabView, whose count badge
     * updatePropCount, changePanelState and refreshPropData adjust after an instanceof check.
     */
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;

    /**
     * Tab titles in pager order. They are rebuilt with mPageTypeList and mGiftBaseViews on each
     * refreshGiftInfo, and the prop title is inserted at index 0.
     */
    private ArrayList<String> mTitles = new ArrayList<>();

    private int lastPage = 0;

    /**
     * Entry i tells whether pager page i is the prop page or a gift page. onPageSelected and
     * changTabToPropPanel read it by page index, so it must stay the same length and order as
     * mGiftBaseViews.
     */
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList = new ArrayList<>();
    /**
     * Recipient strip; getTargetInfos supplies the target list handed to the host with each gift
     * or prop, and the comma-joined ids written into reports.
     */
    private MultiTargetListView mMultiTargetLayout;

    /**
     * Set by setOnGestureGiftDetectedListener; the blank-area tap handler checks it before reading
     * the target list.
     */
    private BoardCallback boardState;

    /**
     * allCombNum, allSendNum, maxCombNum and combRatio build up in calculateSendNum during combo
     * taps; UTSendCount reports them on dismiss and then zeroes them.
     */
    private long allCombNum;
    private long allSendNum;
    /**
     * Cleared by dismiss.
     */
    private boolean closeAll;
    private String combRatio;
    /**
     * True when OrangeUtil reports the new combo send switched off. onCombSend then runs the
     * button's own progress instead of the floating, wave and particle effects, and
     * setOrangeSendType passes it to the state bar, button and number list.
     */
    private boolean isOldSend;
    private ImageView mBannerView;
    private FrameLayout mBlankView;
    /**
     * Combo floating layer, added to this view in setFloatingViewParams only when the context is
     * an Activity. Each combo tap starts it with the ratio, and removeFloatingView takes it off
     * when the combo ends.
     */
    private DagoExternalComboFloatingView mCombFloatingView;
    private CombWaveView mCombWaveView;
    /**
     * Draws CombGiftView icons over mRootView, moving from mShotPoint toward the point given by y.
     */
    private Floating mFloating;
    private TUrlImageView mGestureIndicator;
    /**
     * Gesture hint shown when a graffiti-tagged gift is selected. Its visibility also decides
     * whether a tap on the blank area dismisses the board.
     */
    private LinearLayout mGestureIndicatorContainer;
    /**
     * Host receiver for sends, recharge, refresh, close and navigation; each call through it in
     * this class is guarded by a null check, so a board with no callback only updates its own
     * views.
     */
    private IGiftBoardCallback mGiftBoardCallback;
    /**
     * Description row above the pager: changeDescVisible fills it for gifts, and the prop
     * listeners fill it for props.
     */
    private LinearLayout mGiftDescContainer;
    private ImageView mGiftDescImg;
    private TextView mGiftDescText;
    private FrameLayout mGiftGuideContainer;
    /**
     * Drives the guide and user-level area in mGiftGuideContainer. It is only refreshed in
     * portrait, because initView hides that container in landscape.
     */
    private GiftGuideManager mGiftGuideManager;
    /**
     * Preset quantity list, shown by showGiftNumListView for multi-send gifts that carry a
     * numList.
     */
    private GiftNumSelectView mGiftNumSelectView;
    /**
     * Category background image and its mask, switched by changeGiftPanelBg each time the page or
     * the data changes.
     */
    private TUrlImageView mGiftPanelBg;
    private TUrlImageView mGiftPanelBgMask;
    /**
     * Holds the pager. It is hidden while the refresh layout shows, and its background alpha drops
     * to 0 when a category background image is in use.
     */
    private LinearLayout mGiftShowLayout;
    /**
     * Bottom bar with balance, quantity and send or recharge buttons. getTvNum is the quantity
     * used at send time and getCoins the balance used by checkCost.
     */
    private GiftStateLayout mGiftStateLayout;
    /**
     * Recreated on each refreshGiftInfo; sendStar asks it for the star item when the gift side is
     * active.
     */
    private GiftboardViewPagerAdapter mGiftViewAdapter;
    /**
     * Kept so the next refreshGiftInfo can remove it before adding a new one; without that,
     * listeners would pile up and each page change would run once per past refresh.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private boolean mHasStarGift;
    private LinearLayout mLinksViewLayout;
    /**
     * Loading spinner, made visible when the prop page is selected.
     */
    private ProgressBar mLoadingView;
    /**
     * Anchor view the particle bursts start from; mShotPoint below is the anchor for the flying
     * gift icons.
     */
    private View mParticlePoint;
    /**
     * Builds the prop page and keeps the prop list, the selected prop and the star item; all prop
     * handlers read the current prop through getSeletedProp.
     */
    private LFPropViewCreator mPropViewCreator;
    private View mRefreshBtn;
    /**
     * Shown with mRefreshBtn when refreshGiftInfo finds no categories; the button asks the host to
     * refresh and hides it again.
     */
    private View mRefreshLayout;
    /**
     * Combo send button; its listener is this view, and its countdown is reported to the host on
     * close.
     */
    private ParticleSendGiftButton mSendGiftButton;
    private View mShotPoint;
    private boolean mShowTargetDetails;
    /**
     * Set by updateTheme; refreshGiftInfo uses it as the indicator colour when there is more than
     * one tab.
     */
    private int mThemeColor;
    private NestViewPager mViewPager;
    /**
     * Virtual-coin tip: shown on gift pages, hidden on the prop page. Tapping it closes the board,
     * then opens the exchange board.
     */
    private VirtualCoinsTipsView mVirtualCoinsTips;
    private long maxCombNum;
    /**
     * When 2, changeDescVisible and the prop listeners hide the description row and give the pager
     * an 8dp top margin; other values allow the row.
     */
    private int roomType;
    /**
     * Quantity of the selected gift. It starts at 1 and is reset to 1 when a different gift is
     * tapped. sendGift overwrites it from mGiftStateLayout.getTvNum just before sending, so the
     * state bar is the final source.
     */
    private long mSelectedNum = 1;
    /**
     * Pages in pager order, parallel with mTitles and mPageTypeList; item taps walk all of them to
     * clear the old highlight.
     */
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews = new ArrayList<>();
    /**
     * Title used for the prop tab when addPropTab runs; setPackTabName replaces it only with a
     * non-empty name.
     */
    private String mTabLastName = "背包";
    /**
     * Copy of the shared category list taken in refreshGiftInfo after the prop category is
     * ensured. reportGiftItemExposure and updateFrequentGiftList index it by pager position.
     */
    List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<>();
    /**
     * Sorted target positions built from mSelectedTargetIds. It is cleared only when a non-empty
     * id string is split, so positions from an earlier call remain when the ids are later empty.
     */
    private ArrayList<Integer> selPositions = new ArrayList<>();
    /**
     * Id of the gift to restore on the next refreshGiftInfo, set by setSelectGid and updated on
     * each selection; it is also the id passed to updateSelectedState to clear the old highlight
     * on every page.
     */
    private String mLastSelectedGid = null;
    /**
     * Id of the last gift picked on the page whose group id is "-1".
     */
    private String mLastCommonGiftId = null;
    /**
     * Prop id that refreshPropData selects before setting the prop list, stored by setSelectPid.
     */
    private String mLastSelectedPid = null;
    private String args = "";
    /**
     * initView reads this for the indicator, guide visibility and report direction, so it must be
     * set before inflation, as the landscape constructor does. setLandscape afterwards affects
     * only later reads.
     */
    private boolean mIsLandscape = false;
    /**
     * Combo interval forwarded to the send button by setComboInterval.
     */
    private int mComboInterval = 10;
    /**
     * True after onCombSend passes the cost check and false after onSend. Together with
     * isFirstSend it chooses the combo flag in sendGift's report.
     */
    private boolean isComboSend = false;
    /**
     * True after a new selection, page change or renew; sendGift clears it, so only the first send
     * of a streak is reported with combo "no".
     */
    private boolean isFirstSend = true;
    private String mCurrentGroupId = "";
    private String mCurrentTitle = "";
    /**
     * Comma-separated target ids from setSelectTid; refreshTargetData maps them to list positions.
     */
    private String mSelectedTargetIds = "";
    /**
     * Room id set by setRoomId; sendStar returns without sending while it is empty.
     */
    private String mRoomId = "";
    private String mScreenId = "";
    /**
     * True while the combo button has taken over from the state bar's send button. It goes into
     * the close map as isCombo, and onRenew clears it.
     */
    private boolean isShowCombo = false;
    /**
     * True while the prop page is active. It decides whether a confirmed keyboard number goes to
     * the prop or the gift quantity, which source sendStar uses and what the refresh button asks
     * the host for.
     */
    private boolean isShowProp = false;
    /**
     * When true, refreshGiftInfo puts the prop category at index 0 of the shared list and starts
     * on page 1, or 2 if a "-1" group exists; the tab strip is hidden only when this is false and
     * there are no titles.
     */
    private boolean hasPack = true;
    private boolean hasPackTip = false;
    /**
     * Last tapped tab. refreshGiftInfo uses it to pick the starting background, then may overwrite
     * it with the initial page index.
     */
    private int mCurrentTabPosition = 0;
    private boolean isClosing = false;
    /**
     * Reported as isNew by UTSendCount; nothing in this class changes it.
     */
    private int isNewComb = 1;
    /**
     * Forwarded to the target strip by setTargetEvent and again on each refreshTargetData.
     */
    private boolean isTargetEvent = false;
    private GiftBoardFrom mGiftBoardFrom;
    /**
     * Listener for the target strip. Of its three methods, only openUserCard has a local body; the
     * other two only dispatch when supported.
     */
    private MultiTargetListView.EventListener mTargetLayoutListner = new MultiTargetListView.EventListener() {

        /**
         * 多目标区域曝光
         * @param targetInfos
         */
        @Override
        public void onExposed(List<GiftTargetInfoBean> targetInfos) {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35029");
            if (isSupport) {
                ipChange.ipc$dispatch("35029", new Object[]{this, targetInfos});
            }
        }

        @Override
        public void onClick(GiftTargetInfoBean targetInfo) {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35024");
            if (isSupport) {
                ipChange.ipc$dispatch("35024", new Object[]{this, targetInfo});
            }
        }

        @Override
        public void openUserCard(GiftTargetInfoBean targetInfo) {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35027");
            if (isSupport) {
                ipChange.ipc$dispatch("35027", new Object[]{this, targetInfo});
                return;
            }
            // Opens the card by the target's id; a null target or missing host does nothing.
            if (mGiftBoardCallback != null && targetInfo != null) {
                mGiftBoardCallback.openUserCard(targetInfo.id);
            }
        }
    };
    /**
     * Listener for the prop page built in addPropTab; refresh, tap, check and task events come
     * here.
     */
    private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {
        @Override
        public void onRefresh() {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35266");
            if (isSupport) {
                ipChange.ipc$dispatch("35266", new Object[]{this});
                return;
            }
            if (mGiftBoardCallback != null) {
                mGiftBoardCallback.refresh(true);
            }
        }
        /**
         * @param position    索引
         * @param bean
         * @param GiftPropAdapter 道具面板的adapter
         */
        @Override
        public void onItemClick(int position, GiftPropBean bean, CommonRecyclerAdapter GiftPropAdapter) {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35278");
            if (isSupport) {
                ipChange.ipc$dispatch("35278", new Object[]{this, Integer.valueOf(position), bean, GiftPropAdapter});
                return;
            }
            // Acts only when the creator already holds a selected prop. The tip uses that selected
            // prop, while the report and the description text use the tapped bean.
            if (mPropViewCreator.getSeletedProp() != null) {
                GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());
                GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(bean, 1, mCurrentTitle,
                        mCurrentGroupId, mViewPager.getCurrentItem(), position);
                mGiftStateLayout.updatePropTip(
                        mPropViewCreator.getSeletedProp().isGift(),
                        mPropViewCreator.getSeletedProp().expire, mPropViewCreator.getSeletedProp().btn);
                //背包礼物点击，刷新新手红包的显示状态
                if (!mIsLandscape) {
                    GiftPopInfoModel popInfo = GiftDataManager.getInstance().getGiftPopInfo();
                    if (popInfo != null) {
                        mGiftGuideManager.setGiftPopInfo(popInfo);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }
                //提示性文字的处理
                mGiftDescImg.setVisibility(INVISIBLE);
                if (roomType == 2) {
                    mGiftDescContainer.setVisibility(GONE);
                } else {
                    if (!TextUtils.isEmpty(bean.desc)) {
                        mGiftDescContainer.setVisibility(VISIBLE);
                        mGiftDescText.setText(bean.desc);
                    } else {
                        mGiftDescContainer.setVisibility(INVISIBLE);
                    }
                }
            }
        }

        /**
         * 选中状态改变了
         */
        @Override
        public void onItemChecked(GiftPropBean propBean) {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35290");
            if (isSupport) {
                ipChange.ipc$dispatch("35290", new Object[]{this, propBean});
                return;
            }
            // Same steps as onItemClick, but driven by the checked prop itself and without the
            // click report; a null prop leaves the panel unchanged.
            if (propBean != null) {
                // The trailing && true leaves the value of isGift() unchanged.
                mGiftStateLayout.updatePropTip(propBean.isGift() && true,
                        propBean.expire, propBean.btn);
                //背包礼物点击，刷新新手红包的显示状态
                if (!mIsLandscape) {
                    GiftPopInfoModel popInfo = GiftDataManager.getInstance()
                            .getGiftPopInfo();
                    if (popInfo != null) {
                        mGiftGuideManager.setGiftPopInfo(popInfo);
                        mGiftGuideManager
                                .showPckNobleView(mGiftGuideContainer);
                    }
                }
                mGiftDescImg.setVisibility(INVISIBLE);
                if (roomType == 2) {
                    mGiftDescContainer.setVisibility(GONE);
                } else {
                    if (!TextUtils.isEmpty(propBean.desc)) {
                        mGiftDescContainer.setVisibility(VISIBLE);
                        mGiftDescText.setText(propBean.desc);
                    } else {
                        mGiftDescContainer.setVisibility(INVISIBLE);
                    }
                }
            }
        }

        /**
         * 任务点击
         */
        @Override
        public void morePropBtnClick() {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35296");
            if (isSupport) {
                ipChange.ipc$dispatch("35296", new Object[]{this});
                return;
            }
            GiftUTUtils.taskBoardClick();
            if (mGiftBoardCallback != null) {
                mGiftBoardCallback.morePropBtnClick();
            }
        }
    };
    /**
     * Another final, the index of the prop page.
     */
    private final int PROP_INDEX = 0;
    /**
     * Listener for the state bar's recharge, send and quantity buttons in gift mode; initView does
     * not attach it, refreshGiftInfo does.
     */
    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {
        /**
         * 充值
         */
        @Override
        public void onRechargeClick(boolean isFirstRecharge) {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35124");
            if (isSupport) {
                ipChange.ipc$dispatch("35124", new Object[]{this, isFirstRecharge});
                return;
            }
            // Recharge runs first, then the report tells a first recharge apart from a normal one.
            recharge();
            if (isFirstRecharge) {
                GiftPanelBehaviorUtil.reportInteractionGiftFirstCharge();
            } else {
                GiftPanelBehaviorUtil.reportInteractionGiftPanelCharge();
            }
        }

        /**
         * 发送礼物
         * @param num  暂时用不上
         */
        @Override
        public void onSendGiftClick(long num) {
            IpChange ipChange = $ipChange;
            boolean isSuppport = AndroidInstantRuntime.support(ipChange, "35125");
            if (isSuppport) {
                ipChange.ipc$dispatch("35125", new Object[]{this, Long.valueOf(num)});
                return;
            }

            // With nothing selected the tap is ignored.
            if (mSelectedGiftInfoBean == null) {
                return;
            }

            // When the gift is affordable, the quantity is 1 and it is not a star gift, a
            // continuous gift hands over to the combo button and then sends, while a
            // non-continuous one returns without sending. A quantity above 1, a star gift, or a
            // cost over the balance all fall through to sendGift.
            if (!checkCost()) {
                GiftUTUtils.comboExpose(mSelectedGiftInfoBean);
                if (mSelectedNum == 1) {
                    if (mSelectedGiftInfoBean != null) {
                        if (mSelectedGiftInfoBean.girdViewType != 1) {
                            if (mSelectedGiftInfoBean.continuousSend) {//支持连送
                                mSendGiftButton.show();
                                isShowCombo = true;
                                mGiftStateLayout.setSendBtnVisible(false);
                            } else {
                                MyLog.i(TAG,"不支持连送");
                                return;
                            }
                        }
                    }
                }
            }
            sendGift();
        }

        /**
         * 显示礼物数量键盘布局
         */
        @Override
        public void onShowGiftNumConfig() {
            IpChange ipChange = $ipChange;
            boolean isSuppport = AndroidInstantRuntime.support(ipChange, "35129");
            if (isSuppport) {
                ipChange.ipc$dispatch("35129", new Object[]{this});
                return;
            }
            // Only multi-send gifts open a quantity picker: a non-empty numList gives the preset
            // list, otherwise the custom keyboard opens.
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            if (mSelectedGiftInfoBean.multiSend) {
                if (mSelectedGiftInfoBean.numList != null && mSelectedGiftInfoBean.numList.size() > 0) {
                    showGiftNumListView(true);
                } else {
                    displaySimulationKeyBord();
                }
            }
        }
    };
    /**
     * Bottom margin for the number list in landscape. -1 means not measured yet;
     * showGiftNumListView computes it once and then reuses it.
     */
    private int numBottom = -1;
    /**
     * Listener for the state bar in prop mode; onSendPropClick turns a tap into a host onSendProp
     * call with the selected prop and targets.
     */
    private GiftStateLayout.OnPropClickListener mPropClickListener = new GiftStateLayout.OnPropClickListener() {

        @Override
        public void onSendPropClick(int num) {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35412");
            if (isSupport) {
                ipChange.ipc$dispatch("35412", new Object[]{this, Integer.valueOf(num)});
                return;
            }
            // A selected prop is required. In game mode, props whose name holds either card word,
            // and battle or game props, are refused with a toast before anything is sent.
            GiftPropBean sendPropBean = mPropViewCreator.getSeletedProp();
            if (sendPropBean == null) {
                return;
            }
            if (isGameMode()) {
                if ((!TextUtils.isEmpty(sendPropBean.name) && (sendPropBean.name.contains("弹幕卡")
                        || sendPropBean.name.contains("幸运卡")))
                        || sendPropBean.isBattleProp() || sendPropBean.isGameProp()) {
                    ToastUtil.showCenter(mContext, "游戏模式下暂时不支持~");
                    return;
                }
            }
            if (mGiftBoardCallback != null) {
                if (sendPropBean == null) {
                    return;
                }
                // A quantity of 0 or below is sent as 1.
                if (num <= 0) {
                    num = 1;
                }
                // viewType 1 is the star entry that refreshPropData puts at the head of the list,
                // so it goes through sendStar rather than the host prop call.
                if (sendPropBean.viewType == 1) {//特殊星星逻辑
                    sendStar();
                    return;
                }
                GiftUTUtils.sendPropClickMulti(sendPropBean, mMultiTargetLayout.getTargetInfos());
                //多目标区域数据
                StringBuilder targetIds = new StringBuilder();
                if (mMultiTargetLayout != null) {
                    if (mMultiTargetLayout.getTargetInfos() != null) {
                        for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
                            GiftTargetInfoBean targetInfo = mMultiTargetLayout.getTargetInfos().get(i);
                            if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
                                targetIds.append(targetInfo.id).append(",");
                            } else {
                                targetIds.append(targetInfo.id);
                            }
                        }
                    }
                }
                GiftPanelBehaviorUtil.reportInteractionBagGiftSent(sendPropBean, mPropViewCreator.getCurPropPos(), num, targetIds.toString());
                // The prop is read again from the creator, so the host gets the current selection
                // together with the strip's target list.
                mGiftBoardCallback.onSendProp(num, mPropViewCreator.getSeletedProp(), mMultiTargetLayout.getTargetInfos());
            }
        }

        /**
         * 道具的问号，新手任务入口
         */
        @Override
        public void onPropMissionClick() {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35416");
            if (isSupport) {
                ipChange.ipc$dispatch("35416", new Object[]{this});
                return;
            }
            // Needs both a host and a selected prop; reports the task tap, then asks the host to
            // run the prop's mission.
            if (mGiftBoardCallback != null && mPropViewCreator.getSeletedProp() != null) {
                GiftUTUtils.doTaskClick(mPropViewCreator.getSeletedProp());
                mGiftBoardCallback.onDoMission(mPropViewCreator.getSeletedProp());
            }
        }

        @Override
        public void onShowNumKeyBoard() {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35417");
            if (isSupport) {
                ipChange.ipc$dispatch("35417", new Object[]{this});
                return;
            }
            displaySimulationKeyBord();
        }
    };
    /**
     * Listener for the preset quantity list: it can open the custom keyboard or set the gift
     * quantity.
     */
    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener = new GiftNumSelectView.OnGiftNumClickListener() {

        @Override
        public void onShowCustomNumKeyboard() {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35009");
            if (isSupport) {
                ipChange.ipc$dispatch("35009", new Object[]{this});
                return;
            }
            displaySimulationKeyBord();
        }

        @Override
        public void onSelectedNum(int num) {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35010");
            if (isSupport) {
                ipChange.ipc$dispatch("35010", new Object[]{this, Integer.valueOf(num)});
                return;
            }
            // Stores the quantity, shows it, and feeds coins × quantity to the level guide: coins
            // "10" and 66 give 660. If coins is not a number the exception is printed and only the
            // guide update is skipped.
            mSelectedNum = num;
            mGiftStateLayout.setSelNum(mSelectedNum);
            try {
                int coins = Integer.parseInt(mSelectedGiftInfoBean.coins);
                mGiftGuideManager.updateLevelSetValue(coins * mSelectedNum);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNumPannelclose() {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35011");
            if (isSupport) {
                ipChange.ipc$dispatch("35011", new Object[]{this});
                return;
            }
            MyLog.d("liulei-num", "onNumPannelclose");
        }
    };
    /**
     * Receives the keyboard's confirmed number and applies it to prop or gift mode depending on
     * isShowProp.
     */
    private GiftNumKeyBoardView.ClickSureListener mClickSureListener = new GiftNumKeyBoardView.ClickSureListener() {
        /**
         * 键盘点击确定
         */
        @Override
        public void onNumConfirm(long num) {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "34800");
            if (isSupport) {
                ipChange.ipc$dispatch("34800", new Object[]{this, Long.valueOf(num)});
                return;
            }
            // A 0 changes nothing, but the board still returns below, so 0 acts as a cancel.
            if (0 != num) {
                MyLog.i("liulei-prop", "onNumConfirm " + " = " + isShowProp);
                if (isShowProp) {
                    MyLog.i("liulei-prop", "update PROP num " + " = " + num);
                    mGiftStateLayout.setSelPropNum(num);
                } else {
                    MyLog.i("liulei-prop", "update gift num " + " = " + num);
                    mSelectedNum = num;
                    mGiftStateLayout.setSelNum(mSelectedNum);
                }
                // The level guide value is updated only for gifts, using coins × the confirmed
                // number.
                if (!isShowProp) {
                    try {
                        int coins = Integer.parseInt(mSelectedGiftInfoBean.coins);
                        mGiftGuideManager.updateLevelSetValue(coins * num);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs for every confirm, zero included, so the keyboard always closes.
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }
    };
    /**
     * Context kept by every constructor before initView, which uses it for inflation, floating
     * views and helpers.
     */
    private Context mContext;

    /** Marker type for the board's callback field; it declares no methods. */
    public interface BoardCallback {
    }

    /**
     * Origin of the board. GAME makes isGameMode true, which blocks graffiti gifts and some props,
     * hides the gesture indicator and locks the user-level index in the guide.
     */
    public enum GiftBoardFrom {
        LIVEROOM,
        GAME
    }

    /**
     * Board origin read by isGameMode; it defaults to LIVEROOM until setGiftBoardFrom changes it.
     */
    private GiftBoardFrom boardFrom = GiftBoardFrom.LIVEROOM;

    /**
     * Each constructor stores the context, then calls initView; only the landscape constructor
     * sets mIsLandscape before inflation.
     */
    public GiftBoardView(@NonNull Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView(mContext);
    }//当前事件是否是看板切换执行的

    public GiftBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }
    public GiftBoardView(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

	/**
	 * mIsLandscape is set before initView because inflation-time setup reads it for the indicator,
	 * guide container and report direction.
	 */
	public GiftBoardView(@NonNull final Context context, boolean isLandscape) {
		super(context);
		mContext = context;

		this.mIsLandscape = isLandscape;
		initView(context);
	}

    /**
     * Applies a theme after initView: indicator colour, refresh button gradient, target strip and
     * keyboard. It then restyles the send buttons for the current gift, star gifts (girdViewType
     * 1) getting the non-send style, and shows the quantity again.
     */
    public void updateTheme(GiftTheme theme) {
        int lineWidth = DensityUtil.dip2px(mContext, 1f);
        mThemeColor = theme.themeColor;
        mYKLPagerTabIndicator.setIndicatorColor(ColorUtil.getHexString(theme.themeColor));
        // The last size argument is 15dp in pixels, e.g. 1dp = 3 px gives 45 px.
        mRefreshBtn.setBackground(ThemeUtils.getGradientDrawable(theme.btnGiantStartColor, theme.btnGiantEndColor, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, lineWidth * 15));
        mMultiTargetLayout.updateTheme(theme);
        mNumkeyboardView.updateTheme(theme);
        if (mSelectedGiftInfoBean != null) {
            if (mSelectedGiftInfoBean.girdViewType == 1) {
                switchSendButtonState(false);
            } else {
                switchSendButtonState(true);
            }
            mGiftStateLayout.setSelNum(mSelectedNum);
        }
    }

    /**
     * Stores the interval and forwards it to the send button when it exists.
     */
    public void setComboInterval(int comboInterval) {
        mComboInterval = comboInterval;
        if (mSendGiftButton != null) {
            mSendGiftButton.setComboInterval(comboInterval);
        }
    }

    public void setShowComboBtn(boolean showCombo) {
        isShowCombo = showCombo;
    }

    public void setLandscape(boolean landscape) {
        mIsLandscape = landscape;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    /**
     * Switches the charge button between its first-recharge and normal states.
     */
    public void setFirstRecharge(boolean isFirstRecharge) {
        if (mGiftStateLayout != null) {
            mGiftStateLayout.setChargeBtnState(isFirstRecharge);
        }
    }

    public void setHasPackTip(boolean hasPackTip) {
        this.hasPackTip = hasPackTip;
    }

    public void setGiftBoardCallback(IGiftBoardCallback cb) {
        mGiftBoardCallback = cb;
    }

    /**
     * Inflates the layout, finds the child views and wires their listeners. mIsLandscape must
     * already be set. setOrangeSendType, setWaveViewStyle and setFloatingViewParams come last
     * because they use the state bar, wave view and floating view found or created above.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dago_lf_gift_board_layout, this);
        mYKLPagerTabIndicator = findViewById(R.id.id_pager_s_t_s);
        mYKLPagerTabIndicator.setLandScape(mIsLandscape);
        mRootView = findViewById(R.id.root_view);
        mGiftBoardRootView = findViewById(R.id.id_gift_board);
        mGiftBoardLayout = findViewById(R.id.gift_board_layout);
        mNumkeyboardView = findViewById(R.id.id_num_keyboard);
        // The keyboard starts hidden; switchDisplayBoard brings it in when a custom number is
        // needed.
        mNumkeyboardView.setVisibility(View.GONE);
        mNumkeyboardView.setClickSureListener(mClickSureListener);
        mFloating = new Floating(mContext);
        mFloating.setFloatingDecorView(mRootView);
        mCombWaveView = (CombWaveView) findViewById(R.id.combWaveView);
        mShotPoint = findViewById(R.id.shotPoint);
        mParticlePoint = findViewById(R.id.particlePoint);
        mCombFloatingView = new DagoExternalComboFloatingView(mContext);
        mViewPager = findViewById(R.id.id_view_pager);
        mViewPager.setCanScroll(true);
        mBlankView = findViewById(R.id.id_space);
        mGestureIndicatorContainer = findViewById(R.id.gesture_indicator_container);
        mGestureIndicatorContainer.setVisibility(View.INVISIBLE);
        mGestureIndicator = findViewById(R.id.gesture_gift_indicator);
        mGiftStateLayout = findViewById(R.id.id_gift_state_layout);
        mGiftShowLayout = findViewById(R.id.id_gift_show_layout);
        mGiftNumSelectView = findViewById(R.id.gift_num_select_layout);
        mGiftNumSelectView.setOnGiftConfigClickListener(mOnGiftNumClickListener);
        mSendGiftButton = findViewById(R.id.id_gift_send_bt);
        mRefreshBtn = findViewById(R.id.refresh_btn);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mLoadingView = findViewById(R.id.loading_prop_layout);
        // From here on, send-button events reach this view's onSend, onCombSend, checkCost and
        // onRenew.
        mSendGiftButton.setOnSendListener(this);
        mVirtualCoinsTips = findViewById(R.id.virtual_coins_tips);
        mLinksViewLayout = findViewById(R.id.id_links_layout);

        // Passes isShowProp, so the host refreshes props on the prop page and gifts otherwise; the
        // refresh layout is hidden only when a host exists.
        mRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mGiftBoardCallback != null) {
                    mGiftBoardCallback.refresh(isShowProp);
                    showRefreshLayout(false);
                }
            }
        });

        Phenix.instance()
                .load("https://img.alicdn.com/tfs/TB1ady2Mlr0gK0jSZFnXXbRRXXa-350-150.png")
                .into(mGestureIndicator);

        // A tap on the blank area dismisses the board unless the gesture indicator is showing.
        mBlankView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGestureIndicatorContainer.getVisibility() == View.VISIBLE) {
                    int currIndex = 0;

                    //拿到全部礼物分类
                    List<GiftCategoryBean> firstTabGiftList = GiftDataManager.getInstance().getGiftCategoryList();

                    List<GiftInfoBean> totemGiftAllList = new ArrayList<GiftInfoBean>();
                    for (GiftCategoryBean giftCategoryBean : firstTabGiftList) {
                        List<GiftInfoBean> giftInfoBeans = giftCategoryBean.giftInfos;
                        for (GiftInfoBean giftInfoBean : giftInfoBeans) {
                            if (giftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI)) {
                                // 添加全部图腾
                                totemGiftAllList.add(giftInfoBean);
                                // 找到之前点击选中的图腾
                                if (mSelectedGiftInfoBean != null && (mSelectedGiftInfoBean == giftInfoBean || mSelectedGiftInfoBean.id.equals(giftInfoBean.id))) {
                                    currIndex = totemGiftAllList.indexOf(giftInfoBean);
                                }
                            }
                        }
                    }
                    if (totemGiftAllList.size() > 0 && boardState != null) {
                        mMultiTargetLayout.getTargetInfos();
                    }
                } else {
                    dismiss();
                }
            }
        });

        // The board closes first, then the exchange board opens, and only when a host is set.
        mVirtualCoinsTips.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGiftBoardCallback != null) {
                    dismiss();
                    mGiftBoardCallback.openExchangeBroad();
                }
            }
        });

        mMultiTargetLayout = findViewById(R.id.id_multi_targetview);
        mMultiTargetLayout.setEventListener(mTargetLayoutListner);

        mBannerView = findViewById(R.id.iv_gift_banner);
        // Forwards the current banner from GiftDataManager to the host and reports its id; a
        // missing banner or host ignores the tap.
        mBannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftBannerBean giftBannerBean = GiftDataManager.getInstance().getGiftBanner();
                if (mGiftBoardCallback != null && giftBannerBean != null) {
                    mGiftBoardCallback.onGiftBannerClickCallback(giftBannerBean);
                    GiftPanelBehaviorUtil.reportInteractionGiftBanner(String.valueOf(giftBannerBean.getId()));
                }
            }
        });

        mGiftDescContainer = findViewById(R.id.ll_gift_desc_container);
        mGiftDescText = findViewById(R.id.tv_gift_desc_text);
        mGiftDescText.setSelected(true);
        mGiftDescImg = findViewById(R.id.iv_gift_desc_icon);
        // The icon opens the selected gift's description target through the host and reports the
        // tap.
        mGiftDescImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGiftBoardCallback != null && mSelectedGiftInfoBean != null) {
                    GiftPanelBehaviorUtil.reportInteractionGiftActivity(mSelectedGiftInfoBean);
                    mGiftBoardCallback.onPackTipCallback(mSelectedGiftInfoBean);

                }
            }
        });

        mGiftPanelBg = findViewById(R.id.iv_gift_panel_bg);
        mGiftPanelBgMask = findViewById(R.id.gift_board_bg_mask);
        // Rounds only the top corners of the background image, by 9dp; changeGiftPanelBg later
        // swaps this per category.
        mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(UIUtil.dip2px(9f), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
        mGiftPanelBg.setPlaceHoldImageResId(R.drawable.dago_pgc_ykl_gift_board_top_bg);

        mGiftGuideContainer = findViewById(R.id.fl_gift_guide_container);
        // The guide area is never shown in landscape; refreshGiftPopInfo and the prop listeners
        // also skip it there.
        if (mIsLandscape) {
            mGiftGuideContainer.setVisibility(GONE);
        }
        mGiftGuideManager = new GiftGuideManager(getContext());

        setOrangeSendType();
        setWaveViewStyle();
        setFloatingViewParams();

        mPropViewCreator = new LFPropViewCreator();

        // Each gift list update from the repository refreshes the frequent-gift page through
        // updateFrequentGiftList.
        GiftDataRepository.getInstance().registerGiftListUpdateListener(new GiftListUpdateListener() {
            @Override
            public void notifyGiftListUpdate() {
                updateFrequentGiftList();
            }
        });

        // Tells the report helper whether reports come from the full-screen or the vertical
        // player.
        if (mIsLandscape) {
            GiftPanelBehaviorUtil.setDirection("fplayer");
        } else {
            GiftPanelBehaviorUtil.setDirection("vplayer");
        }


    }

    /**
     * Sets the board width in pixels. The cast requires mGiftBoardLayout to sit in a LinearLayout.
     */
    public void setBoardWidth(final int width) {
        MyLog.i("jdoe-gift", "width = " + width);
        if (mGiftBoardLayout != null && mGiftBoardLayout.getLayoutParams() != null) {
            MyLog.i("jdoe-gift", "getLayoutParams width = " + width);
            LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) mGiftBoardLayout.getLayoutParams();
            rlp.width = width;
            mGiftBoardLayout.setLayoutParams(rlp);
        }
    }

    /**
     * Chooses the description row for the selected gift. Room type 2 removes it and gives the
     * pager an 8dp top margin. Otherwise the row shows when the gift has desc text or both
     * descIcon and descUrl, and the icon only when both are present. With an empty desc and both
     * links set, the row shows an icon beside empty text.
     */
    private void changeDescVisible() {
        boolean isShowDesc = mSelectedGiftInfoBean != null &&
                !TextUtils.isEmpty(mSelectedGiftInfoBean.descIcon) &&
                !TextUtils.isEmpty(mSelectedGiftInfoBean.descUrl);
        // 房间类型为2时隐藏礼物描述
        if (roomType == 2) {
            mGiftDescContainer.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            rl.topMargin = UIUtil.dip2px(8f);
        } else {
            if (mSelectedGiftInfoBean != null && (isShowDesc || !TextUtils.isEmpty(mSelectedGiftInfoBean.desc))) {
                mGiftDescContainer.setVisibility(View.VISIBLE);
                mGiftDescText.setText(mSelectedGiftInfoBean.desc);

                if (isShowDesc) {
                    mGiftDescImg.setVisibility(View.VISIBLE);
                    Phenix.instance().load(mSelectedGiftInfoBean.descIcon).into(mGiftDescImg);
                } else {
                    mGiftDescImg.setVisibility(View.INVISIBLE);
                }
            } else {
                mGiftDescContainer.setVisibility(View.INVISIBLE);
            }
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            rl.topMargin = UIUtil.dip2px(0f);

        }
    }

    /**
     * Stores the flag and passes it to the target strip at once; refreshTargetData applies it
     * again.
     */
    public void setTargetEvent(boolean istarget) {
        isTargetEvent = istarget;
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setTargetEvent(istarget);
        }
    }

    /**
     * Loads the banner from GiftDataManager; a null banner leaves its visibility as it was.
     */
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
        // Landscape or a missing icon or jump URL hides the banner as INVISIBLE, so its space
        // stays in the layout.
        if (TextUtils.isEmpty(giftBannerBean.getIconUrl()) || TextUtils.isEmpty(giftBannerBean.getJumpUrl()) || mIsLandscape) {
            mBannerView.setVisibility(View.INVISIBLE);
        } else {
            mBannerView.setVisibility(View.VISIBLE);
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Keeps a 60:375 ratio to the screen width: 1080 px wide gives 60 × 1080 / 375 =
            // 172.8, cut to 172 px high.
            layoutParams.height = (int) (60 * UIUtil.getScreenWidth(mContext) / 375.0f);
            Phenix.instance().load(giftBannerBean.getIconUrl()).into(mBannerView);
        }
    }

    /**
     * Stores the origin that isGameMode reads; it takes effect on the next send or selection.
     */
    public void setGiftBoardFrom(final GiftBoardFrom boardFrom) {
        if (AndroidInstantRuntime.support($ipChange, "34835")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34835", new Object[]{this, boardFrom});
            return;
        }
        this.boardFrom = boardFrom;
    }

    /**
     * Refreshes the guide for the selected gift in portrait when pop info exists. It sets the lock
     * from game mode and hands over the host callback before showing the guide, then sets the
     * level value to coins × quantity. A non-numeric coins value skips only that last step.
     */
    public void refreshGiftPopInfo() {
        if (AndroidInstantRuntime.support($ipChange, "34837")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34837", new Object[]{this});
            return;
        }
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
        this.mGiftGuideManager.setGiftBoardCallback(this.mGiftBoardCallback);
        this.mGiftGuideManager.setGiftPopInfo(giftPopInfo);
        this.mGiftGuideManager.showGuideView(this.mGiftGuideContainer, this.mSelectedGiftInfoBean);
        try {
            this.mGiftGuideManager.updateLevelSetValue(Integer.parseInt(mSelectedGiftInfoBean.coins) * mSelectedNum);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the prop count on tab 0 only when that tab is a PropPagerTabView.
     */
    public void updatePropCount() {
        if (AndroidInstantRuntime.support($ipChange, "34840")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34840", new Object[]{this});
            return;
        }
        if (this.mYKLPagerTabIndicator.getTabViewAt(0) instanceof PropPagerTabView) {
            ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabViewAt(0)).setCount(GiftDataManager.getInstance().getGiftPropCount());
        }
    }

    /**
     * 0 animates the gift board back in over the keyboard, and 1 brings the keyboard in; other
     * values do nothing.
     */
    private void switchDisplayBoard(final int n) {
        if (AndroidInstantRuntime.support($ipChange, "34841")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34841", new Object[]{this, n});
            return;
        }
        MyLog.d("liulei-gift", "switchDisplayBoard mIsLandscape = " + this.mIsLandscape);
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

    /**
     * Switches between gift and prop mode: it tells the host, moves the pager to the prop page
     * when entering, and swaps the controls. Entering prop mode ends any combo through onRenew,
     * hides the count badge, resets and hides the combo button and hides the coin tip; leaving
     * reverses those.
     */
    public void changePanelState(boolean isShowProp) {
        if (AndroidInstantRuntime.support($ipChange, "34842")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34842", new Object[]{this, isShowProp});
            return;
        }
        this.isShowProp = isShowProp;
        MyLog.i("liulei-prop", "switch prop = " + isShowProp);
        if (this.mGiftBoardCallback != null) {
            this.mGiftBoardCallback.switchToProp(isShowProp);
        }
        this.changTabToPropPanel(isShowProp);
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

    /**
     * Acts only when b is true and page 0 is the prop page, and it reads mPageTypeList.get(0) when
     * b is true, so at least one page must exist. When the pager is elsewhere it moves to 0;
     * onPageSelected then calls changePanelState(true), which reaches here again and only logs
     * because the pager is already at 0.
     */
    public void changTabToPropPanel(final boolean b) {
        if (AndroidInstantRuntime.support($ipChange, "34843")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34843", new Object[]{this, b});
            return;
        }
        if (!b || (GiftboardViewPagerAdapter.PageType) mPageTypeList.get(0) != GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP) {
            return;
        }
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0, true);
            GarbetoInvoker.logger().logw(TAG, "\u5916\u90e8\u62c9\u8d77\u80cc\u5305");
        } else {
            GarbetoInvoker.logger().logw(TAG, "\u70b9\u51fb\u80cc\u5305TAB");
        }
    }

    /**
     * Stored for the next refreshGiftInfo and refreshPropData, which use it to add the prop
     * category and keep the tab strip visible.
     */
    public void setHasProp(final boolean hasPack) {
        if (AndroidInstantRuntime.support($ipChange, "34844")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34844", new Object[]{this, hasPack});
            return;
        }
        this.hasPack = hasPack;
    }

    /**
     * Stored only; refreshGiftInfo applies it to the pager height.
     */
    public void setGiftRowNum(final int mGiftRowNum) {
        if (AndroidInstantRuntime.support($ipChange, "34845")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34845", new Object[]{this, mGiftRowNum});
            return;
        }
        this.mGiftRowNum = mGiftRowNum;
    }

    /**
     * Asks the host to close, giving whether a combo is running and the combo countdown, then
     * reports and resets the combo counters. The counters are reset even when no host is set.
     */
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "34846")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34846", new Object[]{this});
            return;
        }
        if (this.mGiftBoardCallback != null) {
            final Map<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("isCombo", this.isShowCombo);
            // getCountdownNum falls back to 100 when there is no send button.
            hashMap.put("countdownTime", this.getCountdownNum());
            this.mGiftBoardCallback.close(hashMap);
        }
        this.UTSendCount();
        this.closeAll = false;
    }

    /**
     * The id is looked up in GiftDataManager on the next refreshGiftInfo to choose the starting
     * page and gift.
     */
    public void setSelectGid(final String mLastSelectedGid) {
        if (AndroidInstantRuntime.support($ipChange, "34847")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34847", new Object[]{this, mLastSelectedGid});
            return;
        }
        MyLog.i("liulei-gift", "window set gid =  " + mLastSelectedGid);
        this.mLastSelectedGid = mLastSelectedGid;
    }

    /**
     * Stored for refreshTargetData, which splits it on commas.
     */
    public void setSelectTid(final String mSelectedTargetIds) {
        if (AndroidInstantRuntime.support($ipChange, "34848")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34848", new Object[]{this, mSelectedTargetIds});
            return;
        }
        this.mSelectedTargetIds = mSelectedTargetIds;
    }

    /**
     * Rebuilds the prop page: restores the stored prop selection, puts a local star entry (id
     * "-9", viewType 1) ahead of the repository props, and hides the gesture indicator. It reports
     * exposure after layout, updates the prop tip and tab badge, and decides whether the tab strip
     * shows.
     */
    public void refreshPropData() {
        if (AndroidInstantRuntime.support($ipChange, "34849")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34849", new Object[]{this});
            return;
        }
        this.mPropViewCreator.setSelectedProp(this.mLastSelectedPid);
        final List<GiftPropBean> list = new ArrayList<GiftPropBean>();
        MyLog.d("liulei-position", "mHasStarGift");
        final GiftPropBean giftPropBean = new GiftPropBean();
        giftPropBean.id = "-9";
        giftPropBean.viewType = 1;
        giftPropBean.name = "\u661f\u661f";
        giftPropBean.desc = "\u89c2\u770b\u76f4\u64ad\u53ef\u83b7\u5f97\u661f\u661f\uff0c\u8d60\u9001\u53ef\u589e\u52a0\u4e3b\u64ad\u4eba\u6c14";
        list.add(giftPropBean);
        list.addAll(GiftDataManager.getInstance().getGiftPropList());
        this.mPropViewCreator.setData(list);
        // 4 is View.INVISIBLE, which also sets the indicator's alpha to 0.
        this.setIndicatorVisibility(4);
        // getHandler returns null until the view is attached, so this method expects an attached
        // board. The post lets the new list lay out before the visible range is read for the
        // report.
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
        // The tab strip hides only when there are no titles and no pack.
        if (this.mTitles.size() <= 0 && !this.hasPack) {
            this.mYKLPagerTabIndicator.setVisibility(View.GONE);
        } else {
            this.mYKLPagerTabIndicator.setVisibility(View.VISIBLE);
        }
        this.updatePropCount();
        // The badge is shown unless the current group is "-2".
        if (!"-2".equals(this.mCurrentGroupId) && this.mYKLPagerTabIndicator.getTabViewAt(0) instanceof PropPagerTabView) {
            ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabViewAt(0)).setCountPopVisible(View.VISIBLE);
        }
    }

    /**
     * Shows the target strip when GiftDataManager has targets, else removes it. Stored ids are
     * turned into sorted positions, dropping unknown ones: ids u3,u9,u1 mapping to 4, -1 and 0
     * give [0, 4]. Those positions are selected and scrolled to; with none, the strip scrolls by
     * one pixel step through scrollTo(1, 0).
     */
    public void refreshTargetData() {
        if (AndroidInstantRuntime.support($ipChange, "34850")) {
            final IpChange ipChange$ = $ipChange;
            ipChange$.ipc$dispatch("34850", new Object[]{this});
            return;
        }
        if (GiftDataManager.getInstance().hasTarget()) {
            mMultiTargetLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mSelectedTargetIds)) {
                final String[] split = mSelectedTargetIds.split(",");
                if (split != null && split.length > 0) {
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
            mMultiTargetLayout.setTargetEvent(isTargetEvent);
            mMultiTargetLayout.setTargetList(GiftDataManager.getInstance().getGiftTargetList());
            if (selPositions != null && selPositions.size() > 0) {
                mMultiTargetLayout.selectAndScrollToPosition(selPositions);
            } else {
                mMultiTargetLayout.scrollTo(1, 0);
            }
        } else {
            mMultiTargetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every page, tab and the selection from GiftDataManager, then rebinds pager,
     * indicator and listeners and picks the starting page. Call it after the pack, row count,
     * selected gid, tab name and theme setters, because they are read here.
     */
    public void refreshGiftInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34852")) {
            ipChange.ipc$dispatch("34852", new Object[]{this});
            return;
        }
        // The three parallel lists are cleared together so they can be rebuilt in the same order.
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
            // inserting it again.
            if (hasPack) {
                // With two or more categories only the first name is checked. With zero or one,
                // the prop category is also inserted when the list is empty, so an empty server
                // list still yields one prop page.
                if (GiftDataManager.getInstance().getGiftCategoryList().size() > 1) {
                    //防止重复添加
                    if (!"背包".equals(GiftDataManager.getInstance().getGiftCategoryList().get(0).name)) {
                        GiftDataManager.getInstance().getGiftCategoryList().add(0, GiftLocalDataUtils.getPropCategory());
                    }
                } else if (GiftDataManager.getInstance().getGiftCategoryList().isEmpty()
                        || !"背包".equals(GiftDataManager.getInstance().getGiftCategoryList().get(0).name)) {
                    GiftDataManager.getInstance().getGiftCategoryList().add(0, GiftLocalDataUtils.getPropCategory());
                }
            }
            // Snapshot of the shared list, now including the prop category when hasPack is true.
            categoryGiftBeanArrayList.addAll(GiftDataManager.getInstance().getGiftCategoryList());
        }

        // No categories shows the refresh layout and leaves the pager and selection as they were.
        if (categoryGiftBeanArrayList == null || categoryGiftBeanArrayList.size() == 0) {
            showRefreshLayout(true);
            return;
        }
        MyLog.d("board-position", "categoryGiftBeanArrayList size = " + categoryGiftBeanArrayList.size());
        // Group and gift index for the last selected id; the loop compares the group index with
        // category indexes, which count the prop category at 0.
        GiftPosition giftPosition = GiftDataManager.getInstance().getGiftPosition(mLastSelectedGid);
        boolean commonGiftTab = false;
        for (int i = 0; i < categoryGiftBeanArrayList.size(); i++) {
            GiftCategoryBean giftCategoryBean = categoryGiftBeanArrayList.get(i);
            if (giftCategoryBean == null) continue;
            // The "-2" category becomes the prop page. addPropTab inserts at index 0 rather than
            // appending, so pages only line up with categories when that category is first, which
            // the insertion above ensures.
            if ("-2".equals(giftCategoryBean.groupId)) {
                addPropTab();
            } else {
                if ("-1".equals(giftCategoryBean.groupId)) {
                    // Remembers that a "-1" group exists, so the initial page jump below goes to
                    // it.
                    commonGiftTab = true;
                }
                mTitles.add(categoryGiftBeanArrayList.get(i).name);
                mPageTypeList.add(GiftboardViewPagerAdapter.PageType.PAGE_TYPE_GIFT);

                final LFGiftRecyclerView yklGiftPageView = new LFGiftRecyclerView(mContext);
                yklGiftPageView.setClipChildren(false);
                yklGiftPageView.setGroupId(giftCategoryBean.groupId, giftCategoryBean.name, i);
                GiftUTUtils.giftBoardTabExpose(giftCategoryBean.groupId, giftCategoryBean.name, i);
                yklGiftPageView.setData(giftCategoryBean.giftInfos);

                // Page index captured for the scroll listener, so it reports exposure only while
                // this page is current.
                final int curPos = i;
                // On the remembered group, selects and checks the remembered gift, records its id
                // and whether it can combo, then scrolls the page to it; giftPosition.giftPosition
                // must be a valid index in that category.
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
                // Tap handler for a gift page; it shares the selection fields with the page-change
                // listener and the send handlers.
                yklGiftPageView.setItemClickInterface(new GiftBaseRecyclerView.OnItemClickInterface<GiftInfoBean>() {
                    private static transient IpChange $ipChange;
                    @Override
                    public void onItemClick(int position, final GiftInfoBean data, CommonRecyclerAdapter adapter) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "35047")) {
                            ipChange.ipc$dispatch("35047", new Object[]{this, Integer.valueOf(position), data, adapter});
                            return;
                        }

                        // A new tap restarts the combo streak, so the next send is reported as
                        // non-combo.
                        isFirstSend = true;

                        // Keeps the previous gift's id so the loop below can clear its highlight
                        // on every page.
                        if (mSelectedGiftInfoBean != null && !TextUtils.isEmpty(mSelectedGiftInfoBean.id)) {
                            mLastSelectedGid = mSelectedGiftInfoBean.id;
                        }

                        List items = adapter.getData();
                        if (items != null && items.size() > 0) {

                            GiftInfoBean itemInfo = (GiftInfoBean) adapter.getData().get(position);
                            // Graffiti gifts show the gesture indicator except in game mode; other
                            // gifts hide it.
                            if (itemInfo.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI) && !isGestureIndicatorDisabled()) {
                                setIndicatorVisibility(GiftBoardView.VISIBLE);
                                mGestureIndicatorContainer.setVisibility(VISIBLE);
                            } else {
                                mGestureIndicatorContainer.setVisibility(INVISIBLE);
                            }
                        }

                        // Clears the old highlight on every page, then highlights the tapped
                        // position on this page.
                        for (GiftBaseRecyclerView<?> recyclerView : mGiftBaseViews) {
                            recyclerView.updateSelectedState(false, mLastSelectedGid);
                        }

                        yklGiftPageView.updateSelectedState(true, position);

                        // Tapping the gift that is already selected stops here, so its quantity
                        // and description stay as they were.
                        if (data != null && TextUtils.equals(mLastSelectedGid, data.id))
                            return;
                        mSelectedGiftInfoBean = data;
                        mSelectGiftPos = position;

                        // A different gift resets the quantity to 1, then refreshes the
                        // description, the guide and the selection report.
                        if (mSelectedGiftInfoBean != null) {
                            mSelectedNum = 1;
                            mGiftStateLayout.setSelNum(mSelectedNum);
                            changeDescVisible();
                            refreshGiftPopInfo();
                            GiftPanelBehaviorUtil.reportInteractionGiftSelected(mSelectedGiftInfoBean, mSelectedNum, mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(), mSelectGiftPos);
                        }

                        if (mSelectedGiftInfoBean != null) {
                            mLastSelectedGid = mSelectedGiftInfoBean.id;
                            // Gifts picked on the "-1" page are also remembered in
                            // mLastCommonGiftId.
                            if ("-1".equals(giftCategoryBean.groupId)) {
                                mLastCommonGiftId = mSelectedGiftInfoBean.id;
                            }
                        }

                        // Star gifts (girdViewType 1) get the non-send button style; others get
                        // the send style.
                        if (mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType == 1) {
                            switchSendButtonState(false);
                        } else {
                            switchSendButtonState(true);
                        }

                        if (mSelectedGiftInfoBean != null) {
                            mSendGiftButton.setGiftType(mSelectedGiftInfoBean.girdViewType);
                        }

                        // Resets the combo button for the new gift; onRenew brings back the state
                        // bar's send button and removes the floating view.
                        mSendGiftButton.setCombo(true);
                        mSendGiftButton.resetProgress(false);

                        onRenew();

                        MyLog.d("boardGift",mSelectedGiftInfoBean.btn + " " + mSelectedGiftInfoBean.multiSend + " " + mSelectedGiftInfoBean.continuousSend);

                        // The send label changes only when btn is non-empty; otherwise the
                        // previous gift's label stays.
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

                        // reportGiftItemExposure ignores pages that are not current, so scrolling
                        // an off-screen page reports nothing.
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

        // Applies the button style and quantity for the restored selection, since no tap has
        // happened yet.
        if (mSelectedGiftInfoBean != null) {
            if (mSelectedGiftInfoBean.girdViewType == 1) {
                switchSendButtonState(false);
            } else {
                switchSendButtonState(true);
            }
            mGiftStateLayout.setSelNum(mSelectedNum);
        }

        // One row gives a 126dp pager, otherwise 240dp; e.g. 240dp at 3 px per dp is 720 px.
        if (mGiftRowNum == 1) {
            mViewPager.getLayoutParams().height = DensityUtil.dip2px(mContext, 126f);
        } else {
            mViewPager.getLayoutParams().height = DensityUtil.dip2px(mContext, 240f);
        }

        // Keeps up to 4 pages on each side of the current one alive, so boards with up to 9 pages
        // never recreate a page view.
        mViewPager.setOffscreenPageLimit(4);
        mGiftViewAdapter = new GiftboardViewPagerAdapter(mGiftBaseViews, mTitles);
        mViewPager.setAdapter(mGiftViewAdapter);

        if (mTitles.size() <= 0 && !hasPack) {
            mYKLPagerTabIndicator.setVisibility(GONE);
        } else {
            mYKLPagerTabIndicator.setVisibility(VISIBLE);
        }

        // With one tab or none, the indicator colour has alpha 00 and cannot be seen.
        if (mTitles.size() <= 1) {
            mYKLPagerTabIndicator.setIndicatorColor("#00FFFFFF");
        } else {
            mYKLPagerTabIndicator.setIndicatorColor(ColorUtil.getHexString(mThemeColor));
        }

        // Binds the strip at page 0; the initial page jump at the end of this method moves both.
        mYKLPagerTabIndicator.setViewPager(mViewPager, 0);

        // Removes the previous refresh's listener before adding the new one, so each page change
        // is handled once.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35479")) {
                    ipChange.ipc$dispatch("35479", new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)});

                }
            }


            // The position indexes the GiftDataManager category list, mPageTypeList and
            // mGiftBaseViews together, so all three must stay parallel. A gift page selects its
            // first gift, updates highlight, indicator and description, and leaves prop mode. The
            // prop page enters prop mode and shows loading. Both then update the background and
            // the guide.
            @Override
            public void onPageSelected(int position) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35486")) {
                    ipChange.ipc$dispatch("35486", new Object[]{this, Integer.valueOf(position)});
                    return;
                }

                MyLog.i("board-gift", "onPageSelected");
                // Switching pages restarts the combo streak for reporting.
                isFirstSend = true;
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
                        if (view.getData() != null && !view.getData().isEmpty()) {
                            // The page's first gift becomes the selection, while mSelectedNum
                            // keeps its value.
                            mSelectedGiftInfoBean = view.getData().get(0);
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
                    GiftUTUtils.propTabClick();
                    changePanelState(true);
                    mLoadingView.setVisibility(VISIBLE);
                    GiftPanelBehaviorUtil.reportGiftBagClick(position);
                }

               // The background follows the selected category; a null category or one without
               // bgPic restores the plain backgrounds.
               changeGiftPanelBg(categoryBean);

                if (mGiftGuideManager != null && mGiftGuideContainer != null) {
                    mGiftGuideManager.showGuideView(mGiftGuideContainer, mSelectedGiftInfoBean);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35491")) {
                    ipChange.ipc$dispatch("35491", new Object[]{this, Integer.valueOf(state)});
                }
            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        mYKLPagerTabIndicator.setOnItemTabClickListener(new LFDynamicPagerIndicator.OnItemTabClickListener() {
            private static transient IpChange $ipChange;

            // Records the tapped tab, its group and title, and reports the tap; this handler does
            // not switch pages itself.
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

        // Both state bar listeners are set here rather than in initView, so state bar buttons do
        // nothing before the first refresh.
        mGiftStateLayout.setOnGiftStateClickListener(mOnGiftStateClickListener);
        mGiftStateLayout.setOnPropClickListener(mPropClickListener);

        // Starts with the background of the last tapped tab when it is still in range, else the
        // plain one.
        List<GiftCategoryBean> currentCategoryList = GiftDataManager.getInstance().getGiftCategoryList();
        changeGiftPanelBg(mCurrentTabPosition < currentCategoryList.size() ? currentCategoryList.get(mCurrentTabPosition) : null);

        changeDescVisible();

        /**
         * 如果当前布局中含有普通礼物的tab(groupId==-1)，默认跳转到该tab位置
         */
        if (commonGiftTab) {
            mCurrentTabPosition = 1;
            if (hasPack) {
                mCurrentTabPosition++;
            }
            mViewPager.setCurrentItem(mCurrentTabPosition);
        } else if(hasPack){
            mViewPager.setCurrentItem(1);
        }
    }


    /**
     * Puts the prop page at the front of the three parallel lists, titled with mTabLastName, built
     * by the creator with mPropListener and reporting exposure when scrolled.
     */
    private void addPropTab() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34853")) {
            ipChange.ipc$dispatch("34853", new Object[]{this});
            return;
        }
        mTitles.add(0, mTabLastName);
        mPageTypeList.add(0, GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP);
        LFPropRecyclerView propView = mPropViewCreator.from(getContext())
                .setListener(mPropListener)
                .createPropView()
                .build();
        propView.setScrollChangedListener(new RecyclerView.OnScrollListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35553")) {
                    ipChange.ipc$dispatch("35553", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                GiftBoardView.this.reportPropGiftItemExposure(propView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "35546")) {
                    ipChange.ipc$dispatch("35546", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    return;
                }
            }
        });
        mGiftBaseViews.add(0, propView);
    }

    /**
     * Reports the visible gifts of a page, but only while it is the current page. Every
     * LinearLayoutManager, including a GridLayoutManager, gives the visible range, and
     * firstVisiblePosition is -1 when nothing is laid out. The range is skipped when its last
     * index is beyond the data; first 0 and last 7 report subList(0, 8), eight gifts.
     */
    private void reportGiftItemExposure(LFGiftRecyclerView lfGiftRecyclerView, int pos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34854")) {
            ipChange.ipc$dispatch("34854", new Object[]{this, lfGiftRecyclerView, Integer.valueOf(pos)});
            return;
        }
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
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

            if (lfGiftRecyclerView.getData().size() <= lastVisiblePosition)
                return;
            if (categoryGiftBeanArrayList.size() <= curItem || firstVisiblePosition < 0) {
                return;
            }

            // The category comes from the snapshot list by pager index, which matches because that
            // list is built in pager order.
            GiftCategoryBean giftCategoryBean = categoryGiftBeanArrayList.get(curItem);
            GiftPanelBehaviorUtil.giftBoardPageChange(giftCategoryBean.groupId, giftCategoryBean.name, curItem, lfGiftRecyclerView.getData().subList(firstVisiblePosition, lastVisiblePosition + 1), firstVisiblePosition);
        }
    }

    /**
     * Prop-page version of the exposure report, with the same range rules. It has no current-page
     * check, so it reports whenever the prop list scrolls or refreshPropData posts it.
     */
    private void reportPropGiftItemExposure(LFPropRecyclerView lfGiftRecyclerView) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "34855")) {
            if (lfGiftRecyclerView == null || lfGiftRecyclerView.getRecyclerView() == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = lfGiftRecyclerView.getRecyclerView().getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                if (lfGiftRecyclerView.getData().size() <= lastVisiblePosition) {
                    return;
                }
                if (firstVisiblePosition >= 0) {
                    GiftPanelBehaviorUtil.giftPropPageChange(lfGiftRecyclerView.getData().subList(firstVisiblePosition, lastVisiblePosition + 1), firstVisiblePosition);
                }
            }
        } else {
            ipChange.ipc$dispatch("34855", new Object[]{this, lfGiftRecyclerView});
        }
    }

    /**
     * Replaces the data of page 1 with the repository's frequent gifts when category 1 has group
     * "-1", the layout with a prop page first. Any exception, such as fewer than two pages, is
     * caught and the pages stay as they were.
     */
    private void updateFrequentGiftList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34866")) {
            ipChange.ipc$dispatch("34866", new Object[]{this});
            return;
        }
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

    /**
     * A star gift forces the non-send style on both the state bar and the combo button whatever
     * isSend says.
     */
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

    /**
     * Swaps the refresh layout with the pager area, the send button and the state bar; hiding uses
     * INVISIBLE so the board keeps its size.
     */
    private void showRefreshLayout(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34870")) {
            ipChange.ipc$dispatch("34870", new Object[]{this, Boolean.valueOf(isShow)});
            return;
        }
        if (isShow) {
            mRefreshLayout.setVisibility(View.VISIBLE);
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

    /**
     * Without a bgPic the layout backgrounds go back to full alpha 255, the image to alpha 0 and
     * the mask away. With one, those backgrounds become transparent and the image shows, with
     * square corners for "-2" and 9dp top corners for the rest.
     */
    private void changeGiftPanelBg(GiftCategoryBean categoryBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34873")) {
            ipChange.ipc$dispatch("34873", new Object[]{this, categoryBean});
            return;
        }
        if (categoryBean == null || TextUtils.isEmpty(categoryBean.bgPic)) {
            mGiftShowLayout.getBackground().setAlpha(255);
            mGiftStateLayout.getBackground().setAlpha(255);
            mGiftPanelBg.setImageAlpha(0);
            mGiftPanelBgMask.setVisibility(View.GONE);
            return;
        }
        mGiftShowLayout.getBackground().setAlpha(0);
        mGiftStateLayout.getBackground().setAlpha(0);
        mGiftPanelBg.setImageAlpha(255);
        if ("-2".equals(categoryBean.groupId)) {
            mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(UIUtil.dip2px(0), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
        } else {
            //设置左上右上圆角
            mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(UIUtil.dip2px(9), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
        }
        if (!TextUtils.isEmpty(categoryBean.bgPic)) {
            mGiftPanelBg.setImageUrl(categoryBean.bgPic);
        }
        // The mask is shown only when bgMask is set.
        if (!TextUtils.isEmpty(categoryBean.bgMask)) {
            mGiftPanelBgMask.setImageUrl(categoryBean.bgMask);
            mGiftPanelBgMask.setVisibility(View.VISIBLE);
        } else {
            mGiftPanelBgMask.setVisibility(View.GONE);
        }
    }

    /**
     * Any configuration change passed to this view closes the board through dismiss, which also
     * flushes the combo counters.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34875")) {
            ipChange.ipc$dispatch("34875", new Object[]{this, configuration});
            return;
        }
        super.onConfigurationChanged(configuration);
        dismiss();
    }

    /**
     * Forwards the balance text to the state bar, whose getCoins is what checkCost compares
     * against.
     */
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

    /**
     * Quantities of 0 or below become 1: -3 gives 1, 5 stays 5.
     */
    public void setSelectNum(int num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34880")) {
            ipChange.ipc$dispatch("34880", new Object[]{this, Integer.valueOf(num)});
            return;
        }
        if (num <= 0) {
            mSelectedNum = 1;
        } else {
            mSelectedNum = (long) num;
        }
        mGiftStateLayout.setSelNum(mSelectedNum);
    }

    /**
     * In landscape, the first call measures the gap between the board root's bottom and the state
     * bar's bottom and puts the list that far up, only when its bottom margin is still 0. A root
     * bottom of 900 and a state bar bottom of 780 give 120 px. LayoutParams here is FrameLayout's.
     */
    private void showGiftNumListView(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34882")) {
            ipChange.ipc$dispatch("34882", new Object[]{this, Boolean.valueOf(isShow)});
            return;
        }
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
        // Needs a selection; showing again while already visible does nothing, and the data is
        // replaced only when numList is non-empty.
        if (mSelectedGiftInfoBean == null) {
            return;
        }
        MyLog.d("mtester-num", "Open showGiftNumListView isShow = " + isShow);
        if (isShow && mGiftNumSelectView.getVisibility() == View.VISIBLE) {
            MyLog.d("mtester-num", "mGiftNumSelectView.getVisibility() == VISIBLE");
            return;
        }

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
        // True only when the board origin is GAME.
        return boardFrom == GiftBoardFrom.GAME;
    }

    /**
     * Opens the custom number keyboard by calling switchDisplayBoard(1).
     */
    private void displaySimulationKeyBord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34890")) {
            ipChange.ipc$dispatch("34890", new Object[]{this});
            return;
        }
        switchDisplayBoard(1);
    }

    /**
     * Sends the selected gift through the host. Graffiti gifts are refused in game mode. The
     * quantity is read from the state bar first, the send is recorded in the repository, and the
     * report is built for the current page's category.
     */
    private void sendGift() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34892")) {
            ipChange.ipc$dispatch("34892", new Object[]{this});
            return;
        }
        if(mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI)
                && isGameMode()) {
            ToastUtil.showCenter(mContext, "游戏模式下暂时不支持~");
            return;
        }
        // The state bar's quantity replaces mSelectedNum, so a number typed there wins over
        // earlier selection values.
        mSelectedNum = mGiftStateLayout.getTvNum();
        if (mGiftBoardCallback != null && mSelectedGiftInfoBean != null) {
            mGiftBoardCallback.onSendGift(mSelectedNum, mSelectedGiftInfoBean, mMultiTargetLayout.getTargetInfos());
        }
        GiftDataRepository.getInstance().recordGiftSend(mSelectedGiftInfoBean, 1);
        int curItem = mViewPager.getCurrentItem();
        // The report needs the category at the current pager index of the shared list; if the
        // index is out of range or the entry is null, the send has already happened and only the
        // report is skipped.
        if (GiftDataManager.getInstance().getGiftCategoryList().size() > curItem) {
            GiftCategoryBean giftCategoryBean = GiftDataManager.getInstance().getGiftCategoryList().get(curItem);
            if (giftCategoryBean == null) {
                return;
            }
            String isCombo = "no";
            // The combo flag is "yes" only inside a combo streak after its first send: the first
            // combo tap reports "no" and the second "yes".
            if (isComboSend) {
                if (isFirstSend) {
                    isCombo = "no";
                } else {
                    isCombo = "yes";
                }
            }

            this.isFirstSend = false;

            StringBuilder stringBuilder = new StringBuilder();

            // Target ids joined with commas for the report, e.g. "a,b".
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

    /**
     * Gets the star item from the prop creator in prop mode and from the gift adapter otherwise,
     * and sends a star for mRoomId; a missing item or empty room id sends nothing.
     */
    private void sendStar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34898")) {
            ipChange.ipc$dispatch("34898", new Object[]{this});
            return;
        }
        GiftStarItemView starItemView = null;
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
        if (starItemView == null || TextUtils.isEmpty(mRoomId))
            return;
        starItemView.sendStar(mRoomId);
    }

    /**
     * Reports the recharge tap, then asks the host to open recharge.
     */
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

    /**
     * Single-tap send from the combo button: it ends combo mode, sends stars through sendStar, and
     * for non-continuous gifts reports when affordable or resets the button and renews when not.
     * Continuous gifts go straight to sendGift, and the cost check does not stop sendGift.
     */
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
        isComboSend = false;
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

    //礼物单击时，执行底部送礼物按钮的点击
    @Override
    public void onCombSend(int ratio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34912")) {
            ipChange.ipc$dispatch("34912", new Object[]{this, Integer.valueOf(ratio)});
            return;
        }
        if (mSelectedGiftInfoBean == null) {
            return;
        }

        //屏蔽游戏中涂鸦礼物
        if (mSelectedGiftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI) && isGameMode()) {
            ToastUtil.showCenter(mContext, "游戏模式下暂时不支持~");
            return;
        }

        //综艺送星星功能
        if (mSelectedGiftInfoBean.girdViewType == 1) {
            MyLog.i("devlog-star", "//送星星 ");
            sendStar();
            return;
        }

        MyLog.i("devlog-star", "GiftInfoBean send ");
        //判断是否可以连击，isComboSend-送礼的连击状态
        if (checkCost() == false) {
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            isComboSend = true;
            if (isOldSend) {
                mSendGiftButton.oldStartShowProgress();
            } else {
                //连击开始，触发礼物飘窗进行展示效果
                if (mCombFloatingView != null) {
                    mCombFloatingView.startFloatingAnim(ratio);
                }
                // The effects are posted only while the view has a handler, that is, while it is
                // attached.
                if (getHandler() != null) {
                    getHandler().postDelayed(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "35311")) {
                                ipChange.ipc$dispatch("35311", new Object[]{this});
                                return;
                            }
                            //连击开始，触发指环特效以及粒子效果展示
                            if (mCombWaveView != null) {
                                mCombWaveView.start();
                            }
                            startBomShot();
                            //连击开始，触发礼物从看着移动到送礼按钮上
                            startGiftIconFloating();
                            if (mCombWaveView != null) {
                                mCombWaveView.stop();
                            }
                        }
                    }, 100);
                }
                VibrateUtil.vSimple(mContext, 50);
            }
            // Counts the tap only on the affordable path, so UTSendCount never sees sends that
            // failed the cost check.
            calculateSendNum(ratio);
            //送礼物时的埋点
            GiftUTUtils.comboClickMultiTarget(mCurrentGroupId, mSelectedGiftInfoBean, mMultiTargetLayout.getTargetInfos());
        }
        sendGift();
    }

    /**
     * 判断是否可以连击
     */
    @Override
    public boolean checkCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34918")) {
            return ((Boolean) ipChange.ipc$dispatch("34918", new Object[]{this})).booleanValue();
        }
        boolean isOver = false;
        if (mSelectedGiftInfoBean != null && mGiftStateLayout != null) {
            long myCoins = mGiftStateLayout.getCoins();//获取当前账户的优币数量
            long cost = ParseUtils.parse2Long(mSelectedGiftInfoBean.coins) * mGiftStateLayout.getTvNum();//获取单个礼物数量的优币数量
            if (cost > myCoins) {
                showDialogCharge();
                mSendGiftButton.setSendVisibility(false);
                isOver = true;
            } else {
                mSendGiftButton.setSendVisibility(true);
            }
        } else {
            mSendGiftButton.setSendVisibility(false);
            isOver = true;
        }
        return isOver;
    }

    //当礼物连击结束时，执行的动作
    @Override
    public void onRenew() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34920")) {
            ipChange.ipc$dispatch("34920", new Object[]{this});
            return;
        }
        if (mSelectedGiftInfoBean != null && mGiftStateLayout != null) {
            mGiftStateLayout.setSendBtnVisible(true);
        } else {
            return;
        }
        isShowCombo = false;
        isFirstSend = true;
        removeFloatingView();
    }
    /**
     * 获取连击计时器
     */
    public int getCountdownNum() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34923")) {
            return ((Integer) ipChange.ipc$dispatch("34923", new Object[]{this})).intValue();
        } else if (mSendGiftButton != null) {
            return mSendGiftButton.getCountdownNum();
        } else {
            return 100;
        }
    }
    /**
     * 设置连击指环的样式，初始化动画控件
     */
    private void setWaveViewStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34929")) {
            ipChange.ipc$dispatch("34929", new Object[]{this});
            return;
        }
        if (mCombWaveView != null) {
            mCombWaveView.setColor(Color.parseColor("#66860dab"));
            mCombWaveView.setStyle(Paint.Style.STROKE);
            mCombWaveView.setInitialRadius(UIUtil.dip2px(37));
            mCombWaveView.setMaxRadius(UIUtil.dip2px(54));
            mCombWaveView.setInterpolator(new AccelerateInterpolator(1f));
            mCombWaveView.setPaintWidth(UIUtil.dip2px(3));
            mCombWaveView.setDuration(450);
            mCombWaveView.setSpeed(150);
        }
    }
    /**
     * 点击连击礼物按钮时，通过粒子进行连击效果展示
     */
    private void startBomShot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34931")) {
            ipChange.ipc$dispatch("34931", new Object[]{this});
            return;
        }
        int spawnCount = 50;
        ParticleSystem heartSystem = createBomShot(R.drawable.dago_pgc_combsend_heart, spawnCount, 50, 500);
        ParticleSystem laughSystem = createBomShot(R.drawable.dago_pgc_combsend_laugh, spawnCount, 50, 500);
        ParticleSystem likeSystem = createBomShot(R.drawable.dago_pgc_combsend_like, spawnCount, 50, 500);
        if (heartSystem != null) {
            heartSystem.oneShot(mParticlePoint, 2);
        }
        if (laughSystem != null) {
            laughSystem.oneShot(mParticlePoint, 2);
        }
        if (likeSystem != null) {
            likeSystem.oneShot(mParticlePoint, 2);
        }
    }

    /**
     * 生成粒子效果
     */
    private ParticleSystem createBomShot(int res, int wDp, int hDp, int ms) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34934")) {
            return (ParticleSystem) ipChange.ipc$dispatch("34934", new Object[]{this, Integer.valueOf(res), Integer.valueOf(wDp), Integer.valueOf(hDp), Integer.valueOf(ms)});
        }
        ParticleSystem system = new ParticleSystem(this, 2, UIUtil.zoomImage(res, UIUtil.dip2px(wDp), UIUtil.dip2px(hDp)), ms);
        system.setScaleRange(0.4f, 0.7f);
        system.setSpeedModuleAndAngleRange(0.7f, 1.0f, -100, -150);
        system.setRotationSpeedRange(90, 180);
        system.setAcceleration(0.003f, 80);
        system.setFadeOut(getRandomAlpha(), 400, new AccelerateInterpolator());
        return system;
    }

    /**
     * Uniform value in [0.4, 0.8): nextFloat 0.5 gives 0.5 × 0.4 + 0.4 = 0.6.
     */
    private float getRandomAlpha() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34940")) {
            return ((Float) ipChange.ipc$dispatch("34940", new Object[]{this})).floatValue();
        }
        Random random = new Random();
        return (random.nextFloat() * 0.4f) + 0.4f;
    }

    /**
     * 开始礼物飘窗
     */
    private void startGiftIconFloating() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34941")) {
            ipChange.ipc$dispatch("34941", new Object[]{this});
        } else if (mSelectedGiftInfoBean == null) {
        } else {
            CombGiftView form = new CombGiftView(mContext);
            form.setData(mSelectedGiftInfoBean);
            mFloating.startFloating(new FloatingBuilder()
                    .anchorView(mShotPoint)
                    .targetView(form)
                    .floatingTransition(new CombSendFloatingTransition(mContext, y,
                            UIUtil.getScreenWidth(mContext),
                            UIUtil.getFullActivityHeight(mContext), mIsLandscape))
                    .build());
        }
    }

    /**
     * 按配置设置连击动画效果的新旧版本
     */
    private void setOrangeSendType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34943")) {
            ipChange.ipc$dispatch("34943", new Object[]{this});
            return;
        }
        isOldSend = !OrangeUtil.isOpenNewCombSend();
        if (mGiftStateLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGiftStateLayout.getLayoutParams();
            params.height = UIUtil.dip2px(50);
            mGiftStateLayout.setLayoutParams(params);
            mGiftStateLayout.setChildLayoutParams(isOldSend);
        }
        if (mSendGiftButton != null) {
            mSendGiftButton.isOldSend(isOldSend);
        }
        if (mGiftNumSelectView != null) {
            mGiftNumSelectView.setChildLayoutParams(isOldSend);
        }
    }

    /**
     * 将飘窗View 加号贴到容器中
     */
    private void setFloatingViewParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34946")) {
            ipChange.ipc$dispatch("34946", new Object[]{this});
        } else if (mContext instanceof Activity) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mCombFloatingView.setLayoutParams(params);
            mCombFloatingView.bringToFront();
            addView(mCombFloatingView);
        }
    }

    /**
     * 统计连击次数的
     */
    private void calculateSendNum(int ratio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34950")) {
            ipChange.ipc$dispatch("34950", new Object[]{this, Integer.valueOf(ratio)});
            return;
        }
        allSendNum++;
        if (1 == ratio) {
        } else if (2 == ratio) {
            allCombNum += 2;
        } else {
            allCombNum++;
        }
        if (ratio >= maxCombNum) {
            maxCombNum = ratio;
        }
        if (0 != allSendNum) {
            combRatio = new DecimalFormat("#0.00").format(allCombNum / (double) allSendNum);
        }
    }

    /**
     * 统计连击次数
     */
    private void UTSendCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34952")) {
            ipChange.ipc$dispatch("34952", new Object[]{this});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("send_count", allSendNum + "");
        params.put("combo_count", allCombNum + "");
        params.put("combo_proportion", combRatio);
        params.put("max_combo", maxCombNum + "");
        params.put("isNew", isNewComb + "");
        //UT点
        GiftUTUtils.allSendCount(params);
        allSendNum = 0;
        allCombNum = 0;
        combRatio = "0";
        maxCombNum = 0;
    }

    /**
     * 移除飘窗
     */
    public void removeFloatingView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34953")) {
            ipChange.ipc$dispatch("34953", new Object[]{this});
            return;
        }
        if (mCombFloatingView != null) {
            mCombFloatingView.removeSelf();
        }
    }

    /**
     * 删除当前包裹礼物面板的礼物listitem
     */
    public void deletePropItem(String pid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34955")) {
            ipChange.ipc$dispatch("34955", new Object[]{this, pid});
        } else if (!TextUtils.isEmpty(pid) && mPropViewCreator != null) {
            mPropViewCreator.deleteItem(pid);
        }
    }

    /**
     * 道具面板item充新赋值
     */
    public void updatePropItem(GiftPropBean propBean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34956")) {
            ipChange.ipc$dispatch("34956", new Object[]{this, propBean});
        } else if (propBean == null || TextUtils.isEmpty(propBean.id) || mPropViewCreator == null) {
        } else {
            mPropViewCreator.updateItem(propBean);
        }
    }

    /**
     * 加载现在的优币图标
     */
    public void setCoinIcon(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34958")) {
            ipChange.ipc$dispatch("34958", new Object[]{this, url});
        } else {
            mGiftStateLayout.setCoinIcon(url);
        }
    }

    /**
     * 当前房间是否支持星星
     */
    public void setHasStarGift(boolean hasStarGift) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34959")) {
            ipChange.ipc$dispatch("34959", new Object[]{this, Boolean.valueOf(hasStarGift)});
            return;
        }
        mHasStarGift = hasStarGift;
    }

    /**
     * 设置直播间Id
     */
    public void setRoomId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34960")) {
            ipChange.ipc$dispatch("34960", new Object[]{this, id});
            return;
        }
        mRoomId = id;
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setRoomId(id);
        }
        GiftPanelBehaviorUtil.setRoomId(id);
    }

    /**
     * 设置ScreenId
     */
    public void setScreenId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34961")) {
            ipChange.ipc$dispatch("34961", new Object[]{this, id});
            return;
        }
        mScreenId = id;
        GiftPanelBehaviorUtil.setScreenId(id);
    }

    /**
     * Read on the next description update by changeDescVisible or the prop listeners.
     */
    public void setRoomType(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34963")) {
            ipChange.ipc$dispatch("34963", new Object[]{this, Integer.valueOf(type)});
            return;
        }
        roomType = type;
    }

    /**
     * 设置当前的礼物分类选项卡的名称
     */
    public void setPackTabName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34965")) {
            ipChange.ipc$dispatch("34965", new Object[]{this, name});
            return;
        }
        MyLog.i("devlog-gift", "window set setPackTabName =  " + name);
        if (!TextUtils.isEmpty(name)) {
            mTabLastName = name;
        }
    }

    /**
     * 设置选择的礼物pid
     */
    public void setSelectPid(String pid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34966")) {
            ipChange.ipc$dispatch("34966", new Object[]{this, pid});
            return;
        }
        MyLog.i("devlog-gift", "window set Pid =  " + pid);
        mLastSelectedPid = pid;
    }

    /**
     * 设置礼物迫降的点
     */
    public void setGiftFloatingEndXY(int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34967")) {
            ipChange.ipc$dispatch("34967", new Object[]{this, Integer.valueOf(y)});
            return;
        }
        this.y = y;
        MyLog.i("GiftPoint= ", " y= " + y);
    }

    /**
     * Forwarded to the target strip when it exists.
     */
    public void setMultipleText(String multipleText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34969")) {
            ipChange.ipc$dispatch("34969", new Object[]{this, multipleText});
        } else if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setMultipleText(multipleText);
        }
    }

    /**
     * Stored as boardState; the blank-area tap checks it before reading targets.
     */
    public void setOnGestureGiftDetectedListener(BoardCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34970")) {
            ipChange.ipc$dispatch("34970", new Object[]{this, callback});
            return;
        }
        this.boardState = callback;
    }

    /**
     * 设置是否显示送礼物的对象
     */
    public void setShowTargetDetails(boolean showTargetDetails) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34973")) {
            ipChange.ipc$dispatch("34973", new Object[]{this, Boolean.valueOf(showTargetDetails)});
            return;
        }
        mShowTargetDetails = showTargetDetails;
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.changeView(!showTargetDetails);
        }
    }

    /**
     * 设置指示器是否可见
     */
    public void setIndicatorVisibility(int visibility) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34980")) {
            ipChange.ipc$dispatch("34980", new Object[]{this, Integer.valueOf(visibility)});
            return;
        }

        mGestureIndicatorContainer.setVisibility(visibility);
        mGestureIndicatorContainer.setAlpha(visibility == View.VISIBLE ? 1f : 0f);

    }

    /**
     * 更新用户等级信息
     */
    public void updateUserLevelInfo(UserLevelnfoModel infoModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34984")) {
            ipChange.ipc$dispatch("34984", new Object[]{this, infoModel});
            return;
        }
        mGiftGuideManager.updateLevelView(infoModel);
    }

    /**
     * 获取礼物板块的高度
     */
    public int getGiftBoardHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34987")) {
            return ((Integer) ipChange.ipc$dispatch("34987", new Object[]{this})).intValue();
        }
        return mGiftShowLayout.getMeasuredHeight() + mGiftStateLayout.getMeasuredHeight();
    }

    /**
     * Graffiti gifts are not offered in game mode, so the gesture indicator stays off there.
     */
    private boolean isGestureIndicatorDisabled() {
        return isGameMode();
    }

    /**
     * In game mode the guide area keeps to the user level view.
     */
    private boolean shouldLockUserExpLevel() {
        return isGameMode();
    }

    private void showDialogCharge() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34900")) {
            ipChange.ipc$dispatch("34900", new Object[]{this});
        }
    }

    @Override
    public void onTouchDown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34915")) {
            ipChange.ipc$dispatch("34915", new Object[]{this});
        }
    }

}
