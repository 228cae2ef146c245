/*
 * Card variant with the fewest sections: only old-and-city and icon are enabled, while concern,
 * uid, room info and operate are all off regardless of the card data. Like its siblings, its
 * factory puts the card under the card_info argument key, and the class names its own layout.
 */
package com.youku.crazytogether.app.modules.usercard.fragment;

import android.os.Bundle;

import com.youku.crazytogether.R;
import com.youku.crazytogether.usercard.data.UserCardInfo;

public class UserCardSuperFragment extends UserCardBaseFragment {
	
	public static UserCardSuperFragment newInstance(UserCardInfo userCardInfo) {
		UserCardSuperFragment userCardFragment = new UserCardSuperFragment();
		Bundle args = new Bundle();
		args.putParcelable("card_info", userCardInfo);
		userCardFragment.setArguments(args);
		return userCardFragment;
	}
	
	@Override
	protected int setLayoutId() {
		return R.layout.lf_layout_user_card_super;
	}

	boolean hasOldAndCityModule() {
		return true;
	}
	boolean hasIconModule() {
		return true;
	}
	boolean hasConcernModule() {
		return false;
	}
	boolean hasUidModule() {
		return false;
	}
	boolean hasRoomInfoModule() {
		return false;
	}

	@Override
	boolean hasOperateModule() {
		return false;
	}
}
