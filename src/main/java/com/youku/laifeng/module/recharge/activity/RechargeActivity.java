/*
 * Shows a recharge panel: a three-column grid of charge items loaded from the server, an agreement
 * checkbox and a link to the recharge terms. onCreate reads launch extras into static fields,
 * builds the grid and calls requestData. That loads items either through the legacy config
 * request, whose result reaches aquiredRechargeInfo as message type 36, or through an mtop call
 * whose success chains into getCoinData, which fetches the balance before the adapter is filled.
 * Network callbacks post their UI work to mHandler on the main looper. onResume refreshes the
 * balance and the first grid item, and onDestroy undoes the EventBus and MessageSender
 * registrations made in onCreate.
 */
package com.youku.laifeng.module.recharge.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserContentBean;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.msg.DataSet;
import com.youku.laifeng.baselib.support.msg.MessageReceiver;
import com.youku.laifeng.baselib.support.msg.MessageSender;
import com.youku.laifeng.baselib.support.msg.Receiver;
import com.youku.laifeng.baselib.ut.page.UTPageRecharge;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.module.recharge.R;
import com.youku.laifeng.module.recharge.adapter.RechargeAdapter;
import com.youku.laifeng.module.recharge.adapter.RechargeItemDecoration;
import com.youku.laifeng.module.recharge.api.RechargeApi;
import com.youku.laifeng.module.recharge.config.GarbetoRechargeAgreementConfig;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.json.IDeserialize;
import com.youku.live.dsl.network.IRequestCallback;
import com.youku.live.dsl.network.IRequestFactory;
import com.youku.live.dsl.network.IResponse;
import com.youku.live.recharge.config.RechargeSwitch;
import com.youku.live.recharge.report.ErrorReporter;
import com.youku.live.recharge.model.ChargeItem;
import com.youku.live.recharge.module.GetCashierModel;
import com.youku.live.recharge.module.GetCashierResponse;
import com.youku.live.recharge.module.ReChargeProductModel;
import com.youku.live.recharge.module.RechargeProductResponse;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements MessageReceiver {
    /**
     * Every method of this class reads this first. When AndroidInstantRuntime.support returns true
     * for the method's key, the call goes to ipc$dispatch with the receiver and arguments, and the
     * body below is skipped. Each anonymous class keeps its own copy.
     */
    private static transient IpChange $ipChange;
    private final String TAG = "RechargeActivity";
    /**
     * Sent as the spm of the item request unless the page was opened from private chat. It is also
     * used in every error report, including reports from the private-chat path.
     */
    public static String sSpmAB = "a2ha4.13588222";
    /**
     * Used only as the spm of the mtop item request when fromPrivateChat is true.
     */
    public static String chatSpmAB = "a2ha4.privatechat";
    RechargeAdapter mAdapter;
    /**
     * Holds the items from the last successful load by either path. It is null until then, and
     * getCoinData's callback and onResume read it.
     */
    List<ChargeItem> mItems;
    GridLayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    /**
     * Static, so every onCreate whose intent is non-null overwrites the value for the whole
     * process. getStringExtra returns null when the extra is absent, so the "" start value does
     * not survive a launch without extras.
     */
    public static String userName = "";
    public static String userAvatarUrl = "";
    /**
     * Read from the boolean extra "pageFrom"; it only selects chatSpmAB as the request spm.
     */
    public boolean fromPrivateChat;

    /**
     * This class only ever sets it to true, in onCreate, so once set it stays true for later
     * instances in the same process.
     */
    public static boolean needShowYoukuHeader = false;
    /**
     * Reset from the intent by each onCreate. When true, the avatar URL is URL-decoded and
     * onResume skips updateCoins.
     */
    public static boolean isFromYouku = false;

    private ImageView mCbAgreement;
    /**
     * Starts from GarbetoRechargeAgreementConfig at the end of onCreate and is toggled by the
     * checkbox. The adapter reads it through its CallBack rather than from a copy.
     */
    private boolean isAgreementCheck = false;

    /**
     * Bound to the main looper so that view and adapter changes made from network callbacks run on
     * the UI thread, whatever thread the callbacks arrive on.
     */
    private Handler mHandler;

    /**
     * Starts the activity with a bare intent. onCreate therefore reads false for both boolean
     * flags and null for the name and avatar, and no header is shown.
     */
    public static final void launch(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27219")) {
            ipChange.ipc$dispatch("27219", new Object[]{context});
        } else {
            Intent intent = new Intent();
            intent.setClass(context, RechargeActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Only logs; the request code and grant results are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27222")) {
            ipChange.ipc$dispatch("27222", new Object[]{this, Integer.valueOf(i), strArr, iArr});
            return;
        }
        LogUtil.i("RechargeActivity", "permission onRequestPermissionsResult");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27225")) {
            ipChange.ipc$dispatch("27225", new Object[]{this, bundle});
            return;
        }
        // The theme and the no-title feature are applied before super.onCreate, because Android
        // requires requestWindowFeature before any content is added.
        setTheme(R.style.LF_Theme_Common_TopActivity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // Created before requestData, whose callbacks post to this handler.
        mHandler = new Handler(Looper.getMainLooper());
        String str = "RechargeActivity";
        if (getIntent() != null) {
            isFromYouku = getIntent().getBooleanExtra("isFromYouku", false);
            userName = getIntent().getStringExtra("userName");
            userAvatarUrl = getIntent().getStringExtra("userAvatar");
            this.fromPrivateChat = getIntent().getBooleanExtra("pageFrom", false);
            // Only an avatar passed with isFromYouku is URL-decoded. If decoding fails, the value
            // becomes "", which also keeps the header off below.
            if (isFromYouku && !TextUtils.isEmpty(userAvatarUrl)) {
                try {
                    userAvatarUrl = URLDecoder.decode(userAvatarUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    userAvatarUrl = "";
                    e.printStackTrace();
                }
            }
            LogUtil.i(str, "isFrom YK = " + isFromYouku + "      username = " + userName);
            LogUtil.i(str, "user avatar = " + userAvatarUrl);
            // The header needs all three conditions. For example, isFromYouku true with userName
            // "a" and a null avatar leaves needShowYoukuHeader unchanged.
            if (isFromYouku && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userAvatarUrl)) {
                needShowYoukuHeader = true;
            }
        }
        // Registered early so that a TokenInvalid event can close the page while it is still
        // loading.
        registerEventBus();
        initActionBar();
        this.mRecyclerView = (RecyclerView) findViewById(R.id.main_list);
        // Added before requestData so the legacy path's type-36 reply has a receiver.
        MessageSender.getInstance().addReceiver(this);
        this.mLayoutManager = new GridLayoutManager((Context) this, 3);
        // The callback returns the live field, so each query sees the checkbox state as it is at
        // that moment, not as it was at construction.
        this.mAdapter = new RechargeAdapter(new RechargeAdapter.CallBack() {
            private static transient IpChange $ipChange;

            public boolean isAgreementCheck() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27197")) {
                    return ((Boolean) ipChange.ipc$dispatch("27197", new Object[]{this})).booleanValue();
                }
                return RechargeActivity.this.isAgreementCheck;
            }
        });
        // View type 0 takes one of the three columns, so these items sit three to a row. Types 1
        // and 2 span all three columns as full-width rows. Any other type gets -1, which is not a
        // usable span size, so the adapter is expected to produce only types 0 to 2.
        this.mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static transient IpChange $ipChange;

            public int getSpanSize(int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27209")) {
                    return ((Integer) ipChange.ipc$dispatch("27209", new Object[]{this, Integer.valueOf(i)})).intValue();
                }
                int itemViewType = RechargeActivity.this.mAdapter.getItemViewType(i);
                if (itemViewType == 0) {
                    return 1;
                }
                if (itemViewType == 1 || itemViewType == 2) {
                    return 3;
                }
                return -1;
            }
        });
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mRecyclerView.addItemDecoration(new RechargeItemDecoration());
        ((TextView) findViewById(R.id.tv_recharge_protocol)).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26974")) {
                    ipChange.ipc$dispatch("26974", new Object[]{this, view});
                    return;
                }
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("url", "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_unification/suit_bu1_unification202007171541_23805.html");
                hashMap.put("isHideTitle", String.valueOf(true));
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(view.getContext(), "lf://webview", hashMap));
            }
        });
        requestData();
        this.mCbAgreement = (ImageView) findViewById(R.id.cb_agreement);
        this.mCbAgreement.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27086")) {
                    ipChange.ipc$dispatch("27086", new Object[]{this, view});
                    return;
                }
                RechargeActivity rechargeActivity = RechargeActivity.this;
                // Flips the flag and redraws the checkbox. The new state is not written back to
                // GarbetoRechargeAgreementConfig here.
                rechargeActivity.isAgreementCheck = !rechargeActivity.isAgreementCheck;
                RechargeActivity.this.changeAgreementCheckState();
            }
        });
        // The initial state comes from the config, and the image is synced right away so the
        // checkbox matches it.
        this.isAgreementCheck = GarbetoRechargeAgreementConfig.isAgreementCheck();
        changeAgreementCheckState();
    }

    /**
     * Shows the type1 drawable when checked and type0 otherwise. The null check covers calls made
     * before the checkbox view has been looked up.
     */
    private void changeAgreementCheckState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27226")) {
            ipChange.ipc$dispatch("27226", new Object[]{this});
        } else if (this.mCbAgreement != null) {
            this.mCbAgreement.setImageResource(this.isAgreementCheck ? R.drawable.dago_recahrge_lfcontainer_recharge_type1 : R.drawable.dago_recahrge_lfcontainer_recharge_type0);
        }
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27227")) {
            ipChange.ipc$dispatch("27227", new Object[]{this});
            return;
        }
        super.onStart();
    }

    /**
     * Handles the legacy path's reply. On "result" true the content view is shown and "model" is
     * cast unchecked to a list. A null or empty list leaves the grid empty, and items are added
     * with a null cashier model, so no balance data goes with them. On false, the failure is
     * reported with isNewApi "false" and the retry view is shown.
     */
    @Receiver(type = 36)
    public void aquiredRechargeInfo(DataSet message2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27228")) {
            ipChange.ipc$dispatch("27228", new Object[]{this, message2});
        } else if (message2.getBoolean("result")) {
            showContentView();
            this.mItems = (List) message2.get("model");
            List<ChargeItem> list = this.mItems;
            if (list != null && list.size() > 0) {
                this.mAdapter.addItems(this.mItems, null);
            }
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("spm", sSpmAB);
            hashMap.put("isNewApi", "false");
            ErrorReporter.reportProductsError("充值面板列表获取失败", hashMap);
            showRetryView();
        }
    }

    /**
     * Always shows the loading view first, so a retry also passes through loading.
     */
    private void requestData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27229")) {
            ipChange.ipc$dispatch("27229", new Object[]{this});
            return;
        }
        showLoadingView();
        // Without the mtop switch the legacy config request is used; its result arrives as message type 36
        if (!RechargeSwitch.isMtopEnabled()) {
            RechargeApi.rechargeConfigRequest(this, null);
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        // The spm depends on where the page was opened from; error reports later always use
        // sSpmAB.
        hashMap.put("spm", this.fromPrivateChat ? chatSpmAB : sSpmAB);
        ((IRequestFactory) Dsl.getService(IRequestFactory.class)).createRequestWithMtop("mtop.youku.laifeng.cashier.charge.getItems", "1.0", hashMap, true, true).async(new IRequestCallback() {
            private static transient IpChange $ipChange;

            // Handles a completed call. Only a non-null successful response, on an activity that
            // is not finishing, with deserialized data, leads to getRechargeProductsSuccess. Every
            // other outcome posts getRechargeProductsError with the response's message and code.
            public void onCallback(final IResponse iResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27115")) {
                    ipChange.ipc$dispatch("27115", new Object[]{this, iResponse});
                } else if (iResponse != null && iResponse.isResponseSuccess() && !RechargeActivity.this.isFinishing()) {
                    final RechargeProductResponse rechargeProductResponse = (RechargeProductResponse) ((IDeserialize) Dsl.getService(IDeserialize.class)).deserialize(iResponse.getSource(), RechargeProductResponse.class);
                    if (rechargeProductResponse != null && rechargeProductResponse.data != null) {
                        RechargeActivity.this.mHandler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "27259")) {
                                    ipChange.ipc$dispatch("27259", new Object[]{this});
                                    return;
                                }
                                if (!RechargeActivity.this.isFinishing()) {
                                    // data.result is the item list. It is handed on, and the grid
                                    // is filled only after the balance call returns.
                                    RechargeActivity.this.getRechargeProductsSuccess(((ReChargeProductModel) rechargeProductResponse.data).result);
                                }
                            }
                        });
                    } else {
                        // The response succeeded but deserialization gave no data, so the server's
                        // message and code are reported as a product error.
                        RechargeActivity.this.mHandler.post(new Runnable() {
                            public void run() {
                                if (!RechargeActivity.this.isFinishing()) {
                                    RechargeActivity.this.getRechargeProductsError(iResponse.getRetMessage(), iResponse.getRetCode());
                                }
                            }
                        });
                    }
                } else {
                    RechargeActivity.this.mHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "26968")) {
                                ipChange.ipc$dispatch("26968", new Object[]{this});
                            } else if (!RechargeActivity.this.isFinishing()) {
                                RechargeActivity.this.getRechargeProductsError(iResponse.getRetMessage(), iResponse.getRetCode());
                            }
                        }
                    });
                }
            }
        }, new IRequestCallback() {
            private static transient IpChange $ipChange;

            // The second callback handles failed calls: it always posts the error path with the
            // response's message and code.
            public void onCallback(final IResponse iResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27261")) {
                    ipChange.ipc$dispatch("27261", new Object[]{this, iResponse});
                } else {
                    RechargeActivity.this.mHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "27256")) {
                                ipChange.ipc$dispatch("27256", new Object[]{this});
                            } else if (!RechargeActivity.this.isFinishing()) {
                                RechargeActivity.this.getRechargeProductsError(iResponse.getRetMessage(), iResponse.getRetCode());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * str is the server message and str2 is the code. The failure is reported with isNewApi "true"
     * and the retry view is shown; its button is wired in handleRetryEvent to call requestData
     * again.
     */
    private void getRechargeProductsError(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27230")) {
            ipChange.ipc$dispatch("27230", new Object[]{this, str, str2});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm", sSpmAB);
        hashMap.put("errorMsg", str);
        hashMap.put("errorCode", str2);
        hashMap.put("isNewApi", "true");
        ErrorReporter.reportProductsError("充值面板列表获取失败", hashMap);
        showRetryView();
    }

    /**
     * Only stores the list. The content view and the grid wait for getCoinData, so the items are
     * shown together with the balance model.
     */
    private void getRechargeProductsSuccess(List<ChargeItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27231")) {
            ipChange.ipc$dispatch("27231", new Object[]{this, list});
            return;
        }
        this.mItems = list;
        getCoinData();
    }

    /**
     * When mtop is on, updateCoins also calls this on each onResume unless isFromYouku is set, so
     * a call can finish before the item list arrives. That call shows the content view and adds
     * nothing, because mItems is still null. The items are added when the call made from
     * getRechargeProductsSuccess returns.
     */
    private void getCoinData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27233")) {
            ipChange.ipc$dispatch("27233", new Object[]{this});
            return;
        }
        ((IRequestFactory) Dsl.getService(IRequestFactory.class)).createRequestWithMtop("mtop.youku.live.cashier.balance.get", "1.0", null, false, true).async(new IRequestCallback() {
            private static transient IpChange $ipChange;

            public void onCallback(final IResponse iResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27018")) {
                    ipChange.ipc$dispatch("27018", new Object[]{this, iResponse});
                } else if (iResponse != null && iResponse.isResponseSuccess()) {
                    final GetCashierResponse getCashierResponse = (GetCashierResponse) ((IDeserialize) Dsl.getService(IDeserialize.class)).deserialize(iResponse.getSource(), GetCashierResponse.class);
                    RechargeActivity.this.mHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "27264")) {
                                ipChange.ipc$dispatch("27264", new Object[]{this});
                                return;
                            }
                            RechargeActivity.this.showContentView();
                            GetCashierResponse cashierResponse = getCashierResponse;
                            if (cashierResponse != null && cashierResponse.data != null && RechargeActivity.this.mItems != null && RechargeActivity.this.mItems.size() > 0) {
                                RechargeActivity.this.mAdapter.addItems(RechargeActivity.this.mItems, (GetCashierModel) cashierResponse.data);
                            }
                        }
                    });
                } else {
                    // On a failed balance call only a report is sent. The view state is not
                    // changed here, so a load from getRechargeProductsSuccess stays on the loading
                    // view.
                    RechargeActivity.this.mHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "27258")) {
                                ipChange.ipc$dispatch("27258", new Object[]{this});
                            } else {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("spm", RechargeActivity.sSpmAB);
                                hashMap.put("errorMsg", iResponse.getRetMessage());
                                hashMap.put("errorCode", iResponse.getRetCode());
                                hashMap.put("isNewApi", "true");
                                ErrorReporter.report("通过接口获取余额失败，网络请求失败", hashMap);
                            }
                        }
                    });
                }
            }
        }, new IRequestCallback() {
            private static transient IpChange $ipChange;

            // The failure callback sends the same balance report as the unsuccessful branch above
            // and leaves the view state as it is.
            public void onCallback(final IResponse iResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27077")) {
                    ipChange.ipc$dispatch("27077", new Object[]{this, iResponse});
                } else {
                    RechargeActivity.this.mHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "27168")) {
                                ipChange.ipc$dispatch("27168", new Object[]{this});
                            } else {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("spm", RechargeActivity.sSpmAB);
                                hashMap.put("errorMsg", iResponse.getRetMessage());
                                hashMap.put("errorCode", iResponse.getRetCode());
                                hashMap.put("isNewApi", "true");
                                ErrorReporter.report("通过接口获取余额失败，网络请求失败", hashMap);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the view id of the RecyclerView (an R.id), whereas currentActivityLayoutId returns
     * the R.layout that holds it.
     */
    @Override
    public int contentViewLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27236")) {
            return ((Integer) ipChange.ipc$dispatch("27236", new Object[]{this})).intValue();
        }
        return R.id.main_list;
    }

    private void initActionBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27237")) {
            ipChange.ipc$dispatch("27237", new Object[]{this});
            return;
        }
        CommonToolBarLayout commonToolBarLayout = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
        // The left button finishes with the left fade animation, set right after finish so it
        // applies to this exit. The right button has no action unless dispatched.
        commonToolBarLayout.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            private static transient IpChange $ipChange;

            public void leftClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27106")) {
                    ipChange.ipc$dispatch("27106", new Object[]{this, view});
                    return;
                }
                RechargeActivity.this.finish();
                RechargeActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            public void rightClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "27109")) {
                    ipChange.ipc$dispatch("27109", new Object[]{this, view});
                }
            }
        });
        // Sets the title text in white, with 16 as the size argument.
        commonToolBarLayout.setTitleText(16, R.color.lf_color_ffffff, "充值");
    }

    /**
     * With mtop on, the balance comes from getCoinData. Otherwise the legacy user-info URL is
     * fetched and only the coin count is updated.
     */
    private void updateCoins() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27240")) {
            ipChange.ipc$dispatch("27240", new Object[]{this});
        } else if (RechargeSwitch.isMtopEnabled()) {
            getCoinData();
        } else {
            LFHttpClient.getInstance().get(this, UrlConfig.getInstance().userInfoUrl, (Map<String, String>) null, new LFHttpClient.RequestListener<String>() {
                private static transient IpChange $ipChange;

                public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "27164")) {
                        ipChange.ipc$dispatch("27164", new Object[]{this, okHttpResponse});
                        return;
                    }
                    try {
                        // get("response") throws JSONException when the key is missing; that, like
                        // any other parse failure, ends in the toast below.
                        JSONObject jSONObject = (JSONObject) new JSONObject((String) okHttpResponse.responseBody).get("response");
                        // Proceeds only when the response code equals "SUCCESS" and data.info is
                        // present.
                        if (jSONObject != null && jSONObject.getString("code").equals("SUCCESS")) {
                            JSONObject optJSONObject = jSONObject.optJSONObject("data").optJSONObject("info");
                            if (optJSONObject != null) {
                                long coins = ((UserContentBean) FastJsonTools.deserialize(optJSONObject.toString(), UserContentBean.class)).getCoins();
                                // The long is stored as a string, so 120 coins becomes "120".
                                // notifyDataSetChanged then rebinds every item, so views that read
                                // UserInfo pick up the new balance.
                                UserInfo.getInstance().updateCoins("" + coins);
                                RechargeActivity.this.mAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        ToastUtil.showToast(RechargeActivity.this, "服务器数据异常");
                        e.printStackTrace();
                    }
                }

                // Does nothing unless dispatched; a failed legacy request leaves the balance as it
                // was.
                public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "27165")) {
                        return;
                    }
                    ipChange.ipc$dispatch("27165", new Object[]{this, okHttpResponse});
                }
            });
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27241")) {
            ipChange.ipc$dispatch("27241", new Object[]{this});
            return;
        }
        super.onResume();
        // Balance refresh is skipped for launches flagged isFromYouku.
        if (!isFromYouku) {
            updateCoins();
        }
        List<ChargeItem> list = this.mItems;
        // Once items exist, position 0 is rebound on each resume so it reflects any change made
        // while the page was hidden.
        if (list != null) {
            this.mAdapter.notifyItemChanged(0);
        }
        // pageAppear is sent only when the UT service is registered; onPause sends the matching
        // pageDisAppear.
        if (ServiceLocator.getService(IUTService.class) != null) {
            ((IUTService) ServiceLocator.getService(IUTService.class)).pageAppear(this, UTPageRecharge.getInstance());
        }
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27242")) {
            ipChange.ipc$dispatch("27242", new Object[]{this});
            return;
        }
        super.onPause();
        if (ServiceLocator.getService(IUTService.class) != null) {
            ((IUTService) ServiceLocator.getService(IUTService.class)).pageDisAppear(this);
        }
    }

    @Override
    protected int currentActivityLayoutId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27243")) {
            return ((Integer) ipChange.ipc$dispatch("27243", new Object[]{this})).intValue();
        }
        return R.layout.lf_layout_activity_recharge;
    }

    /**
     * After the base class sets up the retry view, a listener is attached to its btn_retry so a
     * tap runs requestData again. If the view or the button is missing, nothing is attached.
     */
    @Override
    public void handleRetryEvent(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27244")) {
            ipChange.ipc$dispatch("27244", new Object[]{this, view});
            return;
        }
        super.handleRetryEvent(view);
        if (view != null) {
            View findViewById = view.findViewById(R.id.btn_retry);
            if (findViewById != null) {
                findViewById.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "27183")) {
                            ipChange.ipc$dispatch("27183", new Object[]{this, view});
                            return;
                        }
                        RechargeActivity.this.requestData();
                    }
                });
            }
        }
    }

    /**
     * Both registrations from onCreate are removed, so neither EventBus nor MessageSender keeps
     * delivering to this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27246")) {
            ipChange.ipc$dispatch("27246", new Object[]{this});
            return;
        }
        super.onDestroy();
        unregisterEventBus();
        MessageSender.getInstance().removeReceiver(this);
    }

    /**
     * EventBus delivers this on the main thread; an invalid login token simply closes the page.
     */
    public void onEventMainThread(LoginEvent.TokenInvalid tokenInvalid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27247")) {
            ipChange.ipc$dispatch("27247", new Object[]{this, tokenInvalid});
        } else {
            finish();
        }
    }

    /**
     * The isRegistered check stops a second register call, which EventBus rejects for an already
     * registered subscriber.
     */
    private void registerEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27250")) {
            ipChange.ipc$dispatch("27250", new Object[]{this});
        } else if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The guard makes this a no-op when the activity was never registered or has already been
     * unregistered.
     */
    private void unregisterEventBus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27252")) {
            ipChange.ipc$dispatch("27252", new Object[]{this});
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns the activity itself as the Context.
     */
    @Override
    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27245")) {
            return (Context) ipChange.ipc$dispatch("27245", new Object[]{this});
        }
        return this;
    }

    /**
     * Returns true; the flag goes to the BaseActivity override.
     */
    @Override
    protected boolean supportButterKnife() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27239")) {
            return ((Boolean) ipChange.ipc$dispatch("27239", new Object[]{this})).booleanValue();
        }
        return true;
    }
}
