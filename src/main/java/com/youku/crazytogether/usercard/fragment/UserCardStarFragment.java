/*
 * Shows a star user's card: a top-fans list, a resume line, a coin count and a send-gift button,
 * with the base fragment's optional rows switched on or off by the show methods. `newInstance`
 * stores the card in the arguments under the key `card_info`. `bindExtraInfo` fills the views from
 * `cardInfo`, and `onBindListeners` hands the gift button a `SendGiftClickListener` built with
 * this fragment. `setupListeners` carries out the send-gift action and closes the card screen.
 */
package com.youku.crazytogether.usercard.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.crazytogether.R;
import com.youku.crazytogether.livehouse.event.SendStarEvent;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.util.DanmuSettings;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.util.RoomLauncher;

public class UserCardStarFragment extends UserCardBaseFragment {

	public static UserCardStarFragment newInstance(UserCardInfo cardInfo) {
		UserCardStarFragment fragment = new UserCardStarFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("card_info", cardInfo);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Bind(R.id.lv_fans_list)
	ListView mFansList;
	@Bind(R.id.tv_user_resume)
	TextView mUserResume;
	@Bind(R.id.tv_user_coins)
	TextView mUserCoins;
	@Bind(R.id.btn_send_gift)
	LinearLayout mBtnSendGift;
	
	@Override
	protected int getLayoutId() {
		return R.layout.layout_user_card_star;
	}
	
	@Override
	boolean showIconRow() {
		return false;
	}

	@Override
	boolean showAttentionButtons() {
		return true;
	}

	@Override
	boolean showUid() {
		return true;
	}
	
	@Override
	boolean showOperateButton() {
		// The operate button appears only when `cardInfo.localAnchor` is false.
		return !cardInfo.localAnchor;
	}

	@Override
	boolean showBirthdayInfo() {
		return false;
	}

	@Override
	boolean showGuardInfo() {
		return false;
	}

	@Override
	protected void bindExtraInfo() {
		com.youku.crazytogether.usercard.adapter.TopFansAdapter adspter = new com.youku.crazytogether.usercard.adapter.TopFansAdapter(getActivity(), cardInfo.topFans);
		mFansList.setAdapter(adspter);
		
		// A null or empty resume hides the text view instead of leaving a blank line.
		if (!TextUtils.isEmpty(cardInfo.anchorResume)) {
			mUserResume.setText(cardInfo.anchorResume);
		} else {
			mUserResume.setVisibility(View.GONE);
		}
		
		// The coin number is turned into a string, passed through `NumberUtil.formatNumber`, and
		// then substituted into the `user_card_coins` format string.
		String coinsString = NumberUtil.formatNumber(String.valueOf(cardInfo.coin));
		mUserCoins.setText(String.format(getResources().getString(R.string.user_card_coins), coinsString));
		
		mBtnSendGift.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onBindListeners() {
		mBtnSendGift.setOnClickListener(new SendGiftClickListener(this));
	}
	
	/**
	 * 处理点击送礼物
	 */
	final void setupListeners() {
		// When offline, only a toast is shown; the card stays open and nothing else happens.
		if (!NetWorkUtil.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), getResources().getString(R.string.notice_network_error), Toast.LENGTH_SHORT).show();
			return;
		}

		// If the application reports not ready, the room is launched by its type and the card
		// closes. Otherwise the gift target id is set to this card's uid, a `SendStarEvent` is
		// built, and the card closes.
		if (!LiveBaseApplication.getInstance().isReady()) {
			RoomLauncher.launch(String.valueOf(roomType), true);
			getActivity().finish();
		} else {
			DanmuSettings.getInstance().setGiftTargetId(String.valueOf(cardInfo.uid));

			SendStarEvent starEvent = new SendStarEvent();
			de.greenrobot.event.c.a().e(starEvent);
			getActivity().finish();
		}
	}
}
