package com.youku.live.dago.widgetlib.gift.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
 * Gift panel view that also receives send events from the particle combo button. Its listener
 * fields route gift, prop, quantity and target events to IGiftBoardCallback.
 */
public class GiftBoardView extends FrameLayout implements ParticleSendGiftButton.OnSendListener {

	public static final String TAG;
	private static transient IpChange $ipChange;

	/**
	 * Where the board is shown; the default is LIVEROOM.
	 */
	public enum GiftBoardFrom {
		LIVEROOM,
		GAME
	}

	private int roomType;

	//mode
	private final int DISPLAY_GIFT_BOARD = 0;
	/**
	 * Display modes passed to switchDisplayBoard(); the number keyboard returns to
	 * DISPLAY_GIFT_BOARD after confirm.
	 */
	private final int DISPLAY_NUM_KEY_BOARD = 1;

	private ArrayList<GiftBaseRecyclerView<?>> mGiftBaseViews = new ArrayList<>();
	private final ArrayList<GiftboardViewPagerAdapter.PageType> mPageTypeList = new ArrayList<>();

	List<GiftCategoryBean> categoryGiftBeanArrayList = new ArrayList<>();

	//layout
	private NestViewPager mViewPager;

	private MultiTargetListView mMultiTargetLayout;
	private GiftStateLayout mGiftStateLayout;
	private LinearLayout mGiftDescContainer;
	private ImageView mGiftDescImg;
	private TextView mGiftDescText;
	private ParticleSendGiftButton mSendGiftButton;

	private FrameLayout mGiftGuideContainer;

	private GiftGuideManager mGiftGuideManager;

	private boolean mIsLandscape = false;

	private int mGiftRowNum = 2;
	private int mComboInterval = 10;

	private int mSelectGiftPos = 0;
	private GiftInfoBean mSelectedGiftInfoBean = null;
	private String mSelectedTargetIds = "";
	private String mLastSelectedGid;
	private String mLastCommonGiftId;
	private String mLastSelectedPid;
	/**
	 * The selected quantity starts at 1 and is a long, so coin totals computed from it are longs.
	 */
	private long mSelectedNum = 1;
	private boolean isFirstSend = true;
	private String args = "";

	private ArrayList<String> mTitles = new ArrayList<>();
	private String mTabLastName = "背包";

	private ArrayList<Integer> selPositions = new ArrayList<>();
	private String mScreenId = "";
	private boolean isShowCombo = false;
	private boolean isShowProp = false;
	private boolean isClosing = false;

	private IGiftBoardCallback mGiftBoardCallback;

	private Context mContext;

	private boolean isComboSend = false;

	private int lastPage = 0;
	private String  mRoomId = "";

	private String mCurrentTitle = "";
	private String mCurrentGroupId = "";

	private int isNewComb = 1;

	private boolean isTargetEvent = false;

	private boolean hasPack = true;

	private boolean hasPackTip = false;

	private int mCurrentTabPosition = 0;

	private GiftBoardFrom boardFrom = GiftBoardFrom.LIVEROOM;

	private MultiTargetListView.EventListener mTargetLayoutListner = new MultiTargetListView.EventListener() {

		private static transient IpChange $ipChange;

		@Override
		public void onClick(GiftTargetInfoBean bean) {
			IpChange ipChange = $ipChange;
			// When a runtime patch supports this method, the call is dispatched to it. Every
			// method here opens with the same check.
			if (AndroidInstantRuntime.support(ipChange, "35024")) {
				ipChange.ipc$dispatch("35024", new Object[]{this, bean});
			}
		}

		@Override
		public void openUserCard(GiftTargetInfoBean bean) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35027")) {
				ipChange.ipc$dispatch("35027", new Object[]{this, bean});
				return;
			}
			// Needs both a callback and a bean; only the bean id is passed on.
			if (mGiftBoardCallback != null && bean != null) {
				mGiftBoardCallback.openUserCard(bean.id);
			}
		}

		@Override
		public void onExposed(List<GiftTargetInfoBean> data) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35029")) {
				ipChange.ipc$dispatch("35029", new Object[]{this, data});
			}
		}
	};

	private LFPropViewCreator mPropViewCreator;

	private LFPropPanelView.PropListener mPropListener = new LFPropPanelView.PropListener() {

		private static transient IpChange $ipChange;

		@Override
		public void onItemClick(int position, GiftPropBean itemBean, CommonRecyclerAdapter adapter) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35278")) {
				ipChange.ipc$dispatch("35278", new Object[]{this, position, itemBean, adapter});
				return;
			}
			// Without a selected prop the click does nothing: no report and no UI update.
			if (mPropViewCreator.getSeletedProp() == null) {
				return;
			}

			GiftUTUtils.propItemClick(mPropViewCreator.getSeletedProp());

			//礼物曝光上报
			GiftPanelBehaviorUtil.reportInteractionBagGiftSelected(itemBean, 1, mCurrentTitle, mCurrentGroupId, mViewPager.getCurrentItem(), position);
			//Prop选中判断
			mGiftStateLayout.updatePropTip(mPropViewCreator.getSeletedProp().isGift(), mPropViewCreator.getSeletedProp().expire, mPropViewCreator.getSeletedProp().btn);
			// Gift recommendation shows only in portrait and only when the data manager has pop
			// info.
			if (!mIsLandscape) {
				//礼物推荐
				GiftPopInfoModel giftPopInfoModel = GiftDataManager.getInstance().getGiftPopInfo();
				if (giftPopInfoModel != null) {
					mGiftGuideManager.setGiftPopInfo(giftPopInfoModel);
					mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
				}
			}

			// For room type 2 the description box is GONE and takes no space. Otherwise an empty
			// description leaves it INVISIBLE, so the layout keeps its size.
			mGiftDescImg.setVisibility(View.INVISIBLE);
			if (roomType != 2) {
				if (!TextUtils.isEmpty(itemBean.desc)) {
					mGiftDescContainer.setVisibility(View.VISIBLE);
					mGiftDescText.setText(itemBean.desc);
				} else {
					mGiftDescContainer.setVisibility(View.INVISIBLE);
				}
			} else {
				mGiftDescContainer.setVisibility(View.GONE);
			}

		}

		@Override
		public void onItemChecked(GiftPropBean itemBean) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35290")) {
				ipChange.ipc$dispatch("35290", new Object[]{this, itemBean});
				return;
			}
			// A null item leaves the tip, guide and description as they were.
			if (itemBean != null) {
				mGiftStateLayout.updatePropTip(itemBean.isGift(), itemBean.expire, itemBean.btn);
				if (!mIsLandscape) {
					//礼物推荐
					GiftPopInfoModel giftPopInfoModel = GiftDataManager.getInstance().getGiftPopInfo();
					if (giftPopInfoModel != null) {
						mGiftGuideManager.setGiftPopInfo(giftPopInfoModel);
						mGiftGuideManager.showPckNobleView(mGiftGuideContainer);
					}
				}

				mGiftDescImg.setVisibility(View.INVISIBLE);
				if (roomType != 2) {
					if (!TextUtils.isEmpty(itemBean.desc)) {
						mGiftDescContainer.setVisibility(View.VISIBLE);
						mGiftDescText.setText(itemBean.desc);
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
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35266")) {
				ipChange.ipc$dispatch("35266", new Object[]{this});
				return;
			}
			if (mGiftBoardCallback != null) {
				mGiftBoardCallback.refresh(true);
			}
		}

		@Override
		public void morePropBtnClick() {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35296")) {
				ipChange.ipc$dispatch("35296", new Object[]{this});
				return;
			}
			GiftUTUtils.taskBoardClick();
			if (mGiftBoardCallback != null) {
				mGiftBoardCallback.morePropBtnClick();
			}
		}
	};


	private final int PROP_INDEX = 0;

	/**
	 * mIsLandscape is assigned before initView() runs, so it is already set during view setup.
	 */
	public GiftBoardView(@NonNull final Context context, boolean isLandscape) {
		super(context);
		mContext = context;

		this.mIsLandscape = isLandscape;
		initView(context);
	}

	private GiftStateLayout.OnGiftStateClickListener mOnGiftStateClickListener = new GiftStateLayout.OnGiftStateClickListener() {
		private static transient IpChange $ipChange;

		@Override
		public void onRechargeClick(boolean isFirstCharge) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35124")) {
				ipChange.ipc$dispatch("35124", new Object[]{this, isFirstCharge});
				return;
			}
			// Recharge runs first; the report then depends on whether this was a first charge.
			recharge();
			if (isFirstCharge) {
				GiftPanelBehaviorUtil.reportInteractionGiftFirstCharge();
			} else {
				GiftPanelBehaviorUtil.reportInteractionGiftPanelCharge();
			}
		}

		@Override
		public void onSendGiftClick(long needCoins) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35125")) {
				ipChange.ipc$dispatch("35125", new Object[]{this, needCoins});
				return;
			}
			if (mSelectedGiftInfoBean == null) {
				return;
			}
			// When checkCost() is false and exactly one gift is selected with a grid view type
			// other than 1, a gift without continuous send stops here and is not sent. Otherwise
			// the combo button replaces the send button before sending.
			if (!checkCost()) {
				GiftUTUtils.comboExpose(mSelectedGiftInfoBean);

				if (mSelectedNum == 1 && mSelectedGiftInfoBean != null) {
					if (mSelectedGiftInfoBean.girdViewType != 1) {
						if (!mSelectedGiftInfoBean.continuousSend) {
							MyLog.i(TAG, "不支持连送");
							return;
						}
						mSendGiftButton.show();
						isShowCombo = true;
						mGiftStateLayout.setSendBtnVisible(false);
					}
				}
			}

			// Reached when checkCost() passes, when the quantity is not 1, when the grid view type
			// is 1, or after the combo button was shown.
			sendGift();
		}

		@Override
		public void onShowGiftNumConfig() {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35129")) {
				ipChange.ipc$dispatch("35129", new Object[]{this});
				return;
			}
			if (mSelectedGiftInfoBean == null) {
				return;
			}
			// Only multiSend gifts open a quantity picker. A null or empty numList falls back to
			// the custom keyboard instead of the preset list.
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

	private GiftStateLayout.OnPropClickListener mPropClickListener = new GiftStateLayout.OnPropClickListener() {
		private static transient IpChange $ipChange;

		@Override
		public void onShowNumKeyBoard() {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35417")) {
				ipChange.ipc$dispatch("35417", new Object[]{this});
				return;
			}
			displaySimulationKeyBord();
		}

		@Override
		public void onSendPropClick(int num) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35412")) {
				ipChange.ipc$dispatch("35412", new Object[]{this, num});
				return;
			}
			// With no selected prop nothing is sent and no toast is shown.
			GiftPropBean curProp = mPropViewCreator.getSeletedProp();
			if (curProp == null) {
				return;
			}
			// 在游戏模式下发送弹幕卡，幸运卡不上屏的提示,与游戏相关的也屏蔽
			if (isGameMode() && (!TextUtils.isEmpty(curProp.name) && (curProp.name.contains("弹幕卡") || curProp.name.contains("幸运卡")) || curProp.isBattleProp() || curProp.isGameProp())) {
				ToastUtil.showCenter(mContext, "游戏模式下暂时不支持~");
				return;
			}

			if (mGiftBoardCallback == null) {
				return;
			}
			if (curProp == null) {
				return;
			}
			// Zero or negative counts are sent as 1.
			num = num > 0 ? num : 1;
			// Props with viewType 1 go through sendStar() only, with no send report and no
			// onSendProp callback.
			if (curProp.viewType == 1) {
				sendStar();
			} else {
				GiftUTUtils.sendPropClickMulti(curProp, mMultiTargetLayout.getTargetInfos());

				//发送礼物上报
				StringBuilder builderID = new StringBuilder();
				if (null != mMultiTargetLayout && null != mMultiTargetLayout.getTargetInfos()) {
					for (int i = 0; i < mMultiTargetLayout.getTargetInfos().size(); i++) {
						GiftTargetInfoBean giftTargetInfoBean = mMultiTargetLayout.getTargetInfos().get(i);
						if (i != mMultiTargetLayout.getTargetInfos().size() - 1) {
							builderID.append(giftTargetInfoBean.id).append(",");
						} else {
							builderID.append(giftTargetInfoBean.id);
						}
					}
				}
				GiftPanelBehaviorUtil.reportInteractionBagGiftSent(curProp, mPropViewCreator.getCurPropPos(), num, builderID.toString());
				mGiftBoardCallback.onSendProp(num, mPropViewCreator.getSeletedProp(), mMultiTargetLayout.getTargetInfos());
			}
		}

		@Override
		public void onPropMissionClick() {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35416")) {
				ipChange.ipc$dispatch("35416", new Object[]{this});
				return;
			}
			if (mGiftBoardCallback == null) {
				return;
			}
			// Requires both a callback and a selected prop; the same prop is reported and then
			// handed to onDoMission.
			if (mPropViewCreator.getSeletedProp() == null) {
				return;
			}
			GiftUTUtils.doTaskClick(mPropViewCreator.getSeletedProp());
			mGiftBoardCallback.onDoMission(mPropViewCreator.getSeletedProp());
		}
	};

	private GiftNumSelectView.OnGiftNumClickListener mOnGiftNumClickListener = new GiftNumSelectView.OnGiftNumClickListener() {

		private static transient IpChange $ipChange;

		@Override
		public void onSelectedNum(int num) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35010")) {
				ipChange.ipc$dispatch("35010", new Object[]{this, num});
				return;
			}
			mSelectedNum = num;
			mGiftStateLayout.setSelNum(mSelectedNum);
			try {
				// coins is held as a string. A non-numeric value only skips the guide update, and
				// the chosen number stays applied. The product is a long because mSelectedNum is a
				// long, e.g. coins "10" and 66 selected give 660.
				int coins = Integer.parseInt(mSelectedGiftInfoBean.coins);
				mGiftGuideManager.updateLevelSetValue(coins * mSelectedNum);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onShowCustomNumKeyboard() {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35009")) {
				ipChange.ipc$dispatch("35009", new Object[]{this});
				return;
			}
			displaySimulationKeyBord();
		}

		@Override
		public void onNumPannelclose() {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "35011")) {
				ipChange.ipc$dispatch("35011", new Object[]{this});
				return;
			}
			MyLog.d("liulei-num", "onNumPannelclose");
		}
	};

	private GiftNumKeyBoardView.ClickSureListener mClickSureListener = new GiftNumKeyBoardView.ClickSureListener() {
		private static transient IpChange $ipChange;

		@Override
		public void onNumConfirm(long num) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "34800")) {
				ipChange.ipc$dispatch("34800", new Object[]{this, num});
				return;
			}
			// A confirmed 0 changes no count, but the board still switches back below.
			if (num != 0) {
				MyLog.i("liulei-prop", "onNumConfirm  = " + isShowProp);
				// isShowProp decides where the number goes. Only the gift path updates
				// mSelectedNum; the prop path only updates the prop count shown in the state
				// layout.
				if (isShowProp) {
					MyLog.i("liulei-prop", "update PROP num  = " + num);
					mGiftStateLayout.setSelPropNum(num);
				} else {
					MyLog.i("liulei-prop", "update gift num  = " + num);
					mSelectedNum = num;
					mGiftStateLayout.setSelNum(mSelectedNum);
				}

				try {
					// The guide value is the selected gift's coins times the confirmed number, on
					// both paths.
					int coins = Integer.parseInt(mSelectedGiftInfoBean.coins);
					mGiftGuideManager.updateLevelSetValue(coins * num);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			// Always returns to the gift board, whether or not a number was applied.
			switchDisplayBoard(DISPLAY_GIFT_BOARD);
		}
	};
}
