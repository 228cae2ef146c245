package com.youku.live.dago.widgetlib.gift.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumKeyBoardView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftNumSelectView;
import com.youku.live.dago.widgetlib.interactive.gift.view.GiftStateLayout;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropPanelView;
import com.youku.live.dago.widgetlib.interactive.gift.view.LFPropViewCreator;
import com.youku.live.dago.widgetlib.interactive.gift.view.NestViewPager;
import com.youku.live.dago.widgetlib.interactive.gift.view.ParticleSendGiftButton;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import com.youku.live.dago.widgetlib.util.ToastUtil;
import java.util.ArrayList;
import java.util.List;

public class GiftBoardView extends FrameLayout implements
        ParticleSendGiftButton.OnSendListener {

    public static final String TAG = GiftBoardView.class.getSimpleName();
    /**
     * Values passed to switchDisplayBoard() to choose the gift grid or the number keyboard.
     */
    private final int DISPLAY_GIFT_BOARD = 0;
    private final int DISPLAY_NUM_KEY_BOARD = 1;
    private int mGiftRowNum = 2;
    private GiftInfoBean mSelectedGiftInfoBean = null;
    private int mSelectGiftPos = 0;
    /**
     * Starts at 1, the only count for which the combo send button is offered.
     */
    private long mSelectedNum = 1;
    private GiftStateLayout mGiftStateLayout;
    private MultiTargetListView mMultiTargetLayout;
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews = new ArrayList<>();
    private Context mContext;
    private ArrayList<String> mTitles = new ArrayList<>();
    private int lastPage = 0;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList = new ArrayList<>();
    private String mTabLastName = "背包";
    private ParticleSendGiftButton mSendGiftButton;
    private FrameLayout mGiftGuideContainer;
    private GiftGuideManager mGiftGuideManager;
    private IGiftBoardCallback mGiftBoardCallback;
    private int roomType;
    private NestViewPager mViewPager;
    List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<GiftCategoryBean>();
    private LFPropViewCreator mPropViewCreator;
    private ArrayList<Integer> selPositions = new ArrayList<Integer>();
    private String mLastSelectedGid = null;
    private String mLastCommonGiftId = null;
    private String mLastSelectedPid = null;
    private String args = "";
    private LinearLayout mGiftDescContainer;
    private TextView mGiftDescText;
    private ImageView mGiftDescImg;
    private boolean mIsLandscape = false;
    private int mComboInterval = 10;
    private boolean isComboSend = false;
    private boolean isFirstSend = true; // 第一次发送
    private String mCurrentGroupId = ""; // 当前page页ID
    private String mCurrentTitle = "";// 当前page页Tittle
    private String mSelectedTargetIds = "";
    private String mRoomId = ""; // room id
    private String mScreenId = ""; // 场次ＩＤ
    private boolean isShowCombo = false; // 标记是否显示combo连送按钮
    private boolean isShowProp = false; // 标记将要展示的键盘是属于道具的
    private boolean hasPack = true; // 是否有背包的入口

    private boolean hasPackTip = false; // 是否显示过背包面板提示

    private int mCurrentTabPosition = 0;
    private boolean isClosing = false;

    private int isNewComb = 1;
    private boolean isTargetEvent = false;
    private GiftBoardFrom boardFrom = GiftBoardFrom.LIVEROOM;


    public enum GiftBoardFrom {
        LIVEROOM,
        GAME;
    }
    public GiftBoardView(@NonNull Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext is set before initView() so that initialisation can use it.
        this.mContext = context;
        initView(context);
    }

    private MultiTargetListView.EventListener mTargetLayoutListner = new MultiTargetListView.EventListener() {
        @Override
        public void openUserCard(GiftTargetInfoBean bean) {
            // A user card opens only when both the callback and the clicked target exist.
            if (null != mGiftBoardCallback && null != bean) {
                mGiftBoardCallback.openUserCard(bean.id);
            }
        }

        @Override
        public void onClick(GiftTargetInfoBean info) {
        }

        @Override
        public void onExposed(List<GiftTargetInfoBean> targetInfos) {
        }
    };

    private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {

        @Override
        public void onItemClick(int pos, GiftPropBean bean, CommonRecyclerAdapter adapter) {
            // Nothing happens until the creator reports a selected prop. Its tip, not the clicked
            // bean's, drives updatePropTip.
            if (null == mPropViewCreator.getSeletedProp()) {
                return;
            }
            GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());
            GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(bean, 1, mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(), pos);
            mGiftStateLayout.updatePropTip(mPropViewCreator.getSeletedProp().isGift(), mPropViewCreator
                    .getSeletedProp().expire, mPropViewCreator.getSeletedProp().btn);
            // The noble pop guide is shown only in portrait and only when pop info exists.
            if (!mIsLandscape) {
                GiftPopInfoModel model = GiftDataManager.getInstance().getGiftPopInfo();
                if (model != null) {
                    mGiftGuideManager.setGiftPopInfo(model);
                    mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                }
            }
            mGiftDescImg.setVisibility(INVISIBLE);
            // With roomType 2 the description area is GONE and takes no space. Otherwise an empty
            // desc leaves it INVISIBLE, keeping its space.
            if (roomType != 2) {
                if (!TextUtils.isEmpty(bean.desc)) {
                    mGiftDescContainer.setVisibility(VISIBLE);
                    mGiftDescText.setText(bean.desc);
                } else {
                    mGiftDescContainer.setVisibility(INVISIBLE);
                }
            } else {
                mGiftDescContainer.setVisibility(GONE);
            }

        }

        @Override
        public void onRefresh() {
            if (null != mGiftBoardCallback) {
                mGiftBoardCallback.refresh(true);
            }
        }

        @Override
        public void morePropBtnClick() {
            GiftUTUtils.taskBoardClick();
            if (null != mGiftBoardCallback) {
                mGiftBoardCallback.morePropBtnClick();
            }
        }

        @Override
        public void onItemChecked(GiftPropBean bean) {
            // Unlike onItemClick, this reads the tip and description from the checked bean itself.
            if (null == bean) {
                return;
            }
            mGiftStateLayout.updatePropTip(bean.isGift(), bean.expire, bean.btn);
            if (!mIsLandscape) {
                GiftPopInfoModel model = GiftDataManager.getInstance().getGiftPopInfo();
                if (model != null) {
                    mGiftGuideManager.setGiftPopInfo(model);
                    mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                }
            }
            mGiftDescImg.setVisibility(INVISIBLE);
            if (roomType != 2) {
                if (!TextUtils.isEmpty(bean.desc)) {
                    mGiftDescContainer.setVisibility(VISIBLE);
                    mGiftDescText.setText(bean.desc);
                } else {
                    mGiftDescContainer.setVisibility(INVISIBLE);
                }
            } else {
                mGiftDescContainer.setVisibility(GONE);
            }
        }
    };

    private final int PROP_INDEX = 0;

    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {
        @Override
        public void onRechargeClick(boolean isFirstCharge) {
            // Recharge starts before the report. The report kind depends on whether this is a
            // first charge.
            recharge();
            if (isFirstCharge) {
                GiftPanelBehaviorUtil.reportInteractionGiftFirstCharge();
            } else {
                GiftPanelBehaviorUtil.reportInteractionGiftPanelCharge();
            }
        }

        @Override
        public void onSendGiftClick(long selNum) {
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            // When checkCost() returns true, the combo step is skipped and the gift goes straight
            // to sendGift().
            if (checkCost()) {
            } else {
                GiftUTUtils.comboExpose(mSelectedGiftInfoBean);//礼物面板中，礼物连送按钮
                // Only a count of 1 on a gift whose girdViewType is not 1 goes through the combo
                // path. A gift without continuousSend then logs and returns, so nothing is sent. A
                // larger count or girdViewType 1 skips this block and sends normally.
                if (mSelectedNum == 1 &&
                        mSelectedGiftInfoBean != null &&
                        mSelectedGiftInfoBean.girdViewType != 1) {
                    if (mSelectedGiftInfoBean.continuousSend) {
                        // The combo button replaces the normal send button. isShowCombo records
                        // that swap.
                        mSendGiftButton.show();
                        isShowCombo = true;
                        mGiftStateLayout.setSendBtnVisible(false);
                    } else {
                        MyLog.i(TAG, "不支持连送");
                        return;
                    }
                }
            }
            sendGift();
        }

        @Override
        public void onShowGiftNumConfig() {
            if (mSelectedGiftInfoBean == null) {
                return;
            }

            // Gifts without multiSend ignore the count request. A non-empty numList shows the
            // preset list, otherwise the custom keyboard opens.
            if (mSelectedGiftInfoBean.multiSend) {
                if (null != mSelectedGiftInfoBean.numList && mSelectedGiftInfoBean.numList.size() > 0) {
                    showGiftNumListView(true);
                } else {
                    displaySimulationKeyBord();
                }
            }
        }
    };

    private int numBottom = -1;

    private GiftStateLayout.OnPropClickListener mPropClickListener = new GiftStateLayout.OnPropClickListener() {
        @Override
        public void onPropMissionClick() {
            if (null == mGiftBoardCallback || null == mPropViewCreator.getSeletedProp()) {
                return;
            }

            GiftUTUtils.doTaskClick(mPropViewCreator.getSeletedProp());
            mGiftBoardCallback.onDoMission(mPropViewCreator.getSeletedProp());
        }

        @Override
        public void onSendPropClick(int selNum) {
            final GiftPropBean seletedProp = mPropViewCreator.getSeletedProp();
            if (seletedProp == null) {
                return;
            }

            // The grouping parenthesis makes every check here apply only in game mode: there,
            // props whose name contains either card label, battle props and game props are refused
            // with a toast. Outside game mode, all props go on.
            if (isGameMode() && (!TextUtils.isEmpty(seletedProp.name) && (seletedProp.name.contains
                    ("弹幕卡") || seletedProp.name.contains("幸运卡")) || seletedProp
                    .isBattleProp() || seletedProp.isGameProp())) {
                ToastUtil.showCenter(mContext, "游戏模式下暂时不支持~");
                return;
            }

            // If the callback is missing, the send is dropped silently. The game-mode toast above
            // still fires first.
            if (null == mGiftBoardCallback || null == seletedProp) {
                return;
            }

            // A count of zero or less is raised to 1 before it is reported or sent.
            if (selNum <= 0) {
                selNum = 1;
            }

            // Props with viewType 1 go through sendStar() and skip the bag report and onSendProp
            // below.
            if (seletedProp.viewType == 1) {
                sendStar();
            } else {
                GiftUTUtils.sendPropClickMulti(seletedProp,
                        mMultiTargetLayout.getTargetInfos());

                // Target ids are joined with commas and no trailing comma, e.g. ids 7, 9, 12 give
                // "7,9,12". No targets give "".
                StringBuilder stringBuilder = new StringBuilder();
                if (mMultiTargetLayout != null && mMultiTargetLayout.getTargetInfos() != null) {
                    for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
                        GiftTargetInfoBean targetInfoBean = mMultiTargetLayout.getTargetInfos().get(i);
                        if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
                            stringBuilder.append(targetInfoBean.id).append(",");
                        } else {
                            stringBuilder.append(targetInfoBean.id);
                        }
                    }
                }
                GiftPanelBehaviorUtil.reportInteractionBagGiftSent(seletedProp,
                        mPropViewCreator.getCurPropPos(), selNum, stringBuilder.toString());
                mGiftBoardCallback.onSendProp(selNum, mPropViewCreator.getSeletedProp(),
                        mMultiTargetLayout.getTargetInfos());
            }
        }

        @Override
        public void onShowNumKeyBoard() {
            displaySimulationKeyBord();
        }
    };

    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener = new GiftNumSelectView
            .OnGiftNumClickListener() {
        @Override
        public void onShowCustomNumKeyboard() {
            displaySimulationKeyBord();
        }

        @Override
        public void onSelectedNum(int num) {
            mSelectedNum = num;
            mGiftStateLayout.setSelNum(mSelectedNum);
            // coins is a string. If it is not numeric, the exception is swallowed and the guide's
            // level value is left as it was.
            try {
                int price = Integer.parseInt(mSelectedGiftInfoBean.coins);
                // int times long is computed as long, e.g. coins "10" with count 66 gives 660.
                mGiftGuideManager.updateLevelSetValue(price * mSelectedNum);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        @Override
        public void onNumPannelclose() {
            MyLog.d("liulei-num", "onNumPannelclose");
        }
    };

    private GiftNumKeyBoardView.ClickSureListener mClickSureListener = new GiftNumKeyBoardView.ClickSureListener() {
        @Override
        public void onNumConfirm(long num) {
            // A count of 0 changes nothing, but the keyboard still closes below.
            if (num != 0) {
                MyLog.i("liulei-prop", "onNumConfirm  = " + isShowProp);
                // isShowProp decides whether the confirmed count goes to the prop count or the
                // gift count. Only the gift count updates mSelectedNum.
                if (isShowProp == true) {//道具礼物
                    MyLog.i("liulei-prop", "update PROP num  = " + num);
                    mGiftStateLayout.setSelPropNum(num);
                } else {//普通礼物
                    MyLog.i("liulei-prop", "update gift num  = " + num);
                    mSelectedNum = num;
                    mGiftStateLayout.setSelNum(mSelectedNum);
                }
                try {
                    // The guide value is always priced from the selected gift's coins, also when
                    // the count was for a prop.
                    int price = Integer.parseInt(mSelectedGiftInfoBean.coins);
                    mGiftGuideManager.updateLevelSetValue(price * num);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }

            // The view always returns to the gift board, whether or not a count was accepted.
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }
    };


}
