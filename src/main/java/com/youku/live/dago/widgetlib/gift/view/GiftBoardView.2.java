package com.youku.live.dago.widgetlib.gift.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
 * Gift panel that hosts the gift and backpack pages, the prop panel, number selection, the
 * multi-target list and the particle send button. It also receives the combo button's send events.
 */
public class GiftBoardView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {
    /**
     * Each method first asks AndroidInstantRuntime whether its string id is supported. If it is,
     * the call and its boxed arguments go to ipc$dispatch and the return skips the local body, so
     * the id and the argument order must stay as they are.
     */
    private static transient IpChange $ipChange;
    public static final String TAG;

    //礼物面板
    private GiftStateLayout mGiftStateLayout;
    private FrameLayout mGiftGuideContainer;
    private GiftGuideManager mGiftGuideManager;

    // 上面的提示文案，以及提示图片的container
    private LinearLayout mGiftDescContainer;
    private ImageView mGiftDescImg;
    private TextView mGiftDescText;


    //数字键盘
    private final int DISPLAY_GIFT_BOARD = 0;
    private final int DISPLAY_NUM_KEY_BOARD = 1;

    //礼物行数
    private int mGiftRowNum = 2;

    //选中的礼物
    private GiftInfoBean mSelectedGiftInfoBean = null;
    private int mSelectGiftPos = 0;

    //选中的数量
    private long mSelectedNum = 1;

    //礼物展示和背包用的ViewPager
    private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews = new ArrayList<>();
    private ArrayList<String> mTitles = new ArrayList<>();

    private int lastPage = 0;
    private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList = new ArrayList<>();//一级view的容器
    private String mTabLastName = "背包";//最后一个一级分类的Name

    //礼物背包以及面板 数据相关的列表
    List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<>();

    //选择的一级view 索引， 二级索引
    private ArrayList<Integer> selPositions = new ArrayList<>();
    private String mLastSelectedGid = null;
    private String mLastCommonGiftId = null;//包括 常用以及背包中的常用礼物id
    private String mLastSelectedPid = null;
    private String args = "";

    //业务回调
    private IGiftBoardCallback mGiftBoardCallback;

    private Context mContext;
    private boolean mIsLandscape = false;

    //combo spec
    private int mComboInterval = 10;
    /**
     * Combo state for the particle send button; mComboInterval starts at 10.
     */
    private boolean isComboSend = false;
    private boolean isFirstSend = true;

    //埋点传递过来的礼物分类的参数
    private String mCurrentGroupId = "";
    private String mCurrentTitle = "";

    //选中的多目标人信息
    private String mSelectedTargetIds = "";

    private String mRoomId = "";
    private String mScreenId = "";

    private MultiTargetListView mMultiTargetLayout;

    //底部发送gift
    private ParticleSendGiftButton mSendGiftButton;

    /**
     * Set when onSendGiftClick swaps the send button for the combo button.
     */
    private boolean isShowCombo = false;

    private boolean isShowProp = false;

    private boolean hasPack = true;

    private boolean hasPackTip = false;

    private NestViewPager mViewPager;

    private int mCurrentTabPosition = 0;//当前选中的一级分类索引

    /**
     * Set while the panel is closing.
     */
    private boolean isClosing = false;

    // newComb 0表示不展示新的礼物面板全屏多级UI，1表示展示
    private int isNewComb = 1;
    // 是否是点击多目标区域打开的礼物面板
    private boolean isTargetEvent = false;

    public enum GiftBoardFrom {
        LIVEROOM, GAME
    }

    /**
     * Boards open as LIVEROOM unless set otherwise.
     */
    private GiftBoardFrom boardFrom = GiftBoardFrom.LIVEROOM;

    private int roomType;

    /**
     * 多目标区域事件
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
            // Opening the user card needs both a callback and a target; otherwise the tap is
            // ignored.
            if (mGiftBoardCallback != null && targetInfo != null) {
                mGiftBoardCallback.openUserCard(targetInfo.id);
            }
        }
    };

    private LFPropViewCreator mPropViewCreator;
    private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {
        @Override
        public void onRefresh() {
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35266");
            if (isSupport) {
                ipChange.ipc$dispatch("35266", new Object[]{this});
                return;
            }
            // Passes true to refresh().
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
            // Nothing is reported or refreshed unless the prop panel has a selected prop.
            if (mPropViewCreator.getSeletedProp() != null) {
                GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());
                GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(bean, 1, mCurrentTitle,
                        mCurrentGroupId, mViewPager.getCurrentItem(), position);
                // The tip follows the prop creator's selected prop, while the description text
                // below uses the clicked bean.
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
                // Room type 2 removes the description row completely. Elsewhere an empty desc uses
                // INVISIBLE, so the row keeps its space and the layout does not shift.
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
            // A null bean leaves the tip, guide and description unchanged.
            if (propBean != null) {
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
                // Same visibility rule as in onItemClick: GONE for room type 2, INVISIBLE when
                // desc is empty.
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
            // The task-board click is reported even when no callback is set.
            GiftUTUtils.taskBoardClick();
            if (mGiftBoardCallback != null) {
                mGiftBoardCallback.morePropBtnClick();
            }
        }
    };

    private final int PROP_INDEX = 0;
    /**
     * 礼物状态面板事件监听器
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
            recharge();
            // First-recharge and normal recharge are reported as separate events after the same
            // recharge() call.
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

            // Nothing can be sent until a gift is selected.
            if (mSelectedGiftInfoBean == null) {
                return;
            }

            // When checkCost() is false and exactly one gift is chosen on an item whose
            // girdViewType is not 1, the combo button replaces the normal send button. This
            // happens only if the gift allows continuous sending; otherwise the method stops here
            // without sending. Every other path falls through to sendGift().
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
            if (mSelectedGiftInfoBean == null) {
                return;
            }
            // Gifts without multiSend never open a number picker. A non-empty preset numList shows
            // the list; a null or empty list falls back to the free keyboard.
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
            IpChange ipChange = $ipChange;
            boolean isSupport = AndroidInstantRuntime.support(ipChange, "35412");
            if (isSupport) {
                ipChange.ipc$dispatch("35412", new Object[]{this, Integer.valueOf(num)});
                return;
            }
            GiftPropBean sendPropBean = mPropViewCreator.getSeletedProp();
            if (sendPropBean == null) {
                return;
            }
            // In game mode, props whose name contains either card label, or that are battle or
            // game props, are refused with a toast before any callback runs.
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
                // Non-positive counts are raised to 1, so 0 or -3 send one prop.
                if (num <= 0) {
                    num = 1;
                }
                // Props with viewType 1 go through sendStar() only and skip the report and
                // onSendProp below.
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
                            GiftTargetInfoBean targetInfo = (GiftTargetInfoBean) mMultiTargetLayout.getTargetInfos().get(i);
                            if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
                                targetIds.append(targetInfo.id).append(",");
                            } else {
                                targetIds.append(targetInfo.id);
                            }
                        }
                    }
                }
                // The report and onSendProp both use the current selection and target list, so
                // they describe the same send.
                GiftPanelBehaviorUtil.reportInteractionBagGiftSent(sendPropBean, mPropViewCreator.getCurPropPos(), num, targetIds.toString());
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
            // The mission entry needs both a callback and a selected prop.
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
            // The int count widens to long.
            mSelectedNum = num;
            mGiftStateLayout.setSelNum(mSelectedNum);
            try {
                // coins is a string. A non-numeric or null value throws NumberFormatException,
                // which is caught, so the level value is simply not updated. The product is long
                // because mSelectedNum is long: coins 10 with 99 selected gives 990.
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
            // Closing the number list only logs; the selected count stays as it was.
            MyLog.d("liulei-num", "onNumPannelclose");
        }
    };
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
            // A confirmed 0 changes no count, but the view still returns to the gift board below.
            if (0 != num) {
                MyLog.i("liulei-prop", "onNumConfirm " + " = " + isShowProp);
                // While the prop panel is shown, the count goes to the prop selection and
                // mSelectedNum keeps its old value.
                if (isShowProp) {
                    MyLog.i("liulei-prop", "update PROP num " + " = " + num);
                    mGiftStateLayout.setSelPropNum(num);
                } else {
                    MyLog.i("liulei-prop", "update gift num " + " = " + num);
                    mSelectedNum = num;
                    mGiftStateLayout.setSelNum(mSelectedNum);
                }
                try {
                    int coins = Integer.parseInt(mSelectedGiftInfoBean.coins);
                    // int times long gives long: coins 520 with num 1314 gives 683280 without int
                    // overflow.
                    mGiftGuideManager.updateLevelSetValue(coins * num);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Always runs, whether or not a count was applied, so confirming closes the keyboard.
            switchDisplayBoard(DISPLAY_GIFT_BOARD);
        }
    };

    /**
     * mContext is assigned before initView(), so it is already set while the view is built.
     */
    public GiftBoardView(@NonNull Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView(mContext);
    }

}
