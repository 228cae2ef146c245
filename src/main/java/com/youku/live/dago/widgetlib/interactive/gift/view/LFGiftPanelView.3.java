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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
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
 * Gift panel that holds the gift pages, the prop list, the number picker and keyboard, the target
 * list and the send and combo buttons. It also receives send events from the particle send button.
 */
public class LFGiftPanelView extends FrameLayout implements ParticleSendGiftButton.OnSendListener{
    /**
     * Every method checks this hook first. When it reports support for the method's id, the call
     * is handed to it and the body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG;

    /**
     * 主背包
     */
    private final int DISPLAY_GIFT_BOARD = 0;
    /**
     * 模拟键盘
     */
    private final int DISPLAY_NUM_KEY_BOARD = 1;

    private int mGiftRowNum = 2;
    private LFPropViewCreator mPropViewCreator;

    private int roomType;

    private GiftInfoBean mSelectedGiftInfoBean = null;
    private int mSelectGiftPos = 0;
    /**
     * Starts at 1. The combo path in onSendGiftClick is only considered while the selected count
     * is exactly 1.
     */
    private long mSelectedNum = 1;

    private ParticleSendGiftButton mSendGiftButton;
    private GiftStateLayout mGiftStateLayout;
    //top 多目标选择
    private MultiTargetListView mMultiTargetLayout;
    //top 礼物描述
    private FrameLayout mGiftGuideContainer;
    private LinearLayout mGiftDescContainer;
    private ImageView mGiftDescImg;
    private TextView mGiftDescText;
    //PAGER
    private NestViewPager mViewPager;
    private GiftGuideManager mGiftGuideManager;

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

    private boolean mIsLandscape = false;//是否是横版

    private int mComboInterval = 10;   //连击间隔
    private boolean isComboSend = false; //是否处于连击状态
    private boolean isFirstSend = true;

    //当前礼物框手风琴Group
    private String mCurrentGroupId = "";
    //当前礼物框标题
    private String mCurrentTitle = "";
    //选择的目标用户ids
    private String mSelectedTargetIds = "";

    private String mRoomId = "";
    private String mScreenId = "";
    private IGiftBoardCallback mGiftBoardCallback;

    private boolean isShowCombo = false;
    private boolean isShowProp = false;

    private boolean hasPack = false;//是否有背包数据
    private boolean hasPackTip = false;//是否展示过背包提示

    private int mCurrentTabPosition = 0;

    private boolean isClosing = false;

    private int isNewComb = 1;//是否是新的连击

    private boolean isTargetEvent = false;
    private MultiTargetListView.EventListener mTargetLayoutListner = new MultiTargetListView.EventListener() {
        @Override
        public void onClick(GiftTargetInfoBean target) {
            // The only work done here is the patch hook; the click itself is ignored.
            if (AndroidInstantRuntime.support($ipChange, "34298")) {
                $ipChange.ipc$dispatch("34298", new Object[]{this, target});
                return;
            }
        }

        @Override
        public void openUserCard(GiftTargetInfoBean target) {
            if (AndroidInstantRuntime.support($ipChange, "34301")) {
                $ipChange.ipc$dispatch("34301", new Object[]{this, target});
                return;
            }
            // Both the callback and the target must be present, otherwise the user card is not
            // opened.
            if (mGiftBoardCallback != null && target != null) {
                mGiftBoardCallback.openUserCard(target.id);
            }
        }

        @Override
        public void onExposed(List<GiftTargetInfoBean> exposedInfos) {
            if (AndroidInstantRuntime.support($ipChange, "34311")) {
                $ipChange.ipc$dispatch("34311", new Object[]{this, exposedInfos});
                return;
            }
        }
    };

    private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {

        @Override
        public void onRefresh() {
            if (AndroidInstantRuntime.support($ipChange, "32853")) {
                $ipChange.ipc$dispatch("32853", new Object[]{this});
                return;
            }
            if (mGiftBoardCallback != null) {
                mGiftBoardCallback.refresh(true);
            }
        }

        @Override
        public void onItemClick(int position, GiftPropBean bean, CommonRecyclerAdapter adapter) {
            if (AndroidInstantRuntime.support($ipChange, "32862")) {
                $ipChange.ipc$dispatch("32862", new Object[]{this, Integer.valueOf(position), bean, adapter});
                return;
            }
            // Stops here when no prop is selected, so the updates below only run for an actual
            // selection.
            if (mPropViewCreator.getSeletedProp() == null) {
                return;
            }
            GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());
            GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(bean, 1, mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(), position);
            mGiftStateLayout.updatePropTip(mPropViewCreator.getSeletedProp().isGift(), mPropViewCreator.getSeletedProp().expire, mPropViewCreator.getSeletedProp().btn);

            //礼物信息提示
            if (!mIsLandscape) {
                GiftPopInfoModel info = GiftDataManager.getInstance().getGiftPopInfo();
                if (info != null) {
                    mGiftGuideManager.setGiftPopInfo(info);
                    mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                }
            }

            mGiftDescImg.setVisibility(View.INVISIBLE);
            // With room type 2 the description is GONE and gives up its space. In other rooms an
            // empty description only makes it INVISIBLE, so the layout keeps its height.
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

        @Override
        public void onItemChecked(GiftPropBean bean) {
            if (AndroidInstantRuntime.support($ipChange, "32906")) {
                $ipChange.ipc$dispatch("32906", new Object[]{this, bean});
                return;
            }
            // Same display rules as onItemClick, but driven by the checked bean instead of the
            // creator's selection, and a null bean changes nothing.
            if (bean != null) {
                mGiftStateLayout.updatePropTip(bean.isGift(), bean.expire, bean.btn);
                //礼物信息提示
                if (!mIsLandscape) {
                    GiftPopInfoModel info = GiftDataManager.getInstance().getGiftPopInfo();
                    if (info != null) {
                        mGiftGuideManager.setGiftPopInfo(info);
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

    private final int PROP_INDEX = 0;
    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {
        @Override
        public void onSendGiftClick(long selNum) {
            if (AndroidInstantRuntime.support($ipChange, "33934")) {
                $ipChange.ipc$dispatch("33934", new Object[]{this, Long.valueOf(selNum)});
                return;
            }
            if (mSelectedGiftInfoBean == null) {
                return;
            }

            // When checkCost() is false and one gift with a grid view type other than 1 is
            // selected, the gift must allow continuous sending. If it does not, nothing is sent.
            // If it does, the combo button replaces the send button before sending. Other counts
            // and view types send directly.
            if (!checkCost()) {
                GiftUTUtils.comboExpose(mSelectedGiftInfoBean);
                if (mSelectedNum == 1 && mSelectedGiftInfoBean != null) {
                    if (mSelectedGiftInfoBean.girdViewType != 1) {
                        if (!mSelectedGiftInfoBean.continuousSend) {
                            MyLog.i(TAG, "不支持连送");
                            return;
                        } else {
                            mSendGiftButton.show();
                            isShowCombo = true;
                            //隐藏发送按钮
                            mGiftStateLayout.setSendBtnVisible(false);
                        }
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
            if (mSelectedGiftInfoBean == null) {
                return;
            }

            // The count can only be changed for gifts that allow multi-send. Preset counts are
            // shown as a list when present; otherwise the keyboard opens.
            if (!mSelectedGiftInfoBean.multiSend) {
                return;
            }

            if (mSelectedGiftInfoBean.numList != null && mSelectedGiftInfoBean.numList.size() > 0) {
                showGiftNumListView(true);
            } else {
                displaySimulationKeyBord();
            }
        }

        @Override
        public void onRechargeClick(boolean isFirstCharge) {
            if (AndroidInstantRuntime.support($ipChange, "33931")) {
                $ipChange.ipc$dispatch("33931", new Object[]{this, Boolean.valueOf(isFirstCharge)});
                return;
            }
            // recharge() runs before either report, whichever kind of charge was clicked.
            recharge();
            if (isFirstCharge) {
                GiftPanelBehaviorUtil.reportInteractionGiftFirstCharge();
            } else {
                GiftPanelBehaviorUtil.reportInteractionGiftPanelCharge();
            }
        }
    };

    private int numBottom = -1;

    private GiftStateLayout.OnPropClickListener mPropClickListener = new GiftStateLayout.OnPropClickListener() {
        @Override
        public void onSendPropClick(int selPropNum) {
            if (AndroidInstantRuntime.support($ipChange, "33003")) {
                $ipChange.ipc$dispatch("33003", new Object[]{this, Integer.valueOf(selPropNum)});
                return;
            }
            GiftPropBean bean = mPropViewCreator.getSeletedProp();
            if (mGiftBoardCallback == null || bean == null) {
                return;
            }

            // A count of zero or less is sent as 1.
            if (selPropNum <= 0) {
                selPropNum = 1;
            }

            // Props with view type 1 go to sendStar and skip the target reporting and onSendProp
            // below.
            if (bean.viewType == 1) {
                sendStar();
                return;
            }


            GiftUTUtils.sendPropClickMulti(bean, mMultiTargetLayout.getTargetInfos());

            // Joins the target ids with commas and no trailing comma. For example, ids a, b and c
            // give "a,b,c"; an empty or missing list gives "".
            StringBuilder sb = new StringBuilder();
            if (mMultiTargetLayout != null && mMultiTargetLayout.getTargetInfos() != null) {
                for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
                    GiftTargetInfoBean giftTargetInfoBean = mMultiTargetLayout.getTargetInfos().get(i);
                    if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
                        sb.append(giftTargetInfoBean.id).append(",");
                    } else {
                        sb.append(giftTargetInfoBean.id);
                    }
                }
            }

            GiftPanelBehaviorUtil.reportInteractionBagGiftSent(bean, mPropViewCreator.getCurPropPos(), selPropNum, sb.toString());

            mGiftBoardCallback.onSendProp(selPropNum, mPropViewCreator.getSeletedProp(), mMultiTargetLayout.getTargetInfos());
        }

        @Override
        public void onShowNumKeyBoard() {
            if (AndroidInstantRuntime.support($ipChange, "33014")) {
                $ipChange.ipc$dispatch("33014", new Object[]{this});
                return;
            }
            displaySimulationKeyBord();
        }

        @Override
        public void onPropMissionClick() {
            if (AndroidInstantRuntime.support($ipChange, "33008")) {
                $ipChange.ipc$dispatch("33008", new Object[]{this});
                return;
            }
            if (mGiftBoardCallback == null || mPropViewCreator.getSeletedProp() == null) {
                return;
            }

            GiftUTUtils.doTaskClick(mPropViewCreator.getSeletedProp());

            mGiftBoardCallback.onDoMission(mPropViewCreator.getSeletedProp());
        }
    };

    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener = new GiftNumSelectView.OnGiftNumClickListener() {

        @Override
        public void onSelectedNum(int i) {
            if (AndroidInstantRuntime.support($ipChange, "34199")) {
                $ipChange.ipc$dispatch("34199", new Object[]{this, Integer.valueOf(i)});
                return;
            }
            // The chosen count becomes the gift count, and the guide level is set to price times
            // count.
            mSelectedNum = i;
            mGiftStateLayout.setSelNum(mSelectedNum);
            try {
                // The price string is parsed as an int and the product is a long. For example,
                // coins "10" and a count of 66 give 660. A null or non-numeric price throws
                // NumberFormatException, which is caught, and the level is not updated.
                int singleValue = Integer.parseInt(mSelectedGiftInfoBean.coins );
                mGiftGuideManager.updateLevelSetValue(singleValue * mSelectedNum );
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShowCustomNumKeyboard() {
            if (AndroidInstantRuntime.support($ipChange, "34196")) {
                $ipChange.ipc$dispatch("34196", new Object[]{this});
                return;
            }
            displaySimulationKeyBord();
        }

        @Override
        public void onNumPannelclose() {
            if (AndroidInstantRuntime.support($ipChange, "34202")) {
                $ipChange.ipc$dispatch("34202", new Object[]{this});
                return;
            }
            MyLog.d("liulei-num", "onNumPannelclose");
        }
    };

    private GiftNumKeyBoardView.ClickSureListener mClickSureListener = new GiftNumKeyBoardView.ClickSureListener() {
        @Override
        public void onNumConfirm(long inputNum) {
            if (AndroidInstantRuntime.support($ipChange, "33869")) {
                $ipChange.ipc$dispatch("33869", new Object[]{this, Long.valueOf(inputNum)});
                return;
            }
            // A zero input changes no count, but the panel still returns to the gift board below.
            if (inputNum != 0) {

                MyLog.i("liulei-prop", "onNumConfirm  = " + isShowProp);
                // While the prop list is shown, the input sets the prop count and mSelectedNum
                // keeps its value. Otherwise it becomes the gift count.
                if (isShowProp) {
                    MyLog.i("liulei-prop", "update PROP num  = " + inputNum);
                    mGiftStateLayout.setSelPropNum(inputNum);
                } else {
                    MyLog.i("liulei-prop", "update gift num  = " + inputNum);
                    mSelectedNum = inputNum;
                    mGiftStateLayout.setSelNum(mSelectedNum);
                }
                try {
                    // The level value is computed from the selected gift's price and the input in
                    // both modes. It is skipped when the price does not parse.
                    int singleValue = Integer.parseInt(mSelectedGiftInfoBean.coins);
                    mGiftGuideManager.updateLevelSetValue(singleValue * inputNum);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Always returns to the gift board, whether or not a number was accepted.
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }
    };

    private Context mContext;

    public LFGiftPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // mContext is set before initView runs.
        this.mContext = context;
        initView(context);
    }

}
