/*
 * Shows a recharge dialog anchored at the bottom of the screen. The user picks one of the given
 * charge items from a grid, picks one of two payment types, and confirms, which hands the pay
 * type, price and item id to a PaySelectListener. onCreate sizes the window, binds the views in
 * initView, then fills the grid in setData and selects the first item by default. initView also
 * starts an asynchronous balance request whose callback fills in the coin balance, the
 * first-recharge icon, the shortfall tip and the virtual-coin tips, so showTip and
 * setVirtualCoinsInfo only take effect if called before that response arrives. The chosen pay type
 * is stored through SpHelper under key_pay_type and read back on the next creation, and each user
 * action also sends a tracking event built from RechargeNewController's static fields.
 */
package com.youku.live.recharge.View;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.ILogin;
import com.youku.live.dsl.account.IUser;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.live.dsl.network.IRequestFactory;
import com.youku.live.dsl.network.IRequestModelCallback;
import com.youku.live.dsl.network.IResponseModel;
import com.youku.live.dsl.usertrack.IUserTracker;
import com.youku.live.recharge.R;
import com.youku.live.recharge.RechargeNewController;
import com.youku.live.recharge.config.UrlConfig;
import com.youku.live.recharge.model.ChargeItem;
import com.youku.live.recharge.model.TrackEventBuilder;
import com.youku.live.recharge.module.GetCashierModel;
import com.youku.live.recharge.report.ErrorReporter;
import com.youku.live.recharge.util.NumberParser;
import com.youku.live.recharge.util.SpHelper;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class QuickRechargePanel extends Dialog implements View.OnClickListener {

    /**
     * Each method first asks AndroidInstantRuntime.support whether its string key is handled by
     * $ipChange; if so, the call goes to ipc$dispatch with this and the arguments, and the method
     * body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Called from onClick only when a grid item is selected; paytype is the value stored under
     * key_pay_type, which the two payment buttons set to 0 or 1, and giftDataid is the selected
     * item's id.
     */
    public interface PaySelectListener {
        // rmb  user select price
        void onPaySelected(int paytype, float rmb, int giftDataid);
    }

    /**
     * Invoked when the virtual-coins tips view is clicked; the panel itself performs no exchange.
     */
    public interface ExchangeVirtualCoinsListener {
        void onDoExchangeVirtualCoins();
    }

    private FrameLayout mRootLayout;
    private RelativeLayout mBottomLayout;
    private TextView mTitleTv;
    private LinearLayout mContent;
    private GridView mGridView;
    private LinearLayout mBtn_zfb;
    private ImageView mCb_zfb;
    private LinearLayout mBtn_wx;
    private ImageView mCb_wx;
    private Button mBtn_send_gift;
    private ImageView mCbAgreement;
    private Context mContext;

    private TUrlImageView mUserAvatar;
    private TextView mUserName;
    private TUrlImageView mFirstRechargeIcon;
    private TextView mTv_my_coin;
    private TextView mAgreementText;

    /**
     * The same list reference is handed to ChargeItemAdapter; a null or empty list leaves the grid
     * without an adapter.
     */
    private List<ChargeItem> mRechargeItems;
    /**
     * Null until setData selects an item; while it is null, the confirm button only records a
     * click event.
     */
    private ChargeItem mSelectedItem;

    /**
     * Holds the last successful balance response; it is null until that response arrives and is
     * read by tracking and by setChargeTipVisible.
     */
    private GetCashierModel mCashierModel;

    private PaySelectListener mPaySelectListener;

    private ChargeItemAdapter mAdapter;
    private ReChargeTipsView mChargeTipView;
    private Handler mHandler;
    /**
     * Gift price in coins as text, set by showTip and compared with the balance to build the
     * shortfall tip.
     */
    private String mGiftCoins;
    /**
     * Compared with the literal "true" when the balance arrives, so the empty default keeps the
     * virtual-coin tips disabled.
     */
    private String mVirtualCoinsEnabled = "";
    private String mVirtualCoinsHint = "";
    private VirtualCoinsTipsView mVirtualCoinsTips;
    private ExchangeVirtualCoinsListener mExchangeListener;
    /**
     * Gates the confirm button; initView presets it to true.
     */
    private boolean isAgreementCheck = false;

    /**
     * Only stores the arguments, since views exist only after onCreate; loadCashierBalance must
     * not be called before then, because its callback writes to view fields assigned in initView.
     */
    public QuickRechargePanel(Context context, List<ChargeItem> chargeItems) {
        super(context, R.style.Dago_RechargeDialogStyle);
        mContext = context;
        mRechargeItems = chargeItems;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "46244")) {
            $ipChange.ipc$dispatch("46244", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call stays ahead of
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dago_recharge_dialog_quick_rechange);
        setCanceledOnTouchOutside(true);
        setDialogWindow();
        // initView must run after setContentView so its findViewById calls resolve, and before
        // setData, which needs mGridView.
        initView();
        setData();
    }

    private void setData() {
        if (AndroidInstantRuntime.support($ipChange, "46246")) {
            $ipChange.ipc$dispatch("46246", new Object[]{this});
            return;
        }
        // With no items no adapter is created, so updateItem is never reached and mSelectedItem
        // stays null.
        if (mRechargeItems == null || mRechargeItems.isEmpty()) {
            return;
        }
        mAdapter = new ChargeItemAdapter(getContext(), mRechargeItems);

        mGridView.setAdapter(mAdapter);

        // 设置选择的充值项
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AndroidInstantRuntime.support($ipChange, "46414")) {
                    $ipChange.ipc$dispatch("46414", new Object[]{this, parent, view, Integer.valueOf(position), Long.valueOf(id)});
                    return;
                }
                // updateItem runs first so the tracking arguments below describe the newly tapped
                // item.
                updateItem(position);
                TrackEventBuilder trackEventBuilder = new TrackEventBuilder()
                        .setSpmPrefix(RechargeNewController.spmPrefix)
                        .setSpmSuffix(RechargeNewController.spmSuffix)
                        .setModule("recharge")
                        .setButton("rechargebutton")
                        .setPageName(RechargeNewController.pageName)
                        .build();
                // Arguments are added only when an item is selected and the builder produced a
                // map; the click is tracked in either case.
                if (mSelectedItem != null && trackEventBuilder.args != null) {
                    trackEventBuilder.args.put("roomid", RechargeNewController.liveId);
                    trackEventBuilder.args.put("screenid", RechargeNewController.screenId);
                    trackEventBuilder.args.put("direction", RechargeNewController.defaultSourceTag);
                    trackEventBuilder.args.put("coin_type", "starcoin");
                    if (mCashierModel != null) {
                        trackEventBuilder.args.put("coin_balance", mCashierModel.coin + "");
                    }
                    trackEventBuilder.args.put("amount", mSelectedItem.amount + "");
                    trackEventBuilder.args.put("coin_amount", mSelectedItem.coins + "");
                }
                Dsl.getService(IUserTracker.class).track4Click(trackEventBuilder.pageName, trackEventBuilder.getArg1(), trackEventBuilder.getArgs());
            }
        });
        // Selects the first item only on the first call; the adapter's selectorPosition also
        // starts at 0, so both agree.
        if (mSelectedItem == null) {
            updateItem(0);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updateItem(int position) {
        if (AndroidInstantRuntime.support($ipChange, "46257")) {
            $ipChange.ipc$dispatch("46257", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // Relies on mAdapter, which setData creates before any call here; a position outside the
        // list makes getItem throw.
        mAdapter.changeState(position);
        mSelectedItem = (ChargeItem) mAdapter.getItem(position);
    }

    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "46263")) {
            $ipChange.ipc$dispatch("46263", new Object[]{this});
            return;
        }
        super.onStart();

    }

    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "46275")) {
            $ipChange.ipc$dispatch("46275", new Object[]{this});
            return;
        }
        super.onStop();
    }


    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "46295")) {
            $ipChange.ipc$dispatch("46295", new Object[]{this});
            return;
        }
        mRootLayout = findViewById(R.id.rootLayout);
        mRootLayout.setOnClickListener(this);
        // The bottom layout gets this listener but matches no branch in onClick, so taps on it are
        // consumed there and do not fall through to the full-screen root layout, whose click
        // dismisses the dialog.
        mBottomLayout = findViewById(R.id.recharge_bottom_layout);
        mBottomLayout.setOnClickListener(this);

        mTitleTv = findViewById(R.id.titleTv);
        mContent = findViewById(R.id.content);
        mFirstRechargeIcon = findViewById(R.id.iv_first_recharge);
        mTv_my_coin = findViewById(R.id.tv_my_coin);
        mGridView = findViewById(R.id.gv);
        mBtn_zfb = findViewById(R.id.btn_zfb);
        mCb_zfb = findViewById(R.id.cb_zfb);
        mBtn_wx = findViewById(R.id.btn_wx);
        mCb_wx = findViewById(R.id.cb_wx);
        mBtn_send_gift = findViewById(R.id.btn_send_gift);
        mUserAvatar = findViewById(R.id.user_avatar);
        mUserName = findViewById(R.id.user_name);
        mAgreementText = findViewById(R.id.tv_agreement);
        mChargeTipView = findViewById(R.id.tv_charge_tip);
        setLinkText(mAgreementText);
        // Stays hidden until a balance response reports a first charge.
        mFirstRechargeIcon.setVisibility(View.GONE);
        mBtn_send_gift.setOnClickListener(this);
        mFirstRechargeIcon.setOnClickListener(this);
        mBtn_zfb.setOnClickListener(this);
        mBtn_wx.setOnClickListener(this);
        mVirtualCoinsTips = findViewById(R.id.virtual_coins_tips);
        mVirtualCoinsTips.setOnClickListener(this);

        //用户头像
        mUserAvatar.setImageUrl(Dsl.getService(IUser.class).getAvatarUrl(),
                new PhenixOptions()
                        .bitmapProcessors(new CropCircleBitmapProcessor()));

        //用户名
        mUserName.setText(Dsl.getService(IUser.class).getNickName());

        // The agreement checkbox is hidden and preset to checked, and only its own click toggles
        // isAgreementCheck, so the confirm button's agreement gate passes.
        mCbAgreement = findViewById(R.id.cb_agreement);
        mCbAgreement.setOnClickListener(this);
        mCbAgreement.setVisibility(View.GONE);
        mBtn_send_gift.setText("确认协议并充值");
        // 默认选中同意协议
        isAgreementCheck = true;
        changeAgreementCheckState();
        //查询余额
        loadCashierBalance();
        //设置支付方式
        int rechargeType = SpHelper.getInt(mContext, "key_pay_type", 0);
        changeRechargeType(rechargeType);
    }

    /**
     * Fetches the balance asynchronously and updates the views on success; it is public, so it can
     * be called again to refresh, but only after onCreate.
     */
    public void loadCashierBalance() {
        if (AndroidInstantRuntime.support($ipChange, "46314")) {
            $ipChange.ipc$dispatch("46314", new Object[]{this});
            return;
        }

        // A logged-out user triggers the request only while the panel is showing; if the login
        // service is missing, the request goes ahead.
        if (Dsl.getService(ILogin.class) != null && !Dsl.getService(ILogin.class).isLogined()) {
            //未登录且面板未显示时不请求
            if (!isShowing()) {
                return;
            }
        }

        IRequestFactory factory = Dsl.getService(IRequestFactory.class);
        // Without a request factory nothing is fetched and the balance label keeps its layout
        // text.
        if (factory == null) {
            return;
        }
        // Two callbacks are passed: the first updates the panel or reports an error response, and
        // the second only reports.
        factory.createRequestWithMtop("mtop.youku.live.cashier.balance.get", "1.0", null, false, true)
                .postCallbackOn("MAIN_SCHEDULER").async(new IRequestModelCallback<GetCashierModel>() {
            private static transient IpChange $ipChange;

            @Override
            public void onModelCallback(IResponseModel<GetCashierModel> networkResponse) {
                if (AndroidInstantRuntime.support($ipChange, "46227")) {
                    $ipChange.ipc$dispatch("46227", new Object[]{this, networkResponse});
                    return;
                }
                // A null response, an unsuccessful one, or one without a model is reported and
                // stops here, leaving the earlier balance, icon and tips as they were.
                if (networkResponse == null || !networkResponse.isResponseSuccess()
                        || networkResponse.getModel() == null) {
                    HashMap<String, String> errorArgs = new HashMap<>();
                    errorArgs.put("spm", RechargeNewController.sSpmAB);
                    errorArgs.put("pageName", RechargeNewController.pageName);
                    errorArgs.put("liveid", RechargeNewController.liveId);
                    errorArgs.put("errorMsg", networkResponse != null ? networkResponse.getRetMessage() : null);
                    errorArgs.put("errorCode", networkResponse != null ? networkResponse.getRetCode() : null);
                    errorArgs.put("screenid", RechargeNewController.screenId);
                    errorArgs.put("isNewApi", "true");
                    ErrorReporter.report("通过接口获取余额失败，网络请求失败", errorArgs);
                    return;
                }
                if (networkResponse != null && networkResponse.getModel() != null) {
                    mCashierModel = networkResponse.getModel();
                    // The icon is shown only for a first charge, and its image is loaded from
                    // UrlConfig each time.
                    if (mCashierModel.isFirstCharge) {
                        mFirstRechargeIcon.setVisibility(View.VISIBLE);
                        mFirstRechargeIcon.setImageUrl(UrlConfig.getFirstRechargeIconUrl());
                    } else {
                        mFirstRechargeIcon.setVisibility(View.GONE);
                    }
                    // A negative balance is not displayed: an alarm is raised and the label keeps
                    // its previous text, while mCashierModel still holds the negative value used
                    // by the shortfall tip.
                    if (mCashierModel.coin >= 0) {
                        mTv_my_coin.setText("" + mCashierModel.coin);
                    } else {
                        Dsl.getService(ILiveAlarm.class).alarm("garbeto-Recharge-Coins", "1001", "充值面板余额显示异常");
                    }
                    // Both steps read state set earlier by showTip and setVirtualCoinsInfo, so
                    // values set after this response have no effect until loadCashierBalance runs
                    // again.
                    setChargeTipVisible();
                    mVirtualCoinsTips.setTips("true".equals(mVirtualCoinsEnabled), mVirtualCoinsHint);
                }

                // A model has arrived at this point, so coin_balance is added to this custom event
                // with id 2201 whenever the argument map exists.
                TrackEventBuilder trackEventBuilder = new TrackEventBuilder()
                        .setSpmPrefix(RechargeNewController.spmPrefix)
                        .setSpmSuffix(RechargeNewController.spmSuffix)
                        .setModule("recharge")
                        .setButton("moneyselect")
                        .setPageName(RechargeNewController.pageName)
                        .build();
                if (trackEventBuilder.args != null) {
                    trackEventBuilder.args.put("roomid", RechargeNewController.liveId);
                    trackEventBuilder.args.put("screenid", RechargeNewController.screenId);
                    trackEventBuilder.args.put("direction", RechargeNewController.defaultSourceTag);
                    trackEventBuilder.args.put("coin_type", "starcoin");
                    if (mCashierModel != null) {
                        trackEventBuilder.args.put("coin_balance", mCashierModel.coin + "");
                    }
                }
                Dsl.getService(IUserTracker.class).trackCustom(trackEventBuilder.pageName, 2201, trackEventBuilder.getCustomArg1(), null, null, trackEventBuilder.getArgs());
            }

        }, new IRequestModelCallback<GetCashierModel>() {
            private static transient IpChange $ipChange;

            @Override
            public void onModelCallback(IResponseModel<GetCashierModel> model) {
                if (AndroidInstantRuntime.support($ipChange, "46242")) {
                    $ipChange.ipc$dispatch("46242", new Object[]{this, model});
                    return;
                }
                // A null model is dropped without a report.
                if (model != null) {
                    HashMap<String, String> errorArgs = new HashMap<>();
                    errorArgs.put("spm", RechargeNewController.sSpmAB);
                    errorArgs.put("pageName", RechargeNewController.pageName);
                    errorArgs.put("liveid", RechargeNewController.liveId);
                    errorArgs.put("screenid", RechargeNewController.screenId);
                    errorArgs.put("errorMsg", model.getRetMessage());
                    errorArgs.put("errorCode", model.getRetCode());
                    errorArgs.put("isNewApi", "true");
                    ErrorReporter.report("通过接口获取余额失败，网络请求失败", errorArgs);
                }
            }
        });
    }

    /**
     * Stores the type before updating the icons. 0 marks the first button and 1 the second, using
     * the type1 drawable as the checked mark; any other value is stored but leaves both icons
     * unchanged.
     */
    private void changeRechargeType(int rechargeType) {
        if (AndroidInstantRuntime.support($ipChange, "46318")) {
            $ipChange.ipc$dispatch("46318", new Object[]{this, Integer.valueOf(rechargeType)});
            return;
        }
        SpHelper.putInt(mContext, "key_pay_type", rechargeType);
        if (rechargeType == 0) {
            mCb_zfb.setImageResource(R.drawable.dago_recahrge_lfcontainer_recharge_type1);
            mCb_wx.setImageResource(R.drawable.dago_recahrge_lfcontainer_recharge_type0);
        }

        if (rechargeType == 1) {
            mCb_zfb.setImageResource(R.drawable.dago_recahrge_lfcontainer_recharge_type0);
            mCb_wx.setImageResource(R.drawable.dago_recahrge_lfcontainer_recharge_type1);
        }
    }

    /**
     * Anchors the window at the bottom and stretches it to full width and height, so the root
     * layout covers the screen and a tap outside the content lands on it and dismisses the dialog.
     */
    private void setDialogWindow() {
        if (AndroidInstantRuntime.support($ipChange, "46336")) {
            $ipChange.ipc$dispatch("46336", new Object[]{this});
            return;
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Dispatches on the clicked view's id, checking the confirm button first; the root layout is
     * compared by reference and checked last, so a view that reaches this listener without
     * matching any branch, such as the bottom layout, is ignored.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "46337")) {
            $ipChange.ipc$dispatch("46337", new Object[]{this, v});
            return;
        }
        if (v.getId() == mBtn_send_gift.getId()) {
            // Blocks payment with a toast when the agreement is not accepted; tracking is skipped
            // as well.
            if (!isAgreementCheck) {
                ToastUtil.showToast(getContext(), "请先阅读并同意相关协议");
                return;
            }
            // Without a listener or a selection the payment is skipped, but the click is still
            // tracked below; the pay type is reread from storage, with -1 only if nothing was
            // stored.
            if (mPaySelectListener != null && mSelectedItem != null) {
                mPaySelectListener.onPaySelected(SpHelper.getInt(mContext, "key_pay_type", -1), mSelectedItem.rmb, mSelectedItem.id);
            }
            TrackEventBuilder trackEventBuilder = new TrackEventBuilder()
                    .setSpmPrefix(RechargeNewController.spmPrefix)
                    .setSpmSuffix(RechargeNewController.spmSuffix)
                    .setModule("recharge")
                    .setButton("moneyselect")
                    .setPageName(RechargeNewController.pageName)
                    .build();
            if (mSelectedItem != null && trackEventBuilder.args != null) {
                trackEventBuilder.args.put("roomid", RechargeNewController.liveId);
                trackEventBuilder.args.put("screenid", RechargeNewController.screenId);
                trackEventBuilder.args.put("direction", RechargeNewController.defaultSourceTag);
                trackEventBuilder.args.put("coin_type", "starcoin");
                if (mCashierModel != null) {
                    trackEventBuilder.args.put("coin_balance", mCashierModel.coin + "");
                }
                trackEventBuilder.args.put("amount", mSelectedItem.amount + "");
                trackEventBuilder.args.put("coin_amount", mSelectedItem.coins + "");
            }
            Dsl.getService(IUserTracker.class).track4Click(trackEventBuilder.pageName, trackEventBuilder.getArg1(), trackEventBuilder.getArgs());
        } else if (v.getId() == mFirstRechargeIcon.getId()) {
            // Opens the URL from UrlConfig through Nav; the icon can only be tapped while visible,
            // that is, after a first-charge response.
            String href = UrlConfig.getFirstRechargeLinkUrl();
            Nav.from(mContext).toUri(href);
        } else if (v.getId() == mBtn_zfb.getId()) {
            // The first payment button stores type 0 and the second stores type 1; each also
            // records a paymethod click.
            changeRechargeType(0);
            TrackEventBuilder trackEventBuilder = new TrackEventBuilder()
                    .setSpmPrefix(RechargeNewController.spmPrefix)
                    .setSpmSuffix(RechargeNewController.spmSuffix)
                    .setModule("paymethod")
                    .setButton("wechat")
                    .setPageName(RechargeNewController.pageName)
                    .build();
            Dsl.getService(IUserTracker.class).track4Click(trackEventBuilder.pageName, trackEventBuilder.getArg1(), trackEventBuilder.getArgs());

        } else if (v.getId() == mBtn_wx.getId()) {
            changeRechargeType(1);
            TrackEventBuilder trackEventBuilder = new TrackEventBuilder()
                    .setSpmPrefix(RechargeNewController.spmPrefix)
                    .setSpmSuffix(RechargeNewController.spmSuffix)
                    .setModule("paymethod")
                    .setButton("alipay")
                    .setPageName(RechargeNewController.pageName)
                    .build();
            Dsl.getService(IUserTracker.class).track4Click(trackEventBuilder.pageName, trackEventBuilder.getArg1(), trackEventBuilder.getArgs());

        } else if (v.getId() == mVirtualCoinsTips.getId()) {
            if (mExchangeListener != null) {
                mExchangeListener.onDoExchangeVirtualCoins();
            }
        } else if (v.getId() == mCbAgreement.getId()) {
            // Flips the flag and then redraws the checkbox, so the icon always follows the flag.
            isAgreementCheck = !isAgreementCheck;
            changeAgreementCheckState();
        } else if (v == mRootLayout) {
            dismiss();
        }

    }

    /**
     * Uses the same checked and unchecked drawables as the payment buttons; the null check covers
     * a call made before the view is found.
     */
    private void changeAgreementCheckState() {
        if (AndroidInstantRuntime.support($ipChange, "46345")) {
            $ipChange.ipc$dispatch("46345", new Object[]{this});
            return;
        }
        if (mCbAgreement != null) {
            mCbAgreement.setImageResource(isAgreementCheck ? R.drawable.dago_recahrge_lfcontainer_recharge_type1 : R.drawable.dago_recahrge_lfcontainer_recharge_type0);
        }
    }

    public void setPaySelectListener(PaySelectListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "46352")) {
            $ipChange.ipc$dispatch("46352", new Object[]{this, listener});
            return;

        }
        mPaySelectListener = listener;
    }


    /**
     * Renders each ChargeItem as a coin count over a price and marks one position as selected;
     * selectorPosition starts at 0, matching the default selection in setData.
     */
    public static class ChargeItemAdapter extends BaseAdapter {

        private static transient IpChange $ipChange;
        private List<ChargeItem> mDatas;
        private Context mContext;
        private int selectorPosition;
        /**
         * Counts newly inflated views with a non-null item, which caps the goods tracking event at
         * six per adapter; recycled views are not counted again.
         */
        private int count;

        public ChargeItemAdapter(Context context, List<ChargeItem> datas) {
            this.mContext = context;
            this.mDatas = datas;
        }

        @Override
        public int getCount() {
            if (AndroidInstantRuntime.support($ipChange, "46162")) {
                return (Integer) $ipChange.ipc$dispatch("46162", new Object[]{this});
            }
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            if (AndroidInstantRuntime.support($ipChange, "46164")) {
                return $ipChange.ipc$dispatch("46164", new Object[]{this, Integer.valueOf(position)});
            }
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            if (AndroidInstantRuntime.support($ipChange, "46167")) {
                return ((Long) $ipChange.ipc$dispatch("46167", new Object[]{this, Integer.valueOf(position)})).longValue();
            }
            // Every id is 0; the panel's click listener works from the position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (AndroidInstantRuntime.support($ipChange, "46169")) {
                return (View) $ipChange.ipc$dispatch("46169", new Object[]{this, Integer.valueOf(position), convertView, parent});
            }
            View view = convertView;
            if (view == null) {
                view = View.inflate(mContext, R.layout.dago_recharge_dialog_recharge_item, null);
                // Tracking runs only when a new view is inflated, so the event fires for at most
                // the first six inflated rows, not each time a row is rebound.
                if (mDatas.get(position) != null && count < 6) {
                    TrackEventBuilder trackEventBuilder = new TrackEventBuilder()
                            .setSpmPrefix(RechargeNewController.spmPrefix)
                            .setSpmSuffix(RechargeNewController.spmSuffix)
                            .setModule("goods")
                            .setButton("goods")
                            .setPageName(RechargeNewController.pageName)
                            .build();
                    Dsl.getService(IUserTracker.class).trackCustom(trackEventBuilder.pageName, 2201, trackEventBuilder.getCustomArg1(), null, null, trackEventBuilder.getArgs());
                    count++;
                }

            }
            View item = view.findViewById(R.id.item);
            TextView first = view.findViewById(R.id.text1);
            TextView second = view.findViewById(R.id.text2);
            // Binding happens on every call, for new and recycled views alike.
            ChargeItem data = mDatas.get(position);
            first.setText(data.coins + "");
            second.setText("\uffe5" + data.rmb);
            // Only the row whose position equals selectorPosition is selected, so the refresh in
            // changeState clears the previous selection.
            item.setSelected(selectorPosition == position);
            return view;
        }

        public void changeState(int pos) {
            if (AndroidInstantRuntime.support($ipChange, "46172")) {
                $ipChange.ipc$dispatch("46172", new Object[]{this, Integer.valueOf(pos)});
                return;
            }
            // Refreshes every row so the old selection is redrawn unselected; pos is not
            // range-checked.
            selectorPosition = pos;
            notifyDataSetChanged();
        }
    }

    /**
     * Only stores the gift price; the tip is computed in setChargeTipVisible when the balance
     * response arrives, so this has to be called before that.
     */
    public void showTip(String coins) {
        if (AndroidInstantRuntime.support($ipChange, "46354")) {
            $ipChange.ipc$dispatch("46354", new Object[]{this, coins});
            return;
        }
        mGiftCoins = coins;
    }

    private void setLinkText(TextView textView) {
        if (AndroidInstantRuntime.support($ipChange, "46355")) {
            $ipChange.ipc$dispatch("46355", new Object[]{this, textView});
            return;
        }
        // Handles link taps by hand on ACTION_UP: the touch point is shifted into text
        // coordinates, mapped to a character offset, and the first ClickableSpan covering that
        // offset is clicked.
        textView.setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AndroidInstantRuntime.support($ipChange, "46183")) {
                    return ((Boolean) $ipChange.ipc$dispatch("46183", new Object[]{this, v, event})).booleanValue();
                }
                int action = event.getAction();
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                if (text instanceof SpannableString && action == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // For example, a tap at x 50 in a view with 10 pixels of left padding and no
                    // scroll gives x 40 inside the text layout.
                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    // A zero-length range at off finds the spans that contain that character
                    // offset.
                    ClickableSpan[] link = ((SpannableString) text).getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        link[0].onClick(widget);
                    }
                }
                // Returning true consumes every touch, including those outside any link.
                return true;
            }
        });
        // The agreement text is a plain prefix, one link built by makeLinkText, and a second line
        // of plain text.
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
        spanableInfo.append("请仔细阅读");
        String href = "https://terms.example/legal-agreement/terms/coin-service.html";
        spanableInfo.append(makeLinkText("《星币服务协议》", href));
        spanableInfo.append("\n未满18岁未成年人切勿充值");
        // A transparent highlight hides the background the platform draws behind a tapped link.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spanableInfo);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wraps the whole string in one ClickableSpan whose click posts an in-app webview event
     * carrying url; the span is drawn in an amber color with no underline.
     */
    private CharSequence makeLinkText(String s, String url) {
        if (AndroidInstantRuntime.support($ipChange, "46356")) {
            return (CharSequence) $ipChange.ipc$dispatch("46356", new Object[]{this, s, url});
        }
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ClickableSpan() {
            private static transient IpChange $ipChange;

            @Override
            public void updateDrawState(TextPaint ds) {
                if (AndroidInstantRuntime.support($ipChange, "46144")) {
                    $ipChange.ipc$dispatch("46144", new Object[]{this, ds});
                    return;
                }
                ds.setColor(Color.parseColor("#FFB800"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(false);
            }

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "46148")) {
                    $ipChange.ipc$dispatch("46148", new Object[]{this, view});
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("url", url);
                // The page is opened by whichever subscriber handles AppInnerProtocolEvent on the
                // default EventBus; the panel only posts the event.
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://webview", params));
            }
        }, 0, s.length(), 0 | Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Shows a shortfall tip for five seconds when the stored gift price exceeds the balance; it
     * hides the tip only when no balance is known, and an empty price leaves the tip's visibility
     * as it was.
     */
    private void setChargeTipVisible() {
        if (AndroidInstantRuntime.support($ipChange, "46357")) {
            $ipChange.ipc$dispatch("46357", new Object[]{this});
            return;
        }
        if (mCashierModel == null) {
            mChargeTipView.setVisibility(View.GONE);
            return;
        }
        boolean isCoinsLess = false;
        if (!TextUtils.isEmpty(mGiftCoins)) {
            // For example, gift "120" with balance 100 makes the tip read a gift of 120 coins that
            // is 20 coins short; gift "80" or an empty price shows nothing.
            isCoinsLess = NumberParser.parseLong(mGiftCoins, 0) <= mCashierModel.coin ? false : true;
        }
        if (isCoinsLess) {
            long giftPrice = NumberParser.parseLong(mGiftCoins, 0);
            long coinsLess = NumberParser.parseLong(mGiftCoins, 0) - mCashierModel.coin;
            mChargeTipView.setText("礼物" + giftPrice + "星币" + ", 赠礼还差" + coinsLess + "星币");
            mChargeTipView.setVisibility(View.VISIBLE);
            // The hide is posted on the tip view itself and runs five seconds later; a second call
            // before then posts another hide without cancelling the first.
            mChargeTipView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "46208")) {
                        $ipChange.ipc$dispatch("46208", new Object[]{this});
                        return;
                    }
                    mChargeTipView.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * Without a listener, clicks on the virtual-coins tips do nothing.
     */
    public void setExchangeListener(ExchangeVirtualCoinsListener exchangeListener) {
        if (AndroidInstantRuntime.support($ipChange, "46358")) {
            $ipChange.ipc$dispatch("46358", new Object[]{this, exchangeListener});
            return;
        }
        mExchangeListener = exchangeListener;
    }

    /**
     * Only stores the values; they are read when the balance response arrives, where enabled
     * counts only if it equals "true".
     */
    public void setVirtualCoinsInfo(String enabled, String hint) {
        if (AndroidInstantRuntime.support($ipChange, "46359")) {
            $ipChange.ipc$dispatch("46359", new Object[]{this, enabled, hint});
            return;
        }
        mVirtualCoinsEnabled = enabled;
        mVirtualCoinsHint = hint;
    }

}
