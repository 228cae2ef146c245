/*
 * Card variant for an anchor: it shows the star count and the follower count, both passed through
 * the price formatter. The has...Module flags tell the base fragment which sections to include;
 * old-and-city, icon, concern and uid are always on, while room info and operate depend on the
 * card's showCommunity and localAnchor flags. The card data is passed under the card_info argument
 * key.
 */
package com.youku.crazytogether.app.modules.usercard.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.youku.crazytogether.R;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.util.PriceFormatUitls;

public class UserCardAnchorFragment extends UserCardBaseFragment {

	@Bind(R.id.tv_user_star_num)
	TextView tvStarNum;
	@Bind(R.id.tv_user_attentioned_num)
	TextView tvAttentionedNum;

	/**
	 * Stores the card under the card_info argument key, the same key each sibling factory uses.
	 */
	public static UserCardAnchorFragment newInstance(UserCardInfo userCardInfo) {
		UserCardAnchorFragment userCardFragment = new UserCardAnchorFragment();
		Bundle args = new Bundle();
		args.putParcelable("card_info", userCardInfo);
		userCardFragment.setArguments(args);
		return userCardFragment;
	}
	
	@Override
	protected int setLayoutId() {
		return R.layout.lf_layout_user_card_anchor;
	}

	@Override
	protected void initViews() {
		String starNum = String.valueOf(userCardInfo.starNum);
		String starNumFormat = PriceFormatUitls.getFormatPrice(starNum);
		tvStarNum.setText(starNumFormat);
		String attentionedNum = String.valueOf(userCardInfo.attentionedNum);
		String attentionedNumFormat = PriceFormatUitls.getFormatPrice(attentionedNum);
		tvAttentionedNum.setText(attentionedNumFormat);
	}
	
	boolean hasOldAndCityModule() {
		return true;
	}
	boolean hasIconModule() {
		return true;
	}
	boolean hasConcernModule() {
		return true;
	}
	boolean hasUidModule() {
		return true;
	}
	boolean hasRoomInfoModule() {
		// Room info appears only when community display is on and the anchor is not local;
		// showCommunity true with localAnchor true hides it.
		return userCardInfo.showCommunity&&!userCardInfo.localAnchor;
	}
	@Override
	protected void handleConcernAction() {
		String attentionedNum = String.valueOf(userCardInfo.attentionedNum);
		String attentionedNumFormat = PriceFormatUitls.getFormatPrice(attentionedNum);
		tvAttentionedNum.setText(attentionedNumFormat);
	}

	@Override
	boolean hasOperateModule() {
		// Operations are offered only for anchors that are not local.
		return !userCardInfo.localAnchor;
	}

}
