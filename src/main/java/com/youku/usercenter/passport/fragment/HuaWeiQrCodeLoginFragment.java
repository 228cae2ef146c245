/*
 * Shows a scan-to-log-in QR code screen: on resume it either redraws the code it already holds or
 * asks a remote call for a new token and image URL, renders that URL into a bitmap on a worker
 * thread, and starts polling for the scan result. Results cross threads through a message handler,
 * and a login-success broadcast finishes the host activity. mQrCodeData, mQrCodeSize and a
 * one-entry bitmap cache are shared between resume, the fetch callback and the render steps.
 * Polling stops in onDestroy, which also unregisters the receiver.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.UIDataComponent;
import com.taobao.login4android.UIHavanaComponent;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.qrcode.NoLeakHandler;
import com.taobao.login4android.qrcode.callback.ICallback;
import com.taobao.login4android.qrcode.data.GenQrResponse;
import com.taobao.login4android.qrcode.data.QrCodeData;
import com.taobao.login4android.qrcode.data.QrCodeParam2;
import com.taobao.login4android.qrcode.result.LoginResult;
import com.taobao.login4android.qrcode.util.QrUtil;
import com.taobao.login4android.qrcode.util.ThreadPool;
import com.taobao.login4android.qrcode.view.QrCodeView;
import com.youku.usercenter.passport.tracking.PassportTracker;
import com.youku.usercenter.passport.login.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The fragment is also the handler callback, so the three message codes below are how work from
 * the fetch callback and the failure path reaches the view.
 */
@Keep
public class HuaWeiQrCodeLoginFragment extends BaseFragment implements Handler.Callback {
    public static final String TAG = "HuaWeiQrCodeLoginFragment";
    /**
     * Sent after a fetch succeeds and mQrCodeData has been filled; handleMessage then draws the
     * code and starts polling.
     */
    public static final int MESSAGE_GEN_QR_CODE_SUCCESS = 1103;
    public static final int MESSAGE_RE_GEN_QR_CODE = 1104;
    public static final int MESSAGE_QR_CODE_INVALID = 1105;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it stays live for the whole
     * fragment lifetime, not just while the fragment is resumed.
     */
    private BroadcastReceiver mLoginReceiver;
    private BitmapDrawable mBitmapDrawable;
    /**
     * Token, image URL and poll interval of the current code; null until a fetch succeeds and
     * reset to null when a login attempt fails or the fragment is destroyed.
     */
    private QrCodeData mQrCodeData;
    /**
     * Set after the first offline toast in qrCodeLogin, so later offline resumes do not toast
     * again.
     */
    private boolean mHasToasted;
    private QrCodeView mQrCodeView;
    /**
     * Keyed by QR URL; showQrCode empties it before each put, so it holds at most one entry, and
     * the weak value can be collected at any time.
     */
    private HashMap<String, WeakReference<Bitmap>> mQrCodeImageCache = new HashMap<>(1);
    /**
     * Pixel edge of the generated bitmap, taken from the view width; it stays 0 until the view has
     * been laid out once.
     */
    private int mQrCodeSize;
    private NoLeakHandler mHandler;
    private LoginParam loginParam = null;
    private TextView goSms;
    private View close;

    /**
     * initParams runs first because it consumes the arguments bundle; the handler and receiver are
     * created here so that they exist before onResume uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        mHandler = new NoLeakHandler(this);
        mLoginReceiver = new LoginBroadcastReceiver(this);
        com.taobao.login4android.broadcast.a_2.registerLoginReceiver(DataProviderFactory.getApplicationContext(), mLoginReceiver);
    }

    /**
     * Holds the fragment weakly so a broadcast that arrives after the fragment is gone does
     * nothing instead of keeping it alive.
     */
    public static class LoginBroadcastReceiver extends BroadcastReceiver {
        WeakReference<HuaWeiQrCodeLoginFragment> fragmentRef;

        LoginBroadcastReceiver(HuaWeiQrCodeLoginFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Enum.valueOf matches the intent action against the LoginAction constant names
            // exactly.
            LoginAction action = LoginAction.valueOf(intent.getAction());
            HuaWeiQrCodeLoginFragment fragment = fragmentRef.get();
            if (action == null || fragment == null) {
                return;
            }
            // Only login success is acted on, by finishing the host activity; every other action
            // is ignored.
            switch (action) {
                case NOTIFY_LOGIN_SUCCESS:
                    Activity activity = fragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getRootView(inflater, container, R.layout.passport_car_qr_code_login);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Wires the two buttons, starts a remote image load into the hint view when an image loader is
     * configured, and colours part of the scan prompt.
     */
    public void initViews(View view) {
        goSms = (TextView) view.findViewById(R.id.goSms);
        goSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSms();
            }
        });

        close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        ImageView hint = (ImageView) view.findViewById(R.id.hint);
        if (DataProviderFactory.getDataProvider().getImageLoader() != null) {
            DataProviderFactory.getDataProvider().getImageLoader().show(hint.getContext(), hint, "https://gw.alicdn.com/imgextra/i2/O1CN016mMoO81aruwe77CQD_!!6000000003384-2-tps-378-626.png");
        }
        mQrCodeView = (QrCodeView) view.findViewById(R.id.qrcodeview);

        TextView scanText = (TextView) view.findViewById(R.id.scan_text);
        String srcString = getResources().getString(R.string.passport_login_scan_by_youku);
        SpannableString spanString = new SpannableString(srcString);
        // setSpan's end index is exclusive, so characters 2 through 8 of the localized string get
        // the colour; a translation shorter than 9 characters would make setSpan throw.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#38B2FF")), 2, 9,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        scanText.setText(spanString);

    }


    /**
     * Reads the login parameters from the JSON string argument and then blanks that argument, so a
     * later call on the same bundle finds an empty string and leaves loginParam null.
     */
    protected void initParams() {
        Bundle bundle = getArguments();

        loginParam = null;
        if (bundle != null) {
            String loginParamString = (String) bundle.get("PARAM_LOGIN_PARAM");
            bundle.putString("PARAM_LOGIN_PARAM", "");
            if (!TextUtils.isEmpty(loginParamString)) {
                loginParam = JSON.parseObject(loginParamString, LoginParam.class);
            }
        }
    }

    /**
     * Passes a bundle with launchMobileLoginFragment set, records the SMS login type and sends a
     * click event whose id is the page spm plus ".switch.1".
     */
    private void goSms() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("launchMobileLoginFragment", true);
        com.taobao.login4android.c.b.apR().a(true, true, bundle);
        PassportTracker.setLoginType("mobile_sms_code");
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("loginfrom", PassportTracker.getLoginFrom());
        PassportTracker.sendClickEvent(getPageName(), "switch", getPageSpm() + ".switch.1");
    }


    @Override
    public void onResume() {
        // Re-enables the handler before any work that may post messages to it.
        if (mHandler != null) {
            mHandler.setValid(true);
        }
        super.onResume();
        //Gen QR if the QrCodeImage is invalid
        if (mQrCodeData != null && mQrCodeData.isValid()) {
            showQrCodeEfficiently();
            qrCodeLogin(mQrCodeData);
        } else {
            genQrCode();
        }
    }

    /**
     * fetch QR Code token
     */
    protected void genQrCode() {
        // Without an activity or a network the fetch is skipped and only the network toast is
        // shown.
        Activity activity = getActivity();
        if (activity != null && QrUtil.isNetworkAvailable(activity)) {
            long l = System.currentTimeMillis();
            UIHavanaComponent.genQrCode(genQrCodeParam(), new RpcRequestCallback() {
                @Override
                public void onSuccess(RpcResponse response) {
                    if (null == response) {
                        return;
                    }
                    GenQrResponse res = (GenQrResponse) response;
                    // A response without an image URL cannot be drawn, so the fallback code with
                    // the regenerate prompt is shown.
                    if (res == null || res.returnValue == null || TextUtils.isEmpty(res.returnValue.qrCodeImgUrl)) {
                        showDefaultQrCode();
                        return;
                    }
                    mQrCodeData = new QrCodeData();
                    mQrCodeData.qrCode = res.returnValue.token;
                    mQrCodeData.qrCodeUrl = res.returnValue.qrCodeUrl;
                    // pollMilliseconds is stored in cycleSecs, and qrCodeLogin treats that field
                    // as milliseconds.
                    mQrCodeData.cycleSecs = res.returnValue.pollMilliseconds;
                    if (mHandler != null) {

                        TLogAdapter.e(TAG, "genQrcode=" + (System.currentTimeMillis() - l));
                        // Display and polling are handed to handleMessage through the handler;
                        // when mHandler is null the data is kept and drawn on the next resume.
                        mHandler.sendEmptyMessage(MESSAGE_GEN_QR_CODE_SUCCESS);
                    }
                }

                @Override
                public void onSystemError(RpcResponse response) {
                    onError(response);
                }

                @Override
                public void onError(RpcResponse response) {
                    TLogAdapter.e(TAG, "reqFail" + response.message);
                    TLogAdapter.e(TAG, "reqFail" + response);
                    Activity currentActivity = getActivity();
                    if (currentActivity == null) {
                        return;
                    }
                    // The server message is preferred; the localized network error text is used
                    // only when that message is empty.
                    String defaultErrorMsg = ResourceUtil.getStringById("passport_sdk_network_error");
                    String errorMsg = defaultErrorMsg;
                    if (!TextUtils.isEmpty(response.message)) {
                        errorMsg = response.message;
                    }
                    Toast.makeText(currentActivity, errorMsg, Toast.LENGTH_SHORT).show();
                    showDefaultQrCode();
                }
            });
        } else {
            // This branch is also taken when the activity is null, in which case the toast is
            // given a null context.
            Toast.makeText(getActivity(), com.taobao.login4android.qrcode.R.string.aliuser_network_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * QR Code params
     */
    protected QrCodeParam2 genQrCodeParam() {
        // Before the first layout mQrCodeSize is still 0, and that value is sent as the requested
        // size.
        QrCodeParam2 qrCodeParam = new QrCodeParam2();
        qrCodeParam.qrCodeSize = mQrCodeSize;
        return qrCodeParam;
    }

    /**
     * Safety mode to display QR code
     */
    protected void showDefaultQrCode() {
        // The fallback bitmap encodes the regenerate prompt text itself at the view's current
        // width, then swaps it in on the UI thread.
        if (mQrCodeView == null) {
            TLogAdapter.e(TAG, "Can not show default qrCode, the qrCodeView is null");
            return;
        }

        // Default Qrcode
        final Bitmap qrBitmap = QrUtil.createQrCode(getString(com.taobao.login4android.qrcode.R.string.passport_ott_re_gen_qr_code), mQrCodeView.getWidth());
        ThreadPool.getInstance().postOnUi(new Runnable() {
            @Override
            public void run() {
                if (mQrCodeView != null) {
                    mBitmapDrawable = new BitmapDrawable(qrBitmap);
                    mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
                }
                // Runs even if the view became null, because showReGenQrCode checks the view
                // itself.
                showReGenQrCode();
            }
        });
    }

    /**
     * 二维码过期
     */
    @UiThread
    protected void showReGenQrCode() {
        // Shows the refresh icon with the regenerate text and enables the view; showQrCode
        // disables it again once a real code is drawn.
        if (mQrCodeView != null) {
            mQrCodeView.setIcon(com.taobao.login4android.qrcode.R.drawable.aliuser_icon_refresh);
            mQrCodeView.setText(com.taobao.login4android.qrcode.R.string.passport_ott_re_gen_qr_code);
            mQrCodeView.showPrompt(true);
            mQrCodeView.setEnabled(true);
        }
    }

    /**
     * 效率展示二维码
     */
    protected void showQrCodeEfficiently() {
        // Needs mQrCodeData to be non-null; onResume, the only caller here, checks that first.
        final String qrCodeUrl = mQrCodeData.qrCodeUrl;
        WeakReference<Bitmap> weakReferenceBitmap = mQrCodeImageCache.get(qrCodeUrl);
        Bitmap cacheBitmap = null;
        if (weakReferenceBitmap != null) {
            cacheBitmap = weakReferenceBitmap.get();
        }

        // 二维码缓存
        if (cacheBitmap != null) {
            // A cached bitmap is drawn directly, with the prompt hidden and the view disabled,
            // just like a freshly generated one.
            mQrCodeView.showPrompt(false);
            mQrCodeView.setEnabled(false);
            mBitmapDrawable = new BitmapDrawable(cacheBitmap);
            mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
            return;
        }

        //没有成功渲染一次，重新计算QrCode 尺寸
        if (mQrCodeSize <= 0) {
            final Activity activity = getActivity();
            if (activity != null) {
                //ui绘制后执行图片拉取显示
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        mQrCodeView.post(new Runnable() {
                            @Override
                            public void run() {
                                mQrCodeSize = mQrCodeView.getWidth();
                                showQrCode(qrCodeUrl);
                            }
                        });
                    }
                });
            }
        } else {
            showQrCode(qrCodeUrl);
        }
    }

    /**
     * 显示二维码
     */
    protected void showQrCode(final String url) {
        // Does nothing for an empty URL or for the URL already drawn, whose value is kept in the
        // view tag, so repeated resumes with the same code skip generation.
        if (mQrCodeView == null) {
            TLogAdapter.w(TAG, "showQrCode fail");
            return;
        }
        // 相同图片缓存
        if (TextUtils.isEmpty(url) || url.equals(mQrCodeView.getTag())) {
            return;
        }

        // Covers callers that reach here before showQrCodeEfficiently has measured the view; if
        // layout has not happened yet the width read here is still 0.
        if (mQrCodeSize <= 0) {
            mQrCodeSize = mQrCodeView.getWidth();
        }

        // 异步生成二维码
        ThreadPool.getInstance().executeParallel(new Runnable() {
            @Override
            public void run() {
                long start = SystemClock.elapsedRealtime();
                // Encoding runs on the pool, and only a non-null bitmap is posted back, so a
                // failed encode leaves the previous image and tag unchanged.
                final Bitmap bitmap = QrUtil.createQrCode(url, mQrCodeSize);
                TLogAdapter.d(TAG, "cost:" + (SystemClock.elapsedRealtime() - start) + ",size:" + mQrCodeSize);
                if (bitmap != null) {
                    mQrCodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            mQrCodeView.showPrompt(false);
                            mQrCodeView.setEnabled(false);
                            mBitmapDrawable = new BitmapDrawable(bitmap);
                            mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
                            // The tag is set only after the drawable is in place, which is what
                            // the equality check above compares against.
                            mQrCodeView.setTag(url);
                            // 回收内存
                            recycleBitmap();
                            // 缓存
                            mQrCodeImageCache.put(url, new WeakReference<>(bitmap));
                        }
                    });
                }
            }
        });
    }

    /**
     * 清除内存
     */
    protected void recycleBitmap() {
        // Clears each weak reference and then the map; the bitmaps themselves are not recycled
        // here, so the view keeps showing the drawable it holds.
        for (String url : mQrCodeImageCache.keySet()) {
            WeakReference<Bitmap> weakRef = mQrCodeImageCache.get(url);
            if (weakRef != null) {
                weakRef.clear();
            }
        }
        mQrCodeImageCache.clear();
    }

    /**
     * qr login
     */
    protected void qrCodeLogin(QrCodeData qrCodeData) {
        // Polling starts only while the activity is alive, not finishing, and the fragment is
        // attached.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !isDetached()) {
            // without network, warn only once
            if (!QrUtil.isNetworkAvailable(activity) && !mHasToasted) {
                mHasToasted = true;
                Toast.makeText(getActivity(), com.taobao.login4android.qrcode.R.string.aliuser_network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mQrCodeView == null || qrCodeData == null) {
                return;
            }
            // The poll interval falls back to 3000 ms when the server value is under 2000: 1500
            // gives 3000, while 2500 is used as is. The value is read from the field, which both
            // callers here also pass as the argument.
            long cycleSecs = 3 * 1000;
            if (mQrCodeData.cycleSecs >= 2000) {
                cycleSecs = mQrCodeData.cycleSecs;
            }
            UIDataComponent
                    .getInstance()
                    .qrLogin(qrCodeData.qrCode, cycleSecs,
                            new ICallback<LoginResult>() {
                            });
        }
    }

    /**
     * handle qr login failure
     */
    protected void handleQrLoginFail(@NonNull LoginResult result) {
        // A result code of -105 keeps the current code and view as they are; any other failure
        // drops mQrCodeData so the next resume fetches a new code, and shows the refresh prompt
        // through the handler.
        int resultCode = result.getResultCode();
        String actionType = result.getActionType();
        if (-105 != resultCode) {
            mQrCodeData = null;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MESSAGE_QR_CODE_INVALID);
            }

            if ("H5".equals(actionType)) {
                String url = result.getUrl();
            }
        }

        // Every failure is logged, including -105.
        TLogAdapter.e(TAG, "QrCodeLogin fail resultCode" + resultCode + ",resultMsg=" + result.getResultMsg());
    }

    @Override
    public void onDestroy() {
        // Unregistering comes first, so a success broadcast that arrives during teardown can no
        // longer reach this fragment.
        if (mLoginReceiver != null) {
            com.taobao.login4android.broadcast.a_2.unregisterLoginReceiver(DataProviderFactory.getApplicationContext(), mLoginReceiver);
        }
        super.onDestroy();
        mBitmapDrawable = null;
        mQrCodeData = null;
        recycleBitmap();
        // Stops the shared polling loop, which would otherwise keep running after the fragment is
        // gone.
        UIDataComponent.getInstance().stopQrLogin();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case runs on the handler's thread, which is how results from the fetch callback and
        // the failure path reach the view code.
        switch (msg.what) {
            case MESSAGE_GEN_QR_CODE_SUCCESS:
                // Guards against the data having been cleared between sending the message and
                // handling it, for example by a login failure.
                if (mQrCodeData != null) {
                    showQrCode(mQrCodeData.qrCodeUrl);
                    qrCodeLogin(mQrCodeData);
                }
                break;
            case MESSAGE_RE_GEN_QR_CODE:
                genQrCode();
                break;
            case MESSAGE_QR_CODE_INVALID:
                // 二维码失效
                showRefresh();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 二维码失效
     */
    @UiThread
    protected void showRefresh() {
        // Same prompt as showReGenQrCode, but with the refresh text and a focus request, so the
        // expired code's prompt can take focus.
        if (mQrCodeView != null) {
            mQrCodeView.setIcon(com.taobao.login4android.qrcode.R.drawable.aliuser_icon_refresh);
            mQrCodeView.setText(com.taobao.login4android.qrcode.R.string.passport_ott_refresh_qr_code);
            mQrCodeView.showPrompt(true);
            mQrCodeView.setEnabled(true);
            mQrCodeView.requestFocus();
        }
    }

    /**
     * Used as the page name of the click event sent in goSms.
     */
    public String getPageName() {
        return "page_passportlogin";
    }

    /**
     * goSms adds ".switch.1" to this value to build the click event id.
     */
    public String getPageSpm() {
        return "a2h21.12872889";
    }
}
