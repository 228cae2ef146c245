/*
 * A modal captcha dialog that loads a captcha image over HTTP each time it is shown, shows the
 * image, and posts the typed answer together with the token from the image response for checking.
 * fetchCaptcha enqueues an OkHttp call and records it in pendingCalls. Its callbacks run off the
 * main thread and pass their result to updateCaptcha or resetCaptcha, which post to a main-looper
 * handler before touching views. Three show methods switch between loading, image and retry
 * states, and each makes exactly one of the three views visible. Dismissing clears the input,
 * cancels recorded calls and drops posted tasks, so a late response cannot change a closed dialog.
 */
package com.youku.crazytogether.app.modules.anti_rubbish.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.os.handler.DelayedTaskScheduler;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.modules.anti_rubbish.AntiRubbishCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Acts as its own dismiss listener, registered in onCreate, so cleanup runs however the dialog
 * closes.
 */
public class AnitRubbishDialog extends Dialog implements DialogInterface.OnDismissListener {
	private final String TAG = "AnitRubbishDialog";
	@Bind(R.id.captchaEt)
	EditText mCaptchaEt;
	@Bind(R.id.captchaIv)
	ImageView mCaptchaIv;
	@Bind(R.id.antiRubbishDoneBtn)
	TextView mAntiRubbishDoneBtn;
	@Bind(R.id.retryFetchBtn)
	TextView mRetryFetchBtn;
	@Bind(R.id.loadingCaptchaIv)
	ImageView mLoadingCaptchaIv;
	/**
	 * Token read from the response header that came with the current image; it is null after a
	 * reset and is sent along when verifying.
	 */
	String cookies;
	InputMethodManager inputMethodManager;

	AntiRubbishCallback callback;
	DelayedTaskScheduler handler;
	/**
	 * Synchronized because calls are added on the main thread but removed from OkHttp's callback
	 * thread.
	 */
	List<Call> pendingCalls;

	public AnitRubbishDialog(Context context, AntiRubbishCallback callback) {
		super(context);
		this.callback = callback;
		// Bound to the main looper, so runnables posted from network threads can safely update
		// views.
		handler = new DelayedTaskScheduler(Looper.getMainLooper());
		pendingCalls = Collections.synchronizedList(new ArrayList<Call>());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inputMethodManager = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
		// The window resizes above the keyboard, and the keyboard starts hidden until show() asks
		// for it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
		setContentView(R.layout.lf_dialog_anti_rubbish);
		// Binding must follow setContentView, because the views it looks up come from that layout.
		ButterKnife.bind(this);
		setCanceledOnTouchOutside(false);
		setOnDismissListener(this);
	}

	private void fetchCaptcha() {
		final OkHttpClient.Builder builder = new OkHttpClient.Builder();
		// A new client is built for every fetch, with a 5 s connect timeout and a 10 s read
		// timeout.
		builder.connectTimeout(5000L, TimeUnit.MILLISECONDS);
		builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
		final Request.Builder builder1 = new Request.Builder();
		builder1.url(ApiUrls.getInstance().fetchCaptchaUrl);
		builder1.addHeader("X-Wap-Proxy-Cookie", "");
		final Request request = builder1.build();
		final Call call = builder.build().newCall(request);
		// The call is recorded before it is enqueued, so a dismiss that comes before any response
		// can still cancel it.
		pendingCalls.add(call);
		// Runs on the calling thread, which is the main thread when reached from show() or a
		// click.
		showLoadingState();
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// OkHttp also reports a cancelled call here, so a call cancelled by onDismiss
				// lands in this branch.
				resetCaptcha();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				ResponseBody body = response.body();
				if (!response.isSuccessful()) {
					body.close();
					resetCaptcha();
					return;
				}
				// decodeStream returns null when the body is not a decodable image, and
				// updateCaptcha then shows the retry button.
				Bitmap image = BitmapFactory.decodeStream(body.byteStream());
				updateCaptcha(new CaptchaData(response.header("X-Wap-Proxy-Cookie"), image));
				body.close();
				pendingCalls.remove(call);
			}
		});
	}

	private void updateCaptcha(final CaptchaData captchaData) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// In the null-image branch the stored token is left as it was.
				if (captchaData.image != null) {
					mCaptchaIv.setImageBitmap(captchaData.image);
					cookies = captchaData.token;
					showCaptchaImage();
				} else {
					showRetryButton();
				}
			}
		});
	}

	/**
	 * Clears both the token and the bitmap, so a later submit does not send a token for an image
	 * that is no longer shown.
	 */
	final void resetCaptcha() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				cookies = null;
				mCaptchaIv.setImageBitmap(null);
				showRetryButton();
			}
		});
	}

	private void showLoadingState() {
		mLoadingCaptchaIv.setVisibility(View.VISIBLE);
		mCaptchaIv.setVisibility(View.GONE);
		mRetryFetchBtn.setVisibility(View.GONE);
	}

	final void showRetryButton() {
		mRetryFetchBtn.setVisibility(View.VISIBLE);
		mLoadingCaptchaIv.setVisibility(View.GONE);
		mCaptchaIv.setVisibility(View.GONE);
	}

	final void showCaptchaImage() {
		mCaptchaIv.setVisibility(View.VISIBLE);
		mRetryFetchBtn.setVisibility(View.GONE);
		mLoadingCaptchaIv.setVisibility(View.GONE);
	}

	/**
	 * Returns null when the dialog was built with a non-Activity context; verifyCaptcha passes
	 * that value straight to the HTTP post.
	 */
	private Activity getActivity() {
		return getContext() instanceof Activity ? (Activity) getContext() : null;
	}

	/**
	 * One handler serves four views and picks the action by view id; tapping the image and tapping
	 * retry both fetch a new captcha.
	 */
	@OnClick({R.id.antiRubbishCancelBtn, R.id.antiRubbishDoneBtn, R.id.retryFetchBtn, R.id.captchaIv})
	public void switchCaptcha(View view) {
		switch (view.getId()) {
			case R.id.antiRubbishCancelBtn:
				// The isShowing check keeps a cancel tap on a dialog that is no longer shown from
				// calling dismiss again.
				if (isShowing()) {
					dismiss();
				}
				break;
			case R.id.antiRubbishDoneBtn:
				submitCaptcha();
				break;
			case R.id.retryFetchBtn:
				fetchCaptcha();
				break;
			case R.id.captchaIv:
				fetchCaptcha();
				break;
		}
	}

	private void submitCaptcha() {
		// Empty input does not start a request; it only shows a toast.
		if (!TextUtils.isEmpty(mCaptchaEt.getText())) {
			verifyCaptcha(mCaptchaEt.getText().toString().trim());
		} else {
			ViewUtils.showToast("");
		}
	}

	private void verifyCaptcha(String captcha) {
		final LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		builder.put("captcha", captcha);
		builder.put("cookies", cookies);
		// The server's answer goes to a CaptchaVerifyCallback that holds this dialog.
		LFHttpClient.getInstance().post(getActivity(), ApiUrls.getInstance().verifyCaptchaUrl, builder.build(), new CaptchaVerifyCallback(this));
	}


	@Override
	public void show() {
		// super.show() creates the dialog first, running onCreate the first time, so the views are
		// bound before fetchCaptcha uses them.
		super.show();
		fetchCaptcha();
		// The input method manager is obtained in onCreate, and this check skips the keyboard if
		// that lookup gave null.
		if (inputMethodManager != null) {
			showKeyboard();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clears the typed answer, so the next show starts with an empty field.
		mCaptchaEt.setText(null);
		if(pendingCalls != null && pendingCalls.size() > 0){
			for (int i = 0; i < pendingCalls.size(); i++) {
				Call call = pendingCalls.get(i);
				call.cancel();
			}
		}
		// drops every pending posted task
		handler.cancel(null);
	}

	/**
	 * Pairs the header token with the decoded bitmap; image is null when the body could not be
	 * decoded.
	 */
	static class CaptchaData {
		public CaptchaData(String token, Bitmap image) {
			this.token = token;
			this.image = image;
		}

		public String token;
		public Bitmap image;
	}

	/**
	 * Focuses the field and shows the cursor before asking for the keyboard.
	 */
	private void showKeyboard() {
		mCaptchaEt.requestFocusFromTouch();
		mCaptchaEt.requestFocus();
		mCaptchaEt.setCursorVisible(true);
		// The keyboard request is posted to the field's queue, so it runs after the focus changes
		// above have been handled.
		mCaptchaEt.post(new Runnable() {
			@Override
			public void run() {
				inputMethodManager.showSoftInput(mCaptchaEt, 0);
			}
		});
	}
}
