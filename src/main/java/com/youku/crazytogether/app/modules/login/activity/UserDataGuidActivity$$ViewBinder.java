/*
 * Copies the activity's five bound views out of a view hierarchy into its fields, and clears them
 * again. bind looks up each id as a required view and casts it to the field's type. unbind nulls
 * the same five fields, so it pairs with an earlier bind on the same target.
 */
package com.youku.crazytogether.app.modules.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class UserDataGuidActivity$$ViewBinder<T extends UserDataGuidActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup passes a field description, which ButterKnife puts in the error it raises
		// when the id is absent from source.
		view = finder.findRequiredView(source, R.id.user_avatar, "field 'mAvatarView'");
		target.mAvatarView = finder.castView(view, R.id.user_avatar, "field 'mAvatarView'");
		view = finder.findRequiredView(source, R.id.btn_login_id, "field 'mLoginButton'");
		target.mLoginButton = finder.castView(view, R.id.btn_login_id, "field 'mLoginButton'");
		view = finder.findRequiredView(source, R.id.editText_nickname, "field 'mNicknameText'");
		target.mNicknameText = finder.castView(view, R.id.editText_nickname, "field 'mNicknameText'");
		view = finder.findRequiredView(source, R.id.male, "field 'mMaleButton'");
		target.mMaleButton = finder.castView(view, R.id.male, "field 'mMaleButton'");
		view = finder.findRequiredView(source, R.id.female, "field 'mFemaleButton'");
		target.mFemaleButton = finder.castView(view, R.id.female, "field 'mFemaleButton'");
	}

	@Override
	public void unbind(T target) {
		target.mAvatarView = null;
		target.mLoginButton = null;
		target.mNicknameText = null;
		target.mMaleButton = null;
		target.mFemaleButton = null;
	}

}
