/*
 * Shows a swipeable pager of user cards passed in through the launching intent, choosing one card
 * fragment type per user role. onCreate runs a fixed sequence: bind views and register for
 * EventBus events, read the extras, build the fragments, size the pager from the screen, compute
 * hit rectangles, then attach the adapter and zoom transformer. finish adds a fade transition and
 * closes any live particle activity. onDestroy undoes the binding and the event registration.
 */
package com.youku.crazytogether.usercard.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;
import com.youku.crazytogether.event.CardEvent;
import com.youku.crazytogether.usercard.data.UserCardInfo;
import com.youku.crazytogether.usercard.fragment.UserCardAnchorFragment;
import com.youku.crazytogether.usercard.fragment.UserCardBaseFragment;
import com.youku.crazytogether.usercard.fragment.UserCardNormalFragment;
import com.youku.crazytogether.usercard.fragment.UserCardStarFragment;
import com.youku.crazytogether.usercard.fragment.UserCardSuperFragment;
import com.youku.crazytogether.widget.ViewPageTransformer;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleActivity;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleHelperBaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UserCardActivity extends giftParticleHelperBaseFragmentActivity {
	@Bind(R.id.vp_user_cards)
	ViewPager mCardViewPager;

	private int roomId = 0;
	private int screenWidth;
	private int screenHeight;
	private int cardMargin;
	private int cardHeight;
	private int cardStyle;
	/**
	 * Pager position shown first; defaults to 0.
	 */
	private int starIndex;
	/**
	 * Computed only when there is more than one card, otherwise left null.
	 */
	Rect rightCardRect;
	Rect leftCardRect;
	Rect fullRect;

	private ArrayList<UserCardInfo> cardInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_user_card);

		// Must come before setupDisplay and setupViewPager, which both use mCardViewPager.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);

		readIntent();
		// The order of these calls matters: buildCardList needs the intent data, and computeRects
		// needs the fragment count and the sizes set by setupDisplay.
		buildCardList();
		setupDisplay();
		computeRects();
		setupViewPager();
	}

	private void readIntent() {
		Intent intent = getIntent();
		cardInfos = intent.getParcelableArrayListExtra("card_info");
		// cardStyle==0主播用户卡; cardStyle==1 明星用户卡
		cardStyle = intent.getIntExtra("card_style", 0);
		starIndex = intent.getIntExtra("star_index", 0);
		roomId = intent.getIntExtra("room_id", 0);
	}

	/**
	 * Returns 0 when the intent carried no room_id.
	 */
	public int getRoomId() {
		return roomId;
	}

	ArrayList<Fragment> fragments;

	/**
	 * Role 1 gets an anchor card when cardStyle is 0 and a star card otherwise. Roles other than
	 * 0, 1 and 2 add null, which keeps each fragment at the same index as its card info.
	 */
	private void buildCardList() {
		fragments = new ArrayList<>();
		for (UserCardInfo cardInfo : cardInfos) {
			UserCardBaseFragment fragment = null;
			if (cardInfo.userRole == 0) {

				fragment = UserCardNormalFragment.newInstance(cardInfo);
			} else if (cardInfo.userRole == 1) {

				fragment = cardStyle == 0 ? UserCardAnchorFragment.newInstance(cardInfo) : UserCardStarFragment.newInstance(cardInfo);
			} else if (cardInfo.userRole == 2) {
				fragment = UserCardSuperFragment.newInstance(cardInfo);
			}

			fragments.add(fragment);
		}
	}

	private void setupViewPager() {
		UserCardPagerAdapter adapter = new UserCardPagerAdapter(this, getSupportFragmentManager(),
				fragments);

		mCardViewPager.setAdapter(adapter);
		mCardViewPager.setOnTouchListener(new UserCardTouchListener(this));
		// Set after the adapter is attached, because the pager has no pages to select before that.
		mCardViewPager.setCurrentItem(starIndex);

		ViewPageTransformer pageTransformer = new ViewPageTransformer(ViewPageTransformer.TransformType.ZOOM);
		mCardViewPager.setPageTransformer(true, pageTransformer);
	}

	private void setupDisplay() {
		WindowManager wm = getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		// A negative page margin equal to the leftover width lets neighbouring cards show beside
		// the current one. For example, on a 1080 px wide screen with density 3, 270 dp is 810 px,
		// so cardMargin is 270 and pages overlap by 270 px.
		cardMargin = screenWidth - DensityUtil.dp2px(270);
		mCardViewPager.setPageMargin(-cardMargin);
		// Keeps up to three pages on each side of the current one in memory.
		mCardViewPager.setOffscreenPageLimit(3);
	}

	private void computeRects() {
		if (fragments.size() > 1){
			// cardHeight is the vertical space left over, and each rectangle spans the middle
			// band. For example, a 1920 px screen with 450 dp at 1350 px gives cardHeight 570 and
			// a band from 285 to 1635. The right and left rectangles each cut cardMargin/2 from
			// one side.
			cardHeight = screenHeight - DensityUtil.dp2px(450);
			rightCardRect = new Rect(cardMargin / 2, cardHeight / 2, screenWidth, screenHeight - cardHeight / 2);
			leftCardRect = new Rect(0, cardHeight / 2, screenWidth - cardMargin / 2, screenHeight - cardHeight / 2);
			fullRect = new Rect(0, cardHeight / 2, screenWidth, screenHeight - cardHeight / 2);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish so the fade replaces the default exit animation.
		overridePendingTransition(R.anim.acitivity_fade_in,
				R.anim.acitivity_fade_out);

		// 关闭粒子效果
		giftParticleActivity aliveActivity = giftParticleActivity.getInstance();
		if (aliveActivity != null) {
			giftParticleActivity.clearInstance();
			aliveActivity.finish();
		}
	}

	boolean hasUpdate = false;

	/**
	 * Called through EventBus for any posted CardEvent while the activity is registered; it only
	 * records that a card changed.
	 */
	public void onEvent(CardEvent cardEvent) {
		hasUpdate = true;
	}
}
