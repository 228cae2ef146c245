package com.youku.live.dago.widgetlib.gift.view;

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

/**
 * Gift and prop panel. It turns grid, count and send clicks into IGiftBoardCallback calls and
 * reporting events, and tracks the selected gift, its count and the chosen targets.
 */
public class GiftBoardView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {
    public static final String TAG;

    public enum GiftBoardFrom {
        LIVEROOM,
        GAME
    }

    private GiftBoardFrom boardFrom = GiftBoardFrom.LIVEROOM;

    private Context mContext;
    private int roomType;
    /**
     * Values passed to switchDisplayBoard to choose between the gift grid and the numeric
     * keyboard.
     */
    private final int DISPLAY_GIFT_BOARD = 0;
    private final int DISPLAY_NUM_KEY_BOARD = 1;

    private LinearLayout mGiftDescContainer;
    private ImageView mGiftDescImg;
    private TextView mGiftDescText;
    private GiftGuideManager mGiftGuideManager;
    private GiftStateLayout mGiftStateLayout;
    private ParticleSendGiftButton mSendGiftButton;
    private NestViewPager mViewPager;

    /**
     * 礼物面板行数
     */
    private int mGiftRowNum = 2;

    /**
     * 当前需要连送的礼物
     */
    private GiftInfoBean mSelectedGiftInfoBean = null;

    /**
     * 记录礼物面板的位置
     */
    private int mSelectGiftPos = 0;

    /**
     * 选中的礼物数量，默认是1个
     */
    private long mSelectedNum = 1;

    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews = new ArrayList<>();

    /**
     * 礼物面板指定多个收礼人
     */
    private MultiTargetListView mMultiTargetLayout;

    /**
     * 礼物板引导容器
     */
    private FrameLayout mGiftGuideContainer;

    /**
     * 道具面板功能控件
     */
    private LFPropViewCreator mPropViewCreator;

    private ArrayList<String> mTitles = new ArrayList<>();


    /**
     * 记录上次选中的页面位置
     */
    private int lastPage = 0;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList = new ArrayList();
    private String mTabLastName = "背包";

    List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<>();

    private ArrayList<Integer> selPositions = new ArrayList<>();

    private String mLastSelectedGid = null;
    private String mLastCommonGiftId = null;
    private String mLastSelectedPid = null;

    private String args = "";
    private boolean mIsLandscape = false;
    private int mComboInterval = 10; // 可连送间隔
    private boolean isComboSend = false; // 连送损耗状态
    private boolean isFirstSend = true; //是否是第一次赠送

    private String mCurrentGroupId = "", mCurrentTitle = "";

    private String mSelectedTargetIds = "";

    private String mRoomId = "";
    private String mScreenId = "";

    private boolean isShowCombo = false;
    private boolean isShowProp = false;

    private boolean hasPack = true;
    private boolean hasPackTip = false;
    private int mCurrentTabPosition = 0;

    private boolean isClosing = false;


    private int isNewComb = 1;

    private boolean isTargetEvent = false;//当前事件是否是看板切换执行的

    /**
     * Constructor for layout inflation; the child views are set up in initView.
     */
    public GiftBoardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }


    private IGiftBoardCallback mGiftBoardCallback;


    /**
     * 收礼人布局的回调监听
     */
    private MultiTargetListView.EventListener mTargetLayoutListner = new MultiTargetListView.EventListener() {
        @Override
        public void onClick(GiftTargetInfoBean targetInfoBean) {

        }

        @Override
        public void openUserCard(GiftTargetInfoBean targetInfoBean) {
            // Needs both a callback and a target; otherwise the click does nothing.
            if(mGiftBoardCallback != null && targetInfoBean != null) {
                mGiftBoardCallback.openUserCard(targetInfoBean.id);
            }
        }

        @Override
        public void onExposed(List<GiftTargetInfoBean> exposed) {

        }
    };





    /**
     * 道具布局的回调监听
     */
    private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {
        @Override
        public void onItemClick(final int position, final GiftPropBean propBean, CommonRecyclerAdapter adapter) {
            // Only acts while a prop is selected. The tip state comes from the selected prop, but
            // the description text comes from the clicked propBean.
            if(mPropViewCreator.getSeletedProp() != null) {
                GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());
                //上报礼物事件，选择了面板道具
                GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(propBean, 1L,mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(), position);
                // 道具选择发生变化后，更新礼物状态值
                mGiftStateLayout.updatePropTip(mPropViewCreator.getSeletedProp().isGift(),mPropViewCreator.getSeletedProp().expire, mPropViewCreator.getSeletedProp().btn);
                // 获取道具引导
                if (!mIsLandscape) {
                    GiftPopInfoModel giftPopInfoModel = GiftDataManager.getInstance().getGiftPopInfo();
                    if (giftPopInfoModel != null) {
                        mGiftGuideManager.setGiftPopInfo(giftPopInfoModel);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }

                // The description image is hidden for props but keeps its space, because INVISIBLE
                // still takes part in layout.
                mGiftDescImg.setVisibility(INVISIBLE);
                // In roomType 2 the description row is removed from layout with GONE; in other
                // rooms an empty description leaves its space reserved.
                if (roomType == 2) {
                    mGiftDescContainer.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(propBean.desc)) {
                        mGiftDescContainer.setVisibility(View.VISIBLE);
                        mGiftDescText.setText(propBean.desc);
                    } else {
                        mGiftDescContainer.setVisibility(INVISIBLE);
                    }
                }
            }
        }

        /**
         * 刷新数据
         */
        @Override
        public void onRefresh() {
            // Asks the owner to reload the panel data; nothing happens without a callback.
            if(mGiftBoardCallback != null){
                mGiftBoardCallback.refresh(true);
            }
        }

        @Override
        public void onItemChecked(GiftPropBean propBean) {
            if (propBean != null) {
                mGiftStateLayout.updatePropTip(propBean.isGift(),propBean.expire, propBean.btn);
                // 获取道具引导
                if (!mIsLandscape) {
                    GiftPopInfoModel giftPopInfoModel = GiftDataManager.getInstance().getGiftPopInfo();
                    if (giftPopInfoModel != null) {
                        mGiftGuideManager.setGiftPopInfo(giftPopInfoModel);
                        mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
                    }
                }

                mGiftDescImg.setVisibility(INVISIBLE);
                // Same description rule as in onItemClick, so checking an item and clicking it
                // leave the row in the same state.
                if (roomType == 2) {
                    mGiftDescContainer.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(propBean.desc)) {
                        mGiftDescContainer.setVisibility(View.VISIBLE);
                        mGiftDescText.setText(propBean.desc);
                    } else {
                        mGiftDescContainer.setVisibility(INVISIBLE);
                    }
                }
            }
        }

        /**
         * 道具部分
         */
        @Override
        public void morePropBtnClick() {
            GiftUTUtils.taskBoardClick();
            if (mGiftBoardCallback != null) mGiftBoardCallback.morePropBtnClick();
        }
    };



    /**
     * Page index of the prop panel within the pager.
     */
    private final int PROP_INDEX = 0;//道具面板索引

    /**
     * 礼物面板点击 礼物 连送部分
     */
    private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {

        @Override
        public void onRechargeClick(boolean isFirst) {
            recharge();
            // recharge() runs first; isFirst only decides which charge event is reported.
            if (isFirst) {
                GiftPanelBehaviorUtil.reportInteractionGiftFirstCharge();
            } else {
                GiftPanelBehaviorUtil.reportInteractionGiftPanelCharge();
            }
        }

        @Override
        public void onSendGiftClick(long curClick) {
            // Without a selected gift the click is ignored.
            if (mSelectedGiftInfoBean == null) {
                return;
            }

            // When checkCost() returns false, a single gift that is not girdViewType 1 has to
            // allow continuous sending; otherwise nothing is sent. If it does, the combo button
            // replaces the normal send button before sendGift() runs. Counts above one and
            // girdViewType 1 skip this and send directly.
            if (!checkCost()) {
                GiftUTUtils.comboExpose(mSelectedGiftInfoBean);
                if (mSelectedNum == 1L && mSelectedGiftInfoBean != null && mSelectedGiftInfoBean.girdViewType != 1) {
                    if (!mSelectedGiftInfoBean.continuousSend) {
                        MyLog.i(TAG, "不支持连送");
                        return ;
                    } else {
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
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            // Only multiSend gifts open a count picker. A null or empty numList falls back to the
            // numeric keyboard; otherwise the preset list is shown.
            if (mSelectedGiftInfoBean.multiSend) {
                if (mSelectedGiftInfoBean.numList == null || mSelectedGiftInfoBean.numList.size() <= 0) {
                    displaySimulationKeyBord();
                } else {
                    showGiftNumListView(true);
                }
            }
        }
    };

    private int numBottom = -1;

    /**
     * 礼物面板点击 道具部分
     */
    private GiftStateLayout.OnPropClickListener mPropClickListener = new GiftStateLayout.OnPropClickListener() {
        @Override
        public void onSendPropClick(int count) {
            GiftPropBean propBean = mPropViewCreator.getSeletedProp();
            if (propBean == null) {
                return;
            }

            // While isRecBroadcaster() holds, some prop kinds are refused with a centered toast
            // and nothing is sent.
            if (isRecBroadcaster() && (!TextUtils.isEmpty(propBean.name) && propBean.name.contains("弹幕卡") || propBean.name.contains("幸运卡") || propBean.isBattleProp() || propBean.isGameProp())) {
                ToastUtil.showCenter(mContext, "游戏模式下暂时不支持~");
                return;
            }
            if (mGiftBoardCallback != null && propBean != null) {
                // A count of zero or less is sent as one.
                int propCount = count > 0 ? count : 1;
                // Props of viewType 1 go through sendStar() and skip both the send report and
                // onSendProp.
                if (propBean.viewType == 1) {
                    sendStar();
                } else {
                    GiftUTUtils.sendPropClickMulti(propBean, mMultiTargetLayout.getTargetInfos());

                    // Joins the target ids with commas and no trailing comma, so ids 11 and 22
                    // give "11,22". With no target list the string stays empty.
                    StringBuilder builder = new StringBuilder();
                    if(mMultiTargetLayout != null && mMultiTargetLayout.getTargetInfos() != null) {
                        for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
                            GiftTargetInfoBean giftTargetInfoBean = mMultiTargetLayout.getTargetInfos().get(i);
                            if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
                                builder.append(giftTargetInfoBean.id).append(",");
                            } else {
                                builder.append(giftTargetInfoBean.id);
                            }
                        }
                    }

                    GiftPanelBehaviorUtil.reportInteractionBagGiftSent(propBean, mPropViewCreator.getCurPropPos(), propCount, builder.toString());
                    mGiftBoardCallback.onSendProp(propCount, mPropViewCreator.getSeletedProp(), mMultiTargetLayout.getTargetInfos());
                }
            }
        }

        /**
         * 做道具任务
         */
        @Override
        public void onPropMissionClick() {
            // Starts the mission only when a callback is set and a prop is selected.
            if (mGiftBoardCallback != null && mPropViewCreator.getSeletedProp() != null) {
                GiftUTUtils.doTaskClick(mPropViewCreator.getSeletedProp());
                mGiftBoardCallback.onDoMission(mPropViewCreator.getSeletedProp());
            }
        }
        //选择道具数量，显示数字键盘布局
        @Override
        public void onShowNumKeyBoard() {
            displaySimulationKeyBord();
        }
    };


    private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener = new GiftNumSelectView.OnGiftNumClickListener() {
        @Override
        public void onSelectedNum(int selected) {
            //点击选择的数量
            mSelectedNum = selected;

            mGiftStateLayout.setSelNum(mSelectedNum);

            try {
                // A coins value that is not numeric only skips the level update; the chosen count
                // is already stored and shown. The product is a long, so 10 gifts at coins "66"
                // gives 660 without int overflow.
                final int coins = Integer.parseInt(mSelectedGiftInfoBean.coins);
                mGiftGuideManager.updateLevelSetValue(mSelectedNum * coins);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

        }

        /**
         * 自定义数量，展示数字键盘
         */
        @Override
        public void onShowCustomNumKeyboard() {
            displaySimulationKeyBord();

        }

        @Override
        public void onNumPannelclose() {
            MyLog.d("liulei-num", "onNumPannelclose");
        }
    };


    private GiftNumKeyBoardView.ClickSureListener mClickSureListener = new GiftNumKeyBoardView.ClickSureListener() {
        @Override
        public void onNumConfirm(long text) {
            // A zero confirmation changes no count but still closes the keyboard below.
            if(0 != text){
                MyLog.i("liulei-prop", "onNumConfirm  = " + isShowProp);

                // The confirmed number goes either to the prop count or to the gift count, never
                // both; mSelectedNum is left unchanged for props.
                if (isShowProp) {
                    MyLog.i("liulei-prop", "update PROP num  = " + text);
                    mGiftStateLayout.setSelPropNum(text);
                }else{
                    MyLog.i("liulei-prop", "update gift num  = " + text);
                    mSelectedNum = text;
                    mGiftStateLayout.setSelNum(mSelectedNum);
                }

                try {
                    // The level preview uses the selected gift's coins even when the confirmed
                    // number went to a prop count.
                    final int coins = Integer.parseInt(mSelectedGiftInfoBean.coins);
                    mGiftGuideManager.updateLevelSetValue(text * coins);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

            }
            // The keyboard always returns to the gift board, whatever number was confirmed.
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }
    };

}
