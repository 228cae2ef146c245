/*
 * Shows a super user's card with its own layout. Among the six show switches it overrides, only
 * the birthday and icon rows are on. `newInstance` stores the card under the argument key
 * `card_info`.
 */
package com.youku.crazytogether.usercard.fragment;

import android.os.Bundle;

import com.youku.crazytogether.R;
import com.youku.crazytogether.usercard.data.UserCardInfo;

public class UserCardSuperFragment extends UserCardBaseFragment {

	public static UserCardSuperFragment newInstance(UserCardInfo cardInfo) {
		UserCardSuperFragment fragment = new UserCardSuperFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("card_info", cardInfo);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_user_card_super;
	}

	@Override
	boolean showBirthdayInfo() {
		return true;
	}

	@Override
	boolean showGuardInfo() {
		return false;
	}

	@Override
	boolean showIconRow() {
		return true;
	}

	@Override
	boolean showAttentionButtons() {
		return false;
	}

	@Override
	boolean showUid() {
		return false;
	}

	@Override
	boolean showOperateButton() {
		return false;
	}
}
