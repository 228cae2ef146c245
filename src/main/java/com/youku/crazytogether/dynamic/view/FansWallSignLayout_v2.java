/*
 * Shows fan sign-in rankings as a two-page ViewPager: page 0 for the day and page 1 for the month.
 * Each page is rebuilt from a FansWallSignInObject as seven rows plus a summary row. The
 * constructor inflates the views, then sizes the tab indicator (which needs the inflated indicator
 * view), then reads the logged-in user, whose id is used to highlight that user's own rows.
 * updateSignIn refreshes both pages and the month-rank badge. Title clicks switch pages, and
 * clicks on page content open a sign calendar screen, carrying the anchor id and name set by the
 * host.
 */
package com.youku.crazytogether.dynamic.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject.SignInfo;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleIconUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleManager;
import com.youku.laifeng.fanswall.fansWallShow.util.SponsorHelper2;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.adapter.PageAdapter;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.login.LoginNavigator;
import com.youku.laifeng.sword.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class FansWallSignLayout_v2 extends LinearLayout implements View.OnClickListener {

	private Context context;

	private LayoutInflater inflater;
	// 请求用户头像等相关信息对象
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	
	TextView titleTextView, monthTitleView, rankTextView;
	private RelativeLayout rightTitleLayout;
	View indicatorView;
	/**
	 * Both values are computed once in initIndicator from the screen width and left
	 * package-private alongside the PageChangeListener, which is built with this layout.
	 */
	int indicatorOffset, indicatorCenter;
	private ViewPager viewPager;
	private LinearLayout dayContentLayout, monthContentLayout;

	private int currentTab;
	int scrollOffset;

	private PageChangeListener pageChangeListener;

	/**
	 * monthRank holds the rank last shown in the badge, so the badge is only redrawn and animated
	 * when the rank changes.
	 */
	int lastMonthRank, monthRank;
	
	private BeanUserInfo loginUser = null;
	private String userId = "";
	
	private String anchorId = "";
	private String anchorName = "";
	
	private ArrayList<View> pageViews = new ArrayList<View>();
	
	BadgeAnimator badgeAnimator = new BadgeAnimator();

	public FansWallSignLayout_v2(Context context) {
		this(context, null);
	}

	public FansWallSignLayout_v2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FansWallSignLayout_v2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		inflater = LayoutInflater.from(context);
		
		imageLoader = ImageLoader.getInstance();
		displayOptions = LiveBaseApplication.getInstance().getRankIconOptions();
		
		initViews();
		initIndicator();
		getLoginInfo();
	}
	
	/**
	 * Both pages inflate the same content layout, so both content containers carry the id
	 * content_id; onClick relies on this to handle either page with one branch.
	 */
	private void initViews() {
		setOrientation(VERTICAL);
		inflater.inflate(R.layout.fanswall_sign_layout_v2, this, true);
		
		titleTextView = (TextView) findViewById(R.id.tv_title_t_id);
		monthTitleView = (TextView) findViewById(R.id.tv_title_m_id);
		indicatorView = findViewById(R.id.indicator_id);
		rightTitleLayout = (RelativeLayout) findViewById(R.id.right_layout_title_id);
		rankTextView = (TextView) findViewById(R.id.tv_user_rank_id);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager_id);
		View dayV = inflater.inflate(
				R.layout.fanswall_sign_layout_content, null);
		dayContentLayout = (LinearLayout) dayV.findViewById(R.id.content_id);
		View monthV = inflater.inflate(
				R.layout.fanswall_sign_layout_content, null);
		monthContentLayout = (LinearLayout) monthV
				.findViewById(R.id.content_id);
		
		pageViews.add(dayV);
		pageViews.add(monthV);
		viewPager.setAdapter(new PageAdapter(pageViews));
		
		pageChangeListener = new PageChangeListener(this);
		viewPager.addOnPageChangeListener(pageChangeListener);
		
		titleTextView.setOnClickListener(this);
		rightTitleLayout.setOnClickListener(this);
		dayContentLayout.setOnClickListener(this);
		monthContentLayout.setOnClickListener(this);
	}
	
	private void getLoginInfo(){
		loginUser = LibAppApplication.getInstance().getUserInfo();
		userId = loginUser.getId();
	}
	
	private void initIndicator() {
		int screenWidth = DensityUtil.getScreenWidth(context);
		// The cast requires the indicator's parent to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
		params.width = screenWidth / 2 - DensityUtil.dpToPx(20);
		params.height = DensityUtil.dpToPx(3);
		indicatorView.setLayoutParams(params);
		
		// Worked example: on a 1080 px screen where 20dp is 60 px, the width is 540 - 60 = 480,
		// the offset is (540 - 480) / 2 = 30, and the center is 540, so the bar sits centered in
		// the left half.
		indicatorOffset = (int) ((screenWidth / 2.0 - indicatorView.getLayoutParams().width) / 2.0);
		indicatorCenter = (int) (screenWidth / 2.0);
	}
	
	/**
	 * A positive mr is recorded. The badge is redrawn only when the month page (index 1) is not
	 * showing and the rank differs from the one last shown. A value of zero or less hides the
	 * badge.
	 */
	public void updateSignIn(FansWallSignInObject obj) {
		if (obj.mr > 0) {
			lastMonthRank = obj.mr;
			if (viewPager.getCurrentItem() != 1 && lastMonthRank != monthRank) {
				showMonthRank(obj.mr);
				monthRank = obj.mr;
			}
		} else {
			rankTextView.setVisibility(View.GONE);
		}

		// Both pages are cleared before refilling; otherwise the rows from every update would pile
		// up.
		dayContentLayout.removeAllViews();
		monthContentLayout.removeAllViews();
		fillSignList(obj, true, dayContentLayout);
		fillSignList(obj, false, monthContentLayout);
	}
	
	private void fillSignList(FansWallSignInObject obj, boolean isDay,
			LinearLayout contentLayout) {
		View view;
		int selfRank = 0;
		if (isDay) {
			selfRank = obj.dr;
		} else {
			selfRank = obj.mr;
		}
		
		List<SignInfo> content;
		if (isDay) {
			content = obj.day;
		} else {
			content = obj.month;
		}
		
		// The day or month list is padded in place to seven entries with invalid SignInfo items,
		// so the object passed in is changed. For example, 4 entries gain 3 placeholders. Entries
		// beyond the seventh are never shown.
		int size = content.size();
		if (size < 7) {
			for (int i = 0; i < 7 - size; i++) {
				SignInfo signInfo = new SignInfo(false);
				content.add(signInfo);
			}
		}

		for (int i = 0; i < 7; i++) {
			switch (i) {
			case 0:
			case 1:
			case 2:
				// The first three rows pass their zero-based index, which createRankItem maps to
				// the three medal icons.
				view = createRankItem(isDay, content.get(i), i);
				contentLayout.addView(view);
				break;
			case 3:
			case 4:
				// From here on the rank shown is one-based: rows 3 and 4 display 4 and 5.
				view = createNormalItem(isDay, content.get(i), i + 1);
				contentLayout.addView(view);
				break;
			// When the current user ranks below seventh, the last two rows become a separator and the user's own row
			case 5:
				if (selfRank > 7) {
					view = createPlaceholderItem();
					contentLayout.addView(view);
				} else {
					view = createNormalItem(isDay, content.get(i), i + 1);
					contentLayout.addView(view);
				}
				break;
			case 6:
				if (selfRank > 7) {
					// For example, a self rank of 12 gives ranks 1 to 5, then the separator, then
					// a row reading 12. Its value is the user's own day time (cd) or month count
					// (mcc), not list data.
					view = createSelfItem(isDay, selfRank, isDay ? obj.cd : obj.mcc);
					contentLayout.addView(view);
				} else {
					view = createNormalItem(isDay, content.get(i), i + 1);
					contentLayout.addView(view);
				}
				break;
			}
		}
		
		// The summary row is always appended last, so each page ends up with eight child views.
		view = createCountView(obj, isDay);
		contentLayout.addView(view);
	}
	
	/**
	 * Builds a tall row with the face image, which ImageLoader loads asynchronously. For valid
	 * entries it shows the last sign time (day) or the sign count (month), the role icon and the
	 * level bitmap. Invalid placeholder entries get a default face and default texts.
	 */
	private View createRankItem(boolean isDay, SignInfo info, int rank) {
		View itemView = inflater.inflate(R.layout.fanswall_sign_item_style_1,
				null);
		itemView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(59)));
		
		ImageView headIcon = (ImageView) itemView
				.findViewById(R.id.iv_user_icon_id);
		ImageView rankIcon = (ImageView) itemView
				.findViewById(R.id.iv_user_rank_icon_id);
		TextView timeAndCount = (TextView) itemView
				.findViewById(R.id.tv_time_id);
		TextView userName = (TextView) itemView
				.findViewById(R.id.tv_userName_id);
		ImageView roleIcon = (ImageView) itemView.findViewById(R.id.iv_user_role_icon_id);
		ImageView levelView = (ImageView) itemView.findViewById(R.id.iv_user_level_id);
		if(info.dataIsValid){
			imageLoader.displayImage(info.faceUrl,
					headIcon, displayOptions, null);
			if (isDay) {
				timeAndCount.setText(String.format(
						context.getResources().getString(R.string.f_w_s_t_t),
						SponsorHelper2.formatTime(info.lastTime)));
				
			} else {
				timeAndCount.setText(String.format(
						context.getResources().getString(R.string.f_w_s_m_c),
						info.checkCount));
			}
			// The user id is compared case-insensitively, and the logged-in user's own row is
			// drawn in the highlight color.
			if (userId.equalsIgnoreCase(info.userId)) {
				userName.setTextColor(context.getResources().getColor(R.color.color_f59198));
			} else {
				userName.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));
			}
			userName.setText(info.userName);
			
			roleIcon.setVisibility(View.VISIBLE);
			levelView.setVisibility(View.VISIBLE);
			
			int roleDrawRes = RoleIconUtil.getRoleIcon(info.role);
			// RoleIconUtil returns -1 when there is no icon for the role, and the icon is then
			// hidden.
			if (roleDrawRes == -1) {
				roleIcon.setVisibility(View.GONE);
			} else {
				roleIcon.setImageResource(roleDrawRes);
			}
			
			Bitmap levelBM = UserLevelCache
					.getInstance().getLevelBitmap(
							String.valueOf(info.level));
			// The level bitmap comes from UserLevelCache, keyed by the level as a string; the view
			// is hidden when the cache returns null.
			if (levelBM != null) {
				levelView.setImageBitmap(levelBM);
				levelView.setVisibility(View.VISIBLE);
			} else {
				levelView.setVisibility(View.GONE);
			}
		} else {
			headIcon.setImageResource(R.drawable.lf_fans_rank_icon_default);
			timeAndCount.setText(context.getResources().getString(R.string.f_w_uns_t_t));
			userName.setText(context.getResources().getString(R.string.f_w_s_n_d));
			roleIcon.setVisibility(View.GONE);
			levelView.setVisibility(View.GONE);
		}
		
		switch (rank) {
		case 0:
			rankIcon.setImageResource(R.drawable.f_w_s_rank_1);
			break;
		case 1:
			rankIcon.setImageResource(R.drawable.f_w_s_rank_2);
			break;
		case 2:
			rankIcon.setImageResource(R.drawable.f_w_s_rank_3);
			break;
		// Any other index leaves the medal icon as the layout defines it.
		default:
			break;
		}
		return itemView;
	}
	
	/**
	 * Builds a short row in the same way as createRankItem but without a face or medal. Here rank
	 * is the one-based number to display, and it is shown even for placeholder entries.
	 */
	private View createNormalItem(boolean isDay, SignInfo info, int rank) {
		View itemView = inflater.inflate(R.layout.fanswall_sign_item_style_2, null);
		itemView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(28)));
		TextView rankText = (TextView) itemView.findViewById(R.id.tv_rank_id);
		TextView userName = (TextView) itemView.findViewById(R.id.tv_userName_id);
		ImageView roleIcon = (ImageView) itemView.findViewById(R.id.iv_user_role_icon_id);
		ImageView nobleLevel = (ImageView) itemView.findViewById(R.id.iv_user_level_id);
		TextView timeAndCount = (TextView) itemView.findViewById(R.id.tv_time_id);
		if(info.dataIsValid){
			rankText.setText("" + rank);
			
			if (userId.equalsIgnoreCase(info.userId)) {
				userName.setTextColor(context.getResources().getColor(R.color.color_f59198));
			} else {
				userName.setTextColor(context.getResources().getColor(R.color.color_2d2d2d));
			}
			userName.setText(info.userName);
		
			roleIcon.setVisibility(View.VISIBLE);
			nobleLevel.setVisibility(View.VISIBLE);
			
			int res = RoleIconUtil.getRoleIcon(info.role);
			if (res == -1) {
				roleIcon.setVisibility(View.GONE);
			} else {
				roleIcon.setImageResource(res);
			}
			
			Bitmap levelBM = UserLevelCache
					.getInstance().getLevelBitmap(
							String.valueOf(info.level));
			if (levelBM != null) {
				nobleLevel.setImageBitmap(levelBM);
				nobleLevel.setVisibility(View.VISIBLE);
			} else {
				nobleLevel.setVisibility(View.GONE);
			}
			if (isDay) {
				timeAndCount.setText(String.format(
						context.getResources().getString(R.string.f_w_s_t_t),
						SponsorHelper2.formatTime(info.lastTime)));
				
			} else {
				timeAndCount.setText(String.format(
						context.getResources().getString(R.string.f_w_s_m_c),
						info.checkCount));
			}
		} else {
			rankText.setText("" + rank);
			userName.setText(context.getResources().getString(R.string.f_w_s_n_d));
			roleIcon.setVisibility(View.GONE);
			nobleLevel.setVisibility(View.GONE);
			timeAndCount.setText(context.getResources().getString(R.string.f_w_uns_t_t));
		}
		
		return itemView;
	}
	
	private View createPlaceholderItem() {
		View itemView = inflater.inflate(R.layout.fanswall_sign_item_style_3, null);
		itemView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(28)));
		return itemView;
	}
	
	/**
	 * The logged-in user's row is built from loginUser and RoleManager rather than from list data.
	 * A null nickname shows as empty, and the noble level falls back to -1 through
	 * NumberUtils.getOrDefault before the cache lookup. timeOrCount is formatted as a time on the
	 * day page and as a count on the month page.
	 */
	private View createSelfItem(boolean isDay, int rank, long timeOrCount) {
		View itemView = inflater.inflate(R.layout.fanswall_sign_item_style_2, null);
		itemView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(28)));
		TextView rankText = (TextView) itemView.findViewById(R.id.tv_rank_id);
		TextView userName = (TextView) itemView.findViewById(R.id.tv_userName_id);
		ImageView roleIcon = (ImageView) itemView.findViewById(R.id.iv_user_role_icon_id);
		ImageView nobleLevel = (ImageView) itemView.findViewById(R.id.iv_user_level_id);
		TextView timeAndCount = (TextView) itemView.findViewById(R.id.tv_time_id);
		
		rankText.setText("" + rank);
		
		userName.setTextColor(context.getResources().getColor(R.color.color_f59198));
		userName.setText((loginUser.getNickName() == null) ? "" : loginUser.getNickName());
		
		int roleId = RoleIconUtil.getRoleIcon(RoleManager.getInstance()
				.getRole());

		if (roleId == -1) {
			roleIcon.setVisibility(View.GONE);
		} else {
			roleIcon.setImageResource(roleId);
		}
		
		int mNobleLevel = NumberUtils
				.getOrDefault(loginUser.getNobleLevel(), -1);
		Bitmap levelBM = UserLevelCache
				.getInstance().getLevelBitmap(String.valueOf(mNobleLevel));
		if (levelBM != null) {
			nobleLevel.setImageBitmap(levelBM);
			nobleLevel.setVisibility(View.VISIBLE);
		} else {
			nobleLevel.setVisibility(View.GONE);
		}
		if (isDay) {
			timeAndCount.setText(String.format(
					context.getResources().getString(R.string.f_w_s_t_t),
					SponsorHelper2.formatTime(timeOrCount)));
		} else {
			timeAndCount.setText(String.format(
					context.getResources().getString(R.string.f_w_s_m_c),
					timeOrCount));
		}
		
		return itemView;
	}
	
	/**
	 * On the day page the summary shows the day count dc. On the month page it shows mr when that
	 * is positive, and a no-rank text otherwise.
	 */
	private View createCountView(FansWallSignInObject obj, boolean isDay) {
		View view = inflater.inflate(R.layout.fanswall_sign_count_b_layout,
				null);
		view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(59)));
		TextView countTextView = (TextView) view.findViewById(R.id.tv_count_id);
		if (isDay) {
			countTextView.setText(String.format(context.getResources()
					.getString(R.string.f_w_s_count), obj.dc));
		} else {
			if (obj.mr > 0) {
				countTextView.setText(String.format(context.getResources()
						.getString(R.string.f_w_s_count_m_rank), obj.mr));
			} else {
				countTextView.setText(context.getResources().getString(
						R.string.f_w_s_count_m_rank_no));
			}
		}
		

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_title_t_id) {
			currentTab = 0;
			viewPager.setCurrentItem(currentTab);
		} else if (v.getId() == R.id.right_layout_title_id) {
			currentTab = 1;
			viewPager.setCurrentItem(currentTab);
		} else if (v.getId() == R.id.content_id) {
			if (!NetWorkUtil.isNetworkConnected(context)) {
				ToastUtil.showToast(context, "网络连接失败，请稍后重试");
			} else if (!ServiceLocator.getService(ILogin.class).isLogin()) {
				LoginNavigator.navigateToLogin(context, "");
			} else {
				Intent intent = new Intent(
						"android.intent.action.garbeto.signcalendaractivity");
				intent.putExtra("", anchorId);
				// The current page index tells the calendar screen whether the day or the month
				// page was tapped.
				intent.putExtra("index", viewPager.getCurrentItem());
				intent.putExtra("anchor_name", anchorName);
				((Activity)context).startActivityForResult(intent, 200);
				((Activity)context).overridePendingTransition(R.anim.activity_right_fade_in,
						R.anim.activity_right_fade_out);
			}
		}
	}
	
	private void showMonthRank(int rank) {
		// Ranks above 999 use a fixed string instead of the number.
		if (rank > 999) {
			rankTextView.setText(context.getResources().getString(R.string.f_w_s_m_rank_o));
		} else {
			rankTextView.setText(String.format(context.getResources().getString(R.string.f_w_s_m_rank), rank));
		}
		// Any running animation on the badge is cleared first so that the new animation starts
		// fresh.
		rankTextView.clearAnimation();
		badgeAnimator.animate(rankTextView, 150, 0);
	}

	public String getAnchorId() {
		return anchorId;
	}

	public void setAnchorId(String anchorId) {
		this.anchorId = anchorId;
	}

	public void setAnchorName(String anchorName) {
		this.anchorName = anchorName;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes the listener added in initViews.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(pageChangeListener);
		}
	}
}
