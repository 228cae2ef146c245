/*
 * A bottom-anchored quick-recharge dialog. It shows the user's avatar, name and coin balance, a
 * grid of recharge amounts and two payment-type toggles. The caller supplies the amounts through
 * setRechargeItems and the listeners before the dialog is shown, because onCreate builds the views
 * and then the grid from those fields. Item clicks move the selection through
 * GridViewAdapter.changeState and keep the chosen ChargeItem in mResult. The confirm button
 * dismisses the dialog and hands the stored payment type and that item's rmb to
 * OnDoRechargeListener. While visible, the dialog is registered on the EventBus so it can close
 * itself, and it reports page and click statistics through the optional UT services.
 */
package com.youku.live.laifengcontainer.wkit.component.common.recharge.quickrecharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserContentBean;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.ut.page.UTPageRecharge;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.LFTipsView;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.ut.IUTManager;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.live.laifengcontainer.R;
import com.youku.laifeng.module.roomwidgets.common.recharge.model.ChargeItem;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;
import com.youku.live.recharge.report.ErrorReporter;
import com.youku.live.recharge.virtualcoins.VirtualCoinsTipsView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickRechargePanel extends Dialog implements View.OnClickListener {
    /**
     * Each method first asks the runtime whether a replacement is registered for its id; if so the
     * call is forwarded with the same arguments and the body below is skipped. Every method and
     * anonymous class here repeats this guard.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
    private TextView mTitleTv;
    private LinearLayout mContent;
    private ImageView mIv_first_recharge, mUserAvatar;
    private TextView mUserName;
    private TextView mTv_my_coin;
    private GridView mGridView;
    private LinearLayout mBtn_zfb;
    private ImageView mCb_zfb;
    private LinearLayout mBtn_wx;
    private ImageView mCb_wx;
    private Button mBtn_send_gift;
    private TextView mAgreementText;
    /**
     * Amounts shown in the grid. They must be set before onCreate runs, because setData reads them
     * only once.
     */
    private List<ChargeItem> mRechargeItems;
    private OnDoRechargeListener onDoRechargeListener;
    private OnDoExchangeVirtualCoinsListener onDoExchangeListener;
    /**
     * Currently selected amount. It stays null only when the list was null or empty, and in that
     * case the confirm button fires no recharge callback.
     */
    private ChargeItem mResult;
    private FrameLayout mRootLayout;
    private GridViewAdapter mAdapter;
    /**
     * Value of the "type" key in updateCoins that adds coins; any other type subtracts.
     */
    private static final String ADD_COINS = "add";
    private static final String CUT_COINS = "cut";
    private LFTipsView mChargeTip;
    /**
     * Gift price as a decimal string, set by showTip and compared with the balance in
     * setChargeTipVisible.
     */
    private String mGiftCoins;
    private VirtualCoinsTipsView mVirtualCoinsTips;


    public QuickRechargePanel(Context context) {
        super(context, R.style.RechargeDialogStyle);
        this.mContext = context;
    }

    /**
     * The order matters: the content view must exist before initView looks up the views, and
     * initView must fill mGridView before setData attaches the adapter to it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "41157")) {
            $ipChange.ipc$dispatch("41157", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lfcontainer_dialog_quick_rechange);
        // A touch outside the panel dismisses it without any recharge callback.
        setCanceledOnTouchOutside(true);
        setDialogWindow();
        initView();
        setData();
    }

    /**
     * Builds the adapter, wires item clicks and chooses the initial selection. A null or empty
     * list leaves the grid without an adapter, so updateItem is never called and mResult stays
     * null.
     */
    private void setData() {
        if (AndroidInstantRuntime.support($ipChange, "41159")) {
            $ipChange.ipc$dispatch("41159", new Object[]{this});
            return;
        }
        if (mRechargeItems == null || mRechargeItems.isEmpty()) {
            return;
        }
        mAdapter = new GridViewAdapter(getContext(), mRechargeItems);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AndroidInstantRuntime.support($ipChange, "41285")) {
                    $ipChange.ipc$dispatch("41285", new Object[]{this, parent, view, position, id});
                    return;
                }
                // Selection moves first, so the statistics below describe an item that is already
                // chosen.
                updateItem(position);

                if (ServiceLocator.getService(IUTManager.class) != null){
                    Map<String, String> params = new HashMap<>();
                    // The grid position is reported as the item index; the first cell is index 0.
                    params.put("index" , NumberUtil.valueOf(position));
                    ServiceLocator.getService(IUTManager.class).clickedHalfChargeGoods(params);
                }

                if (null != ServiceLocator.getService(IUTService.class)) {

                    Map<String, String> params = new HashMap<>();
                    params.put("spm-name", "moneyclick");
                    UTEntity moneyClickEntity = UTPageRecharge.getInstance().getMoneyClickEntity(2101, params);
                    ServiceLocator.getService(IUTService.class).send(moneyClickEntity);

                }
                
            }
        });
        // Each item flagged defaultProduct == 1 is selected in turn, so with several flags the
        // last one wins. For example, with flags at positions 1 and 3, position 3 ends up
        // selected.
        for (int i = 0; i < mRechargeItems.size(); i++) {
            if (mRechargeItems.get(i).defaultProduct == 1) {
                updateItem(i);
            }
        }

        // With no flagged item, the first amount is selected so the confirm button always has an
        // item to pay for.
        if (mResult == null) {
            updateItem(0);
        }
    }

    /**
     * Keeps the highlighted cell and mResult in step. The index must be within the list, since
     * getItem reads it directly.
     */
    private void updateItem(int i) {
        if (AndroidInstantRuntime.support($ipChange, "41161")) {
            $ipChange.ipc$dispatch("41161", new Object[]{this, i});
            return;
        }
        mAdapter.changeState(i);
        mResult = (ChargeItem) mAdapter.getItem(i);
    }


    /**
     * Registration is guarded so that a second onStart without an onStop does not register this
     * dialog twice.
     */
    @Override
    protected void onStart() {
        if (AndroidInstantRuntime.support($ipChange, "41167")) {
            $ipChange.ipc$dispatch("41167", new Object[]{this});
            return;
        }
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Map<String, String> utParams = new HashMap<>();

        // The page-appear parameters carry the balance from the shared UserInfo, a first-charge
        // flag of "1" or "0", and a fixed source of gift.
        utParams.put("coin_balance", UserInfo.getInstance().getUserInfo().getCoins());
        utParams.put("is_first", UserInfo.getInstance().isFirstCharge() ? "1" : "0");


        utParams.put("from","gift");

        utParams.put("spm-cnt", "uclive.halfcharge");

        if (ServiceLocator.getService(IUTManager.class) != null) {
            ServiceLocator.getService(IUTManager.class).appear("page_uclive_halfcharge", utParams);
            ServiceLocator.getService(IUTManager.class).updatePageInfo(this, utParams);
        }

        if (null != ServiceLocator.getService(IUTService.class)) {
            // The context is cast to Activity here and in onStop, so the dialog is expected to be
            // built with an Activity context.
            ServiceLocator.getService(IUTService.class).pageAppear((Activity) mContext, UTPageRecharge.getInstance());
        }
    }

    /**
     * Undoes onStart: stops the event callbacks so a hidden panel no longer reacts to broadcasts,
     * and ends the page-view statistics.
     */
    @Override
    protected void onStop() {
        if (AndroidInstantRuntime.support($ipChange, "41171")) {
            $ipChange.ipc$dispatch("41171", new Object[]{this});
            return;
        }
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (ServiceLocator.getService(IUTManager.class) != null)
            ServiceLocator.getService(IUTManager.class).disappear(this);

        if (null != ServiceLocator.getService(IUTService.class)) {
            ServiceLocator.getService(IUTService.class).pageDisAppear((Activity) mContext);
        }
    }

    /**
     * Looks up every view, sets up the agreement text and the first-charge banner, attaches click
     * handling, then starts the balance request and restores the last payment type.
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "41173")) {
            $ipChange.ipc$dispatch("41173", new Object[]{this});
            return;
        }
        mRootLayout = (FrameLayout) findViewById(R.id.rootLayout);
        mTitleTv = (TextView) findViewById(R.id.titleTv);
        mContent = (LinearLayout) findViewById(R.id.content);
        mIv_first_recharge = (ImageView) findViewById(R.id.iv_first_recharge);
        mTv_my_coin = (TextView) findViewById(R.id.tv_my_coin);
        mGridView = (GridView) findViewById(R.id.gv);
        mBtn_zfb = (LinearLayout) findViewById(R.id.btn_zfb);
        mCb_zfb = (ImageView) findViewById(R.id.cb_zfb);
        mBtn_wx = (LinearLayout) findViewById(R.id.btn_wx);
        mCb_wx = (ImageView) findViewById(R.id.cb_wx);
        mBtn_send_gift = (Button) findViewById(R.id.btn_send_gift);
        mUserAvatar = (ImageView) findViewById(R.id.user_avatar);
        mUserName = (TextView) findViewById(R.id.user_name);
        mAgreementText = (TextView) findViewById(R.id.tv_agreement);
        mChargeTip = (LFTipsView) findViewById(R.id.tv_charge_tip);
        mVirtualCoinsTips = (VirtualCoinsTipsView) findViewById(R.id.virtual_coins_tips);
        // The agreement line gets its clickable span and its custom touch handling before it is
        // made visible.
        setLinkText(mAgreementText);
        mAgreementText.setVisibility(View.VISIBLE);
        mBtn_send_gift.setText("确认协议并充值");
        // The first-charge banner image and its exposure report appear only when UserInfo says the
        // user has never recharged. Otherwise the banner keeps its layout visibility.
        if (UserInfo.getInstance().isFirstCharge()) {
            String setting_first_charge_coin = WeexBundleManager.getInstance().getFirstChargeImageUrl();
            if (ServiceLocator.getService(IImageFacotry.class) != null)
                ServiceLocator.getService(IImageFacotry.class).displayRect(setting_first_charge_coin, mIv_first_recharge);
            mIv_first_recharge.setVisibility(View.VISIBLE);


            if (ServiceLocator.getService(IUTManager.class) != null) {
                HashMap<String, String> utParams = new HashMap<>();

                if (ServiceLocator.getService(IUTManager.class) != null)
                    ServiceLocator.getService(IUTManager.class).exposedHalfChargeBanner(utParams);
            }


        }
        mBtn_send_gift.setOnClickListener(this);
        mIv_first_recharge.setOnClickListener(this);
        mBtn_zfb.setOnClickListener(this);
        mBtn_wx.setOnClickListener(this);
        mVirtualCoinsTips.setOnClickListener(this);
        // The balance request runs asynchronously. The name, avatar and balance are filled in
        // later on the UI thread, so they show layout defaults until the response arrives.
        requestUserInfo();
        // Reapplies the type stored in AppStateHolder, so the payment choice made in an earlier
        // panel carries over.
        changeRechargeType(AppStateHolder.getInstance().getRechargeType());


    }

    /**
     * Fetches the current user profile to fill the header. It returns at once only when a login
     * service exists and reports logged out; with no login service the request is still sent.
     */
    private void requestUserInfo() {
        if (AndroidInstantRuntime.support($ipChange, "41178")) {
            $ipChange.ipc$dispatch("41178", new Object[]{this});
            return;
        }
        if (ServiceLocator.getService(ILogin.class) != null && !ServiceLocator.getService(ILogin.class).isLogin()) {
            return;
        }

        LFHttpClientHelper.get(ViewUtils.getActivity(mContext),
                UrlConfig.getInstance().userInfoUrl, null,
                new LFHttpClient.RequestListener<String>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> request) {
                        if (AndroidInstantRuntime.support($ipChange, "41130")) {
                            $ipChange.ipc$dispatch("41130", new Object[]{this, request});
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(request.responseBody);
                            // The payload is expected to wrap everything in a "response" object
                            // whose "code" must equal SUCCESS; the user fields sit under
                            // data.info.
                            jsonObject = (JSONObject) jsonObject.get("response");
                            if (jsonObject != null && jsonObject.getString("code").equals("SUCCESS")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                JSONObject info = data.optJSONObject("info");

                                if (info != null) {
                                    final UserContentBean userContentBean = FastJsonTools.deserialize(info.toString(), UserContentBean.class);
                                    if (userContentBean != null) {
                                        long coins = userContentBean.getCoins();
                                        // The shared balance is updated right away, on the
                                        // callback thread, so later readers such as
                                        // setChargeTipVisible and updateCoins see the fresh value.
                                        UserInfo.getInstance().updateCoins(coins + "");
                                        // Posting through mRootLayout moves the view updates onto
                                        // the UI thread.
                                        mRootLayout.post(new Runnable() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void run() {
                                                if (AndroidInstantRuntime.support($ipChange, "41252")) {
                                                    $ipChange.ipc$dispatch("41252", new Object[]{this});
                                                    return;
                                                }
                                                if (ServiceLocator.getService(IImageFacotry.class) != null)
                                                    ServiceLocator.getService(IImageFacotry.class).displayRound(userContentBean.getFaceUrl(), mUserAvatar);
                                                mUserName.setText(userContentBean.getName());
                                                // A negative balance is still shown, but it also
                                                // raises a live alarm so the odd value is recorded.
                                                if (userContentBean.getCoins() < 0) {
                                                    Dsl.getService(ILiveAlarm.class).alarm("garbeto-Recharge-Coins", "1001", "充值面板余额显示异常");
                                                }
                                                mTv_my_coin.setText(String.valueOf(userContentBean.getCoins()));
                                            }
                                        });
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            ToastUtil.showToast(ViewUtils.getActivity(mContext), "服务器数据异常");
                            e.printStackTrace();
                            Dsl.getService(ILiveAlarm.class).alarm("garbeto-Recharge-Coins", "1002", "通过接口获取余额失败，数据解析失败");
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> request) {
                        if (AndroidInstantRuntime.support($ipChange, "41136")) {
                            $ipChange.ipc$dispatch("41136", new Object[]{this, request});
                            return;
                        }
                        // A network failure only alarms and reports, together with the room and
                        // page identifiers held statically by RechargeController. Nothing is shown
                        // to the user.
                        Dsl.getService(ILiveAlarm.class).alarm("garbeto-Recharge-Coins", "1002", "通过接口获取余额失败，网络请求失败");
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("spm", RechargeController.mSpmAB);
                        params.put("pageName", RechargeController.mPageName);
                        params.put("liveid", RechargeController.mRoomId);
                        params.put("screenid", RechargeController.mScreenId);
                        params.put("isNewApi", "false");
                        ErrorReporter.report("通过接口获取余额失败，网络请求失败", params);

                    }
                });
    }

    /**
     * Stores the type globally, then reads it back to pick the icons. 0 highlights the first
     * payment button with the type1 drawable and 1 highlights the second; any other value is
     * stored but leaves both icons unchanged.
     */
    private void changeRechargeType(int type) {
        if (AndroidInstantRuntime.support($ipChange, "41181")) {
            $ipChange.ipc$dispatch("41181", new Object[]{this, type});
            return;
        }
        AppStateHolder.getInstance().setRechargeType(type);

        if (AppStateHolder.getInstance().getRechargeType() == 0) {
            mCb_zfb.setImageResource(R.drawable.lfcontainer_recharge_type1);
            mCb_wx.setImageResource(R.drawable.lfcontainer_recharge_type0);
        }

        if (AppStateHolder.getInstance().getRechargeType() == 1) {
            mCb_zfb.setImageResource(R.drawable.lfcontainer_recharge_type0);
            mCb_wx.setImageResource(R.drawable.lfcontainer_recharge_type1);
        }
    }


    /**
     * Anchors the dialog to the bottom of the screen at full width; the height comes from the
     * layout.
     */
    private void setDialogWindow() {
        if (AndroidInstantRuntime.support($ipChange, "41185")) {
            $ipChange.ipc$dispatch("41185", new Object[]{this});
            return;
        }
        Window dialogWindow = this.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
        }
    }

    /**
     * Runs on the main thread for every IM broadcast while the dialog is registered. When the
     * parsed message reports that playback has stopped, the dialog closes.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "41186")) {
            $ipChange.ipc$dispatch("41186", new Object[]{this, event});
            return;
        }
        BroadcastMessage broadcastMessage = new BroadcastMessage(event.responseArgs);
        if (!broadcastMessage.getPlayStatus()) {
            dismiss();
        }
    }

    /**
     * An invalid login token closes the panel, since recharging would need a valid session.
     */
    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        if (AndroidInstantRuntime.support($ipChange, "41188")) {
            $ipChange.ipc$dispatch("41188", new Object[]{this, event});
            return;
        }
        dismiss();
    }

    /**
     * Dispatches on the clicked view's id across the five views registered in initView.
     */
    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "41191")) {
            $ipChange.ipc$dispatch("41191", new Object[]{this, v});
            return;
        }


        if (v.getId() == mBtn_send_gift.getId()) {//点击直接充值
            // The dialog is dismissed before the callback, so whatever the listener opens appears
            // after the panel is gone. With no listener or no selection, the click only closes the
            // panel.
            dismiss();
            if (onDoRechargeListener != null && mResult != null) {
                onDoRechargeListener.onDoRecharge(AppStateHolder.getInstance().getRechargeType(), mResult.rmb);
            }
        } else if (v.getId() == mIv_first_recharge.getId()) {//首次充值,跳转到展示html页面
            String setting_first_charge_url = WeexBundleManager.getInstance().getFirstChargeRuleUrl();
            Map<String, String> params = new HashMap<>();
            params.put("title", "充值规则");
            params.put("url", setting_first_charge_url);
            // Opens the first-charge rule page through the app's in-app protocol event rather than
            // starting a screen directly.
            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this.getContext(), "lf://webview", params));


            if (ServiceLocator.getService(IUTManager.class) != null) {
                HashMap<String, String> utParams = new HashMap<>();

                ServiceLocator.getService(IUTManager.class).clickedHalfChargeBanner(utParams);
            }


        } else if (v.getId() == mBtn_zfb.getId()) {
            changeRechargeType(0);//0: 支付宝
            if (ServiceLocator.getService(IUTManager.class) != null) {
                HashMap<String, String> utParams = new HashMap<>();

                ServiceLocator.getService(IUTManager.class).clickedHalfChargeTypeForAlipay(utParams);
            }
        } else if (v.getId() == mBtn_wx.getId()) {
            changeRechargeType(1);//1: 微信
            if (ServiceLocator.getService(IUTManager.class) != null) {
                HashMap<String, String> utParams = new HashMap<>();

                ServiceLocator.getService(IUTManager.class).clickedHalfChargeTypeForWechat(utParams);
            }
        } else if (v.getId() == mVirtualCoinsTips.getId()) {//虚拟币转换
            // Closes the panel and passes control to the exchange listener, if one is set.
            dismiss();
            if (onDoExchangeListener != null) {
                onDoExchangeListener.onDoExchangeVirtualCoins();
            }
        }
    }

    /**
     * Must be called before the dialog is first shown; later calls do not refresh the grid,
     * because setData runs only from onCreate.
     */
    public void setRechargeItems(List<ChargeItem> rechargeItems) {
        if (AndroidInstantRuntime.support($ipChange, "41194")) {
            $ipChange.ipc$dispatch("41194", new Object[]{this, rechargeItems});
            return;
        }
        this.mRechargeItems = rechargeItems;
    }

    public OnDoRechargeListener getOnDoRechargeListener() {
        if (AndroidInstantRuntime.support($ipChange, "41195")) {
            return (OnDoRechargeListener) $ipChange.ipc$dispatch("41195", new Object[]{this});
        }
        return onDoRechargeListener;
    }

    public void setOnDoRechargeListener(OnDoRechargeListener onDoRechargeListener) {
        if (AndroidInstantRuntime.support($ipChange, "41198")) {
            $ipChange.ipc$dispatch("41198", new Object[]{this, onDoRechargeListener});
            return;
        }
        this.onDoRechargeListener = onDoRechargeListener;
    }

    public void setOnDoExchangeListener(OnDoExchangeVirtualCoinsListener onDoExchangeListener) {
        if (AndroidInstantRuntime.support($ipChange, "41200")) {
            $ipChange.ipc$dispatch("41200", new Object[]{this, onDoExchangeListener});
            return;
        }
        this.onDoExchangeListener = onDoExchangeListener;
    }

    /**
     * The null check lets this run before onCreate has looked up the views, in which case it does
     * nothing.
     */
    public void hideFirstRecharge() {
        if (AndroidInstantRuntime.support($ipChange, "41202")) {
            $ipChange.ipc$dispatch("41202", new Object[]{this});
            return;
        }
        if (mIv_first_recharge != null) {
            mIv_first_recharge.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the gift price and immediately decides whether to show the shortfall tip. It needs
     * onCreate to have run, because the tip view is used without a null check.
     */
    public void showTip(String value) {
        if (AndroidInstantRuntime.support($ipChange, "41206")) {
            $ipChange.ipc$dispatch("41206", new Object[]{this, value});
            return;
        }
        mGiftCoins = value;
        setChargeTipVisible();
    }

    /**
     * Only the exact string "true" enables the exchange tip; any other value, including null,
     * disables it. The tips view must already exist.
     */
    public void switchVirtualCoinsExchange(String enable, String tips) {
        if (AndroidInstantRuntime.support($ipChange, "41208")) {
            $ipChange.ipc$dispatch("41208", new Object[]{this, enable, tips});
            return;
        }
        mVirtualCoinsTips.setTips("true".equals(enable), tips);
    }


    /**
     * Adapter for the amount grid. It keeps a single selected position and lets every cell draw
     * its own selected state from that position.
     */
    public static class GridViewAdapter extends BaseAdapter {
        private static transient IpChange $ipChange;
        private List<ChargeItem> mDatas;
        private Context mContext;
        /**
         * Defaults to 0, so the first cell is drawn as selected until changeState is called.
         */
        private int selectorPosition;
        /**
         * Counts exposure reports; at most 6 are sent for the life of the adapter.
         */
        private  int count; //已向UT上报曝光的Item数量，只报前6个

        public GridViewAdapter(Context context, List<ChargeItem> datas) {
            this.mContext = context;
            this.mDatas = datas;
        }

        @Override
        public int getCount() {
            if (AndroidInstantRuntime.support($ipChange, "40835")) {
                return (int) $ipChange.ipc$dispatch("40835", new Object[]{this});
            }
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            if (AndroidInstantRuntime.support($ipChange, "40836")) {
                return $ipChange.ipc$dispatch("40836", new Object[]{this, position});
            }
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            if (AndroidInstantRuntime.support($ipChange, "40837")) {
                return (long) $ipChange.ipc$dispatch("40837", new Object[]{this, position});
            }
            // Ids are not used by the click handling, which works from positions, so every item
            // returns 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (AndroidInstantRuntime.support($ipChange, "40838")) {
                return (View) $ipChange.ipc$dispatch("40838", new Object[]{this, position, convertView, parent});
            }

            View convertViewTem = convertView;
            if (null == convertViewTem) {
                // Exposure is reported only when a cell is newly inflated, not when a view is
                // reused. So each report marks a freshly created cell until six have been sent.
                convertViewTem = View.inflate(mContext, R.layout.lfcontainer_dialog_recharge_item,
                        null);
                if (mDatas.get(position) != null && count < 6) {
                    if (ServiceLocator.getService(IUTManager.class) != null){
                        Map<String, String> map = new HashMap<>();
                        map.put("index" , NumberUtil.valueOf(position));
                        ServiceLocator.getService(IUTManager.class).exposedHalfChargeGoods(map);
                    }
                    count++;
                }

            }
            View item = convertViewTem.findViewById(R.id.item);
            TextView tvRmbName = (TextView) convertViewTem.findViewById(R.id.text1);
            TextView tvRmb = (TextView) convertViewTem.findViewById(R.id.text2);

            ChargeItem chargeItem = mDatas.get(position);
            // coins is parsed as an Integer before formatting, so a non-numeric value here throws
            // while the cell is being built.
            tvRmbName.setText(NumberUtil.valueOf(Integer.valueOf(chargeItem.coins)));
            tvRmb.setText("￥" + String.valueOf(chargeItem.rmb));

            // Every bound cell recomputes its selected state, so a reused view never keeps a stale
            // highlight.
            item.setSelected(selectorPosition == position);
            return convertViewTem;
        }

        /**
         * Records the new selection and rebinds every visible cell, which removes the old
         * highlight and sets the new one in one pass.
         */
        public void changeState(int po) {
            if (AndroidInstantRuntime.support($ipChange, "40839")) {
                $ipChange.ipc$dispatch("40839", new Object[]{this, po});
                return;
            }
            selectorPosition = po;
            notifyDataSetChanged();
        }


    }


    /**
     * Recomputes the displayed balance from the shared UserInfo value and a "coin" delta. For
     * example, a balance of "500" with coin "120" and type "cut" shows 380, while type "add" shows
     * 620. Only the label changes; the stored balance is read but not written. Both strings must
     * parse as longs.
     */
    public void updateCoins(HashMap<String, String> data) {
        if (AndroidInstantRuntime.support($ipChange, "41223")) {
            $ipChange.ipc$dispatch("41223", new Object[]{this, data});
            return;
        }
        String coins = data.get("coin");
        String type = data.get("type");

        if (ADD_COINS.equals(type)) {
            String curCoins = UserInfo.getInstance().getUserInfo().getCoins();
            long afterConsumeCoins = Long.parseLong(curCoins) + Long.parseLong(coins);
            // A result below zero is still displayed, but it raises the same display alarm used
            // for the header.
            if (afterConsumeCoins < 0) {
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-Recharge-Coins", "1001", "充值面板余额显示异常");
            }
            mTv_my_coin.setText(String.valueOf(afterConsumeCoins));
        } else {
            String curCoins = UserInfo.getInstance().getUserInfo().getCoins();
            long afterConsumeCoins = Long.parseLong(curCoins) - Long.parseLong(coins);
            if (afterConsumeCoins < 0) {
                Dsl.getService(ILiveAlarm.class).alarm("garbeto-Recharge-Coins", "1001", "充值面板余额显示异常");
            }
            mTv_my_coin.setText(String.valueOf(afterConsumeCoins));
        }
    }

    /**
     * Sets the label text as given, with no parsing. The null check makes it a no-op before
     * onCreate.
     */
    public void setUserStarCoins(String coin) {
        if (AndroidInstantRuntime.support($ipChange, "41211")) {
            $ipChange.ipc$dispatch("41211", new Object[]{this, coin});
            return;
        }
        if (mTv_my_coin != null) {
            mTv_my_coin.setText(coin);
        }
    }

    /**
     * Builds the agreement line with an inline link and handles taps on it with a custom touch
     * listener.
     */
    private void setLinkText(TextView mAgreementText) {
        if (AndroidInstantRuntime.support($ipChange, "41214")) {
            $ipChange.ipc$dispatch("41214", new Object[]{this, mAgreementText});
            return;
        }
        mAgreementText.setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View tv, MotionEvent ev) {
                if (AndroidInstantRuntime.support($ipChange, "41153")) {
                    return (boolean) $ipChange.ipc$dispatch("41153", new Object[]{this, tv, ev});
                }
                // Every touch is consumed (the method returns true). A link is triggered only on
                // ACTION_UP, and only when the displayed text is a SpannableString.
                int action = ev.getAction();
                TextView text = (TextView) tv;
                Object str = (Object) text.getText();
                if (str instanceof SpannableString) {
                    if (action == MotionEvent.ACTION_UP) {
                        int x = (int) ev.getX();
                        int y = (int) ev.getY();

                        // Converts the touch point from view coordinates to text-layout
                        // coordinates by removing the padding and adding the scroll offset. The
                        // line and character offset are then looked up from the layout.
                        x -= text.getTotalPaddingLeft();
                        y -= text.getTotalPaddingTop();
                        x += text.getScrollX();
                        y += text.getScrollY();

                        Layout layout = text.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        ClickableSpan[] link = ((SpannableString) str).getSpans(off, off, ClickableSpan.class);
                        // A tap on plain text finds no span and does nothing further.
                        if (link.length == 0) {
                            return true;
                        }
                        link[0].onClick(text);
                    }
                }
                return true;
            }
        });
        // A fully transparent highlight stops a colored block from flashing behind the link when
        // it is pressed.
        mAgreementText.setHighlightColor(0x00000000);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("请仔细阅读");
        // The link text is appended as a ready-made span, so only that segment is clickable; the
        // text before and after it stays plain.
        ssb.append(makeLinkText("《星币服务协议》", "https://terms.example/legal-agreement/star-coin-service.html"));
        ssb.append("\n未满18岁未成年人切勿充值");
        mAgreementText.setText(ssb);
        mAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wraps the whole text in one ClickableSpan that opens the given url in the in-app web view
     * through the app protocol event.
     */
    private CharSequence makeLinkText(String text, final String url) {
        if (AndroidInstantRuntime.support($ipChange, "41218")) {
            return (CharSequence) $ipChange.ipc$dispatch("41218", new Object[]{this, text, url});
        }
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            private static transient IpChange $ipChange;

            @Override
            public void updateDrawState(TextPaint ds) {
                if (AndroidInstantRuntime.support($ipChange, "40874")) {
                    $ipChange.ipc$dispatch("40874", new Object[]{this, ds});
                    return;
                }
                // Draws the link in a fixed amber color with no underline or bold, overriding the
                // default link style.
                ds.setColor(Color.parseColor("#FFB800"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(false);
            }

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support($ipChange, "40878")) {
                    $ipChange.ipc$dispatch("40878", new Object[]{this, view});
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("url", url);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(mContext, "lf://webview"
                        , params));
            }
        };
        // Inclusive-exclusive flags make text typed at the start join the span but not text typed
        // at the end; here the string is not edited afterwards.
        spannableString.setSpan(clickableSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Shows a shortfall tip for five seconds when the balance cannot cover the gift. It returns
     * without showing anything if either value is empty or the balance is greater than the gift
     * price. For example, a balance of 30 and a gift of 100 shows the price 100 and a shortfall of
     * 70.
     */
    private void setChargeTipVisible() {
        if (AndroidInstantRuntime.support($ipChange, "41229")) {
            $ipChange.ipc$dispatch("41229", new Object[]{this});
            return;
        }
        String coins = UserInfo.getInstance().getUserInfo().getCoins();
        boolean canSendGift = TextUtils.isEmpty(coins) || TextUtils.isEmpty(mGiftCoins) || Long.valueOf(coins) > Long.valueOf(mGiftCoins) ? true : false;
        if (canSendGift) {
            return;
        }
        long versusCoins = Long.valueOf(mGiftCoins);
        long diffCoins = Long.valueOf(mGiftCoins) - Long.valueOf(coins);
        mChargeTip.setText("礼物" + String.valueOf(versusCoins) + "星币, 赠礼还差" + String.valueOf(diffCoins) + "星币");
        mChargeTip.setVisibility(View.VISIBLE);
        // The hide is scheduled on the tip view itself, so it runs on the UI thread after 5000 ms.
        // Each call schedules its own hide.
        mChargeTip.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "40827")) {
                    $ipChange.ipc$dispatch("40827", new Object[]{this});
                    return;
                }
                mChargeTip.setVisibility(View.GONE);
            }
        }, 5000);

    }

    /**
     * Receives the payment type stored in AppStateHolder (0 or 1, as set by the payment buttons)
     * and the price of the selected item.
     */
    public interface OnDoRechargeListener {
        void onDoRecharge(int type, float rmb);
    }

    /**
     * Called after the panel has dismissed itself, when the virtual-coin tip is tapped.
     */
    public interface OnDoExchangeVirtualCoinsListener {
        void onDoExchangeVirtualCoins();
    }
}
