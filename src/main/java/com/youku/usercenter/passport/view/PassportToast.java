/*
 * A Toast that inflates the passport_toast layout and puts a type-dependent icon above its message
 * text. Type 0 shows no icon, 1 a success icon, 2 a failure icon, and any other value an alert
 * icon. init() stores the icon size and type before calling setView(), because setView() looks up
 * the android.R.id.message TextView and builds the icon through getIcon(), which needs both.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.login.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * user center toast.
 */

public class PassportToast extends Toast {
    private static transient  IpChange $ipChange;
	@Retention(RetentionPolicy.SOURCE)
	public @interface ToastType {
	}

	@ToastType
	private int mType = 0;

	private TextView mMessageView;

	private int iconSize;

	public PassportToast(Context context, @ToastType int type) {
		super(context);
		init(context, type);
	}

	private void init(Context context, @ToastType int type) {
		if (AndroidInstantRuntime.support($ipChange, "56942")) {
			$ipChange.ipc$dispatch("56942", new Object[]{this, context, type});
			return;
		}
		iconSize = context.getResources().getDimensionPixelSize(R.dimen.passport_toast_icon_size);
		mType = type;
		setView(LayoutInflater.from(context).inflate(R.layout.passport_toast, null));
		setAnimationStyle(R.style.passport_toast_animation);
	}

	public void setType(@ToastType int type) {
		if (AndroidInstantRuntime.support($ipChange, "56944")) {
			$ipChange.ipc$dispatch("56944", new Object[]{this, type});
			return;
		}
		if (mType != type) {
			mType = type;
			// Until a view with a message TextView exists, only the type is stored, and setView()
			// applies it later.
			if (mMessageView != null) {

				Drawable icon = getIcon(mType);
				// Type 0 returns null, which clears a previously shown icon.
				if (icon != null || mType == 0) {
					mMessageView.setCompoundDrawables(null, icon, null, null);
				}
			}
		}
	}

	@Override
	public void setView(View view) {
		if (AndroidInstantRuntime.support($ipChange, "56946")) {
			$ipChange.ipc$dispatch("56946", new Object[]{this, view});
			return;
		}
		super.setView(view);

		// A view without a TextView under android.R.id.message still works as a plain Toast, just
		// without icons.
		if (view != null) {
			mMessageView = (TextView) view.findViewById(android.R.id.message);

			if (mMessageView != null) {
				Drawable icon = getIcon(mType);
				if (icon != null) {
					mMessageView.setCompoundDrawables(null, icon, null, null);
				}
			}

		}
	}

	private Drawable getIcon(@ToastType int type) {
		if (AndroidInstantRuntime.support($ipChange, "56948")) {
			return (Drawable) $ipChange.ipc$dispatch("56948", new Object[]{this, type});
		}
		if (0 == type) {
			return null;
		}

		int resId;
		switch (type) {
			case 1:
				resId = R.drawable.passport_ic_toast_success;
				break;
			case 2:
				resId = R.drawable.passport_ic_toast_failure;
				break;
			default:
				resId = R.drawable.passport_ic_toast_alert;
				break;
		}

		// The drawable is loaded through the current view's resources, so no icon is returned
		// before setView() has run. Bounds are set to an iconSize square because
		// setCompoundDrawables uses the bounds as given.
		final View view = getView();
		Drawable drawable = null;
		if (view != null) {
			drawable = view.getResources().getDrawable(resId);
		}
		if (drawable != null) {
			drawable.setBounds(0, 0, iconSize, iconSize);
		}

		return drawable;
	}

	public void setAnimationStyle(@StyleRes int resId) {
		if (AndroidInstantRuntime.support($ipChange, "56950")) {
			$ipChange.ipc$dispatch("56950", new Object[]{this, resId});
			return;
		}
		// not supported
	}
}
