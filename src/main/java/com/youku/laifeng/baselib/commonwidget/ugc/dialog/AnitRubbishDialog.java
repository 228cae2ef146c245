/*
 * Shows a captcha dialog that downloads a captcha image each time it is shown or the image or
 * retry button is tapped. The image response's set-cookie header is stored and sent with the typed
 * code to a verify URL, and the outcome goes to an IAntiRubbishListener. OkHttp callbacks run off
 * the main thread, so view updates are posted through a WeakHandler bound to the main looper.
 * Image requests are tracked in pendingCalls, so dismissing the dialog cancels them and drops any
 * queued view updates. Three show* methods switch which of the loading image, captcha image and
 * retry button is visible.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.interceptor.HttpsInterceptor;
import com.youku.laifeng.baselib.support.http.utils.LFHttpUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 防刷验证码提示框
 */
public class AnitRubbishDialog extends Dialog implements DialogInterface.OnDismissListener {

    private final String TAG = AnitRubbishDialog.class.getSimpleName();

    IAntiRubbishListener verifyListener;

    TextView doneButton;
    TextView retryButton;
    TextView cancelButton;
    ImageView captchaImage;
    ImageView loadingImage;
    EditText captchaInput;
    /**
     * Cookie string from the last successful image download; null until one arrives and sent as-is
     * by verifyCaptcha.
     */
    String captchaCookies;
    Context mContext;

    private InputMethodManager mInputMethodManager;

    /**
     * Bound to the main looper so the network callbacks can touch views; its queue is cleared in
     * onDismiss.
     */
    WeakHandler mHandler;
    /**
     * Synchronized because calls are added on the main thread and removed from OkHttp callback
     * threads.
     */
    List<Call> pendingCalls;

    public AnitRubbishDialog(Context context, IAntiRubbishListener verifyListener) {
        super(context);
        this.mContext = context;
        this.verifyListener = verifyListener;
        mHandler = new WeakHandler(Looper.getMainLooper());
        pendingCalls = Collections.synchronizedList(new ArrayList<Call>());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this must
        // stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // ADJUST_RESIZE lets the dialog window shrink when the keyboard opened by showKeyboard
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.lf_transparent)));
        setContentView(R.layout.lf_dialog_anti_rubbish_2);

        captchaInput = (EditText) findViewById(R.id.captchaEt);
        captchaImage = (ImageView) findViewById(R.id.captchaIv);
        doneButton = (TextView) findViewById(R.id.antiRubbishDoneBtn);
        retryButton = (TextView) findViewById(R.id.retryFetchBtn);
        loadingImage = (ImageView) findViewById(R.id.loadingCaptchaIv);
        cancelButton = (TextView) findViewById(R.id.antiRubbishCancelBtn);
        // Tapping the image replaces it with a freshly downloaded captcha.
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchCaptcha();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    submitCaptcha();
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    fetchCaptcha();
                }
            }
        });
        // Taps outside the dialog are ignored; it closes through the cancel button or a normal
        // cancel.
        setCanceledOnTouchOutside(false);
        // The dialog is its own dismiss listener, so every close path runs the cleanup in
        // onDismiss.
        setOnDismissListener(this);
    }

    private void fetchCaptcha() {
        // A new client is built on each fetch, with a 5 second connect timeout and a 10 second
        // read timeout.
        OkHttpClient client
                = new OkHttpClient.Builder()
                .connectTimeout(5000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new HttpsInterceptor())
                .build();
        LFHttpUtils.supportHTTPS(client);
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(UrlConfig.getInstance().captchaImageUrl);
        reqBuilder.addHeader("X-Wap-Proxy-Cookie", "");
        Call call = client.newCall(reqBuilder.build());
        // The call is registered before it is enqueued, so a dismiss that comes before it starts
        // can still cancel it.
        pendingCalls.add(call);
        // fetchCaptcha is called from show() and click listeners, both on the main thread, so the
        // views can be changed here directly.
        showLoading();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread, hence the synchronized list and the posted UI change.
                pendingCalls.remove(call);
                onCaptchaLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                pendingCalls.remove(call);
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // Falls back to an empty string when the response has no set-cookie
                        // header.
                        String cookies = response.header("set-cookie", "");
                        InputStream inputStream = response.body().byteStream();
                        if (inputStream != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // A sample size of 1 decodes the image at full resolution.
                            options.inSampleSize = 1;
                            options.inPurgeable = true;
                            options.inInputShareable = true;
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            CaptchaInfo info = new CaptchaInfo(cookies, bitmap);
                            showCaptcha(info);
                            // Returning here skips the failure path below, but the finally block
                            // still closes the body.
                            return;
                        }
                    }
                    // Reached for a non-2xx status, a missing body or a null stream, all of which
                    // show the retry button.
                    onCaptchaLoadFailed();
                } finally {
                    // Closing the body in finally releases the connection on every path, including
                    // the early return.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * Posts to the main thread because the cookie and the image view must change together there.
     */
    private void showCaptcha(final CaptchaInfo info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each new captcha overwrites the cookie, so the code is always verified against
                // the most recently shown image.
                captchaCookies = info.cookies;
                UIUtil.setBackground(captchaImage, new BitmapDrawable(captchaImage.getResources(), info.bitmap));
                showCaptchaImage();
            }
        });
    }

    /**
     * Switches to the retry state on the main thread after any download failure.
     */
    private void onCaptchaLoadFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showRetry();
            }
        });
    }

    private void showLoading() {
        loadingImage.setVisibility(View.VISIBLE);
        captchaImage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    private void showRetry() {
        retryButton.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
        captchaImage.setVisibility(View.GONE);
    }

    private void showCaptchaImage() {
        captchaImage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        loadingImage.setVisibility(View.GONE);
    }

    /**
     * Returns null when the dialog's context is not an Activity, and that null is what
     * verifyCaptcha passes to the HTTP client.
     */
    private Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return null;
    }

    private void submitCaptcha() {
        // Emptiness is checked on the raw text and the code is trimmed afterwards, so "  ab12 " is
        // sent as "ab12".
        if (!TextUtils.isEmpty(captchaInput.getText())) {
            verifyCaptcha(captchaInput.getText().toString().trim());
        } else {
            ToastUtil.showToast(mContext, "请输入验证码");
        }
    }

    private void verifyCaptcha(String captchaCode) {
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("captcha", captchaCode);
        // captchaCookies ties the submitted code to the image the server issued with that cookie.
        paramsBuilder.add("cookies", captchaCookies);
        LFHttpClient.getInstance().post(getActivity(), UrlConfig.getInstance().captchaVerifyUrl, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> result) {
                // The dialog does not close itself on either outcome; it leaves that to the
                // listener.
                if (result.isSuccess()) {
                    if (verifyListener != null) {
                        verifyListener.verifySuccess();
                    }
                } else {
                    if (verifyListener != null) {
                        verifyListener.verifyFailed();
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> result) {
                // A negative code is treated as a network error and shown as a toast, while any
                // other code counts as a failed check: 500 calls verifyFailed, -1 shows the toast.
                if (result.code >= 0) {
                    if (verifyListener != null) {
                        verifyListener.verifyFailed();
                    }
                } else {
                    ToastUtil.showToast(mContext,"请检查网络设置");
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views exist before fetchCaptcha
        // touches them.
        super.show();
        fetchCaptcha();
        // mInputMethodManager is assigned in onCreate, which super.show() has already triggered.
        if (mInputMethodManager != null) {
            showKeyboard();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the typed code so the next show starts with an empty input.
        captchaInput.setText(null);
        if (pendingCalls != null && pendingCalls.size() > 0) {
            // A copy is iterated because cancelling triggers onFailure, which removes entries from
            // pendingCalls on other threads.
            for (Call pendingCall : new ArrayList<Call>(pendingCalls)) {
                pendingCall.cancel();
            }
        }
        // Drops showCaptcha and showRetry runnables that were posted but have not run yet.
        mHandler.removeCallbacksAndMessages(null);
    }

    /*让输入框获取焦点并弹出软键盘*/
    private void showKeyboard() {
        captchaInput.requestFocusFromTouch();
        captchaInput.requestFocus();
        captchaInput.setCursorVisible(true);
        // The showSoftInput call is posted so it runs after the focus request has been processed
        // by the view.
        captchaInput.post(new Runnable() {
            @Override
            public void run() {
                mInputMethodManager.showSoftInput(captchaInput, 0);
            }
        });
    }

    /**
     * Carries the cookie and bitmap from the OkHttp thread into the main-thread runnable in
     * showCaptcha.
     */
    private static class CaptchaInfo {
        public String cookies;
        public Bitmap bitmap;

        public CaptchaInfo(String cookies, Bitmap bitmap) {
            this.cookies = cookies;
            this.bitmap = bitmap;
        }
    }
}
