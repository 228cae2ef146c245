/*
 * Shows a bottom sheet where the user buys or extends a guard on an anchor: it loads the monthly
 * and yearly price from the server, lets the user pick 1, 3, 6 or 12 months, and works out the
 * total cost, the balance left and the guard's end date. The intent supplies the avatar, name,
 * guardian and filled-position flags, remaining days or hours, and the ids the requests send.
 * onCreate builds the views, reads the intent, then requests the price config; one shared listener
 * tells the price, buy and notify replies apart by URL. The computed field type sets both the
 * button's look and what its click does: confirm a purchase, open recharge, or ask to be notified.
 */
package com.youku.crazytogether.app.modules.livehouse.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.lib.gift.redpacket.activity.giftParticleHelperBaseActivity;
import com.youku.laifeng.module.room.livehouse.widget.InteractiveScrollView;
import com.youku.crazytogether.app.modules.lobby.widgets.NestRadioGroup;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyGuardActivity extends giftParticleHelperBaseActivity {
	private static final String TAG = "BuyGuardActivity";
	/**
	 * Button states kept in type; refreshUserCoinsView picks one, then refreshButtonView and
	 * btnOnClickListener both switch on it.
	 */
	public static final int EXTENSION_PURCHASE_GUARDIAN = 1;//续费守护
	public static final int PURCHASE_GUARDIAN_POSITION = 2;//购买守护
	public static final int RECHARGE_GUARDIAN = 3;//充值守护
	public static final int NOTICE_ME_GUARDIAN = 4;//占位通知我
	public static final int GET_MAX_GUARD_TIME = 5;//守护时长达到最大值
	private NestRadioGroup mTimeSelectorRadioGroup = null;
	private RadioButton mOneMonthRB;
	private RadioButton mThreeMonthRB;
	private RadioButton mSixMonthRB;
	private RadioButton mOneYearRB;
	private View mMain;
	private TextView mTextViewCoins;
	private TextView mTextViewCoinsUnit;
	private TextView mTextViewCoinsBalance;
	private TextView mTextViewTime;
	private TextView mTextViewTimeLabel;
	private ImageView mAvatarImageView;
	private TextView mTextViewActorName;
	private TextView mRetryGetConfigView;

	private Button mButton;
	private LinearLayout mButtonBGLayout;

	private ImageView mGuardPriFourView;
	private ImageView mGuardPriFiveView;

	private AnimationController mAnimationController;

	private int type;
	private boolean isGuardian;
	private boolean isFilledPosition;
	/**
	 * Per-month cost in coins, replaced by the price config reply. The default yearPrice of
	 * 7056000 equals 12 × 588000, so until the server answers a year costs the same as twelve
	 * single months.
	 */
	private long price = 588000;//价格
	private long yearPrice = 7056000;
	/**
	 * Selected length in months (1, 3, 6 or 12), set by the radio listener and sent as count in
	 * the buy request; 12 also switches the cost to yearPrice and lights the extra privilege
	 * icons.
	 */
	private int monthCount = 1;
	private ViewFlipper mGetConfigViewFlipper;
	/**
	 * Start point for the guard end date: the device clock from initData, then the server's
	 * timestamp once the price config succeeds.
	 */
	private long mNowTimeStamp;
	/**
	 * Remaining guard time from the extras ld and lh, read again on every refresh; days win over
	 * hours when both are set.
	 */
	private long mGuardLastDays;
	private long mGuardLastHours;
	private LinearLayout mImageViewClose;

	private InteractiveScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMain = View.inflate(this, R.layout.lf_buyguard_layout, null);
		RelativeLayout content = (RelativeLayout) mMain.findViewById(R.id.content);
		RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
		// The sheet's content height comes from the caller's ViewPagerHeight extra, falling back
		// to 345 dp converted to pixels.
		int displayedHeight = getIntent().getIntExtra("ViewPagerHeight", Utils.DpToPx(345f));
		contentParams.height = displayedHeight;
		content.setLayoutParams(contentParams);
		setContentView(mMain);
		// Views must be found before initData fills them, and the price request goes last because
		// its reply enables and checks the radio buttons.
		initViews();
		mAnimationController = new AnimationController();
		initData();
		requestPriceConfig();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		mMain.findViewById(R.id.space).setOnClickListener(finishOnClickListener);
		mImageViewClose = (LinearLayout) findViewById(R.id.imageView_close_id);
		mImageViewClose.setOnClickListener(finishOnClickListener);
		mAvatarImageView = (ImageView) findViewById(R.id.user_icon);
		mTextViewActorName = (TextView) findViewById(R.id.textView_name_id);

		mScrollView = (InteractiveScrollView) findViewById(R.id.buy_guard_scroll_view);
		// At the bottom of the scroll the button's backing layout fades out; anywhere else it
		// fades back in, so the button stays readable over scrolled content.
		mScrollView.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
			@Override
			public void onBottomReached(boolean isReached) {
				MyLog.i(TAG, "OnBottom isReached>>>>>> = " + isReached);
				if (isReached) {
					if (mButton.getVisibility() == View.VISIBLE) {
					}
					MyLog.i(TAG, "OnBottom is Reached>>>>>>YES");
					hideBottomButtonBackground();
				} else {
					MyLog.i(TAG, "OnBottom is not Reached>>>>>>NO");
					showBottomButtonBackground();
				}
			}
		});
		mTimeSelectorRadioGroup = (NestRadioGroup) findViewById(R.id.buy_guard_time_radio_group);
		mTimeSelectorRadioGroup.setOnCheckedChangeListener(mTimeCheckedChangeListener);
		mOneMonthRB = (RadioButton) findViewById(R.id.bug_guard_time_one_month);
		mThreeMonthRB = (RadioButton) findViewById(R.id.bug_guard_time_three_month);
		mSixMonthRB = (RadioButton) findViewById(R.id.bug_guard_time_six_month);
		mOneYearRB = (RadioButton) findViewById(R.id.bug_guard_time_one_year);
		// All four lengths stay disabled until the price config succeeds, so no cost is ever shown
		// from the default prices.
		mOneMonthRB.setEnabled(false);
		mThreeMonthRB.setEnabled(false);
		mSixMonthRB.setEnabled(false);
		mOneYearRB.setEnabled(false);
		mGetConfigViewFlipper = (ViewFlipper) findViewById(R.id.get_config_view_flipper);
		mRetryGetConfigView = (TextView) findViewById(R.id.retry_get_config);
		mRetryGetConfigView.setOnClickListener(mRetryGetConfigClickListener);

		mGuardPriFourView = (ImageView) findViewById(R.id.buy_guard_pri_image_four);

		mGuardPriFiveView = (ImageView) findViewById(R.id.buy_guard_pri_image_five);

		mTextViewCoins = (TextView) findViewById(R.id.textView_coinsnums_id);
		mTextViewCoinsUnit = (TextView) findViewById(R.id.textView_coinsnums_unit_id);
		mTextViewCoinsBalance = (TextView) findViewById(R.id.textView_coinsnums_balance_id);
		mTextViewTimeLabel = (TextView) findViewById(R.id.textView_time_text_id);
		mTextViewTime = (TextView) findViewById(R.id.textView_time_id);
		mButtonBGLayout = (LinearLayout) findViewById(R.id.button_bg_layout);
		mButton = (Button) findViewById(R.id.btn_id);
		mButton.setOnClickListener(btnOnClickListener);
	}

	// 初始化数据
	private void initData() {
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("ImageUrl"), mAvatarImageView, LFImageLoaderTools.getInstance().getRoundOption());
		mTextViewActorName.setText(getIntent().getStringExtra("Name"));
		isGuardian = getIntent().getBooleanExtra("Type", false);
		isFilledPosition = getIntent().getBooleanExtra("isFilledPosition", false);
		// Child 0 of the flipper is the loading page; 1 is the price content and 2 is the retry
		// page.
		mGetConfigViewFlipper.setDisplayedChild(0);
		mNowTimeStamp = System.currentTimeMillis();
	}

	// 价格配置加载完成后默认选中一个月
	private void reInitView() {
		// Checking one month fires mTimeCheckedChangeListener, which runs the first cost, date and
		// button refresh.
		mOneMonthRB.setChecked(true);
	}


	/**
	 * 充值
	 */
	private void recharge() {
		LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(this).isAnyLoginInfo();
		// No stored login, or a user type of 1, is treated as not logged in, and recharge stops
		// with a toast.
		if (userInfo == null || userInfo.mUserType == 1) {
			ToastUtil.showCenterToast(this, "请先登录");
			return;
		}
		MobclickAgent.onEvent(this, "");

		Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
		// The activity is started from the application context rather than this activity, which
		// needs FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LFBaseWidget.getApplicationContext().startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 购买确认对话框
	 */
	private void showAgainDialog() {
		final AlertDialog gpsDlg = new AlertDialog.Builder(this).create();
		// The dialog builds its own layout when first shown, so the custom content has to be set
		// after show() or it would be replaced.
		gpsDlg.show();//注意，要在setContentView之前
		gpsDlg.setContentView(R.layout.lf_network_dialog);

		TextView ShowTitle = (TextView) gpsDlg.findViewById(R.id.network_dialog_title);
		ShowTitle.setText(getResources().getString(R.string.dialog_title));
		ShowTitle.getPaint().setFakeBoldText(true);

		TextView title = (TextView) gpsDlg.findViewById(R.id.network_dialog_message);
		title.setText(getResources().getString(R.string.dialog_msg));
		gpsDlg.setCanceledOnTouchOutside(false);

		TextView btnGpsCanncel = (TextView) gpsDlg.findViewById(R.id.network_dialog_btn_cancel);
		btnGpsCanncel.setText(getResources().getString(R.string.dialog_cancle));
		btnGpsCanncel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gpsDlg.cancel();
			}
		});

		TextView btnGpsConfirm = (TextView) gpsDlg.findViewById(R.id.network_dialog_btn_confirm);
		btnGpsConfirm.setText(getResources().getString(R.string.dialog_sure));
		btnGpsConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//先做网络判断
				if (!NetWorkUtil.isNetworkConnected(BuyGuardActivity.this)) {
					ErrorContants.showerror(BuyGuardActivity.this, "网络连接失败，请稍后重试");
				} else {
					MobclickAgent.onEvent(BuyGuardActivity.this, "");
					gpsDlg.cancel();
					requestBuy();
				}
			}
		});
	}

	/**
	 * The reply, success or failure, lands in mRequestListener; an exception thrown while posting
	 * is only printed, which leaves the loading page showing.
	 */
	private void requestPriceConfig() {
		try {
			LFHttpClient.getInstance().post(this, RestAPI.getInstance().LF_PATRONSAINT_PRICE_CONFIG_GET, null, mRequestListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestNotification() {
		// The progress dialog opened here is closed by mRequestListener on either completion or
		// exception of this request.
		WaitingProgressDialog.show(this, this.getResources().getString(R.string.pro_dialog_msg), true, true);
		try {
			Map<String, String> params = new HashMap<>();
			params.put("roomId", getIntent().getStringExtra("roomId"));
			LFHttpClient.getInstance().post(this, RestAPI.getInstance().BUY_GUARD_NOTIFICATION, params, mRequestListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 购买守护请求
	 */
	private void requestBuy() {
		WaitingProgressDialog.show(this, this.getResources().getString(R.string.pro_dialog_msg), true, true);
		try {
			Map<String, String> params = new HashMap<>();
			// The anchor id comes from the intent, and count is the month count the user picked,
			// not a coin amount.
			params.put("anchorId", getIntent().getStringExtra("anchorId"));
			params.put("count", String.valueOf(monthCount));
			LFHttpClient.getInstance().post(this, RestAPI.getInstance().LF_ROOM_PATRONSAINT_BUY, params, mRequestListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every close path goes through finish, so the sheet always slides out downward.
		overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
	}

	/**
	 * 刷新界面数据
	 */
	private void refreshUserCoinsView() {
		long totalCost;
		// Twelve months uses the flat yearly price; other lengths multiply, e.g. 3 months at
		// 588000 gives 1764000.
		if (monthCount==12){
			totalCost = yearPrice;
		}else{
			totalCost = price * monthCount;
		}
		//刷新界面，什么可用余额等信息
		String totalCostString = String.format("%1$s星币", ShowNumberUtils.fixCoinsShow(totalCost));
		// Splits the text into number and unit at the first character that is not a digit or dot,
		// e.g. "588000星币" splits at index 6 into "588000" and "星币".
		int index = getIndex(totalCostString);
		mTextViewCoins.setText(totalCostString.substring(0, index));
		mTextViewCoinsUnit.setText(totalCostString.substring(index, totalCostString.length()));
		long userBalance = Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins());
		MyLog.i(TAG, "refreshUserCoins[]>>>>>>user balance = " + userBalance);
		mTextViewCoinsBalance.setText(String.format(getResources().getString(R.string.coin_text), ShowNumberUtils.fixCoinsShow(userBalance)));

		// Whether the balance covers the cost picks the button: with a balance of 2000000 and a
		// cost of 1764000, 236000 is left, so a guardian extends, a non-guardian whose position is
		// filled gets the notify button, and anyone else buys; a negative result always means
		// recharge.
		long newBalance = Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins()) - totalCost;
		MyLog.i(TAG, "refreshUserCoins[]>>>>>>user new balance = " + newBalance);
		if (newBalance >= 0) {
			if (isGuardian) {
				type = EXTENSION_PURCHASE_GUARDIAN;
			} else {
				if (isFilledPosition) {
					type = NOTICE_ME_GUARDIAN;
				} else {
					type = PURCHASE_GUARDIAN_POSITION;
				}
			}
		} else {
			type = RECHARGE_GUARDIAN;
		}
		// Both calendars start at mNowTimeStamp; the end calendar is moved forward and the
		// difference between them gives the total guard length in days.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mNowTimeStamp);
		Calendar guardEndCalendar = Calendar.getInstance();
		guardEndCalendar.setTimeInMillis(calendar.getTimeInMillis());

		mGuardLastDays = getIntent().getLongExtra("ld", 0L);
		mGuardLastHours = getIntent().getLongExtra("lh", 0L);
		if (mGuardLastDays > 0) {
			guardEndCalendar.add(Calendar.DAY_OF_YEAR, (int) mGuardLastDays);
		} else if (mGuardLastHours > 0) {
			guardEndCalendar.add(Calendar.HOUR, (int) mGuardLastHours);
		}
		// Each month counts as 30 days. With 700 days left and 3 months picked the end is 790 days
		// out, above the 720-day cap of 24 × 30, so the toast shows and type becomes the
		// maximum-time state even when the balance would cover it.
		guardEndCalendar.add(Calendar.DAY_OF_YEAR, monthCount * 30);
		int guardTimeDiffDays = (int) ((guardEndCalendar.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24));
		if (guardTimeDiffDays > 24 * 30) {
			ToastUtil.showCenterToast(this, "最长只可守护24个月");
			type = 5;
		}
		// 守护截止时间
		mTextViewTime.setText(guardEndCalendar.get(Calendar.YEAR) + "-" + (guardEndCalendar.get(Calendar.MONTH) + 1) + "-" + guardEndCalendar.get(Calendar.DAY_OF_MONTH));
		refreshButtonView(type);
	}

	/**
	 * 刷新特权界面
	 */
	private void refreshPrivilegeView() {
		// The fourth and fifth privilege icons light up only for the one-year choice and are grey
		// for every shorter length.
		if (monthCount == 12) {
			//购买守护一年，特权图标点亮
			mGuardPriFourView.setImageResource(R.drawable.lf_icon_guard_pri3);
			mGuardPriFiveView.setImageResource(R.drawable.lf_icon_guard_pri4);
		} else {
			//特权图标置灰
			mGuardPriFourView.setImageResource(R.drawable.lf_icon_guard_pri3_grey);
			mGuardPriFiveView.setImageResource(R.drawable.lf_icon_guard_pri4_grey);
		}

	}

	/**
	 * 刷新按钮
	 *
	 * @param type 按钮状态：1--续费守护，2--购买守护位置，3--充值，4--占位通知我，5--守护时长已达上限
	 */
	private void refreshButtonView(int type) {
		//根据守护类型，更改文字信息和button信息
		switch (type) {
			case EXTENSION_PURCHASE_GUARDIAN:
				mButton.setClickable(true);
				mButton.setBackgroundResource(R.drawable.lf_background_buy_guardian_btn_bg_pos);
				mButton.setText(getResources().getString(R.string.btn_text_extension_purchase_guardian));
				mButton.setVisibility(View.VISIBLE);
				mButton.setTextColor(this.getResources().getColor(R.color.lf_color_white));
				mButtonBGLayout.setVisibility(View.VISIBLE);
				mTextViewTimeLabel.setText(getResources().getString(R.string.time_4));
				mTextViewTime.setVisibility(View.VISIBLE);
				break;
			case PURCHASE_GUARDIAN_POSITION:
				mButton.setClickable(true);
				mButton.setBackgroundResource(R.drawable.lf_background_buy_guardian_btn_bg_pos);
				mButton.setText(getResources().getString(R.string.btn_text_purchase_guardian_position));
				mButton.setVisibility(View.VISIBLE);
				mButton.setTextColor(this.getResources().getColor(R.color.lf_color_white));
				mButtonBGLayout.setVisibility(View.VISIBLE);
				mTextViewTimeLabel.setText(getResources().getString(R.string.time_3));
				mTextViewTime.setVisibility(View.VISIBLE);
				break;
			case RECHARGE_GUARDIAN:
				mButton.setClickable(true);
				mButton.setBackgroundResource(R.drawable.background_recharge_guardian_btn_bg);
				mButton.setText(getResources().getString(R.string.btn_text_recharge_guardian));
				mButton.setVisibility(View.VISIBLE);
				mButton.setTextColor(this.getResources().getColor(R.color.lf_color_white));
				mButtonBGLayout.setVisibility(View.VISIBLE);
				mTextViewTimeLabel.setText(getResources().getString(R.string.time_3));
				mTextViewTime.setVisibility(View.VISIBLE);
				break;
			// With no position free there is no end date to show, so the time value is hidden and
			// the label explains the waiting state.
			case NOTICE_ME_GUARDIAN:
				mButton.setClickable(true);
				mButton.setBackgroundResource(R.drawable.lf_background_buy_guardian_btn_bg);
				mButton.setText(getResources().getString(R.string.btn_text_notice_me_guardian));
				mButton.setVisibility(View.VISIBLE);
				mButton.setTextColor(this.getResources().getColorStateList(R.color.lf_buy_guard_recharge_position_selector));
				mButtonBGLayout.setVisibility(View.VISIBLE);
				mTextViewTimeLabel.setText(getResources().getString(R.string.no_pos_text));
				mTextViewTime.setVisibility(View.GONE);
				break;
			// The maximum-time state is the only one that makes the button not clickable, and
			// btnOnClickListener has no case for it either.
			case GET_MAX_GUARD_TIME:
				mButton.setClickable(false);
				mButton.setBackgroundResource(R.drawable.lf_background_buy_guard_button_disable_bg);
				mButton.setText(getResources().getString(R.string.btn_text_extension_purchase_guardian));
				mButton.setVisibility(View.VISIBLE);
				mButton.setTextColor(this.getResources().getColor(R.color.lf_color_white));
				mButtonBGLayout.setVisibility(View.VISIBLE);
				mTextViewTimeLabel.setText(getResources().getString(R.string.time_4));
				mTextViewTime.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Each choice sets monthCount first, because both refresh methods read it.
	 */
	private NestRadioGroup.OnCheckedChangeListener mTimeCheckedChangeListener = new NestRadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(NestRadioGroup group, int checkedId) {
			MyLog.i(TAG, "");
			if (checkedId == R.id.bug_guard_time_one_month) {
				MyLog.i(TAG, "check 1 month");
				monthCount = 1;
				refreshUserCoinsView();
				refreshPrivilegeView();
			} else if (checkedId == R.id.bug_guard_time_three_month) {
				MyLog.i(TAG, "check 3 month");
				monthCount = 3;
				refreshUserCoinsView();
				refreshPrivilegeView();
			} else if (checkedId == R.id.bug_guard_time_six_month) {
				MyLog.i(TAG, "check 6 month");
				monthCount = 6;
				refreshUserCoinsView();
				refreshPrivilegeView();
			} else if (checkedId == R.id.bug_guard_time_one_year) {
				MyLog.i(TAG, "check 1 year");
				monthCount = 12;
				refreshUserCoinsView();
				refreshPrivilegeView();
			}
		}
	};
	/**
	 * 关闭按钮点击事件
	 */
	View.OnClickListener finishOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 点击事件
	 */
	View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks act on the type from the latest refresh; buying goes through the confirm
			// dialog, while recharge and notify act at once.
			switch (type) {
				case EXTENSION_PURCHASE_GUARDIAN://续费守护
					MobclickAgent.onEvent(BuyGuardActivity.this, "");
					showAgainDialog();
					break;
				case PURCHASE_GUARDIAN_POSITION://购买守护位置
					showAgainDialog();
					break;
				case RECHARGE_GUARDIAN://充值
					recharge();
					break;
				case NOTICE_ME_GUARDIAN://通知我
					//发送通知到服务器，成功之后显示｛已通知你｝
					MobclickAgent.onEvent(BuyGuardActivity.this, "");
					requestNotification();
					break;
			}
		}
	};

	private View.OnClickListener mRetryGetConfigClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mGetConfigViewFlipper.setDisplayedChild(0);
			requestPriceConfig();
		}
	};

	/**
	 * One listener serves all three requests, so each branch matches the response URL against the
	 * RestAPI path it was posted to.
	 */
	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			// Any completed buy reply closes the progress dialog, shows the success toast, posts
			// BuyGuardSuccessEvent on the EventBus and closes the sheet.
			if (response.url.equals(RestAPI.getInstance().LF_ROOM_PATRONSAINT_BUY)) {
				WaitingProgressDialog.close();
				ToastUtil.showCenterToast(BuyGuardActivity.this, BuyGuardActivity.this.getResources().getString(R.string.buy_guard_ok));
				EventBus.getDefault().post(new LiveRoomEvents.BuyGuardSuccessEvent());
				finish();
			} else if (response.url.equals(RestAPI.getInstance().BUY_GUARD_NOTIFICATION)) {
				WaitingProgressDialog.close();
				// The progress dialog closes either way, but the sheet closes only when the notify
				// reply says SUCCESS.
				if ("SUCCESS".equals(response.responseCode)) {
					ToastUtil.showCenterToast(BuyGuardActivity.this, BuyGuardActivity.this.getResources().getString(R.string.buy_guard_notice_ok));
					finish();
				}
			} else if (response.url.equals(RestAPI.getInstance().LF_PATRONSAINT_PRICE_CONFIG_GET)) {
				try {
					// A non-SUCCESS answer shows the retry
					// page (child 2) like a network failure does.
					if (response.responseCode.equals("SUCCESS")) {
						mOneMonthRB.setEnabled(true);
						mThreeMonthRB.setEnabled(true);
						mSixMonthRB.setEnabled(true);
						mOneYearRB.setEnabled(true);
						// Enables the lengths and shows the price page before parsing; optLong
						// gives 0 for any missing field.
						mGetConfigViewFlipper.setDisplayedChild(1);
						JSONObject dataObject = new JSONObject(response.responseData);
						price = dataObject.optLong("price");
						yearPrice = dataObject.optLong("yearPrice");
						// The server's time replaces the device clock, so end dates are counted
						// from server time.
						mNowTimeStamp = dataObject.optLong("timestamp");
						reInitView();
					} else {
						mGetConfigViewFlipper.setDisplayedChild(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> error) {
			// A failed buy or notify only closes the progress dialog and leaves the sheet open; a
			// failed price request shows the retry page.
			if (error.url.equals(RestAPI.getInstance().LF_ROOM_PATRONSAINT_BUY)) {
				WaitingProgressDialog.close();
			} else if (error.url.equals(RestAPI.getInstance().BUY_GUARD_NOTIFICATION)) {
				WaitingProgressDialog.close();
			} else if (error.url.equals(RestAPI.getInstance().LF_PATRONSAINT_PRICE_CONFIG_GET)) {
				mGetConfigViewFlipper.setDisplayedChild(2);
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 返回第一个非数字字符的位置，全是数字时返回0
	 */
	private int getIndex(String string) {
		// Scans from the left; e.g. "12.5万" returns 4, while a string of only digits and dots
		// returns 0, which puts the whole string into the unit view.
		char[] stringChar = string.toCharArray();
		for (int i = 0; i < stringChar.length; i++) {
			char c = stringChar[i];
			if (!isNumber(c)) {
				return i;
			}
		}
		return 0;
	}

	private boolean isNumber(char c) {
		// The dot counts as part of a number so decimal amounts stay in the number view.
		char[] chars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
		for (char aChar : chars) {
			if (c == aChar) {
				return true;
			}
		}
		return false;
	}

	private void showBottomButtonBackground() {
			// Fades only while the button is visible and the backing layout is in the other state,
			// so repeated scroll callbacks don't restart the 200 ms animation.
			if (mButton.getVisibility() == View.VISIBLE && mButtonBGLayout.getVisibility() != View.VISIBLE) {
				mAnimationController.fadeIn(mButtonBGLayout, 200, 0);
			}
	}

	private void hideBottomButtonBackground() {
		if (mButton.getVisibility() == View.VISIBLE && mButtonBGLayout.getVisibility() == View.VISIBLE) {
			mAnimationController.fadeOut(mButtonBGLayout, 200, 0);
		}
	}
}
