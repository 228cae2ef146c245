/*
 * Shows a QR-code login confirmation screen inside QrScanActivity and sends the user's choice to
 * the remote scan service. onCreateView binds the views and reads the scanned key from the
 * fragment arguments into shortUrl. onActivityCreated then asks the service for the prompt text.
 * Every remote call (info, confirm, cancel) takes its parameters from buildScanParam, so all three
 * carry the same key, domains and site. Responses are routed by code and actionType: code 3000
 * means success, "H5" opens a web page, "UCC_H5" opens a UCC page and then re-sends the
 * confirmation, and anything else goes to handleCustomResponse before falling back to a message
 * dialog or a network-error toast.
 */
package com.taobao.login4android.scan;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.scan.impl.ScanServiceImpl;
import com.ali.user.mobile.scan.model.CommonScanParam;
import com.ali.user.mobile.scan.model.CommonScanResponse;
import com.ali.user.mobile.scan.model.CommonScanResult;
import com.ali.user.mobile.ui.widget.CircleImageView;
import com.ali.user.mobile.url.service.impl.UrlUtil;
import com.ali.user.mobile.utils.LoadImageTask;
import com.taobao.login4android.LoginHelper;
import com.taobao.login4android.sdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码界面
 */
public class QrYoukuScanFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * 提示信息
     */
    protected TextView titleView;
    
    /**
     * 提示信息
     */
    protected TextView subTitleView;
    
    /**
     * Shows the current account's nick, with the mobile number in parentheses when one is present.
     * It is filled once, in initViews.
     */
    protected TextView userInfoView;
    
    /**
     * Confirmation text taken from the info response. In this class it is only read to pick the
     * subtitle color: red when it is non-empty, grey otherwise.
     */
    protected String confirmMsg;
    
    /**
     * 二维码内容短链接
     */
    private String shortUrl;
    
    /**
     * 头像
     */
    private CircleImageView avatarImage;
    
    private ImageView closeImage;
    
    private Button confirmButton;
    
    private TextView cancelButton;
    
    /**
     * Host activity, set in onAttach. Every RPC callback reads it to show toasts, open pages and
     * finish the screen. Only the success callbacks skip their work when it is null or finishing.
     */
    protected FragmentActivity activity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        trackPage();
    }
    
    /**
     * Reports the page name and its spm value to user tracking. It is called from onResume, so the
     * report repeats each time the fragment resumes.
     */
    protected void trackPage() {
        UserTrackAdapter.updatePageName(this.getActivity(), "page_loginbyqrcodeconfirm", "a2h21.8281911");
    }
    
    @Override
    public void onAttach(Activity activity) {
        TLogAdapter.d("login.youkukScan", "onAttach");
        super.onAttach(activity);
        // The cast requires the host to be a QrScanActivity; any other activity throws
        // ClassCastException here. The field is set before onCreateView runs, and initParams
        // relies on that when it finishes the host.
        this.activity = (QrScanActivity) activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: initViews binds the views first, then initParams reads the arguments.
        // initParams may already have finished the host when arguments are missing, but the view
        // is still returned.
        final View contentView = inflater.inflate(getLayoutContent(), container, false);
        initViews(contentView);
        initParams();
        return contentView;
    }
    
    @Override
    protected void initViews(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.aliuser_scan_textview);
        subTitleView = (TextView) contentView.findViewById(R.id.aliuser_scan_subTitleTextView);
        userInfoView = (TextView) contentView.findViewById(R.id.aliuser_scan_textview_userinfo);
        
        closeImage = (ImageView) contentView.findViewById(R.id.passport_close);
        avatarImage = (CircleImageView) contentView.findViewById(R.id.aliuser_scan_bg_imageview);
        confirmButton = (Button) contentView.findViewById(R.id.passport_auth_confirm);
        cancelButton = (TextView) contentView.findViewById(R.id.passport_qrcode_cancel);
        // All three click targets share onClick, which tells them apart by object identity.
        closeImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        // Fills the header from the current account map, skipping each field that is missing. A
        // mobile number without a nick shows nothing. Example: nick "abc" and mobile "138" display
        // as "abc(138)".
        Map<String, String> userMap = DataProviderFactory.getDataProvider().getCurrentAccount();
        if (userMap != null) {
            String avatar = userMap.get("avatar");
            String nick = userMap.get("nick");
            String phoneNumber = userMap.get("mobile");
            if (!TextUtils.isEmpty(avatar)) {
                loadAvatar(avatar);
            }
            if (!TextUtils.isEmpty(nick)) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    userInfoView.setText(nick + "(" + phoneNumber + ")");
                } else {
                    userInfoView.setText(nick);
                }
            }
        }
        
    }
    
    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_scan_youku_auth_qrlogin;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TLogAdapter.d("login.youkukScan", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so initParams has already stored shortUrl, which
        // buildScanParam sends as the request key.
        requestScanInfo();
    }
    
    protected void requestScanInfo() {
        // 拉取二维码信息
        CommonScanParam param = buildScanParam();
        // Asks the service for the prompt to show before the user confirms. The callback arrives
        // later, so the success path checks the host again before it touches any views.
        ScanServiceImpl.getInstance().commonScanWithRemoteBiz(param, new RpcRequestCallback() {
            
            @Override
            public void onSuccess(RpcResponse response) {
                // Drops the result if it arrives after the host was detached or is closing.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The response is cast without a type check, so the service must deliver a
                // CommonScanResponse on success.
                CommonScanResponse scanResponse = (CommonScanResponse) response;
                if (scanResponse != null) {
                    // Code 3000 means the prompt is available. The title and subtitle are replaced
                    // only when non-empty; otherwise the layout's own text stays.
                    if (scanResponse.code == 3000) {
                        if (scanResponse.returnValue != null) {
                            String title = ((CommonScanResult) scanResponse.returnValue).titleMsg;
                            String subTitle = ((CommonScanResult) scanResponse.returnValue).subTitleMsg;
                            confirmMsg = ((CommonScanResult) scanResponse.returnValue).confirmMsg;
                            
                            if (!TextUtils.isEmpty(title)) {
                                titleView.setText(title);
                            }
                            if (!TextUtils.isEmpty(subTitle)) {
                                subTitleView.setText(subTitle);
                            }
                            // getConfirmTextColor returns a color resource id, which is resolved
                            // here. A non-empty confirmMsg gives red, an empty or null one gives
                            // grey.
                            subTitleView.setTextColor(activity.getResources().getColor(getConfirmTextColor(!TextUtils.isEmpty(confirmMsg))));
                            
                        } else {
                            toast(activity.getResources()
                                .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                        }
                    } else if ("H5".equals(scanResponse.actionType)) {
                        // For an "H5" action, the page URL comes from returnValue, and opening it
                        // also closes this screen. Without a URL, the server message or a
                        // network-error toast is shown instead.
                        if (scanResponse.returnValue != null) {
                            if (!TextUtils.isEmpty(((CommonScanResult) scanResponse.returnValue).h5Url)) {
                                LoginHelper.openUrl(activity, ((CommonScanResult) scanResponse.returnValue).h5Url);
                                activity.finish();
                            } else {
                                if (!TextUtils.isEmpty(scanResponse.message)) {
                                    showResponseMessage(scanResponse);
                                } else {
                                    toast(activity.getResources()
                                        .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            toast(activity.getResources()
                                .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                        }
                    } else if ("UCC_H5".equals(response.actionType)) {
                        // Hands off to a UCC page whose callbacks call confirmLogin(true) whatever
                        // the outcome. So this path, although reached from the info request, also
                        // ends in a confirm call.
                        openUccPage(scanResponse);
                    } else {
                        // 处理其他响应
                        boolean handled = handleCustomResponse(scanResponse);
                        // If a subclass returns true from handleCustomResponse, it owns the
                        // response. Otherwise the server message is shown in a dialog, or a
                        // generic toast when the message is empty.
                        if (!handled) {
                            if (!TextUtils.isEmpty(scanResponse.message)) {
                                showResponseMessage(scanResponse);
                            } else {
                                toast(activity.getResources()
                                    .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } else {
                    toast(activity.getResources()
                        .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                }
            }
            
            @Override
            public void onSystemError(RpcResponse response) {
                // A system error always produces the generic network-error toast and leaves the
                // screen open.
                toast(activity.getResources()
                    .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
            }
            
            @Override
            public void onError(RpcResponse response) {
                // Only a CommonScanResponse carries a message to show; any other response type
                // falls back to the toast.
                if (response instanceof CommonScanResponse) {
                    CommonScanResponse scanResponse = (CommonScanResponse) response;
                    if (scanResponse != null) {
                        if (!TextUtils.isEmpty(scanResponse.message)) {
                            showResponseMessage(scanResponse);
                        } else {
                            toast(activity.getResources()
                                .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                        }
                    } else {
                        toast(activity.getResources()
                            .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                    }
                } else {
                    toast(activity.getResources()
                        .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                }
            }
        });
    }
    
    /**
     * Returns a color resource id, not a resolved color, so callers must resolve it through
     * Resources.
     */
    protected int getConfirmTextColor(boolean haveExpanded) {
        if (haveExpanded) {
            return R.color.aliuser_cancel_red;
        } else {
            return R.color.aliuser_color_ccc;
        }
    }
    
    protected void loadAvatar(String avatar) {
        // Empty or null URLs are ignored here, so callers need not check first.
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        LoadImageTask loadImageTask = new LoadImageTask(activity.getApplicationContext(), avatarImage,
                                                        "LogoImages", 800);
        loadImageTask.execute(avatar);
    }
    
    /**
     * 处理参数信息
     */
    protected void initParams() {
        try {
            // Missing arguments close the host with result code 1000, the same code used below
            // when no usable key is present.
            Bundle bundle = this.getArguments();
            if (bundle == null) {
                activity.setResult(1000);
                activity.finish();
                return;
            }
            
            try {
                // The arguments are accepted when any one of auth_code, auth_url or short_url is
                // non-empty, but only short_url is stored. So shortUrl stays null when only the
                // other two are supplied.
                if (bundle != null
                    && ((!TextUtils.isEmpty(bundle.getString("auth_code"))) || (!TextUtils.isEmpty(bundle.getString("auth_url"))) || (!TextUtils.isEmpty(bundle.getString("short_url"))))) {
                    shortUrl = bundle.getString("short_url");
                } else {
                    activity.setResult(1000);
                    activity.finish();
                }
            } catch (Throwable e) {
                // Exceptions from this inner block are printed. Any raised outside it are
                // swallowed silently by the outer catch.
                e.printStackTrace();
            }
            
        } catch (Throwable e) {}
    }
    
    @Override
    public void onClick(View view) {
        
        // Cancel and close send the same cancel request and differ only in the event name they
        // track.
        if (view == cancelButton || view == closeImage) {
            cancelScan();
            if (view == cancelButton) {
                trackClick("page_loginbyqrcodeconfirm", "YKLoginByQrcodeCancelClick", "a2h21.8281911.2.1");
            } else {
                trackClick("page_loginbyqrcodeconfirm", "YKLoginByQrcodeCloseClick", "a2h21.8281911.3.1");
            }
        } else if (view == confirmButton) {
            // The user's click sends false; openUccPage later repeats the confirmation with true.
            confirmLogin(false);
            trackClick("page_loginbyqrcodeconfirm", "YKLoginByQrcodeConfirmButtonClick", "a2h21.8281911.1.1");
        }
        
    }
    
    private void trackClick(String pageName, String eventName, String spm) {
        // Each click is reported with its spm value under the "spm_cnt" key and an empty third
        // argument.
        Map<String, String> prop = new HashMap<String, String>();
        prop.put("spm_cnt", spm);
        UserTrackAdapter.sendControlUT(pageName, eventName, "", prop);
    }
    
    // 点击取消
    private void cancelScan() {
        CommonScanParam param = buildScanParam();
        // Closes the host in all three callbacks, so the screen ends even when the cancel request
        // fails.
        ScanServiceImpl.getInstance().commonCancelWithRemoteBiz(param, new RpcRequestCallback() {
            
            @Override
            public void onSuccess(RpcResponse response) {
                activity.finish();
            }
            
            @Override
            public void onSystemError(RpcResponse response) {
                activity.finish();
            }
            
            @Override
            public void onError(RpcResponse response) {
                activity.finish();
            }
        });
    }
    
    // 点击登录
    private void confirmLogin(boolean youkuNotNeedUpgrade) {
        
        CommonScanParam param = buildScanParam();
        // The flag is copied into this request only, because buildScanParam returns a fresh object
        // each time.
        param.youkuNotNeedUpgrade = youkuNotNeedUpgrade;
        ScanServiceImpl.getInstance().commonConfirmWithRemoteBiz(param, new RpcRequestCallback() {
            
            @Override
            public void onSuccess(RpcResponse response) {
                // As in the info request, success responses are cast without a type check.
                CommonScanResponse scanResponse = (CommonScanResponse) response;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (scanResponse != null) {
                    // When confirmation succeeds with code 3000, the screen simply closes; unlike
                    // the info request, no text is updated.
                    if (scanResponse.code == 3000) {
                        activity.finish();
                    } else if ("H5".equals(scanResponse.actionType)) {
                        if (scanResponse.returnValue != null) {
                            if (!TextUtils.isEmpty(((CommonScanResult) scanResponse.returnValue).h5Url)) {
                                LoginHelper.openUrl(activity, ((CommonScanResult) scanResponse.returnValue).h5Url);
                                activity.finish();
                            } else {
                                if (!TextUtils.isEmpty(scanResponse.message)) {
                                    showResponseMessage(scanResponse);
                                } else {
                                    toast(activity.getResources()
                                        .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            toast(activity.getResources()
                                .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                        }
                    } else if ("UCC_H5".equals(scanResponse.actionType)) {
                        openUccPage(scanResponse);
                    } else {
                        // 处理其他响应
                        boolean handled = handleCustomResponse(scanResponse);
                        // Same fallback as the info request: a subclass may claim the response;
                        // otherwise the message dialog or the generic toast is shown.
                        if (!handled) {
                            if (!TextUtils.isEmpty(scanResponse.message)) {
                                showResponseMessage(scanResponse);
                            } else {
                                toast(activity.getResources()
                                    .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } else {
                    toast(activity.getResources()
                        .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                }
                
            }
            
            @Override
            public void onSystemError(RpcResponse response) {
                // A system error shows the generic toast and keeps the screen open, so the user
                // can press confirm again.
                toast(activity.getResources()
                    .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
            }
            
            @Override
            public void onError(RpcResponse response) {
                // Unlike the info request, the confirm error path also follows "H5" and "UCC_H5"
                // actions before it falls back to the message or the toast.
                if (response instanceof CommonScanResponse) {
                    CommonScanResponse scanResponse = (CommonScanResponse) response;
                    if (scanResponse != null) {
                        if ("H5".equals(scanResponse.actionType)) {
                            if (scanResponse.returnValue != null) {
                                if (!TextUtils.isEmpty(((CommonScanResult) scanResponse.returnValue).h5Url)) {
                                    LoginHelper.openUrl(activity, ((CommonScanResult) scanResponse.returnValue).h5Url);
                                    activity.finish();
                                } else {
                                    if (!TextUtils.isEmpty(scanResponse.message)) {
                                        showResponseMessage(scanResponse);
                                    } else {
                                        toast(activity.getResources()
                                            .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                                    }
                                }
                            } else {
                                toast(activity.getResources()
                                    .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                            }
                        } else if ("UCC_H5".equals(scanResponse.actionType)) {
                            openUccPage(scanResponse);
                        } else if (!TextUtils.isEmpty(scanResponse.message)) {
                            showResponseMessage(scanResponse);
                        } else {
                            toast(activity.getResources()
                                .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                        }
                    } else {
                        toast(activity.getResources()
                            .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                    }
                } else {
                    toast(activity.getResources()
                        .getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT);
                }
            }
        });
    }
    
    private void openUccPage(CommonScanResponse scanResponse) {
        // Assumes returnValue is a non-null CommonScanResult. The URL is opened with request code
        // 1501 and uccNeedSession set to "0".
        String h5Url = ((CommonScanResult) scanResponse.returnValue).h5Url;
        UrlParam param = new UrlParam();
        param.url = h5Url;
        param.uccNeedSession = "0";
        param.requestCode = 1501;
        // The success and failure callbacks both re-send the confirmation with youkuNotNeedUpgrade
        // set to true, so the flow continues however the UCC page ends.
        UrlUtil.OpenUCC(activity, param, new CommonDataCallback() {
            
            @Override
            public void onSuccess(Map<String, String> data) {
                confirmLogin(true);
            }
            
            @Override
            public void onFail(int errCode, String errMsg) {
                confirmLogin(true);
            }
        });
    }
    
    @NonNull
    private CommonScanParam buildScanParam() {
        // Builds a new parameter object for every request. The three session domains and the app
        // key come from the data provider, the site comes from LoginHelper, and key is the
        // shortUrl read in initParams.
        CommonScanParam param = new CommonScanParam();
        param.dailyDomain = DataProviderFactory.getDataProvider().getSessionDailyDomain();
        param.preDomain = DataProviderFactory.getDataProvider().getSessionPreDomain();
        param.onlineDomain = DataProviderFactory.getDataProvider().getSessionOnlineDomain();
        param.appName = DataProviderFactory.getDataProvider().getAppkey();
        param.currentSite = LoginHelper.getLoginSite();
        param.key = shortUrl;
        return param;
    }
    
    /**
     * 自定义处理相应信息
     */
    protected boolean handleCustomResponse(CommonScanResponse scanResponse) {
        
        // Hook for subclasses. Returning true marks the response as handled and suppresses the
        // default dialog or toast in both success callbacks; this default handles nothing.
        return false;
    }
    
    private void showResponseMessage(CommonScanResponse scanResponse) {
        
        // Shows nothing for a null response or an empty message. The callers therefore check the
        // message first and toast themselves when it is empty.
        if (scanResponse == null) {
            return;
        }
        if (!TextUtils.isEmpty(scanResponse.message)) {
            showMessageDialog(scanResponse.message);
        }
        
    }
    
    private void showMessageDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            // The dialog has an empty title and a confirm button that finishes the host, so any
            // server message shown here ends the scan screen once dismissed.
            alert("", message, activity.getResources().getString(R.string.aliuser_confirm), new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            }, null, null);
        }
    }
}
