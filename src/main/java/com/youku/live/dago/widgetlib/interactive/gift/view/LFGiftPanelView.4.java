package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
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

/**
 * Gift panel view that listens for sends from the combo button. The helper listeners below drive
 * the prop tab, the gift state bar, the number list and the number keyboard.
 */
public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {

    private static transient IpChange $ipChange;
    /**
     * These two values are passed to switchDisplayBoard to choose between the number keyboard and
     * the gift grid.
     */
    private final int DISPLAY_NUM_KEY_BOARD = 1;
    private final int DISPLAY_GIFT_BOARD = 0;
    private FrameLayout mGiftGuideContainer;
    private GiftGuideManager mGiftGuideManager;
    private LinearLayout mGiftDescContainer;
    private ImageView mGiftDescImg;
    private TextView mGiftDescText;
    private int mGiftRowNum = 2;
    public static final String TAG;

    private NestViewPager mViewPager;
    private GiftInfoBean mSelectedGiftInfoBean = null;
    private int mSelectGiftPos = 0;
    private long mSelectedNum = 1;

    private IGiftBoardCallback mGiftBoardCallback;
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    private int lastPage = 1;
    private int roomType;

    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList = new ArrayList<>();
    private String mTabLastName = "背包";
    private Context mContext;
    List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<>();

    private ArrayList<Integer> selPositions = new ArrayList<>();

    private ParticleSendGiftButton mSendGiftButton;

    private String mLastSelectedGid = null;
    private String mLastCommonGiftId = null;
    private String mLastSelectedPid = null;
    private String args = "";
    private boolean mIsLandscape = false;
    private int mComboInterval = 10;
    private boolean isComboSend = false;
    private boolean isFirstSend = true;

    private MultiTargetListView mMultiTargetLayout;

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

    private boolean isTargetEvent = false;

    private MultiTargetListView.EventListener mTargetLayoutListner = new MultiTargetListView.EventListener() {
        @Override
        public void openUserCard(GiftTargetInfoBean targetInfoBean) {
            // The user card opens only when a callback is attached and a target was given. Only
            // the target's id is forwarded.
            if (mGiftBoardCallback != null && targetInfoBean != null) {
                mGiftBoardCallback.openUserCard(targetInfoBean.id);
            }
        }

        @Override
        public void onClick(GiftTargetInfoBean targetInfoBean) {

        }

        @Override
        public void onExposed(List<GiftTargetInfoBean> targetInfoBeans) {

        }
    };

    public LFGiftPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private GiftStateLayout mGiftStateLayout;

    private LFPropViewCreator mPropViewCreator;

    private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {

        @Override
        public void onRefresh() {
            if (mGiftBoardCallback != null) {
                mGiftBoardCallback.refresh(true);
            }
        }

        @Override
        public void onItemClick(int position, GiftPropBean prop, CommonRecyclerAdapter adapter) {
            // Clicks count only while a prop is selected. The selection is reported with a fixed
            // count of 1.
            if (mPropViewCreator.getSeletedProp() != null) {
                GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());
                GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(prop, 1l, mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(), position);

                mGiftStateLayout.updatePropTip(mPropViewCreator.getSeletedProp().isGift(), mPropViewCreator.getSeletedProp().expire, mPropViewCreator.getSeletedProp().btn);

                // The guide pop-up is shown only in portrait, and only when the data manager has
                // pop info.
                if (!mIsLandscape) {
                    GiftPopInfoModel giftPopInfo = GiftDataManager.getInstance().getGiftPopInfo();
                    if (giftPopInfo != null) {
                        mGiftGuideManager.setGiftPopInfo(giftPopInfo);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }
                mGiftDescImg.setVisibility(INVISIBLE);

                // Room type 2 hides the description with GONE, so it takes no space. In other
                // rooms an empty description leaves INVISIBLE space, which keeps the layout from
                // shifting.
                if (roomType != 2) {
                    if (!TextUtils.isEmpty(prop.desc)) {
                        mGiftDescContainer.setVisibility(VISIBLE);
                        mGiftDescText.setText(prop.desc);
                    } else {
                        mGiftDescContainer.setVisibility(INVISIBLE);
                    }
                } else {
                    mGiftDescContainer.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onItemChecked(GiftPropBean propBean) {
            if (propBean == null) return;

            mGiftStateLayout.updatePropTip(propBean.isGift(), propBean.expire, propBean.btn);

            if (!mIsLandscape) {
                GiftPopInfoModel giftPopInfo = GiftDataManager.getInstance().getGiftPopInfo();
                if (giftPopInfo != null) {
                    mGiftGuideManager.setGiftPopInfo(giftPopInfo);
                    mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                }
            }
            mGiftDescImg.setVisibility(INVISIBLE);

            if (roomType != 2) {
                if (!TextUtils.isEmpty(propBean.desc)) {
                    mGiftDescContainer.setVisibility(VISIBLE);
                    mGiftDescText.setText(propBean.desc);
                } else {
                    mGiftDescContainer.setVisibility(INVISIBLE);
                }
            } else {
                mGiftDescContainer.setVisibility(View.GONE);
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

    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {
        @Override
        public void onRechargeClick(boolean isFirstCharged) {
            recharge();
            // Recharge starts first. The report then differs for a first charge and a repeat
            // charge.
            if (isFirstCharged) {
                GiftPanelBehaviorUtil.reportInteractionGiftFirstCharge();
            } else {
                GiftPanelBehaviorUtil.reportInteractionGiftPanelCharge();
            }
        }

        @Override
        public void onSendGiftClick(long selectNum) {
            if (mSelectedGiftInfoBean == null) return;
            if (!checkCost()) {
                GiftUTUtils.comboExpose(mSelectedGiftInfoBean);

                // The combo button replaces the send button only for a single-count send whose
                // girdViewType is not 1.
                if (mSelectedNum == 1 && mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType != 1) {
                    // If the gift does not allow continuous sending, this returns before sendGift,
                    // so nothing is sent on this click.
                    if (!mSelectedGiftInfoBean.continuousSend) {
                        MyLog.i(LFGiftPanelView.TAG, "不支持连送");
                        return;
                    }
                    mSendGiftButton.show();
                    isShowCombo = true;
                    mGiftStateLayout.setSendBtnVisible(false);
                }
            }
            sendGift();
        }

        @Override
        public void onShowGiftNumConfig() {
            if (mSelectedGiftInfoBean == null) return;

            // Only multi-send gifts offer a count choice. A non-empty numList opens the preset
            // list; otherwise the custom keyboard opens.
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

    private GiftStateLayout.OnPropClickListener mPropClickListener = new GiftStateLayout.OnPropClickListener() {

        @Override
        public void onSendPropClick(int num) {
            GiftPropBean seletedProp = mPropViewCreator.getSeletedProp();
            if (mGiftBoardCallback != null && seletedProp != null) {
                // A count of zero or less is sent as 1.
                if (num <= 0) num = 1;
                // Props with viewType 1 go through sendStar. They skip the sent-report and
                // onSendProp.
                if (seletedProp.viewType == 1) {
                    sendStar();
                } else {
                    GiftUTUtils.sendPropClickMulti(seletedProp, mMultiTargetLayout.getTargetInfos());
                    // Joins target ids with commas and no trailing comma. Three targets give
                    // "id1,id2,id3"; no targets give an empty string.
                    StringBuilder builder = new StringBuilder();
                    if (mMultiTargetLayout != null && mMultiTargetLayout.getTargetInfos() != null) {
                        for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
                            GiftTargetInfoBean giftTargetInfoBean = mMultiTargetLayout.getTargetInfos().get(i);
                            if (i == mMultiTargetLayout.getTargetInfos().size() - 1) {
                                builder.append(giftTargetInfoBean.id);
                            } else {
                                builder.append(giftTargetInfoBean.id).append(",");
                            }
                        }
                    }

                    GiftPanelBehaviorUtil.reportInteractionBagGiftSent(seletedProp, mPropViewCreator.getCurPropPos(), (long) num, builder.toString());
                    mGiftBoardCallback.onSendProp((long) num, mPropViewCreator.getSeletedProp(), mMultiTargetLayout.getTargetInfos());
                }
            }
        }

        @Override
        public void onPropMissionClick() {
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

    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener = new GiftNumSelectView.OnGiftNumClickListener() {
        @Override
        public void onShowCustomNumKeyboard() {
            displaySimulationKeyBord();
        }

        @Override
        public void onSelectedNum(int num) {
            // The int count is widened to long. The preset count replaces any earlier keyboard
            // entry.
            mSelectedNum = num;
            mGiftStateLayout.setSelNum(mSelectedNum);
            try {
                // Coins is a string, so a null or non-numeric value throws NumberFormatException.
                // The level value is then left as it was. An int price times a long count is a
                // long product, so 10 coins times 66 gives 660 with no int overflow.
                int giftPrice = Integer.parseInt(mSelectedGiftInfoBean.coins);
                mGiftGuideManager.updateLevelSetValue(giftPrice * mSelectedNum);
            } catch (NumberFormatException e) {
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
            // A zero count changes nothing, but the view still switches back to the gift board
            // below.
            if (num != 0) {
                MyLog.i("liulei-prop", "onNumConfirm  = " + isShowProp);
                // In prop mode only the prop count changes and mSelectedNum keeps its gift value.
                // Otherwise the gift count is replaced.
                if (isShowProp) {
                    MyLog.i("liulei-prop", "update PROP num  = " + num);
                    mGiftStateLayout.setSelPropNum(num);
                } else {
                    MyLog.i("liulei-prop", "update gift num  = " + num);
                    mSelectedNum = num;
                    mGiftStateLayout.setSelNum(mSelectedNum);
                }
                try {
                    // The level value is recomputed from the selected gift's coins times the
                    // confirmed count. For example, "5" and 100 give 500.
                    int giftPrice = Integer.parseInt(mSelectedGiftInfoBean.coins);
                    mGiftGuideManager.updateLevelSetValue(giftPrice * num);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Runs for every confirm, including zero, so the keyboard always closes.
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }
    };

}
