package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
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
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import java.util.ArrayList;
import java.util.List;

public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {
    public static final String TAG = LFGiftPanelView.class.getSimpleName();

    /**
     * Values passed to switchDisplayBoard to choose between the gift grid and the number keyboard.
     */
    private final int DISPLAY_GIFT_BOARD = 0;
    private final int DISPLAY_NUM_KEY_BOARD = 1;
    private int mGiftRowNum = 2;
    private int lastPage = 1;

    private LinearLayout mGiftDescContainer;
    private ImageView mGiftDescImg;
    private TextView mGiftDescText;
    private FrameLayout mGiftGuideContainer;
    private GiftGuideManager mGiftGuideManager;
    private GiftStateLayout mGiftStateLayout;
    private LFPropViewCreator mPropViewCreator;
    private ParticleSendGiftButton mSendGiftButton;
    private NestViewPager mViewPager;
    private int roomType;

    private MultiTargetListView mMultiTargetLayout;
    private IGiftBoardCallback mGiftBoardCallback;

    private Context mContext;
    private boolean mIsLandscape = false;

    private GiftInfoBean mSelectedGiftInfoBean = null;
    /**
     * Starts at 1, the only quantity for which onSendGiftClick shows the combo button.
     */
    private long mSelectedNum = 1L;
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList = new ArrayList<>();
    private String mTabLastName = "背包";
    List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<>();
    private ArrayList<Integer> selPositions = new ArrayList<>();
    private String mLastSelectedGid = null;
    private String mLastCommonGiftId = null;
    private String mLastSelectedPid = null;
    private String args = "";
    private int mComboInterval = 10;
    private boolean isComboSend = false;
    private boolean isFirstSend = true;
    private String mCurrentGroupId = "";
    private String mCurrentTitle = "";
    private String mSelectedTargetIds = "";

    private String mRoomId = "";
    private String mScreenId = "";
    private boolean isShowCombo = false;
    private boolean isShowProp = false;
    private boolean isClosing = false;

    private int isNewComb = 1;
    private int mSelectGiftPos = 0;
    private int mCurrentTabPosition = 0;

    private MultiTargetListView.EventListener mTargetLayoutListner = new MultiTargetListView.EventListener() {
        @Override
        public void onClick(GiftTargetInfoBean info) {
        }

        @Override
        public void openUserCard(GiftTargetInfoBean info) {
            // Opening a user card needs both a callback and a target. Otherwise the tap is
            // ignored.
            if (mGiftBoardCallback != null && info != null)
                mGiftBoardCallback.openUserCard(info.id);
        }

        @Override
        public void onExposed(List<GiftTargetInfoBean> targetInfos) {

        }
    };

    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {
        @Override
        public void onRechargeClick(boolean isFirstCharge) {
            // Recharge starts first, and only then is the click reported, as first-charge or
            // regular depending on the flag.
            recharge();
            if (isFirstCharge) {
                GiftPanelBehaviorUtil.reportInteractionGiftFirstCharge();
            } else {
                GiftPanelBehaviorUtil.reportInteractionGiftPanelCharge();
            }
        }

        @Override
        public void onSendGiftClick(long giftNum) {
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            // When checkCost() returns true, the gift is sent at once, with no combo exposure
            // report and no combo button.
            if (checkCost()) {
                sendGift();
                return;
            }
            GiftUTUtils.comboExpose(mSelectedGiftInfoBean);
            // The combo button replaces the send button only for a single-quantity send of a gift
            // whose girdViewType is not 1. A gift without continuousSend is then dropped here
            // without being sent.
            if (mSelectedNum == 1 && mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType != 1) {
                if (!mSelectedGiftInfoBean.continuousSend) {
                    MyLog.i(TAG, "不支持连送");
                    return;
                }
                //显示粒子礼物动画
                mSendGiftButton.show();
                isShowCombo = true;
                //隐藏发送按钮
                mGiftStateLayout.setSendBtnVisible(false);
            }
            sendGift();
        }

        @Override
        public void onShowGiftNumConfig() {
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            // The count picker opens only for multiSend gifts. It shows the preset list when
            // numList has entries and falls back to the free keyboard otherwise.
            if (mSelectedGiftInfoBean.multiSend) {
                if (mSelectedGiftInfoBean.numList != null && mSelectedGiftInfoBean.numList.size() > 0) {
                    showGiftNumListView(true);
                } else {
                    displaySimulationKeyBord();
                }
            }
        }

    };

    private int numBottom = -1;

    private boolean hasPack = false;
    private boolean hasPackTip = false;

    /***************** 道具面板事件监听器*********************/
    private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {
        @Override
        public void onItemClick(int position, GiftPropBean bean, CommonRecyclerAdapter adapter) {
            // Does nothing unless the creator already holds a selected prop. The description text
            // below comes from the clicked bean, not from the selected prop.
            if (mPropViewCreator.getSeletedProp() != null) {
                GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());
                GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(bean, 1, mCurrentTitle, mCurrentGroupId,
                        mViewPager.getCurrentItem(), position);
                mGiftStateLayout.updatePropTip(mPropViewCreator.getSeletedProp().isGift(), mPropViewCreator.getSeletedProp().expire,
                        mPropViewCreator.getSeletedProp().btn);
                // The noble guide pop is shown only in portrait, and only when the data manager
                // holds pop info.
                if (!mIsLandscape) {
                    GiftPopInfoModel infoModel = GiftDataManager.getInstance().getGiftPopInfo();
                    if (infoModel != null) {
                        mGiftGuideManager.setGiftPopInfo(infoModel);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }

                // The gift image is hidden whenever a prop is shown, because props only use the
                // text description.
                mGiftDescImg.setVisibility(View.INVISIBLE);
                // roomType 2 removes the description area entirely with GONE. Other room types
                // keep its space with INVISIBLE when the text is empty.
                if (roomType != 2) {
                    if (!TextUtils.isEmpty(bean.desc)) {
                        mGiftDescContainer.setVisibility(View.VISIBLE);
                        mGiftDescText.setText(bean.desc);
                    } else {
                        mGiftDescContainer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mGiftDescContainer.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemChecked(GiftPropBean bean) {
            if (bean != null) {
                mGiftStateLayout.updatePropTip(bean.isGift(), bean.expire, bean.btn);
                if (!mIsLandscape) {
                    GiftPopInfoModel infoModel = GiftDataManager.getInstance().getGiftPopInfo();
                    if (infoModel != null) {
                        mGiftGuideManager.setGiftPopInfo(infoModel);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }

                mGiftDescImg.setVisibility(View.INVISIBLE);
                if (roomType != 2) {
                    if (!TextUtils.isEmpty(bean.desc)) {
                        mGiftDescContainer.setVisibility(View.VISIBLE);
                        mGiftDescText.setText(bean.desc);
                    } else {
                        mGiftDescContainer.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mGiftDescContainer.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onRefresh() {
            if (mGiftBoardCallback != null) {
                mGiftBoardCallback.refresh(true);
            }
        }

        @Override
        public void morePropBtnClick() {
            GiftUTUtils.taskBoardClick();
            if (mGiftBoardCallback != null) {
                mGiftBoardCallback.morePropBtnClick();
            }
        }
    };

    private final int PROP_INDEX = 0;
    private GiftStateLayout.OnPropClickListener mPropClickListener = new GiftStateLayout.OnPropClickListener() {
        @Override
        public void onSendPropClick(int data) {
            GiftPropBean seletedProp = mPropViewCreator.getSeletedProp();
            if (mGiftBoardCallback != null && seletedProp != null) {
                // A zero or negative count from the state layout is sent as 1, so a prop send
                // never carries a count below 1.
                final int finalData = data > 0 ? data : 1;
                // Props with viewType 1 go through sendStar() alone and skip both the multi-target
                // report and onSendProp.
                if (seletedProp.viewType == 1) {
                    sendStar();
                } else {
                    GiftUTUtils.sendPropClickMulti(seletedProp, mMultiTargetLayout.getTargetInfos());
                    StringBuilder targetIdBuilder = new StringBuilder();

                    if (mMultiTargetLayout != null && mMultiTargetLayout.getTargetInfos() != null) {
                        // Joins the target ids with commas and no trailing comma: ids "a", "b",
                        // "c" give "a,b,c". An empty or null target list gives "", and that is
                        // what gets reported.
                        for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
                            GiftTargetInfoBean infoBean = mMultiTargetLayout.getTargetInfos().get(i);
                            if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
                                targetIdBuilder.append(infoBean.id).append(",");
                            } else {
                                targetIdBuilder.append(infoBean.id);
                            }

                        }
                    }
                    GiftPanelBehaviorUtil.reportInteractionBagGiftSent(seletedProp, mPropViewCreator.getCurPropPos(), finalData, targetIdBuilder.toString());
                    mGiftBoardCallback.onSendProp(finalData, mPropViewCreator.getSeletedProp(), mMultiTargetLayout.getTargetInfos());
                }
            }
        }

        @Override
        public void onPropMissionClick() {
            // A mission is started only when there is a callback and a selected prop.
            if (mGiftBoardCallback != null && mPropViewCreator.getSeletedProp() != null) {
                GiftUTUtils.doTaskClick(mPropViewCreator.getSeletedProp());
                mGiftBoardCallback.onDoMission(mPropViewCreator.getSeletedProp());
            }
        }

        @Override
        public void onShowNumKeyBoard() {
            displaySimulationKeyBord();
        }
    };

    private boolean isTargetEvent = false;
    /******************************** 数字选择监听器 ******************************/
    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener = new GiftNumSelectView.OnGiftNumClickListener() {
        @Override
        public void onShowCustomNumKeyboard() {
            displaySimulationKeyBord();
        }

        @Override
        public void onSelectedNum(int num) {
            mSelectedNum = num;
            mGiftStateLayout.setSelNum(mSelectedNum);
            try {
                // coins is parsed per send. mSelectedNum is a long, so the product is computed in
                // long: 10 × 66 = 660. Non-numeric coins leave the guide's level value unchanged.
                int singlePrice = Integer.parseInt(mSelectedGiftInfoBean.coins);
                mGiftGuideManager.updateLevelSetValue(mSelectedNum * singlePrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNumPannelclose() {
            MyLog.d("liulei-num", "onNumPannelclose");
        }
    };

    /*****************************数字键盘监听器*************************/
    private GiftNumKeyBoardView.ClickSureListener mClickSureListener = new GiftNumKeyBoardView.ClickSureListener() {
        @Override
        public void onNumConfirm(long giftNumSize) {
            // A confirmed count of 0 closes the keyboard and keeps the previous count.
            if (0 == giftNumSize) {
                switchDisplayBoard(DISPLAY_GIFT_BOARD);
                return;
            }
            MyLog.i("liulei-prop", "onNumConfirm  = " + isShowProp);
            // The same keyboard serves props and gifts, and isShowProp decides which count it
            // sets. The level value below is still priced from the selected gift's coins in both
            // cases.
            if (isShowProp) {
                MyLog.i("liulei-prop", "update PROP num  = " + giftNumSize);
                mGiftStateLayout.setSelPropNum(giftNumSize);
            } else {
                MyLog.i("liulei-prop", "update gift num  = " + giftNumSize);
                mSelectedNum = giftNumSize;
                mGiftStateLayout.setSelNum(mSelectedNum);
            }
            try {
                // Uses giftNumSize rather than mSelectedNum, because in prop mode mSelectedNum is
                // not updated.
                int singlePrice = Integer.parseInt(mSelectedGiftInfoBean.coins);
                mGiftGuideManager.updateLevelSetValue(giftNumSize * singlePrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }

    };

    /**
     * The row count and orientation are stored before initView(context), so they already hold the
     * caller's values while the view is built.
     */
    public LFGiftPanelView(@NonNull Context context, int giftRowNum, boolean isLandscape) {
        super(context);
        this.mContext = context;
        this.mGiftRowNum = giftRowNum;
        this.mIsLandscape = isLandscape;
        initView(context);
    }
}
