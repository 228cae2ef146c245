/*
 * Card variant for an ordinary user: it supplies its own layout and turns on the old-and-city,
 * icon, uid and operate sections while leaving out the concern section. Room info follows the
 * card's showCommunity flag alone, unlike the anchor variant, which also requires a non-local
 * anchor.
 */
package com.youku.crazytogether.app.modules.usercard.fragment;

import android.os.Bundle;

import com.youku.crazytogether.R;
import com.youku.crazytogether.usercard.data.UserCardInfo;

public class UserCardNormalFragment extends UserCardBaseFragment {
	
	public static UserCardNormalFragment newInstance(UserCardInfo userCardInfo) {
		UserCardNormalFragment userCardFragment = new UserCardNormalFragment();
		Bundle args = new Bundle();
		args.putParcelable("card_info", userCardInfo);
		userCardFragment.setArguments(args);
		return userCardFragment;
	}
	
	@Override
	protected int setLayoutId() {
		return R.layout.lf_layout_user_card_normal;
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
		return true;
	}
	boolean hasRoomInfoModule() {
		return userCardInfo.showCommunity;
	}

	@Override
	boolean hasOperateModule() {
		return true;
	}
}
