/*
 * Shows the same confirm-or-decline prompt as a sheet anchored to the top of the screen, with its
 * own entry animation and a close icon in place of a refuse button. The caller sets the title,
 * avatar URL and description through chained setters, sets a MessageReachDialogCallback and calls
 * show(). show() creates the views on first use, starts a ten-second timer and fills the views,
 * and the dialog dismisses itself when the timer finishes. Each method except the constructor can
 * be taken over by a replacement registered under its string key.
 */
package com.youku.laifeng.messagereachkit.topdialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.messagereachkit.R;
import com.youku.laifeng.messagereachkit.dialogcontroller.callback.MessageReachDialogCallback;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

public class LFMessageReachTopDialog extends LFBottomSheetDialog implements
		View.OnClickListener {
	private static transient IpChange $ipChange;
	private final Context mContext;
	private TextView mTvTitle;
	private ImageView headerImage;
	private ImageView headerBorder;
	private TextView describeText;
	private TextView confirmButton;
	/**
	 * The close icon acts as the refuse control.
	 */
	private ImageView closeButton;
	private CountDownTimer mCountDownTimer;
	private MessageReachDialogCallback callback;
	private ImageView bgImage;

	public LFMessageReachTopDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23324")) {
			change.ipc$dispatch("23324",
					new Object[] { this, savedInstanceState });
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lf_msg_reach_top_dialog_layout);
		// The animation style and top gravity are what set this dialog apart from the bottom
		// variant's defaults.
		setAnimResId(R.style.lf_msgreach_dialog_top_anim);
		setGravity(Gravity.TOP);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setDimEnabled(true);
		initDefaultWidthAndHeight();
		initView();
	}

	/**
	 * Called once from onCreate. It binds the views, routes the close icon and the confirm button
	 * to onClick, loads the fixed images and creates the timer without starting it.
	 */
	private void initView() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23326")) {
			change.ipc$dispatch("23326", new Object[] { this });
			return;
		}
		bgImage = (ImageView) findViewById(R.id.iv_top_dialog_bg);
		mTvTitle = (TextView) findViewById(R.id.tv_top_dialog_title);
		headerBorder = (ImageView) findViewById(R.id.iv_top_dialog_header_border);
		headerImage = (ImageView) findViewById(R.id.iv_top_dialog_header);
		describeText = (TextView) findViewById(R.id.tv_top_dialog_describe);
		closeButton = (ImageView) findViewById(R.id.iv_top_dialog_close);
		closeButton.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.tv_top_dialog_confirm);
		confirmButton.setOnClickListener(this);

		// The background and border come from fixed addresses; only the avatar follows caller
		// data.
		Phenix.instance()
				.load("https://img.alicdn.com/imgextra/i1/O1CN015Zp6241gU00QDFLFS_!!6000000004144-2-tps-1125-330.png")
				.into(bgImage);
		Phenix.instance()
				.load("https://img.alicdn.com/imgextra/i1/O1CN01EymkJ41uUMwL5X7we_!!6000000006040-54-tps-264-264.apng")
				.into(headerBorder);
		startCountDown();
	}

	@Override
	public void onClick(View view) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23336")) {
			change.ipc$dispatch("23336", new Object[] { this, view });
			return;
		}
		int vId = view.getId();
		// Closing through the icon reports a refusal, but it does not itself dismiss the dialog.
		if (vId == R.id.iv_top_dialog_close) {// 关闭按钮，是拒绝的动作
			if (callback != null) {
				callback.onRefuse();
			}
		} else if (vId == R.id.tv_top_dialog_confirm) {
			if (callback != null) {
				callback.onConfirm();
			}
		}
	}

	/**
	 * Replaces any earlier callback; passing null makes both controls do nothing.
	 */
	public void setListener(MessageReachDialogCallback callback) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23339")) {
			change.ipc$dispatch("23339", new Object[] { this, callback });
			return;
		}
		this.callback = callback;
	}

	@Override
	public void show() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23342")) {
			change.ipc$dispatch("23342", new Object[] { this });
			return;
		}
		// super.show() runs onCreate the first time, which creates the timer and views that the
		// next lines rely on. Each show restarts the full ten seconds.
		super.show();
        if (mCountDownTimer!=null){
            mCountDownTimer.start();
        }
		// Applies the stored title, avatar and description. Setter calls made while the dialog is
		// visible show up only on the next show().
		refreshViews();
	}

	@Override
	public void dismiss() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23344")) {
			change.ipc$dispatch("23344", new Object[] { this });
			return;
		}
		super.dismiss();
        // Stops further ticks and the finish call after the dialog closes, including a close by
        // outside touch or back press.
        if (mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
	}


	private void startCountDown() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23346")) {
			change.ipc$dispatch("23346", new Object[] { this });
			return;
		}
		mCountDownTimer = new CountDownTimer(10 * 1000, 1 * 1000) {
			private static transient IpChange $ipChange;

			@Override
			public void onTick(long millisUntilFinished) {
				// Ticks change nothing on screen here; only the finish call has an effect.
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "23387")) {
					change.ipc$dispatch("23387",
							new Object[] { this, millisUntilFinished });
				}
			}

			@Override
			public void onFinish() {
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "23389")) {
					change.ipc$dispatch("23389", new Object[] { this });
					return;
				}
				// Times out into the overridden dismiss(), without notifying the callback.
				dismiss();
			}
		};
	}

	/**
	 * These values are held until refreshViews copies them into the views during show().
	 */
	private String mTitle;
	// 头像
	private String headerImageUrl;
	// 描述
	private String describeContent;

	/**
	 * Returns this so the setters can be chained before show().
	 */
	public LFMessageReachTopDialog setTitleText(String title) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23350")) {
			return (LFMessageReachTopDialog) change
					.ipc$dispatch("23350", new Object[] { this, title });
		}
		this.mTitle = title;
		return this;
	}

	public LFMessageReachTopDialog setHeaderImageUrl(String url) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23354")) {
			return (LFMessageReachTopDialog) change
					.ipc$dispatch("23354", new Object[] { this, url });
		}
		this.headerImageUrl = url;
		return this;
	}

	public LFMessageReachTopDialog setDescribeContent(String describeContent) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23366")) {
			return (LFMessageReachTopDialog) change
					.ipc$dispatch("23366", new Object[] { this,
							describeContent });
		}
		this.describeContent = describeContent;
		return this;
	}

	private void refreshViews() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "23370")) {
			change.ipc$dispatch("23370", new Object[] { this });
			return;
		}
		if (mTvTitle != null) {
			mTvTitle.setText(mTitle);
		}
		if (headerImage != null) {
			// Loads the avatar with a circular crop from the stored URL each time the dialog is
			// shown.
			Phenix.instance().load(headerImageUrl)
					.bitmapProcessors(new CropCircleBitmapProcessor())
					.into(headerImage);
		}
		if (describeText != null) {
			describeText.setText(describeContent);
		}
	}

}
