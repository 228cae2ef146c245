/*
 * Runs a captcha dialog. Showing the dialog, tapping the image or tapping retry fetches a captcha
 * image over HTTP off the main thread. Callbacks return through a main-looper handler and switch
 * between the loading, retry and image views. The cookie that comes back with the image is kept
 * and sent with the typed code when done is pressed, and the listener learns whether verification
 * passed. Dismissal clears the input and pending posts.
 */
package com.youku.laifeng.module.imareawidget.portrait.input;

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
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.module.room.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class AnitRubbishDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private final String TAG = "AnitRubbishDialog";
    private TextView antiRubbishCancelBtn;
    ImageView mCaptchaIv;
    EditText mCaptchaEt;
    WeakHandler mHandler;
    TextView mAntiRubbishDoneBtn;
    IAntiRubbishListener mListener;
    /**
     * Cookie from the last successful captcha fetch, sent back with the typed code. It is null
     * until a fetch succeeds and is replaced by each newer image.
     */
    String mCookieValue;
    TextView mRetryFetchBtn;
    ImageView mLoadingCaptchaIv;
    /**
     * Set in onCreate, which super.show() triggers on the first show, so it is normally ready when
     * show() checks it.
     */
    private InputMethodManager mInputMethodManager;

    public AnitRubbishDialog(Context context, IAntiRubbishListener listener) {
        super(context);
        mListener = listener;
        mHandler = new WeakHandler(Looper.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard stays hidden when the window opens, and the window resizes when the
        // keyboard appears; show() raises the keyboard explicitly afterwards.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.lf_transparent)));
        setContentView(R.layout.lf_dialog_anti_rubbish);
        // Must follow setContentView, because findViewById searches the layout set there.
        initView();
        setCanceledOnTouchOutside(false);
        // Outside taps no longer close the dialog, and registering itself as dismiss listener
        // makes every dismissal path run the cleanup in onDismiss.
        setOnDismissListener(this);
    }

    private void initView() {
        mCaptchaEt = (EditText) findViewById(R.id.lf_captchaEt);
        mCaptchaIv = (ImageView) findViewById(R.id.lf_captchaIv);
        mAntiRubbishDoneBtn = (TextView) findViewById(R.id.lf_antiRubbishDoneBtn);
        antiRubbishCancelBtn = (TextView) findViewById(R.id.lf_antiRubbishCancelBtn);
        mRetryFetchBtn = (TextView) findViewById(R.id.lf_retryFetchBtn);
        mLoadingCaptchaIv = (ImageView) findViewById(R.id.lf_loadingCaptchaIv);

        mCaptchaIv.setOnClickListener(this);
        mAntiRubbishDoneBtn.setOnClickListener(this);
        antiRubbishCancelBtn.setOnClickListener(this);
        mRetryFetchBtn.setOnClickListener(this);
    }

    /**
     * Builds a new client on each call, with a 5 s connect timeout and a 10 s read timeout,
     * switches to the loading view, then enqueues the GET. The callback runs on an OkHttp
     * background thread, so every outcome reaches the views through postSuccess or postFailed.
     * Repeated taps start independent requests, and the last result posted decides which image and
     * cookie are kept.
     */
    private void httpGetCaptcha() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(5000, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(10000, TimeUnit.MILLISECONDS);

        Request.Builder builder = new Request.Builder();
        builder.url(RestAPI.getInstance().LF_CAPTCHA_GET_FOR_ANTI_RUBBISH);
        builder.addHeader("X-Wap-Proxy-Cookie", "");
        Request request = builder.build();

        Call call = okHttpClient.newCall(request);
        showLoading();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                postFailed();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                if (response.isSuccessful()) {
                    // The set-cookie value, or an empty string when the header is absent, ties
                    // this image to the later verify request.
                    final String cookie = response.header("set-cookie", "");
                    InputStream is = response.body().byteStream();
                    if (is != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        options.inSampleSize = 1;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        // decodeStream returns null when the bytes are not a decodable image, and
                        // that null is still passed on as the bitmap.
                        final Bitmap newBitmap = BitmapFactory.decodeStream(is, null, options);
                        BitmapWrapper wrapper = new BitmapWrapper(cookie, newBitmap);
                        postSuccess(wrapper);
                    } else {
                        postFailed();
                    }
                } else {
                    postFailed();
                }
                } finally {
                    // The finally closes the body on every path, including exceptions thrown while
                    // decoding.
                    response.body().close();
                }
            }
        });
    }

    /**
     * Runs on the main thread. It stores the cookie together with setting the image, so the done
     * button verifies against the image now on screen, then switches to the image view.
     */
    private void postSuccess(final BitmapWrapper wrapper) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCookieValue = wrapper.cookie;
                UIUtil.setBackground(mCaptchaIv, new BitmapDrawable(mCaptchaIv.getResources(), wrapper.bitmap));
                showCaptchaTv();
            }
        });
    }

    /**
     * Network errors, non-success status codes and a missing stream all end here and show the
     * retry button.
     */
    private void postFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showRetry();
            }
        });
    }

    /**
     * Exactly one of the loading indicator, captcha image and retry button is visible; showRetry
     * and showCaptchaTv keep the same rule.
     */
    private void showLoading() {
        mLoadingCaptchaIv.setVisibility(View.VISIBLE);
        mCaptchaIv.setVisibility(View.GONE);
        mRetryFetchBtn.setVisibility(View.GONE);
    }

    private void showRetry() {
        mRetryFetchBtn.setVisibility(View.VISIBLE);
        mLoadingCaptchaIv.setVisibility(View.GONE);
        mCaptchaIv.setVisibility(View.GONE);
    }

    private void showCaptchaTv() {
        mCaptchaIv.setVisibility(View.VISIBLE);
        mRetryFetchBtn.setVisibility(View.GONE);
        mLoadingCaptchaIv.setVisibility(View.GONE);
    }

    /**
     * Returns null when the dialog was built with a non-Activity context; the result is passed
     * straight to LFHttpClient.post.
     */
    private Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    /**
     * Empty input only shows a toast asking for the code and sends nothing. Whitespace-only input
     * passes this check and is sent trimmed to an empty string.
     */
    private void verifyOption() {
        if (!TextUtils.isEmpty(mCaptchaEt.getText())) {
            checkCaptchaVerify(mCaptchaEt.getText().toString().trim());
        } else {
            ToastUtil.showToast(getContext(), "请输入验证码");
        }
    }

    /**
     * Posts the code with the cookie from the last fetched image. A success response calls
     * verifySuccess and any other completed response calls verifyFailed. On an exception, a
     * negative code is treated as a connectivity problem and only shows a toast, while other codes
     * call verifyFailed. Nothing here dismisses the dialog, so closing it after success is left to
     * the listener.
     */
    private void checkCaptchaVerify(String inputCode){
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("captcha", inputCode);
        builder.add("cookies", mCookieValue);

        LFHttpClient.getInstance().post(getActivity(), RestAPI.getInstance().LF_CAPTCHA_VERIFY_FOR_ANIT_RUBBISH, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if(response.isSuccess()) {
                    if(mListener != null) {
                        mListener.verifySuccess();
                    }
                } else {
                    if(mListener != null) {
                        mListener.verifyFailed();
                    }
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                if(error.code < 0) {
                    ToastUtil.showToast(getContext(), "请检查网络设置");
                } else {
                    if(mListener != null) {
                        mListener.verifyFailed();
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show() comes first so that onCreate has built the views before the fetch changes
        // their visibility; each show fetches a fresh captcha.
        super.show();
        httpGetCaptcha();
        if (mInputMethodManager != null) {
            showSoftInput();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the typed text so a reopened dialog starts empty, and drops queued posts so a
        // fetch that finishes after dismissal does not change the views.
        mCaptchaEt.setText(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Tapping the image and tapping retry both refetch, and cancel dismisses only while the
        // dialog is showing.
        int id = v.getId();
        if (id == R.id.lf_captchaIv) {
            // 点击验证码图片
            httpGetCaptcha();
        } else if (id == R.id.lf_antiRubbishCancelBtn) {
            if (isShowing())
                dismiss();
        } else if (id == R.id.lf_antiRubbishDoneBtn) {
            verifyOption();
        } else if (id == R.id.lf_retryFetchBtn) {
            // 重试获取验证码
            httpGetCaptcha();
        }
    }

    /**
     * Carries the cookie and bitmap together from the network thread into one posted runnable, so
     * both are applied as a pair.
     */
    private static class BitmapWrapper {
        public String cookie;
        public Bitmap bitmap;

        public BitmapWrapper(String cookie, Bitmap bitmap) {
            this.cookie = cookie;
            this.bitmap = bitmap;
        }
    }


    /**
     * Focus and cursor are set at once, but showSoftInput is posted to the EditText's queue so
     * that it runs after the pending layout work of the newly shown window.
     */
    private void showSoftInput() {
        mCaptchaEt.requestFocusFromTouch();
        mCaptchaEt.requestFocus();
        mCaptchaEt.setCursorVisible(true);
        mCaptchaEt.post(new Runnable() {
            @Override
            public void run() {

                mInputMethodManager.showSoftInput(mCaptchaEt, 0);
            }
        });
    }
}
