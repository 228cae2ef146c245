/*
 * Drives a screen where a viewer buys or extends a guard subscription for an anchor whose image,
 * name, id and room come from the launching intent. Creation shows the first ViewFlipper child and
 * requests a price config; a successful reply builds one GuardPriceInfo per 1, 3, 6 and 12 months,
 * hands them to four item views and then selects the one-month item by a simulated click. Each
 * selection recomputes cost, remaining balance, end date and the button mode kept in type. The
 * confirm button opens a dialog before the buy request, and one shared listener routes every reply
 * by its URL. A coin-shortage reply starts recharge, and an IM broadcast whose st is not 1 closes
 * the page.
 */
package com.youku.live.laifengcontainer.wkit.ui.guard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.SdkChannel;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.ut.IUTManager;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.guard.model.BuyGuardPropInfo;
import com.youku.live.laifengcontainer.wkit.ui.guard.model.GuardPriceInfo;
import com.youku.live.laifengcontainer.wkit.ui.guard.view.BuyGuardItemView;
import com.youku.live.laifengcontainer.wkit.ui.guard.view.InteractiveScrollView;
import com.youku.live.recharge.RechargeNewController;
import com.youku.live.recharge.model.RechargeFrom;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyGuardActivityV2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BuyGuardActivityV2";

    ProgressBar mConfigProgressBar;
    TextView mRetryGetConfig;
    ViewFlipper mConfigViewFlipper;
    ImageView mUserIcon;
    ImageView mBtnClosePage;
    TextView mAnchorNickName;
    Button mBtnId;
    TextView mTextViewTimeTextId;
    TextView mTextUpToTime;
    ImageView mBuyGuardPriImageFour;
    ImageView mBuyGuardPriImageFive;
    View mMaskView;
    View mMaskLayer;
    TextView mLabelGuardGod;
    TextView mBuyGuardIntro;

    InteractiveScrollView mBuyGuardScrollView;
    BuyGuardItemView mBuyGuardItemOneMonth;
    BuyGuardItemView mBuyGuardItemThreeMonth;
    BuyGuardItemView mBuyGuardItemSixMonth;
    BuyGuardItemView mBuyGuardItemOneYear;
    /**
     * Item currently marked as selected; null until the first selection, which normally comes from
     * the simulated click after the price config loads.
     */
    BuyGuardItemView mCurrentItem;

    /**
     * Month count of the selected item (1, 3, 6 or 12 for the four items). Stays 0 until an item
     * is chosen and is sent as the buy count.
     */
    private int monthCount;
    /**
     * Button mode, one of the three constants below. It is set only in refreshUserCoinsView, so
     * before any selection it is 0 and the confirm click matches no case.
     */
    private int type;
    /**
     * 包月 花费
     */
    private long price = 588000;
    /**
     * 包年 花费
     */
    private long yearPrice = 588000 * 12;
    /**
     * Price of the current selection, reported on success together with mNewBalance.
     */
    private long mTotalCost;
    private long mNewBalance;

    /**
     * Price entries keyed by month count (1, 3, 6, 12). Null until the first successful config
     * reply and cleared and refilled on each later one.
     */
    private HashMap<Integer, GuardPriceInfo> mGuardPriceMaps;
    /**
     * Created lazily on the first recharge, reused after that, and released in onDestroy.
     */
    private RechargeNewController mRechargeNewController;

    /**
     * Modes held in type and read by refreshButtonView and onClick: extending an existing guard,
     * buying a new guard position, or a selection that would pass the 720-day limit.
     */
    public static final int EXTENSION_PURCHASE_GUARDIAN = 1;
    public static final int PURCHASE_GUARDIAN_POSITION = 2;
    public static final int GET_MAX_GUARD_TIME = 5;

    /**
     * 还有多少天
     */
    private long mGuardLastDays;
    /**
     * 还有多少小时
     */
    private long mGuardLastHours;

    /**
     * Read from the intent extra "isFilledPosition" in initData.
     */
    @Deprecated
    private boolean isFilledPosition;
    /**
     * Taken from the intent extra "Type"; true selects extension mode, false selects
     * position-purchase mode.
     */
    private boolean isGuardian;
    private AnimationController mAnimationController;
    /**
     * Base time for the end-date calculation. It starts as device time and is replaced by the
     * server "timestamp" once the config loads.
     */
    private long mNowTimeStamp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 各项初始化
        initView();
        // Runs after initView because it writes into the views that initView looks up.
        initData();
        // Fires before EventBus registration; the reply arrives through mRequestListener rather
        // than through EventBus.
        requestPriceConfig();
        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The unregister call pairs with the register in onCreate, so broadcast events stop
        // reaching a destroyed activity.
        super.onDestroy();
        // 取消EventBus
        EventBus.getDefault().unregister(this);
        // Releases the recharge controller that recharge may have created, then drops the
        // reference.
        if(mRechargeNewController != null) {
            mRechargeNewController.release();
            mRechargeNewController = null;
        }
    }

    private void initData() {
        // The image URL and name come from the "ImageUrl" and "Name" extras; the image is loaded
        // through the image service in round form.
        ServiceLocator.getService(IImageFacotry.class).displayRound(getIntent().getStringExtra("ImageUrl"), mUserIcon);
        mAnchorNickName.setText(getIntent().getStringExtra("Name"));
        isGuardian = getIntent().getBooleanExtra("Type", false);
        isFilledPosition = getIntent().getBooleanExtra("isFilledPosition", false);
        // Child 0 is shown while the config request is pending; the listener switches to 1 on
        // success and to 2 on failure.
        mConfigViewFlipper.setDisplayedChild(0);
        mNowTimeStamp = System.currentTimeMillis();
    }

    private void initView() {
        // Sets up the status bar first, then binds views and attaches click handlers. The four
        // duration items share one listener that routes to onGuardTimeItemClick.
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        StatusBarUtils.setTranslucentStatus(this);
        mMaskLayer = findViewById(R.id.maskLayer);
        mUserIcon = findViewById(R.id.userIcon);
        mAnchorNickName = findViewById(R.id.anchorNickName);
        mBtnClosePage = findViewById(R.id.btnClosePage);
        mBuyGuardIntro = findViewById(R.id.buyGuardIntro);
        mConfigProgressBar = findViewById(R.id.configProgressBar);
        mTextViewTimeTextId = findViewById(R.id.textView_time_text_id);
        mTextUpToTime = findViewById(R.id.textUpToTime);
        mRetryGetConfig = findViewById(R.id.retry_get_config);
        mConfigViewFlipper = findViewById(R.id.configViewFlipper);
        mLabelGuardGod = findViewById(R.id.labelGuardGod);
        mBuyGuardPriImageFour =  findViewById(R.id.buy_guard_pri_image_four);
        mBuyGuardPriImageFive = findViewById(R.id.buy_guard_pri_image_five);
        mBuyGuardScrollView = findViewById(R.id.buy_guard_scroll_view);
        mBtnId = findViewById(R.id.btn_id);
        mMaskView = findViewById(R.id.maskView);
        mMaskLayer.setOnClickListener(this);
        mBtnClosePage.setOnClickListener(this);
        mRetryGetConfig.setOnClickListener(this);
        mBtnId.setOnClickListener(this);
        mAnimationController = new AnimationController();
        // Only logs whether the scroll view reached the bottom; nothing on the page changes here.
        mBuyGuardScrollView.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached(boolean isReached) {
                LogUtil.i(TAG, "OnBottom isReached>>>>>> = " + isReached);
                if (isReached) {
                    mBtnId.getVisibility();
                    LogUtil.i(TAG, "OnBottom is Reached>>>>>>YES");
                } else {
                    LogUtil.i(TAG, "OnBottom is not Reached>>>>>>NO");
                }
            }
        });
        mBuyGuardItemOneMonth = findViewById(R.id.buy_guard_item_one_month);
        mBuyGuardItemThreeMonth = findViewById(R.id.buy_guard_item_three_month);
        mBuyGuardItemSixMonth = findViewById(R.id.buy_guard_item_six_month);
        mBuyGuardItemOneYear = findViewById(R.id.buy_guard_item_one_year);
        // One listener serves all four duration items, so each click follows the same selection
        // path.
        mGuardTimeSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGuardTimeItemClick(v);
            }
        };
        mBuyGuardItemOneMonth.setOnClickListener(mGuardTimeSelectListener);
        mBuyGuardItemThreeMonth.setOnClickListener(mGuardTimeSelectListener);
        mBuyGuardItemSixMonth.setOnClickListener(mGuardTimeSelectListener);
        mBuyGuardItemOneYear.setOnClickListener(mGuardTimeSelectListener);
    }

    View.OnClickListener mGuardTimeSelectListener;
    /**
     * Keeps single selection: the old item is cleared, the clicked one is marked, and its month
     * count then drives the cost, date and button refresh and the privilege icons. The clicked
     * view must be a BuyGuardItemView for the cast to hold.
     */
    private void onGuardTimeItemClick(View itemView) {
        if (mCurrentItem != null) {
            mCurrentItem.updateState(false);
        }
        mCurrentItem = (BuyGuardItemView) itemView;
        //这里是返回最新的选中的item
        mCurrentItem.updateState(true);
        monthCount = mCurrentItem.getMonth();
        refreshUserCoinsView();

        refreshPrivilegeView();
    }

    /**
     * Only the 12-month selection shows the enabled icons for the fourth and fifth privileges;
     * every other count shows the disabled versions.
     */
    private void refreshPrivilegeView() {
        if (monthCount == 12) {
            mBuyGuardPriImageFour.setImageResource(R.drawable.lf_ic_guard_paiming);
            mBuyGuardPriImageFive.setImageResource(R.drawable.lf_ic_guard_yingfenshen);
        } else {
            mBuyGuardPriImageFour.setImageResource(R.drawable.lf_ic_guard_paiming_disable);
            mBuyGuardPriImageFive.setImageResource(R.drawable.lf_ic_guard_yingfenshen_disable);
        }
    }

    /**
     * Takes the cost from the config map when it holds the month count. Otherwise it falls back to
     * the field prices, for example 3 months at the default 588000 costs 1764000, and 12 months
     * costs yearPrice. The new balance is the user's parsed coins minus the cost and can be
     * negative. The mode is then chosen and the end date worked out.
     */
    private void refreshUserCoinsView() {
        if (mGuardPriceMaps != null && mGuardPriceMaps.containsKey(monthCount)) {
            mTotalCost = mGuardPriceMaps.get(monthCount).getRealPrice();
        } else {
            if (monthCount == 12) {
                mTotalCost = yearPrice;
            } else {
                mTotalCost = price * monthCount;
            }
        }
        mNewBalance = NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getCoins()) - mTotalCost;
        LogUtil.i(TAG, "refreshUserCoins[]>>>>>>user new balance = " + mNewBalance);
        if (isGuardian) {
            // 续期守护
            type = EXTENSION_PURCHASE_GUARDIAN;
        } else {
            // 购买位置
            type = PURCHASE_GUARDIAN_POSITION;
        }
        // Both calendars start at mNowTimeStamp; fromTime is moved forward while toTime stays as
        // the base for the day difference.
        Calendar toTime = Calendar.getInstance();
        toTime.setTimeInMillis(mNowTimeStamp);
        Calendar fromTime = Calendar.getInstance();
        fromTime.setTimeInMillis(toTime.getTimeInMillis());
        // The "ld" extra, in days, takes priority; the "lh" extra, in hours, is used only when
        // "ld" is 0 or less. Each is cast to int before it is added.
        mGuardLastDays = getIntent().getLongExtra("ld", 0);
        mGuardLastHours = getIntent().getLongExtra("lh", 0);
        if(mGuardLastDays > 0) {
            // 获取累计守护剩余的天数
            fromTime.add(Calendar.DAY_OF_YEAR, (int) mGuardLastDays);
        } else if (mGuardLastHours > 0) {
            fromTime.add(Calendar.HOUR, (int) mGuardLastHours);
        }

        // Each month counts as 30 days, so 12 months adds 360 days.
        fromTime.add(Calendar.DAY_OF_YEAR, monthCount * 30);
        // Whole days from the base to the end date, using integer division by the milliseconds in
        // a day. Example: "ld" of 400 plus 12 months gives 760, which is over 720, so the mode
        // switches to GET_MAX_GUARD_TIME and a toast shows.
        int timeChange = (int) ((fromTime.getTimeInMillis() - toTime.getTimeInMillis()) / (1000L * 3600 * 24));
        if (timeChange > 720) {
            ToastUtil.showToast(this, "最长只可守护24个月");
            type = GET_MAX_GUARD_TIME;
        }
        // Calendar.MONTH is zero-based, so 1 is added. The parts are joined with "-" and are not
        // zero-padded.
        mTextUpToTime.setText(fromTime.get(Calendar.YEAR) + "-" + (fromTime.get(Calendar.MONTH) + 1)
                + "-" + fromTime.get(Calendar.DATE));
        refreshButtonView(type);
    }

    /**
     * Sets the button and the labels for the mode. The two purchase modes differ only in their
     * texts, and GET_MAX_GUARD_TIME makes the button unclickable. Any other value, such as 0,
     * leaves the views unchanged.
     */
    private void refreshButtonView(int type) {
        switch (type) {
            case EXTENSION_PURCHASE_GUARDIAN:
                mBtnId.setClickable(true);
                mBtnId.setBackgroundResource(R.drawable.lfcontainer_background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_extension_purchase_guardian));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.lf_color_black));
                mTextViewTimeTextId.setText(getResources().getString(R.string.time_4));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
            case PURCHASE_GUARDIAN_POSITION:
                mBtnId.setClickable(true);
                mBtnId.setBackgroundResource(R.drawable.lfcontainer_background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_purchase_guardian_position));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.lf_color_black));
                mTextViewTimeTextId.setText(getResources().getString(R.string.time_3));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
            case GET_MAX_GUARD_TIME:
                mBtnId.setClickable(false);
                mBtnId.setBackgroundResource(R.drawable.lfcontainer_background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_extension_purchase_guardian));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.lf_color_black));
                mTextViewTimeTextId.setText(getResources().getString(R.string.time_4));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the index of the first character that is not a digit or '.'. It returns 0 both when
     * every character qualifies and for an empty string; for example "12.5abc" gives 4 and "123"
     * gives 0.
     */
    private int getIndex(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            boolean isBetween0And9 = isNumber(chars[i]);
            if (!isBetween0And9) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Linear check against the ten digits and the decimal point.
     */
    private boolean isNumber(char aNumber) {
        char[] numbers = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};
        for (char number : numbers) {
            if (aNumber == number) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int currentActivityLayoutId() {
        // Layout id for the activity content, returned to BaseActivity.
        return R.layout.lfcontainer_activity_buyguard_layout_v2;
    }

    @Override
    protected boolean supportButterKnife() {
        return true;
    }

    @Override
    public boolean loadingRetrySupport() {
        return false;
    }

    /**
     * Tapping the mask layer or the close button finishes the page. Retry goes back to child 0 and
     * asks for the config again. The confirm button opens the confirmation dialog in both purchase
     * modes and does nothing for the 24-month limit or for type 0.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.maskLayer) {
            finish();
        } else if (vId == R.id.btnClosePage) {
            finish();
        } else if (vId == R.id.retry_get_config) {
            mConfigViewFlipper.setDisplayedChild(0);
            requestPriceConfig();
        } else if(vId == R.id.btn_id) { // 确定
            switch (type) {
                case EXTENSION_PURCHASE_GUARDIAN: // 续期守护
                    showAgainDialog();
                    break;
                case PURCHASE_GUARDIAN_POSITION: // 购买位置
                    showAgainDialog();
                    break;
                case GET_MAX_GUARD_TIME: // 最长守护24个月

                    break;
            }
        }
    }

    /**
     * Recharge needs a stored login record whose mUserType is not 1; otherwise a login prompt
     * toast is shown. The controller is started with the guard source.
     */
    private void recharge() {
        LoginDBInfo.UserInfo accountInfo = LoginDBInfo.getInstance(this).isAnyLoginInfo();
        if (accountInfo != null && accountInfo.mUserType != 1) {
            if (mRechargeNewController == null) {
                mRechargeNewController = new RechargeNewController(this,"page_garbeto_recharge", "a2ha4.13588237");
            }

            mRechargeNewController.startRecharge(RechargeFrom.FROM_GUARD);
        } else {
            ToastUtil.showCenterToast(this,"请先登录");
        }
    }

    /**
     * The dialog listener checks network connectivity first, so without a connection it shows a
     * toast and requestBuy is not called.
     */
    private void showAgainDialog() {
        LFDialog lfDialog = new LFDialog("购买守护",
                "无论未来的直播是一帆风顺还是艰难险阻，" +
                        "我都会一直陪你一起度过，一直守护着你，不离不弃。", "考虑一下", "我愿意！",
                this, R.style.ActorDialogStyle, new LFDialog.OnClickListener() {
            @Override
            public void onClick() {
                if (!NetWorkUtil.isNetworkConnected(BuyGuardActivityV2.this)) {
                    ToastUtil.showToast(BuyGuardActivityV2.this, "网络连接失败，请稍后重试");
                    return;
                }
                requestBuy();
            }
        });
        lfDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            if(UIUtil.isVisiable(mMaskView)) {
                return;
            }
            UIUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mMaskView != null && !UIUtil.isVisiable(mMaskView)) {
                        UIUtil.setGone(false, mMaskView);
                    }
                }
            }, 350);
        }
    }

    /**
     * Single handler for the buy, notice and price-config requests, telling them apart by
     * comparing recv.url with the configured URLs. Replies to any other URL are ignored.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> recv) {
            // A buy reply closes the waiting dialog opened in requestBuy, whatever the outcome.
            if (recv.url.equals(UrlConfig.getInstance().buyGuardUrl)) {
                WaitingProgressDialog.close();
                if (recv.isSuccess()) {
                    ToastUtil.showToast(BuyGuardActivityV2.this, getResources().getString(R.string.buy_guard_ok));
                    // The reply data is read as a list of received props. When the list is
                    // non-empty the props screen opens with it under the "list" key; the page
                    // finishes on success even when the list is empty.
                    List<BuyGuardPropInfo> list = FastJsonTools.deserializeList(recv.responseData, BuyGuardPropInfo.class);
                    if (list != null && list.size() != 0) {
                        Intent intent = new Intent();
                        intent.setClass(BuyGuardActivityV2.this, ReceiveGuardPropActivity.class);
                        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
                        startActivity(intent);
                        // Only when SdkChannel.isUC is true, the purchase is reported with anchor
                        // and room extras, the cost and the new balance, if the tracking service
                        // is present.
                        if(SdkChannel.isUC(BuyGuardActivityV2.this)){
                            Map<String, String> ucParams = new HashMap<>();
                            ucParams.put("anchor_id", getIntent().getStringExtra("anchorId"));
                            ucParams.put("anchor_name", getIntent().getStringExtra("Name"));
                            ucParams.put("is_follow", getIntent().getStringExtra("is_follow"));
                            ucParams.put("room_id", getIntent().getStringExtra("roomId"));
                            ucParams.put("prot_value", "" + mTotalCost);
                            ucParams.put("new_balance", "" + mNewBalance);
                            if(ServiceLocator.getService(IUTManager.class)!=null){
                                ServiceLocator.getService(IUTManager.class).clickedProtectCharge(ucParams);
                            }
                        }
                    }
                    finish();
                } else {
                    if (!TextUtils.isEmpty(recv.responseMessage)) {
                        ToastUtil.showToast(BuyGuardActivityV2.this, recv.responseMessage);
                    }
                    // The code "COIN_INNEED" leads to the recharge flow after any server message
                    // has been shown.
                    if ("COIN_INNEED".equals(recv.responseCode)) {
                        recharge();
                    }
                }
            } else if (recv.url.equals(UrlConfig.getInstance().guardNoticeUrl)) {
                WaitingProgressDialog.close();
                if (recv.isSuccess()) {
                    ToastUtil.showToast(BuyGuardActivityV2.this, getResources().getString(R.string.buy_guard_notice_ok));
                    finish();
                } else {
                    if (!TextUtils.isEmpty(recv.responseMessage)) {
                        ToastUtil.showToast(BuyGuardActivityV2.this, recv.responseMessage);
                    }
                }
            } else if (recv.url.equals(UrlConfig.getInstance().priceConfigUrl)) {
                try {
                    // Only the code "SUCCESS" fills the page. Any other code, a missing
                    // "ladderPrice" object (getJSONObject throws) or a non-numeric ladder key
                    // (Integer.valueOf throws) switches to the failure child 2, where retry is
                    // offered.
                    if (recv.responseCode.equals("SUCCESS")) {

                        mConfigViewFlipper.setDisplayedChild(1);

                        String responseString = recv.responseData;
                        JSONObject response = new JSONObject(responseString);
                        price = response.optLong("price");
                        // Replaces the fallback year price with twelve times the server monthly
                        // price.
                        yearPrice = price * 12;
                        mNowTimeStamp = response.optLong("timestamp");
                        float discount = (float) response.optDouble("discount");

                        GuardPriceInfo monthGuardInfo = new GuardPriceInfo(price, mNowTimeStamp, 1, discount);
                        GuardPriceInfo threeMonthGuardInfo = new GuardPriceInfo(price, mNowTimeStamp, 3, discount);
                        GuardPriceInfo sixMonthGuardInfo = new GuardPriceInfo(price, mNowTimeStamp, 6, discount);
                        GuardPriceInfo yearGuardInfo = new GuardPriceInfo(price, mNowTimeStamp, 12, discount);
                        // The map is reused across retries; clearing it drops old entries before
                        // the four new ones are stored.
                        if (mGuardPriceMaps == null) {
                            mGuardPriceMaps = new HashMap<>(16);
                        } else {
                            mGuardPriceMaps.clear();
                        }
                        mGuardPriceMaps.put(1, monthGuardInfo);
                        mGuardPriceMaps.put(3, threeMonthGuardInfo);
                        mGuardPriceMaps.put(6, sixMonthGuardInfo);
                        mGuardPriceMaps.put(12, yearGuardInfo);

                        // Ladder prices are keyed by month count as strings. Keys other than 1, 3,
                        // 6 and 12 fall through the switch and are ignored, and each value is
                        // parsed with NumberUtil.parse2Long.
                        String ladderPriceString = response.getJSONObject("ladderPrice").toString();
                        Map<String, Object> ladderPriceMap = JSON.parseObject(ladderPriceString);
                        if (ladderPriceMap != null && ladderPriceMap.size() != 0) {
                            Set<String> keys = ladderPriceMap.keySet();
                            for (Object key : keys) {
                                int guardTime = Integer.valueOf(key.toString());
                                String priceOje = ladderPriceMap.get(key).toString();
                                long ladderPrice = NumberUtil.parse2Long(priceOje);
                                switch (guardTime) {
                                    case 1:
                                        monthGuardInfo.setLadderPrice(ladderPrice);
                                        break;
                                    case 3:
                                        threeMonthGuardInfo.setLadderPrice(ladderPrice);
                                        break;
                                    case 6:
                                        sixMonthGuardInfo.setLadderPrice(ladderPrice);
                                        break;
                                    case 12:
                                        yearGuardInfo.setLadderPrice(ladderPrice);
                                        break;
                                }
                            }
                        }
                        // The ladder prices are applied before setData so each item receives its
                        // complete price object.
                        mBuyGuardItemOneMonth.setData(monthGuardInfo);
                        mBuyGuardItemThreeMonth.setData(threeMonthGuardInfo);
                        mBuyGuardItemSixMonth.setData(sixMonthGuardInfo);
                        mBuyGuardItemOneYear.setData(yearGuardInfo);
                        // Selecting the first item here sets monthCount and type, so the confirm
                        // button is usable only after a successful config load.
                        reInitView();
                    } else {
                        mConfigViewFlipper.setDisplayedChild(2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mConfigViewFlipper.setDisplayedChild(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    mConfigViewFlipper.setDisplayedChild(2);
                }
            }

        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> recv) {
            if (recv.url.equals(UrlConfig.getInstance().buyGuardUrl)) {
                WaitingProgressDialog.close();
                if (!TextUtils.isEmpty(recv.responseMessage)) {
                    ToastUtil.showToast(BuyGuardActivityV2.this, recv.responseMessage);
                }
                if ("COIN_INNEED".equals(recv.responseCode)) {
                    recharge();
                }
            } else if (recv.url.equals(UrlConfig.getInstance().guardNoticeUrl)) {
                WaitingProgressDialog.close();
                if (!TextUtils.isEmpty(recv.responseMessage)) {
                    ToastUtil.showToast(BuyGuardActivityV2.this, recv.responseMessage);
                }
            } else if (recv.url.equals(UrlConfig.getInstance().priceConfigUrl)) {
                mConfigViewFlipper.setDisplayedChild(2);
            }
        }
    };

    /**
     * Posts the "roomId" extra to the notice URL behind a waiting dialog; the reply is handled in
     * mRequestListener.
     */
    private void requestNotification() {
        WaitingProgressDialog.show(this, getResources().getString(R.string.pro_dialog_msg), true, true);
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("roomId", getIntent().getStringExtra("roomId"));
            LFHttpClient.getInstance().post(this, UrlConfig.getInstance().guardNoticeUrl, param, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the "anchorId" extra and the selected month count; the waiting dialog is closed by the
     * listener on either outcome.
     */
    private void requestBuy() {
        WaitingProgressDialog.show(this, getResources().getString(R.string.pro_dialog_msg), true, true);
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("anchorId", getIntent().getStringExtra("anchorId"));
            param.put("count", NumberUtil.valueOf(monthCount));
            LFHttpClient.getInstance().post(this, UrlConfig.getInstance().buyGuardUrl, param, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the config for the "anchorId" extra. It is called from onCreate and from retry, and
     * the reply fills the price map and the item views.
     */
    private void requestPriceConfig() {
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("anchorId", getIntent().getStringExtra("anchorId"));
            LFHttpClient.getInstance().get(this, UrlConfig.getInstance().priceConfigUrl, param, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets user info with tag "att". On completion it shows the success toast, posts the web-view
     * refresh and buy-success events on EventBus and finishes the page.
     */
    private void requestUserInfo() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("tag", "att");
        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().userInfoUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> recv) {
                LogUtil.i(TAG, "BUY after requestUserInfo user info = " + recv.response);
                ToastUtil.showToast(BuyGuardActivityV2.this, getResources().getString(R.string.buy_guard_ok));
                EventBus.getDefault().post(new LiveRoomEvents.RefreshWebViewEvent());
                EventBus.getDefault().post(new LiveRoomEvents.BuyGuardSuccessEvent());
                finish();
            }
            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> recv) {

            }
        });
    }

    /**
     * The simulated click runs the shared item listener, so the one-month option is the default
     * selection.
     */
    private void reInitView() {
        // 初始化默认值
        mBuyGuardItemOneMonth.performClick();
    }

    @Override
    public void onBackPressed() {
        // finish runs again after super, which goes through the override below and hides the mask.
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        UIUtil.setGone(true, mMaskView);
        super.finish();
    }

    /**
     * Delivered on the main thread by EventBus for IM broadcasts. It reads body.st: 1 keeps the
     * page open and any other value finishes it. Malformed JSON is only logged.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        LogUtil.d(TAG, "Live House Broadcast");
        try {
            JSONObject json = new JSONObject(event.responseArgs);
            JSONObject body = json.optJSONObject("body");
            int status = body.optInt("st");
            switch (status) {
                case 1:
                    break;
                default:
                    finish();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
