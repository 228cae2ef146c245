/*
 * Wraps a toast click listener together with a tag and a stored token. On a click it forwards to
 * the wrapped listener with the token set through setToken, not the one passed in.
 */
package com.fentazo.capricornus.supertoasts.util;

import android.os.Parcelable;
import android.view.View;

import com.fentazo.capricornus.supertoasts.SuperToast;

/**
 * Until setToken is called, mToken is null, and the wrapped listener receives null.
 */
public class OnClickWrapper implements SuperToast.OnClickListener {
	
	private final String mTag;
	private final SuperToast.OnClickListener mOnClickListener;
	private Parcelable mToken;

	public OnClickWrapper(final String tag, final SuperToast.OnClickListener onClickListener) {
		mTag = tag;
		mOnClickListener = onClickListener;
	}

	public String getTag() {

		return mTag;
	}

	public void setToken(final Parcelable token) {

		mToken = token;
	}

	@Override
	public void onClick(final View view, final Parcelable token) {

		// The token argument is ignored, so callers must call setToken before a click is
		// delivered.
		mOnClickListener.onClick(view, mToken);
	}
}
