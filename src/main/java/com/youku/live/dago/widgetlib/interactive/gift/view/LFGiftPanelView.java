package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftboardViewPagerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.behavior.GiftPanelBehaviorUtil;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftGuideManager;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftPopInfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.view.floatingview.Floating;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;
import java.util.ArrayList;
import java.util.List;

/**
 * Gift panel view. It also listens for sends from the particle send button, which is why it
 * implements that button's OnSendListener.
 */
public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {

    public interface OnGestureGiftDetectedListener {
        /**
         * Receives the detected gifts, the count to send and the targets to send them to.
         */
        void onGestureGiftDetected(List<GiftInfoBean> giftInfoBeanList,int num, List<GiftTargetInfoBean> targetIds);
    }


    /**
     * Each method checks this first. When a replacement is registered for the method's id, the
     * call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "LFGiftPanelView";

    /**
     * Values passed to switchDisplayBoard to choose between the gift grid and the number keypad.
     */
    private final int DISPLAY_GIFT_BOARD = 0;
    private final int DISPLAY_NUM_KEY_BOARD = 1;

    private Context mContext;

    private ViewGroup mGiftBoardRootView;
    private TUrlImageView mGiftPanelBg,mGiftPanelBgMask;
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
    private GiftInfoBean mSelectedGiftInfoBean = null;
    private int mSelectGiftPos = 0;
    /**
     * Starts at 1. A count of 1 is the only case where a send can turn into a combo in
     * onSendGiftClick.
     */
    private long mSelectedNum = 1;
    private boolean mHasStarGift;

    private ImageView mGiftDescImg;
    private LinearLayout mGiftDescContainer;//礼物描述容器
    private TextView mGiftDescText;//礼物描述文本

    private boolean closeAll;

    private long allSendNum = 0;
    private long allCombNum = 0;
    private long maxCombNum;
    private String combRatio;
    private int y;
    private boolean isOldSend;
    private boolean mShowTargetDetails;
    private View mShotPoint;
    private View mParticlePoint;
    private int mThemeColor;

    private FrameLayout mRootView;
    private LFPropViewCreator mPropViewCreator;
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;
    private NestViewPager mViewPager;
    private CombFloatingView mCombFloatingView;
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
    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onRechargeClick(boolean isShowFirstCharge) {
            if (AndroidInstantRuntime.support($ipChange, "33931")) {
                $ipChange.ipc$dispatch("33931", new Object[]{this, isShowFirstCharge});
                return;
            }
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
            // Without a selected gift there is nothing to send, so the click is dropped.
            if(mSelectedGiftInfoBean == null){
                return;
            }
            if (!checkCost()){
                GiftUTUtils.comboExpose(mSelectedGiftInfoBean);
                // This only applies when checkCost() is false, the count is 1 and girdViewType is
                // not 1. A gift without continuousSend then returns here and is never sent. A gift
                // with it shows the combo button, hides the normal send button and still falls
                // through to sendGift().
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
            if(mSelectedGiftInfoBean == null)
                return;

            // Only multiSend gifts can change their count. A non-empty preset numList opens the
            // list picker; a null or empty one opens the keypad.
            if (mSelectedGiftInfoBean.multiSend) {
                if(mSelectedGiftInfoBean.numList != null && mSelectedGiftInfoBean.numList.size()>0){
                    showGiftNumListView(true);
                }else {
                    displaySimulationKeyBord();
                }
            }
        }

    };

    private int numBottom = -1;

    private final int PROP_INDEX = 0;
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
                // A status of zero or below counts as one. For example, 0 and -3 both send 1, and
                // 5 sends 5.
                int num = status>0?status:1;
                // Props with viewType 1 go through sendStar() and skip the reporting and the
                // onSendProp callback below.
                if (propBean.viewType == 1) {
                    sendStar();
                } else {
                    GiftUTUtils.sendPropClickMulti(propBean, mMultiTargetLayout.getTargetInfos());

                    // Joins the target ids with commas and no trailing separator. Ids a, b and c
                    // give "a,b,c", and an empty or absent target list gives "".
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
            // The count is stored and shown before the cost is parsed, so a bad coins value still
            // leaves the new count in place.
            mSelectedNum = num;
            mGiftStateLayout.setSelNum(mSelectedNum);
            try{
                // Integer.parseInt throws NumberFormatException for null, empty or non-numeric
                // coins. That is caught, and the guide level value is then left unchanged.
                int allCost = Integer.parseInt(mSelectedGiftInfoBean.coins);
                // int times long is computed as long. For example, 100 coins × 1314 gives 131400,
                // and larger products do not wrap at the int limit.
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

    private GiftNumKeyBoardView.ClickSureListener mClickSureListener = new GiftNumKeyBoardView.ClickSureListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onNumConfirm(long num) {
            if (AndroidInstantRuntime.support($ipChange, "33869")) {
                $ipChange.ipc$dispatch("33869", new Object[]{this, num});
                return;
            }
            // A zero count is ignored, but the panel still returns to the gift board below.
            if (num != 0) {
                int allCost = 0;
                MyLog.i("devlog-prop", "onNumConfirm  = " + isShowProp);
                // The keypad is shared. isShowProp decides whether the number updates the prop
                // count or the gift count.
                if(isShowProp){
                    MyLog.i("devlog-prop", "update PROP num  = " + num);
                    mGiftStateLayout.setSelPropNum(num);
                }else {
                    MyLog.i("devlog-prop", "update gift num  = " + num);
                    mSelectedNum = num;
                    mGiftStateLayout.setSelNum(mSelectedNum);
                }
                try{
                    allCost = Integer.parseInt(mSelectedGiftInfoBean.coins);
                    // Computed as long, as in onSelectedNum. For example, 50 coins × 20 gives
                    // 1000.
                    mGiftGuideManager.updateLevelSetValue(allCost*num);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
            // Runs for every confirm, including a zero count, so the keypad always closes.
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }
    };

    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    private int lastPage = 1;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList = new ArrayList<>();
    private String mTabLastName = "背包";

    List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<>();


    private ArrayList<Integer> selPositions = new ArrayList<>();
    private String mLastSelectedGid = null;
    private String mLastCommonGiftId = null;
    private String mLastSelectedPid = null;
    private String args = "";
    private boolean mIsLandscape = false;
    /**
     * Counted in the same units wherever it is read.
     */
    private int  mComboInterval = 10;

    private boolean isComboSend = false;
    private boolean isFirstSend = true;

    private String mCurrentGroupId = "";
    private String mCurrentTitle = "";
    private String mSelectedTargetIds = "";
    private String mRoomId = "";
    private String mScreenId = "";
    private boolean isShowCombo = false;
    private boolean isShowProp = false;
    private boolean hasPack = false;
    private boolean hasPackTip = false;
    private int mCurrentTabPosition = 0;

    private boolean isClosing = false;
    private int isNewComb = 1;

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
            // A null target is ignored instead of opening an empty user card.
            if (mGiftBoardCallback != null && info != null) {
                mGiftBoardCallback.openUserCard(info.id);
            }
        }
    };

    private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onRefresh() {
            if (AndroidInstantRuntime.support($ipChange, "32853")) {
                $ipChange.ipc$dispatch("32853", new Object[]{this});
                return;
            }
            if (mGiftBoardCallback != null) {
                // true is passed on every refresh from the prop panel.
                mGiftBoardCallback.refresh(true);
            }
        }

        @Override
        public void onItemClick(int pos, GiftPropBean bean, CommonRecyclerAdapter adapter) {
            if (AndroidInstantRuntime.support($ipChange, "32862")) {
                $ipChange.ipc$dispatch("32862", new Object[]{this, pos, bean, adapter});
                return;
            }
            // Nothing happens when no prop is selected. The tip comes from the selected prop,
            // while the description text comes from the clicked bean.
            if(mPropViewCreator.getSeletedProp() != null){
                GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());

                GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(bean, 1, mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(),pos);
                mGiftStateLayout.updatePropTip(mPropViewCreator.getSeletedProp().isGift(), mPropViewCreator.getSeletedProp().expire,mPropViewCreator.getSeletedProp().btn);
                // The noble guide view is shown in portrait only, and only when the data manager
                // holds pop info.
                if(!mIsLandscape){
                    GiftPopInfoModel giftPopInfoModel = GiftDataManager.getInstance().getGiftPopInfo();
                    if(null != giftPopInfoModel){
                        mGiftGuideManager.setGiftPopInfo(giftPopInfoModel);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }
                mGiftDescImg.setVisibility(View.INVISIBLE);
                // With roomType 2 the description area is GONE and takes no space. Otherwise an
                // empty desc only makes it INVISIBLE, so the layout keeps its place.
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
    private LinearLayout mGestureIndicatorContainer;
    private TUrlImageView mGestureIndicator;
    private Floating mFloating;

    public LFGiftPanelView(@NonNull Context context) {
        super(context);
        // The context is stored before initView runs.
        mContext = context;
        initView(context);
    }
}
