/*
 * Shows the page for buying or renewing a guard position for an anchor, using the avatar, name,
 * ids and remaining guard time passed in the starting Intent. onCreate binds the views, fills them
 * from the Intent and requests the price config. The config response fills the four duration items
 * and then clicks the one-month item. Each item selection recomputes the cost, the guard end date
 * and the action code in `type`. The bottom button reads `type` and opens a purchase confirmation,
 * a recharge request or a notice request. All three HTTP requests share one listener that tells
 * the replies apart by URL.
 */
package com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.appmonitor.ut.UTAgent;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.model.GuardPriceInfo;
import com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.model.BuyGuardPropInfo;
import com.youku.laifeng.module.room.livehouse.more.ranklist.buyguard.widget.BuyGuardItemView;
import com.youku.laifeng.module.room.livehouse.widget.InteractiveScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买守护入口
 */
public class BuyGuardActivityV2 extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping this layer closes the page, the same as the close button.
     */
    View mMaskLayer;

    ImageView mUserIcon;

    TextView mAnchorNickName;

    ImageView mBtnClosePage;

    TextView mBuyGuardIntro;

    ProgressBar mConfigProgressBar;

    TextView mTextViewTimeTextId;

    TextView mTextUpToTime;

    TextView mRetryGetConfig;

    /**
     * Child 0 is shown while the price request is pending, child 1 once config has loaded, and
     * child 2 after any failure.
     */
    ViewFlipper mConfigViewFlipper;

    TextView mLabelGuardGod;

    /**
     * This image and the next show the two privileges that are enabled only for a 12-month
     * selection.
     */
    ImageView mBuyGuardPriImageFour;

    ImageView mBuyGuardPriImageFive;

    InteractiveScrollView buyGuardScrollView;

    Button mBtnId;

    /**
     * Action code for the bottom button: 1 renew, 2 buy, 3 recharge, 4 notify me, 5 over the
     * duration limit. refreshUserCoinsView sets it, and refreshButtonView and onClick read it.
     */
    private int type;
    /**
     * Hidden in finish() and shown again 350 ms after the window gains focus.
     */
    View mMaskView;

    String mRoomId;
    String mScreenId;

    private AnimationController mAnimationController;

    /**
     * Price info keyed by month count (1, 3, 6 or 12). It stays null until the first successful
     * config reply, and it is cleared and refilled on each later one.
     */
    private HashMap<Integer, GuardPriceInfo> mGuardPriceMaps;

    BuyGuardItemView itemOneMonth;
    BuyGuardItemView itemThreeMonth;
    BuyGuardItemView itemSixMonth;
    BuyGuardItemView itemOneYear;

    /**
     * Fallback one-month price, used until the config reply replaces it.
     */
    private long price = 588000; // 默认一个月的价格
    /**
     * Fallback 12-month price; after config it is always recomputed as 12 times the month price.
     */
    private long yearPrice = 7056000; // 一年的价格
    /**
     * Base time for the end-date calculation: the device clock at first, then the server timestamp
     * from the config.
     */
    private long mNowTimeStamp;
    /**
     * Month count of the selected item; it is 0 until the first selection.
     */
    private int monthCount;

    /**
     * These two fields are reloaded from the Intent extras "ld" and "lh" on every refresh.
     */
    private long mGuardLastDays;
    private long mGuardLastHours;

    BuyGuardItemView selectedItem;

    /**
     * Read from the boolean extra "Type"; it decides between renew (1) and buy (2) when the
     * balance is enough.
     */
    private boolean isGuardian = false; // 是不是房间的守护

    View.OnClickListener mGuardTimeSelectListener;

    /**
     * Steps must run in this order: initData writes into views that initView looks up, and the
     * price reply later selects an item through those views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        requestPriceConfig();
        // Paired with the unregister in onDestroy; needed for onEventMainThread to receive
        // broadcasts.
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
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the Intent extras into the header views and fields and shows the pending state of the
     * flipper.
     */
    private void initData() {
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("ImageUrl"), mUserIcon,
                LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        mAnchorNickName.setText(getIntent().getStringExtra("Name"));
        isGuardian = getIntent().getBooleanExtra("Type", false);
        mRoomId = getIntent().getStringExtra("roomId");
        mScreenId = getIntent().getStringExtra("screenId");
        mConfigViewFlipper.setDisplayedChild(0);

        // Used only if no config reply arrives, because a successful reply overwrites it with
        // server time.
        mNowTimeStamp = System.currentTimeMillis();
    }

    private void initView() {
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
        mBuyGuardPriImageFour = findViewById(R.id.buy_guard_pri_image_four);
        mBuyGuardPriImageFive = findViewById(R.id.buy_guard_pri_image_five);
        buyGuardScrollView = findViewById(R.id.buy_guard_scroll_view);
        mBtnId = findViewById(R.id.btn_id);
        mMaskView = findViewById(R.id.maskView);

        // All four clicks go through onClick, which tells them apart by view id.
        mMaskLayer.setOnClickListener(this);
        mBtnClosePage.setOnClickListener(this);
        mRetryGetConfig.setOnClickListener(this);
        mBtnId.setOnClickListener(this);

        // 动画控制实例化
        mAnimationController = new AnimationController();

        // The bottom-reached callback only logs and does not change the button.
        buyGuardScrollView
                .setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {

                    @Override
                    public void onBottomReached(boolean isReached) {
                        LogUtil.i("BuyGuardActivityV2", "OnBottom isReached>>>>>> = " + isReached);
                        if (isReached) {
                            mBtnId.getVisibility();
                            LogUtil.i("BuyGuardActivityV2",
                                    "OnBottom is Reached>>>>>>YES");
                        } else {
                            LogUtil.i(
                                    "BuyGuardActivityV2",
                                    "OnBottom is not Reached>>>>>>NO"
                            );
                        }
                    }
                });

        itemOneMonth = (BuyGuardItemView) findViewById(R.id.buy_guard_item_one_month);
        itemThreeMonth = (BuyGuardItemView) findViewById(R.id.buy_guard_item_three_month);
        itemSixMonth = (BuyGuardItemView) findViewById(R.id.buy_guard_item_six_month);
        itemOneYear = (BuyGuardItemView) findViewById(R.id.buy_guard_item_one_year);

        // One shared listener, so every duration item follows the same select-and-refresh path.
        mGuardTimeSelectListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGuardTimeItemClick(v);
            }
        };

        itemOneMonth.setOnClickListener(mGuardTimeSelectListener);
        itemThreeMonth.setOnClickListener(mGuardTimeSelectListener);
        itemSixMonth.setOnClickListener(mGuardTimeSelectListener);
        itemOneYear.setOnClickListener(mGuardTimeSelectListener);
    }

    /**
     * Deselects the previous item and selects this one. monthCount must be set before both
     * refreshes run, because both read it.
     */
    private void onGuardTimeItemClick(View view) {
        if (selectedItem != null) {
            selectedItem.updateState(false);
        }
        selectedItem = (BuyGuardItemView) view;
        selectedItem.updateState(true);
        monthCount = selectedItem.getMonth();

        refreshUserCoinsView();
        refreshPrivilegeView();
    }

    private void refreshPrivilegeView() {
        // Only the 12-month choice shows the two extra privilege images as enabled; any other
        // count shows the disabled ones.
        if (monthCount == 12) {
            mBuyGuardPriImageFour.setImageResource(R.drawable.lf_ic_guard_paiming);
            mBuyGuardPriImageFive.setImageResource(R.drawable.lf_ic_guard_yingfenshen);
        } else {
            mBuyGuardPriImageFour.setImageResource(R.drawable.lf_ic_guard_paiming_disable);
            mBuyGuardPriImageFive.setImageResource(R.drawable.lf_ic_guard_yingfenshen_disable);
        }
    }

    /**
     * 刷新个人金币面板
     */
    private void refreshUserCoinsView() {
        // The cost comes from the config map when it holds the selected count, and otherwise from
        // the fallback fields. For example, before config a 3-month choice costs 588000 * 3 =
        // 1764000, and a 12-month choice costs 7056000.
        long coins = 0;
        if (mGuardPriceMaps == null || !mGuardPriceMaps.containsKey(monthCount)) {
            coins = monthCount == 12 ? yearPrice : price * monthCount;
        } else {
            coins = mGuardPriceMaps.get(monthCount).getRealPrice();
        }

        // Coins are parsed from the user's coin string. For example, 2000000 coins minus a cost of
        // 1764000 leaves 236000, so the button offers renew or buy rather than recharge.
        long balance = NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo()
                .getCoins()) - coins;

        LogUtil.i("BuyGuardActivityV2", "refreshUserCoins[]>>>>>>user new balance = " + balance);
        // A balance of exactly zero still counts as affordable.
        if (balance >= 0) {
            if (isGuardian) {
                type = 1;// 续购
            } else {
                type = 2; // 购买
            }
        } else {
            type = 3; //去充值
        }
        //计算守护的截止时间
        Calendar endTime = Calendar.getInstance();
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(mNowTimeStamp);
        endTime.setTimeInMillis(nowTime.getTimeInMillis());

        //以防加载间隙超过一天，从Intent中重新取一下
        mGuardLastDays = getIntent().getLongExtra("ld", 0);
        mGuardLastHours = getIntent().getLongExtra("lh", 0);
        // Remaining days take priority, and remaining hours are used only when the days extra is 0
        // or missing.
        if (mGuardLastDays > 0) {
            endTime.add(Calendar.DAY_OF_YEAR, (int) mGuardLastDays);
        } else if (mGuardLastHours > 0) {
            endTime.add(Calendar.HOUR, (int) mGuardLastHours);
        }

        // Each month is counted as 30 days. Example: ld=400 with a 12-month choice gives 400 + 360
        // = 760 days, which is over 720, so type becomes 5. With ld=0 the same choice gives 360
        // days.
        endTime.add(Calendar.DAY_OF_YEAR, monthCount * 30);
        // Integer division by 86,400,000 ms truncates, so a partial day does not count toward the
        // limit.
        int intervalDays = (int) ((endTime.getTimeInMillis() - nowTime.getTimeInMillis()) / (1000 * 60 * 60 * 24));

        // Code 5 replaces 1, 2 or 3, even when the user lacks coins, so the disabled button wins
        // over recharge.
        if (intervalDays > 720) {
            ToastUtil.showToast(this, "最长只可守护24个月");
            type = 5;
        }

        // Calendar.MONTH is zero-based, hence the +1; the month and day are not zero-padded.
        mTextUpToTime.setText(endTime.get(Calendar.YEAR) + "-" + (endTime.get(Calendar.MONTH) + 1) + "-"
                + endTime.get(Calendar.DAY_OF_MONTH));

        refreshButtonView(type);
    }

    /**
     * 根据类型刷新按钮的UI效果
     */
    private void refreshButtonView(int type) {
        switch (type) {
            case 1: // 续购
                mBtnId.setClickable(true);
                mBtnId.setBackgroundResource(R.drawable.lf_background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(
                        R.string.btn_text_extension_purchase_guardian));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.lf_color_black));

                mTextViewTimeTextId.setText(getResources().getString(R.string.time_4));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
            case 2: // 购买
                mBtnId.setClickable(true);
                mBtnId.setBackgroundResource(R.drawable.lf_background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_purchase_guardian_position));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.lf_color_black));

                mTextViewTimeTextId.setText(getResources().getString(R.string.time_3));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
            case 3: // 充值
                mBtnId.setClickable(true);
                mBtnId.setBackgroundResource(R.drawable.lf_background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_recharge_guardian));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.lf_color_black));

                mTextViewTimeTextId.setText(getResources().getString(R.string.time_3));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
            case 4: //通知按钮
                mBtnId.setClickable(true);
                mBtnId.setBackgroundResource(R.drawable.lf_background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_notice_me_guardian));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.lf_color_black));

                mTextViewTimeTextId.setText(getResources().getString(R.string.no_pos_text));
                mTextUpToTime.setVisibility(View.GONE);
                break;
            case 5: //超过守护时长上限 禁用
                mBtnId.setClickable(false);
                mBtnId.setBackgroundResource(R.drawable.lf_background_recharge_guardian_btn_bg_v2);
                mBtnId.setText(getResources().getString(R.string.btn_text_extension_purchase_guardian));
                mBtnId.setVisibility(View.VISIBLE);
                mBtnId.setTextColor(getResources().getColor(R.color.lf_color_black));

                mTextViewTimeTextId.setText(getResources().getString(R.string.time_4));
                mTextUpToTime.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected int currentActivityLayoutId() {
        return R.layout.lf_activity_buyguard_layout_v2;
    }

    @Override
    protected boolean supportButterKnife() {
        return true;
    }

    @Override
    public boolean loadingRetrySupport() {
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.maskLayer) {
            finish();
        } else if (id == R.id.btnClosePage) { //关闭
            finish();
        } else if (id == R.id.retry_get_config) {
            // Returns the flipper to its pending child before asking for the config again.
            mConfigViewFlipper.setDisplayedChild(0);
            requestPriceConfig();
        } else if (id == R.id.btn_id) {
            switch (type) {
                case 1: // 续购
                    showAgainDialog(); //弹出确认框
                    break;
                case 2: // 购买
                    showAgainDialog();
                    break;
                case 3: //充值
                    recharge();
                    break;
                case 4: // 提醒我
                    requestNotification();
                    break;
            }
        }
    }

    /**
     * 充值入口
     */
    private void recharge() {
        // Recharge goes ahead only when login info exists and its user type is not 1. It posts a
        // quick-recharge event marked "guard" and closes this page; otherwise it asks the user to
        // log in.
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(this).isAnyLoginInfo();
        if (userInfo != null && userInfo.mUserType != 1) {
            LiveRoomEvents.ShowQuickRechargeEvent actionEvent
                    = new LiveRoomEvents.ShowQuickRechargeEvent();
            actionEvent.from = "guard";
            EventBus.getDefault().post(actionEvent);
            finish();
        } else {
            ToastUtil.showCenterToast(this, "请先登录");
        }
    }

    /**
     * 购买 再次确认
     */
    private void showAgainDialog() {
        // The confirmation listener checks the network first, so a purchase request is only sent
        // while a connection is reported.
        final LFDialog buyGuardDialog = new LFDialog("购买守护",
                "无论未来的直播是一帆风顺还是艰难险阻，我都会一直陪你一起度过，一直守护着你，不离不弃。",
                "考虑一下", "我愿意！", this,
                R.style.LF_DialogStyle,
                new LFDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (!NetWorkUtil.isNetworkConnected(BuyGuardActivityV2.this)) {
                            ToastUtil.showToast(BuyGuardActivityV2.this,
                                    "网络连接失败，请稍后重试");
                            return;
                        }
                        requestBuy();
                    }
                });
        buyGuardDialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            if (UIUtil.isVisiable(mMaskView)) {
                return;
            }

            UIUtil.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    if (mMaskView != null && !UIUtil.isVisiable(mMaskView)) {
                        UIUtil.setGone(false, mMaskView);
                    }
                }
            }, 350);
        }
    }

    /**
     * 通知
     */
    private void requestNotification() {
        // The waiting dialog is closed by the listener for this URL on both completion and
        // exception.
        WaitingProgressDialog.show(this, getResources().getString(R.string.pro_dialog_msg), true, true);
        try {
            Map<String, String> appendParams = new HashMap<>();
            appendParams.put("roomId", getIntent().getStringExtra("roomId"));
            LFHttpClient.getInstance().post(this, UrlConfig.getInstance().guardNoticeUrl, appendParams, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 购买
     */
    private void requestBuy() {
        // Sends the anchor id and the selected month count; the reply is handled in the
        // buyGuardUrl branch of mRequestListener.
        WaitingProgressDialog.show(this, getResources().getString(R.string.pro_dialog_msg), true, true);
        try {
            Map<String, String> appendParams = new HashMap<>();
            appendParams.put("anchorId", getIntent().getStringExtra("anchorId"));
            appendParams.put("count", NumberUtil.valueOf(monthCount));
            LFHttpClient.getInstance().post(this, UrlConfig.getInstance().buyGuardUrl, appendParams, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最新的价格
     */
    private void requestPriceConfig() {
        // No waiting dialog here; flipper child 0 stands in as the loading state until the reply
        // switches it.
        try {
            Map<String, String> appendParams = new HashMap<>();
            appendParams.put("anchorId", getIntent().getStringExtra("anchorId"));
            LFHttpClient.getInstance().get(this, UrlConfig.getInstance().priceConfigUrl, appendParams, mRequestListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报结果
     */
    private void reportGuardResult(boolean result) {
        // The spm is built from spmA + spmB plus a success or error suffix, and is sent with room,
        // screen and month under event id 19999.
        String page = UTPageLiveRoom.getInstance().getPageName();
        String spm = "";
        String utArg = "";
        if (result) {
            spm = UTPageLiveRoom.getInstance().getSpmA() + UTPageLiveRoom.getInstance().getSpmB()
                    + ".guard.response";
            utArg = "guard_response";
        } else {
            spm = UTPageLiveRoom.getInstance().getSpmA() + UTPageLiveRoom.getInstance().getSpmB()
                    + ".guard.responseerror";
            utArg = "guard_responseerror";
        }
        String month = monthCount + "";
        Map<String, String> ut_args = new HashMap<>(3);
        ut_args.put("roomId", mRoomId);
        ut_args.put("screenId", mScreenId);
        ut_args.put("month", month);
        ut_args.put("spm", spm);
        UTAgent.utCustomEvent(page, 19999, utArg, "", "",ut_args);
    }

    /**
     * 重新初始化页面
     */
    private void reInitView() {
        // A programmatic click runs the same path as a user tap, selecting one month and
        // refreshing the cost, date and button with the new prices.
        itemOneMonth.performClick();
    }

    /**
     * 成功、失败回调
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            if (okHttpResponse.url.equals(UrlConfig.getInstance().buyGuardUrl)) {
                WaitingProgressDialog.close();
                if (okHttpResponse.isSuccess()) {
                    ToastUtil.showToast(BuyGuardActivityV2.this, getResources().getString(R.string.buy_guard_ok));
                    // If the success data lists props, they are passed to
                    // ReceiveGuardPropActivity; the page closes in either case.
                    List<BuyGuardPropInfo> props = FastJsonTools.deserializeList(okHttpResponse.responseData, BuyGuardPropInfo.class);
                    if (props != null && props.size() != 0) {
                        Intent mIntent = new Intent(BuyGuardActivityV2.this, ReceiveGuardPropActivity.class);
                        mIntent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) props);
                        startActivity(mIntent);
                    }
                    finish();

                } else {
                    if (!TextUtils.isEmpty(okHttpResponse.responseMessage)) {
                        ToastUtil.showToast(BuyGuardActivityV2.this, okHttpResponse.responseMessage);
                    }
                }
                // Reports both successful and failed completions. Exceptions in onException are
                // not reported.
                reportGuardResult(okHttpResponse.isSuccess());
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().guardNoticeUrl)) {
                WaitingProgressDialog.close();
                if (okHttpResponse.isSuccess()) {
                    ToastUtil.showToast(BuyGuardActivityV2.this, getResources().getString(R.string.buy_guard_notice_ok));
                    finish();
                } else {
                    if (!TextUtils.isEmpty(okHttpResponse.responseMessage)) {
                        ToastUtil.showToast(BuyGuardActivityV2.this, okHttpResponse.responseMessage);
                    }
                }
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().priceConfigUrl)) {
                try {
                    // Only the response code "SUCCESS" counts; any other code shows flipper child
                    // 2.
                    if (okHttpResponse.responseCode.equals("SUCCESS")) {
                        mConfigViewFlipper.setDisplayedChild(1);

                        JSONObject obj = new JSONObject(okHttpResponse.responseData);
                        // If "price" is missing, optLong yields 0, so every duration and the
                        // 12-month price become 0.
                        price = obj.optLong("price");
                        yearPrice = price * 12;
                        // Server time replaces device time as the base for later end-date
                        // calculations.
                        mNowTimeStamp = obj.optLong("timestamp");
                        // If "discount" is missing, optDouble yields NaN, which is passed into
                        // every price item.
                        float discount = (float) obj.optDouble("discount");

                        GuardPriceInfo priceOneMonth = new GuardPriceInfo(price,
                                mNowTimeStamp, 1, discount);
                        GuardPriceInfo priceThreeMonth = new GuardPriceInfo(price,
                                mNowTimeStamp, 3, discount);
                        GuardPriceInfo priceSixMonth = new GuardPriceInfo(price,
                                mNowTimeStamp, 6, discount);
                        GuardPriceInfo priceOneYear = new GuardPriceInfo(price,
                                mNowTimeStamp, 12, discount);

                        // The map is reused on later replies, so entries from an earlier config
                        // cannot remain.
                        if (mGuardPriceMaps == null) {
                            mGuardPriceMaps = new HashMap<>(16);
                        } else {
                            mGuardPriceMaps.clear();
                        }

                        mGuardPriceMaps.put(1, priceOneMonth);
                        mGuardPriceMaps.put(3, priceThreeMonth);
                        mGuardPriceMaps.put(6, priceSixMonth);
                        mGuardPriceMaps.put(12, priceOneYear);

                        // A missing "ladderPrice" object throws JSONException, and a non-numeric
                        // key throws NumberFormatException; both end on flipper child 2 after the
                        // map has already been refilled. Keys other than 1, 3, 6 or 12 are
                        // ignored.
                        Map<String, Object> map = JSON.parseObject(obj.getJSONObject("ladderPrice").toString());
                        if (map != null && map.size() != 0) {
                            for (Object item : map.keySet()) {

                                Integer time = Integer.valueOf(item.toString());
                                long discountPrice = NumberUtil.parse2Long(map.get(item).toString());

                                switch (time) {
                                    case 1:
                                        priceOneMonth.setLadderPrice(discountPrice);
                                        break;
                                    case 3:
                                        priceThreeMonth.setLadderPrice(discountPrice);
                                        break;
                                    case 6:
                                        priceSixMonth.setLadderPrice(discountPrice);
                                        break;
                                    case 12:
                                        priceOneYear.setLadderPrice(discountPrice);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }

                        // The items get their data only after the ladder prices are applied, so
                        // they show the final values.
                        itemOneMonth.setData(priceOneMonth);
                        itemThreeMonth.setData(priceThreeMonth);
                        itemSixMonth.setData(priceSixMonth);
                        itemOneYear.setData(priceOneYear);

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
        public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            if (okHttpResponse.url.equals(UrlConfig.getInstance().buyGuardUrl)) {
                WaitingProgressDialog.close();
                if (!TextUtils.isEmpty(okHttpResponse.responseMessage)) {
                    ToastUtil.showToast(BuyGuardActivityV2.this, okHttpResponse.responseMessage);
                }
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().guardNoticeUrl)) {
                WaitingProgressDialog.close();
                if (!TextUtils.isEmpty(okHttpResponse.responseMessage)) {
                    ToastUtil.showToast(BuyGuardActivityV2.this, okHttpResponse.responseMessage);
                }
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().priceConfigUrl)) {
                mConfigViewFlipper.setDisplayedChild(2);
            }

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 重写finish，先隐藏遮罩
     */
    @Override
    public void finish() {
        UIUtil.setGone(true, mMaskView);
        super.finish();
    }

    /**
     * Called on the main thread for room broadcasts. It reads body.st from the broadcast arguments
     * and closes the page for any status other than 1, including a missing "st" (optInt yields 0).
     * Malformed JSON is only logged.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        LogUtil.d("BuyGuardActivityV2", "Live House Broadcast");
        try {
            JSONObject jsonObject = new JSONObject(event.responseArgs);
            JSONObject jsonBody = jsonObject.optJSONObject("body");
            int status = jsonBody.optInt("st");
            //状态不为1时关闭页面
            if (status != 1) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
