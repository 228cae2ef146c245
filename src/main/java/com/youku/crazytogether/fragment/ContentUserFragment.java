/*
 * Builds the user tab of the home screen: a collapsing header with the logged-in user's profile,
 * level, experience and balance (or third-party login buttons when logged out), an anchor-only
 * area, and a three-page ViewPager of follow, history and contribution lists. The pages report
 * list scrolls back through the ScrollTabHolder interface, and onScroll slides the shared header
 * and fades the title from that offset. Network replies from the login, user-data and package
 * requests arrive on mRequestListener and are sent through mHandler on the main looper, where they
 * update state and views. Login changes, anchor reports and message-center counts arrive as
 * EventBus events between onCreate and onDestroy.
 */
package com.youku.crazytogether.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.login.activity.LoginActivity_v2;
import com.youku.crazytogether.app.modules.user.activity.MyPackageActivity;
import com.youku.crazytogether.app.modules.user.activity.PodcastHomepageActivity;
import com.youku.crazytogether.activity.ReChargeCatalogueActivity;
import com.youku.crazytogether.app.modules.login.activity.RegisterActivity_v2;
import com.youku.crazytogether.app.modules.user.activity.UserDataActivity;
import com.youku.crazytogether.app.modules.user.activity.UserMessageCategoryActivity;
import com.youku.crazytogether.app.modules.user.activity.UserSettingActivity;
import com.youku.crazytogether.app.modules.lobby.model.Tab4TipBean;
import com.youku.crazytogether.app.modules.lobby.fragment.ScrollTabHolder;
import com.youku.crazytogether.app.modules.lobby.fragment.ScrollTabHolderFragment;
import com.youku.crazytogether.app.modules.lobby.fragment.SelfContributionTopListFragment;
import com.youku.crazytogether.app.modules.lobby.fragment.SelfFollowFragment;
import com.youku.crazytogether.app.modules.lobby.fragment.SelfHistoryFragment;
import com.youku.crazytogether.app.modules.lobby.event.AnchorSelfDynamicReadedEvent;
import com.youku.crazytogether.app.modules.lobby.manager.AnchorReportManager;
import com.youku.crazytogether.app.modules.user.model.UserInfoData;
import com.youku.crazytogether.thirdlogin.QQLogin;
import com.youku.crazytogether.thirdlogin.SinaWeiboLogin;
import com.youku.crazytogether.widget.AlphaForegroundColorSpan;
import com.youku.crazytogether.widget.NoMoveSeekbar;
import com.youku.laifeng.Message.event.usercenterevent.UserMsgCenterTotalEvent;
import com.youku.laifeng.WebViewActivity;
import com.youku.laifeng.baselib.support.broadcast.BroadCastConst;
import com.youku.laifeng.fanswall.fansWallShow.util.EnterFansWallUtil;
import com.youku.laifeng.fanswall.fansWallShow.widget.LoadingView;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.libcuteroom.event.AnchorReportEvent;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.event.NewInstallCustomerEvent;
import com.youku.laifeng.liblivehouse.model.InitGiftEventBus;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.sword.utils.StringUtils;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.baselib.utils.pushsdk.PushManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentUserFragment extends Fragment implements ScrollTabHolder,
		View.OnClickListener {

	/**
	 * Log tag used by the MyLog calls that trace header heights.
	 */
	private static final String TAG = "ContentUserFragment";

	/**
	 * Fragments
	 */
	private View mView = null;
	/**
	 * Message-center badge; updateMsgCenterTip turns it into a dot, a number or hides it.
	 */
	private TextView mTextViewMsg;
	/**
	 * Static, so the three page fragments are shared by every instance of this class and replaced
	 * each time createFragments runs.
	 */
	public static SelfFollowFragment mFollowFragment = null;
	public static SelfHistoryFragment mHistoryFragment = null;
	public static SelfContributionTopListFragment mContributionFragment = null;

	/**
	 * Action bar
	 */

	private SpannableString mSpannableString;
	/**
	 * One span object reused for every title-alpha update instead of allocating on each scroll
	 * event.
	 */
	private AlphaForegroundColorSpan mAlphaForegroundColorSpan;
	private RelativeLayout mActionBarView;
	private TextView mActionBarTitleView;
	private ImageView mActionBarSettingsView, mActionbarBGView;

	/**
	 * mHeader is the block that onScroll translates; the self-data and no-login cards inside it
	 * fade out as it collapses.
	 */
	private RelativeLayout mHeader, mHeaderSelfDataView,
			mHeaderSelfDataCardView, mHeaderSelfNoLoginView, mHeaderActorView;

	//其他view
	private ImageView mAvatarView, mNowLevelView, mNextLevelView;

	/**
	 * mNextShowTimeView and mFansWallBadgeView are looked up only on the anchor branch of
	 * reInitView.
	 */
	private TextView mNickNameView, mNeededExprView, mBalanceView,
			mNextShowTimeView, mFansWallBadgeView;

	//经验条
	private NoMoveSeekbar mSeekbar;
	//头像加载view
	private ImageView mLoadingImageView;
	/**
	 * Pull indicator whose vertical position follows the list's pull distance, capped at 180.
	 */
	private LoadingView mLoadingView;

	/**
	 * Holds the three list pages; the tab strips and this pager are kept in step by onClick and
	 * performClick.
	 */
	private TabViewPager mViewPager = null;
	private MyPagerAdapter mAdapter = null;
	private RelativeLayout mTabStripFollow, mTabStripHistory,
			mTabStripContributionTop;
	private LinearLayout mHeaderTabStripView;
	private LinearLayout mRechargeView;
	private RelativeLayout mAnchorReportLayout;
	private ImageView mAnchorReportNewLebel;
	private TextView mAnchorReportContent;
	private TextView mTabStripFollowText, mTabStripHistoryText,
			mTabStripContributionTopText;


	/**
	 * Starts non-zero, so getActionBarHeight returns this converted 55dp value unless DpToPx
	 * yields 0.
	 */
	private int mActionBarHeight = Utils.DpToPx(55);
	/**
	 * Negative translations: how far the header image and the whole header may move up before they
	 * stop at the action bar.
	 */
	private int mHeaderImageHeight, mMinHeaderImageTranslation, mMinHeaderTranslation;

	/**
	 * Static, so the last value computed by any instance is shared; mHeaderHeight feeds getScrollY
	 * and mMinHeaderHeight sets the header's layout height and the padding passed to the pages.
	 */
	private static int mHeaderHeight, mMinHeaderHeight;
	//主播的区域
	private int mHeaderActorViewHeight = 0;

	private LinearLayout mParcelLayout;

	private TypedValue mTypedValue = new TypedValue();

	/**
	 * 用户的基本信息
	 */
	private BeanUserInfo mUserInfo = null;

	private LinearLayout mGotoPodcastHomepageLayout;
	private RelativeLayout mAnchorDetailInfoLayout;
	private LinearLayout mMyChannelLayout, mMyFanswallLayout, mSelfmsg;

	/**
	 * In-memory credentials filled by the third-party login reply and written to the login
	 * database once the user profile arrives.
	 */
	private LoginDBInfo.UserInfo mLoginedUserInfo = new LoginDBInfo.UserInfo();


	private LinearLayout mLoginByGarbetoLayout, mLoginByQQLayout,
			mLoginByWeiboLayout, mLoginByWXLayout;
	private TextView mRegisterLabel;

	/**
	 * Created lazily by loginByWeibo and kept so onActivityResult can hand the result to its SSO
	 * handler.
	 */
	private SinaWeiboLogin mSinaWeblogin;


	/**
	 * Stores the page position in the arguments so it survives fragment re-creation; nothing in
	 * this class reads it back.
	 */
	public static ContentUserFragment newInstance(int position) {
		ContentUserFragment fragment = new ContentUserFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Hides the whole view when the host marks this page as not showing its menu, and shows it
	 * again otherwise.
	 */
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (this.getView() != null)
			this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void scrollToTop() {
	}

	/**
	 * Keeps the host activity for onViewCreated and the analytics call in onClick.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity =activity;
	}

	/**
	 * Registration here pairs with unregister in onDestroy, so events keep arriving while the view
	 * is torn down and rebuilt. The title text is a fixed one-character string whose alpha is
	 * driven by setTitleAlpha.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		mSpannableString = new SpannableString("我");
		mAlphaForegroundColorSpan = new AlphaForegroundColorSpan(0xffffffff);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's own layout parameters are not applied
		// against the container.
		mView = inflater.inflate(R.layout.layout_fragment_user, null);

		initView();


		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host activity must be the home screen, or this cast throws.
		HomeActivityV3 activity = (HomeActivityV3) mActivity;
		// Seeds the message badge with the tip state the activity already holds, since
		// UserMsgCenterTotalEvent only covers later changes.
		Tab4TipBean tip = activity.getTab4TipView().getTipBean();
		updateMsgCenterTip(tip.isMsgCenterExist, tip.msgCenter.count, tip.msgCenter.isLight);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes the header each time the tab returns, for example after login or profile edits
		// in other activities; any failure is printed and the rest of resume goes on.
		try {
			reInitView();
		}  catch (Exception e) {
			e.printStackTrace();
		}



	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only loginByWeibo creates mSinaWeblogin, so other activity results pass through
		// untouched.
		if (mSinaWeblogin != null && mSinaWeblogin.mSsoHandler != null) {
			mSinaWeblogin.mSsoHandler.authorizeCallBack(requestCode,
					resultCode, data);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops event delivery; without it the bus would keep calling into a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Binds every view, fills the header once through reInitView, then builds the pages.
	 * reInitView must come before createFragments because it sets mMinHeaderHeight, which each
	 * page receives as its header padding.
	 */
	private void initView() {

		mTextViewMsg = (TextView) mView.findViewById(R.id.id_tv_my_msg);
		mActionBarView = (RelativeLayout) mView
				.findViewById(R.id.user_actionbar_layout);
		mActionBarTitleView = (TextView) mView
				.findViewById(R.id.user_actionbar_label_title);
		mActionBarSettingsView = (ImageView) mView
				.findViewById(R.id.user_actionbar_action_settings);
		mActionBarSettingsView.setOnClickListener(this);
		mActionbarBGView = (ImageView) mView
				.findViewById(R.id.user_actionbar_bg_view);


		// 透明度设置成0
		mActionBarView.setBackgroundDrawable(null);

		mHeader = (RelativeLayout) mView.findViewById(R.id.header);

		mLoadingView = (LoadingView) mView.findViewById(R.id.self_avatar_loading_view);
		mLoadingImageView = (ImageView) mView.findViewById(R.id.self_avatar_loading_imageview);
		mHeaderSelfDataView = (RelativeLayout) mView
				.findViewById(R.id.header_self_data);
		mHeaderSelfDataCardView = (RelativeLayout) mView
				.findViewById(R.id.header_self_data_card);
		mHeaderSelfNoLoginView = (RelativeLayout) mView
				.findViewById(R.id.self_not_login_card);

		mHeaderActorView = (RelativeLayout) mView.findViewById(R.id.header_actor_view);

		mHeaderTabStripView = (LinearLayout) mView.findViewById(R.id.header_tab_strip);


		mParcelLayout = (LinearLayout) mView.findViewById(R.id.self_parcel);
		mParcelLayout.setOnClickListener(this);
		mRechargeView = (LinearLayout) mView.findViewById(R.id.header_self_data_charge);
		mRechargeView.setOnClickListener(this);
		mAnchorReportLayout = (RelativeLayout) mView.findViewById(R.id.header_actor_view_anchorreport_layout);
		mAnchorReportNewLebel = (ImageView) mView.findViewById(R.id.header_actorreport_newlebel);
		mAnchorReportContent = (TextView) mView.findViewById(R.id.header_actor_anchorreport_content);
		// Opens the anchor's report page from the URL stored in the content view's tag by
		// doAnchorReportView. An empty tag means no report was loaded, so it shows a failure toast
		// and asks the manager to fetch again.
		mAnchorReportLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetWorkUtil.isNetworkConnected(getActivity())) {

					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.lf_net_ungeiliable),
							Toast.LENGTH_SHORT).show();
				} else {
					// The report is marked read and the new-label hidden before the URL is
					// checked, so the label clears even when no report can be opened.
					EventBus.getDefault().post(new AnchorReportEvent.AnchorReportEvent_ReportReaded());
					AnchorReportManager.getSingleInstance().getCurrentAnchorInfo();
					AnchorReportManager.getSingleInstance().setCurrentAnchorReportInfoReaded();
					mAnchorReportNewLebel.setVisibility(View.INVISIBLE);
					EventBus.getDefault().post(new AnchorReportEvent.AnchorReportEvent_ReportReaded());

					String url = (String) mAnchorReportContent.getTag();
					if (TextUtils.isEmpty(url)) {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.lf_net_anchorreportfailed),
								Toast.LENGTH_SHORT).show();
						AnchorReportManager.getSingleInstance().doCurrentAnchorReportLogic();
					}else {
						WebViewActivity.launch(getActivity(),url);
					}

				}
			}
		});

		mSelfmsg = (LinearLayout) mView.findViewById(R.id.header_self_data_msg);
		mSelfmsg.setOnClickListener(this);

		// Exceptions are caught so a half-built profile does not stop the tab strip and pager
		// below from being set up.
		try {
			reInitView();
		}  catch (Exception e) {
			e.printStackTrace();
		}

		mTabStripFollow = (RelativeLayout) mView
				.findViewById(R.id.tab_strip_follow);
		mTabStripHistory = (RelativeLayout) mView
				.findViewById(R.id.tab_strip_history);
		mTabStripContributionTop = (RelativeLayout) mView
				.findViewById(R.id.tab_strip_contributiontop);
		mTabStripFollow.setOnClickListener(this);
		mTabStripHistory.setOnClickListener(this);
		mTabStripContributionTop.setOnClickListener(this);
		mTabStripFollowText = (TextView) mView
				.findViewById(R.id.tab_strip_follow_text);
		mTabStripHistoryText = (TextView) mView
				.findViewById(R.id.tab_strip_history_text);
		mTabStripContributionTopText = (TextView) mView
				.findViewById(R.id.tab_strip_contributiontop_text);

		mViewPager = (TabViewPager) mView.findViewById(R.id.content_view_pager);
		// Keeps all three pages alive so their scroll holders stay registered and their lists are
		// not rebuilt on every swipe.
		mViewPager.setOffscreenPageLimit(3);

		createFragments();
		// The adapter shares mFragmentList, so its positions 0, 1 and 2 are follow, history and
		// contribution in creation order.
		mAdapter = new MyPagerAdapter(getChildFragmentManager(), mFragmentList);
		mAdapter.setTabHolderScrollingContent(this);

		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(mContentViewPagerChangeListener);

		// Selects the first tab through the click path so both its styling and the pager position
		// are set.
		mTabStripFollow.performClick();

	}

	/**
	 * Chooses the logged-in or logged-out header and resets the header height to match. Logged in,
	 * it fills avatar, nickname, level, experience bar and balance, and for anchors also the
	 * report area, next show time and fan wall badge. Logged out, it shows the login card and
	 * wires its buttons. Both paths end by recomputing the header layout height and the
	 * translation limits used by onScroll.
	 */
	private void reInitView() {
		if (isLogin()) {
			// Re-read on every call so values refreshed elsewhere, such as after a pull-to-refresh
			// reply, appear here.
			mUserInfo = LibAppApplication.getInstance().getUserInfo();
			mHeaderSelfDataView.setVisibility(View.VISIBLE);
			mHeaderSelfDataCardView.setOnClickListener(this);
			mHeaderSelfNoLoginView.setVisibility(View.GONE);
			mLoadingImageView.setVisibility(View.GONE);
			// Stops any pull-to-refresh spin left running from an earlier request.
			mLoadingImageView.clearAnimation();

			// check user is anchor or not
			boolean isAnchor = mUserInfo.getIsAnchor().equalsIgnoreCase("1") == true;
			if (isAnchor) {
				mHeaderActorView.setVisibility(View.VISIBLE);
				// For anchors the header heights come from doAnchorReportView instead of the fixed
				// minimum below.
				doAnchorReportView();
			} else {
				mHeaderActorView.setVisibility(View.GONE);
				// Non-anchors get the same value for full and minimum height, so their header has
				// one fixed size.
				mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_min_header_height);// 视差区域总高度
				mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_min_header_height);
			}

			mAvatarView = (ImageView) mView.findViewById(R.id.self_avatar);


			mNickNameView = (TextView) mView.findViewById(R.id.self_nickname);
			mNeededExprView = (TextView) mView.findViewById(R.id.self_experience_needed);
			mNowLevelView = (ImageView) mView.findViewById(R.id.self_level_now);
			mNextLevelView = (ImageView) mView.findViewById(R.id.self_level_next);
			mSeekbar = (NoMoveSeekbar) mView.findViewById(R.id.self_experience_bar);

			mBalanceView = (TextView) mView.findViewById(R.id.self_balance);

			// Without a face URL the default avatar is shown at once; a failed download falls back
			// to the same image in onLoadingFailed.
			if (StringUtils.isEmpty(mUserInfo.getFaceUrl())) {
				mAvatarView.setImageResource(R.drawable.self_avatar_default);
			} else {
				ImageLoader.getInstance().displayImage(
						mUserInfo.getFaceUrl(),
						mAvatarView,
						LiveBaseApplication.getInstance().getRoundOption(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
														FailReason failReason) {
								mAvatarView
										.setImageResource(R.drawable.self_avatar_default);
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
							}

						});
			}






			mNickNameView.setText(mUserInfo.getNickName());
			// A missing or unparseable noble level becomes -1, which is then looked up like any
			// other level.
			int userlevelNow = ValueUtils.safeValueOf(mUserInfo.getNobleLevel(), -1);


			// The level icon is shown only when LevelStatic has a bitmap for that level; otherwise
			// the view is removed from layout.
			if (LevelStatic.getInstance().getUserLevelById( String.valueOf(userlevelNow)) != null) {
				mNowLevelView.setVisibility(View.VISIBLE);
				//bitmap lebel 资源
				mNowLevelView.setImageBitmap(LevelStatic.getInstance().getUserLevelById(  String.valueOf(userlevelNow)));

			} else {
				mNowLevelView.setVisibility(View.GONE);
			}



			long hasExp = mUserInfo.getHasExp();
			long needExp = mUserInfo.getNeedExp();
			mNeededExprView.setText("还需" + needExp + "经验升级");
			// Progress is the share of experience earned out of earned plus still needed, e.g.
			// hasExp 30 and needExp 70 gives 30 * 100 / 100 = 30. A zero total would divide by
			// zero, so it is shown as 0.
			long totalExp = hasExp + needExp;
			if (totalExp == 0) {
				mSeekbar.setProgress(0);
			} else {
				// Multiplying before dividing keeps the integer result from collapsing to 0, e.g.
				// 30 / 100 * 100 would be 0.
				int expRate = (int) ((hasExp * 100) / totalExp);

				mSeekbar.setProgress(expRate);
			}

			// A null balance and a "0" balance both show a zero balance.
			if(mUserInfo.getCoins()==null||mUserInfo.getCoins().equalsIgnoreCase("0")){
				mBalanceView.setText("余额:" +ShowNumberUtils.fixCoinsShow("0") + "星币");

			}
			else{
				mBalanceView.setText("余额:" +ShowNumberUtils.fixCoinsShow(mUserInfo.getCoins()) + "星币");
			}

			if (mUserInfo.getIsAnchor().equals("1")) {
				mNextShowTimeView = (TextView) mView
						.findViewById(R.id.header_actor_next_time);

				// "0" means no next show is set; any other value is read as epoch milliseconds.
				if (mUserInfo.getNextShow().equals("0")) {
					mNextShowTimeView.setText("未设置");
				} else {
					Calendar showTimeCalendar = Calendar.getInstance();
					showTimeCalendar.setTimeInMillis(Long.valueOf(mUserInfo
							.getNextShow()));
					// Month is shown as Calendar.MONTH plus one because that field starts at 0. A
					// whole hour prints as "H:00"; otherwise minutes below 10 get a leading zero,
					// so 9:05 prints as "9:05" rather than "9:5".
					if (showTimeCalendar.get(Calendar.MINUTE) == 0) {
						mNextShowTimeView.setText(showTimeCalendar.get(Calendar.YEAR)
								+ "-"
								+ (showTimeCalendar.get(Calendar.MONTH) + 1)
								+ "-"
								+ showTimeCalendar.get(Calendar.DAY_OF_MONTH)
								+ " " + showTimeCalendar
								.get(Calendar.HOUR_OF_DAY) + ":00");
					} else {
						mNextShowTimeView.setText(showTimeCalendar.get(Calendar.YEAR)
								+ "-"
								+ (showTimeCalendar.get(Calendar.MONTH) + 1)
								+ "-"
								+ showTimeCalendar.get(Calendar.DAY_OF_MONTH)
								+ " "
								+ showTimeCalendar.get(Calendar.HOUR_OF_DAY)
								+ ":"
								+ (showTimeCalendar.get(Calendar.MINUTE) < 10 ? "0" : "")
								+ showTimeCalendar.get(Calendar.MINUTE));
					}
				}

				mFansWallBadgeView = (TextView) mView.findViewById(R.id.header_actor_fans_wall_badge_view);
				// A positive new-feed count shows the badge as a 10dp empty dot nudged up and left
				// onto the fan-wall entry; zero hides it.
				int count = Integer.valueOf(mUserInfo.getNewFeeds());
				if (count > 0) {
					mFansWallBadgeView.setVisibility(View.VISIBLE);
					mFansWallBadgeView.setText("");
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFansWallBadgeView.getLayoutParams();
					lp.width = Utils.DpToPx(10);
					lp.height = Utils.DpToPx(10);
					lp.leftMargin = Utils.DpToPx(-10);
					lp.topMargin = Utils.DpToPx(2.5f);
					mFansWallBadgeView.setLayoutParams(lp);
				} else {
					mFansWallBadgeView.setVisibility(View.GONE);
				}
			}

		} else {
			mHeaderSelfDataView.setVisibility(View.GONE);
			mHeaderSelfNoLoginView.setVisibility(View.VISIBLE);
			mHeaderActorView.setVisibility(View.GONE);

			// Logged out, the header uses the minimum height for both values, as for non-anchors.
			mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_min_header_height);//视差区域总高度
			mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_min_header_height);

			mLoginByGarbetoLayout = (LinearLayout) mView.findViewById(R.id.login_path_garbeto);
			mLoginByGarbetoLayout.setOnClickListener(this);
			mLoginByQQLayout = (LinearLayout) mView.findViewById(R.id.login_path_qq);
			mLoginByQQLayout.setOnClickListener(this);
			mLoginByWXLayout = (LinearLayout) mView.findViewById(R.id.login_path_weixin);
			mLoginByWXLayout.setOnClickListener(this);
			mLoginByWeiboLayout = (LinearLayout) mView.findViewById(R.id.login_path_weibo);
			mLoginByWeiboLayout.setOnClickListener(this);
			mRegisterLabel = (TextView) mView.findViewById(R.id.register_label);
			mRegisterLabel.setOnClickListener(this);

		}

		// The header's layout height is set to the minimum height chosen above, so login state and
		// anchor status both change its size.
		mHeader.getLayoutParams().height = mMinHeaderHeight;
		mHeader.requestLayout();

		MyLog.i(TAG,"reInitView[]>>>>> min height = " + mMinHeaderHeight);

		mGotoPodcastHomepageLayout = (LinearLayout) mView
				.findViewById(R.id.self_is_actor_label);
		mAnchorDetailInfoLayout = (RelativeLayout) mView
				.findViewById(R.id.header_actor_view_anchordetailinfo_layout);
		mAnchorDetailInfoLayout.setOnClickListener(this);
		mMyChannelLayout = (LinearLayout) mView
				.findViewById(R.id.header_actor_my_channel_layout);
		mMyChannelLayout.setOnClickListener(this);
		mMyFanswallLayout = (LinearLayout) mView
				.findViewById(R.id.header_actor_my_fans_wall_layout);
		mMyFanswallLayout.setOnClickListener(this);

		//image视差移动的距离
		mHeaderImageHeight = getResources().getDimensionPixelSize(R.dimen.self_header_image_height);
		// The image may move up by its height minus the action bar, e.g. a 300px image with a
		// 165px bar stops at -135, leaving the bar's height visible.
		mMinHeaderImageTranslation = -mHeaderImageHeight + getActionBarHeight();
		// Same limit for the whole header; onScroll adds 45dp to it so part of the header stays on
		// screen.
		mMinHeaderTranslation = -mMinHeaderHeight + getActionBarHeight();



		MyLog.i(TAG,"reInitView[]>>>>mHeaderImageHeight = " + mHeaderImageHeight + ", mMinHeaderHeight = " + mMinHeaderHeight);

	}

	/**
	 * Filled by createFragments and handed to MyPagerAdapter, which reads pages from this same
	 * list.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

	/**
	 * Rebuilds the three page fragments in position order, passing each the current minimum header
	 * height, and wires each one's pull-to-refresh callbacks to the shared header and loading
	 * views. A pull on one page starts the spinner, requests that page's tab data, and clears the
	 * other two pages' data.
	 */
	private void createFragments() {
		// The list is created with the field, so the null check and the size check only guard the
		// clear.
		if (mFragmentList == null)
			return;

		if (mFragmentList != null) {
			if (mFragmentList.size() > 0)
				mFragmentList.clear();
		}
		mFollowFragment = SelfFollowFragment.newInstance(
				0, mMinHeaderHeight, 0);
		mFragmentList.add(mFollowFragment);

		mHistoryFragment = SelfHistoryFragment.newInstance(
				1, mMinHeaderHeight, 0);
		mFragmentList.add(mHistoryFragment);

		mContributionFragment = SelfContributionTopListFragment.newInstance(
				2, mMinHeaderHeight, 0);
		mFragmentList.add(mContributionFragment);

		//set 监听
		mFollowFragment.setFragmentHeaderView(mHeader);
		mFollowFragment.setOnListViewPullScrollListener(new ScrollTabHolderFragment.OnListViewPullScrollListener() {
			@Override
			public void OnListViewPullScroll() {

				mLoadingImageView.setVisibility(View.VISIBLE);
				startLoadingAnim(mLoadingImageView);
				pullToRefreshRequestData(0);
				mHistoryFragment.clearData();
				mContributionFragment.clearData();
			}

			@Override
			public void OnListViewPullScrolling(int scrollY) {
				// The indicator follows the pull distance up to 180 and then stays there, e.g. a
				// pull of 250 places it at 180.
				if(scrollY<=180){
					mLoadingView.setPosY(scrollY);
				}
				else{
					mLoadingView.setPosY(180);
				}
			}

			@Override
			public void OnListViewPullScrollEnd() {
				mLoadingView.setPosY(0);
			}
		});

		mHistoryFragment.setFragmentHeaderView(mHeader);
		mHistoryFragment.setOnListViewPullScrollListener(new ScrollTabHolderFragment.OnListViewPullScrollListener() {
			@Override
			public void OnListViewPullScroll() {
				mLoadingImageView.setVisibility(View.VISIBLE);
				startLoadingAnim(mLoadingImageView);
				pullToRefreshRequestData(1);
				mFollowFragment.clearData();
				mContributionFragment.clearData();
			}

			@Override
			public void OnListViewPullScrolling(int scrollY) {
				if(scrollY<=180){
					mLoadingView.setPosY(scrollY);
				}
				else{
					mLoadingView.setPosY(180);
				}
			}

			@Override
			public void OnListViewPullScrollEnd() {
				mLoadingView.setPosY(0);
			}
		});

		mContributionFragment.setFragmentHeaderView(mHeader);
		mContributionFragment.setOnListViewPullScrollListener(new ScrollTabHolderFragment.OnListViewPullScrollListener() {
			@Override
			public void OnListViewPullScroll() {

				mLoadingImageView.setVisibility(View.VISIBLE);
				startLoadingAnim(mLoadingImageView);
				pullToRefreshRequestData(2);
				mFollowFragment.clearData();
				mHistoryFragment.clearData();
			}

			@Override
			public void OnListViewPullScrolling(int scrollY) {
				if(scrollY<=180){
					mLoadingView.setPosY(scrollY);

				}
				else{
					mLoadingView.setPosY(180);
				}

			}

			@Override
			public void OnListViewPullScrollEnd() {
				mLoadingView.setPosY(0);
			}
		});
	}

	/**
	 * Runs after login or logout: it rebuilds the header, refreshes the anchor report, reloads all
	 * three pages and gives them the new header height. Any failure is printed so one broken step
	 * does not escape the event bus.
	 */
	public void onEventMainThread(LoginEvent.Login_Change_Event event) {
		try {
			reInitView();

			AnchorReportManager.getSingleInstance().doCurrentAnchorReportLogic();

			mFollowFragment.loadFollows();
			mHistoryFragment.reloadData();
			mContributionFragment.loadContent();

			setHeightToFragents();
		}  catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Fires when the anchor report has been fetched; the report area can change the header height,
	 * so the pages are updated too.
	 */
	public void onEventMainThread(AnchorReportEvent.AnchorReportEvent_GetReport event) {
		MyLog.i(TAG, "onEventMainThread[]>>>>>AnchorReportEvent[]<><>");
		doAnchorReportView();

		setHeightToFragents();

	}

	/**
	 * Each page gets the new minimum header height both as its stored value and as a reset of the
	 * shared header view, so list padding and header size stay in step.
	 */
	private void setHeightToFragents() {
		mFollowFragment.setHeaderViewHeight(mMinHeaderHeight);
		mFollowFragment.resetHeaderView(mHeader, mMinHeaderHeight);
		mHistoryFragment.setHeaderViewHeight(mMinHeaderHeight);
		mHistoryFragment.resetHeaderView(mHeader, mMinHeaderHeight);
		mContributionFragment.setHeaderViewHeight(mMinHeaderHeight);
		mContributionFragment.resetHeaderView(mHeader, mMinHeaderHeight);
	}

	/**
	 * Sets the anchor area's height and content. Anchors get the taller report heights and the
	 * report text, with its URL kept in the view's tag for the click handler. When the URL is
	 * empty, a fixed label and an empty tag are shown instead.
	 */
	public void doAnchorReportView() {
		AnchorReportManager.AnchorReportInfo anchorReportInfo = AnchorReportManager.getSingleInstance().getCurrentAnchorInfo();
		// Uses mUserInfo, so reInitView must have loaded it before this runs.
		if (mUserInfo.isAnchor()) {
			mAnchorReportLayout.setVisibility(View.VISIBLE);
			mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height_with_report);// 视差区域总高度
			mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height_with_report);
			mHeaderActorViewHeight = getResources().getDimensionPixelSize(R.dimen.self_header_actor_height_with_report);//主播中间区域
			// The new-label shows only for a report with a URL that has not been read yet.
			if(!TextUtils.isEmpty(anchorReportInfo.url)) {
				if (!anchorReportInfo.readed) {
					mAnchorReportNewLebel.setVisibility(View.VISIBLE);
				} else {
					mAnchorReportNewLebel.setVisibility(View.INVISIBLE);
				}
				mAnchorReportContent.setText(anchorReportInfo.desc);
				mAnchorReportContent.setTag(anchorReportInfo.url);
			} else {
				mAnchorReportNewLebel.setVisibility(View.INVISIBLE);
				mAnchorReportContent.setText("查看动态报告");
				mAnchorReportContent.setTag("");
			}
		} else {
			mAnchorReportLayout.setVisibility(View.GONE);
			mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height);// 视差区域总高度
			mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.self_header_height);
			mHeaderActorViewHeight = getResources().getDimensionPixelSize(R.dimen.self_header_actor_height);
		}
		MyLog.i(TAG,"doAnchorReportView[]>>>>mHeaderHeight = " + mHeaderHeight + ",mHeaderHeight = " + mHeaderHeight);
		mHeaderActorView.getLayoutParams().height = mHeaderActorViewHeight;
		mHeaderActorView.requestLayout();
	}


	/** 是否已经登录用户 */
	private boolean isLogin() {
		LoginDBInfo.UserInfo mLoginedUserInfo = LoginDBInfo.getInstance(
				LibAppApplication.getInstance()).isAnyLoginInfo();
		boolean isLogin = mLoginedUserInfo != null && mLoginedUserInfo.mUserType == 2;
		return isLogin;
	}

	@Override
	public void onClick(View v) {
		// Each tab branch sets the same three backgrounds and text colours, only the highlighted
		// tab differs, followed by the matching pager index.
		if (v.getId() == mTabStripFollow.getId()) {
			mTabStripFollow
					.setBackgroundResource(R.drawable.room_tab_select);
			mTabStripHistory.setBackgroundColor(getResources().getColor(R.color.transparent));
			mTabStripContributionTop.setBackgroundColor(getResources().getColor(R.color.transparent));
			mTabStripFollowText.setTextColor(getResources().getColor(R.color.blue_green_color2));
			mTabStripHistoryText.setTextColor(getResources().getColor(R.color.white_black_color2));
			mTabStripContributionTopText.setTextColor(getResources().getColor(R.color.white_black_color2));
			mViewPager.setCurrentItem(0);
		} else if (v.getId() == mTabStripHistory.getId()) {
			mTabStripFollow.setBackgroundColor(getResources().getColor(R.color.transparent));
			mTabStripHistory
					.setBackgroundResource(R.drawable.room_tab_select);
			mTabStripContributionTop.setBackgroundColor(getResources().getColor(R.color.transparent));
			mTabStripFollowText.setTextColor(getResources().getColor(R.color.white_black_color2));
			mTabStripHistoryText.setTextColor(getResources().getColor(R.color.blue_green_color2));
			mTabStripContributionTopText.setTextColor(getResources().getColor(R.color.white_black_color2));
			mViewPager.setCurrentItem(1);
		} else if (v.getId() == mTabStripContributionTop.getId()) {
			mTabStripFollow.setBackgroundColor(getResources().getColor(R.color.transparent));
			mTabStripHistory.setBackgroundColor(getResources().getColor(R.color.transparent));
			mTabStripContributionTop
					.setBackgroundResource(R.drawable.room_tab_select);
			mTabStripFollowText.setTextColor(getResources().getColor(R.color.white_black_color2));
			mTabStripHistoryText.setTextColor(getResources().getColor(R.color.white_black_color2));
			mTabStripContributionTopText.setTextColor(getResources().getColor(R.color.blue_green_color2));
			mViewPager.setCurrentItem(2);
		} else if (v.getId() == mActionBarSettingsView.getId()) {

			UserSettingActivity.launch(getActivity());
		} else if (v.getId() == mParcelLayout.getId()) {
			MyPackageActivity.launch(getActivity());
		} else if (v.getId() == mRechargeView.getId()) {
			ReChargeCatalogueActivity.launch(getActivity());
		} else if (v.getId() == mSelfmsg.getId()) {

			// Logs an analytics event before opening the message category screen.
			MobclickAgent.onEvent(mActivity, "notifycenter_click_frommine");
			UserMessageCategoryActivity.launch(getActivity());
		} else if (v.getId() == mHeaderSelfDataCardView.getId()) {
			UserDataActivity.launch(getActivity());
		} else if (v.getId() == mAnchorDetailInfoLayout.getId()) {
			PodcastHomepageActivity.launch(getActivity());
		} else if (v.getId() == mMyChannelLayout.getId()) {
			// Room and fan-wall entries need the network and show a toast instead when it is down.
			if (!NetWorkUtil.isNetworkConnected(getActivity())) {

				Toast.makeText(getActivity(),
						getResources().getString(R.string.lf_net_error),
						Toast.LENGTH_SHORT).show();
			} else {
				// Opens the user's own room through the app's in-app protocol handler, passing a
				// link built from the room id.
				String eventFake = "lf://room/" + mUserInfo.getRoomId();
				LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(getActivity(),eventFake, -1);
			}
		} else if (v.getId() == mMyFanswallLayout.getId()) {
			if (!NetWorkUtil.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.lf_net_error),
						Toast.LENGTH_SHORT).show();
			} else {
				MobclickAgent.onEvent(getActivity(), "mine_anchor_enterminefanswall");
				WaitingProgressDialog.show(getActivity(), "等待进入动态墙", true,
						true);
				// After entering the fan wall, the local new-feed count is reset to "0" and a read
				// event is posted so other views can clear their badges.
				new EnterFansWallUtil(getActivity()).enterFansWall(mUserInfo.getId());

				// 消除未读
				UserInfo.getInstance().updateFeedNumber("0");
				EventBus.getDefault().post(new AnchorSelfDynamicReadedEvent());
			}
		} else if (v.getId() == mLoginByGarbetoLayout.getId()) {

			LoginActivity_v2.launch(getActivity());
		} else if (v.getId() == mLoginByWeiboLayout.getId()) {
			loginByWeibo();
		} else if (v.getId() == mLoginByQQLayout.getId()) {
			loginByQQ();
		} else if (v.getId() == mLoginByWXLayout.getId()) {
			loginByWX();
		} else if (v.getId() == mRegisterLabel.getId()) {
			if (!NetWorkUtil.isNetworkConnected(getActivity())) {

				Toast.makeText(getActivity(),
						getResources().getString(R.string.lf_net_error),
						Toast.LENGTH_SHORT).show();
			} else {
				RegisterActivity_v2.launch(getActivity(), "");
			}

		}
	}

	/**
	 * Spins the target around its centre once per 300 ms until clearAnimation is called; the
	 * handler does that when the refresh reply or failure arrives.
	 */
	private void startLoadingAnim(View target) {
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(300);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		target.startAnimation(rotateAnimation);
	}

	/**
	 * Empty: this fragment is the holder that receives scrolls, not one that is adjusted.
	 */
	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
	}

	private Activity mActivity;

	/**
	 * Moves the shared header to follow the scroll of the page currently shown; events from
	 * offscreen pages are ignored so they cannot move it. The header's translation follows the
	 * list offset but stops at the collapsed limit. The resulting ratio fades the profile cards
	 * out, fades the title in, and switches the action bar background on at full collapse.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount, int pagePosition) {

		if (mViewPager.getCurrentItem() == pagePosition) {
			int scrollY = getScrollY(view);

			// Example: with mMinHeaderTranslation at -300 and 45dp worth 135px, the floor is -165,
			// so a scroll of 100 gives -100 and a scroll of 400 stops at -165.
			float mTranslationY = Math.max(-scrollY, mMinHeaderTranslation + Utils.DpToPx(45));
			//移动布局
			ViewHelper.setTranslationY(mHeader, mTranslationY);
			// Share of the image's travel used, clamped to 0..1; e.g. -100 / -135 gives about
			// 0.74.
			float ratio = clamp(mTranslationY / mMinHeaderImageTranslation, 0.0f, 1.0f);
			clamp(mTranslationY / (mMinHeaderTranslation + Utils.DpToPx(45)), 0.0f, 1.0f);

			// The title fades in only over the last fifth of the collapse: ratio 0.8 gives alpha
			// 0, 0.9 gives 0.5, and 1 gives 1.
			setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));


			// The solid action bar background appears only at full collapse, when the header image
			// no longer sits behind the bar.
			if (ratio < 1) {
				mActionbarBGView.setVisibility(View.GONE);
			} else {
				mActionbarBGView.setVisibility(View.VISIBLE);
			}
			//头像 等内容
			ViewHelper.setAlpha(mHeaderSelfDataView, 1 - ratio);
			ViewHelper.setAlpha(mHeaderSelfNoLoginView, 1 - ratio);
		}
	}



	/**
	 * Estimates the list's scroll offset from the first visible child, treating every row as that
	 * child's height. Past the first row it adds mHeaderHeight for the header row. Example:
	 * position 3, row height 100, top -20 and header 400 give 20 + 300 + 400 = 720. An empty list
	 * reports 0.
	 */
	public int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		if (c == null)
			return 0;

		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = mHeaderHeight;
		}

		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}
	/**
	 * The second argument acts as the lower bound and the third as the upper bound, despite their
	 * names, e.g. clamp(1.4, 0, 1) returns 1 and clamp(-0.2, 0, 1) returns 0.
	 */
	public static float clamp(float value, float max, float min) {
		return Math.max(Math.min(value, min), max);
	}

	/**
	 * Fills the given rect with the view's bounds in its parent's coordinates and returns the same
	 * object.
	 */
	private RectF getOnScreenRect(RectF rect, View view) {
		rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		return rect;
	}


	/**
	 * Returns the cached height and falls back to the measured action bar view only when the cache
	 * is 0; a view not yet laid out would measure 0 there.
	 */
	public int getActionBarHeight() {
		if (mActionBarHeight != 0)
			return mActionBarHeight;
		mActionBarHeight = mActionBarView.getHeight();
		return mActionBarHeight;
	}
	/**
	 * The span must be set again after its alpha changes so the TextView redraws with the new
	 * colour.
	 */
	private void setTitleAlpha(float alpha) {
		mAlphaForegroundColorSpan.setAlpha(alpha);
		mSpannableString.setSpan(mAlphaForegroundColorSpan, 0, mSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mActionBarTitleView.setText(mSpannableString);
	}

	/**
	 * Serves the shared fragment list as pages and records each page as a ScrollTabHolder, keyed
	 * by position, as getItem hands it out. Every fragment in the list must be a
	 * ScrollTabHolderFragment or the casts in getItem throw.
	 */
	public static class MyPagerAdapter extends FragmentPagerAdapter {
		private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
		private ArrayList<Fragment> mFragments;

		private ScrollTabHolder mListener;

		private FragmentManager mFragmentManager;

		public MyPagerAdapter(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			mFragmentManager = fm;
			mFragments = fragments;
			mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
		}

		public void setTabHolderScrollingContent(ScrollTabHolder listener) {
			mListener = listener;
		}

		@Override
		public Fragment getItem(int pagePosition) {

			// Registration happens only when the pager asks for a page, so onPageSelected can find
			// holders only for pages that have been created.
			mScrollTabHolders.put(pagePosition, (ScrollTabHolderFragment) mFragments.get(pagePosition));

			// Gives the page this fragment as its scroll listener so its list scrolls reach
			// onScroll.
			if (mListener != null) {
				((ScrollTabHolderFragment) mFragments.get(pagePosition))
						.setScrollTabHolder(mListener);
			}

			return mFragments.get(pagePosition);
		}

		public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
			return mScrollTabHolders;
		}

		@Override
		public int getCount() {
			// Fixed at three to match the fragments created by createFragments.
			return 3;
		}
	}

	/**
	 * Keeps the page being shown in line with the header when the user swipes, so a page scrolled
	 * differently does not open with its list behind the header.
	 */
	private ViewPager.OnPageChangeListener mContentViewPagerChangeListener=  new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter
					.getScrollTabHolders();
			// valueAt takes an index into the sparse array, not a key. It matches page position only when
			// positions 0..2 have all been registered by getItem; the offscreen limit of 3 causes
			// that.
			ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);

			if (currentHolder != null) {
				// Passes the header's visible bottom, height plus its negative translation, e.g.
				// 400 + -150 = 250, along with the full height.
				currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper
						.getTranslationY(mHeader)), mHeader.getHeight());
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mAdapter
					.getScrollTabHolders();
			ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);

			if (currentHolder != null) {
				currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper
						.getTranslationY(mHeader)), mHeader.getHeight());
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};


	// 请求主题刷新
	public void pullToRefreshRequestData(int type) {
		// Maps the page index to the tag the server expects; any other index sends an empty tag.
		String tag = "";
		switch (type) {
			case 0:
				tag = "att";
				break;
			case 1:
				tag = "history";
				break;
			case 2:
				tag = "contr";
				break;
			default:
				break;
		}
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.add("tag", tag);
		// The reply goes to mRequestListener, which treats it as a refresh when logged in and as a
		// login completion otherwise.
		LFHttpClient.getInstance().getAsync(getActivity(),
				RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB, params.build(),
				mRequestListener);

	}

	/**
	 * Message codes for mHandler; they keep network callbacks separate from the main-thread work
	 * done on each reply.
	 */
	private static final int MSG_GET_USER_DATA_WITH_TAB_SUCCESS = 16;
	private static final int MSG_GET_USER_DATA_WITH_TAB_FAILURE = 17;
	private static final int MSG_GET_PACKAGE_INFO_SUCCESS = 18;
	private static final int MSG_GET_PACKAGE_INFO_FAILED = 19;
	private static final int MSG_LOGIN_BY_QQ = 81;
	private static final int MSG_LOGIN_BY_WEIBO = 82;
	private static final int MSG_GET_USER_INFO = 83;
	private static final int MSG_LOGIN_BY_WEIXIN = 84;

	/**
	 * Bound to the main looper so replies from network threads touch views only on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_GET_USER_DATA_WITH_TAB_SUCCESS: {

					// Refresh finished: close any dialog, stop the spinner, then rebuild the
					// header from the freshly stored user info.
					WaitingProgressDialog.close();
					mLoadingImageView.setVisibility(View.GONE);
					mLoadingImageView.clearAnimation();

					try {
						mUserInfo = LibAppApplication.getInstance().getUserInfo();
						//跟新userinfo界面
						reInitView();
						// 动态数据
						AnchorReportManager.getSingleInstance().doCurrentAnchorReportLogic();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;
				case MSG_GET_USER_DATA_WITH_TAB_FAILURE: {
					mLoadingImageView.setVisibility(View.GONE);
					mLoadingImageView.clearAnimation();
				}
				break;
				// All three third-party login replies share one path. On code "SUCCESS" it stores
				// the token and secret, sets the user type to 2 to match isLogin, and applies them
				// to the HTTP client. It then registers for push and requests user data, gifts and
				// the package list. Any other code leaves the login as it was.
				case MSG_LOGIN_BY_QQ:
				case MSG_LOGIN_BY_WEIBO:
				case MSG_LOGIN_BY_WEIXIN: {

					try {
						WaitingProgressDialog.close();
						String result = (String) msg.obj;

						JSONObject jsonRes = new JSONObject(result);
						JSONObject jsonResponseContent = (JSONObject) jsonRes
								.get("response");
						if (jsonResponseContent != null) {

							String resCode = jsonResponseContent.getString("code");
							if (resCode.equals("SUCCESS")) {
								JSONObject jsonData = (JSONObject) jsonResponseContent
										.get("data");
								String token = jsonData.getString("token");
								String secretKey = jsonData.getString("secretKey");

								mLoginedUserInfo.mToken = token;
								mLoginedUserInfo.mSecretKey = secretKey;
								mLoginedUserInfo.mUserType = 2;


								// Must precede the requests below, which need the new credentials.
								LFHttpClient.getInstance().setTokenAndKey(token, secretKey);

								registerPush();
								// 请求用户数据
								WaitingProgressDialog.show(getActivity(), "获取用户信息中", true, true);
								LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
								params.add("tag", "att");
								LFHttpClient.getInstance().getAsync(getActivity(),
										RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB,
										params.build(), mRequestListener);
								// Gift list is fetched with no listener, so its reply is not
								// handled here.
								LFHttpClient.getInstance().getAsync(getActivity(),
										RestAPI.getInstance().CHAT_GIFT_GET,
										null, null);
								LFHttpClient.getInstance().getAsync(getActivity(),
										RestAPI.getInstance().PACKAGE_GET, null,
										mRequestListener);
							}
						}
					} catch (Exception e) {
						ErrorContants.showerror(getActivity(), "服务器数据异常");
						e.printStackTrace();
					}
				}
				break;
				// Final login step: the profile's "mine" object is broadcast, its name and uid are
				// saved with the stored token to the login database, and login events are posted.
				// The Login_Change_Event rebuilds this tab through onEventMainThread.
				case MSG_GET_USER_INFO:
					WaitingProgressDialog.close();
					mLoadingImageView.setVisibility(View.GONE);
					mLoadingImageView.clearAnimation();
					String userinfo = (String) msg.obj;
					JSONObject resultObject;
					try {
						resultObject = new JSONObject(userinfo);
						JSONObject jsonResponseContent = (JSONObject) resultObject
								.get("response");
						if (jsonResponseContent != null) {
							String resCode = jsonResponseContent.getString("code");
							if (resCode.equals("SUCCESS")) {
								JSONObject jsonData = (JSONObject) jsonResponseContent
										.get("data");
								JSONObject mineData = jsonData.optJSONObject("mine");
								if (mineData != null) {

									ContentUserFragment.this.insert(mineData);

									mLoginedUserInfo.mUserName = mineData.optString("nn");
									mLoginedUserInfo.mUserID = mineData.optLong("uid");
									LoginDBInfo.getInstance(getActivity()).updateUserInfoToDB(mLoginedUserInfo);
									BroadCastConst.sendLoginSuccessBroadCast(getActivity(), true);
									EventBus.getDefault().post(new NewInstallCustomerEvent());
									EventBus.getDefault().post(new LoginEvent.Login_Change_Event(mineData.optString("uid")));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;
				case MSG_GET_PACKAGE_INFO_SUCCESS: {
					String packageInfo = (String) msg.obj;

					// The old package list is cleared before parsing, so an unparseable reply
					// leaves it empty rather than stale.
					Gifts.getInstance().clearAllPackageList();
					JSONObject root = null;
					try {
						root = new JSONObject(packageInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (root != null) {
						JSONObject response_data = root.optJSONObject("response")
								.optJSONObject("data");
						if (response_data != null) {
							JSONArray itemArray = response_data.optJSONArray("items");
							Gifts.getInstance().updatePackageList(itemArray);
						}
						// Listeners are told gifts are ready on both success and failure so they
						// do not wait indefinitely.
						EventBus.getDefault().post(new InitGiftEventBus());
					}
				}
				break;
				case MSG_GET_PACKAGE_INFO_FAILED:
					EventBus.getDefault().post(new InitGiftEventBus());
					break;
				default:
					break;
			}
		}

	};

	/**
	 * Runs when a request completes and routes the reply to a handler code by comparing the
	 * request URL. The body is always attached, and an unmatched URL leaves what at 0, which the
	 * handler's default branch ignores.
	 */
	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			Message msg = new Message();
			if (response.url.equals(RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB)) {
				// The user-data reply is saved to UserInfo with the in-memory credentials before
				// routing, so the handler reads updated values.
				UserInfo.getInstance().updateUserInfo(response.responseBody, mLoginedUserInfo.mToken, mLoginedUserInfo.mSecretKey, "", -1);
				// If isLogin is false the reply is treated as the last step of a third-party login
				// rather than a refresh.
				if (isLogin()) {

					msg.what = MSG_GET_USER_DATA_WITH_TAB_SUCCESS;
				} else {

					msg.what = MSG_GET_USER_INFO;
				}
			} else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_QQ)) {
				msg.what = MSG_LOGIN_BY_QQ;
			} else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_SINAWEIBO)) {
				msg.what = MSG_LOGIN_BY_WEIBO;
			} else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_WX)) {
				msg.what = MSG_LOGIN_BY_WEIXIN;
			} else if (response.url.equals(RestAPI.getInstance().PACKAGE_GET)) {
				msg.what = MSG_GET_PACKAGE_INFO_SUCCESS;
			}
			msg.obj = response.responseBody;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> response) {
			// Failures only close the dialog, except that user data also stops the spinner and
			// package failures still post the gifts-ready event.
			if (response.url.equals(RestAPI.getInstance().LF_GET_USER_DATA_WITH_TAB)) {
				WaitingProgressDialog.close();
				mHandler.sendEmptyMessage(MSG_GET_USER_DATA_WITH_TAB_FAILURE);
			} else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_QQ)) {
				WaitingProgressDialog.close();
			} else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_SINAWEIBO)) {
				WaitingProgressDialog.close();
			} else if (response.url.equals(RestAPI.getInstance().LOGIN_THIRD_WX)) {
				WaitingProgressDialog.close();
			} else if (response.url.equals(RestAPI.getInstance().PACKAGE_GET)) {
				WaitingProgressDialog.close();
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_GET_PACKAGE_INFO_FAILED;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Each login method checks the network first; with no connection it shows a toast and starts
	 * no request. The reply for each arrives on mRequestListener.
	 */
	private void loginByQQ() {
		if (!NetWorkUtil.isNetworkConnected(getActivity())) {

			Toast.makeText(getActivity(),
					getResources().getString(R.string.lf_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			WaitingProgressDialog
					.show(getActivity(), "登录中", true, true);
			new QQLogin().reDoLogin(getActivity(), mRequestListener);
		}
	}

	private void loginByWX() {
		if (!NetWorkUtil.isNetworkConnected(getActivity())) {

			Toast.makeText(getActivity(),
					getResources().getString(R.string.lf_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			CrazyTogetherApp.getInstance().getWxlogin()
					.reDoLogin(getActivity(), mRequestListener);
		}
	}

	private void loginByWeibo() {

		if (!NetWorkUtil.isNetworkConnected(getActivity())) {

			Toast.makeText(getActivity(),
					getResources().getString(R.string.lf_net_error),
					Toast.LENGTH_SHORT).show();
		} else {
			WaitingProgressDialog
					.show(getActivity(), "登录中", true, true);
			// Reused across attempts so the object that started authorisation also receives
			// onActivityResult.
			if (mSinaWeblogin == null) {
				mSinaWeblogin = new SinaWeiboLogin();
			}
			mSinaWeblogin.reDoLogin(getActivity(), mRequestListener);
		}
	}

	// 远程广播通知
	public void insert(JSONObject jsonPerson) {
		// Broadcasts the profile to other components: type 1 with name and face URL, or type 2
		// when called with null. A missing key ends the extras early but the broadcast is still
		// sent.
		Intent intent = new Intent("broadcast.person");
		UserInfoData user = new UserInfoData();
		if (jsonPerson != null) {
			intent.putExtra("type", 1);
			try {
				intent.putExtra("name", jsonPerson.getString("nn"));
				intent.putExtra("faceurl", jsonPerson.getString("furl"));
				user.setNickname(jsonPerson.getString("nn"));
				user.setFaceurl(jsonPerson.getString("furl"));
				user.setIslogin(true);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			intent.putExtra("type", 2);
			user.setIslogin(false);
		}
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Registers this device for push with its token and app version code; latitude and longitude
	 * are sent as "0", and any failure is dropped silently.
	 */
	private void registerPush() {
		try {
			PackageInfo info = getActivity().getApplicationContext()
					.getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);

			LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();

			builder.add("deviceId",
					PushManager.getToken(getActivity().getApplicationContext()))
					.add("v", info.versionCode).add("latitude", "0")
					.add("longitude", "0");

			LFHttpClient.getInstance().postAsync(getActivity(),
					RestAPI.getInstance().ANDROID_PUSH_POST, builder.build(),
					null);
		}  catch (Exception e) {

		}
	}
	/**
	 * Three badge states: a 10dp dot when isLight is set, a padded number when count is positive,
	 * capped so 150 shows as "99+", or hidden when isExist is false. When isExist is true, isLight
	 * is false and count is 0, the badge keeps whatever state it had.
	 */
	private void updateMsgCenterTip(boolean isExist, long count, boolean isLight) {
		if (isExist) {
			if (isLight) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextViewMsg.getLayoutParams();
				lp.width = Utils.DpToPx(10);
				lp.height = Utils.DpToPx(10);
				lp.topMargin = Utils.DpToPx(6);
				lp.leftMargin = Utils.DpToPx(11);
				mTextViewMsg.setLayoutParams(lp);
				mTextViewMsg.setText("");
				mTextViewMsg.setVisibility(View.VISIBLE);
			} else {
				if (count > 0) {
					mTextViewMsg.setText("" + count);
					if (count > 99) {
						mTextViewMsg.setText("99+");
					}
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTextViewMsg.getLayoutParams();
					lp.width = FrameLayout.LayoutParams.WRAP_CONTENT;
					lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
					lp.topMargin = Utils.DpToPx(3);
					lp.leftMargin = Utils.DpToPx(14);
					mTextViewMsg.setPadding(Utils.DpToPx(5), Utils.DpToPx(2), Utils.DpToPx(5), Utils.DpToPx(2));
					mTextViewMsg.setLayoutParams(lp);
					mTextViewMsg.setVisibility(View.VISIBLE);
				}
			}
		} else {
			mTextViewMsg.setVisibility(View.GONE);
		}
	}

	/**
	 * Delivered on the main thread, so the badge layout can be changed directly.
	 */
	public void onEventMainThread(UserMsgCenterTotalEvent event) {
		updateMsgCenterTip(event.isExist, event.count, event.isLight);
	}

}
