package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.live.dago.customview.indicator.LFDynamicPagerIndicator;
import com.youku.live.dago.utils.ColorUtil;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.CommonRecyclerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftboardViewPagerAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftPropBean;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftTargetInfoBean;
import com.youku.live.dago.widgetlib.interactive.gift.behavior.GiftPanelBehaviorUtil;
import com.youku.live.dago.widgetlib.interactive.gift.callback.IGiftBoardCallback;
import com.youku.live.dago.widgetlib.interactive.gift.config.GiftTheme;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftGuideManager;
import com.youku.live.dago.widgetlib.interactive.gift.guide.GiftPopInfoModel;
import com.youku.live.dago.widgetlib.interactive.gift.manager.GiftDataManager;
import com.youku.live.dago.widgetlib.interactive.gift.view.multitarget.MultiTargetListView;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.GiftBaseRecyclerView;
import com.youku.live.dago.widgetlib.interactive.utils.DensityUtil;
import com.youku.live.dago.widgetlib.interactive.utils.GiftUTUtils;
import com.youku.live.dago.widgetlib.interactive.utils.ThemeUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Gift panel: gift and prop boards, send target list and gift number keyboard.
 */
public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {

    public static final String TAG = LFGiftPanelView.class.getSimpleName();


    /**
     * Values passed to switchDisplayBoard to pick which board is shown.
     */
    private final int DISPLAY_GIFT_BOARD = 0;
    private final int DISPLAY_NUM_KEY_BOARD = 1;
    private Context mContext;
    private LinearLayout mGiftDescContainer;
    private ImageView mGiftDescImg;
    private TextView mGiftDescText;
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews = new ArrayList<>();
    private LFPropViewCreator mPropViewCreator;
    private GiftStateLayout mGiftStateLayout;
    private ParticleSendGiftButton mSendGiftButton;
    private int roomType;

    private NestViewPager mViewPager;
    private ArrayList<String> mTitles = new ArrayList<>();
    private LFDynamicPagerIndicator mYKLPagerTabIndicator;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList= new ArrayList<>();
    private int lastPage = 1;
    private String mTabLastName = "\u80cc\u5305";

    private IGiftBoardCallback mGiftBoardCallback;
    private MultiTargetListView mMultiTargetLayout;
    private GiftNumKeyBoardView mNumkeyboardView;
    List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<>();
    private ArrayList<Integer> selPositions = new ArrayList<>();

    private GiftInfoBean mSelectedGiftInfoBean = null;
    /**
     * Starts at 1, the count for which onSendGiftClick may switch to combo sending.
     */
    private long mSelectedNum = 1L;
    private String mLastSelectedGid = null;
    private String mLastCommonGiftId = null;
    private String mLastSelectedPid = null;
    private String args = "";

    private boolean isShowProp = false;
    private boolean mIsLandscape = false;
    private String mSelectedTargetIds = "";

    private boolean isShowCombo = false;
    private int mComboInterval = 10;
    private boolean isComboSend = false;
    private boolean isFirstSend = true;
    private String mCurrentGroupId = "";
    private String mCurrentTitle = "";
    private String mRoomId = "";
    private String mScreenId = "";
    private boolean hasPack = false;
    private boolean hasPackTip = false;
    private int mCurrentTabPosition = 0;

    private int mThemeColor;

    private boolean isClosing = false;
    private GiftGuideManager mGiftGuideManager;
    private FrameLayout mGiftGuideContainer;

    public LFGiftPanelView(@NonNull Context c, boolean isLandscape) {
        super(c);
        mContext = c;
        // Stored before initView(c), so the landscape flag is already set while the views are
        // built.
        mIsLandscape = isLandscape;

        initView(c);
    }

    public void updateTheme(GiftTheme theme) {
        // One dp in pixels; the button radius is 15 of these, e.g. 45 px at density 3.
        int cornerSize = DensityUtil.dip2px(mContext, 1.0F);
        mThemeColor = theme.themeColor;
        mYKLPagerTabIndicator.setIndicatorColor(ColorUtil.getHexString(theme.themeColor));
        mRefreshBtn.setBackground(ThemeUtils.getGradientDrawable(theme.btnGiantStartColor, theme.btnGiantEndColor, GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, cornerSize * 15));

        mMultiTargetLayout.updateTheme(theme);
        mNumkeyboardView.updateTheme(theme);
        // Reapplies the send-button state and count so the restyled views match the current
        // selection. With no gift selected, nothing is reapplied.
        if (mSelectedGiftInfoBean != null) {
            // girdViewType 1 turns the send button state off; every other type turns it on.
            if (mSelectedGiftInfoBean.girdViewType == 1) {
                switchSendButtonState(false);
            } else {
                switchSendButtonState(true);
            }
            mGiftStateLayout.setSelNum(mSelectedNum);

        }
    }

    /**
     * Only openUserCard is forwarded. Clicks and exposure events from the target list are ignored
     * here.
     */
    private MultiTargetListView.EventListener mTargetLayoutListner = new MultiTargetListView.EventListener() {
        @Override
        public void onClick(GiftTargetInfoBean giftTargetInfoBean) {
        }

        @Override
        public void onExposed(List<GiftTargetInfoBean> targetInfoBeans) {
        }

        @Override
        public void openUserCard(GiftTargetInfoBean targetInfoBean) {
            // Ignored when no board callback is set or the target is null.
            if (mGiftBoardCallback != null && targetInfoBean != null) {
                mGiftBoardCallback.openUserCard(targetInfoBean.id);
            }
        }

    };

    private boolean isTargetEvent = false;

    private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {
        @Override
        public void onItemChecked(GiftPropBean propBean) {
            if (propBean != null) {
                mGiftStateLayout.updatePropTip(propBean.isGift(),propBean.expire,propBean.btn);
                // The guide pop-up shows only in portrait, and only when the data manager has pop
                // info.
                if (!mIsLandscape) {
                    GiftPopInfoModel giftPopInfoModel = GiftDataManager.getInstance().getGiftPopInfo();
                    if (giftPopInfoModel != null) {
                        mGiftGuideManager.setGiftPopInfo(giftPopInfoModel);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }
                //不展示描述图片
                mGiftDescImg.setVisibility(View.INVISIBLE);
                //云导播模式不展示的描述信息
                if(roomType == 2){
                    // GONE removes the row from layout. The empty-description case below uses
                    // INVISIBLE, so there the row keeps its space.
                    mGiftDescContainer.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(propBean.desc)) {
                        mGiftDescContainer.setVisibility(View.VISIBLE);
                        mGiftDescText.setText(propBean.desc);
                    } else {
                        mGiftDescContainer.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onItemClick(int pos, GiftPropBean propBean, CommonRecyclerAdapter adapter) {
            // Acts only when the creator holds a selected prop. The tip is taken from that
            // selection, while the report and the description use the propBean passed in.
            if (mPropViewCreator.getSeletedProp() != null) {
                GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());
                // Bag selection is reported with count 1 and the current pager index.
                GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(propBean,1L, mCurrentTitle,mCurrentGroupId, mViewPager.getCurrentItem(),pos);
                mGiftStateLayout.updatePropTip(mPropViewCreator.getSeletedProp().isGift(),mPropViewCreator.getSeletedProp().expire,mPropViewCreator.getSeletedProp().btn);
                if (!mIsLandscape) {
                    GiftPopInfoModel giftPopInfoModel = GiftDataManager.getInstance().getGiftPopInfo();
                    if (giftPopInfoModel != null) {
                        mGiftGuideManager.setGiftPopInfo(giftPopInfoModel);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }
                //不展示描述图片
                mGiftDescImg.setVisibility(View.INVISIBLE);
                //云导播模式不展示的描述信息
                if(roomType == 2){
                    mGiftDescContainer.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(propBean.desc)) {
                        mGiftDescContainer.setVisibility(View.VISIBLE);
                        mGiftDescText.setText(propBean.desc);
                    } else {
                        mGiftDescContainer.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }

        @Override
        public void onRefresh() {
            // Refresh requests from the prop board always pass true.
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

    private View mRefreshBtn;

    private final int PROP_INDEX = 0;
    private int mGiftRowNum = 2;

    private int mSelectGiftPos = 0;
    private int isNewComb = 1;

    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {
        @Override
        public void onSendGiftClick(long selGiftNum) {
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            // When checkCost() is false and exactly one gift of a girdViewType other than 1 is
            // picked, the combo button replaces the send button before sending. A gift without
            // continuousSend is then logged and not sent at all.
            if (!checkCost()) {
                GiftUTUtils.comboExpose(mSelectedGiftInfoBean);
                if (mSelectedNum == 1 && mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType != 1) {
                    if (mSelectedGiftInfoBean.continuousSend) {
                        mSendGiftButton.show();
                        isShowCombo = true;
                        mGiftStateLayout.setSendBtnVisible(false);
                    } else {
                        MyLog.i(TAG, "\u4e0d\u652f\u6301\u8fde\u9001");
                        return;
                    }
                }
            }
            sendGift();
        }

        @Override
        public void onRechargeClick(boolean isShowRechargePack) {
            recharge();
            if (isShowRechargePack) {
                GiftPanelBehaviorUtil.reportInteractionGiftFirstCharge();
            } else {
                GiftPanelBehaviorUtil.reportInteractionGiftPanelCharge();
            }

        }

        @Override
        public void onShowGiftNumConfig() {
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            // The number picker opens only for multiSend gifts: the preset list when numList is
            // non-empty, otherwise the custom keyboard.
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
        public void onSendPropClick(int selPropNum) {
            GiftPropBean giftPropBean = mPropViewCreator.getSeletedProp();
            if (mGiftBoardCallback != null && giftPropBean != null) {
                // A count of zero or below is sent as 1, so onSendProp never gets a non-positive
                // count.
                if (selPropNum <= 0) {
                    selPropNum = 1;
                }
                // Props with viewType 1 go through sendStar() instead, skipping the report and the
                // onSendProp callback.
                if (giftPropBean.viewType == 1) {
                    sendStar();
                    return;
                }
                GiftUTUtils.sendPropClickMulti(giftPropBean,mMultiTargetLayout.getTargetInfos());
                StringBuilder linkIds = new StringBuilder();

                // Builds a comma-separated target id list with no trailing comma, e.g. ids a, b, c
                // give "a,b,c". A null or empty target list reports "".
                if (mMultiTargetLayout != null && mMultiTargetLayout.getTargetInfos() != null) {
                    for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
                        GiftTargetInfoBean targetInfoBean = mMultiTargetLayout.getTargetInfos().get(i);
                        if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
                            linkIds.append(targetInfoBean.id).append(",");
                        } else {
                            linkIds.append(targetInfoBean.id);

                        }
                    }
                }

                GiftPanelBehaviorUtil.reportInteractionBagGiftSent(giftPropBean, mPropViewCreator.getCurPropPos(), selPropNum, linkIds.toString());

                mGiftBoardCallback.onSendProp(selPropNum,mPropViewCreator.getSeletedProp(), mMultiTargetLayout.getTargetInfos());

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
        public void onSelectedNum(int num) {
            mSelectedNum = num;
            mGiftStateLayout.setSelNum(mSelectedNum);
            try {
                // coins is a string. A non-numeric value is only printed and skips the level
                // update, but the new count is already applied above. The product is a long, e.g.
                // count 10 times 20 coins gives 200.
                int money = Integer.parseInt(mSelectedGiftInfoBean.coins);
                mGiftGuideManager.updateLevelSetValue(mSelectedNum * money);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNumPannelclose() {
            MyLog.d("liulei-num", "onNumPannelclose");

        }

        @Override
        public void onShowCustomNumKeyboard() {
            displaySimulationKeyBord();
        }
    };

    private GiftNumKeyBoardView.ClickSureListener mClickSureListener = new GiftNumKeyBoardView.ClickSureListener() {
        @Override
        public void onNumConfirm(long selectedNum) {
            // A confirmed count of zero changes nothing, yet the panel still returns to the gift
            // board below.
            if (selectedNum != 0) {
                MyLog.i("liulei-prop", "onNumConfirm  = " + isShowProp);
                // isShowProp decides whether the count goes to the prop state or becomes the gift
                // count kept in mSelectedNum.
                if (isShowProp) {
                    MyLog.i("liulei-prop", "update PROP num  = " + selectedNum);
                    mGiftStateLayout.setSelPropNum(selectedNum);
                } else {
                    MyLog.i("liulei-prop", "update gift num  = " + selectedNum);
                    mSelectedNum = selectedNum;
                    mGiftStateLayout.setSelNum(mSelectedNum);

                }
                try {
                    // selectedNum is a long, so the product is computed in long, e.g. 99 times 100
                    // coins gives 9900.
                    int money = Integer.parseInt(mSelectedGiftInfoBean.coins);
                    mGiftGuideManager.updateLevelSetValue(selectedNum * money);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Runs for every confirm, including a zero count.
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }
    };

}
