/*
 * Builds and runs a live-room gift panel as a FrameLayout: category tabs of gifts plus an optional
 * prop tab in a ViewPager, a state bar with balance and send controls, a target list, quantity
 * pickers, a banner, link texts and combo-send effects. The host feeds it through setters, then
 * calls refreshGiftInfo, refreshPropData and refreshTargetData. Those methods read the
 * GiftDataManager singleton and rebuild three parallel per-tab lists: views, titles and page
 * types. Taps update the shared selection state (mSelectedGiftInfoBean, mSelectedNum,
 * mLastSelectedGid). Send paths through sendGift, sendStar and the prop listener hand that state
 * to IGiftBoardCallback and report metrics through GiftPanelBehaviorUtil and GiftUTUtils. Combo
 * counters grow in calculateSendNum and are flushed once by dismiss.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.youku.live.dago.widgetlib.view.DagoExternalComboFloatingView;
import com.youku.live.dago.giftdata.repository.GiftDataRepository;
import com.youku.live.dago.giftdata.repository.listener.GiftListUpdateListener;
import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.customview.indicator.PropPagerTabView;
import com.youku.live.dago.utils.ColorUtil;
import com.youku.live.dago.widgetlib.R;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.ailpbaselib.image.ImageLoadListener;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.ParseUtils;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftboardViewPagerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftBannerBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftLinkInfoBean;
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
import com.youku.live.dago.widgetlib.interactive.gift.view.Particle.ParticleSystem;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.Floating;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.FloatingBuilder;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.FloatingElement;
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
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Also acts as the send button's OnSendListener. The button drives the panel through onSend,
 * onCombSend, checkCost, onRenew and onTouchDown, so the button and the state bar share the same
 * selection and cost checks.
 */
public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {

    /**
     * Raised by the blank-area click handler when the gesture indicator is showing. The list holds
     * every gift tagged GRAFFITI across all categories. The int argument is the index of the
     * currently selected gift in that list, or 0 when none matches.
     */
    public interface OnGestureGiftDetectedListener {
        void onGestureGiftDetected(List<GiftInfoBean> giftInfoBeanList,int num, List<GiftTargetInfoBean> targetIds);
    }


    /**
     * Many methods first ask AndroidInstantRuntime.support with a string id. When it answers true,
     * they pass this instance and their arguments to $ipChange.ipc$dispatch and skip their own
     * body; otherwise the body below runs as written.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "LFGiftPanelView";

    /**
     * These two flags match the values switchDisplayBoard acts on: 0 animates back to the gift
     * board and 1 slides in the numeric keyboard.
     */
    private final int DISPLAY_GIFT_BOARD = 0;
    private final int DISPLAY_NUM_KEY_BOARD = 1;

    private Context mContext;

    private ViewGroup mGiftBoardRootView;
    private TUrlImageView mGiftPanelBg,mGiftPanelBgMask;
    /**
     * Rows per gift page. refreshGiftInfo sizes the ViewPager from it: exactly 1 gives a 126dp
     * pager, and any other value gives 240dp.
     */
    private int mGiftRowNum = 2;
    private LinearLayout mGiftShowLayout;
    private ProgressBar mLoadingView;
    private GiftboardViewPagerAdapter mGiftViewAdapter;
    private View mRefreshBtn;
    private View mRefreshLayout;
    private GiftStateLayout mGiftStateLayout;
    private GiftNumSelectView mGiftNumSelectView;
    private GiftNumKeyBoardView mNumkeyboardView;
    private ImageView  mBannerView;
    private RelativeLayout mGiftBoardLayout;
    private FrameLayout mGiftGuideContainer;
    /**
     * Gift chosen on a gift tab. It is read by the send, cost, description, guide and combo-effect
     * paths, set by refreshGiftInfo, tab selection and item taps, and nulled by release.
     */
    private GiftInfoBean mSelectedGiftInfoBean = null;
    private int mSelectGiftPos = 0;
    /**
     * Quantity to send. It resets to 1 whenever a different gift is tapped, and sendGift
     * overwrites it from the state layout's displayed number just before sending.
     */
    private long mSelectedNum = 1;
    private boolean mHasStarGift;

    private ImageView mGiftDescImg;
    private LinearLayout mGiftDescContainer;//礼物描述容器
    private TextView mGiftDescText;//礼物描述文本

    private boolean closeAll;

    /**
     * Combo statistics for one panel session. calculateSendNum accumulates them on combo taps, and
     * UTSendCount reports and zeroes them when the panel is dismissed.
     */
    private long allSendNum = 0;
    private long allCombNum = 0;
    private long maxCombNum;
    private String combRatio;
    /**
     * Vertical end point for the flying gift icon, stored by setGiftFloatingEndXY and passed into
     * CombSendFloatingTransition by startGiftIconFloating.
     */
    private int y;
    /**
     * Chosen once in setOrangeSendType. When true, a combo tap only advances the button's
     * progress; when false, it plays the floating count, wave, particles, icon flight and a
     * vibration instead.
     */
    private boolean isOldSend;
    private boolean mShowTargetDetails;
    private View mShotPoint;
    private View mParticlePoint;
    private int mThemeColor;

    private FrameLayout mRootView;
    private LFPropViewCreator mPropViewCreator;
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;
    private NestViewPager mViewPager;
    private DagoExternalComboFloatingView mCombFloatingView;
    private VirtualCoinsTipsView mVirtualCoinsTips; // 虚拟货币提示
    private int roomType;
    private MultiTargetListView mMultiTargetLayout;
    private boolean isTargetEvent = false;
    private CombWaveView mCombWaveView;
    private ParticleSendGiftButton mSendGiftButton;

    private IGiftBoardCallback mGiftBoardCallback;
    private OnGestureGiftDetectedListener mOnGestureGiftDetectedListener;
    private LinearLayout mLinksViewLayout;
    private FrameLayout mBlankView;

    private GiftGuideManager mGiftGuideManager;
    /**
     * Receives the state bar's buttons: recharge, plain send and opening a quantity picker. It
     * works entirely on the panel's shared selection fields.
     */
    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onRechargeClick(boolean isShowFirstCharge) {
            if (AndroidInstantRuntime.support($ipChange, "33931")) {
                $ipChange.ipc$dispatch("33931", new Object[]{this, isShowFirstCharge});
                return;
            }
            // The recharge callback fires first. The report then records whether the tap came from
            // the first-charge variant of the button or the regular one.
            recharge();
            if (isShowFirstCharge) {
                GiftPanelBehaviorUtil.reportInteractionGiftFirstCharge();
            } else {
                GiftPanelBehaviorUtil.reportInteractionGiftPanelCharge();
            }
        }

        @Override
        public void onSendGiftClick(long status) {
            if (AndroidInstantRuntime.support($ipChange, "33934")) {
                $ipChange.ipc$dispatch("33934", new Object[]{this, status});
                return;
            }
            if(mSelectedGiftInfoBean == null){
                return;
            }
            // checkCost returns true when the cost exceeds the balance or nothing is selected, so
            // this block runs only for an affordable gift. A single non-star gift that cannot be
            // sent continuously stops here without sending. A continuous one swaps the state bar's
            // send button for the combo button. Any other case, including an unaffordable one,
            // falls through to sendGift.
            if (!checkCost()){
                GiftUTUtils.comboExpose(mSelectedGiftInfoBean);
                if (mSelectedNum == 1 && mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType != 1) {
                    if (!mSelectedGiftInfoBean.continuousSend){
                        MyLog.i(TAG, "不支持连送");
                        return;
                    }else{
                        mSendGiftButton.show();
                        isShowCombo = true;
                        mGiftStateLayout.setSendBtnVisible(false);
                    }
                }
            }
            sendGift();
        }

        @Override
        public void onShowGiftNumConfig() {
            if (AndroidInstantRuntime.support($ipChange, "33938")) {
                $ipChange.ipc$dispatch("33938", new Object[]{this});
                return;
            }
            // A gift must allow multiple sends for either picker to open. A non-empty numList
            // opens the preset list; otherwise the numeric keyboard slides in.
            if(mSelectedGiftInfoBean == null)
                return;

            if (mSelectedGiftInfoBean.multiSend) {
                if(mSelectedGiftInfoBean.numList != null && mSelectedGiftInfoBean.numList.size()>0){
                    showGiftNumListView(true);
                }else {
                    displaySimulationKeyBord();
                }
            }
        }

    };

    /**
     * Sentinel -1 means the landscape bottom offset for the quantity list has not been measured
     * yet. showGiftNumListView measures it once on first use.
     */
    private int numBottom = -1;

    private final int PROP_INDEX = 0;
    /**
     * Receives the state bar's buttons while the prop tab is active: sending a prop, opening its
     * mission and opening the keyboard.
     */
    private GiftStateLayout.OnPropClickListener mPropClickListener = new GiftStateLayout.OnPropClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onSendPropClick(int status) {
            if (AndroidInstantRuntime.support($ipChange, "33003")) {
                $ipChange.ipc$dispatch("33003", new Object[]{this, status});
                return;
            }
            GiftPropBean propBean = mPropViewCreator.getSeletedProp();
            if (mGiftBoardCallback != null && propBean != null) {
                // A non-positive status means one item. For example, status 0 sends 1 and status 5
                // sends 5.
                int num = status>0?status:1;
                // viewType 1 is the star entry that refreshPropData always places first in the
                // prop list. It goes through sendStar instead of onSendProp.
                if (propBean.viewType == 1) {
                    sendStar();
                } else {
                    GiftUTUtils.sendPropClickMulti(propBean, mMultiTargetLayout.getTargetInfos());

                    // Joins the target ids with commas and no trailing separator. For example, ids
                    // 11 and 22 become "11,22". An empty or null target list gives "".
                    StringBuilder builder = new StringBuilder();
                    if (mMultiTargetLayout != null && mMultiTargetLayout.getTargetInfos() != null) {
                        for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
                            GiftTargetInfoBean bean = mMultiTargetLayout.getTargetInfos().get(i);
                            if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
                                builder.append(bean.id).append(",");
                            } else {
                                builder.append(bean.id);
                            }
                        }
                    }

                    GiftPanelBehaviorUtil.reportInteractionBagGiftSent(propBean, mPropViewCreator.getCurPropPos(), num, builder.toString());
                    // The prop is read from the creator again here rather than reused from
                    // propBean, and is sent with the resolved count and the current target list.
                    mGiftBoardCallback.onSendProp(num, mPropViewCreator.getSeletedProp(), mMultiTargetLayout.getTargetInfos());
                }
            }
        }

        @Override
        public void onPropMissionClick() {
            if (AndroidInstantRuntime.support($ipChange, "33008")) {
                $ipChange.ipc$dispatch("33008", new Object[]{this});
                return;
            }
            // The mission action needs both a callback and a selected prop. Otherwise the tap is
            // ignored.
            if (mGiftBoardCallback != null && mPropViewCreator.getSeletedProp() != null) {
                GiftUTUtils.doTaskClick(mPropViewCreator.getSeletedProp());
                mGiftBoardCallback.onDoMission(mPropViewCreator.getSeletedProp());
            }
        }

        @Override
        public void onShowNumKeyBoard() {
            if (AndroidInstantRuntime.support($ipChange, "33014")) {
                $ipChange.ipc$dispatch("33014", new Object[]{this});
                return;
            }
            displaySimulationKeyBord();
        }
    };

    /**
     * Receives taps from the preset quantity list shown by showGiftNumListView.
     */
    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener = new GiftNumSelectView.OnGiftNumClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onShowCustomNumKeyboard() {
            if (AndroidInstantRuntime.support($ipChange, "34196")) {
                $ipChange.ipc$dispatch("34196", new Object[]{this});
                return;
            }
            displaySimulationKeyBord();
        }

        @Override
        public void onSelectedNum(int num) {
            if (AndroidInstantRuntime.support($ipChange, "34199")) {
                $ipChange.ipc$dispatch("34199", new Object[]{this, num});
                return;
            }
            // Stores the choice and mirrors it on the state bar so a later sendGift, which reads
            // the bar's number, sends this amount.
            mSelectedNum = num;
            mGiftStateLayout.setSelNum(mSelectedNum);
            try{
                // Feeds the total price into the level guide. For example, coins "20" and num 10
                // push 200. A non-numeric coins string is logged and the guide is left unchanged.
                int allCost = Integer.parseInt(mSelectedGiftInfoBean.coins);
                mGiftGuideManager.updateLevelSetValue(allCost*mSelectedNum);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onNumPannelclose() {
            if (AndroidInstantRuntime.support($ipChange, "34202")) {
                $ipChange.ipc$dispatch("34202", new Object[]{this});
                return;
            }
            MyLog.d("devlog-num", "onNumPannelclose");
        }
    };

    /**
     * Receives the numeric keyboard's confirm button. The same keyboard serves both gift and prop
     * quantities.
     */
    private GiftNumKeyBoardView.ClickSureListener mClickSureListener = new GiftNumKeyBoardView.ClickSureListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onNumConfirm(long num) {
            if (AndroidInstantRuntime.support($ipChange, "33869")) {
                $ipChange.ipc$dispatch("33869", new Object[]{this, num});
                return;
            }
            // A zero entry changes nothing but still returns to the gift board. A non-zero entry
            // goes to the prop number when the prop tab is active, and to the gift number
            // otherwise.
            if (num != 0) {
                int allCost = 0;
                MyLog.i("devlog-prop", "onNumConfirm  = " + isShowProp);
                if(isShowProp){
                    MyLog.i("devlog-prop", "update PROP num  = " + num);
                    mGiftStateLayout.setSelPropNum(num);
                }else {
                    MyLog.i("devlog-prop", "update gift num  = " + num);
                    mSelectedNum = num;
                    mGiftStateLayout.setSelNum(mSelectedNum);
                }
                try{
                    // The guide value always uses the selected gift's coins, even when the number
                    // was applied to a prop.
                    allCost = Integer.parseInt(mSelectedGiftInfoBean.coins);
                    mGiftGuideManager.updateLevelSetValue(allCost*num);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
            // This runs for every confirmation, so the keyboard always closes after OK.
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }
    };

    /**
     * The three lists below are parallel: index i of each describes the same ViewPager page.
     * addPropTab inserts the prop page at index 0 of all three, and refreshGiftInfo clears and
     * rebuilds them together.
     */
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    private int lastPage = 1;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList = new ArrayList<>();
    /**
     * Title of the prop tab, read when addPropTab builds the tab. setPackTabName replaces it only
     * with a non-empty value.
     */
    private String mTabLastName = "背包";

    /**
     * Snapshot of the manager's category list, rebuilt by refreshGiftInfo. Exposure reporting and
     * updateFrequentGiftList index it by page position.
     */
    List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<>();


    /**
     * Sorted positions of targets preselected through setSelectTid, filled in refreshTargetData.
     */
    private ArrayList<Integer> selPositions = new ArrayList<>();
    /**
     * Gift id to select on the next build. It is set from outside, updated as gifts are tapped,
     * and looked up through GiftDataManager.getGiftPosition.
     */
    private String mLastSelectedGid = null;
    private String mLastCommonGiftId = null;
    private String mLastSelectedPid = null;
    private String args = "";
    private boolean mIsLandscape = false;
    private int  mComboInterval = 10;

    /**
     * isComboSend and isFirstSend together decide the combo flag that sendGift reports. A send
     * only counts as combo when it is a combo tap that is not the first send since the last reset.
     */
    private boolean isComboSend = false;
    private boolean isFirstSend = true;

    private String mCurrentGroupId = "";
    private String mCurrentTitle = "";
    private String mSelectedTargetIds = "";
    private String mRoomId = "";
    private String mScreenId = "";
    /**
     * True once the combo button has replaced the send button. onRenew clears it, and dismiss
     * reports it as "isCombo".
     */
    private boolean isShowCombo = false;
    /**
     * True while the prop tab is shown, set by changePanelState. It routes keyboard numbers,
     * refresh requests and star sending to the prop side.
     */
    private boolean isShowProp = false;
    /**
     * Whether a prop tab should exist. refreshGiftInfo inserts the prop category when it is set,
     * and it keeps the tab bar visible even with no titles.
     */
    private boolean hasPack = false;
    private boolean hasPackTip = false;
    private int mCurrentTabPosition = 0;

    /**
     * Guards dismiss so the close callback and the statistics report run at most once per set.
     */
    private boolean isClosing = false;
    /**
     * Sent as the "isNew" field of the combo statistics report.
     */
    private int isNewComb = 1;

    /**
     * Receives events from the target list. Only openUserCard has an effect beyond the dispatch
     * check.
     */
    private MultiTargetListView.EventListener mTargetLayoutListner = new MultiTargetListView.EventListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(GiftTargetInfoBean targetInfo) {
            if (AndroidInstantRuntime.support($ipChange, "34298")) {
                $ipChange.ipc$dispatch("34298", new Object[]{this, targetInfo});
                return;
            }
        }

        @Override
        public void onExposed(List<GiftTargetInfoBean> infos) {
            if (AndroidInstantRuntime.support($ipChange, "34311")) {
                $ipChange.ipc$dispatch("34311", new Object[]{this, infos});
            }
        }

        @Override
        public void openUserCard(GiftTargetInfoBean info) {
            if (AndroidInstantRuntime.support($ipChange, "34301")) {
                $ipChange.ipc$dispatch("34301", new Object[]{this, info});
                return;
            }
            if (mGiftBoardCallback != null && info != null) {
                mGiftBoardCallback.openUserCard(info.id);
            }
        }
    };

    /**
     * Receives events from the prop page: refresh, item tap, item check and the more-props button.
     */
    private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onRefresh() {
            if (AndroidInstantRuntime.support($ipChange, "32853")) {
                $ipChange.ipc$dispatch("32853", new Object[]{this});
                return;
            }
            if (mGiftBoardCallback != null) {
                // A refresh from the prop page always asks for prop data, whatever tab state the
                // panel is in.
                mGiftBoardCallback.refresh(true);
            }
        }

        @Override
        public void onItemClick(int pos, GiftPropBean bean, CommonRecyclerAdapter adapter) {
            if (AndroidInstantRuntime.support($ipChange, "32862")) {
                $ipChange.ipc$dispatch("32862", new Object[]{this, pos, bean, adapter});
                return;
            }
            // The tip and guide use the creator's selected prop, while the description text uses
            // the tapped bean. Nothing happens when the creator has no selection.
            if(mPropViewCreator.getSeletedProp() != null){
                GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());

                GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(bean, 1, mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(),pos);
                mGiftStateLayout.updatePropTip(mPropViewCreator.getSeletedProp().isGift(), mPropViewCreator.getSeletedProp().expire,mPropViewCreator.getSeletedProp().btn);
                // The noble guide view is only shown in portrait, and only when the manager has
                // pop info.
                if(!mIsLandscape){
                    GiftPopInfoModel giftPopInfoModel = GiftDataManager.getInstance().getGiftPopInfo();
                    if(null != giftPopInfoModel){
                        mGiftGuideManager.setGiftPopInfo(giftPopInfoModel);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }
                mGiftDescImg.setVisibility(View.INVISIBLE);
                // The description icon is always hidden for props. Room type 2 removes the
                // description row entirely; otherwise the row shows the prop's desc text or stays
                // invisible when it is empty.
                if(roomType != 2){
                    if(!TextUtils.isEmpty(bean.desc)){
                        mGiftDescContainer.setVisibility(View.VISIBLE);
                        mGiftDescText.setText(bean.desc);
                    }else{
                        mGiftDescContainer.setVisibility(View.INVISIBLE);
                    }
                }else{
                    mGiftDescContainer.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemChecked(GiftPropBean bean) {
            if (AndroidInstantRuntime.support($ipChange, "32906")) {
                $ipChange.ipc$dispatch("32906", new Object[]{this, bean});
                return;
            }
            if (bean != null) {
                mGiftStateLayout.updatePropTip(bean.isGift(), bean.expire, bean.btn);
                if(!mIsLandscape){
                    GiftPopInfoModel giftPopInfoModel = GiftDataManager.getInstance().getGiftPopInfo();
                    if(null != giftPopInfoModel){
                        mGiftGuideManager.setGiftPopInfo(giftPopInfoModel);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }
                mGiftDescImg.setVisibility(View.INVISIBLE);
                if(roomType != 2){
                    if(!TextUtils.isEmpty(bean.desc)){
                        mGiftDescContainer.setVisibility(View.VISIBLE);
                        mGiftDescText.setText(bean.desc);
                    }else{
                        mGiftDescContainer.setVisibility(View.INVISIBLE);
                    }
                }else{
                    mGiftDescContainer.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void morePropBtnClick() {
            if (AndroidInstantRuntime.support($ipChange, "32918")) {
                $ipChange.ipc$dispatch("32918", new Object[]{this});
                return;
            }
            GiftUTUtils.taskBoardClick();
            if (mGiftBoardCallback != null) {
                mGiftBoardCallback.morePropBtnClick();
            }
        }
    };
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private LinearLayout mGestureIndicatorContainer;
    private TUrlImageView mGestureIndicator;
    private Floating mFloating;

    /**
     * Each constructor stores its arguments before calling initView, because initView reads
     * mIsLandscape for the tab indicator, the guide container and the reported direction.
     * Constructors that do not take the flag leave it false.
     */
    public LFGiftPanelView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public LFGiftPanelView(@NonNull Context context, int giftRowNum, boolean isLandscape) {
        super(context);
        this.mContext = context;
        this.mGiftRowNum = giftRowNum;
        this.mIsLandscape = isLandscape;
        initView(context);
    }

    public LFGiftPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public LFGiftPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    public LFGiftPanelView(@NonNull Context c, boolean isLandscape) {
        super(c);
        mContext = c;
        mIsLandscape = isLandscape;

        initView(c);
    }

    /**
     * The refresh button gets a left-to-right gradient with a corner radius of 15 times the pixel
     * size of 1dp. The send button state is then re-derived from the selected gift's type, and the
     * selected number is pushed back to the state bar.
     */
    public void updateTheme(GiftTheme theme) {
        int cornerSize = DensityUtil.dip2px(mContext, 1.0F);
        mThemeColor = theme.themeColor;
        mYKLPagerTabIndicator.setIndicatorColor(ColorUtil.getHexString(theme.themeColor));
        mRefreshBtn.setBackground(ThemeUtils.getGradientDrawable(theme.btnGiantStartColor, theme.btnGiantEndColor, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, cornerSize * 15));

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
     * The value is kept even before the send button exists and is forwarded whenever the button is
     * present.
     */
    public void setComboInterval(int interval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33272")) {
            ipChange.ipc$dispatch("33272", new Object[]{this, interval});
            return;
        }
        mComboInterval = interval;
        if (mSendGiftButton != null) {
            mSendGiftButton.setComboInterval(interval);
        }
    }

    public void setShowComboBtn(boolean isShowCombo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33279")) {
            ipChange.ipc$dispatch("33279", new Object[]{this, Boolean.valueOf(isShowCombo)});
            return;
        }
        this.isShowCombo = isShowCombo;
    }

    public void setArgs(String args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33291")) {
            ipChange.ipc$dispatch("33291", new Object[]{this, args});
            return;
        }
        this.args = args;
    }

    public void setFirstRecharge(boolean isFirstRecharge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33298")) {
            ipChange.ipc$dispatch("33298", new Object[]{this, isFirstRecharge});
            return;
        }
        // Ignored until the state layout is bound, which initView does during construction.
        if (mGiftStateLayout != null) {
            mGiftStateLayout.setChargeBtnState(isFirstRecharge);
        }
    }

    public void setHasPackTip(boolean hasPackTip) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33308")) {
            ipChange.ipc$dispatch("33308", new Object[]{this, hasPackTip});
            return;
        }
        this.hasPackTip = hasPackTip;

    }

    public void setGiftBoardCallback(IGiftBoardCallback giftBoardCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33321")) {
            ipChange.ipc$dispatch("33321", new Object[]{this, giftBoardCallback});
        } else {
            this.mGiftBoardCallback = giftBoardCallback;
        }
    }

    /**
     * Inflates the panel into this view, binds every child, and wires listeners. It then applies
     * the send style, the wave style and the floating overlay, and registers for frequent-gift
     * updates. The style and overlay steps run last because they depend on views bound above.
     */
    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33329")) {
            ipChange.ipc$dispatch("33329", new Object[]{this, context});
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.dago_lf_gift_board_layout, this);

        mYKLPagerTabIndicator = findViewById(R.id.id_pager_s_t_s);
        mYKLPagerTabIndicator.setLandScape(mIsLandscape);
        mRootView = findViewById(R.id.root_view);
        mGiftBoardRootView = findViewById(R.id.id_gift_board);

        mGiftBoardLayout = findViewById(R.id.gift_board_layout);
        mNumkeyboardView = findViewById(R.id.id_num_keyboard);
        // The keyboard stays hidden until switchDisplayBoard(1) slides it in.
        mNumkeyboardView.setVisibility(GONE);
        mNumkeyboardView.setClickSureListener(mClickSureListener);

        // The floating icon layer draws inside the panel's root view, while the combo count view
        // is a separate overlay attached to the window in setFloatingViewParams.
        mFloating = new Floating(mContext);
        mFloating.setFloatingDecorView(mRootView);

        mCombWaveView = findViewById(R.id.combWaveView);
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
        // The panel itself receives the particle send button's send, combo, cost and renew
        // callbacks.
        mSendGiftButton.setOnSendListener(this);
        mVirtualCoinsTips = findViewById(R.id.virtual_coins_tips);

        mLinksViewLayout = findViewById(R.id.id_links_layout);

        mRefreshBtn.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33169")) {
                    ipChange.ipc$dispatch("33169", new Object[]{this, v});
                } else if (mGiftBoardCallback != null) {
                    // Refresh asks for prop data when the prop tab is active and for gift data
                    // otherwise, then hides the refresh layout right away without waiting for the
                    // result.
                    mGiftBoardCallback.refresh(isShowProp);
                    showRefreshLayout(false);
                }
            }
        });

        // Loads a fixed remote image into the gesture indicator through Phenix during
        // construction.
        Phenix.instance().load("https://img.alicdn.com/tfs/TB1ady2Mlr0gK0jSZFnXXbRRXXa-350-150.png").into(mGestureIndicator);
        mBlankView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34015")) {
                    ipChange.ipc$dispatch("34015", new Object[]{this, view});
                } else if (mGestureIndicatorContainer.getVisibility() == View.VISIBLE) {
                    List<GiftCategoryBean> giftCategoryBeanList = GiftDataManager.getInstance().getGiftCategoryList();
                    List<GiftInfoBean> giftInfoBeans = new ArrayList<>();
                    Iterator<GiftCategoryBean> iterator = giftCategoryBeanList.iterator();
                    int defaultIndex = 0;
                    while (iterator.hasNext()) {
                        for(GiftInfoBean giftInfoBean : iterator.next().giftInfos){
                            if(giftInfoBean.checkGiftTag(GiftInfoBean.GiftTag.GRAFFITI)){
                                giftInfoBeans.add(giftInfoBean);
                                // Matching is by identity or by id, and a later match overwrites
                                // an earlier one. For example, graffiti gifts A, B and C with B
                                // selected give index 1.
                                if(mSelectedGiftInfoBean != null && (mSelectedGiftInfoBean == giftInfoBean || mSelectedGiftInfoBean.id.equals(giftInfoBean.id))){
                                    defaultIndex = giftInfoBeans.indexOf(giftInfoBean);
                                }
                            }
                        }
                    }

                    // Nothing is raised when no graffiti gifts exist or no listener is set, so the
                    // tap is then swallowed.
                    if(giftInfoBeans.size() > 0 && mOnGestureGiftDetectedListener != null){
                        mOnGestureGiftDetectedListener.onGestureGiftDetected(giftInfoBeans, defaultIndex, mMultiTargetLayout.getTargetInfos());
                    }
                } else {
                    dismiss();
                }
            }
        });
        mVirtualCoinsTips.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "32961")) {
                    ipChange.ipc$dispatch("32961", new Object[]{this, v});
                } else if (mGiftBoardCallback != null) {
                    // The panel is dismissed before the exchange board opens, and only when a
                    // callback exists.
                    dismiss();
                    mGiftBoardCallback.openExchangeBroad();
                }
            }
        });

        mMultiTargetLayout = findViewById(R.id.id_multi_targetview);
        mMultiTargetLayout.setEventListener(mTargetLayoutListner);

        mBannerView = findViewById(R.id.iv_gift_banner);
        mBannerView.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34172")) {
                    ipChange.ipc$dispatch("34172", new Object[]{this, v});
                } else {
                    // The banner is read from the manager at click time, so a banner replaced
                    // after the panel opened is the one reported.
                    GiftBannerBean banner = GiftDataManager.getInstance().getGiftBanner();
                    if (mGiftBoardCallback != null && banner != null) {
                        mGiftBoardCallback.onGiftBannerClickCallback(banner);
                        GiftPanelBehaviorUtil.reportInteractionGiftBanner(String.valueOf(banner.getId()));
                    }
                }

            }
        });

        mGiftDescContainer = findViewById(R.id.ll_gift_desc_container);
        mGiftDescText = findViewById(R.id.tv_gift_desc_text);
        mGiftDescText.setSelected(true);
        mGiftDescImg = findViewById(R.id.iv_gift_desc_icon);
        mGiftDescImg.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "33077")) {
                    ipChange.ipc$dispatch("33077", new Object[]{this, v});
                } else if (mGiftBoardCallback != null && mSelectedGiftInfoBean != null) {
                    GiftPanelBehaviorUtil.reportInteractionGiftActivity(mSelectedGiftInfoBean);
                    mGiftBoardCallback.onPackTipCallback(mSelectedGiftInfoBean);
                }

            }
        });


        mGiftPanelBg = findViewById(R.id.iv_gift_panel_bg);
        mGiftPanelBgMask = findViewById(R.id.gift_board_bg_mask);
        // Rounds only the top corners of the background image by 9dp. changeGiftPanelBg swaps this
        // for 0dp on the prop category.
        mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(UIUtil.dip2px(9), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
        mGiftPanelBg.setPlaceHoldImageResId(R.drawable.dago_pgc_ykl_gift_board_top_bg);

        // init gift guide
        mGiftGuideContainer = findViewById(R.id.fl_gift_guide_container);
        // The guide container is removed in landscape. refreshGiftPopInfo also returns early
        // there.
        if (mIsLandscape) {
            mGiftGuideContainer.setVisibility(View.GONE);
        }
        mGiftGuideManager = new GiftGuideManager(getContext());

        // init send button
        setOrangeSendType();

        setWaveViewStyle();

        // init floating param
        setFloatingViewParams();

        mPropViewCreator = new LFPropViewCreator();

        // Each panel instance registers its own listener, which rewrites the frequent-gift tab
        // whenever the repository's list changes.
        GiftDataRepository.getInstance().registerGiftListUpdateListener(new GiftListUpdateListener() {
            private static transient IpChange $ipChange;

            @Override
            public void notifyGiftListUpdate() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34245")) {
                    ipChange.ipc$dispatch("34245", new Object[]{this});
                } else {
                    updateFrequentGiftList();
                }
            }
        });

        // Tells the behaviour reporter which player orientation every later report belongs to.
        if (mIsLandscape) {
            GiftPanelBehaviorUtil.setDirection("fplayer");
        } else {
            GiftPanelBehaviorUtil.setDirection("vplayer");
        }
    }

    /**
     * The cast requires mGiftBoardLayout's parent to be a LinearLayout; any other parent type
     * throws ClassCastException. A view without layout params is left untouched.
     */
    public void setBoardWidth(final int width) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33339")) {
            ipChange.ipc$dispatch("33339", new Object[]{this, width});
            return;
        } else {
            MyLog.i("dev-gift", "width = " + width);

            if (mGiftBoardLayout != null && mGiftBoardLayout.getLayoutParams() != null) {
                MyLog.i("dev-gift", "getLayoutParams width = " + width);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGiftBoardLayout.getLayoutParams();
                layoutParams.width = width;
                mGiftBoardLayout.setLayoutParams(layoutParams);
            }
        }

    }

    private void changeDescVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33351")) {
            ipChange.ipc$dispatch("33351", new Object[]{this});
            return;
        }

        // The icon shows only when both descIcon and descUrl are set. The row shows when the icon
        // can show or when desc text exists.
        boolean descVisible = mSelectedGiftInfoBean != null && !TextUtils.isEmpty(mSelectedGiftInfoBean.descIcon) && !TextUtils.isEmpty(mSelectedGiftInfoBean.descUrl);
        // Room type 2 removes the description row and pushes the pager down by 8dp. Other rooms
        // keep the row in layout and set a top margin of 0.
        if (roomType == 2) {// topmargin 8dp
            mGiftDescContainer.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            layoutParams.topMargin = UIUtil.dip2px(8);

        } else {
            if (mSelectedGiftInfoBean != null && (descVisible || !TextUtils.isEmpty(mSelectedGiftInfoBean.desc))) {
                mGiftDescContainer.setVisibility(View.VISIBLE);
                mGiftDescText.setText(mSelectedGiftInfoBean.desc);
                if (descVisible) {
                    mGiftDescImg.setVisibility(View.VISIBLE);
                    Phenix.instance().load(mSelectedGiftInfoBean.descIcon).into(mGiftDescImg);
                } else {
                    mGiftDescImg.setVisibility(View.INVISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the row's height, so the pager does not jump
                // between gifts with and without a description.
                mGiftDescContainer.setVisibility(View.INVISIBLE);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
            layoutParams.topMargin = UIUtil.dip2px(0);
        }

    }

    /**
     * The flag is stored so refreshTargetData can re-apply it when the target list is rebuilt.
     */
    public void setTargetEvent(boolean isTarget) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33358")) {
            ipChange.ipc$dispatch("33358", new Object[]{this, isTarget});
            return;
        }
        isTargetEvent = isTarget;
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setTargetEvent(isTarget);
        }
    }


    /**
     * Rebuilds the link row from scratch, placing a divider only between neighbours. For example,
     * 3 links produce 5 children. A null or empty list just clears the row.
     */
    public void refreshLinkList(List<GiftLinkInfoBean> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33382")) {
            ipChange.ipc$dispatch("33382", new Object[]{this, list});
            return;
        }

        mLinksViewLayout.removeAllViews();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                addLinkTextView(list.get(i));
                if (i != size - 1) {
                    addDeviderVerticalLine();
                }
            }
        }
    }

    /**
     * 礼物面板顶部 banner
     */
    public void refreshGiftBanner() {
        // A null banner leaves the view as it was. A banner missing its icon or jump URL, or any
        // banner in landscape, hides the view but keeps its space.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33390")) {
            ipChange.ipc$dispatch("33390", new Object[]{this});
            return;
        }

        GiftBannerBean giftBanner = GiftDataManager.getInstance().getGiftBanner();
        if (giftBanner != null) {
            if (!TextUtils.isEmpty(giftBanner.getIconUrl()) && !TextUtils.isEmpty(giftBanner.getJumpUrl()) && !mIsLandscape) {
                mBannerView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
                iconLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                //  高度等比例缩放
                iconLayoutParams.height = (int) (UIUtil.getScreenWidth(mContext) * 60 / 375.0f);
                Phenix.instance().load(giftBanner.getIconUrl()).into(mBannerView);

            } else {
                mBannerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void refreshGiftPopInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33403")) {
            ipChange.ipc$dispatch("33403", new Object[]{this});
            return;
        }

        // The guide is portrait only, and it needs pop info from the manager. The selected gift's
        // price then seeds the level value.
        if (mIsLandscape) {
            return;
        }
        GiftPopInfoModel giftPopInfo = GiftDataManager.getInstance().getGiftPopInfo();
        if (giftPopInfo != null) {
            mGiftGuideManager.setGiftBoardCallback(mGiftBoardCallback);
            mGiftGuideManager.setGiftPopInfo(giftPopInfo);
            mGiftGuideManager.showGuideView(mGiftGuideContainer, mSelectedGiftInfoBean);
            int coins;
            try {
                // Integer.parseInt throws NumberFormatException for null or non-numeric coins.
                // That is caught and only skips the level update.
                coins = Integer.parseInt(mSelectedGiftInfoBean.coins);
                mGiftGuideManager.updateLevelSetValue(mSelectedNum * coins);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
        }

    }

    /**
     * 添加竖着的分割线
     */
    private void addDeviderVerticalLine() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33405")) {
            ipChange.ipc$dispatch("33405", new Object[]{this});
            return;
        }
        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#979797"));
        int dp = DensityUtil.dip2px(getContext(), 1);
        // The divider is 1px wide and 10dp tall, centred vertically in the link row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, dp * 10);
        params.gravity = Gravity.CENTER;
        mLinksViewLayout.addView(v, params);
    }

    private void addLinkTextView(final GiftLinkInfoBean linkInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33409")) {
            ipChange.ipc$dispatch("33409", new Object[]{this, linkInfo});
            return;
        }
        // Each link becomes a wrap-width, full-height text view with 10dp side margins. Its icon
        // arrives later through the image loader's callback.
        final TextView linkTv = new TextView(getContext());
        linkTv.setText(linkInfo.name);
        // "#ccffffff" is white at alpha 0xcc.
        linkTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        linkTv.setTextColor(Color.parseColor("#ccffffff"));
        linkTv.setGravity(Gravity.CENTER);
        linkTv.setIncludeFontPadding(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -1);
        lp.leftMargin = DensityUtil.dip2px(getContext(), 10.0f);
        lp.rightMargin = DensityUtil.dip2px(getContext(), 10.0f);
        final int baseDp = DensityUtil.dip2px(getContext(), 1.0f);
        DagoImageLoader.getInstance().load(getContext(), linkInfo.icon, new ImageLoadListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(BitmapDrawable bitmapDrawable) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34115")) {
                    ipChange.ipc$dispatch("34115", new Object[]{this, bitmapDrawable});
                    return;
                }
                // The icon is scaled into a 13dp square with 5dp between it and the text. A failed
                // load leaves the text without an icon.
                bitmapDrawable.setBounds(0, 0, baseDp * 13, baseDp * 13);
                linkTv.setCompoundDrawablePadding(baseDp * 5);
                linkTv.setCompoundDrawables(bitmapDrawable, null, null, null);
            }

            @Override
            public void onFail() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "34116")) {
                    ipChange.ipc$dispatch("34116", new Object[]{this});
                }
            }
        });
        // The view is added before the icon finishes loading, so the link appears immediately and
        // gains its icon on success.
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
     * Both branches animate between mRootView and mNumkeyboardView with the orientation passed in.
     * Any flag other than 0 or 1 does nothing.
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
     * Switches the panel between gift mode and prop mode. The callback hears about it first, then
     * the pager moves, then the controls change.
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
        // Prop mode resets combo state, hides the tab's count badge (8 is GONE), hides the
        // particle send button and hides the virtual-coin tips. Gift mode restores the tips, the
        // badge (0 is VISIBLE) and the send button.
        if (isProp) {
            onRenew();
            if (this.mYKLPagerTabIndicator.getTabViewAt(0) instanceof PropPagerTabView) {
                ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabViewAt(0)).setCountPopVisible(8);
            }
            this.mSendGiftButton.resetProgress(false);
            this.mSendGiftButton.setVisibility(View.GONE);
            this.mVirtualCoinsTips.hide();
        } else {
            this.mVirtualCoinsTips.show();
            if (this.mYKLPagerTabIndicator.getTabViewAt(0) instanceof PropPagerTabView) {
                ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabViewAt(0)).setCountPopVisible(0);
            }
            this.mSendGiftButton.setVisibility(View.VISIBLE);
        }
        this.mGiftStateLayout.switchPropLayout(isProp);
    }

    public void changTabToPropPanel(boolean isProp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33426")) {
            ipChange.ipc$dispatch("33426", new Object[]{this, Boolean.valueOf(isProp)});
        } else if (isProp && this.mPageTypeList.get(0) == GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP) {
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

    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33446")) {
            ipChange.ipc$dispatch("33446", new Object[]{this});
        } else if (this.isClosing) {
        } else {
            this.isClosing = true;
            if (this.mGiftBoardCallback != null) {
                Map<String, Object> params = new HashMap<>();
                // The host learns whether the combo button was showing and the button's remaining
                // countdown, which is 100 when the button is missing.
                params.put("isCombo", Boolean.valueOf(this.isShowCombo));
                params.put("countdownTime", Integer.valueOf(getCountdownNum()));
                this.mGiftBoardCallback.close(params);
            }
            // Flushes and zeroes the combo counters gathered since the last dismiss.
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
        // Only stored here. It takes effect on the next refreshGiftInfo, which resolves it to a
        // tab and item through GiftDataManager.getGiftPosition.
        MyLog.i("liulei-gift", "window set gid =  " + gid);
        this.mLastSelectedGid = gid;
    }

    public void setSelectTid(String tid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33455")) {
            ipChange.ipc$dispatch("33455", new Object[]{this, tid});
            return;
        }
        // A comma-separated id string, parsed by the next refreshTargetData.
        this.mSelectedTargetIds = tid;
    }

    public void refreshPropData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33458")) {
            ipChange.ipc$dispatch("33458", new Object[]{this});
            return;
        }
        // The selection id is applied before the data, so the creator can mark the matching prop
        // as the list is set.
        this.mPropViewCreator.setSelectedProp(this.mLastSelectedPid);
        List<GiftPropBean> propList = new ArrayList<>();
        MyLog.d("liulei-position", "mHasStarGift");
        // A local star entry with id "-9" and viewType 1 always leads the prop list, ahead of
        // every prop from the manager.
        GiftPropBean giftPropBean = new GiftPropBean();
        giftPropBean.id = "-9";
        giftPropBean.viewType = 1;
        giftPropBean.name = "星星";
        giftPropBean.desc = "观看直播可获得星星，赠送可增加主播人气";
        propList.add(giftPropBean);
        propList.addAll(GiftDataManager.getInstance().getGiftPropList());
        this.mPropViewCreator.setData(propList);
        // 4 is View.INVISIBLE, so the gesture indicator is hidden and transparent on the prop
        // page.
        setIndicatorVisibility(4);
        // Posted so exposure is measured after the new data has been laid out. getHandler()
        // returns null while the view is detached, so this method needs an attached view.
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
            this.mGiftStateLayout.setVisibility(View.VISIBLE);
            this.mGiftStateLayout.updatePropTip(this.mPropViewCreator.getSeletedProp().isGift(), this.mPropViewCreator.getSeletedProp().expire, this.mPropViewCreator.getSeletedProp().btn);
        } else {
            MyLog.i("liulei-prop", "mPropPagerView.getSeletedProp() == null");
        }
        // The tab bar stays visible if any gift title exists or a pack is expected.
        if (this.mTitles.size() <= 0 && !this.hasPack) {
            this.mYKLPagerTabIndicator.setVisibility(View.GONE);
        } else {
            this.mYKLPagerTabIndicator.setVisibility(View.VISIBLE);
        }
        updatePropCount();
    }

    public void updatePropCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33461")) {
            ipChange.ipc$dispatch("33461", new Object[]{this});
        } else if (this.mYKLPagerTabIndicator.getTabViewAt(0) instanceof PropPagerTabView) {
            ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabViewAt(0)).setCount(GiftDataManager.getInstance().getGiftPropCount());
            // The count badge is shown unless the current group is the prop group "-2".
            if (!"-2".equals(this.mCurrentGroupId)) {
                ((PropPagerTabView) this.mYKLPagerTabIndicator.getTabViewAt(0)).setCountPopVisible(0);
            }
        }
    }

    public void refreshTargetData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33465")) {
            ipChange.ipc$dispatch("33465", new Object[]{this});
        } else if (GiftDataManager.getInstance().hasTarget()) {
            this.mMultiTargetLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(this.mSelectedTargetIds)) {
                // Ids are mapped to list positions and sorted, and unknown ids (position -1) are
                // dropped. For example, "b,a" with a at 0 and b at 3 gives [0, 3]. An empty id
                // string leaves the previous selPositions in place.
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
            ArrayList<Integer> selectedPositions = this.selPositions;
            // With no preselection the list is scrolled by (1, 0) pixels rather than to a
            // position.
            if (selectedPositions == null || selectedPositions.size() <= 0) {
                this.mMultiTargetLayout.scrollTo(1, 0);
            } else {
                this.mMultiTargetLayout.selectAndScrollToPosition(this.selPositions);
            }
        } else {
            this.mMultiTargetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every tab from the manager. It clears the three parallel lists, optionally inserts
     * the prop category, creates one page per category with its listeners, restores the selected
     * gift, attaches a new adapter and tab indicator, and picks the starting tab. An empty
     * category list shows the refresh layout instead.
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
            // This writes into the manager's shared list, not only the local copy. The name check
            // on entry 0 stops repeated refreshes from inserting the prop category again.
            if (hasPack){
                if (GiftDataManager.getInstance().getGiftCategoryList().size() > 1){
                    if (! "\u80cc\u5305".equals(GiftDataManager.getInstance().getGiftCategoryList().get(0).name)){
                        GiftDataManager.getInstance().getGiftCategoryList().add(0,GiftLocalDataUtils.getPropCategory());
                    }
                }else if (GiftDataManager.getInstance().getGiftCategoryList().isEmpty()
                        || ! "\u80cc\u5305".equals(GiftDataManager.getInstance().getGiftCategoryList().get(0).name)){
                    GiftDataManager.getInstance().getGiftCategoryList().add(0,GiftLocalDataUtils.getPropCategory());
                }
            }
            // The local snapshot is copied after any insertion, so it and the manager's list line
            // up index for index.
            categoryGiftBeanArrayList.addAll(GiftDataManager.getInstance().getGiftCategoryList());
        }

        // Set to 1 when a frequent-gift group "-1" exists, which later moves the starting tab past
        // it.
        int commonIndex = 0;
        if (categoryGiftBeanArrayList != null && categoryGiftBeanArrayList.size() != 0) {

            MyLog.d("wangwu-position", "categoryGiftBeanArrayList size = " + categoryGiftBeanArrayList.size());
            // Resolves the remembered gift id to a category index and an item index within that
            // category, counted over the same list this loop walks.
            GiftPosition giftPosition = GiftDataManager.getInstance().getGiftPosition(mLastSelectedGid);
            for (int i = 0; i < categoryGiftBeanArrayList.size(); i++) {
                final GiftCategoryBean categoryBean = categoryGiftBeanArrayList.get(i);
                if (categoryBean != null) {

                    //处理道具背包tab
                    if ("-2".equals(categoryBean.groupId)) {
                        // The prop page is built by addPropTab at index 0 of the parallel lists
                        // and gets no gift page or selection handling here.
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
                    ykGiftPageView.setGroupId(categoryBean.groupId, categoryBean.name, i);
                    GiftUTUtils.giftBoardTabExpose(categoryBean.groupId, categoryBean.name, i);
                    ykGiftPageView.setData(categoryBean.giftInfos);

                    // On the remembered category, the gift at the resolved index becomes selected
                    // and checked, its id becomes the remembered id, its continuous-send flag goes
                    // to the send button, and the page scrolls to it.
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

                    // A tap un-highlights the previous selection on every page, highlights the
                    // tapped item and toggles the gesture indicator for graffiti gifts. It stops
                    // there when the same gift was tapped. For a new gift it resets the number to
                    // 1, refreshes the description and guide, reports, sets the send button's
                    // enabled state, gift type, label and combo ability, and resets combo state.
                    ykGiftPageView.setItemClickInterface(new GiftBaseRecyclerView.OnItemClickInterface<GiftInfoBean>() {
                        @Override
                        public void onItemClick(int position, GiftInfoBean bean, CommonRecyclerAdapter adapter) {
                            isFirstSend = true;
                            // The remembered id is set to the outgoing selection first.
                            // updateSelectedState uses it to find what to clear, and the equality
                            // check below uses it to detect a repeated tap.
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
                                // A new gift always starts from quantity 1, and the state bar
                                // shows it before the description and guide refresh.
                                mSelectedNum = 1;
                                mGiftStateLayout.setSelNum(mSelectedNum);
                                changeDescVisible();
                                refreshGiftPopInfo();
                                GiftPanelBehaviorUtil.reportInteractionGiftSelected(mSelectedGiftInfoBean, mSelectedNum, mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(), mSelectGiftPos);
                            }
                            /*********************更新info*********************/
                            if (mSelectedGiftInfoBean != null) {
                                mLastSelectedGid = mSelectedGiftInfoBean.id;
                                // Picks from the frequent group "-1" are remembered separately in
                                // mLastCommonGiftId.
                                if ("-1".equals(categoryBean.groupId)) {
                                    mLastCommonGiftId = mSelectedGiftInfoBean.id;
                                }
                            }

                            // Gifts with girdViewType 1 keep the send buttons off. Every other
                            // type turns them on.
                            if (mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType == 1) {
                                switchSendButtonState(false);
                            } else {
                                switchSendButtonState(true);
                            }

                            if (mSelectedGiftInfoBean != null) {
                                mSendGiftButton.setGiftType(mSelectedGiftInfoBean.girdViewType);
                            }
                            // Combo is re-armed and progress cleared, then onRenew restores the
                            // plain send button, so a combo never carries over to another gift.
                            mSendGiftButton.setCombo(true);
                            mSendGiftButton.resetProgress(false);
                            onRenew();
                            MyLog.d("zhaoliuGift", mSelectedGiftInfoBean.btn + " " + mSelectedGiftInfoBean.multiSend + " " + mSelectedGiftInfoBean.continuousSend);
                            // A non-empty btn replaces the label on both send buttons. An empty
                            // one leaves the previous gift's label in place.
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
                    // Copies the loop index so each page's scroll listener reports its own page
                    // number.
                    final int curPos = i;
                    ykGiftPageView.setScrollChangedListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // Reports on every scroll, but reportGiftItemExposure ignores pages
                            // other than the one currently shown.
                            reportGiftItemExposure(ykGiftPageView, curPos);
                        }
                    });
                    mGiftBaseViews.add(ykGiftPageView);
                }
            }

            // Applies the restored selection to the send buttons and the number once all pages are
            // built.
            if (mSelectedGiftInfoBean != null) {
                if (mSelectedGiftInfoBean.girdViewType == 1) {
                    switchSendButtonState(false);
                } else {
                    switchSendButtonState(true);
                }
                mGiftStateLayout.setSelNum(mSelectedNum);
            }

            if (mGiftRowNum == 1) {
                mViewPager.getLayoutParams().height = DensityUtil.dip2px(mContext, 126);
            } else {
                mViewPager.getLayoutParams().height = DensityUtil.dip2px(mContext, 240);
            }

            // Keeps up to 4 pages on each side alive, so the built pages stay attached to the
            // pager.
            mViewPager.setOffscreenPageLimit(4);
            mGiftViewAdapter = new GiftboardViewPagerAdapter(mGiftBaseViews, mTitles);
            mViewPager.setAdapter(mGiftViewAdapter);

            if (mTitles.size() > 0 || hasPack) {
                mYKLPagerTabIndicator.setVisibility(View.VISIBLE);
            } else {
                mYKLPagerTabIndicator.setVisibility(View.GONE);
            }

            // With one title or none the indicator line is made fully transparent; with more it
            // takes the theme colour.
            if (mTitles.size() <= 1) {
                mYKLPagerTabIndicator.setIndicatorColor("#00FFFFFF");
            } else {
                mYKLPagerTabIndicator.setIndicatorColor(ColorUtil.getHexString(mThemeColor));
            }

            mYKLPagerTabIndicator.setViewPager(mViewPager, 0);

            // The previous page listener is removed first, so repeated refreshes do not stack
            // listeners that would each react to a page change.
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    MyLog.i("wangwu-gift", "onPageSelected");
                    isFirstSend = true;
                    // Reads the category from the manager's list at the page position, while the
                    // page type comes from mPageTypeList at the same index. The two lists must
                    // stay aligned for the tab to be classified correctly.
                    GiftCategoryBean categoryBean = GiftDataManager.getInstance().getGiftCategoryList().get(position);
                    GiftboardViewPagerAdapter.PageType mPageType = mPageTypeList.get(position);
                    if (categoryBean != null) {
                        mCurrentGroupId = categoryBean.groupId;
                        mCurrentTitle = categoryBean.name;
                    }

                    if (mPageType == GiftboardViewPagerAdapter.PageType.PAGE_TYPE_GIFT && GiftDataManager.getInstance().getGiftCategoryList().size() > position) {
                        GiftPanelBehaviorUtil.reportGiftTabByType(mCurrentTitle, mCurrentGroupId, position);
                        //选中该页第一个礼物
                        if (mGiftBaseViews.size() > position && mGiftBaseViews.get(position) instanceof LFGiftRecyclerView) {

                            reportGiftItemExposure((LFGiftRecyclerView) mGiftBaseViews.get(position), position);

                            LFGiftRecyclerView recyclerView = (LFGiftRecyclerView) mGiftBaseViews.get(position);
                            if (recyclerView.getData() != null && !recyclerView.getData().isEmpty()) {
                                mSelectedGiftInfoBean = recyclerView.getData().get(0);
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
                        // A gift page leaves prop mode. A prop page enters prop mode, shows the
                        // loading spinner and reports the bag click.
                        changePanelState(false);
                    } else {
                        GiftUTUtils.propTabClick();
                        changePanelState(true);
                        mLoadingView.setVisibility(View.VISIBLE);
                        GiftPanelBehaviorUtil.reportGiftBagClick(position);
                    }

                    // The background and the guide follow every page change, prop pages included.
                    changeGiftPanelBg(categoryBean);

                    if (mGiftGuideManager!=null && mGiftGuideContainer!=null){
                        mGiftGuideManager.showGuideView(mGiftGuideContainer,mSelectedGiftInfoBean);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mViewPager.addOnPageChangeListener(mPageChangeListener);

            mYKLPagerTabIndicator.setOnItemTabClickListener(new LFDynamicPagerIndicator.OnItemTabClickListener() {
                @Override
                public void onItemTabClick(int position) {
                    GiftboardViewPagerAdapter.PageType mPageType = null;
                    if (mPageTypeList.size() > position) {
                        mPageType = mPageTypeList.get(position);
                    }
                    // Stores the tapped tab, which the next refreshGiftInfo uses to choose the
                    // initial background category.
                    mCurrentTabPosition = position;

                    if (mPageType == GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP) {

                    }

                    int size = 0;
                    if (mGiftBaseViews != null && mGiftBaseViews.size() > 0) {
                        size = mGiftBaseViews.size();
                    }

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

            List<GiftCategoryBean> currentCategoryList = GiftDataManager.getInstance().getGiftCategoryList();
            // The saved tab position is bounds-checked against the manager's list. When it is out
            // of range the default background is used.
            changeGiftPanelBg(mCurrentTabPosition < currentCategoryList.size() ? currentCategoryList.get(mCurrentTabPosition) : null);
            changeDescVisible();
            // Starting tab: with a frequent group it is 1, or 2 when a pack exists. Without one it
            // is 1 only when a pack exists, and otherwise the pager stays where the adapter put
            // it.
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

    /**
     * 添加道具礼物view
     */
    private void addPropTab() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33474")) {
            change.ipc$dispatch("33474", new Object[]{this});
        } else {
            mTitles.add(0, mTabLastName);
            mPageTypeList.add(0,GiftboardViewPagerAdapter.PageType.PAGE_TYPE_PROP);
            // The creator keeps the built view and its selection, which the prop listeners and
            // sendStar read back later.
            final LFPropRecyclerView propRecyclerView = mPropViewCreator.from(getContext()).setListener(mPropListener).createPropView().build();
            propRecyclerView.setScrollChangedListener(new RecyclerView.OnScrollListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "33962")) {
                        change.ipc$dispatch("33962", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    } else {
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

    /**
     * Only the visible page reports, and only the range of visible items. For example, items 0 to
     * 7 visible report subList(0, 8), which is 8 gifts, together with the page's group id and
     * name.
     */
    private void reportGiftItemExposure(LFGiftRecyclerView LFGiftRecyclerView,int selectPosition) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33476")) {
            change.ipc$dispatch("33476", new Object[]{this, LFGiftRecyclerView, Integer.valueOf(selectPosition)});
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        if (!(currentItem != selectPosition || LFGiftRecyclerView == null || LFGiftRecyclerView.getRecyclerView() == null)) {
            RecyclerView.LayoutManager layoutManager = LFGiftRecyclerView.getRecyclerView().getLayoutManager();
            if ((layoutManager instanceof LinearLayoutManager)) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                // RecyclerView returns NO_POSITION (-1) when nothing is visible. The
                // firstVisiblePosition >= 0 guard and the size checks keep subList and the
                // category lookup in range.
                if (LFGiftRecyclerView.getData().size() > lastVisiblePosition && categoryGiftBeanArrayList.size() > currentItem && firstVisiblePosition >= 0) {
                    GiftCategoryBean giftCategoryBean = categoryGiftBeanArrayList.get(currentItem);
                    GiftPanelBehaviorUtil.giftBoardPageChange(giftCategoryBean.groupId, giftCategoryBean.name, currentItem, LFGiftRecyclerView.getData().subList(firstVisiblePosition, lastVisiblePosition + 1), firstVisiblePosition);
                }
            }
        }
    }

    /**
     * Same visible-range report as for gifts, without a page check, because there is only one prop
     * page.
     */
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
                int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                if (propRecyclerView.getData().size() > lastVisiblePosition && firstVisiblePosition >= 0) {
                    GiftPanelBehaviorUtil.giftPropPageChange(propRecyclerView.getData().subList(firstVisiblePosition, lastVisiblePosition + 1), firstVisiblePosition);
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
        // Replaces only the second page's data, and only when its category has group "-1". Any
        // exception, such as a missing index, is swallowed so that a list update cannot crash the
        // panel.
        if (!mGiftBaseViews.isEmpty()) {
            try {
                // the second tab holds the frequently sent gifts when its group id is "-1"
                GiftBaseRecyclerView giftBaseRecyclerView = mGiftBaseViews.get(1);
                GiftCategoryBean giftCategoryBean = categoryGiftBeanArrayList.get(1);
                List<GiftInfoBean> frequentGifts = GiftDataRepository.getInstance().getFrequentGifts();
                if ("-1".equals(giftCategoryBean.groupId) && giftBaseRecyclerView != null) {
                    giftBaseRecyclerView.setData(frequentGifts);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Keeps the state bar's button and the particle button in the same enabled style. The
     * selection's type can override the requested value.
     */
    private void switchSendButtonState(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33520")) {
            change.ipc$dispatch("33520", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        // Items with girdViewType 1 always keep the send button off, whatever enabled asks for.
        if (mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType == 1) {
            mGiftStateLayout.switchSendButton(false);
            mSendGiftButton.switchSendBtnStyle(false);
            return;
        }
        mGiftStateLayout.switchSendButton(enabled);
        mSendGiftButton.switchSendBtnStyle(enabled);
    }

    /**
     * Showing the refresh layout hides the gift area, the send button and the state bar. Hiding it
     * restores all three.
     */
    private void showRefreshLayout(boolean show) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33525")) {
            change.ipc$dispatch("33525", new Object[]{this, Boolean.valueOf(show)});
            return;
        }
        if (show) {
            mRefreshLayout.setVisibility(View.VISIBLE);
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

    private void displaySimulationKeyBord() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33570")) {
            change.ipc$dispatch("33570", new Object[]{this});
        } else {
            switchDisplayBoard(1);
        }
    }

    /**
     * Sends with the quantity shown on the state bar, records one send in the repository, and
     * reports the send. The report includes the current page's group, a combo flag and the
     * comma-joined target ids.
     */
    private void sendGift() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33573")) {
            change.ipc$dispatch("33573", new Object[]{this});
            return;
        }
        mSelectedNum = mGiftStateLayout.getTvNum();
        if (!(mGiftBoardCallback == null || mSelectedGiftInfoBean == null)) {
            mGiftBoardCallback.onSendGift(mSelectedNum, mSelectedGiftInfoBean, mMultiTargetLayout.getTargetInfos());
        }
        // Runs even when no callback or selection exists, so the repository record does not depend
        // on a send having been made.
        GiftDataRepository.getInstance().recordGiftSend(mSelectedGiftInfoBean, 1);
        int currentItem = mViewPager.getCurrentItem();
        if (GiftDataManager.getInstance().getGiftCategoryList().size() > currentItem) {
            GiftCategoryBean giftCategoryBean = GiftDataManager.getInstance().getGiftCategoryList().get(currentItem);
            if (giftCategoryBean != null) {
                String comboFlag = "no";
                // The flag is "yes" only for a combo tap after the first send. For example, the
                // first combo tap reports "no" and the next reports "yes". isFirstSend clears
                // after any reported send, and onRenew or a new selection sets it again.
                if (isComboSend) {
                    if (!isFirstSend) {
                        comboFlag = "yes";
                    }
                }
                if (isFirstSend) {
                    isFirstSend = false;
                }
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
                GiftPanelBehaviorUtil.reportInteractionGiftSent(giftCategoryBean.groupId, mSelectedGiftInfoBean, mSelectGiftPos, mSelectedNum, comboFlag, sb.toString());
            }
        }
    }

    /**
     * The star view is taken from the prop creator in prop mode and from the gift adapter
     * otherwise. Nothing is sent without a star view or a room id.
     */
    private void sendStar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33580")) {
            change.ipc$dispatch("33580", new Object[]{this});
            return;
        }
        GiftStarItemView giftStarItemView = null;
        if (isShowProp) {
            if (mPropViewCreator != null) {
                giftStarItemView = mPropViewCreator.getStarItemView();
            }
        } else if (mGiftViewAdapter != null) {
            MyLog.i("giftdev-star", "gift 这里这么获取roomid");
            giftStarItemView = mGiftViewAdapter.getStarItemView();
        }
        if (giftStarItemView != null && !TextUtils.isEmpty(this.mRoomId)) {
            giftStarItemView.sendStar(this.mRoomId);
        }
    }

    private void recharge() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33587")) {
            change.ipc$dispatch("33587", new Object[]{this});
            return;
        }
        // The click is reported before the host is asked to open recharge, and it is reported even
        // without a callback.
        GiftUTUtils.rechargeClick();
        IGiftBoardCallback iGiftBoardCallback = mGiftBoardCallback;
        if (iGiftBoardCallback != null) {
            iGiftBoardCallback.onRecharge();
        }
    }

    /**
     * Drops the remembered gift and target selections, so the next build uses whatever
     * GiftDataManager resolves for a null id.
     */
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33590")) {
            change.ipc$dispatch("33590", new Object[]{this});
            return;
        }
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
        // Marks this as a plain send, so sendGift reports its combo flag as "no".
        isComboSend = false;
        if (mSelectedGiftInfoBean.girdViewType == 1) {
            MyLog.i("giftdev-star", "//送星星 ");
            sendStar();
            return;
        }
        if (!mSelectedGiftInfoBean.continuousSend) {
            MyLog.i("giftdev-star", "GiftInfoBean send ");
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
    public void onCombSend(int comboCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33600")) {
            change.ipc$dispatch("33600", new Object[]{this, Integer.valueOf(comboCount)});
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
            isComboSend = true;
            if (isOldSend) {
                mSendGiftButton.oldStartShowProgress();
            } else {
                if (mCombFloatingView != null) {
                    mCombFloatingView.startFloatingAnim(comboCount);
                }
                if (getHandler() != null) {
                    // The wave, particle bursts and flying icon start 100ms after the floating
                    // count. The wave is started and stopped inside the same run.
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
                // A 50ms vibration accompanies each new-style combo tap.
                VibrateUtil.vSimple(mContext,50);
            }
            calculateSendNum(comboCount);
            GiftUTUtils.comboClickMultiTarget(mCurrentGroupId, mSelectedGiftInfoBean, mMultiTargetLayout.getTargetInfos());
        }
        sendGift();
    }

    private void  changeGiftPanelBg(GiftCategoryBean giftCategoryBean){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33532")) {
            change.ipc$dispatch("33532", new Object[]{this, giftCategoryBean});
        } else {
            // Without a category background the panel uses its own opaque backgrounds and hides
            // the image and mask. With one, the backgrounds become fully transparent and the image
            // shows. The prop group "-2" gets square corners and others keep 9dp top corners, and
            // the mask appears only when bgMask is set.
            if (giftCategoryBean == null || TextUtils.isEmpty(giftCategoryBean.bgPic)) {
                mGiftShowLayout.getBackground().setAlpha(255);
                mGiftStateLayout.getBackground().setAlpha(255);
                mGiftPanelBg.setImageAlpha(0);
                mGiftPanelBgMask.setVisibility(View.GONE);
            } else {
                mGiftShowLayout.getBackground().setAlpha(0);
                mGiftStateLayout.getBackground().setAlpha(0);
                mGiftPanelBg.setImageAlpha(255);

                if ("-2".equals(giftCategoryBean.groupId)) {
                        mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(UIUtil.dip2px(0.0F), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
                } else {
                    mGiftPanelBg.setPhenixOptions(new PhenixOptions().bitmapProcessors(new RoundedCornersBitmapProcessor(UIUtil.dip2px(9.0F), 0, RoundedCornersBitmapProcessor.CornerType.TOP)));
                }
                mGiftPanelBg.setImageUrl(giftCategoryBean.bgPic);

                if (!TextUtils.isEmpty(giftCategoryBean.bgMask)) {
                    mGiftPanelBgMask.setImageUrl(giftCategoryBean.bgMask);
                    mGiftPanelBgMask.setVisibility(View.VISIBLE);
                } else {
                    mGiftPanelBgMask.setVisibility(View.GONE);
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
        // Any configuration change, such as rotation, closes the panel rather than re-laying it
        // out.
        dismiss();
    }

    public void updateUserCoins(String amount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33544")) {
            change.ipc$dispatch("33544", new Object[]{this, amount});
        }
        else if (mGiftStateLayout != null) {
            mGiftStateLayout.updateCoins(amount);
        }
    }

    public void updateUserCoinTickets(String tickets) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33551")) {
            change.ipc$dispatch("33551", new Object[]{this, tickets});
        }
        else if (mGiftStateLayout != null) {
            mGiftStateLayout.updateCoinTickets(tickets);
        }
    }

    public void setSelectNum(int num) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33555")) {
            change.ipc$dispatch("33555", new Object[]{this, Integer.valueOf(num)});
        } else {
            // Non-positive input falls back to 1. For example, 0 or -3 both select 1.
            int count = num <= 0 ? 1 : num;
            long selectedNum = count;
            mSelectedNum = selectedNum;
            mGiftStateLayout.setSelNum(selectedNum);
        }
    }

    private void showGiftNumListView(boolean show) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "33560")) {
            change.ipc$dispatch("33560", new Object[]{this, Boolean.valueOf(show)});
            return;
        }
        // In landscape the list is lifted above the state bar by the gap between the root's bottom
        // and the bar's bottom. The gap is measured once, and it is applied only when positive and
        // when no bottom margin is set yet.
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
        MyLog.d("giftdev-num", "Open showGiftNumListView isShow = " + show);
        // Asking to show a list that is already visible does nothing, so its current
        // data is not reset.
        if (show && mGiftNumSelectView.getVisibility() == VISIBLE) {
            MyLog.d("giftdev-num", "mGiftNumSelectView.getVisibility() == VISIBLE");
            return;
        }
        if (show) {
            if (!(mSelectedGiftInfoBean.numList == null || mSelectedGiftInfoBean.numList.isEmpty())) {
                mGiftNumSelectView.setData(mSelectedGiftInfoBean.numList);
            }
        }
        // Hiding always applies. Showing loads the gift's preset numbers when it has any,
        // otherwise the previous data stays.
        mGiftNumSelectView.setVisibility(show ? VISIBLE : GONE);
    }

    private void sendRedPacket() {
        // No action.
    }

    private void showDialogCharge() {
        // No action.
    }

    /**
     * Returns true when the gift cannot be sent: nothing is selected, the state layout is missing,
     * or price times quantity exceeds the balance. For example, coins "10" times 3 is 30 against a
     * balance of 25, so it returns true. It also hides the particle button's send control in those
     * cases and shows it when the gift is affordable.
     */
    @Override
    public boolean checkCost() {
        if (mSelectedGiftInfoBean != null && null != mGiftStateLayout) {
            long curTomato = mGiftStateLayout.getCoins();
            long nowGiftTomato = ParseUtils.parse2Long(mSelectedGiftInfoBean.coins) * mGiftStateLayout.getTvNum();
            if (nowGiftTomato > curTomato) {
                showDialogCharge();
                mSendGiftButton.setSendVisibility(false);
                return true;
            }
            mSendGiftButton.setSendVisibility(true);
        } else {
            mSendGiftButton.setSendVisibility(false);
            return true;
        }

        return false;
    }

    /**
     * Turns the combo button back into the plain send button. It clears the combo flag, makes the
     * next send count as first and removes the floating combo view. Nothing happens without a
     * selection or a state layout.
     */
    @Override
    public void onRenew() {
        if (mSelectedGiftInfoBean != null && null != mGiftStateLayout) {
            mGiftStateLayout.setSendBtnVisible(true);
            isShowCombo = false;
            isFirstSend = true;
            if (null != mCombFloatingView) {
                mCombFloatingView.removeSelf();
            }
        }
    }

    @Override
    public void onTouchDown() {
        // No action on touch down.
    }

    /**
     * Falls back to 100 when the send button is missing.
     */
    public int getCountdownNum() {
        if (mSendGiftButton != null) {
            return mSendGiftButton.getCountdownNum();
        } else {
            return 100;
        }
    }

    /**
     * Same comparison as checkCost without touching any view. It returns true when the cost
     * exceeds the balance, or when nothing is selected.
     */
    public boolean canSendGift() {
        if (mSelectedGiftInfoBean != null && null != mGiftStateLayout) {
            long curTomato = mGiftStateLayout.getCoins();
            long nowGiftTomato = ParseUtils.parse2Long(mSelectedGiftInfoBean.coins) * mGiftStateLayout.getTvNum();
            return nowGiftTomato > curTomato;
        }
        return true;
    }


    /**
     * The ripple grows from 37dp to 54dp over 450ms with a 3dp accelerating stroke.
     */
    private void setWaveViewStyle() {
        if (mCombWaveView != null) {
            mCombWaveView.setColor(Color.parseColor("#66860dab"));
            mCombWaveView.setStyle(Paint.Style.STROKE);
            mCombWaveView.setInitialRadius(UIUtil.dip2px(37));
            mCombWaveView.setMaxRadius(UIUtil.dip2px(54));
            mCombWaveView.setInterpolator(new AccelerateInterpolator(1.0f));
            mCombWaveView.setPaintWidth(UIUtil.dip2px(3));
            mCombWaveView.setDuration(450);
            mCombWaveView.setSpeed(150);
        }
    }

    /**
     * Fires three particle bursts, two particles each, from the particle anchor point. A burst is
     * skipped if its system is null.
     */
    private void startBomShot() {
        ParticleSystem heartSystem = createBomShot(R.drawable.dago_pgc_combsend_heart, 50, 50, 500);
        ParticleSystem laughSystem = createBomShot(R.drawable.dago_pgc_combsend_laugh, 50, 50, 500);
        ParticleSystem likeSystem = createBomShot(R.drawable.dago_pgc_combsend_like, 50, 50, 500);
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
     * Each particle system holds at most 2 particles, scaled from a 50x50dp image and living
     * 500ms. They start at 0.4 to 0.7 scale, rotate at 90 to 180 degrees per second, and fade from
     * a random alpha over 400ms.
     */
    private ParticleSystem createBomShot(int drawableId, int widthDp, int heightDp, int timeToLive) {
        ParticleSystem system = new ParticleSystem(this, 2, UIUtil.zoomImage(drawableId, UIUtil.dip2px(widthDp), UIUtil.dip2px(heightDp)),
                timeToLive);
        system.setScaleRange(0.4f, 0.7f);
        system.setSpeedModuleAndAngleRange(0.7f, 1.0f, -100, -150);
        system.setRotationSpeedRange(90.0f, 180.0f);
        system.setAcceleration(0.003f, 80);
        system.setFadeOut(getRandomAlpha(), 400L, new AccelerateInterpolator());
        return system;
    }

    /**
     * Uniform in [0.4, 0.8). For example, a draw of 0.5 gives 0.6.
     */
    private float getRandomAlpha() {
        float ran = new Random().nextFloat();
        return (0.4f + ran * 0.4f);
    }

    /**
     * Flies a copy of the selected gift's icon from the shot anchor. The path's end comes from y
     * and the screen and activity height.
     */
    private void startGiftIconFloating() {
        if (mSelectedGiftInfoBean == null) {
            return;
        }

        CombGiftView combGiftView = new CombGiftView(mContext);
        combGiftView.setData(mSelectedGiftInfoBean);
        FloatingElement element = new FloatingBuilder().anchorView(mShotPoint)
                .targetView(combGiftView)  // add targetView
                .floatingTransition(new CombSendFloatingTransition(mContext, y, UIUtil.getScreenWidth(mContext), UIUtil.getFullActivityHeight(mContext), mIsLandscape)) // add orientation configuration
                .build();

        mFloating.startFloating(element);
    }

    private void setOrangeSendType() {
        // The remote switch is inverted: an enabled new combo send means isOldSend is false. The
        // state bar is fixed at 50dp tall, and the chosen style is pushed to the state bar, the
        // send button and the quantity list.
        isOldSend = !OrangeUtil.isOpenNewCombSend();

        if (null != mGiftStateLayout) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGiftStateLayout.getLayoutParams();
            layoutParams.height = UIUtil.dip2px(50);
            mGiftStateLayout.setLayoutParams(layoutParams);
            mGiftStateLayout.setChildLayoutParams(isOldSend);
        }

        if (null != mSendGiftButton) {
            mSendGiftButton.isOldSend(isOldSend);
        }

        if (null != mGiftNumSelectView) {
            mGiftNumSelectView.setChildLayoutParams(isOldSend);
        }
    }

    /**
     * The combo overlay is attached to the activity's decor view at full size, so it can draw over
     * the whole window. A context that is not an Activity leaves it unattached.
     */
    private void setFloatingViewParams() {
        if (mContext instanceof Activity) {
            FrameLayout content = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mCombFloatingView.setLayoutParams(params);
            mCombFloatingView.bringToFront();
            content.addView(mCombFloatingView);
        }
    }

    /**
     * Counts one send per call and adds to the combo total by the combo count. 1 adds nothing, 2
     * adds two, and any other value adds one. The largest count seen is kept as the max. For
     * example, calls with 1, 2 and 3 give 3 sends, 3 combos, a ratio of "1.00" and a max of 3.
     */
    private void calculateSendNum(int condition) {
        allSendNum ++;
        if (1 == condition) {
            // a single send adds no combo
        } else if (2 == condition) {
            allCombNum ++;
            allCombNum ++;
        } else {
            allCombNum ++;
        }

        if (condition >= maxCombNum) {
            maxCombNum = condition;
        }

        if (0 != allSendNum) {
            // The ratio is formatted with two decimals and at least one integer digit. For
            // example, 2 combos over 3 sends gives "0.67".
            DecimalFormat df = new DecimalFormat("#0.00");
            combRatio = df.format(allCombNum / (double) allSendNum);
        }
    }

    private void UTSendCount() {
        // send_count:总礼物数，combo_count:礼物总combo数，combo_proportion:总combo率，max_combo:最大combo数(只取一次combo中最大的combo数)
        Map<String, String> map = new HashMap<>();
        map.put("send_count", "" + allSendNum);
        map.put("combo_count", "" + allCombNum);
        map.put("combo_proportion", combRatio);
        map.put("max_combo", "" + maxCombNum);
        map.put("isNew", "" + isNewComb);
        GiftUTUtils.allSendCount(map);

        // Counters reset after each report, so every dismiss reports only the session since the
        // previous one.
        allSendNum = 0;
        allCombNum = 0;
        combRatio = "0";
        maxCombNum = 0;
    }

    public void removeFloatingView() {
        if (null != mCombFloatingView) {
            mCombFloatingView.removeSelf();
        }
    }

    public void addPropItem(int index, GiftPropBean model) {
        if (model != null && mPropViewCreator != null) {
            mPropViewCreator.addItem(index, model);
        }
    }

    public void deletePropItem(String pid) {
        if (!TextUtils.isEmpty(pid) && mPropViewCreator != null) {
            mPropViewCreator.deleteItem(pid);
        }
    }

    public void updatePropItem(GiftPropBean model) {
        if (model != null && !TextUtils.isEmpty(model.id) && mPropViewCreator != null) {
            mPropViewCreator.updateItem(model);
        }
    }

    /**
     * Leaves prop mode first, then, when the index exists, moves the tab indicator and scrolls
     * that page back to its first item.
     */
    public void changeToGiftTab(int currentIndex) {
        if (isShowProp) {
            changePanelState(false);
        }
        if (mGiftBaseViews.size() > currentIndex) {
            mYKLPagerTabIndicator.onPageSelected(currentIndex);
            mGiftBaseViews.get(currentIndex).jumpToPosition(0);
        }
    }

    public void setCoinIcon(String coinIconKey) {
        mGiftStateLayout.setCoinIcon(coinIconKey);
    }

    public void setHasStarGift(boolean hasStarGift) {
        mHasStarGift = hasStarGift;
    }

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setRoomId(roomId);
        }
        GiftPanelBehaviorUtil.setRoomId(roomId);
    }

    public void setScreenId(String screenId) {
        this.mScreenId = screenId;
        GiftPanelBehaviorUtil.setScreenId(screenId);
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /**
     * Empty names are ignored, and the new title only appears when addPropTab next builds the tab.
     */
    public void setPackTabName(String packTabName) {
        MyLog.i("jdoe-gift", "window set setPackTabName =  " + packTabName);
        if (!TextUtils.isEmpty(packTabName)) {
            mTabLastName = packTabName;
        }
    }

    public void setSelectPid(String SelectPid) {
        MyLog.i("jdoe-gift", "window set Pid =  " + SelectPid);
        mLastSelectedPid = SelectPid;
    }
    public void setGiftFloatingEndXY(int point) {
        y = point;
        MyLog.i("GiftPoint= ", " y= " + point);
    }

    public void openMultiSendMode(boolean open) {
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.openMultiSendMode(open);
        }
    }

    public void setMultipleText(String price) {
        if (mMultiTargetLayout != null) {
            mMultiTargetLayout.setMultipleText(price);
        }
    }

    public void setOnGestureGiftDetectedListener(OnGestureGiftDetectedListener l) {
        mOnGestureGiftDetectedListener = l;
    }

    public void setShowTargetDetails(boolean show) {
        mShowTargetDetails = show;
        if(mMultiTargetLayout!=null) {
            // The target list receives the inverse of the flag.
            mMultiTargetLayout.changeView(!show);
        }
    }


    /**
     * Always turns the rate tips on. Only the tips text and the ratio reach the tips view.
     */
    public void switchVirtualCoinsExchange(String tips, String coinsName, float ratio) {
        if (mVirtualCoinsTips != null) {
            mVirtualCoinsTips.setTipsWithRate(true, tips, ratio);
        }
    }

    public void setIndicatorVisibility(int visibility) {
        mGestureIndicatorContainer.setVisibility(visibility);
        // Alpha is 1 only for VISIBLE. INVISIBLE and GONE also make the container fully
        // transparent.
        mGestureIndicatorContainer.setAlpha((float) (visibility == View.VISIBLE ? 1.0 : 0.0));
    }

    public void updateUserLevelInfo(UserLevelnfoModel info) {
        mGiftGuideManager.updateLevelView(info);
    }

    public int getGiftBoardHeight() {
        // Sum of the measured gift area and state bar plus 80dp. It reads measured sizes, so it is
        // only meaningful after a measure pass.
        return mGiftShowLayout.getMeasuredHeight() + mGiftStateLayout.getMeasuredHeight() + UIUtil.dip2px(80);
    }

}
