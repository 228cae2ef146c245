/*
 * Shows a scannable login QR code on a pad-sized screen and closes the host activity once a
 * login-success broadcast arrives. On resume it either redraws a still-valid token from the bitmap
 * cache or asks the server for a new one. A successful request fills mQrCodeData and posts
 * MESSAGE_GEN_QR_CODE_SUCCESS to mHandler, and handleMessage then draws the code and starts
 * polling through UIDataComponent.qrLogin. The QR payload, the bitmap size, the weak bitmap cache
 * and the URL stored as the view tag are shared across these steps. Side buttons switch to the SMS
 * or password login flow, start registration, or open a help web page.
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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSON;
import com.taobao.login4android.LoginApi;
import com.taobao.login4android.UIDataComponent;
import com.taobao.login4android.UIHavanaComponent;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcasts;
import com.taobao.login4android.constants.LoginConstants;
import com.taobao.login4android.login.LoginEntry;
import com.taobao.login4android.qrcode.NoLeakHandler;
import com.taobao.login4android.qrcode.callback.ICallback;
import com.taobao.login4android.qrcode.data.GenQrResponse;
import com.taobao.login4android.qrcode.data.QrCodeData;
import com.taobao.login4android.qrcode.data.QrCodeParam2;
import com.taobao.login4android.qrcode.result.LoginResult;
import com.taobao.login4android.qrcode.util.QrUtil;
import com.taobao.login4android.qrcode.util.ThreadPool;
import com.taobao.login4android.qrcode.view.QrCodeView;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.tracking.PassportTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

@Keep
public class PadQrCodeLoginFragment extends BaseFragment implements Handler.Callback {
    /**
     * Message codes that handleMessage dispatches on; each arrives through mHandler, so the view
     * work it triggers runs on that handler's thread.
     */
    public static final int MESSAGE_RE_GEN_QR_CODE = 0x450; // 重新获取二维码
    public static final int MESSAGE_GEN_QR_CODE_SUCCESS = 0x44F; // 获取二维码成功
    public static final int MESSAGE_QR_CODE_INVALID = 0x451;
    public static final String TAG = "PadQrCodeLoginFragment";

    private TextView goRegister;
    private TextView goHelp;
    private TextView goPwd;
    private TextView goSms;
    private View close;
    private LoginParam loginParam = null;
    /**
     * Routes messages back into handleMessage through this fragment's Handler.Callback; it is
     * created in onCreate and set valid on every resume.
     */
    private NoLeakHandler mHandler;
    private QrCodeView mQrCodeView;
    private BitmapDrawable mBitmapDrawable;
    /**
     * Token and URL from the last successful genQrCode. It is set to null on a login failure other
     * than -105 and in onDestroy, which makes the next onResume request a fresh code.
     */
    private QrCodeData mQrCodeData;
    /**
     * Side length in pixels used both for the generate request and for encoding the bitmap. It
     * stays 0 until it is read from the QrCodeView width, which is only non-zero after layout.
     */
    private int mQrCodeSize;
    protected String mFrom;
    /**
     * Limits the "no network" toast in qrCodeLogin to the first offline call on this fragment
     * instance.
     */
    private boolean mHasToasted;
    private BroadcastReceiver mLoginReceiver;
    /**
     * Keyed by qrCodeUrl and holding weak references, so the GC may reclaim a bitmap and a lookup
     * can then return null. recycleBitmap empties the map before each put, so it holds at most one
     * URL.
     */
    private HashMap<String, WeakReference<Bitmap>> mQrCodeImageCache = new HashMap<String, WeakReference<Bitmap>>(1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are parsed before the handler and receiver exist, so loginParam is ready
        // before any message or broadcast can arrive.
        initParams();
        mHandler = new NoLeakHandler(this);
        mLoginReceiver = new LoginBroadcastReceiver(this);
        // Registered on the application context rather than the activity, and unregistered with
        // that same context in onDestroy.
        LoginBroadcasts.registerLoginReceiver(DataProviderFactory.getApplicationContext(), mLoginReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                // Kept so that goPwd can hand it to LoginConstants.mFrom before launching password
                // login.
                mFrom = arguments.getString("from");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getRootView(inflater, container, R.layout.passport_pad_qr_code_login);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Binds each action view to its click handler, loads the optional hint image and colours part
     * of the scan caption. It runs from onViewCreated, so mQrCodeView is set before onResume first
     * uses it.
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
        goRegister = (TextView) view.findViewById(R.id.register);
        goRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRegister();
            }
        });
        goHelp = (TextView) view.findViewById(R.id.help);
        goHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHelp();
            }
        });
        goPwd = (TextView) view.findViewById(R.id.goPwd);
        goPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPwd();
            }
        });
        ImageView hint = (ImageView) view.findViewById(R.id.hint);
        // The image loader is optional. Without one, the hint ImageView keeps whatever the layout
        // gave it.
        if (DataProviderFactory.getDataProvider().getImageLoader() != null) {
            DataProviderFactory.getDataProvider().getImageLoader().show(hint.getContext(), hint,
                    "https://gw.alicdn.com/imgextra/i4/O1CN01KlLtpU1cMQwsiDCS1_!!6000000003586-2-tps-414-692.png");
        }

        mQrCodeView = (QrCodeView) view.findViewById(R.id.qrcodeview);
        TextView scanText = (TextView) view.findViewById(R.id.scan_text);
        String talkingText = getResources().getString(R.string.passport_login_scan_by_youku);
        SpannableString ss = new SpannableString(talkingText);
        // Colours characters 2 to 8 of the caption; the span end of 9 is exclusive. The string
        // resource must have at least nine characters for this range to be valid.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#38B2FF")), 2, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        scanText.setText(ss);
    }


    /**
     * Fills a RegistParam with the current login site, hands it to LoginApi, then records the
     * chosen login way and the click with the loginfrom value attached.
     */
    private void goRegister() {
        RegistParam param = new RegistParam();
        param.registSite = LoginApi.getLoginSite();
        LoginApi.applyRegistParam(param);
        PassportTracker.setLoginWay("register");
        HashMap<String, String> tracMap = new HashMap<String, String>();
        tracMap.put("loginfrom", PassportTracker.getLoginFrom());

        PassportTracker.trackClickWithParams(getPageName(), "registered", getPageSpm() + ".registered.1", tracMap);
    }

    /**
     * Reads the JSON LoginParam from the arguments and then overwrites that argument with an empty
     * string. A later call on the same Bundle therefore finds it empty and leaves loginParam null.
     */
    protected void initParams() {
        Bundle arguments = getArguments();
        loginParam = null;
        if (arguments != null) {
            String loginParamStr = (String) arguments.get("PARAM_LOGIN_PARAM");
            arguments.putString("PARAM_LOGIN_PARAM", "");
            if (!TextUtils.isEmpty(loginParamStr)) {
                loginParam = JSON.parseObject(loginParamStr, LoginParam.class);
            }
        }
    }

    /**
     * Launches the login entry with a flag that asks it to open the mobile SMS login fragment,
     * then records the switch.
     */
    private void goSms() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("launchMobileLoginFragment", true);
        LoginEntry.getInstance().launch(true, true, bundle);
        PassportTracker.setLoginWay("mobile_sms_code");
        HashMap<String, String> tracMap = new HashMap<String, String>();
        tracMap.put("loginfrom", PassportTracker.getLoginFrom());
        PassportTracker.trackClick(getPageName(), "switch", getPageSpm() + ".switch.1");
    }

    private void goPwd() {
        PassportTracker.setLoginWay("passport_pwd");
        HashMap<String, String> tracMap = new HashMap<String, String>();
        tracMap.put("loginfrom", PassportTracker.getLoginFrom());
        PassportTracker.trackClick(getPageName(), "account", getPageSpm() + ".account.1");

        final Bundle bundle = new Bundle();
        bundle.putBoolean("launchLoginFragment", true);
        // Copied into the shared constant just before launch, so the password flow sees the entry
        // point this fragment was opened from.
        LoginConstants.mFrom = this.mFrom;
        LoginEntry.getInstance().launch(true, true, bundle);
    }

    private void goHelp() {
        // Opening the web page needs an activity, so a detached fragment does nothing and tracks
        // nothing.
        if (getActivity() == null) {
            return;
        }
        UrlParam param = new UrlParam();
        // The appended suffix repeats the spm value tracked on the next line, so the help page
        // receives the same click identifier.
        param.url = PassportManager.getInstance().getConfig().helpUrl + "&a21et.12493091.feedback.1";
        PassportTracker.trackClick("page_loginpassport", "YKLoginPageClickHelp", "a21et.12493091.feedback.1");
        if (!TextUtils.isEmpty(param.url)) {
            ServiceFactory.getService(NavigatorService.class).openWebViewPage(getActivity(), param);
        }
    }

    @Override
    public void onResume() {
        // Set valid before super.onResume and before any code below can post a message to the
        // handler.
        if (mHandler != null) {
            mHandler.setValid(true);
        }
        super.onResume();
        // 如果二维码是有效的，则先显示再登录
        if (mQrCodeData != null && mQrCodeData.isValid()) {
            showQrCodeEfficiently();
            qrCodeLogin(mQrCodeData);
        } else {
            // 重新获取二维码
            genQrCode();
        }
    }

    /**
     * 获取二维码
     */
    protected void genQrCode() {
        // Does nothing but toast when the activity is gone or offline. Otherwise it sends the
        // request and lets the callback either fill mQrCodeData or fall back to the default
        // "regenerate" code.
        Activity activity = getActivity();
        if (activity != null && QrUtil.isNetworkAvailable(activity)) {
            final long reqStart = System.currentTimeMillis();
            UIHavanaComponent.genQrCode(genQrCodeParam(), new RpcRequestCallback() {
                @Override
                public void onSuccess(RpcResponse response) {
                    if (null != response) {
                        GenQrResponse result = (GenQrResponse) response;
                        // A response without an image URL is treated like a failure, even though
                        // drawing later encodes qrCodeUrl rather than qrCodeImgUrl.
                        if (null == result || null == result.returnValue || TextUtils.isEmpty(result.returnValue.qrCodeImgUrl)) {
                            showDefaultQrCode();
                        } else {
                            mQrCodeData = new QrCodeData();
                            mQrCodeData.qrCode = result.returnValue.token;
                            mQrCodeData.qrCodeUrl = result.returnValue.qrCodeUrl;
                            // Stores the server's poll interval in milliseconds; qrCodeLogin reads
                            // it as milliseconds with a 2000 floor.
                            mQrCodeData.cycleSecs = result.returnValue.pollMilliseconds;
                            if (mHandler != null) {
                                long cost = System.currentTimeMillis() - reqStart;
                                TLogAdapter.e(TAG, "genQrcode=" + cost);
                                // Hands off to handleMessage instead of touching views here, so
                                // drawing and polling start from the handler's thread.
                                mHandler.sendEmptyMessage(MESSAGE_GEN_QR_CODE_SUCCESS);
                            }
                        }

                    }
                }

                @Override
                public void onSystemError(RpcResponse response) {
                    onError(response);
                }

                @Override
                public void onError(RpcResponse response) {
                    TLogAdapter.e(TAG, "reqFail" + response.message);
                    TLogAdapter.e(TAG, "reqFail" + String.valueOf(response));
                    String networkError = ResourceUtil.getStringById("passport_sdk_network_error");
                    String errorMsg = TextUtils.isEmpty(response.message) ? networkError : response.message;
                    // Falls back to the generic network error text when the server gives no
                    // message.
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    showDefaultQrCode();
                }
            });
        } else {
            // The offline path only shows a toast and draws no placeholder code.
            Toast.makeText(getActivity(), com.taobao.login4android.qrcode.R.string.aliuser_network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 二维码请求参数，可由子类扩充
     */
    protected QrCodeParam2 genQrCodeParam() {
        // Carries only the bitmap size; subclasses may override this method to add fields.
        QrCodeParam2 param = new QrCodeParam2();
        param.qrCodeSize = mQrCodeSize;
        return param;
    }

    /**
     * 显示默认的二维码
     */
    protected void showDefaultQrCode() {
        if (mQrCodeView == null) {
            TLogAdapter.e(TAG, "Can not show default qrCode, the qrCodeView is null");
            return;
        }
        // Encodes the localized "regenerate" prompt text as a placeholder QR at the view's current
        // width. The encoding runs on the calling thread, and only the drawing is posted to the UI
        // thread.
        final Bitmap qrBitmap = QrUtil.createQrCode(getString(com.taobao.login4android.qrcode.R.string.passport_ott_re_gen_qr_code), mQrCodeView.getWidth());
        ThreadPool.getInstance().postOnUi(new Runnable() {
            @Override
            public void run() {
                if (mQrCodeView != null) {
                    mBitmapDrawable = new BitmapDrawable(qrBitmap);
                    mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
                }
                // Runs after the placeholder is set, so the refresh prompt is shown on top of it.
                showReGenQrCode();
            }
        });
    }

    /**
     * 显示刷新二维码
     */
    @UiThread
    protected void showReGenQrCode() {
        if (mQrCodeView != null) {
            // Switches the view into its enabled, prompting state. showRefresh does the same with
            // different text and also requests focus.
            mQrCodeView.setIcon(com.taobao.login4android.qrcode.R.drawable.aliuser_icon_refresh);
            mQrCodeView.setText(com.taobao.login4android.qrcode.R.string.passport_ott_re_gen_qr_code);
            mQrCodeView.showPrompt(true);
            mQrCodeView.setEnabled(true);
        }
    }

    /**
     * 使用缓存图片二维码
     */
    protected void showQrCodeEfficiently() {
        // Callers must ensure mQrCodeData is non-null. A cache hit is drawn immediately on the
        // current thread. A miss encodes a new bitmap, after waiting for layout if the size is
        // still unknown.
        final String url = mQrCodeData.qrCodeUrl;
        WeakReference<Bitmap> bitmapRef = mQrCodeImageCache.get(url);

        Bitmap qrCodeBitmap = null;
        if (bitmapRef != null) {
            qrCodeBitmap = bitmapRef.get();
        }
        if (qrCodeBitmap != null) {
            // The cache hit path does not set the view tag, so a later showQrCode for the same URL
            // will encode it again.
            mQrCodeView.showPrompt(false);
            mQrCodeView.setEnabled(false);
            mBitmapDrawable = new BitmapDrawable(qrCodeBitmap);
            mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
        } else {
            // For example, when mQrCodeSize is 0 before the first layout, the nested posts below
            // run after the decor view and the QrCodeView have been laid out. getWidth then
            // returns the real size, say 600, and the code is encoded at 600 pixels.
            if (mQrCodeSize > 0) {
                showQrCode(url);
            } else {
                Activity a = getActivity();
                if (a != null) {
                    a.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            mQrCodeView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mQrCodeSize = mQrCodeView.getWidth();
                                    showQrCode(url);
                                }
                            });
                        }
                    });
                }

            }
        }
    }

    /**
     * 显示二维码
     */
    protected void showQrCode(final String qrCodeUrl) {
        if (mQrCodeView == null) {
            TLogAdapter.w(TAG, "showQrCode fail");
            return;
        }
        // The tag holds the URL of the bitmap currently shown.
        Object tag = mQrCodeView.getTag();

        // Returns early for an empty URL, or for the URL already on screen, so redundant encoding
        // is avoided.
        if (TextUtils.isEmpty(qrCodeUrl) || qrCodeUrl.equals(tag)) {
            return;
        }
        // Falls back to the live width, which is 0 if the view has not been laid out yet.
        if (mQrCodeSize <= 0) {
            mQrCodeSize = mQrCodeView.getWidth();
        }
        final String url = qrCodeUrl;
        // Encoding runs on a pool thread. The finished bitmap is applied through mQrCodeView.post,
        // and the tag is set there so that later calls with this URL return early.
        ThreadPool.getInstance().executeParallel(new Runnable() {
            @Override
            public void run() {
                long time = SystemClock.elapsedRealtime();
                final Bitmap qrBitmap = QrUtil.createQrCode(url, mQrCodeSize);
                TLogAdapter.d(TAG, "cost:" + (SystemClock.elapsedRealtime() - time) + ",size:" + mQrCodeSize);
                if (qrBitmap != null) {
                    mQrCodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            mQrCodeView.showPrompt(false);
                            mQrCodeView.setEnabled(false);
                            mBitmapDrawable = new BitmapDrawable(qrBitmap);
                            mQrCodeView.setQrCodeBitmapDrawable(mBitmapDrawable);
                            mQrCodeView.setTag(url);
                        }
                    });

                    // The cache is emptied before the new entry is stored, which keeps it to the
                    // latest URL only.
                    recycleBitmap();
                    mQrCodeImageCache.put(url, new WeakReference<Bitmap>(qrBitmap));
                }
            }
        });

    }

    /**
     * 清空二维码图片缓存
     */
    protected void recycleBitmap() {
        // Clears each weak reference and then the map itself. Bitmaps are not recycled here; they
        // only become unreachable through the cache.
        Iterator<String> it = mQrCodeImageCache.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            WeakReference<Bitmap> bitmapRef = mQrCodeImageCache.get(key);
            if (bitmapRef != null) {
                bitmapRef.clear();
            }
        }
        mQrCodeImageCache.clear();
    }

    /**
     * Starts server polling for the scan result. It returns early when the activity is gone,
     * finishing or detached, and on the first offline call, which shows a toast.
     */
    protected void qrCodeLogin(QrCodeData codeData) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }
        // 无网络时只提示一次
        if (!QrUtil.isNetworkAvailable(activity) && !mHasToasted) {
            mHasToasted = true;
            Toast.makeText(getActivity(), com.taobao.login4android.qrcode.R.string.aliuser_network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mQrCodeView != null && codeData != null) {
            // Enforces a poll interval of at least two seconds and reads it from mQrCodeData
            // rather than codeData. For example, 1500 becomes 3000 and 2500 stays 2500.
            long cycle = mQrCodeData.cycleSecs >= 2000 ? mQrCodeData.cycleSecs : 3000;
            UIDataComponent.getInstance().qrLogin(codeData.qrCode, cycle,
                    new ICallback<LoginResult>() {});
        }
    }


    /**
     * 二维码登录失败处理
     */
    protected void handleQrLoginFail(@NonNull LoginResult result) {
        // Result code -105 is only logged and keeps the token. Any other code drops mQrCodeData
        // and posts MESSAGE_QR_CODE_INVALID, so the view shows the refresh prompt and the next
        // resume generates a new code.
        int resultCode = result.getResultCode();
        String actionType = result.getActionType();
        if (-105 != resultCode) { // 出错的情况
            mQrCodeData = null;
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MESSAGE_QR_CODE_INVALID);// 刷新二维码
            }
            if ("H5".equals(actionType)) {
                result.getUrl();
            }
        }
        TLogAdapter.e(TAG, "QrCodeLogin fail resultCode" + resultCode + ",resultMsg=" + result.getResultMsg());
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first. After super.onDestroy, the drawable, token and cache
        // are released and polling is stopped.
        if (mLoginReceiver != null) {
            LoginBroadcasts.unregisterLoginReceiver(DataProviderFactory.getApplicationContext(), mLoginReceiver);
        }
        super.onDestroy();
        mBitmapDrawable = null;
        mQrCodeData = null;
        recycleBitmap();
        // Ends the polling that qrCodeLogin started through UIDataComponent.
        UIDataComponent.getInstance().stopQrLogin();
    }

    @Override
    public boolean handleMessage(Message msg) {
        TLogAdapter.e(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            case MESSAGE_GEN_QR_CODE_SUCCESS:// 获取二维码成功，进行二维码登录
                // The token may already have been cleared by a failure or by onDestroy, so drawing
                // and polling only happen while it is still set.
                if (mQrCodeData != null) {
                    showQrCode(mQrCodeData.qrCodeUrl);
                    qrCodeLogin(mQrCodeData);
                }
                break;
            case MESSAGE_RE_GEN_QR_CODE:// 重新获取二维码
                genQrCode();
                break;
            case MESSAGE_QR_CODE_INVALID:// 二维码过期
                showRefresh();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 显示刷新
     */
    @UiThread
    protected void showRefresh() {
        if (mQrCodeView != null) {
            mQrCodeView.setIcon(com.taobao.login4android.qrcode.R.drawable.aliuser_icon_refresh);
            mQrCodeView.setText(com.taobao.login4android.qrcode.R.string.passport_ott_refresh_qr_code);
            mQrCodeView.showPrompt(true);
            mQrCodeView.setEnabled(true);
            mQrCodeView.requestFocus();
        }
    }

    public String getPageName() {
        return "page_passportlogin";
    }

    public String getPageSpm() {
        return "a2h21.12872889";
    }

    /**
     * A static class holding only a weak reference, so the registered receiver does not keep the
     * fragment alive. A broadcast that arrives after the fragment has been collected is ignored.
     */
    public static class LoginBroadcastReceiver extends BroadcastReceiver {

        WeakReference<PadQrCodeLoginFragment> fragmentRef;

        LoginBroadcastReceiver(PadQrCodeLoginFragment fragment) {
            this.fragmentRef = new WeakReference<PadQrCodeLoginFragment>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // The intent's action string is mapped to a LoginAction constant. Only
            // NOTIFY_LOGIN_SUCCESS has an effect: it finishes the host activity.
            LoginAction loginAction = LoginAction.valueOf(action);
            PadQrCodeLoginFragment fragment = fragmentRef.get();
            if (loginAction != null && fragment != null) {
                switch (loginAction) {
                    case NOTIFY_LOGIN_SUCCESS: {
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }
}
