/*
 * Card variant for a star: it lists the top fans through a five-row adapter, shows the resume when
 * present along with a formatted coin total, and offers a send-gift button. Tapping that button
 * checks connectivity first. If the user is logged in, it remembers this star and posts a
 * multi-gift event on the default event bus; otherwise it starts login for the current room.
 * Either way it then closes the host activity. Of the module flags, only concern and uid are
 * always on, and operate depends on the anchor not being local.
 */
package com.youku.crazytogether.app.modules.usercard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.usercard.adapter.UserCardFansAdapter;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.util.PriceFormatUitls;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

public class UserCardStarFragment extends UserCardBaseFragment {

	@Bind(R.id.lv_fans_list)
	ListView mFansList;
	@Bind(R.id.tv_user_resume)
	TextView mUserResume;
	@Bind(R.id.tv_user_coins)
	TextView mUserCoins;
	@Bind(R.id.btn_send_gift)
	LinearLayout mBtnSendGift;

	public static UserCardStarFragment newInstance(UserCardInfo userCardInfo) {
		UserCardStarFragment userCardFragment = new UserCardStarFragment();
		Bundle args = new Bundle();
		args.putParcelable("card_info", userCardInfo);
		userCardFragment.setArguments(args);
		return userCardFragment;
	}
	
	@Override
	protected int setLayoutId() {
		return R.layout.lf_layout_user_card_star;
	}


	/**
	 * Attaches the gift button's click handler, so mBtnSendGift must already be bound when this
	 * runs.
	 */
	protected void setListeners(){
		mBtnSendGift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goSendGift();
			}
		});
	}

	private void goSendGift(){
		// With no network a toast is shown and the activity stays open, unlike the other two
		// branches.
		if (!NetWorkUtil.isNetworkConnected(getActivity())) {
			ToastUtil.showToast(getActivity(), getString(R.string.notice_network_error));
		} else if (LiveBaseApplication.getInstance().isLoginUser()) {
			// Saves the star's uid as a string before posting the event and finishing the
			// activity; the event object itself is posted with no fields set here.
			SharedPreferencesUtil.getInstance().storeLastSelectedStar(String.valueOf(userCardInfo.uid));
			LiveRoomEvents.MultiSendGiftEvent multiSendGift = new LiveRoomEvents.MultiSendGiftEvent();
			EventBus.getDefault().post(multiSendGift);
			getActivity().finish();
		} else {
			// User not logged in: login starts with the room id as a string, and the card closes.
			LoginRegisterUtils.login(String.valueOf(mRoomId), true);
			getActivity().finish();
		}
	}

	@Override
	protected void initViews() {
		// The adapter always shows five rows and pads with placeholders when topFans has fewer
		// entries.
		UserCardFansAdapter userCardFansAdapter = new UserCardFansAdapter(getActivity(), userCardInfo.topFans);
		mFansList.setAdapter(userCardFansAdapter);
		// A null or empty resume hides the view as GONE, so it takes no space in the layout.
		if (!TextUtils.isEmpty(userCardInfo.anchorResume)) {
			mUserResume.setText(userCardInfo.anchorResume);
		} else {
			mUserResume.setVisibility(View.GONE);
		}

		// The coin total is formatted and then inserted into the user_card_coins template.
		String coinsNum = String.valueOf(userCardInfo.coin);
		String coinsNumFormat = PriceFormatUitls.getFormatPrice(coinsNum);
		mUserCoins.setText(String.format(getResources().getString(R.string.user_card_coins), coinsNumFormat));
		mBtnSendGift.setVisibility(View.VISIBLE);
	}
	
	boolean hasOldAndCityModule() {
		return false;
	}
	boolean hasIconModule() {
		return false;
	}
	boolean hasConcernModule() {
		return true;
	}
	boolean hasUidModule() {
		return true;
	}
	boolean hasRoomInfoModule() {
		return false;
	}

	@Override
	boolean hasOperateModule() {
		return !userCardInfo.localAnchor;
	}
}
